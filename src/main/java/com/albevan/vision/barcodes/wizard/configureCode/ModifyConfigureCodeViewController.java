/*
 * Reuses the configure step to edit an existing code. On activation it asks the service to begin
 * editing and, when flagged, first streams the stored model into the vision server, showing the
 * view as loading until the stream reports back. Accepting hands the data to the delegate as a
 * modification, and a failed stream shows an error and notifies the delegate. No previous button
 * is offered.
 */
package com.albevan.vision.barcodes.wizard.configureCode;

import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.streamer.ScanCodeVisionDataStreamer;
import com.albevan.vision.barcodes.wizard.delegate.ConfigureCodeActionDelegate;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.ScanCodeError;
import com.albevan.vision.gui.image.controller.ImageViewController;

import javax.inject.Inject;

public class ModifyConfigureCodeViewController extends ConfigureCodeViewController
    implements ModelStreamInObserver
{
    private final ScanCodeVisionDataStreamer _visionDataStreamer;
    private final ConfigureCodeActionDelegate _actionDelegate;

    /**
     * Consumed on activation, so a later reactivation streams again only if set again.
     */
    private boolean _mustStreamModel = false;

    @Inject
    public ModifyConfigureCodeViewController(ConfigureCodeService serverService,
        ImageViewController imageViewController,
        ConfigureCodeActionDelegate configureCodeActionDelegate,
        URScriptAlignCameraProgram alignProgram,
        DashboardClientService dashboardClientService,
        ScanCodeVisionDataStreamer visionDataStreamer,
        RobotPositionSupervisor robotPositionSupervisor)
    {
        super(serverService,
              imageViewController,
              configureCodeActionDelegate,
              alignProgram,
              dashboardClientService,
              robotPositionSupervisor);
        _visionDataStreamer = visionDataStreamer;
        _actionDelegate = configureCodeActionDelegate;
    }

    @Override
    public void onActivated()
    {
        // Runs on every activation, before any stream-in and before the base class starts
        // monitoring.
        prepareVisionServerState();

        if (_mustStreamModel) {
            _mustStreamModel = false;
            displayViewAsLoading(true);
            // Observer is added before the stream starts so its result reaches this controller;
            // onDeactivated removes it.
            _visionDataStreamer.addObserver(this);
            _visionDataStreamer.streamInModel(getModelData());
        }

        super.onActivated();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        // Also runs when no stream was started during this activation.
        _visionDataStreamer.removeObserver(this);
    }

    @Override
    protected void onSaveFinishButtonPressed()
    {
        if (saveVisionContextToModel()) {
            _actionDelegate.onScanCodeModified(getModelData());
        }
    }

    @Override
    public void onStreamInModelSuccess()
    {
        displayViewAsLoading(false);
    }

    @Override
    public void onStreamInModelFailed(BaseError error)
    {
        // Shows the fixed stream-in error rather than the error passed in, then leaves it to the
        // delegate to handle the failed modification.
        onVisionServerError(ScanCodeError.STREAM_IN_MODEL_FAILED);
        displayViewAsLoading(false);
        _actionDelegate.onStreamingModelForModificationError();
    }

    /**
     * Takes effect only if called before onActivated.
     */
    public void setMustStreamModel(boolean mustStreamModel)
    {
        _mustStreamModel = mustStreamModel;
    }

    private void prepareVisionServerState()
    {
        this.getService().beginEditModel();
    }

    @Override
    public boolean shouldDisplayPreviousButton()
    {
        return false;
    }
}
