/*
 * Supplies the name and description that each option view displays.
 */
package com.albevan.vision.gui.view.settings;

public interface SettingsOption {
	String getName();

	String getDescription();
}
