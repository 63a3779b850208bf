/*
 * Declares the settings the vision feature reads and changes: flags such as auto pick and constant
 * illumination, the vision and XML-RPC server addresses and ports, a calibration seed, and the
 * robot type. The ports, the robot type and test mode have getters only.
 */
package com.albevan.vision.configuration;

import com.ur.urcap.api.domain.robot.RobotModel;

public interface ConfigurationManager {
	
	boolean getForceSnapshotPosition();
	void setForceSnapshotPosition(boolean forceSnapshotPosition);
	
	boolean isTestModeEnabled();
	
	boolean isAutoPickEnabled();
	void setAutoPickEnabled(boolean autoPickEnabled);
	
	String getVisionServerAddress();
	void setVisionServerAddress(String serverAddress);
	
	int getVisionServerPort();
	String getXmlRpcServerAddress();
	void setXmlRpcServerAddress(String serverAddress);
	int getXmlRpcServerPort();
	
	String getCalibrationSeed();
	void setCalibrationSeed(String calibrationSeed);
	
	RobotModel.RobotType getRobotType();
	
	boolean isConstantIlluminationEnabled();
	void setConstantIlluminationEnabled(boolean enabled);
	
	boolean isSkipVisualServoingEnabled();
	void setSkipVisualServoingEnabled(boolean enabled);
	
	boolean isIgnoreAutoPickWarning();
	void setIgnoreAutoPickWarning(boolean enabled);
}
