package com.albevan.commons.featureSwitch;

/**
 * A switch fixed at construction: setEnabled leaves it unchanged.
 */
public class ReadOnlyFeatureSwitch implements FeatureSwitch {
    private final boolean _enabled;

    public ReadOnlyFeatureSwitch(boolean enabled) {
        _enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return _enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }
}
