/*
 * Auto-pick callbacks: one delivers joint and TCP Cartesian positions as flat lists of doubles,
 * the other signals failure.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.util.List;

public interface AutoPickServiceObserver extends VisionServiceObserver
{
	void onAutoPickPosesReceived(List<Double> jointPositions,
			List<Double> tcpCartesianPositions);

	void onGetAutoPickPosesFailed();
}
