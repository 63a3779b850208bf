/*
 * Binds the generic JSON storage to ApplicationConfiguration, reading and writing a file named
 * preferences.json in the working directory that VisionDirectoriesProvider gives.
 */
package com.albevan.vision.storage;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.core.io.file.PathFactory;
import com.albevan.core.io.storage.JsonStorage;

import java.io.File;

@Singleton
public class VisionApplicationConfigurationStorage extends JsonStorage<ApplicationConfiguration> {
    private static final String APPLICATION_PREFERENCES_STORAGE_FILE_NAME = "preferences.json";

    @Inject
    public VisionApplicationConfigurationStorage(final VisionDirectoriesProvider visionDirectoriesProvider) {
        super(ApplicationConfiguration.class, new File(getStorageFilePath(visionDirectoriesProvider)));
    }

    /**
     * Must be static because it runs inside the super(...) argument, before the instance exists.
     * PathFactory joins the working directory with preferences.json.
     */
    private static String getStorageFilePath(final VisionDirectoriesProvider visionDirectoriesProvider) {
        return PathFactory.createPath(visionDirectoriesProvider.getWorkingDirectory(), APPLICATION_PREFERENCES_STORAGE_FILE_NAME);
    }
}
