package com.albevan.vision.urcap.impl.LoopNode;

/**
 * Setters that must be called before script generation, because the contribution keeps these
 * values only in fields.
 */
public interface VisionLocateLoopProgramNodeInterface
{
    void setFeatureName(String name);

    void setContributionId(int contributionId);

    void setIsIgnoreRotation(boolean ignoreRotation);

    /**
     * Checks whether or not the use of object one at a time in the loop is activated or not.
     *
     * @return true if the object one at a time feature is enabled, false otherwise.
     */
    boolean isOneAtATime();


    /**
     * Both values are script pose expressions, written unchanged through ScriptWriter.assign.
     */
    void setObjectTeachingLocation(String objectTeachingLocation);

    void setFeatureTeachingLocation(String featureTeachingLocation);
}
