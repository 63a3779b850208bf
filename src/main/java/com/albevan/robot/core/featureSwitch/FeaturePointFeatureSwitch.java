/*
 * Feature switch backed by a feature point that has the feature's name. It is enabled when that
 * point exists (matched ignoring case) or when an environment variable with the same name is set.
 * Toggling only adds or removes the feature point.
 */
package com.albevan.robot.core.featureSwitch;

import com.albevan.commons.featureSwitch.FeatureSwitch;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.feature.FeaturePointService;

public class FeaturePointFeatureSwitch implements FeatureSwitch {
    private final FeaturePointService _featurePointService;
    private final String _featureName;

    public FeaturePointFeatureSwitch(FeaturePointService featurePointService, String featureName) {
        _featurePointService = featurePointService;
        _featureName = featureName;
    }

    @Override
    public boolean isEnabled() {
        boolean featurePointWithNameDefined = _featurePointService.featurePointExistsIgnoreCase(_featureName);
        boolean environmentVariableWithNameDefined = System.getenv(_featureName) != null;
        return featurePointWithNameDefined || environmentVariableWithNameDefined;
    }

    /**
     * Enabling adds a point with a zero pose only if none exists under any case. Disabling removes
     * a point only if it was added programmatically. An environment variable is never touched, so
     * isEnabled can still return true after setEnabled(false).
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(enabled && !_featurePointService.featurePointExistsIgnoreCase(_featureName)) {
            _featurePointService.addFeaturePoint(_featureName, new AlbevanPose());
        } else if(!enabled && _featurePointService.programmaticallyAddedFeaturePointExists(_featureName)) {
            _featurePointService.removeFeaturePoint(_featureName);
        }
    }
}
