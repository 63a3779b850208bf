/*
 * Converts robot joint positions between three forms: a bracketed text list, a Vector6D and the
 * platform's JointPositions. Every conversion reads or writes angles in radians, so the forms stay
 * numerically interchangeable without any unit change.
 */
package com.albevan.copilot.features.multipointPath.multipointPathWaypoint.services;

import com.google.inject.Inject;
import com.albevan.robot.core.Vector6D;
import com.ur.urcap.api.domain.value.jointposition.JointPosition;
import com.ur.urcap.api.domain.value.jointposition.JointPositionFactory;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;

import java.util.ArrayList;
import java.util.List;

public class JointPositionsFormatter {
    private final JointPositionFactory _jointPositionFactory;

    @Inject
    public JointPositionsFormatter(JointPositionFactory jointPositionFactory) {
        _jointPositionFactory = jointPositionFactory;
    }

    /**
     * Values are written in array order, and the counter decides whether a separator follows. For
     * three joints, the counter is 1 and then 2 after the first two values, both below 3, so ", "
     * is added. After the third value it is 3, so no trailing comma appears, giving text like
     * "[0.0, 1.57, -3.14]". An empty array yields "[]".
     */
    public String formatJointPositions(JointPositions jointPositions) {
        int counter = 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (JointPosition jointPosition : jointPositions.getAllJointPositions()) {
            stringBuilder.append(jointPosition.getPosition(Angle.Unit.RAD));
            counter++;
            if (counter < jointPositions.getAllJointPositions().length) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Collects the radian values in array order, so vector index i matches joint i of the input.
     */
    public Vector6D jointPositionsToVector(JointPositions jointPositions) {
        List<Double> formattedPositions = new ArrayList<>();
        for (JointPosition jointPosition : jointPositions.getAllJointPositions()) {
            formattedPositions.add(jointPosition.getPosition(Angle.Unit.RAD));
        }
        return new Vector6D(formattedPositions);
    }

    /**
     * Reads only the first six array entries and passes them to the factory as radians in index
     * order 0 to 5.
     */
    public JointPositions vectorToJointPositions(Vector6D vector) {
        double[] array = vector.toArray();
        return _jointPositionFactory.createJointPositions(array[0], array[1], array[2], array[3], array[4], array[5], Angle.Unit.RAD);
    }
}
