// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.feature;

public interface FeatureLine extends Feature {
    FeaturePoint getPoint1();

    FeaturePoint getPoint2();
}
