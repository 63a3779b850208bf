/*
 * Converts between URScript pose strings and AlbevanPose by delegating both directions to
 * UrScriptTypeConverter through the pose's list form.
 */
package com.albevan.robot.ur.robotMovement;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.robotMovement.RobotPoseConverter;
import com.albevan.robot.ur.script.UrScriptTypeConverter;

public class UrPoseConverter implements RobotPoseConverter {
   public UrPoseConverter() {
   }

   /**
    * Parsing and validation of the string are left to UrScriptTypeConverter; this method only
    * wraps the resulting list in an AlbevanPose.
    */
   public AlbevanPose convertToAlbevanPose(String pose) throws IllegalArgumentException {
      return new AlbevanPose(UrScriptTypeConverter.convertUrPoseToPoseList(pose));
   }

   /**
    * Inverse of convertToAlbevanPose, built from the pose's list form.
    */
   public String convertToString(AlbevanPose albevanPose) {
      return UrScriptTypeConverter.convertPoseListToUrPose(albevanPose.toList());
   }
}
