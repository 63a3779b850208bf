/*
 * Checked exception whose message is the text of the common robot-not-running error, taken when it
 * is constructed.
 */
package com.albevan.vision.exception;

import com.albevan.vision.error.model.CommonError;

public class RobotNotReadyException extends Exception
{
   public RobotNotReadyException()
   {
      super(CommonError.ROBOT_NOT_RUNNING.getErrorMessage().getText());
   }
}
