/*
 * Lets other code preset the feature name of an Apply node that has no data yet.
 */
package com.albevan.vision.urcap.tag.applyNode;

public interface ApplyVisualOffsetProgramNodeInterface {
    void setSelectedTagIfNotAlreadySet(String featureName);
}
