/*
 * Specializes the image view controller for a SelectableImageView. It hands its dependencies
 * unchanged to the parent constructor and narrows getView, so callers get the selectable view type
 * without casting.
 */
package com.albevan.vision.gui.image.controller;

import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.image.tool.ImageToolFactory;
import com.albevan.vision.gui.image.view.SelectableImageView;
import com.albevan.vision.gui.wizard.service.CameraService;

import javax.inject.Inject;

public class SelectableImageViewController extends ImageViewController
{
    @Inject
    public SelectableImageViewController(SelectableImageView view, ImageToolFactory imageToolFactory,
                                         CameraService cameraService, ConfigurationManager configurationManager)
    {
        super(view, imageToolFactory, cameraService, configurationManager);
    }

    @Override
    public SelectableImageView getView()
    {
        // The cast succeeds as long as the parent's getView returns the view passed to the
        // constructor, which this constructor only accepts as a SelectableImageView.
        return (SelectableImageView) super.getView();
    }
}
