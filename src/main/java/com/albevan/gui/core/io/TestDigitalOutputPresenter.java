package com.albevan.gui.core.io;

/**
 * Allows to test the physical digital output of the robot to see if the success of the set occurs.
 */
public interface TestDigitalOutputPresenter {
    /**
     * Starting and stopping a test take the same receptacle name.
     */
    void testDigitalOutput(final String receptacleName );
    void stopDigitalOutputTest( String receptacleName );
}
