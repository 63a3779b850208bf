package com.albevan.gui.swing.button;

/**
 * Level to which components will be associated
 */
public enum ActionLevel {
    /**
     * LEVEL_1 is a filled colored background with no border; LEVEL_2 is a white background with a
     * 2 px colored line border.
     */
    LEVEL_1, LEVEL_2;
}
