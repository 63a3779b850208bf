package com.albevan.gui.core.popup;

import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.popup.content.PopupStyle;

/**
 * This class is charged to show popups.
 *
 */
public interface PopupFactory {
    /**
     * Show the popup and awaits the user input
     *
     * @param popupContent the popup content
     * @return the selected answer
     */
    PopupOption showAndAwaitAnswer(PopupContent popupContent);

    /**
     * Show the popup and does not await any user input
     *
     * @param popupContent the popup content
     */
    void show(PopupContent popupContent);

    /**
     * Show a popup with the specified attributes
     *
     * @param title   the popup title
     * @param message the popup message
     * @param style   the popup style
     */
    void show(String title, String message, PopupStyle style);
}
