package com.albevan.vision.gui.wizard.controller;

import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.selection.Selection;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.gui.wizard.view.base.VisionWizardSelectableImageView;
import com.albevan.vision.teaching.data.VisionModelData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Handles a view with a selectable image.
 * Abstracts a selectable image view to easily load and create selections on a camera image.
 *
 * @param <TView>    The view with a selectable image.
 * @param <TService> The service used for communicating with the vision server.
 */
public class WizardSelectableImageViewController<TView extends VisionWizardSelectableImageView,
        TService extends VisionService,
        TModel extends VisionModelData>
        extends WizardImageViewController<TView, TService, TModel>
        implements PropertyChangeListener {

    // The brush size expressed as a fraction of the height of the view.
    private static final double BRUSH_SCALE = 0.07;

    public WizardSelectableImageViewController(TView visionWizardSelectableImageView,
                                               TService service,
                                               ImageViewController imageViewController) {
        // The listener is registered once, in the constructor, so selection events arrive whether
        // or not the controller is active.
        super(visionWizardSelectableImageView, service, imageViewController);

        // Catch selection events
        getView().getSelectableImageView().addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Only the exact names "selection done" and "selection start" are handled. This override
        // replaces the parent's property handling.
        if (e.getPropertyName().equals("selection done")) {
            onSelectionDone();
        } else if (e.getPropertyName().equals("selection start")) {
            onSelectionStart();
        }
    }

    protected int getBrushSize() {
        // The size scales with view height. For example, a height of 500 gives round(35.0) = 35,
        // and a height of 0 gives 0.
        return (int) Math.round(getView().getHeight() * BRUSH_SCALE);
    }

    protected void onSelectionDone() {
        // Placeholder function for a selection event
    }

    protected void onSelectionStart() {
        // Placeholder function for a selection event
    }

    protected void clearSelection() {
        // Clears the selection container directly rather than going through the selectable view.
        getView().getSelectableImageView().getSelectionContainer().clear();
    }

    protected void addSelection(Selection selection) {
        getView().getSelectableImageView().addSelection(selection);
    }

    protected void setSelectionEnabled(boolean isEnabled) {
        getView().getSelectableImageView().setSelectionEnabled(isEnabled);
    }

    protected void setSelectionVisible(boolean isVisible) {
        // Hides or shows the selections without removing them from the container.
        getView().getSelectableImageView().getSelectionContainer().setVisible(isVisible);
    }

    protected SelectionContainer getSelectionContainer() {
        return getView().getSelectableImageView().getSelectionContainer();
    }
}
