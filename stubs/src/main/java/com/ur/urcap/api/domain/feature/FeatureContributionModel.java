// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.feature;

import com.ur.urcap.api.domain.value.Pose;

public interface FeatureContributionModel {
    Feature addFeature(String idKey, String suggestedName, Pose pose) throws FeatureAlreadyAddedException, IllegalFeatureNameException;

    Feature getFeature(String idKey);

    void removeFeature(String idKey) throws FeatureNotFoundException;
}
