package com.albevan.vision.barcodes.data.serialization;

import com.albevan.encoding.Base64Encoder;
import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;

import javax.inject.Inject;

/**
 * <p>
 *     Serialize and Deserialize represented of Scan Code Model Data
 * </p>
 *
 */
public class ScanCodeModelSerializer {
    private final ScanCodeModelAssembler _scanCodeModelAssembler;
    private final JsonSerializer _jsonSerializer;
    private final Base64Encoder _base64Encoder;

    @Inject
    public ScanCodeModelSerializer(ScanCodeModelAssembler scanCodeModelAssembler, JsonSerializer jsonSerializer,
                                   Base64Encoder base64Encoder) {
        _scanCodeModelAssembler = scanCodeModelAssembler;
        _jsonSerializer = jsonSerializer;
        _base64Encoder = base64Encoder;
    }

    /**
     * Serialize a ScanCodeModelData to Json such that it can be parsed by SerializableScanCodeModelData
     */
    public String serialize(ScanCodeModelData visionModel) {
        // The output is always plain JSON and never base64, while deserialize accepts either form.
        SerializableScanCodeModelData serializableData = _scanCodeModelAssembler.toSerializableScanCodeModelData(visionModel);
        return _jsonSerializer.serialize(serializableData);
    }

    /**
     * Deserialize a json string generated using the Serialize method
     * @param encodedData the json string used also supports base64 encoded json
     * @return a ScanCodeModelData object containing the contained settings
     */
    public ScanCodeModelData deserialize(String encodedData) {
        // Null input is not accepted, because the check calls startsWith on it.
        String serializedData = getDecodedData(encodedData);
        SerializableScanCodeModelData serializableScanCodeModelData
                = _jsonSerializer.deserialize(serializedData,
                SerializableScanCodeModelData.class);
        return _scanCodeModelAssembler.toScanCodeModelData(serializableScanCodeModelData);
    }

    private String getDecodedData(String data) {
        if (isNonEncodedJson(data)) { // Base64 text never contains '{', so a leading brace means plain json
            return data;
        }

        return _base64Encoder.decode(data);
    }

    private static boolean isNonEncodedJson(String data) {
        // Only the first character is checked. For example, " {...}" with a leading space is sent
        // to base64 decoding.
        return data.startsWith("{");
    }
}
