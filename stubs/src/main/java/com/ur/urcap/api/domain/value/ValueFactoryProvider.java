// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value;

import com.ur.urcap.api.domain.value.expression.ExpressionBuilder;
import com.ur.urcap.api.domain.value.jointposition.JointPositionFactory;

public interface ValueFactoryProvider {
    PoseFactory getPoseFactory();

    JointPositionFactory getJointPositionFactory();

    ExpressionBuilder createExpressionBuilder();
}
