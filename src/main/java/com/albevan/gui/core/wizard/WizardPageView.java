/*
 * Marker type for the visual content each page returns.
 */
package com.albevan.gui.core.wizard;

public interface WizardPageView {

}
