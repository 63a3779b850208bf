/*
 * Turns a CamLocateModelData into Base64 text and back. serialize converts the model with
 * VisionModelDataAssembler into a SerializableVisionModelData, writes that as JSON with the
 * injected JsonSerializer, and Base64-encodes the JSON. deserialize accepts either Base64 or raw
 * JSON starting with "{" and tries the JSON route first. If the JSON parser throws
 * JsonSyntaxException, it instead reads the original input as a Base64 Java object stream into
 * OldVisionModelDataImpl, and both routes end in the assembler. After loading, a missing teach
 * method becomes AUTOMATIC and any legacy embedded calibration is handed to the vision context.
 */
package com.albevan.vision.teaching.data.serialization;

import com.google.gson.JsonSyntaxException;
import com.albevan.encoding.Base64Encoder;
import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.serialization.hack.HackObjectInputStream;
import com.albevan.vision.serialization.hack.OldVisionModelDataImpl;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.inject.Inject;
import javax.xml.bind.DatatypeConverter;

public class CamLocateModelDataSerializer {

    private final VisionModelDataAssembler _visionModelDataAssembler;
    private final JsonSerializer _jsonSerializer;
    private final Base64Encoder _base64Encoder;

    @Inject
    public CamLocateModelDataSerializer(VisionModelDataAssembler scanCodeModelAssembler,
                                        JsonSerializer jsonSerializer,
                                        Base64Encoder base64Encoder) {

        _visionModelDataAssembler = scanCodeModelAssembler;
        _jsonSerializer = jsonSerializer;
        _base64Encoder = base64Encoder;
    }

    /**
     * The result is always Base64-encoded, even though deserialize also accepts plain JSON, so raw
     * JSON input comes back encoded after a round trip.
     */
    public String serialize(CamLocateModelData visionModel) {

        SerializableVisionModelData serializableData = _visionModelDataAssembler.toSerializableVisionModelData(visionModel);

        String serializedData = _jsonSerializer.serialize(serializableData);

        String encodedData = _base64Encoder.encode(serializedData);

        return encodedData;
    }

    public CamLocateModelData deserialize(String encodedData) throws IOException, ClassNotFoundException {

        CamLocateModelData camLocateModelData = deserializeVisionModelData(encodedData);

        // TeachMethodAssembler returns null when a stored name matches no TeachMethodTypes value,
        // or when an old teach method object is neither automatic nor parametric, so such models
        // load as AUTOMATIC.
        if(camLocateModelData.getTeachMethod() == null) {

            setDefaultTeachMethod(camLocateModelData);
        }

        // Runs after the teach method default; a stored legacy calibration is passed to the vision
        // context's updatePreviousVersions before the model is returned.
        if(camLocateModelData.hasLegacyEmbeddedCalibration()) {

            camLocateModelData.getVisionContext().updatePreviousVersions(camLocateModelData.getLegacyEmbeddedCalibration());

        }

        return camLocateModelData;
    }

    private void setDefaultTeachMethod(CamLocateModelData camLocateModelData) {

        camLocateModelData.setTeachMethod(TeachMethodTypes.AUTOMATIC);
    }

    /**
     * Decodes first, so the JSON parser sees plain text whether the caller passed Base64 or raw
     * JSON.
     */
    private CamLocateModelData deserializeVisionModelData(String encodedData) throws IOException, ClassNotFoundException {

        String serializedData = getDecodedData(encodedData);

        try{
            // Only JsonSyntaxException switches to the fallback; any other exception from the JSON
            // library or the assembler goes straight to the caller.
            SerializableVisionModelData serializableVisionModelData = _jsonSerializer.deserialize(serializedData, SerializableVisionModelData.class);

            return _visionModelDataAssembler.toVisionModelData(serializableVisionModelData);
        }
        catch(JsonSyntaxException e) {
            //Hacky prior version support. Do not expand on this.
            OldVisionModelDataImpl oldVisionModelData = oldDeserialize(encodedData);

            // The fallback is given the original encodedData, not the decoded text, because
            // oldDeserialize does its own Base64 decoding into the bytes of a Java object stream.
            return _visionModelDataAssembler.toVisionModelData(oldVisionModelData);
        }
    }

    /**
     * Input starting with "{" is taken as JSON already and returned unchanged; anything else, an
     * empty string included, goes through the Base64 decoder, and null input throws
     * NullPointerException at startsWith.
     */
    private String getDecodedData(String data) {

        if(isNonEncodedJson(data)) {

            return data;
        }

        return _base64Encoder.decode(data);

    }

    private boolean isNonEncodedJson(String data) {

        return data.startsWith("{");
    }

    /**
     * Reads a single object through HackObjectInputStream and casts it. A different object type
     * raises ClassCastException, and a corrupt stream raises IOException.
     */
    private OldVisionModelDataImpl oldDeserialize(String objectString) throws IOException, ClassNotFoundException{

        byte [] bytes = DatatypeConverter.parseBase64Binary(objectString);

        ByteArrayInputStream is = new ByteArrayInputStream(bytes);

        ObjectInputStream deserializedStream = new HackObjectInputStream(is);

        OldVisionModelDataImpl oldVisionModelData = (OldVisionModelDataImpl)deserializedStream.readObject();

        return oldVisionModelData;
    }

}
