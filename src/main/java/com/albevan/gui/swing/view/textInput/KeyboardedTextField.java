/*
 * Text field that edits its text through an on-screen keyboard. A mouse click asks the keyboard
 * manager to show the subclass's keyboard, and each released key comes back through
 * buttonReleased. That method edits the text at the caret, and an OK or cancel key hides the
 * keyboard again.
 */
package com.albevan.gui.swing.view.textInput;

import com.albevan.gui.swing.keyboards.ButtonEvent;
import com.albevan.gui.swing.keyboards.ButtonListener;
import com.albevan.gui.swing.keyboards.KeyButton;
import com.albevan.gui.swing.keyboards.layout.KeyboardBase;
import com.albevan.gui.swing.keyboards.management.VisualKeyboardManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Text field edited through an on-screen keyboard: a click shows the keyboard, its keys edit the
 * text at the caret, and OK or cancel hide it. Subclasses fire their OK and cancel property changes
 * around buttonReleased.
 */
public abstract class KeyboardedTextField extends JTextField implements ButtonListener
{
    private final VisualKeyboardManager _keyboardManager;

    public KeyboardedTextField(String text, int columns, VisualKeyboardManager keyboardManager)
    {
        super(text, columns);
        _keyboardManager = keyboardManager;

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent mouseEvent)
            {
                // Disabled or read-only fields ignore clicks, so no keyboard opens for them.
                if (isEnabled() && isEditable())
                {
                    _keyboardManager.showKeyboard(KeyboardedTextField.this, getKeyboard());
                }
            }
        });
    }

    /**
     * Called again on every show and every hide, so each hide is given whatever keyboard this
     * returns at that moment.
     */
    protected abstract KeyboardBase getKeyboard();

    @Override
    public void buttonReleased(ButtonEvent event)
    {
        KeyButton key = event.getSource();
        // Key codes not listed below are ignored.
        switch (key.code())
        {
        // Both keys only hide the keyboard; cancel does not undo the edits already made to the
        // text.
        case KeyButton.OK:
        case KeyButton.CANCEL:
            _keyboardManager.hideKeyboard(this, getKeyboard());
            break;
        case KeyButton.SIGN:
            // Toggles one leading minus sign: "12" becomes "-12", and "-12" becomes "12".
            String text = getText();
            setText(text.startsWith("-") ? text.substring(1) : "-" + text);
            break;
        case KeyButton.BACKSPACE:
            // With no selection and the caret at 3 in "abc", the selection is widened back to 2,
            // and "c" is removed. At position 0 nothing is selected, so nothing is removed. An
            // existing selection is deleted as it stands.
            int start = getSelectionStart();
            if (start == getSelectionEnd() && start > 0)
            {
                setSelectionStart(start - 1);
            }
            replaceSelection("");
            break;
        case KeyButton.CHARACTER:
            // Inserts the key's character at the caret and replaces any selected text.
            replaceSelection(String.valueOf(key.character()));
            break;
        }
    }
}
