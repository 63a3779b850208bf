/*
 * Routes a save from the multi-detection step to a different action delegate callback, so the same
 * screen, side panel and spin-box handling can serve the step where an existing multi-detection
 * model is modified. Everything else, including activation, live images, loading display and the
 * Previous confirmation, is inherited unchanged.
 */
package com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.ConfigureMultiDetectionService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureMultiDetectionActionDelegate;
import com.albevan.vision.gui.image.controller.ImageViewController;

/**
 * This controller focuses on modifying the multi-detection model. Its purpose is to reuse the base functionality of
 * TeachConfigureMultiDetectionViewController to avoid duplicated code.
 */
public class TeachConfigureModifyMultiDetectionViewController extends TeachConfigureMultiDetectionViewController {
    /**
     * Holds its own reference to the delegate because the parent keeps its copy private.
     */
    TeachConfigureMultiDetectionActionDelegate _actionDelegate;

    @Inject
    public TeachConfigureModifyMultiDetectionViewController(
            ConfigureMultiDetectionService teachConfigureMultiDetectionService,
            TeachConfigureMultiDetectionActionDelegate teachConfigureMultiDetectionActionDelegate,
            ImageViewController imageViewController) {
        super(teachConfigureMultiDetectionService, teachConfigureMultiDetectionActionDelegate, imageViewController);
        _actionDelegate = teachConfigureMultiDetectionActionDelegate;
    }

    @Override
    protected void onMultiDetectionConfigured() {
        // Called by the parent when the side panel fires its save property; unlike the parent,
        // this reports the model data as modified.
        _actionDelegate.onMultiDetectionModified(getModelData());
    }
}
