/*
 * Holds the save directory as written to JSON, where Gson stores the field under the key
 * saveDirectory instead of the underscored field name.
 */
package com.albevan.vision.saveImage.serialization;

import com.google.gson.annotations.SerializedName;

public class SerializableSaveImageData {
    @SerializedName("saveDirectory")
    private String _saveDirectory;

    public String getSaveDirectory() {
        return _saveDirectory;
    }

    public void setSaveDirectory(String saveDirectory) {
        _saveDirectory = saveDirectory;
    }
}
