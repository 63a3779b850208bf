/*
 * Callback contract through which the find settings page hands its edited data back when the user
 * saves.
 */
package com.albevan.vision.tag.programWizard.findTagSettings;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.tags.FindVisualOffsetData;

public interface FindVisualOffsetSettingsActionDelegate extends WizardActionDelegate {
	public void onSaveFindVisualOffsetSettings(FindVisualOffsetData findTagData);
}
