/*
 * Lets a mouse click on another component select a radio button by replaying the click on it.
 */
package com.albevan.gui.swing.radioButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

public class TransferClickToRadioButtonListener extends MouseAdapter {

    private final JRadioButton _radioButton;

    public TransferClickToRadioButtonListener(JRadioButton radioButton) {

        _radioButton = radioButton;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {

        // doClick also fires the radio button's own action listeners.
        _radioButton.doClick();
    }
}
