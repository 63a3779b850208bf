/*
 * Chooses the calibration grid type from the robot type reported by the configuration manager. A
 * UR3 gets the small grid, and every other robot type gets the standard grid.
 */
package com.albevan.vision.calibration;

import com.google.inject.Inject;
import com.albevan.vision.configuration.ConfigurationManager;
import com.ur.urcap.api.domain.robot.RobotModel;

public class CalibrationGridTypeFetcher {

	private final ConfigurationManager _configurationManager;
	
	@Inject
	public CalibrationGridTypeFetcher(ConfigurationManager configurationManager) {
		_configurationManager = configurationManager;
	}
	
	public GridType getGridType() {
		final RobotModel.RobotType robotType = _configurationManager.getRobotType();
		return getGridTypeFromRobotType(robotType);
	}

	private GridType getGridTypeFromRobotType(RobotModel.RobotType robotType) {
		switch (robotType) {
		case UR3:
			return GridType.SMALL;
		default:
			return GridType.STANDARD;
		}
	}
}
