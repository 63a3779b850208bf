/*
 * Checked exception that ProgramExecutorTask throws when the robot is powered off or booting, or
 * when a sent program does not start within the time limit.
 */
package com.albevan.robot.ur.script.task;

public class ProgramFailedToStartException extends Exception {

    public ProgramFailedToStartException(){
        super();
    }
    public ProgramFailedToStartException(String message){
        super(message);
    }
    public ProgramFailedToStartException(String message, Throwable cause){
        super(message, cause);
    }
    public ProgramFailedToStartException(Throwable cause){
        super(cause);
    }

}
