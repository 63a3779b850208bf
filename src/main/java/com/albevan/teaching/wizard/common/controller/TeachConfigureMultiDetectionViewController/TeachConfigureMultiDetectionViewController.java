/*
 * Lets the user choose how many detections a teaching wizard page allows, with the count kept in
 * the service and edited through a side view counter. The side view controller reports changes as
 * property events. A new counter value is written straight to the service, and a save event passes
 * the model data to the action delegate. The count read at activation is kept so that going back
 * can restore it. The page stays hidden and shows as loading from activation until the first image
 * arrives; live mode starts when the camera service is ready and stops on deactivation.
 */
package com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.ConfigureMultiDetectionService;
import com.albevan.teaching.service.observer.ConfigureMultiDetectionServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureMultiDetectionActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachConfigureMulti.TeachConfigureMultiDetectionView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TeachConfigureMultiDetectionViewController
        extends WizardImageViewController<TeachConfigureMultiDetectionView, ConfigureMultiDetectionService, CamLocateModelData>
        implements ConfigureMultiDetectionServiceObserver, PropertyChangeListener
{

    private final TeachConfigureMultiDetectionSideViewController _sideViewController;
    private final TeachConfigureMultiDetectionActionDelegate _actionDelegate;
    /**
     * Count read from the service at construction and at each activation; onPrevious writes it
     * back to undo changes made on this page.
     */
    private int _initialMaxDetectionCountValue;


    @Inject
    public TeachConfigureMultiDetectionViewController(
            ConfigureMultiDetectionService service,
            TeachConfigureMultiDetectionActionDelegate actionDelegate,
            ImageViewController imageViewController)
    {
        super(new TeachConfigureMultiDetectionView(imageViewController.getView()), service, imageViewController);

        // Save action delegate
        _actionDelegate = actionDelegate;

        // Init side view controller
        _sideViewController = new TeachConfigureMultiDetectionSideViewController(getView().getSideView());
        // Events from the side view come back through propertyChange, which accepts only this
        // source.
        _sideViewController.addPropertyChangeListener(this);

        // Init
        setInitialMultiDetectionCount();

        // Initial state
        setViewVisible(false);
    }

    @Override
    public void onActivated()
    {
        _sideViewController.onActivated();
        // The page stays hidden and loading until onFirstImageReceived shows it.
        setViewVisible(false);
        displayViewAsLoading(true);

        // Reading the count again on each activation keeps the counter and the restore value in
        // step with what the service holds now.
        setInitialMultiDetectionCount();

        // Call base function
        super.onActivated();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        _sideViewController.onDeactivated();
        displayViewAsLoading(false);
        // Matches the startLiveMode call in onCameraServiceReady.
        stopLiveMode();
        setViewVisible(false);
    }

    @Override
    public void onFirstImageReceived()
    {
        displayViewAsLoading(false);
        setViewVisible(true);
    }

    @Override
    public void onCameraServiceReady()
    {
        super.onCameraServiceReady();
        startLiveMode();
    }

    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Teaching.Common.MultiDetection.Title");
    }


    protected void onMultiDetectionConfigured()
    {
        _actionDelegate.onMultiDetectionConfigured(getModelData());
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        // Events from any other source are ignored.
        if (propertyChangeEvent.getSource().equals(_sideViewController)){
            handleSideViewPropertyChange(propertyChangeEvent);
        }
    }

    public void onPrevious(WizardActionDelegate actionDelegate)
    {
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.PREVIOUS_INFORMATION_LOSS,
                VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
        // On CANCEL nothing changes and the page stays open.
        if (answer.equals(VisionPopupOption.ACCEPT)){
            // The count is restored before leaving, so edits made here do not carry over to
            // earlier pages.
            getService().setMultiDetectionCount(_initialMaxDetectionCountValue);
            actionDelegate.onPrevious();
        }
    }

    @Override
    public void onCommunicationError(BaseError error)
    {
        super.onCommunicationError(error);
        // Clears the busy state and re-enables the view so the user can try again after the error.
        displayViewAsLoading(false);
        setViewEnabled(true);
    }

    @Override
    public void displayViewAsLoading(boolean isLoading)
    {
        // Propagates the busy state to the side view before the base view.
        _sideViewController.displayViewAsLoading(isLoading);
        super.displayViewAsLoading(isLoading);
    }

// Private methods

    private void handleSideViewPropertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        // Property names are matched as literal strings, and any other name is ignored.
        if (propertyChangeEvent.getPropertyName().equals("saveMultiDetection")){
            onMultiDetectionConfigured();
        } else if (propertyChangeEvent.getPropertyName().equals("newMultiDetectionQuantity")){
            handleNewMaxDetectionCount();
        }
    }

    private void setInitialMultiDetectionCount()
    {
        int multiDetectionCount = getService().getMultiDetectionCount();
        _initialMaxDetectionCountValue = multiDetectionCount;
        _sideViewController.setMultiDetectionCounterValue(multiDetectionCount);
    }

    private void handleNewMaxDetectionCount()
    {
        // The busy state is shown only around the service write. For example, a counter at 3 sets
        // the service count to 3 before the view is enabled again.
        displayViewAsLoading(true);
        int detectionCount = _sideViewController.getCounterValue();
        getService().setMultiDetectionCount(detectionCount);
        displayViewAsLoading(false);
    }

}
