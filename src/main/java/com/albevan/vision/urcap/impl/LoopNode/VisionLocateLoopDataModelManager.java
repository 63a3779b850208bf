package com.albevan.vision.urcap.impl.LoopNode;

/**
 * Implemented by the loop contribution. openView hands it to the view controller so the controller
 * can read and change the one-at-a-time setting.
 */
public interface VisionLocateLoopDataModelManager
{
    /**
     * Set whether the location detected should be used one at a time.
     *
     * @param isOneAtATime true if you wish to use only one object location per iteration, false to get all detected object locations.
     */
    void setAsOneAtATime(boolean isOneAtATime);

    /**
     * Checks whether or not the use of object one at a time in the loop is activated or not.
     *
     * @return true if the object one at a time feature is enabled, false otherwise.
     */
    boolean isOneAtATime();
}
