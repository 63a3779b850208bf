/*
 * Callbacks that TagService raises: the outcome of initialization, the results of one-shot locate
 * and update requests, and each round of repeated detection, whose failure carries no error.
 */
package com.albevan.vision.tag.definition.service;

import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface TagServiceObserver extends VisionServiceObserver {
    void onInitializationSucceeded();

    void onInitializationFailed(BaseError error);

    void onTagLocated(TagDetectionData tagDetectionData);

    void onLocateTagFailed(BaseError error);

    void onTagUpdated();

    void onUpdateTagFailed(BaseError error);

    void onTagDetectionSucceeded(TagDetectionData tagDetectionData);

    void onTagDetectionFailed();
}
