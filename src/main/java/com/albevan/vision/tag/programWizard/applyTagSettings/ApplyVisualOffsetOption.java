package com.albevan.vision.tag.programWizard.applyTagSettings;

import com.albevan.vision.gui.view.settings.SettingsOption;
import com.albevan.vision.i18n.VisualOffsetI18nManager;

/**
 * Options shown on the apply settings page. The controller routes selections by comparing against
 * these constants.
 */
public enum ApplyVisualOffsetOption implements SettingsOption {
	APPLY_EVERYWHERE(VisualOffsetI18nManager.translate("ProgramNode.Apply.Settings.ApplyEverywhere"), VisualOffsetI18nManager.translate("ProgramNode.Apply.Settings.ApplyEverywhere.Description"));

	private final String _name;
	private final String _description;

	private ApplyVisualOffsetOption(String name, String description) {
		_name = name;
		_description = description;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getDescription() {
		return _description;
	}
}
