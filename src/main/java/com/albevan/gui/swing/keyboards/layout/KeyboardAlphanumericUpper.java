package com.albevan.gui.swing.keyboards.layout;

/**
 * Upper case version of KeyboardAlphanumericLower; its shift key has code 5.
 */
public class KeyboardAlphanumericUpper extends KeyboardAlphanumericLower
{
    public KeyboardAlphanumericUpper()
    {
        super(true);
    }
}
