/*
 * Exposes the singleton tag storage's list as a Guice provider, with pass-through methods for
 * reloading from the data model and for checking whether any tags exist.
 */
package com.albevan.vision.tags;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.util.List;

@Singleton
public class TagsDataProvider implements Provider<List<InstallationTagData>> {

	private final InstallationTagDataStorage _installationTagDataStorage;

	@Inject
	public TagsDataProvider(InstallationTagDataStorage installationTagDataStorage) {
		_installationTagDataStorage = installationTagDataStorage;
	}

	@Override
	public List<InstallationTagData> get() {
		return _installationTagDataStorage.getTagsData();
	}

	public InstallationTagDataStorage getInstallationTagDataStorage() {
		return _installationTagDataStorage;
	}

	public void reloadTagsFromDataModel() {
		_installationTagDataStorage.loadTags();
	}

	public boolean hasTagData() {
		return _installationTagDataStorage.hasTagData();
	}
}
