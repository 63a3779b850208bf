/*
 * Loads image icons from the "image/" resource folder through the inherited ImageResourceLoader,
 * with one getter per icon that fixes its relative path. Instances come from injection, from the
 * no-argument constructor, or from a shared instance created on first use.
 */
package com.albevan.gui.swing.resource;

import com.google.inject.Inject;
import com.albevan.commons.resource.ImageResourceLoader;

import javax.swing.ImageIcon;

public class GuiSwingImageLoader extends ImageResourceLoader {

    private static final String IMAGE_BASE_PATH = "image/";

    /**
     * Shared instance for callers without injection; it is a separate object from any instance the
     * injector builds.
     */
    private static GuiSwingImageLoader _INSTANCE;

    @Inject
    public GuiSwingImageLoader(GuiSwingResourceLoader guiSwingResourceLoader) {

        super(guiSwingResourceLoader);
    }

    /**
     * Same as the injected constructor, but builds its own GuiSwingResourceLoader.
     */
    public GuiSwingImageLoader() {

        this(new GuiSwingResourceLoader());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GuiSwingImageLoader getInstance() {

        if (_INSTANCE == null) {

            _INSTANCE = new GuiSwingImageLoader(new GuiSwingResourceLoader());
        }

        return _INSTANCE;
    }

    /**
     * Prefixes the base path, so "button/question_mark.png" is looked up as
     * "image/button/question_mark.png".
     */
    public ImageIcon getImageIcon(String imageName) {

        return getResourceImageIcon(IMAGE_BASE_PATH + imageName);
    }

    public ImageIcon getTitlePaneClosedIcon() {

        return getImageIcon("collapsiblePane/title_pane_closed.png");
    }

    public ImageIcon getTitlePaneOpenedIcon() {

        return getImageIcon("collapsiblePane/title_pane_opened.png");
    }

    public ImageIcon getAlbevanLogoImage() {

        return getImageIcon("copyrights/logo.png");
    }

    public ImageIcon getPressAndHoldIcon() {

        return getImageIcon("button/press_and_hold_blue.png");
    }

    public ImageIcon getPressAndHoldWhiteIcon() {
        return getImageIcon("button/press_and_hold_white.png");
    }

    public ImageIcon getQuestionMarkIcon() {

        return getImageIcon("button/question_mark.png");
    }

    public ImageIcon getWarningIcon() {

        return getImageIcon("icon/WarningSign.png");
    }

    public ImageIcon getSingleBellowsIcon() {

        return getImageIcon("icon/single-bellows.png");
    }

    public ImageIcon getDualBellowsIcon() {

        return getImageIcon("icon/dual-bellows.png");
    }

    public ImageIcon getLargeSuccessStatusIcon() {

        return getImageIcon("status/SuccessLarge.png");
    }

    public ImageIcon getLargeUnknownStatusIcon() {

        return getImageIcon("status/UnknownLarge.png");
    }

    public ImageIcon getLargeWarningStatusIcon() {

        return getImageIcon("status/WarningLarge.png");
    }

    public ImageIcon getLargeErrorStatusIcon() {

        return getImageIcon("status/ErrorLarge.png");
    }

}
