/*
 * Callback receiving an option and its checkbox state after a click.
 */
package com.albevan.vision.gui.view.settings;

public interface SettingsOptionListener {
	void onOptionSelected(SettingsOption option, boolean isSelected);
}
