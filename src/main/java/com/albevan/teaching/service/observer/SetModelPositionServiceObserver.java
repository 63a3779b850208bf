/*
 * Adds position-definition results to the locate callbacks: a pose with model height on success, a
 * BaseError on failure.
 */
package com.albevan.teaching.service.observer;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.error.model.BaseError;

public interface SetModelPositionServiceObserver extends LocateModelServiceObserver
{

	void onPositionDefined(AlbevanPose position, double modelHeight);

	void onDefinePositionFailed(BaseError baseError);
}
