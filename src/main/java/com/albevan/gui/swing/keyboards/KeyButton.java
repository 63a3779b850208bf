package com.albevan.gui.swing.keyboards;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import javax.swing.JButton;

/**
 * One key of an on-screen keyboard. A character key types its character; a function key is
 * known by its code (OK, CANCEL, SIGN, BACKSPACE).
 */
public class KeyButton extends JButton
{
    public static final int CHARACTER = -1;
    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int SIGN = 2;
    public static final int BACKSPACE = 3;

    private final int _code;
    private final char _character;

    public KeyButton(char character)
    {
        this(String.valueOf(character), CHARACTER, character);
    }

    public KeyButton(String text, int code)
    {
        this(text, code, '\0');
    }

    private KeyButton(String text, int code, char character)
    {
        super(text);
        _code = code;
        _character = character;

        setFont(AlbevanStyle.BUTTON_FONT);
        setFocusable(false);
    }

    public int code()
    {
        return _code;
    }

    public char character()
    {
        return _character;
    }
}
