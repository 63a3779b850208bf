/*
 * Copies each field of CamLocateModelData to and from SerializableVisionModelData, and builds
 * CamLocateModelData from the legacy OldVisionModelDataImpl. Nested parts go to their own
 * converters: the vision context, calibration and teach method each have an assembler, and the
 * snapshot image goes through a Base64Serializer of ImageIcon. Poses are rebuilt as AlbevanPose
 * from number lists on load and flattened with toList on save. The legacy path has none of the
 * newer fields, so it fills some with empty lists or false, and leaves the checksum, distance and
 * acknowledgements as the CamLocateModelData constructor sets them.
 */
package com.albevan.vision.teaching.data.serialization;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.serialization.base64.Base64Serializer;
import com.albevan.vision.Utilities.Checksum;
import com.albevan.vision.calibration.data.serialization.CalibrationDataAssembler;
import com.albevan.vision.serialization.hack.OldVisionModelDataImpl;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class VisionModelDataAssembler {

    private final VisionContextLearningAssembler _visionContextLearningAssembler;
    private final CalibrationDataAssembler _calibrationDataAssembler;
    private final TeachMethodAssembler _teachMethodAssembler;
    private final Base64Serializer<ImageIcon> _base64Serializer;

    /**
     * Creates each collaborator directly with its no-arg constructor, for callers that do not use
     * injection.
     */
    public VisionModelDataAssembler() {

        this(new VisionContextLearningAssembler(),
                new CalibrationDataAssembler(),
                new TeachMethodAssembler(),
                new Base64Serializer());
    }

    /**
     * The Base64Serializer parameter is untyped and is assigned to the ImageIcon-typed field, so
     * the serializer given must handle ImageIcon snapshots.
     */
    public VisionModelDataAssembler(VisionContextLearningAssembler visionContextLearningAssembler,
                                    CalibrationDataAssembler calibrationDataAssembler,
                                    TeachMethodAssembler teachMethodAssembler,
                                    Base64Serializer base64Serializer) {

        _visionContextLearningAssembler = visionContextLearningAssembler;
        _calibrationDataAssembler = calibrationDataAssembler;
        _teachMethodAssembler = teachMethodAssembler;
        _base64Serializer = base64Serializer;
    }

    /**
     * Builds a fresh model from the holder; the vision context and both teaching frames are passed
     * straight to converters, so the holder must carry them.
     */
    public CamLocateModelData toVisionModelData(SerializableVisionModelData serializableVisionModelData) {

        CamLocateModelData camLocateModelData = new CamLocateModelData();

        camLocateModelData.setVisionContextLearning(_visionContextLearningAssembler.toVisionContextLearning(serializableVisionModelData.getVisionContext()));
        camLocateModelData.setCalibrationFeatureName(serializableVisionModelData.getCalibrationFeatureName());
        camLocateModelData.setFeatureTeachingReferenceFrame(new AlbevanPose(serializableVisionModelData.getFeatureTeachingReferenceFrame()));
        camLocateModelData.setObjectTeachingReferenceFrame(new AlbevanPose(serializableVisionModelData.getObjectTeachingReferenceFrame()));
        // Decodes the snapshot text back into an ImageIcon; the legacy path receives the image
        // object directly and needs no decoding.
        camLocateModelData.setModelSnapshot(_base64Serializer.deserialize(serializableVisionModelData.getSerializedModelSnapshot()));
        // Stored calibration goes into the legacy embedded calibration slot, which
        // CamLocateModelDataSerializer.deserialize then forwards to the vision context.
        camLocateModelData.setLegacyEmbeddedCalibration(_calibrationDataAssembler.toCalibrationData(serializableVisionModelData.getCalibrationData()));
        // May set null when the stored name matches no TeachMethodTypes value; the serializer then
        // replaces that null with AUTOMATIC.
        camLocateModelData.setTeachMethod(_teachMethodAssembler.toTeachMethod(serializableVisionModelData.getTeachMethod()));
        camLocateModelData.setParametricParameters(serializableVisionModelData.getParametricParameters());
        camLocateModelData.setApproachRetractPose(serializableVisionModelData.getApproachRetractPose());
        camLocateModelData.setTargetPickPose(serializableVisionModelData.getTargetPickPose());
        camLocateModelData.setIgnoreSnapshotPositionEnabled(serializableVisionModelData.isIgnoreSnapshotPosition());
        camLocateModelData.setAutomaticMoveEnabled(serializableVisionModelData.isAutomaticMove());
        camLocateModelData.setIgnoreRotationEnabled(serializableVisionModelData.getIgnoreRotation());
        // Wraps the raw long back into a Checksum; for example, a stored 0 becomes a Checksum
        // whose getValue is 0 on the next save.
        camLocateModelData.setCalibrationChecksum(new Checksum(serializableVisionModelData.getCalibrationChecksum()));
        camLocateModelData.setDistanceCameraWorkPlaneInCalibration(serializableVisionModelData.getDistanceCameraWorkPlaneInCalibration());
        camLocateModelData.setCalibrationChangedAcknowledged(serializableVisionModelData.isCalibrationChangedAcknowledged());
        camLocateModelData.setDistanceCameraWorkplaneChangedAcknowledged(serializableVisionModelData.isDistanceCameraWorkplaneChangedAcknowledged());
        camLocateModelData.setInvalidCalibrationAcknowledged(serializableVisionModelData.isInvalidCalibrationFoundAcknowledged());

        return camLocateModelData;
    }

    /**
     * The fields copied here mirror the JSON overload, but the sources are the legacy object's own
     * getters.
     */
    public CamLocateModelData toVisionModelData(OldVisionModelDataImpl oldVisionModelData) {

        CamLocateModelData camLocateModelData = new CamLocateModelData();

        camLocateModelData.setVisionContextLearning(_visionContextLearningAssembler.toVisionContextLearning(oldVisionModelData.getVisionContext()));
        // The legacy feature teaching name fills the calibration feature name.
        camLocateModelData.setCalibrationFeatureName(oldVisionModelData.getFeatureTeachingName());
        camLocateModelData.setFeatureTeachingReferenceFrame(new AlbevanPose(oldVisionModelData.getFeatureTeachingReferenceFrame()));
        camLocateModelData.setObjectTeachingReferenceFrame(new AlbevanPose(oldVisionModelData.getObjectTeachingReferenceFrame()));
        // The legacy object already holds the snapshot as an image, so it is set without Base64
        // decoding.
        camLocateModelData.setModelSnapshot(oldVisionModelData.getModelSnapshot());
        camLocateModelData.setLegacyEmbeddedCalibration(_calibrationDataAssembler.toCalibrationData(oldVisionModelData.getCalibrationData()));
        // Maps by the old object's class rather than by a name string.
        camLocateModelData.setTeachMethod(_teachMethodAssembler.toTeachMethod(oldVisionModelData.getTeachMethod()));
        camLocateModelData.setParametricParameters(oldVisionModelData.getParametricParameters());
        // Legacy data has no approach/retract or target pick poses and no snapshot-position,
        // automatic-move or ignore-rotation flags, so empty lists and false are set explicitly.
        camLocateModelData.setApproachRetractPose(new ArrayList<Double>());
        camLocateModelData.setTargetPickPose(new ArrayList<Double>());
        camLocateModelData.setIgnoreSnapshotPositionEnabled(false);
        camLocateModelData.setAutomaticMoveEnabled(false);
        camLocateModelData.setIgnoreRotationEnabled(false);

        return camLocateModelData;
    }

    /**
     * The model's vision context, both teaching frames, snapshot and calibration checksum are all
     * dereferenced or converted here, so each must be set before saving.
     */
    public SerializableVisionModelData toSerializableVisionModelData(CamLocateModelData camLocateModelData) {

        SerializableVisionModelData serializableVisionModelData = new SerializableVisionModelData();

        serializableVisionModelData.setVisionContext(_visionContextLearningAssembler.toSerializableVisionContextLearning(camLocateModelData.getVisionContext()));
        serializableVisionModelData.setCalibrationFeatureName(camLocateModelData.getCalibrationFeatureName());
        serializableVisionModelData.setFeatureTeachingReferenceFrame(camLocateModelData.getFeatureTeachingReferenceFrame().toList());
        serializableVisionModelData.setObjectTeachingReferenceFrame(camLocateModelData.getObjectTeachingReferenceFrame().toList());
        // Encodes the snapshot image as Base64 text, so it can sit in a JSON string field.
        serializableVisionModelData.setSerializedModelSnapshot(_base64Serializer.serialize(camLocateModelData.getModelSnapshot()));
        serializableVisionModelData.setCalibrationData(_calibrationDataAssembler.toSerializableCalibrationData(camLocateModelData.getLegacyEmbeddedCalibration()));
        // A null teach method is written as a holder with a null name, not as a missing holder.
        serializableVisionModelData.setTeachMethod(_teachMethodAssembler.toSerializableTeachMethod(camLocateModelData.getTeachMethod()));
        serializableVisionModelData.setParametricParameters(camLocateModelData.getParametricParameters());
        serializableVisionModelData.setApproachRetractPose(camLocateModelData.getApproachRetractPose());
        serializableVisionModelData.setTargetPickPose(camLocateModelData.getTargetPickPose());
        serializableVisionModelData.setIgnoreSnapshotPosition(camLocateModelData.isIgnoreSnapshotPositionEnabled());
        serializableVisionModelData.setAutomaticMove(camLocateModelData.isAutomaticMoveEnabled());
        serializableVisionModelData.setIgnoreRotation(camLocateModelData.isIgnoreRotationEnabled());
        // Only the checksum's long value is stored; toVisionModelData wraps it back in a Checksum.
        serializableVisionModelData.setCalibrationChecksum(camLocateModelData.getCalibrationChecksum().getValue());
        serializableVisionModelData.setDistanceCameraWorkPlaneInCalibration(camLocateModelData.getDistanceCameraWorkPlaneInCalibration());
        serializableVisionModelData.setCalibrationChangedAcknowledged(camLocateModelData.isCalibrationChangedAcknowledged());
        serializableVisionModelData.setDistanceCameraWorkplaneChangedAcknowledged(camLocateModelData.isDistanceCameraWorkplaneChangedAcknowledged());
        serializableVisionModelData.setInvalidCalibrationFoundAcknowledged(camLocateModelData.isInvalidCalibrationAcknowledged());

        return serializableVisionModelData;
    }

}
