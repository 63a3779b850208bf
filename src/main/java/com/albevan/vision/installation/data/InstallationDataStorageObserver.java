/*
 * Callback run after InstallationDataStorage receives a new data model.
 */
package com.albevan.vision.installation.data;

public interface InstallationDataStorageObserver {
    void onDataModelUpdated();
}
