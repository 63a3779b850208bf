package com.albevan.gui.swing.popup.help;

import com.albevan.gui.swing.popup.PopupContent;

/**
 * Content of a help popup. Subclasses add their components and must give the popup a title.
 */
public abstract class HelpPopupContent extends PopupContent {

    @Override
    public abstract String getTitle();
}
