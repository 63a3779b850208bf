/*
 * Parses the flat number list returned by a CamLocate findModel call into one pose, detection
 * score and color score per found object. Element 0 holds the object count, and each object then
 * takes a block of eight values: six pose values, a detection score and a color score. The three
 * lists are filled in step, so the same index refers to the same object in each of them.
 */
package com.albevan.teaching.ur.monitor;

import com.albevan.robot.core.AlbevanPose;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO used to store the result of CamLocate::findModel
 */
public class CamLocateFindModelResult {

    private final static int NUMBER_OF_OBJECTS_INDEX = 0;
    private final static int FIRST_OBJECT_INDEX = 1;
    private final static int NUMBER_OF_FIELDS_PER_OBJECT = 8;

    private final int _numberOfObjectsFound;
    private final List<AlbevanPose> _objectsFound = new ArrayList<>();
    private final List<Integer> _detectionScores = new ArrayList<>();
    private final List<Integer> _colorScores = new ArrayList<>();

    public CamLocateFindModelResult(List<Double> findModelResult) {
        // The count comes from element 0, truncated by intValue, and is kept apart from how many
        // blocks are parsed. For example, a 17-value list gives blocks at 1–8 and 9–16, which is
        // two objects.
        _numberOfObjectsFound = findModelResult.get(NUMBER_OF_OBJECTS_INDEX).intValue();
        parsePoses(findModelResult);
    }

    public int getNumberOfObjectsFound() {
        return _numberOfObjectsFound;
    }

    /**
     * objectIndex is zero-based over the parsed objects, not a position in the raw list.
     */
    public AlbevanPose getObjectPose(int objectIndex) {
        return _objectsFound.get(objectIndex);
    }

    public int getDetectionScore(int objectIndex) {
        return _detectionScores.get(objectIndex);
    }

    private void parsePoses(List<Double> findModelResult) {
        // The list length must be 1 + 8n. If the last block is shorter than eight values, subList
        // or get throws IndexOutOfBoundsException.
        for(int currentObjectIndex = FIRST_OBJECT_INDEX; currentObjectIndex < findModelResult.size(); currentObjectIndex += NUMBER_OF_FIELDS_PER_OBJECT) {
            AlbevanPose objectPose = new AlbevanPose(findModelResult.subList(currentObjectIndex, currentObjectIndex + 6));
            int detectionScore = findModelResult.get(currentObjectIndex + 6).intValue();
            int colorScore = findModelResult.get(currentObjectIndex + 7).intValue();

            _objectsFound.add(objectPose);
            _detectionScores.add(detectionScore);
            _colorScores.add(colorScore);
        }
    }
}
