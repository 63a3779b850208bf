/*
 * Binds a view to a service and turns the service's error callbacks into popups. The controller
 * registers itself as an observer when activated and unregisters when deactivated, so only active
 * controllers receive errors. Each error callback first ends the loading state through
 * displayViewAsLoading, which does nothing here and exists for subclasses to override, then shows
 * the error on the Swing event thread.
 */
package com.albevan.vision.base;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Should it be used by any View to handle error or transitional state of the View.
 */
public class ServiceViewController<TView extends AlbevanPanel, TService extends BaseService> extends ViewController<TView> implements BaseServiceObserver {
    private final Logger _logger = LoggerFactory.getLogger(getClass().getName());
    private final TService _service;

    protected ServiceViewController(TView view, TService baseService) {
        super(view);

        _service = baseService;
    }

    @Override
    public void onActivated() {
        _service.addObserver(this);
    }

    @Override
    public void onDeactivated() {
        _service.removeObserver(this);
    }

    protected TService getService() {
        return _service;
    }

    @Override
    public void onCommunicationError(BaseError error) {
        displayViewAsLoading(false);
        showError(error);
    }

    /**
     * Only URCap errors are also written to the log before the popup.
     */
    @Override
    public void onURCapError(BaseError error) {
        displayViewAsLoading(false);
        logError(error);
        showError(error);
    }

    @Override
    public void onVisionServerError(BaseError error) {
        displayViewAsLoading(false);
        showError(error);
    }

    public void onCommunicationError() {
        onCommunicationError(CommonError.UNABLE_TO_SEND_REQUEST);
    }

    public void displayViewAsLoading(boolean isLoading) {
    }

    /**
     * invokeLater lets service threads report errors; the popup appears later on the event
     * dispatch thread, after this method has returned.
     */
    public void showError(final BaseError error) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ErrorUtils.showMessage(error);
            }
        });
    }

    public void showWarning(final BaseError warning) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ErrorUtils.showWarningMessage(warning);
            }
        });
    }


    /**
     * Unlike the other two, this runs ErrorUtils directly on the calling thread and returns its
     * result, so the caller gets the option the user picked.
     */
    public VisionPopupOption showWarningWithOptions(final BaseError warning, VisionPopupOption firstOption, VisionPopupOption secondOption) {
        return ErrorUtils.showWarningMessage(warning, firstOption, secondOption);
    }


    protected Logger getLogger() {
        return _logger;
    }

    private void logError(BaseError error) {
        String errorCode = error.getErrorMessage().getDisplayCode();
        String errorMessage = error.getErrorMessage().getText();

        // The new Throwable makes the logger print the stack at this point, showing which path
        // reported the error.
        _logger.error(String.format("Error %s : %s", errorCode, errorMessage), new Throwable());
    }

}
