/*
 * Guice singleton that holds the current installation DataModel. It notifies registered observers
 * each time setDataModel is called, so they can reread the model through getDataModel.
 */
package com.albevan.vision.installation.data;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class InstallationDataStorage {

    /**
     * Null until setDataModel is first called.
     */
    private DataModel _dataModel;
    private final List<InstallationDataStorageObserver> _observers = new ArrayList<>();

    @Inject
    public InstallationDataStorage() {
    }

    public DataModel getDataModel() {
        return _dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        _dataModel = dataModel;
        notifyDataModelUpdated();
    }

    public void addObserver(InstallationDataStorageObserver listener) {
        // Ignores a listener that is already registered (compared by equals), so each one is
        // notified at most once per update.
        if (!_observers.contains(listener)) {
            _observers.add(listener);
        }
    }

    private void notifyDataModelUpdated() {
        for (InstallationDataStorageObserver listener : _observers) {
            listener.onDataModelUpdated();
        }
    }

}
