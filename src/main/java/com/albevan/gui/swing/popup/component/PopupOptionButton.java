/*
 * Button that carries a PopupOption and uses the option's toString text as its label, so that
 * listeners can read back which option was clicked.
 */
package com.albevan.gui.swing.popup.component;

import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.swing.button.AlbevanButton;

public class PopupOptionButton extends AlbevanButton {

    private final PopupOption _popupOption;

    public PopupOptionButton(PopupOption popupOption) {
        super(popupOption.toString());
        _popupOption = popupOption;
    }

    public PopupOption getPopupOption() {
        return _popupOption;
    }
}
