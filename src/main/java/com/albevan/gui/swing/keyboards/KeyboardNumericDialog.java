package com.albevan.gui.swing.keyboards;

import com.albevan.gui.swing.keyboards.layout.KeyboardNumeric;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Modal dialog that edits a text field with a numeric keypad. The field text changes as keys are
 * pressed; the caller restores it when the return code is not ACCEPTED.
 */
public class KeyboardNumericDialog extends JDialog implements ButtonListener
{
    public static final int REJECTED = 0;
    public static final int ACCEPTED = 1;

    private final JTextField _textField;
    private int _returnCode = REJECTED;

    public KeyboardNumericDialog(KeyboardNumeric keyboard, JTextField textField, Window owner)
    {
        super(owner, ModalityType.APPLICATION_MODAL);
        _textField = textField;

        setUndecorated(true);
        keyboard.addButtonListener(this);
        add(keyboard);
        pack();
    }

    /**
     * Shows the dialog and returns once OK or Cancel is pressed.
     */
    public void exec()
    {
        _returnCode = REJECTED;
        setVisible(true);
    }

    public int getReturnCode()
    {
        return _returnCode;
    }

    @Override
    public void buttonReleased(ButtonEvent event)
    {
        KeyButton key = event.getSource();
        String text = _textField.getText();
        switch (key.code())
        {
        case KeyButton.OK:
            _returnCode = ACCEPTED;
            dispose();
            break;
        case KeyButton.CANCEL:
            _returnCode = REJECTED;
            dispose();
            break;
        case KeyButton.SIGN:
            _textField.setText(text.startsWith("-") ? text.substring(1) : "-" + text);
            break;
        case KeyButton.BACKSPACE:
            if (!text.isEmpty())
            {
                _textField.setText(text.substring(0, text.length() - 1));
            }
            break;
        default:
            _textField.setText(text + key.character());
            break;
        }
    }
}
