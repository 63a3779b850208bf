package com.albevan.gui.swing.keyboards;

import com.albevan.gui.swing.keyboards.layout.KeyboardBase;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Non-modal window that shows an on-screen keyboard. It never takes the focus, so the text field
 * being edited keeps its caret. The title tells whether shift is on.
 */
public class VisualKeyboardDialog extends JDialog
{
    private static final String TITLE = "Keyboard";

    public VisualKeyboardDialog(KeyboardBase keyboard)
    {
        super((Frame) null, TITLE);
        setFocusableWindowState(false);
        setAlwaysOnTop(true);
        setKeyboard(keyboard);
    }

    /**
     * Replaces the shown keyboard; every keyboard layout is a panel.
     */
    public void setKeyboard(KeyboardBase keyboard)
    {
        getContentPane().removeAll();
        getContentPane().add((Component) keyboard);
        pack();
        repaint();
    }

    public void setShiftEnabled(boolean shiftEnabled)
    {
        setTitle(shiftEnabled ? TITLE + " - Shift" : TITLE);
    }
}
