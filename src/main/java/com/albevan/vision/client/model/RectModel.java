/*
 * A model tagged "rectangle"; it adds nothing to the shared fields, and its type is distinct from
 * "square".
 */
package com.albevan.vision.client.model;

import org.json.JSONObject;

public class RectModel extends Model{
    public static final String TYPE = "rectangle";
    
    public RectModel(JSONObject obj) throws IllegalArgumentException {
        super(obj);
    }

    @Override
    public String getType() {
        return TYPE;
    }
    
    /**
     * recognizes matches only the exact string "rectangle", so "rect" is not recognized.
     */
    public static final boolean recognizes(String type) {
        return type.equals(TYPE);
    }
}
