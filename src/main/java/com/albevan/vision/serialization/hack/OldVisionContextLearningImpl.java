package com.albevan.vision.serialization.hack;

import java.io.Serializable;

/**
 * Structure to hold the information received from vision server
 */
public class OldVisionContextLearningImpl implements Serializable {
    private String json_string;

    /**
     * Give the value of json_string
     */
    public String getJsonString() {
        return json_string;
    }

    /**
     * Set the value to json_string
     */
    public void setJsonString(String jsonString) {
        this.json_string = jsonString;
    }
}
