/*
 * Wraps the scan code client calls used while choosing a barcode type: resetting server state,
 * creating a new barcode model, resetting an existing one and beginning an edit. No method returns
 * a result or throws. Communication failures go to the inherited logAndNotifyCommunicationError,
 * and server-side rejections are logged, turned into an error by the interpreter and sent to every
 * registered observer through onSelectCodeTypeFailed. Callers therefore learn of failures only
 * through observer callbacks.
 */
package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.google.inject.Inject;
import com.albevan.vision.barcodes.wizard.ScanCodeClient;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * SelectCodeType contains methods that use ScanCodeClient to communicate with server.
 * 
 * 
 * @see ScanCodeClient
 */
public class SelectCodeTypeService<TObserver extends SelectCodeTypeServiceObserver> extends
		VisionService<TObserver> {

	private final ScanCodeClient _scanCodeClient;
	/**
	 * The same interpreter is also passed to the base service; this copy is kept for translating
	 * server error codes in onSelectCodeTypeFailed.
	 */
	private final VisionServerErrorCodeInterpreter _errorCodeInterpreter;

	@Inject
	public SelectCodeTypeService(ScanCodeClient scanCodeClient, VisionServerErrorCodeInterpreter errorCodeInterpreter) {
		super(errorCodeInterpreter);
		_errorCodeInterpreter = errorCodeInterpreter;
		_scanCodeClient = scanCodeClient;
	}

	/**
	 * Only an IOException is caught here, and it is reported as a communication error.
	 */
	public void resetServerState() {
		try {
			_scanCodeClient.resetServerState();
		} catch (IOException exception) {
			logAndNotifyCommunicationError(exception);
		}
	}

	/**
	 * Used for a new model. beginCreateBarCode must run first; if it throws, the catch blocks
	 * below skip createBarCodeModel.
	 */
	public void createBarCodeModel(int barCodeType) {

		try {
			_scanCodeClient.beginCreateBarCode();
			_scanCodeClient.createBarCodeModel(barCodeType);
		} catch (IOException exception) {
			logAndNotifyCommunicationError(exception);
		} catch (URISyntaxException exception) {
			logAndNotifyCommunicationError(exception);
		} catch (VisionServerResponseException exception) {
			// The server answered with an error, so the response code is interpreted rather than
			// treated as a communication failure.
			onSelectCodeTypeFailed(exception.getMessage(), exception.getCode());
		}
	}

	/**
	 * Used when editing an existing model, so unlike createBarCodeModel there is no begin step
	 * before the request.
	 */
	public void resetBarCodeModel(int barCodeType) {
		try {
			_scanCodeClient.resetBarCodeModel(barCodeType);
		} catch (IOException exception) {
			logAndNotifyCommunicationError(exception);
		} catch (URISyntaxException exception) {
			logAndNotifyCommunicationError(exception);
		} catch (VisionServerResponseException exception) {
			onSelectCodeTypeFailed(exception.getMessage(), exception.getCode());
		}
	}

	/**
	 * Opens an edit session on the server; only an IOException is caught and reported as a
	 * communication error.
	 */
	public void beginEditModel() {
		try {
			_scanCodeClient.beginEditModel();
		} catch (IOException ex) {
			logAndNotifyCommunicationError(ex);
		}
	}

	/**
	 * Error occured while selecting code type. Returns error using observer class.
	 * 
	 * @param errorMessage
	 * @param errorCode
	 */
	private void onSelectCodeTypeFailed(String errorMessage, int errorCode) {
		logError(errorMessage, errorCode);
		VisionServerError error = _errorCodeInterpreter.interpretErrorCode(errorCode);
		notifySelectCodeFailed(error);
	}

	/**
	 * Notifies when code type select fails with given error.
	 * 
	 * @param error
	 */
	private void notifySelectCodeFailed(BaseError error) {
		// Each registered observer is told, so any observer that shows the error will show it
		// once.
		for (SelectCodeTypeServiceObserver observer : getObservers()) {
			observer.onSelectCodeTypeFailed(error);
		}
	}
}
