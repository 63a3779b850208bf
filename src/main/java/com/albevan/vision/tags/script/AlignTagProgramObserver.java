/*
 * Callback interface with one method for a pose result and one for an exception.
 */
package com.albevan.vision.tags.script;

import com.albevan.robot.core.AlbevanPose;

public interface AlignTagProgramObserver {
	public void onAlignmentTagPoseSet(AlbevanPose pose);

	public void onAlignTagProgramError(Exception exception);
}
