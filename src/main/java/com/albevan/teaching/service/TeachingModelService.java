/*
 * Forwards teaching-model commands (reject, begin edit, begin create) to the teaching vision
 * server client. Communication and server failures are not propagated; instead they go through the
 * VisionService logging and notification helpers. beginCreateModel first resolves the program
 * calibration through the provider, then starts creation with that calibration's vision context
 * and Cartesian search pose. Only after that does it attach a new VisionContextLearning to the
 * model data. The observer type parameter lets each subclass fix its own callback interface.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.VisionContextLearning;

import java.io.IOException;
import java.net.URISyntaxException;

public class TeachingModelService<TObserver extends VisionServiceObserver> extends VisionService<TObserver>
{
	private final TeachingVisionServerClient _teachingVisionServerClient;
	private final CamLocateCalibrationProvider _camLocateCalibrationProvider;

	@Inject
	public TeachingModelService(TeachingVisionServerClient teachingVisionServerClient,
			VisionServerErrorCodeInterpreter errorCodeInterpreter,
			CamLocateCalibrationProvider camLocateCalibrationProvider)
	{
		super(errorCodeInterpreter);
		_teachingVisionServerClient = teachingVisionServerClient;
		_camLocateCalibrationProvider = camLocateCalibrationProvider;
	}

	/**
	 * Only IOException is caught; the method returns nothing, so callers learn of failure only
	 * through observer notification.
	 */
	public void rejectModel()
	{
		try
		{
			_teachingVisionServerClient.rejectModel();
		}
		catch (IOException ex)
		{
			logAndNotifyCommunicationError(ex);
		}
	}

	public void beginEditModel()
	{
		try
		{
			_teachingVisionServerClient.beginEditModel();
		}
		catch (IOException ex)
		{
			logAndNotifyCommunicationError(ex);
		}
	}

	/**
	 * Always returns the same instance it was given; a learning context is attached only if the
	 * server call succeeds.
	 */
	public CamLocateModelData beginCreateModel(CamLocateModelData camLocateModelData)
	{
		try
		{
			CalibrationData calibration = null;
			try
			{
				calibration = _camLocateCalibrationProvider.getProgramCalibration(camLocateModelData);
			}
			catch (CalibrationNotFoundException exception)
			{
				// A missing calibration is only logged, not passed to observers, and the server is
				// never contacted.
				getLogger().error(exception.getMessage(), exception);
				return camLocateModelData;
			}
			// If this call throws, the lines below are skipped and no learning context is
			// attached.
			_teachingVisionServerClient.beginCreateModel(calibration.getVisionContext(), calibration.getSearchPoseCartesian());
			VisionContextLearning visionContextLearning = new VisionContextLearning();
			// The learning context takes its calibration name from the vision context, not from
			// the calibration feature name.
			visionContextLearning.setCalibrationName(calibration.getVisionContext().getName());
			camLocateModelData.setVisionContextLearning(visionContextLearning);
		}
		catch (IOException ex)
		{
			logAndNotifyCommunicationError(ex);
		}
		catch (URISyntaxException ex)
		{
			logAndNotifyCommunicationError(ex);
		}
		catch (VisionServerResponseException ex)
		{
			// Error responses from the server take a separate path from transport and URI
			// failures.
			logAndNotifyVisionServerError(ex);
		}
		return camLocateModelData;
	}

	/**
	 * Lets subclasses issue further server commands over the same client instance.
	 */
	protected TeachingVisionServerClient getTeachingVisionServerClient()
	{
		return _teachingVisionServerClient;
	}
}
