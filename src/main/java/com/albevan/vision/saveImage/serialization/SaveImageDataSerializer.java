/*
 * Turns SaveImageData into a JSON string and back. Each direction passes through the assembler, so
 * the injected JsonSerializer only ever handles SerializableSaveImageData and never the domain
 * object.
 */
package com.albevan.vision.saveImage.serialization;

import com.google.inject.Inject;
import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.saveImage.SaveImageData;

public class SaveImageDataSerializer {

    private final SaveImageDataAssembler _saveImageDataAssembler;
    private final JsonSerializer _jsonSerializer;

    @Inject
    public SaveImageDataSerializer(SaveImageDataAssembler saveImageDataAssembler, JsonSerializer jsonSerializer) {
        _saveImageDataAssembler = saveImageDataAssembler;
        _jsonSerializer = jsonSerializer;
    }

    public String serialize(SaveImageData saveImageData) {
        SerializableSaveImageData serializableData = _saveImageDataAssembler.toSerializableSaveImageData(saveImageData);
        String serializedData = _jsonSerializer.serialize(serializableData);

        return serializedData;
    }

    public SaveImageData deserialize(String serializedData) {
        // The JSON is parsed into the serializable class first. The assembler then builds a fresh
        // SaveImageData from it, carrying over only the save directory.
        SerializableSaveImageData serializableSaveImageData = _jsonSerializer.deserialize(serializedData, SerializableSaveImageData.class);

        return _saveImageDataAssembler.toSaveImageData(serializableSaveImageData);
    }

}
