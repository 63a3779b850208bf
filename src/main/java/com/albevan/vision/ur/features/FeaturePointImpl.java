/*
 * Feature point with a fixed name and a PoseImpl pose set when it is built. Every status query
 * answers true, so instances always pass flag-based filters such as the defined-and-variable check
 * in FeatureCache.
 */
package com.albevan.vision.ur.features;

import com.albevan.robot.core.AlbevanPose;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.value.Pose;

public class FeaturePointImpl implements FeaturePoint {

    private final String _name;
    private PoseImpl _pose;

    /**
     * Starts at AlbevanPose.zero().
     */
    public FeaturePointImpl(String name) {
        _name = name;
        _pose = new PoseImpl(AlbevanPose.zero());
    }

    /**
     * The pose is kept as given. A null pose is not rejected, and getPose would then return null.
     */
    public FeaturePointImpl(String name, PoseImpl pose) {
        _name = name;
        _pose = pose;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public boolean isDefined() {
        // Always true, which together with isVariable lets these points survive
        // FeatureCache.getDefinedFeaturePoints.
        return true;
    }

    @Override
    public boolean isVariable() {
        return true;
    }

    public boolean isJoggable() {
        return true;
    }

    @Override
    public Pose getPose() {
        return _pose;
    }

    public boolean isResolvable() {
        return true;
    }

    @Override
    public String toString() {
        // Returns only the name, so lists and logs show the bare name.
        return _name;
    }
}
