/*
 * Lays out 15 KeyButtons in a 4-column grid and registers itself on each of them. A click becomes
 * a ButtonEvent sent to every listener, such as KeyboardNumericDialog, which edits its text field
 * from it. The style sets only the panel's preferred size. The enable methods find keys by
 * scanning the panel's children.
 */
package com.albevan.gui.swing.keyboards.layout;

import com.albevan.gui.swing.keyboards.ButtonEvent;
import com.albevan.gui.swing.keyboards.ButtonListener;
import com.albevan.gui.swing.keyboards.KeyButton;
import com.albevan.gui.swing.keyboards.StyleBase;
import com.albevan.gui.swing.keyboards.StylePlain;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * Numeric keypad: digits, decimal point, sign, backspace, cancel and OK keys, 4 keys per row.
 */
public class KeyboardNumeric extends JPanel implements KeyboardBase, ActionListener
{
    /**
     * Dispatch walks a snapshot, so a listener such as the dialog may remove itself while it is
     * being called.
     */
    private final List<ButtonListener> _buttonListeners = new CopyOnWriteArrayList<>();

    public KeyboardNumeric(StyleBase style)
    {
        // 15 keys in 4 columns make 4 rows; the last row holds 0, Cancel and OK, and its fourth
        // cell stays empty.
        super(new GridLayout(0, 4));
        // StylePlain gives 240 by 300 pixels, but GridLayout divides it over 4 rows, so each key
        // is 60 wide and 75 high at that size.
        setPreferredSize(style.getDimension());

        // Keys go in row by row, with the three digits of each row first and any function key in
        // the fourth column.
        addKey(new KeyButton('7'));
        addKey(new KeyButton('8'));
        addKey(new KeyButton('9'));
        addKey(new KeyButton("\u2190", KeyButton.BACKSPACE));
        addKey(new KeyButton('4'));
        addKey(new KeyButton('5'));
        addKey(new KeyButton('6'));
        addKey(new KeyButton("+/-", KeyButton.SIGN));
        addKey(new KeyButton('1'));
        addKey(new KeyButton('2'));
        addKey(new KeyButton('3'));
        // The decimal point is a character key, so setKeyEnabled('.', false) can turn it off.
        addKey(new KeyButton('.'));
        addKey(new KeyButton('0'));
        addKey(new KeyButton("Cancel", KeyButton.CANCEL));
        addKey(new KeyButton("OK", KeyButton.OK));
    }

    /**
     * Plain style, with the sign key enabled or not.
     */
    public KeyboardNumeric(boolean signEnabled)
    {
        this(new StylePlain());
        // Runs after this(...) has added every key, so the SIGN key is there to be found.
        setButtonEnabled(KeyButton.SIGN, signEnabled);
    }

    @Override
    public void setButtonEnabled(int code, boolean enabled)
    {
        for (Component component : getComponents())
        {
            // The cast holds while children are added only through addKey; every key with a
            // matching code changes.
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
            // Listeners are called in the order they were added; a KeyboardNumericDialog disposes
            // itself during this call when OK or Cancel is clicked.
            listener.buttonReleased(event);
        }
    }

    private void addKey(KeyButton key)
    {
        // This registration is the only way key clicks reach actionPerformed and, from there, the
        // listeners.
        key.addActionListener(this);
        add(key);
    }
}
