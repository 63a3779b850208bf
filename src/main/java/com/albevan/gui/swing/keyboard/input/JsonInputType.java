/*
 * String input type that adds a JSON check. Text counts as valid only if org.json can build a
 * JSONObject from it, so a top-level array such as "[1]" is rejected.
 */
package com.albevan.gui.swing.keyboard.input;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonInputType extends StringInputType {

    public boolean isValidJson(String toValidate) {
        try {
            new JSONObject(toValidate);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }
}
