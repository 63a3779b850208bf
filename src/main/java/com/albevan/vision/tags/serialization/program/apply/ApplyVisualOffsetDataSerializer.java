/*
 * Maps apply-visual-offset data to and from JSON text by pairing an assembler, which converts
 * between ApplyVisualOffsetData and SerializableApplyVisualOffsetProgramData, with a JSON
 * serializer that reads and writes only the serializable type. Writing converts and then encodes,
 * and reading decodes into the serializable class and then converts back.
 */
package com.albevan.vision.tags.serialization.program.apply;

import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.tags.ApplyVisualOffsetData;

import javax.inject.Inject;

/**
 * Turns ApplyVisualOffsetData into JSON text and back, going through
 * SerializableApplyVisualOffsetProgramData and its assembler.
 */
public class ApplyVisualOffsetDataSerializer {
    private final ApplyVisualOffsetProgramDataAssembler _applyVisualOffsetProgramDataAssembler;
    private final JsonSerializer _jsonSerializer;

    /**
     * The injected collaborators are held in final fields, so one instance serves every conversion
     * with the same assembler and serializer.
     */
    @Inject
    public ApplyVisualOffsetDataSerializer(final ApplyVisualOffsetProgramDataAssembler applyVisualOffsetProgramDataAssembler,
                                           final JsonSerializer jsonSerializer) {
        _applyVisualOffsetProgramDataAssembler = applyVisualOffsetProgramDataAssembler;
        _jsonSerializer = jsonSerializer;
    }

    public String serialize(final ApplyVisualOffsetData tagData) {
        SerializableApplyVisualOffsetProgramData serializableData = _applyVisualOffsetProgramDataAssembler.toSerializableApplyVisualOffsetProgramData(tagData);
        return _jsonSerializer.serialize(serializableData);
    }

    public ApplyVisualOffsetData deserialize(final String serializedData) {
        // Only the fields that the assembler copies survive the round trip.
        final SerializableApplyVisualOffsetProgramData serializableApplyVisualOffsetProgramData = _jsonSerializer.deserialize(serializedData, SerializableApplyVisualOffsetProgramData.class);
        // The serializable form decoded from the text is handed to the assembler, which produces
        // the ApplyVisualOffsetData returned to the caller.
        return _applyVisualOffsetProgramDataAssembler.toApplyVisualOffsetProgramData(serializableApplyVisualOffsetProgramData);
    }
}
