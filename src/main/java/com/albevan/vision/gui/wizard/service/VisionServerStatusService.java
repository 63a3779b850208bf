/*
 * Queries the vision server for its state, liveness, camera id and barcode license, and can reset
 * its state. getServerStatus is asynchronous with retries: every failure goes to
 * notifyServerStatusFailed, which sleeps and calls getServerStatus again with one fewer retry
 * while retries remain, and otherwise logs and notifies observers. The retry count and delay live
 * in fields that these two methods share. The other methods are blocking and turn communication
 * failures into false, or let them propagate in getCameraUniqueID.
 */
package com.albevan.vision.gui.wizard.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.client.VisionServerStatusClient;
import com.albevan.vision.client.model.response.GetBarCodeLicenseResponse;
import com.albevan.vision.client.model.response.HelloResponse;
import com.albevan.vision.client.model.response.VisionServerStatus;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.observer.VisionServerStatusServiceObserver;

import java.io.IOException;
import java.net.URISyntaxException;

public class VisionServerStatusService extends VisionService<VisionServerStatusServiceObserver> {

    private final VisionServerStatusClient _visionServerStatusClient;
    /**
     * Both are overwritten by every getServerStatus call, including the calls the retry path
     * makes, and are read by notifyServerStatusFailed.
     */
    private int _retryCount;
    private int _retryDelay;

    @Inject
    public VisionServerStatusService(VisionServerStatusClient visionServerStatusClient,
                                     VisionServerErrorCodeInterpreter errorCodeInterpreter){

        super(errorCodeInterpreter);

        _visionServerStatusClient = visionServerStatusClient;
    }


    /**
     * Example: getServerStatus(2, 500) failing each time sends three requests with two 500 ms
     * sleeps between them, then logs once and notifies observers once. A URISyntaxException while
     * sending takes the same retry path as a failed response.
     */
    public void getServerStatus(int retryCount, int retryDelay) {

        _retryDelay = retryDelay;
        _retryCount = retryCount;

        try {
            _visionServerStatusClient.getServerStatus(
                    new FutureCallback<VisionServerStatus>() {

                        @Override
                        public void onSuccess(VisionServerStatus visionServerStatus) {
                            notifyServerStateReceived(visionServerStatus.getState());
                        }


                        @Override
                        public void onFailure(Throwable throwable) {
                            notifyServerStatusFailed(throwable.getMessage(),
                                                     CommonError.UNABLE_TO_SEND_REQUEST);
                        }
                    });
        } catch (URISyntaxException ex) {
            notifyServerStatusFailed(ex.getMessage(),
                    CommonError.UNABLE_TO_SEND_REQUEST);
        }
    }

    /**
     * True whenever sendHello returns without an exception; the response content is ignored.
     */
    public boolean isServerStarted()
    {
        try {
            _visionServerStatusClient.sendHello();
            return true;
        } catch (IOException e) {
            return false;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Throws CameraConnectionException when the server reports the placeholder id text; IO and URI
     * errors propagate to the caller instead of being logged here.
     */
    public String getCameraUniqueID() throws IOException, URISyntaxException, CameraConnectionException {

        HelloResponse response = _visionServerStatusClient.sendHello();

        if(response.getUniqueCameraID().equals("Unknown unique camera ID"))
            throw new CameraConnectionException();

        return response.getUniqueCameraID();
    }

    /**
     * False means either no license or a communication failure, which is logged and reported to
     * observers.
     */
    public boolean isScanCodeLicensePresent() {
        boolean isScanCodeLicensePresent = false;
        try {
            GetBarCodeLicenseResponse response = _visionServerStatusClient.getBarCodeLicense();
            isScanCodeLicensePresent = response.isLicensePresent();

        } catch (URISyntaxException e) {
            logAndNotifyCommunicationError(e);
        } catch (IOException e) {
            logAndNotifyCommunicationError(e);
        }
        return isScanCodeLicensePresent;
    }

    /**
     * Returns the client's result, or false after a caught communication error.
     */
    public boolean resetServerState() {
        boolean succeeded = false;

        try {
            succeeded = _visionServerStatusClient.resetServerState();

        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
        return succeeded;

    }

    protected void notifyServerStateReceived(String serverState) {
        for (VisionServerStatusServiceObserver observer : getObservers()) {
            observer.onServerStatusReceived(serverState);
        }
    }

    /**
     * While retries remain, the sleep runs on the thread that reported the failure (the callback's
     * thread, or the caller's thread for a URISyntaxException). Only the last failure's message is
     * logged; earlier ones are dropped.
     */
    protected void notifyServerStatusFailed(String message, BaseError error) {
        if(_retryCount > 0) {
            sleep(_retryDelay);

            getServerStatus(_retryCount - 1, _retryDelay);
        } else {
            logError(message);

            for (VisionServerStatusServiceObserver observer : _observers) {
                observer.onServerStatusFailed(error);
            }
        }
    }
}
