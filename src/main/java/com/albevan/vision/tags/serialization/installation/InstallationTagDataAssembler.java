/*
 * Maps installation tag data in both directions between the runtime InstallationTagData and the
 * flat SerializableInstallationTagData used for storage. Poses travel as lists of doubles and are
 * rebuilt as AlbevanPose objects. The thumbnail goes through the injected Base64 serializer, and
 * the server context goes through TagDataServerContextAssembler. Names, thumbnail, context,
 * feature pose and offset feature pose are copied unconditionally. The snapshot and last-tag poses
 * are optional and copied only when present, so a null on one side stays unset on the other.
 */
package com.albevan.vision.tags.serialization.installation;

import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.serialization.base64.Base64Serializer;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.serialization.TagDataServerContextAssembler;

import java.util.List;

import javax.swing.ImageIcon;

public class InstallationTagDataAssembler {
    private final Base64Serializer<ImageIcon> _base64Serializer;
    private final TagDataServerContextAssembler _tagDataServerContextAssembler;

    @Inject
    public InstallationTagDataAssembler(final Base64Serializer<ImageIcon> base64Serializer, final TagDataServerContextAssembler tagDataServerContextAssembler) {
        _base64Serializer = base64Serializer;
        _tagDataServerContextAssembler = tagDataServerContextAssembler;
    }

    /**
     * Rebuilds runtime tag data from its stored form, and the offset feature pose falls back to
     * the feature pose when none was saved. A missing teaching joint position does not stop the
     * load: an error message is shown and the far snapshot joint position stays unset. The other
     * optional poses are left unset without any message.
     */
    public InstallationTagData toTagData(SerializableInstallationTagData serializableInstallationTagData) {
    	InstallationTagData tagData = new InstallationTagData();
        tagData.setFeatureName(serializableInstallationTagData.getFeatureName());
        tagData.setMainCalibrationFeatureName(serializableInstallationTagData.getMainCalibrationFeatureName());
        // Base64 text from the thumbnail getter is decoded to an ImageIcon, and
        // toSerializableTagData writes it back to the same field through setIcon.
        tagData.setThumbnail(_base64Serializer.deserialize(serializableInstallationTagData.getThumbnail()));
        tagData.setServerContext(_tagDataServerContextAssembler.toServerContext(serializableInstallationTagData.getTagDataServerContext()));

        tagData.setFeaturePose(new AlbevanPose(serializableInstallationTagData.getFeaturePose()));
        tagData.setLastOffsetFeaturePose(getSavedOffsetFeaturePoseOrDefault(serializableInstallationTagData));

        tagData.setLastFindSuccessful(serializableInstallationTagData.isLastFindSuccessful());

        // A tag saved without its snapshot joint position is reported to the user
        List<Double> tagTeachingJointPosition = serializableInstallationTagData.getTagTeachingJointPosition();
        if(tagTeachingJointPosition != null) {
            tagData.setFarSnapshotJointPosition(new AlbevanPose(tagTeachingJointPosition));
        }
        else {
            // The feature name tells the user which tag is affected, so this relies on the feature
            // name having been set at the top of the method.
            ErrorUtils.showMessageWithAdditionalText(VisualOffsetError.TMP_BAD_DEV_TAG, tagData.getFeatureName());
        }
        List<Double> closeSnapshotOffsetFromTag = serializableInstallationTagData.getCloseSnapshotOffsetFromTag();
        if (closeSnapshotOffsetFromTag != null)
        {
            tagData.setCloseSnapshotOffsetFromTag(new AlbevanPose(closeSnapshotOffsetFromTag));
        }
        List<Double> lastCloseSnapshotJointPosition = serializableInstallationTagData.getLastCloseSnapshotJointPosition();
        if (lastCloseSnapshotJointPosition != null) {
        	tagData.setLastCloseSnapshotJointPosition(new AlbevanPose(lastCloseSnapshotJointPosition));
        }
        List<Double> lastFarTagPose = serializableInstallationTagData.getLastFarTagPose();
        if (lastFarTagPose != null) {
        	tagData.setLastFarTagPose(new AlbevanPose(lastFarTagPose));
        }
        List<Double> lastCloseTagPose = serializableInstallationTagData.getLastCloseTagPose();
        if (lastCloseTagPose != null) {
            tagData.setLastCloseTagPose(new AlbevanPose(lastCloseTagPose));
        }
        return tagData;
    }

    /**
     * Produces the stored form. The feature pose and last offset feature pose are converted with
     * toList() without a null check, so both must be set on tagData before saving. The optional
     * poses are written only when non-null, and otherwise their stored lists stay null, which
     * toTagData treats as absent.
     */
    public SerializableInstallationTagData toSerializableTagData(InstallationTagData tagData) {
        SerializableInstallationTagData serializableInstallationTagData = new SerializableInstallationTagData();
        serializableInstallationTagData.setFeatureName(tagData.getFeatureName());
        serializableInstallationTagData.setMainCalibrationFeatureName(tagData.getMainCalibrationFeatureName());

        // The stored thumbnail field is written through setIcon and read back through
        // getThumbnail.
        serializableInstallationTagData.setIcon(_base64Serializer.serialize(tagData.getThumbnail()));
        serializableInstallationTagData.setServerContext(_tagDataServerContextAssembler.toSerializableServerContext(tagData.getServerContext()));

        serializableInstallationTagData.setFeaturePose(tagData.getFeaturePose().toList());
        // Always written, so data saved here never takes the feature-pose fallback in
        // getSavedOffsetFeaturePoseOrDefault.
        serializableInstallationTagData.setOffsetFeaturePose(tagData.getLastOffsetFeaturePose().toList());

        serializableInstallationTagData.setLastFindSuccessful(tagData.isLastFindSuccessful());

        AlbevanPose farSnapshotPosition = tagData.getFarSnapshotJointPosition();
        if (farSnapshotPosition != null) {
            // Stored under the teaching joint position name, and toTagData reads it back into the
            // far snapshot joint position.
            serializableInstallationTagData.setTagTeachingJointPosition(farSnapshotPosition.toList());
        }
        AlbevanPose closeSnapshotOffsetFromTag = tagData.getCloseSnapshotOffsetFromTag();
        if (closeSnapshotOffsetFromTag != null)
        {
            serializableInstallationTagData.setCloseSnapshotOffsetFromTag(closeSnapshotOffsetFromTag.toList());
        }
        AlbevanPose lastCloseSnapshotJointPosition = tagData.getLastCloseSnapshotJointPosition();
        if (lastCloseSnapshotJointPosition != null) {
        	serializableInstallationTagData.setLastCloseSnapshotJointPosition(lastCloseSnapshotJointPosition.toList());
        }
        AlbevanPose lastFarTagPose = tagData.getLastFarTagPose();
        if (lastFarTagPose != null) {
        	serializableInstallationTagData.setLastFarTagPose(lastFarTagPose.toList());
        }
        AlbevanPose lastCloseTagPose = tagData.getLastCloseTagPose();
        if (lastCloseTagPose != null) {
            serializableInstallationTagData.setLastCloseTagPose(lastCloseTagPose.toList());
        }
        return serializableInstallationTagData;
    }

    /**
     * Returns the saved offset feature pose, or a pose built from the feature pose list when the
     * stored offset list is null. The fallback is a separate AlbevanPose instance from the feature
     * pose that toTagData sets.
     */
    private AlbevanPose getSavedOffsetFeaturePoseOrDefault(SerializableInstallationTagData serializableInstallationTagData) {
        List<Double> savedOffsetFeaturePose = serializableInstallationTagData.getOffsetFeaturePose();
        List<Double> defaultOffsetFeaturePose = serializableInstallationTagData.getFeaturePose();
        return savedOffsetFeaturePose != null
                ? new AlbevanPose(savedOffsetFeaturePose)
                : new AlbevanPose(defaultOffsetFeaturePose);
    }
}
