/*
 * Checked exception that puts a fixed failure line in front of the given detail message.
 */
package com.albevan.robot.ur.logs;

public class SaveCollisionScenesException extends Exception {

    public SaveCollisionScenesException(String message){
        super(String.format("Saving collision scenes has failed. \n %s", message));
    }
}
