/*
 * Holds the shared weight constants and the four sizing policies used by the 1d and 2d policy
 * classes.
 */
package com.albevan.vision.gui.layoutManager;

public interface RqSizePolicy
{
    static final int DEFAULT_WEIGHT = 1;
    static final int WEIGHT_LOWER_BOUND = 0;

    public enum Policy
    {
        FIXED,
        PREFERRED_EXPANDING,
        PREFERRED_SHRINKING,
        EXPANDING_SHRINKING
    }
}
