/*
 * Controls the camera tab, bracketing its loading phase with LoadingStarted and LoadingEnded
 * property change events. The loading phase ends when the first image arrives or when starting
 * capture fails. An _isActivated flag makes repeated onActivated or onDeactivated calls harmless.
 * A remembered cam-locate flag decides whether the image is annotated with the control view
 * hidden, or the control view is shown and the vision client's operation mode is ended. In test
 * mode the view also shows an averaged frames-per-second count.
 */
package com.albevan.vision.gui.tab.camera;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.Utilities.FPSCounter;
import com.albevan.vision.Utilities.FPSCounterObserver;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.wizard.controller.CameraViewController;
import com.albevan.vision.gui.wizard.service.CameraService;

import java.io.IOException;

@Singleton
public class InstallationCameraViewController extends CameraViewController<InstallationCameraView> implements FPSCounterObserver {
    /**
     * PropertyChangeEvent name when loading phase has started
     */
    public static final String LOADING_STARTED = "LoadingStarted";
    /**
     * PropertyChangeEvent name when loading phase has ended
     */
    public static final String LOADING_ENDED = "LoadingEnded";

    private final MachineVisionControlViewController _machineVisionControlViewController;

    private final VisionClient _visionClient;
    private final ConfigurationManager _configurationManager;
    /**
     * Makes onActivated and onDeactivated run only once per transition.
     */
    private boolean _isActivated;

    /**
     * Kept while the controller is inactive and applied on the next onActivated.
     */
    private boolean _isCamLocateProgramStarted;

    @Inject
    public InstallationCameraViewController(InstallationCameraView installationCameraView, CameraService cameraService, VisionClient visionClient, ConfigurationManager configurationManager) {
        super(installationCameraView, cameraService);
        _configurationManager = configurationManager;
        _machineVisionControlViewController = new MachineVisionControlViewController(getView().getMachineVisionControlView(), cameraService);
        _visionClient = visionClient;
        _isCamLocateProgramStarted = false;
        _isActivated = false;

    }

    @Override
    public void onActivated() {
        if (_isActivated) {
            return;
        }
        // Loading is announced and the loading panel shown before the base activation runs;
        // LOADING_ENDED later comes from onFirstImageReceived or onStartCaptureFailed.
        this.firePropertyChange(LOADING_STARTED, false, true);
        setLoadingPanelVisible(true);
        super.onActivated();
        _machineVisionControlViewController.onActivated();
        setCameraProgramRunningMode(_isCamLocateProgramStarted);
        _isActivated = true;

        // The label is hidden by default and is shown and fed with counts only when test mode is
        // enabled.
        getView().setFPSCountLabelVisible(false);
        if (_configurationManager.isTestModeEnabled()) {
            getService().addFPSCounterObserver(this);
            getView().setFPSCountLabelVisible(true);
        }
    }

    @Override
    public void onDeactivated() {
        if (!_isActivated) {
            return;
        }
        _machineVisionControlViewController.onDeactivated();
        super.onDeactivated();
        _isActivated = false;
    }

    public void displayViewAsLoading(boolean isLoading) {
        // Empty since there is nothing to set as loading in this view
    }

    @Override
    public void onFirstImageReceived() {
        // Ends the loading phase as soon as the first frame is shown.
        super.onFirstImageReceived();
        setLoadingPanelVisible(false);
        this.firePropertyChange(LOADING_ENDED, false, true);
    }

    @Override
    public void onStartCaptureFailed(BaseError error) {
        // A failed start also ends the loading phase, so any listener locking other tabs on
        // LoadingStarted gets a matching LoadingEnded.
        super.onStartCaptureFailed(error);
        setLoadingPanelVisible(false);
        this.firePropertyChange(LOADING_ENDED, false, true);
    }

    public void setCamLocateProgramStarted(boolean isCamLocateProgramStarted) {
        _isCamLocateProgramStarted = isCamLocateProgramStarted;
        // When inactive, the value is applied later by onActivated.
        if (_isActivated) {
            setCameraProgramRunningMode(_isCamLocateProgramStarted);
        }
    }

    private void setCameraProgramRunningMode(boolean isCameraProgramRunning) {
        // True annotates the image and hides the control view; false shows it and ends operation
        // mode, logging an IOException rather than rethrowing it.
        setAnnotated(isCameraProgramRunning);
        getView().getMachineVisionControlView().setVisible(!isCameraProgramRunning);
        if(!isCameraProgramRunning) {
            try {
                _visionClient.endOperationMode();
            } catch (IOException e) {
                getLogger().error("Failed to end operation mode", e);
            }
        }
    }

    public void onNewFramesPerSecondComputed(FPSCounter.FPSCountEvent event) {
        // The average is rounded to the nearest whole number, so 29.6 frames per second is shown
        // as 30.
        getView().updateFPSCount((int) Math.round(event.getAverageFps()));
    }
}
