package com.albevan.urcap.api.domain.data;

import com.ur.urcap.api.domain.data.DataModel;

/**
 * Wraps a host DataModel for the contributions that read and write string arrays.
 */
public class DataModelEnhanced {

    private final DataModel _dataModel;

    public DataModelEnhanced(DataModel dataModel) {
        _dataModel = dataModel;
    }

    public String[] get(String key, String[] defaultValue) {
        return _dataModel.get(key, defaultValue);
    }

    public void set(String key, String[] value) {
        _dataModel.set(key, value);
    }
}
