package com.albevan.gui.swing.view.button;

/**
 * The chosen level decides the styling applied by AlbevanButton and BubbleButton.
 */
public enum ActionLevel {
    /**
     * Primary action/button; should use attention-grabbing color and is part of the user's main workflow.
     */
    LEVEL_1,
    /**
     * Part of the secondary workflow (actions that are supplementary to the primary workflow)
     */
    LEVEL_2
}
