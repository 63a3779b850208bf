package com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.ConfigureColorService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;

/**
 * Parametric color step of the modify flow. It reuses TeachConfigureColorParametricViewController
 * and only reports the result as a modification, so the wizard returns to the modify
 * configuration screen.
 */
public class TeachConfigureModifyColorParametricViewController extends TeachConfigureColorParametricViewController {
    /**
     * Kept here as well because the base class holds its delegate privately.
     */
    private final TeachConfigureColorActionDelegate _actionDelegate;

    @Inject
    public TeachConfigureModifyColorParametricViewController(ConfigureColorService service, TeachConfigureColorActionDelegate actionDelegate,
            SelectableImageViewController selectableImageViewController) {
        super(service, actionDelegate, selectableImageViewController);
        _actionDelegate = actionDelegate;
    }

    @Override
    public void callDelegate() {
        _actionDelegate.onColorModified(getModelData());
    }
}
