/*
 * Supplies ImageIcon getters for checkbox, radio button, popup, program node and button graphics,
 * each passing a fixed relative path to the inherited getResourceImageIcon. An instance can come
 * from Guice, through the @Singleton-annotated injected constructor, or from the static
 * getInstance, which builds its own instance from UrcapExtResourceLoader.getInstance(). Those two
 * routes are separate, so an injected instance and the static one can both exist. Every getter
 * calls getResourceImageIcon again on each use.
 */
package com.albevan.gui.swing.image.resource;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.commons.resource.ImageResourceLoader;
import com.albevan.resource.UrcapExtResourceLoader;

import javax.swing.ImageIcon;

/**
 * This class provides URCap Extension-specific images used in the gui
 */
@Singleton
public class UrcapExtImageResourceLoader extends ImageResourceLoader {

    /**
     * Holds only the instance built by getInstance, and an instance created by Guice is never
     * stored here.
     */
    private static UrcapExtImageResourceLoader INSTANCE;

    /**
     * @return instance of UrcapExtImageResourceLoader if exists else creates a new instance and returns it
     */
    public static UrcapExtImageResourceLoader getInstance() {
        // Built on the first call, and later calls return the same object.
        if (INSTANCE == null) {
            INSTANCE = new UrcapExtImageResourceLoader(UrcapExtResourceLoader.getInstance());
        }
        return INSTANCE;
    }

    /**
     * @param imageResourceLoader UrcapExtResourceLoader instance which load the URCap-specific images from.
     */
    @Inject
    public UrcapExtImageResourceLoader(final UrcapExtResourceLoader imageResourceLoader) {
        // The given resource loader decides where the relative paths below are found.
        super(imageResourceLoader);
    }

    /**
     * The checkbox and radio button paths each use one folder per control, with selected,
     * unselected and disabled variants.
     */
    public ImageIcon getCheckboxSelectedIcon() {
        return getResourceImageIcon("gui/checkbox/selected.png");
    }

    public ImageIcon getCheckboxSelectedDisabledIcon() {
        return getResourceImageIcon("gui/checkbox/selectedDisabled.png");
    }

    public ImageIcon getCheckboxUnSelectedIcon() {
        return getResourceImageIcon("gui/checkbox/unselected.png");
    }

    public ImageIcon getCheckboxUnSelectedDisabledIcon() {
        return getResourceImageIcon("gui/checkbox/unselectedDisabled.png");
    }

    public ImageIcon getRadioButtonSelectedIcon() {
        return getResourceImageIcon("gui/radioButton/selected.png");
    }

    public ImageIcon getRadioButtonSelectedDisabledIcon() {
        return getResourceImageIcon("gui/radioButton/selectedDisabled.png");
    }

    public ImageIcon getRadioButtonUnSelectedIcon() {
        return getResourceImageIcon("gui/radioButton/unselected.png");
    }

    public ImageIcon getRadioButtonUnSelectedDisabledIcon() {
        return getResourceImageIcon("gui/radioButton/unselectedDisabled.png");
    }

    public ImageIcon getPopupCloseIcon() {
        return getResourceImageIcon("gui/popup/close.png");
    }

    /**
     * Program node images are kept under urcap/programNode rather than gui.
     */
    public ImageIcon getProgramNodeFooterIcon() {
        return getResourceImageIcon("urcap/programNode/programNodeFooter.png");
    }

    public ImageIcon getAlbevanLogoImage() {
        return getResourceImageIcon("urcap/programNode/logo.png");
    }

    public ImageIcon getEditIcon() {
        return getResourceImageIcon("gui/button/edit_icon.png");
    }

    public ImageIcon getDeleteIcon() {
        return getResourceImageIcon("gui/button/delete_icon.png");
    }

    public ImageIcon getCopyIcon() {
        return getResourceImageIcon("gui/button/copy_icon.png");
    }

    /**
     * File names under gui/button mix lower-case underscore names with capitalised ones, so each
     * string must match its resource name exactly, including case.
     */
    public ImageIcon getHamburgerMenuIcon() {
        return getResourceImageIcon("gui/button/List.png");
    }

    public ImageIcon getNextButtonIcon() {
        return getResourceImageIcon("gui/button/Next.png");
    }

    public ImageIcon getPreviousButtonIcon() {
        return getResourceImageIcon("gui/button/Previous.png");
    }
}
