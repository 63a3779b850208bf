/*
 * Option button; MessagePopup checks for this exact class to tell an option click from the close
 * button.
 */
package com.albevan.gui.swing.popup;

import com.albevan.gui.swing.button.AlbevanButton;

import javax.swing.ImageIcon;

public class PopupOption extends AlbevanButton {
    public PopupOption(String optionText) {
        super(optionText);
    }

    public PopupOption(String optionText, ImageIcon image) {
        super(optionText, image);
    }
}
