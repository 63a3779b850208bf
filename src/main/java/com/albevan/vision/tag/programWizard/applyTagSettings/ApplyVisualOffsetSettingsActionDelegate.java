/*
 * Callback contract through which the apply settings page hands its edited data back when the user
 * saves.
 */
package com.albevan.vision.tag.programWizard.applyTagSettings;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.tags.ApplyVisualOffsetData;

public interface ApplyVisualOffsetSettingsActionDelegate extends WizardActionDelegate {
	public void onSaveApplyVisualOffsetSettings(ApplyVisualOffsetData applyTagData);
}
