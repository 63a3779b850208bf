/*
 * Moves vision context learning data between VisionContextLearning and JSON text. Both load
 * overloads parse a stored string into an org.json JSONObject and build a VisionContextLearning
 * from it, and the save method stores that object's toJSON output. The overload taking
 * OldVisionContextLearningImpl serves the legacy deserialization path.
 */
package com.albevan.vision.teaching.data.serialization;

import com.albevan.vision.serialization.hack.OldVisionContextLearningImpl;
import com.albevan.vision.teaching.data.VisionContextLearning;

import org.json.JSONObject;

public class VisionContextLearningAssembler {

    public VisionContextLearningAssembler() {


    }

    public VisionContextLearning toVisionContextLearning(SerializableVisionContextLearning serializableVisionContextLearning) {

        // Text that is not a valid JSON object makes the JSONObject constructor throw
        // JSONException, which stops the whole model load.
        JSONObject jsonObject = new JSONObject(serializableVisionContextLearning.getJsonString());

        return new VisionContextLearning(jsonObject);
    }

    public VisionContextLearning toVisionContextLearning(OldVisionContextLearningImpl oldVisionContextLearning) {

        JSONObject jsonObject = new JSONObject(oldVisionContextLearning.getJsonString());

        return new VisionContextLearning(jsonObject);
    }

    public SerializableVisionContextLearning toSerializableVisionContextLearning(VisionContextLearning visionContextLearning) {

        SerializableVisionContextLearning serializableVisionContextLearning = new SerializableVisionContextLearning();

        // Only the string from toJSON is kept, so whatever toJSON leaves out does not survive a
        // save and load.
        serializableVisionContextLearning.setJsonString(visionContextLearning.toJSON());

        return serializableVisionContextLearning;
    }
}
