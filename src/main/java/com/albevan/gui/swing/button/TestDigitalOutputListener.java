/*
 * Runs a digital output test for as long as the mouse is held on a component. Pressing starts the
 * test and releasing stops it, each for the name selected in the combo box.
 */
package com.albevan.gui.swing.button;

import com.albevan.gui.core.io.TestDigitalOutputPresenter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

public class TestDigitalOutputListener extends MouseAdapter {
    private final TestDigitalOutputPresenter _presenter;
    private final JComboBox<String> _comboBox;

    public TestDigitalOutputListener(TestDigitalOutputPresenter testDigitalOutputPresenter, JComboBox<String> comboBox) {
        _presenter = testDigitalOutputPresenter;
        _comboBox = comboBox;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        // Presses on a disabled component start no test.
        if (!mouseEvent.getComponent().isEnabled())
            return;

        _presenter.testDigitalOutput(_comboBox.getSelectedItem().toString());
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        if (!mouseEvent.getComponent().isEnabled())
            return;

        // The selection is read again here, so the stop goes to whatever item is selected at
        // release.
        _presenter.stopDigitalOutputTest(_comboBox.getSelectedItem().toString());
    }
}
