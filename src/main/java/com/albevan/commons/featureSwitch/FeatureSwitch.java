/*
 * An on/off flag; ReadOnlyFeatureSwitch ignores setEnabled, so setting may not stick.
 */
package com.albevan.commons.featureSwitch;

public interface FeatureSwitch {
    boolean isEnabled();

    void setEnabled(boolean enabled);
}
