package com.albevan.gui.swing.keyboards;

import java.util.EventObject;

/**
 * Sent to ButtonListeners when a key is released; the source is that key.
 */
public class ButtonEvent extends EventObject
{
    public ButtonEvent(KeyButton source)
    {
        super(source);
    }

    @Override
    public KeyButton getSource()
    {
        return (KeyButton) super.getSource();
    }
}
