/*
 * Loads Swing ImageIcons by putting "image/" in front of a relative path and passing it to
 * ImageResourceLoader, which is built on a GuiSwingResourceLoader. The named getters wrap
 * getImageIcon with fixed paths for title-pane, logo and button icons. Instances come from Guice
 * injection, from the no-argument constructor, or from the shared instance created on first use.
 */
package com.albevan.gui.swing.resource;

import com.google.inject.Inject;
import com.albevan.commons.resource.ImageResourceLoader;

import javax.swing.ImageIcon;

public class GuiSwingImageLoader extends ImageResourceLoader {

    private static final String IMAGE_BASE_PATH = "image/";

    private static GuiSwingImageLoader _INSTANCE;

    @Inject
    public GuiSwingImageLoader(
            final GuiSwingResourceLoader guiSwingResourceLoader) {

        super(guiSwingResourceLoader);
    }

    public GuiSwingImageLoader() {

        this(new GuiSwingResourceLoader());
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards. It is
     * separate from any instance built through the constructors or through injection.
     */
    public static GuiSwingImageLoader getInstance() {

        if (_INSTANCE == null) {
            _INSTANCE = new GuiSwingImageLoader(new GuiSwingResourceLoader());
        }
        return _INSTANCE;
    }

    public ImageIcon getImageIcon(
            final String path) {

        // For example, "button/question_mark.png" becomes "image/button/question_mark.png".
        return getResourceImageIcon(IMAGE_BASE_PATH + path);
    }

    //##########################################
    //          TITLE PANE
    //##########################################

    public ImageIcon getTitlePaneClosedIcon() {

        return getImageIcon("collapsiblePane/title_pane_closed.png");
    }

    public ImageIcon getTitlePaneOpenedIcon() {

        return getImageIcon("collapsiblePane/title_pane_opened.png");
    }

    //##########################################
    //          ALBEVAN LOGO
    //##########################################

    public ImageIcon getAlbevanLogoImage() {

        return getImageIcon("copyrights/logo.png");
    }

    //##########################################
    //          BUTTON
    //##########################################

    public ImageIcon getPressAndHoldIcon() {

        return getImageIcon("button/press_and_hold_blue.png");
    }

    public ImageIcon getQuestionMarkIcon() {
        return getImageIcon("button/question_mark.png");
    }
}
