package com.albevan.gui.swing.sliders;

/**
 * Controls the step applied by one push button of a SliderWithPushButtons.
 */
public interface SliderButtonControllerInterface {

    /**
     * Removes the listeners installed on the button.
     */
    void uninstall();

    int getIncrement();

    boolean isAccelerationRequired();

    void setAccelerationRequired(boolean accelerationRequired);

    /**
     * @return true when the slider listeners must be told about the new value
     */
    boolean mustFireStateChanged();
}
