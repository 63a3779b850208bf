package com.albevan.gui.swing.keyboards;

import java.awt.Dimension;

/**
 * Look of an on-screen keyboard.
 */
public interface StyleBase
{
    /**
     * @return the size of the whole keyboard
     */
    Dimension getDimension();
}
