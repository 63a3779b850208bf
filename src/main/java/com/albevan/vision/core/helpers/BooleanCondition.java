package com.albevan.vision.core.helpers;

/**
 * Polled repeatedly by WaitForCondition, so implementations should return quickly.
 */
public interface BooleanCondition {

    /**
     * Condition to be met before continuing execution
     */
    boolean isConditionMet();

}
