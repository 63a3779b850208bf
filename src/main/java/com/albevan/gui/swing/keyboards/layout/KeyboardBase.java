package com.albevan.gui.swing.keyboards.layout;

import com.albevan.gui.swing.keyboards.ButtonListener;

/**
 * An on-screen keyboard layout: a panel of KeyButtons that tells its listeners about released keys.
 */
public interface KeyboardBase
{
    void addButtonListener(ButtonListener listener);

    void removeButtonListener(ButtonListener listener);

    void revalidate();

    /**
     * Enables or disables the function keys with the given KeyButton code.
     */
    void setButtonEnabled(int code, boolean enabled);

    /**
     * Enables or disables the character keys that type the given character.
     */
    void setKeyEnabled(char character, boolean enabled);
}
