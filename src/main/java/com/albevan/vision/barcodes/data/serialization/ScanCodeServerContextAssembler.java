/*
 * Converts the barcode server context to and from its serializable wrapper by passing the raw JSON
 * text through unchanged in both directions.
 */
package com.albevan.vision.barcodes.data.serialization;

import com.albevan.vision.barcodes.data.context.ScanCodeServerContext;

import org.json.JSONObject;

/**
 * <p>
 *     Provides serializable representation of different Server Context Model datatypes.
 * </p>
 *
 */
public class ScanCodeServerContextAssembler {
    public ScanCodeServerContext toServerContext(SerializableScanCodeServerContext serializableServerContext) {
        // The stored text must be valid JSON with a name key. The wrapper's default "{}" fails
        // that check with IllegalArgumentException.
        JSONObject jsonObject =  new JSONObject(serializableServerContext.getJsonString());
        return new ScanCodeServerContext(jsonObject);
    }

    public SerializableScanCodeServerContext toSerializableServerContext(ScanCodeServerContext serverContext) {
        SerializableScanCodeServerContext serializableServerContext = new SerializableScanCodeServerContext();
        serializableServerContext.setJsonString(serverContext.toJSON());
        return serializableServerContext;
    }
}
