package com.albevan.gui.swing.keyboards;

import java.util.EventListener;

/**
 * Told when a key of an on-screen keyboard is released.
 */
public interface ButtonListener extends EventListener
{
    void buttonReleased(ButtonEvent event);
}
