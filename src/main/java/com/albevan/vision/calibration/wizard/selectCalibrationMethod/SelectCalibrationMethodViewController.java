/*
 * Controller for the calibration-method page: it handles mouse presses on the three choice tiles
 * and hands the wizard model to the delegate method that matches the pressed tile. On each
 * activation it asks the service to reset server state, clears highlights and attaches itself as
 * mouse listener to the enabled tiles; deactivation detaches it. Highlighting follows the mouse
 * button, on while pressed and off on release, and applies to enabled tiles only.
 * allowCopyCalibration enables or disables the snapshot-position and work-plane tiles, and that
 * state decides which tiles get listeners at the next activation.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationMethod;

import com.google.inject.Inject;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.gui.view.choice.ChoiceView;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class SelectCalibrationMethodViewController
        extends CalibrationWizardContentViewController<SelectCalibrationMethodView, SelectCalibrationMethodService>
        implements SelectCalibrationMethodServiceObserver, MouseListener
{
    /**
     * Receives the model when a tile is pressed; which of its three methods is called depends on
     * the tile.
     */
    private final SelectCalibrationMethodActionDelegate _actionDelegate;

    @Inject
    public SelectCalibrationMethodViewController(SelectCalibrationMethodView selectCalibrationMethodView,
                                                 SelectCalibrationMethodService selectCalibrationMethodService,
                                                 SelectCalibrationMethodActionDelegate actionDelegate)
    {
        super(selectCalibrationMethodView, selectCalibrationMethodService);
        _actionDelegate = actionDelegate;
    }

    @Override
    public void onActivated()
    {
        super.onActivated();
        // Server state is reset each time the page is entered, before highlights and listeners are
        // set up; an IOException from the reset is handled inside the service and does not stop
        // activation.
        getService().resetServerState();
        // Clears any highlight left over from an earlier visit, since highlights are otherwise
        // cleared only in mouseReleased.
        removeHighlights();
        addListeners();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        removeListeners();
    }

    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Calibration.Choice.Title");
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent)
    {
        // Do nothing
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent)
    {
        // The action fires on press, not on click: the tile is highlighted first, then the
        // matching delegate method is called. A source that is none of the three tiles is ignored.
        Object source = mouseEvent.getSource();
        setMouseEventSourceHighlighted(source, true);

        if (source.equals(getView().getSnapshotPositionChoiceView()))
        {
            onSnapshotPositionChoiceClicked();
        } else if (source.equals(getView().getWorkPlaneChoiceView()))
        {
            onWorkPlaneChoiceClicked();
        } else if (source.equals(getView().getCameraCalibrationChoiceView()))
        {
            onCameraCalibrationChoiceClicked();
        }
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent)
    {
        // Releasing the button removes the highlight set on press.
        Object source = mouseEvent.getSource();
        setMouseEventSourceHighlighted(source, false);
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent)
    {
        // Do nothing
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent)
    {
        // Do nothing
    }

    /**
     * Changes only the snapshot-position and work-plane tiles; the camera-calibration tile keeps
     * its current state. The listener and highlight helpers skip disabled tiles, so the enabled
     * state at activation decides which tiles respond.
     */
    public void allowCopyCalibration(boolean allowCopyCalibration)
    {
        getView().getSnapshotPositionChoiceView().setEnabled(allowCopyCalibration);
        getView().getWorkPlaneChoiceView().setEnabled(allowCopyCalibration);
    }

    private void onSnapshotPositionChoiceClicked()
    {
        _actionDelegate.onCreateNewSnapshotPosition(getModelData());
    }

    private void onWorkPlaneChoiceClicked()
    {
        _actionDelegate.onCreateNewWorkPlane(getModelData());
    }

    private void onCameraCalibrationChoiceClicked()
    {
        _actionDelegate.onCreateNewCameraCalibration(getModelData());
    }

    /**
     * Matches the source against each tile with equals; only an enabled matching tile changes its
     * highlight, so pressing a disabled tile leaves it unhighlighted.
     */
    private void setMouseEventSourceHighlighted(Object source, boolean isHighlighted)
    {
        for (ChoiceView choiceView : getView().getChoiceViews())
        {
            if (source.equals(choiceView) && choiceView.isEnabled())
            {
                choiceView.setHighlighted(isHighlighted);
            }
        }
    }

    private void removeHighlights()
    {
        for (ChoiceView choiceView : getView().getChoiceViews())
        {
            if (choiceView.isEnabled())
            {
                choiceView.setHighlighted(false);
            }
        }
    }

    /**
     * Tiles that are disabled at activation get no listener, so presses on them reach no delegate
     * method.
     */
    private void addListeners()
    {
        for (ChoiceView choiceView : getView().getChoiceViews())
        {
            if (choiceView.isEnabled())
            {
                choiceView.addMouseListener(this);
            }
        }
    }

    /**
     * Detaches from the tiles that are enabled at deactivation, mirroring addListeners.
     */
    private void removeListeners()
    {
        for (ChoiceView choiceView : getView().getChoiceViews())
        {
            if (choiceView.isEnabled())
            {
                choiceView.removeMouseListener(this);
            }
        }
    }
}
