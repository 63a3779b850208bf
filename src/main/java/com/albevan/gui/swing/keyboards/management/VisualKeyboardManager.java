package com.albevan.gui.swing.keyboards.management;

import com.albevan.gui.swing.keyboards.VisualKeyboardDialog;
import com.albevan.gui.swing.keyboards.layout.KeyboardBase;
import com.albevan.gui.swing.view.textInput.KeyboardedTextField;

import java.awt.Point;

/**
 * Shows the keyboard dialog under a text field and hides it again. While shown, the field
 * listens to its keyboard.
 */
public class VisualKeyboardManager
{
    private final VisualKeyboardDialog _dialog;

    public VisualKeyboardManager(VisualKeyboardDialog dialog)
    {
        _dialog = dialog;
    }

    public void showKeyboard(KeyboardedTextField textField, KeyboardBase keyboard)
    {
        // removed first so that a second click does not add the field twice
        keyboard.removeButtonListener(textField);
        keyboard.addButtonListener(textField);

        // the dialog may be shared by several fields
        _dialog.setKeyboard(keyboard);
        Point location = textField.getLocationOnScreen();
        _dialog.setLocation(location.x, location.y + textField.getHeight());
        _dialog.setVisible(true);
    }

    public void hideKeyboard(KeyboardedTextField textField, KeyboardBase keyboard)
    {
        keyboard.removeButtonListener(textField);
        _dialog.setVisible(false);
    }
}
