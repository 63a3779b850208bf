/*
 * Checks for, adds and removes point features in the robot installation, converting the program's
 * pose type to the platform pose when adding. The name checks scan every point feature in the
 * feature model, with exact or case-insensitive matching. The id check asks only the contribution
 * model. Adding uses one string as both id and name, so the removal and id lookup by that same
 * string refer to it.
 */
package com.albevan.robot.ur.feature;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.feature.FeaturePointService;
import com.albevan.robot.ur.pose.UrAlbevanPoseFactory;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.feature.FeaturePoint;

import java.util.Collection;

import javax.inject.Inject;

public class UrFeaturePointService implements FeaturePointService {

    private final FeatureContributionModel _featureContributionModel;
    private final FeatureModel _featureModel;
    private final UrAlbevanPoseFactory _urAlbevanPoseFactory;

    @Inject
    public UrFeaturePointService(FeatureContributionModel featureContributionModel, FeatureModel featureModel, UrAlbevanPoseFactory urAlbevanPoseFactory) {
        _featureContributionModel = featureContributionModel;
        _featureModel = featureModel;
        _urAlbevanPoseFactory = urAlbevanPoseFactory;
    }

    public boolean featurePointExists(String featureName) {
        return featurePointWithNameExists(featureName, false);
    }

    public boolean featurePointExistsIgnoreCase(String featureName) {
        return featurePointWithNameExists(featureName, true);
    }

    /**
     * True when the contribution model returns a non-null feature for the given id; the feature
     * model is not consulted.
     */
    public boolean programmaticallyAddedFeaturePointExists(String id) {
        return _featureContributionModel.getFeature(id) != null;
    }

    public void addFeaturePoint(String featureName, AlbevanPose pose) {
        // featureName is passed as both the identifying key and the displayed name, and the pose
        // goes through the factory's conversion first.
        _featureContributionModel.addFeature(featureName, featureName, _urAlbevanPoseFactory.toUrPose(pose));
    }

    public void removeFeaturePoint(String featureName) {
        _featureContributionModel.removeFeature(featureName);
    }

    /**
     * Linear scan that returns on the first match; with no point features present, the result is
     * false.
     */
    private boolean featurePointWithNameExists(String featureName, boolean ignoreCase) {
        Collection<FeaturePoint> geomFeatures = _featureModel.getGeomFeatures(FeaturePoint.class);
        for (Feature feature : geomFeatures) {
            if (areNamesMatching(feature.getName(), featureName, ignoreCase)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, "Home" and "home" match only when ignoreCase is true; name1 is the feature's
     * own name.
     */
    private boolean areNamesMatching(String name1, String name2, boolean ignoreCase) {
        if (ignoreCase) {
            return name1.equalsIgnoreCase(name2);
        } else {
            return name1.equals(name2);
        }
    }

}
