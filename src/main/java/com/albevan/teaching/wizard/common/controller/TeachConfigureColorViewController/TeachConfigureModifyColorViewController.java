package com.albevan.teaching.wizard.common.controller.TeachConfigureColorViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.ConfigureColorService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;

/**
 * Color step of the modify flow. It reuses TeachConfigureColorViewController
 * and only reports the result as a modification, so the wizard returns to the modify
 * configuration screen.
 */
public class TeachConfigureModifyColorViewController extends TeachConfigureColorViewController {
    /**
     * Kept here as well because the base class holds its delegate privately.
     */
    private final TeachConfigureColorActionDelegate _actionDelegate;

    @Inject
    public TeachConfigureModifyColorViewController(ConfigureColorService service, TeachConfigureColorActionDelegate actionDelegate,
            SelectableImageViewController selectableImageViewController) {
        super(service, actionDelegate, selectableImageViewController);
        _actionDelegate = actionDelegate;
    }

    @Override
    public void callDelegate() {
        _actionDelegate.onColorModified(getModelData());
    }
}
