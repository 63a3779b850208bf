/*
 * Checked exception that passes the given message through unchanged, with no added prefix.
 */
package com.albevan.robot.ur.logs;

public class SavingProcessExecutionException extends Exception {
    public SavingProcessExecutionException(String message){
        super(message);
    }
}
