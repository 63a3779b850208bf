/*
 * Keeps a list of registered folder descriptors and resolves folder ids to titles through each
 * descriptor's i18n manager. Lookups scan the list in registration order and take the first
 * descriptor with an equal id, so a later duplicate registration is never reached. An unregistered
 * id is reported as NoTranslationForNodeIdException, and getTranslatedTitle reports an empty
 * translation the same way.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.albevan.commons.i18n.I18nManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbevanFolderTitleTranslationService
{
	private final List<ProgramNodeFolders> _programNodeFolders = new ArrayList<>();

	public String getTranslatedTitle(String folderId) throws NoTranslationForNodeIdException
	{
		ProgramNodeFolders folder = getFolderFromId(folderId);

		return getTranslationForFolder(folder);
	}

	public void registerFolder(ProgramNodeFolders programNodeFolder)
	{
		_programNodeFolders.add(programNodeFolder);
	}

	public boolean textMatchesAnyTranslationForNodeId(String nodeId, String text) throws NoTranslationForNodeIdException
	{
		ProgramNodeFolders folder = getFolderFromId(nodeId);

		I18nManager i18nManager = folder.getI18nManager();
		String translationKey = folder.getTranslationKey();

		Collection<String> allTranslations = i18nManager.getAllTranslations(translationKey);

		// Compares exactly and case-sensitively against every text getAllTranslations returns for
		// the key, so a title in any of those texts counts as a match.
		for (String translation : allTranslations)
		{
			if (text.equals(translation))
			{
				return true;
			}
		}
		return false;
	}

	private String getTranslationForFolder(ProgramNodeFolders folder) throws NoTranslationForNodeIdException
	{
		I18nManager i18nManager = folder.getI18nManager();
		String translation = i18nManager.getTranslation(folder.getTranslationKey());

		if (translation.isEmpty())
		{
			throw new NoTranslationForNodeIdException();
		}
		return translation;
	}

	private ProgramNodeFolders getFolderFromId(String folderId) throws NoTranslationForNodeIdException
	{
		for (ProgramNodeFolders programNodeFolder : _programNodeFolders)
		{
			if (programNodeFolder.getId().equals(folderId))
			{
				return programNodeFolder;
			}
		}
		throw new NoTranslationForNodeIdException();
	}

}
