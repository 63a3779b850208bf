package com.albevan.teaching.ur.service;

/*
 * The idea is to have a pattern like this, to come up with what we can show in the UI (ie. Pose Numbers, Wrong Programs, Program Started successfully, etc)
 * Robot Program  ------------->  TeachScanObjectUrScriptService   -------> 	TeachScanObjectViewController 
 * to inform ...
 */
public interface TeachScanObjectUrScriptServiceObserver 
{
	/**
	 * Receives the measurement program's progress from TeachScanObjectUrScriptService.
	 */
	void onScanObjectProgramStarted();
	
	void onScanObjectStarted();
	
	/**
	 * Zero-based: 0 for the first pose.
	 */
	void onScanObjectNewPose(int poseNumberIndex);
	
	/**
	 * One past the index of the last pose.
	 */
	void onScanObjectDoneSuccessfully(int poseNumberIndex);
	
	void onScanObjectFailure(int errorCode);
	
	void onScanObjectUnknownFailure();
}
