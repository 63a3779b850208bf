/*
 * Chooses a FeatureSwitch implementation for each descriptor. Every call builds a new instance.
 * Switches that are not forced share the injected FeaturePointService, so their state lives in the
 * feature points.
 */
package com.albevan.robot.core.featureSwitch;

import com.google.inject.Inject;
import com.albevan.commons.featureSwitch.FeatureSwitch;
import com.albevan.commons.featureSwitch.FeatureSwitchDescriptor;
import com.albevan.commons.featureSwitch.ReadOnlyFeatureSwitch;
import com.albevan.robot.core.feature.FeaturePointService;

public class FeatureSwitchProvider {
    private final FeaturePointService _featurePointService;

    @Inject
    public FeatureSwitchProvider(FeaturePointService featurePointService) {
        this._featurePointService = featurePointService;
    }

    public FeatureSwitch getFeatureSwitchByDescriptor(FeatureSwitchDescriptor featureSwitchDescriptor) {
        // Forced descriptors get a ReadOnlyFeatureSwitch built with true. Any other descriptor
        // gets a FeaturePointFeatureSwitch keyed by its identifier.
        if (featureSwitchDescriptor.isForcedTrue()) {
            return new ReadOnlyFeatureSwitch(true);
        } else {
            return new FeaturePointFeatureSwitch(_featurePointService, featureSwitchDescriptor.getIdentifier());
        }
    }
}
