/*
 * Wraps the scan-code client calls used while configuring a code and turns every outcome into
 * observer notifications instead of thrown exceptions. scanCode is asynchronous: on a successful
 * response the client's callback delivers the list of matches. On an unsuccessful response the
 * numeric code is interpreted into a VisionServerError for onScanCodeFailed. Transport failures go
 * through the inherited communication-error path. streamOutContext and beginEditModel run
 * synchronously and report failures through that same path.
 */
package com.albevan.vision.barcodes.wizard.configureCode;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.barcodes.data.context.ScanCodeServerContext;
import com.albevan.vision.barcodes.data.model.ScanCodeModel;
import com.albevan.vision.barcodes.data.model.ScanCodeResponse;
import com.albevan.vision.barcodes.wizard.ScanCodeClient;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

/**
 * The observer type parameter lets a subclass require a narrower observer than
 * ConfigureCodeServiceObserver.
 */
public class ConfigureCodeService<TObserver extends ConfigureCodeServiceObserver> extends VisionService<TObserver> {

    private final ScanCodeClient _scanCodeClient;
    private final VisionServerErrorCodeInterpreter _errorCodeInterpreter;

    @Inject
    public ConfigureCodeService(ScanCodeClient ScanCodeClient, VisionServerErrorCodeInterpreter errorCodeInterpreter) {
        super(errorCodeInterpreter);
        _errorCodeInterpreter = errorCodeInterpreter;
        _scanCodeClient = ScanCodeClient;
    }

    /**
     * Returns before the result is known; observers are notified later from the callback.
     */
    public void scanCode() {

        try {
            _scanCodeClient.locateBarCode(new FutureCallback<ScanCodeResponse>() {
                @Override
                public void onSuccess(ScanCodeResponse response) {
                    // The response's own success flag, not the callback route, decides between
                    // delivering matches and reporting an error code.
                    if (response.isSuccessful()) {
                        notifyCodeScanned(response.getMatches());
                    } else {
                        onScanCodeFailed(response.getErrorMessage(), response.getCode());
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    logAndNotifyCommunicationError(throwable);
                }
            });
        } catch (URISyntaxException e) {
            logAndNotifyCommunicationError(e);
        }
    }

    /**
     * On IOException or URISyntaxException, observers are notified and null is returned instead
     * of throwing.
     */
    public ScanCodeServerContext streamOutContext() {
        // Stays null when either exception is caught, so callers must check it.
        ScanCodeServerContext context = null;
        try {
            context = _scanCodeClient.streamOutBarcode();
        } catch (IOException e) {
            logAndNotifyCommunicationError(e);
        } catch (URISyntaxException e) {
            logAndNotifyCommunicationError(e);
        }
        return context;
    }

    private void notifyScanCodeFailed(BaseError error) {
        for (ConfigureCodeServiceObserver observer : getObservers()) {
            observer.onScanCodeFailed(error);
        }
    }

    private void notifyCodeScanned(List<ScanCodeModel> ScanCodeResults) {
        for (ConfigureCodeServiceObserver observer : getObservers()) {
            observer.onCodeScanned(ScanCodeResults);
        }
    }

    private void onScanCodeFailed(String message, int code) {
        // The raw server message and code are logged before the code is mapped to an error for
        // observers.
        logError(message, code);

        VisionServerError error = _errorCodeInterpreter.interpretErrorCode(code);
        notifyScanCodeFailed(error);
    }

    /**
     * Returns nothing, so a failed IOException is visible to callers only through observer
     * notifications.
     */
    public void beginEditModel() {
        try {
            _scanCodeClient.beginEditModel();
        } catch (IOException e) {
            logAndNotifyCommunicationError(e);
        }
    }
}
