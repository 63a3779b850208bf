/*
 * Wizard callback that receives the feature name of a selected tag.
 */
package com.albevan.vision.tag.programWizard.selectTag;

import com.albevan.vision.gui.wizard.WizardActionDelegate;

public interface SelectTagActionDelegate extends WizardActionDelegate {
	void onTagSelected(String featureName);
}
