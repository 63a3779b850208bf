/*
 * Builds a 45-key grid in which every key reports its clicks to this panel. actionPerformed wraps
 * the clicked key in a ButtonEvent and calls each registered listener in turn. setButtonEnabled
 * and setKeyEnabled find keys by scanning the panel's children. The upper case subclass reuses
 * this class through the boolean constructor.
 */
package com.albevan.gui.swing.keyboards.layout;

import com.albevan.gui.swing.keyboards.ButtonEvent;
import com.albevan.gui.swing.keyboards.ButtonListener;
import com.albevan.gui.swing.keyboards.KeyButton;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * Lower case keyboard: digits, letters and a few signs, then the shift, space, backspace, cancel
 * and OK keys, 10 keys per row. The shift key (code 4 here, 5 on the upper case keyboard) only
 * tells the listeners; the text field swaps the keyboards.
 */
public class KeyboardAlphanumericLower extends JPanel implements KeyboardBase, ActionListener
{
    /**
     * 40 characters fill four rows of 10, and the five keys added after them make a fifth row.
     */
    private static final String CHARACTERS = "1234567890qwertyuiopasdfghjkl-zxcvbnm,._";
    /**
     * Kept apart from KeyButton's codes -1 to 3, so listeners can tell a shift key from the other
     * keys.
     */
    private static final int TO_UPPER = 4;
    private static final int TO_LOWER = 5;

    /**
     * Dispatch walks a snapshot, so a listener may add or remove listeners while it is being
     * called.
     */
    private final List<ButtonListener> _buttonListeners = new CopyOnWriteArrayList<>();

    public KeyboardAlphanumericLower()
    {
        this(false);
    }

    /**
     * Package-private, so outside this package only the public no-argument constructor (lower
     * case) and the upper subclass can be used.
     */
    KeyboardAlphanumericLower(boolean upperCase)
    {
        // Zero rows lets GridLayout add rows as needed: 45 keys in 10 columns give 5 rows, with
        // the last row holding 5 keys.
        super(new GridLayout(0, 10));

        for (char character : CHARACTERS.toCharArray())
        {
            // toUpperCase changes only the letters: 'q' becomes 'Q', while '1' and '-' stay the
            // same.
            addKey(new KeyButton(upperCase ? Character.toUpperCase(character) : character));
        }
        addKey(upperCase ? new KeyButton("abc", TO_LOWER) : new KeyButton("ABC", TO_UPPER));
        // Space stays a character key with code CHARACTER; only its label is replaced, so
        // setKeyEnabled(' ', ...) still reaches it.
        KeyButton space = new KeyButton(' ');
        space.setText("Space");
        addKey(space);
        addKey(new KeyButton("\u2190", KeyButton.BACKSPACE));
        addKey(new KeyButton("Cancel", KeyButton.CANCEL));
        addKey(new KeyButton("OK", KeyButton.OK));
    }

    @Override
    public void addButtonListener(ButtonListener listener)
    {
        _buttonListeners.add(listener);
    }

    @Override
    public void removeButtonListener(ButtonListener listener)
    {
        _buttonListeners.remove(listener);
    }

    @Override
    public void setButtonEnabled(int code, boolean enabled)
    {
        for (Component component : getComponents())
        {
            // The cast holds while children are added only through addKey; passing CHARACTER here
            // would match every character key.
            if (((KeyButton) component).code() == code)
            {
                component.setEnabled(enabled);
            }
        }
    }

    @Override
    public void setKeyEnabled(char character, boolean enabled)
    {
        for (Component component : getComponents())
        {
            KeyButton key = (KeyButton) component;
            // Function keys hold '\0' as their character, so the code check keeps them out even
            // for setKeyEnabled('\0', ...).
            if (key.code() == KeyButton.CHARACTER && key.character() == character)
            {
                key.setEnabled(enabled);
            }
        }
    }

    /**
     * A key click is forwarded to the listeners as a ButtonEvent.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // This panel is registered only on its own keys, so the source is always the clicked
        // KeyButton.
        ButtonEvent event = new ButtonEvent((KeyButton) actionEvent.getSource());
        for (ButtonListener listener : _buttonListeners)
        {
            listener.buttonReleased(event);
        }
    }

    private void addKey(KeyButton key)
    {
        key.addActionListener(this);
        add(key);
    }
}
