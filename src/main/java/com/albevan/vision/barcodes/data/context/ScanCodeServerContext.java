package com.albevan.vision.barcodes.data.context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *     Provides a compact og information required for the barcodes vision server to be used
 *     during the context of a specific program. The context contains all the parameters that the
 *     barcodes vision server is able to except.
 * </p>
 */
public class ScanCodeServerContext {

    /**
     * The context is kept only as JSON text. Each getter parses it again, and each setter parses,
     * updates and re-serializes it.
     */
    private String _jsonData;

    public ScanCodeServerContext() {
        // "{}" has no name, so getContextName throws JSONException until setContextName is called.
        _jsonData = "{}";
    }

    public ScanCodeServerContext(JSONObject json) throws IllegalArgumentException, JSONException {
        // Only "name" is required. Any other fields in the object are kept unchanged in the stored
        // text.
        checkFieldPresence(json);
        _jsonData = json.toString();
    }

    private void checkFieldPresence(JSONObject json) throws IllegalArgumentException {
        if (!json.has("name")) {
            throw new IllegalArgumentException("missing name field");
        }
    }

    /** The name of the context. */
    public String getContextName() {
        JSONObject obj = new JSONObject(_jsonData);
        return obj.getString("name");
    }

    public void setContextName(String name) {
        JSONObject contextJson = new JSONObject(_jsonData);
        contextJson.put("name", name);
        _jsonData = contextJson.toString();
    }

    public void setcodeType(String name) {
        JSONObject contextJson = new JSONObject(_jsonData);
        contextJson.put("barcodeType", name);
        _jsonData = contextJson.toString();
    }
    
    public String getbarcodeType() {
        JSONObject obj = new JSONObject(_jsonData);
        // Throws JSONException when barcodeType was never set.
        return obj.getString("barcodeType");
    }
    
    public String toJSON() {
        return _jsonData;
    }
}
