/*
 * Describes one folder by its id, its translation key, and the i18n manager that resolves the key.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.albevan.commons.i18n.I18nManager;

public interface ProgramNodeFolders
{
	String getId();

	String getTranslationKey();

	I18nManager getI18nManager();
}
