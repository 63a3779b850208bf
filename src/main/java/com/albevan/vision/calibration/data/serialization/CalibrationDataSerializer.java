/*
 * Turns CalibrationData into JSON text and back. Writing goes CalibrationData to
 * SerializableCalibrationData through the assembler, then to JSON. Reading accepts three forms:
 * plain JSON, Base64-encoded JSON, and Base64-encoded Java-serialized legacy objects. When JSON
 * parsing fails with JsonSyntaxException, reading falls back to Java object deserialization
 * through HackObjectInputStream and converts the legacy object.
 */
package com.albevan.vision.calibration.data.serialization;

import com.google.gson.JsonSyntaxException;
import com.albevan.encoding.Base64Encoder;
import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.serialization.hack.HackObjectInputStream;
import com.albevan.vision.serialization.hack.OldCalibrationDataImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.inject.Inject;
import javax.xml.bind.DatatypeConverter;

public class CalibrationDataSerializer {

    private final CalibrationDataAssembler _calibrationDataAssembler;
    private final JsonSerializer _jsonSerializer;
    private final Base64Encoder _base64Encoder;

    @Inject
    public CalibrationDataSerializer(
            CalibrationDataAssembler calibrationDataAssembler,
            JsonSerializer jsonSerializer,
            Base64Encoder base64Encoder) {
        _calibrationDataAssembler = calibrationDataAssembler;
        _jsonSerializer = jsonSerializer;
        _base64Encoder = base64Encoder;
    }

    /**
     * Output is unencoded JSON, which deserialize later recognizes by its leading brace.
     */
    public String serialize(CalibrationData calibrationData) {
        SerializableCalibrationData serializableData = _calibrationDataAssembler.toSerializableCalibrationData(
            calibrationData);
        return _jsonSerializer.serialize(serializableData);
    }

    /**
     * Text starting with "{" is parsed as-is; anything else is Base64-decoded first and then tried
     * as JSON.
     */
    public CalibrationData deserialize(String encodedData) throws IOException, ClassNotFoundException {
        String serializedData = getDecodedData(encodedData);

        CalibrationData deserializedObject = null;
        try {//Assume new JSON
            SerializableCalibrationData serializableCalibrationData = _jsonSerializer.deserialize(serializedData,
                    SerializableCalibrationData.class);
            deserializedObject = _calibrationDataAssembler.toCalibrationData(serializableCalibrationData);
        } catch (JsonSyntaxException e) {//If syntax does not allow for JSON deserialization, then we should assume it is a legacy encoded object
            // The original encoded string is passed here, not the decoded one, because Java object
            // serialization is binary and must be decoded to bytes rather than to a String.
            OldCalibrationDataImpl oldCalibrationData = oldDeserialize(encodedData);
            deserializedObject = _calibrationDataAssembler.toCalibrationData(oldCalibrationData);
        }
        return deserializedObject;
    }

    private String getDecodedData(String data) {
        if (isNonEncodedJson(data)) {
            return data;
        } else {
            return _base64Encoder.decode(data);
        }
    }

    /**
     * Only the first character is checked: leading whitespace before the brace, or an empty
     * string, sends the data through Base64 decoding, and null throws NullPointerException.
     */
    private boolean isNonEncodedJson(String data) {
        return data.startsWith("{");
    }

    /**
     * Reads a single object from the decoded bytes; the cast throws ClassCastException if the
     * stream holds any other type.
     */
    private OldCalibrationDataImpl oldDeserialize(String objectString) throws IOException, ClassNotFoundException {
        final byte[] bytes = javax.xml.bind.DatatypeConverter.parseBase64Binary(objectString);
        ByteArrayInputStream is = new ByteArrayInputStream(bytes);
        ObjectInputStream deserialized_stream = new HackObjectInputStream(is);
        return (OldCalibrationDataImpl) deserialized_stream.readObject();
    }
}
