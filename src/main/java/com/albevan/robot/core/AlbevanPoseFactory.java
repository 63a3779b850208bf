/*
 * Builds AlbevanPose instances. Most methods hand their arguments straight to the matching
 * AlbevanPose constructor, so length checks and errors come from there. fromMap adds its own check
 * that the map holds exactly the six coordinate keys. It then reads each value by key.
 */
package com.albevan.robot.core;

import com.google.common.collect.Lists;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Thin wrapper over the AlbevanPose constructors, adding construction from a map.
 */
public class AlbevanPoseFactory {
    /**
     * Six coordinates: x, y, z, rx, ry, rz. isValid uses this count together with KEY_LIST.
     */
    private static final int POSE_AXIS_COUNT = 6;
    // keys used to build AlbevanPose from Map<String, Double>
    private static final List<String> KEY_LIST = Lists.newArrayList("x", "y", "z", "rx", "ry", "rz");

    public AlbevanPoseFactory() {
    }

    public AlbevanPose fromDoubleValues(double x, double y, double z, double rx, double ry, double rz) {
        return new AlbevanPose(x, y, z, rx, ry, rz);
    }

    public AlbevanPose fromDoubleList(List<Double> list) {
        return new AlbevanPose(list);
    }

    public AlbevanPose fromAlbevanPose(AlbevanPose albevanPose) {
        return new AlbevanPose(albevanPose);
    }

    public AlbevanPose fromArray(double[] array) {
        return new AlbevanPose(array);
    }

    public AlbevanPose fromArrayWithFormat(double[] array, DecimalFormat format) {
        return new AlbevanPose(array, format);
    }

    /**
     * The zero defaults never reach the result. isValid has already proved that all six keys are
     * present, so the loop assigns each variable once. Entry order does not matter. A null value
     * for any key throws NullPointerException when it is unboxed to double.
     */
    public AlbevanPose fromMap(Map<String, Double> map) {
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        double rx = 0.0;
        double ry = 0.0;
        double rz = 0.0;

        if (isValid(map)) {
            for (Map.Entry<String, Double> entry : map.entrySet()) {

                if (entry.getKey().equals("x")) {
                    x = entry.getValue();
                } else if (entry.getKey().equals("y")) {
                    y = entry.getValue();
                } else if (entry.getKey().equals("z")) {
                    z = entry.getValue();
                } else if (entry.getKey().equals("rx")) {
                    rx = entry.getValue();
                } else if (entry.getKey().equals("ry")) {
                    ry = entry.getValue();
                } else if (entry.getKey().equals("rz")) {
                    rz = entry.getValue();
                }
            }

            return new AlbevanPose(x, y, z, rx, ry, rz);
        } else {
            // Thrown both when the entry count is not six and when six entries lack a required
            // key.
            throw new IllegalArgumentException("Map size doesn't correspond to pose axis count");
        }
    }

    /**
     * The size check and containsAll together require exactly the six keys. For example, {x, y, z,
     * rx, ry, foo} has size 6 but fails containsAll. A map with the six keys plus "foo" has size 7
     * and fails the size check.
     */
    private boolean isValid(Map<String, Double> map) {
        boolean isValid = false;
        if (map.entrySet().size() == POSE_AXIS_COUNT)
            isValid = map.keySet().containsAll(KEY_LIST);
        return isValid;
    }
}
