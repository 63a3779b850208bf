/*
 * Serves the fixed set of Swing icons the GUI draws: checkbox and radio-button states, popup
 * header and style icons, large status icons, button glyphs and a loading GIF. Each getter passes
 * one hard-coded resource path to the inherited getResourceImageIcon, which builds the ImageIcon
 * through the resource loader given to the constructor. Instances come either from Guice, through
 * the injected constructor, or from the static getInstance. Popup classes such as the header and
 * PopupStyle call getInstance directly. To add an image, add a getter that passes its path in the
 * same form as the others.
 */
package com.albevan.gui.swing.image.resource;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.commons.resource.ImageResourceLoader;
import com.albevan.resource.UrcapExtResourceLoader;

import javax.swing.ImageIcon;

@Singleton
public class UrcapExtImageResourceLoader extends ImageResourceLoader {
    /**
     * Only getInstance sets this field; the Guice-injected constructor leaves it untouched, so an
     * injected instance and this one are separate objects.
     */
    private static UrcapExtImageResourceLoader INSTANCE;
    
    @Inject
    public UrcapExtImageResourceLoader(UrcapExtResourceLoader resourceLoader) {
        super(resourceLoader);
    }
    
    /**
     * Creates the instance on the first call, wired to the loader from
     * UrcapExtResourceLoader.getInstance(), and returns that same object on every later call.
     */
    public static UrcapExtImageResourceLoader getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UrcapExtImageResourceLoader(UrcapExtResourceLoader.getInstance());
        }
        return INSTANCE;
    }
    
    /**
     * Every getter below works the same way: it calls getResourceImageIcon with a fixed path each
     * time, so a moved or renamed image file only needs its path string changed here.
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
    
    public ImageIcon getPopupErrorIcon() {
        return getResourceImageIcon("gui/popup/error.png");
    }
    
    public ImageIcon getPopupInfoIcon() {
        return getResourceImageIcon("gui/popup/info.png");
    }
    
    public ImageIcon getPopupWarningIcon() {
        return getResourceImageIcon("gui/popup/warning.png");
    }
    
    public ImageIcon getLargeSuccessStatusIcon() {
        return getResourceImageIcon("gui/status/SuccessLarge.png");
    }
    
    public ImageIcon getLargeWarningStatusIcon() {
        return getResourceImageIcon("gui/status/WarningLarge.png");
    }
    
    public ImageIcon getLargeErrorStatusIcon() {
        return getResourceImageIcon("gui/status/ErrorLarge.png");
    }
    
    public ImageIcon getProgramNodeFooterIcon() {
        return getResourceImageIcon("urcap/programNode/programNodeFooter.png");
    }
    
    public ImageIcon getAlbevanLogoImage() {
        return getResourceImageIcon("urcap/programNode/logo.png");
    }

    public ImageIcon getLoadingGif() {
        return getResourceImageIcon("gui/loadingIndicator/GIF-WheelGradient-Large.gif");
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
