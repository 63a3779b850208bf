/*
 * Gson uses this adapter for AlbevanPose through the @JsonAdapter annotation on that class; read
 * accepts any set of names with numeric values and leaves the choice of required keys to
 * AlbevanPoseFactory.fromMap.
 */
package com.albevan.robot.core.json;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.AlbevanPoseFactory;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a pose as a JSON object with the keys of AlbevanPose.toMap, and reads it back.
 */
public class AlbevanPoseJsonAdapter extends TypeAdapter<AlbevanPose> {

    @Override
    public void write(JsonWriter out, AlbevanPose pose) throws IOException {
        out.beginObject();
        // HashMap iteration order is unspecified, so the key order in the output may vary.
        for (Map.Entry<String, Double> entry : pose.toMap().entrySet()) {
            out.name(entry.getKey()).value(entry.getValue());
        }
        out.endObject();
    }

    @Override
    public AlbevanPose read(JsonReader in) throws IOException {
        Map<String, Double> map = new HashMap<>();
        in.beginObject();
        while (in.hasNext()) {
            // A duplicate name keeps its last value.
            map.put(in.nextName(), in.nextDouble());
        }
        in.endObject();
        return new AlbevanPoseFactory().fromMap(map);
    }
}
