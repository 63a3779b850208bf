/*
 * Queries feature points by name, exactly or ignoring case. Also checks whether a point was added
 * programmatically, and adds a point with a pose or removes one.
 */
package com.albevan.robot.core.feature;

import com.albevan.robot.core.AlbevanPose;

public interface FeaturePointService {
    boolean featurePointExists(String featurePointName);

    boolean featurePointExistsIgnoreCase(String featurePointName);

    boolean programmaticallyAddedFeaturePointExists(String featurePointName);

    void addFeaturePoint(String featurePointName, AlbevanPose pose);

    void removeFeaturePoint(String featurePointName);
}
