/*
 * Binds a teaching model to a chosen calibration feature by writing the feature's pose as the
 * teaching reference frame, the calibration checksum and the calibration id into the model data.
 * The same call also repositions the shared snapshot position to the calibration's joint search
 * pose. It inherits the vision client and calibration provider from TeachingModelService and adds
 * the feature, storage and snapshot collaborators used only by this selection step.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.VisionContextLearning;
import com.albevan.vision.ur.FeatureUtils;
import com.ur.urcap.api.domain.feature.FeaturePoint;

public class TeachSelectCalibrationService extends TeachingModelService
{
	/**
	 * Injected once through the constructor and never reassigned, as all four fields are final.
	 */
	private final FeatureUtils _featureUtils;
	private final VisionServerStatusService _visionServerStatusService;
	private final TeachingSnapshotPositionRepository _teachingSnapshotPositionRepository;
	private final CalibrationStorage _calibrationStorage;

	/**
	 * Passes the client, error interpreter and calibration provider up to the base service and
	 * keeps the rest for calibration selection.
	 */
	@Inject
	public TeachSelectCalibrationService(TeachingVisionServerClient client, VisionServerStatusService visionServerStatusService, FeatureUtils featureUtils,
			VisionServerErrorCodeInterpreter errorCodeInterpreter, TeachingSnapshotPositionRepository teachingSnapshotPositionRepository,
			CamLocateCalibrationProvider camLocateCalibrationProvider, CalibrationStorage calibrationStorage)
	{
		super(client, errorCodeInterpreter, camLocateCalibrationProvider);
		_visionServerStatusService = visionServerStatusService;
		_featureUtils = featureUtils;
		_teachingSnapshotPositionRepository = teachingSnapshotPositionRepository;
		_calibrationStorage = calibrationStorage;
	}

	public VisionServerStatusService getVisionServerStatusService()
	{
		return _visionServerStatusService;
	}

	/**
	 * Returns the stored calibration so the caller can use it directly; modelData is mutated in
	 * place rather than copied.
	 */
	public CalibrationData updateModelDataFromCalibrationFeatureName(String calibrationFeatureName, CamLocateModelData modelData)
			throws CalibrationNotFoundException
	{
		// The name is written before the lookup, so it stays on modelData even when the exception
		// below is thrown.
		modelData.setCalibrationFeatureName(calibrationFeatureName);
		FeaturePoint featurePoint = _featureUtils.getDefinedFeaturePoint(calibrationFeatureName);
		// With no feature point defined under this name, nothing else is changed: the storage
		// lookup and the snapshot update are skipped.
		if (featurePoint == null)
		{
			throw new CalibrationNotFoundException();
		}
		AlbevanPose teachingReferenceFrame = new AlbevanPose(_featureUtils.getPose(featurePoint));
		modelData.setFeatureTeachingReferenceFrame(teachingReferenceFrame);

		CalibrationData calibration = _calibrationStorage.getByName(calibrationFeatureName);
		modelData.setCalibrationChecksum(calibration.getChecksum());
		// Both acknowledgement flags are reset to false whenever a calibration is selected, even
		// when it is the same one as before.
		modelData.setDistanceCameraWorkplaneChangedAcknowledged(false);
		modelData.setCalibrationChangedAcknowledged(false);

		// Side effect outside modelData: the shared snapshot repository now holds this
		// calibration's joint search pose.
		_teachingSnapshotPositionRepository.setSnapshotPosition(calibration.getSearchPoseJoint());

		VisionContextLearning objectModel = modelData.getVisionContext();
		// Without a vision context, the calibration id is not recorded and any legacy embedded
		// calibration is left in place.
		if (objectModel != null)
		{
			objectModel.setCalibrationName(calibration.getCalibrationId());
			// Once the context names a stored calibration by id, the legacy embedded copy is
			// cleared.
			if (modelData.hasLegacyEmbeddedCalibration())
			{
				modelData.setLegacyEmbeddedCalibration(null);
			}
		}
		return calibration;
	}
}
