/*
 * Maps installation tag data to and from JSON text in two stages: the assembler converts between
 * the domain object and a serializable counterpart, and the JSON serializer handles only that
 * counterpart. Serialization runs the assembler and then the serializer, and deserialization runs
 * them in reverse order.
 */
package com.albevan.vision.tags.serialization.installation;

import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.tags.InstallationTagData;

import javax.inject.Inject;

/**
 * Turns InstallationTagData into JSON text and back, going through SerializableInstallationTagData
 * and its assembler.
 */
public class InstallationTagDataSerializer
{
    private final InstallationTagDataAssembler _installationTagDataAssembler;
    private final JsonSerializer _jsonSerializer;

    /**
     * Both collaborators arrive through injection and are kept in final fields for every later
     * call.
     */
    @Inject
    public InstallationTagDataSerializer(final InstallationTagDataAssembler installationTagDataAssembler,
                                         final JsonSerializer jsonSerializer) {
        _installationTagDataAssembler = installationTagDataAssembler;
        _jsonSerializer = jsonSerializer;
    }

    public String serialize(final InstallationTagData tagData) {
        // The domain object is converted first, so the JSON serializer never sees
        // InstallationTagData directly.
        SerializableInstallationTagData serializableData = _installationTagDataAssembler.toSerializableTagData(tagData);
        return _jsonSerializer.serialize(serializableData);
    }

    public InstallationTagData deserialize(final String serializedData) {
    	// The assembler rebuilds the poses, the thumbnail and the server context.
    	SerializableInstallationTagData serializableInstallationTagData = _jsonSerializer.deserialize(serializedData, SerializableInstallationTagData.class);
        return _installationTagDataAssembler.toTagData(serializableInstallationTagData);
    }
}
