package com.albevan.gui.swing.button;

/**
 * Chooses how AlbevanButton paints itself; see its class comment.
 */
public enum ActionLevel {
    LEVEL_1_ACTION_MUST_BE_TAKEN,
    LEVEL_2_ACTION_MAY_BE_TAKEN 
}
