/*
 * Copies the feature name and the applied-everywhere flag in both directions between
 * ApplyVisualOffsetData and its serializable form. The assembler holds no state, so its empty
 * constructor carries the Guice injection marker.
 */
package com.albevan.vision.tags.serialization.program.apply;

import com.google.inject.Inject;
import com.albevan.vision.tags.ApplyVisualOffsetData;

public class ApplyVisualOffsetProgramDataAssembler {
    @Inject
    public ApplyVisualOffsetProgramDataAssembler() {}

    /**
     * Builds a new runtime object on each call and copies the name reference as is, so an unset
     * name stays null.
     */
    public ApplyVisualOffsetData toApplyVisualOffsetProgramData(SerializableApplyVisualOffsetProgramData serializableApplyVisualOffsetProgramData) {
        final ApplyVisualOffsetData applyVisualOffsetData = new ApplyVisualOffsetData();
        applyVisualOffsetData.setFeatureName(serializableApplyVisualOffsetProgramData.getFeatureName());
        applyVisualOffsetData.setAppliedEverywhere(serializableApplyVisualOffsetProgramData.isAppliedEverywhere());
        return applyVisualOffsetData;
    }

    public SerializableApplyVisualOffsetProgramData toSerializableApplyVisualOffsetProgramData(ApplyVisualOffsetData applyVisualOffsetData) {
        final SerializableApplyVisualOffsetProgramData serializableApplyVisualOffsetProgramData = new SerializableApplyVisualOffsetProgramData();
        serializableApplyVisualOffsetProgramData.setFeatureName(applyVisualOffsetData.getFeatureName());
        serializableApplyVisualOffsetProgramData.setAppliedEverywhere(applyVisualOffsetData.isAppliedEverywhere());
        return serializableApplyVisualOffsetProgramData;
    }
}
