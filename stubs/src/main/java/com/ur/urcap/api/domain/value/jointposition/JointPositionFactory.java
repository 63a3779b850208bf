// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value.jointposition;

import com.ur.urcap.api.domain.value.simple.Angle;

/**
 * Unlike the URCap API, where JointPositionFactory is an interface the host supplies, this is a
 * concrete class that turns each value into radians with the given unit.
 */
public class JointPositionFactory {
    public JointPositions createJointPositions(double base, double shoulder, double elbow, double wrist1, double wrist2, double wrist3,
            Angle.Unit unit) {
        double[] values = {base, shoulder, elbow, wrist1, wrist2, wrist3};
        JointPosition[] positions = new JointPosition[values.length];
        for (int i = 0; i < values.length; i++) {
            positions[i] = new JointPosition(unit.toRadians(values[i]));
        }
        return new JointPositions(positions);
    }
}
