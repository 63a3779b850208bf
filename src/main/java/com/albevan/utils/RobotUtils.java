package com.albevan.utils;

import com.google.inject.Inject;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Robot checks read from the realtime client.
 */
public class RobotUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(RobotUtils.class);

    private final RealtimeClient _realtimeClient;

    @Inject
    public RobotUtils(RealtimeClient realtimeClient) {
        _realtimeClient = realtimeClient;
    }

    /**
     * True when the robot is powered on with its brakes released. A failed read counts as not
     * initialized.
     */
    public boolean isRobotInitialized() {
        try {
            return _realtimeClient.getRobotMode() == RobotMode.ROBOT_MODE_RUNNING;
        } catch (RealtimeClientException exception) {
            LOGGER.error(exception.getMessage(), exception);
            return false;
        }
    }
}
