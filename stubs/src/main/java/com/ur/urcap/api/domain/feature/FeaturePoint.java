// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.feature;

import com.ur.urcap.api.domain.value.Pose;

public interface FeaturePoint extends Feature {
    Pose getPose();
}
