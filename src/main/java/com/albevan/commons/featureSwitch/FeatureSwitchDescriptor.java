package com.albevan.commons.featureSwitch;

/**
 * Names a feature switch; a forced one is always on.
 */
public interface FeatureSwitchDescriptor {
    String getIdentifier();

    boolean isForcedTrue();
}
