package com.albevan.gui.swing.slider;

/**
 * Presents a user interface (visualizable or not) showing a slider value.
 */
public interface SliderView {

    /**
     * Set the current value of the view.
     *
     * @param value The value to display.
     */
    public void setValue(
            final int value);
}
