/*
 * Converts between SaveImageData and its Gson-annotated serializable form. Each direction builds a
 * new object and copies only the save directory across, so any other state on either side is not
 * carried over.
 */
package com.albevan.vision.saveImage.serialization;

import com.albevan.vision.saveImage.SaveImageData;

public class SaveImageDataAssembler {
    public SaveImageData toSaveImageData(SerializableSaveImageData serializableSaveImageData) {
        SaveImageData saveImageData = new SaveImageData();
        saveImageData.setSaveDirectory(serializableSaveImageData.getSaveDirectory());

        return saveImageData;
    }

    public SerializableSaveImageData toSerializableSaveImageData(SaveImageData saveImageData) {
        SerializableSaveImageData serializableSaveImageData = new SerializableSaveImageData();
        serializableSaveImageData.setSaveDirectory(saveImageData.getSaveDirectory());

        return serializableSaveImageData;
    }
}
