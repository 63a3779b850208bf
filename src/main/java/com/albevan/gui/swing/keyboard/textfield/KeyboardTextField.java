/*
 * Swing text field that opens an on-screen keyboard when clicked and reports input to registered
 * listeners. attachKeyboard installs the click listener and replaces any earlier one. Each call to
 * onInputChanged passes the field's source name and current text to every listener, in the order
 * the listeners were added.
 */
package com.albevan.gui.swing.keyboard.textfield;

import com.albevan.gui.swing.keyboard.OnMouseClickShowKeyboard;
import com.albevan.gui.swing.keyboard.numeric.Keyboard;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;

/**
 * Implementation of a JTextField that show a Keyboard when clicked.
 *
 */
public class KeyboardTextField<T> extends JTextField {
    /**
     * The copy-on-write list lets listeners be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<TextFieldValidatedListener> _listeners = new CopyOnWriteArrayList<>();
    private String _sourceName = "";
    /**
     * Kept so that a later attachKeyboard can remove it; it is null until the first keyboard is
     * attached.
     */
    private OnMouseClickShowKeyboard<T> _keyboardMouseListener;

    public void setSourceName(String sourceName) {
        _sourceName = sourceName;
    }

    public void setFontSize(float size) {
        setFont(getFont().deriveFont(size));
    }

    public void attachKeyboard(Keyboard<T> keyboard) {
        // Removing the previous listener first means a click opens only the most recently attached
        // keyboard.
        if (_keyboardMouseListener != null) {
            removeMouseListener(_keyboardMouseListener);
        }

        _keyboardMouseListener = new OnMouseClickShowKeyboard<>(this, keyboard);
        addMouseListener(_keyboardMouseListener);
    }

    /**
     * Listeners receive the text at the moment of the call, so the new text must already be in the
     * field before this is invoked.
     */
    public void onInputChanged() {
        notifyInputVerifiedListeners();
    }

    public void addInputVerifiedListener(TextFieldValidatedListener textFieldValidatedListener) {
        _listeners.add(textFieldValidatedListener);
    }

    public void removeInputVerifiedListener(TextFieldValidatedListener textFieldValidatedListener) {
        _listeners.remove(textFieldValidatedListener);
    }

    private void notifyInputVerifiedListeners() {
        for (TextFieldValidatedListener listener : _listeners) {
            listener.onInputVerified(getSourceName(), getText());
        }
    }

    /**
     * Only adds this field's monitor lock around JTextField.setText.
     */
    @Override
    public synchronized void setText(String text) {
        super.setText(text);
    }

    private String getSourceName() {
        return _sourceName;
    }
}
