/*
 * Three find settings choices, each carrying a translated name and description for display. The
 * text is translated when the enum constants are created, which happens once when the class first
 * loads. Later language changes therefore do not alter these strings.
 */
package com.albevan.vision.tag.programWizard.findTagSettings;

import com.albevan.vision.gui.view.settings.SettingsOption;
import com.albevan.vision.i18n.VisualOffsetI18nManager;

public enum FindVisualOffsetSettingsOption implements SettingsOption {
	IGNORE_SNAPSHOT_POSITION(VisualOffsetI18nManager.translate("ProgramNode.Find.Settings.IgnoreSnapshotPosition"), VisualOffsetI18nManager.translate("ProgramNode.Find.Settings.IgnoreSnapshotPosition.Description")),
	MOVE_TO_SNAPSHOT_POSITION(VisualOffsetI18nManager.translate("ProgramNode.Find.Settings.AutomaticMove"), VisualOffsetI18nManager.translate("ProgramNode.Find.Settings.AutomaticMove.Description")),
	SKIP_CLOSE_SNAPSHOT_POSITION(VisualOffsetI18nManager.translate("ProgramNode.Find.Settings.SkipCloseSnapshot"), VisualOffsetI18nManager.translate("ProgramNode.Find.Settings.SkipCloseSnapshot.Description"));
	
	private final String _name;
	private final String _description;

	/**
	 * Stores the already translated strings, which getName and getDescription return unchanged.
	 */
	private FindVisualOffsetSettingsOption(String name, String description) {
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
