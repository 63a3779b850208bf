package com.albevan.vision.barcodes.data.serialization;

/**
 * <p>
 *     Contains a representation of the barcode server context as well as a serializable json
 *     representation of that same context.
 * </p>
 *
 */
public class SerializableScanCodeServerContext {
    private String _jsonString;

    public SerializableScanCodeServerContext() {
        // "{}" has no "name", so passing this default to
        // ScanCodeServerContextAssembler.toServerContext throws IllegalArgumentException.
        _jsonString = "{}";
    }

    public void setJsonString(String jsonString) {
        // The text is stored as given and is not checked to be valid JSON.
        _jsonString = jsonString;
    }

    public String getJsonString() {
        return _jsonString;
    }
}
