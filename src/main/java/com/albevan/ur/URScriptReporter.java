package com.albevan.ur;

import java.util.Observer;

/**
 * A URScript program that is sent to the robot and whose running script reports its state back.
 * Observers get the new state each time the script reports one.
 */
public interface URScriptReporter {
    void addObserver(Observer observer);

    void deleteObserver(Observer observer);

    Object getProgramState();

    /**
     * @return the comment the script sent with its last state (e.g. an error code), or null
     */
    Object getURScriptComment();

    void setScript(String script);

    void start();
}
