package com.albevan.gui.swing.screen;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Gives the size of the screen, read again on each call.
 */
public class ScreenDimensionProvider {

    public Dimension get() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }
}
