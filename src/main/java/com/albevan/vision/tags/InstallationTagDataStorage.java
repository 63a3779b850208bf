/*
 * Keeps an in-memory list of installation tag data in step with a string array stored under the
 * "tags" key of the installation data model. The injected serializer turns each tag into one array
 * entry, so the list order and the array order match after a load or a save. add appends to both
 * at once. Delete and replace edit the list and then rewrite the whole array, and loadTags
 * rebuilds the list from the array. As an observer of the installation storage, it reloads
 * whenever the data model is updated, which drops any list edits not yet saved.
 */
package com.albevan.vision.tags;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.installation.data.InstallationDataStorage;
import com.albevan.vision.installation.data.InstallationDataStorageObserver;
import com.albevan.vision.tags.serialization.installation.InstallationTagDataSerializer;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class InstallationTagDataStorage implements InstallationDataStorageObserver {

	private static final String TAGS_KEY_IN_DATA_MODEL = "tags";
	private final static Logger LOGGER = LoggerFactory.getLogger(InstallationTagDataStorage.class.getName());

	private final ArrayList<InstallationTagData> _tagsData;
	private final InstallationDataStorage _installationDataStorage;
	private final InstallationTagDataSerializer _installationTagDataSerializer;

	@Inject
	public InstallationTagDataStorage(InstallationDataStorage installationDataStorage,
			InstallationTagDataSerializer installationTagDataSerializer) {
		_installationDataStorage = installationDataStorage;
		_installationTagDataSerializer = installationTagDataSerializer;
		_tagsData = new ArrayList<>();
	}

	/**
	 * Appends to both the list and the stored array without checking for an existing tag of the
	 * same name; a stored array of two entries becomes three, with the new one last.
	 */
	public void add(InstallationTagData tagData) {
        DataModel dataModel = _installationDataStorage.getDataModel();
		_tagsData.add(tagData);

		String serializedTagData = _installationTagDataSerializer.serialize(tagData);

		String[] encodedTagData = dataModel.get(TAGS_KEY_IN_DATA_MODEL, new String[] {});
		if (encodedTagData.length == 0) {
			encodedTagData = new String[] { serializedTagData };
		} else {
			encodedTagData = Arrays.copyOf(encodedTagData, encodedTagData.length + 1);
			encodedTagData[encodedTagData.length - 1] = serializedTagData;
		}
		dataModel.set(TAGS_KEY_IN_DATA_MODEL, encodedTagData);

	}

	/**
	 * Returns the internal list itself, so edits made by callers change the storage at once but
	 * reach the data model only through saveTagsData.
	 */
	public List<InstallationTagData> getTagsData() {
		return _tagsData;
	}

	public void loadTags() {
		_tagsData.clear();
		String[] encodedTags = getEncodedTags();
		_tagsData.addAll(decodeTags(encodedTags));
		_tagsData.trimToSize();
	}

	public boolean hasTagData() {
		return _tagsData.size() > 0;
	}

	/**
	 * Removes every tag with the given feature name, not just the first, and rewrites the data
	 * model only when at least one tag was removed.
	 */
	public boolean deleteByName(String featureName) {
		Iterator<InstallationTagData> tagDataIterator = _tagsData.iterator();
		boolean succeeded = false;

		while (tagDataIterator.hasNext()) {
			InstallationTagData tagData = tagDataIterator.next();
			if (tagData.getFeatureName().equals(featureName)) {
				tagDataIterator.remove();
				succeeded = true;
				LOGGER.info(String.format("Tag data %s deleted", featureName));
			}
		}
		if (succeeded) {
			saveTagsData();
		}

		return succeeded;
	}

	public void saveTagsData() {
		overwriteTagsData(_tagsData);
	}

	/**
	 * Swaps every tag whose feature name matches for the given one; if none matches, the list
	 * stays unchanged and is not extended, yet the data model is still rewritten from it.
	 */
	public void replaceByName(InstallationTagData tagDataToReplace) {
		ListIterator<InstallationTagData> tagDataIterator = _tagsData.listIterator();

		while (tagDataIterator.hasNext()) {
			InstallationTagData tagData = tagDataIterator.next();
			if (tagData.getFeatureName().equals(tagDataToReplace.getFeatureName())) {
				tagDataIterator.set(tagDataToReplace);
			}
		}
		overwriteTagsData(_tagsData);
	}

	/**
	 * Returns the first tag whose feature name matches.
	 */
	public InstallationTagData getByName(String featureName) throws TagNotFoundException {
		for (InstallationTagData tagData : _tagsData) {
			if (tagData.getFeatureName().equals(featureName)) {
				return tagData;
			}
		}
		throw new TagNotFoundException();
	}

	private String[] getEncodedTags() {
        DataModel dataModel = _installationDataStorage.getDataModel();
		return dataModel.get(TAGS_KEY_IN_DATA_MODEL, new String[] {});
	}

	private List<InstallationTagData> decodeTags(String[] encodedTags) {
		List<InstallationTagData> tags = Lists.newArrayList();
		for (String encodedTag : encodedTags) {
			InstallationTagData tagData = _installationTagDataSerializer.deserialize(encodedTag);
			tags.add(tagData);
		}
		return tags;
	}

	private void overwriteTagsData(List<InstallationTagData> tagsData) {
        DataModel dataModel = _installationDataStorage.getDataModel();
		List<String> encodedTags = Lists.newArrayList();

		for (InstallationTagData tagData : tagsData) {
			encodedTags.add(_installationTagDataSerializer.serialize(tagData));
		}
		// Replaces the whole stored array, so entries that exist only in the data model and not in
		// the list are lost.
		dataModel.set(TAGS_KEY_IN_DATA_MODEL, encodedTags.toArray(new String[encodedTags.size()]));
	}

	@Override
	public void onDataModelUpdated() {
		loadTags();
	}

}
