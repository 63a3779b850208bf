package com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.CollisionDetectionService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;

/**
 * Parametric collision detection step of the modify flow. It reuses TeachCollisionDetectionParametricViewController
 * and only reports the result as a modification, so the wizard returns to the modify
 * configuration screen.
 */
public class TeachModifyCollisionDetectionParametricViewController extends TeachCollisionDetectionParametricViewController {
    /**
     * Kept here as well because the base class holds its delegate privately.
     */
    private final TeachCollisionDetectionActionDelegate _actionDelegate;

    @Inject
    public TeachModifyCollisionDetectionParametricViewController(CollisionDetectionService service, TeachCollisionDetectionActionDelegate actionDelegate,
            SelectableImageViewController selectableImageViewController) {
        super(service, actionDelegate, selectableImageViewController);
        _actionDelegate = actionDelegate;
    }

    @Override
    public void callDelegate() {
        _actionDelegate.onCollisionDetectionModified(getModelData());
    }
}
