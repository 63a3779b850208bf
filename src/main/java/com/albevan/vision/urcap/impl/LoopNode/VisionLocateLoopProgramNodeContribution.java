package com.albevan.vision.urcap.impl.LoopNode;

import com.albevan.ur.Program;
import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import javax.inject.Inject;

/**
 * Writes the script that walks through located objects. Only the one-at-a-time flag is kept in the
 * data model. Every other setting lives in fields filled through the interface setters.
 */
public class VisionLocateLoopProgramNodeContribution implements ProgramNodeContribution,
        VisionLocateLoopProgramNodeInterface, VisionLocateLoopDataModelManager
{
    /**
     * Data model key. Renaming it loses the setting saved in existing programs. A missing key
     * reads as false, which means all objects are processed.
     */
    private static final String KEY_ONE_AT_A_TIME = "OAAT";

    private final VisionLocateLoopProgramNodeViewController _nodeViewController;
    private final DataModel _dataModel;
    private final ProgramAPI _programApi;

    /**
     * These fields are not persisted. If the setters are not called before generateScript, the
     * script is written with null, 0 or false.
     */
    private String _featureName;
    private int _contributionId;
    private boolean _isIgnoreRotation;
    private String _objectTeachingLocation;
    private String _featureTeachingLocation;


    @Inject
    public VisionLocateLoopProgramNodeContribution(VisionLocateLoopProgramNodeViewController nodeViewController, @Program DataModel dataModel, ProgramAPI programApi)
    {
        _nodeViewController = nodeViewController;
        _dataModel = dataModel;
        _programApi = programApi;
    }

    public void openView()
    {
        // The manager is set again on every open, so the controller always edits the node whose
        // view is showing.
        _nodeViewController.setDataModelManager(this);
        _nodeViewController.onActivated();
    }

    public void closeView()
    {
        _nodeViewController.onDeactivated();
    }

    /**
     * The title follows the stored mode, so it changes whenever setAsOneAtATime changes the flag.
     */
    public String getTitle()
    {
        if(isOneAtATime())
        {
            return VisionI18nManager.translate("ProgramNode.Loop.OneAtATime.Label");
        }
        return VisionI18nManager.translate("ProgramNode.Loop.Label");
    }

    public boolean isDefined()
    {
        return true;
    }

    @Override
    public void setFeatureName(String name)
    {
        _featureName = name;
    }

    @Override
    public void setContributionId(int contributionId)
    {
        _contributionId = contributionId;
    }

    @Override
    public void setIsIgnoreRotation(boolean ignoreRotation)
    {
        _isIgnoreRotation = ignoreRotation;
    }

    @Override
    public boolean isOneAtATime()
    {
        return _dataModel.get(KEY_ONE_AT_A_TIME, false);
    }

    @Override
    public void setObjectTeachingLocation(String objectTeachLocation)
    {
        _objectTeachingLocation = objectTeachLocation;
    }

    @Override
    public void setFeatureTeachingLocation(String featureTeachLocation)
    {
        _featureTeachingLocation = featureTeachLocation;
    }

    // Script generation
    public void generateScript(ScriptWriter writer)
    {
        if(isOneAtATime())
        {
            // Special case for one at a time. We need to add a condition to know if another capture is needed or wether to used the current object location.
            processNextObject(writer, _contributionId, _featureName, _isIgnoreRotation, _objectTeachingLocation, _featureTeachingLocation);
        }
        else
        {
            // All locations are desired. The while condition already validates if another capture is needed.
            processAllObjects(writer, _contributionId, _featureName, _isIgnoreRotation, _objectTeachingLocation, _featureTeachingLocation);
        }
    }

    /**
     * Sets wether the locate loop node should be used one at a time in the loop.
     *
     * @param isOneAtATime true if the node should process object by object
     */
    public void setAsOneAtATime(boolean isOneAtATime)
    {
        // The data model write happens inside recordChanges, so the change can be undone and
        // redone.
        UndoableChanges undoableChanges = new UndoableChanges()
        {
            @Override
            public void executeChanges()
            {
                _dataModel.set(KEY_ONE_AT_A_TIME, isOneAtATime);
            }
        };


        _programApi.getUndoRedoManager().recordChanges(undoableChanges);
    }

    /**
     * Generates the code to process the next locate loop object in the loop.
     *
     * @param writer                  The ScriptWriter object that the generated code should be written to.
     * @param contributionId          The ID of the Locate image job.
     * @param featureName             The name of the feature to define that will be used in the script.
     * @param isIgnoreRotation        True to ignore the object rotation.
     * @param objectTeachingLocation  The location object where the reference object feature was teached.
     * @param featureTeachingLocation The destination object of the reference feature in the reference object.
     */
    private void processNextObject(ScriptWriter writer,
                                   int contributionId,
                                   String featureName,
                                   boolean isIgnoreRotation,
                                   String objectTeachingLocation,
                                   String featureTeachingLocation)
    {
        // The teaching locations are script expressions inserted as-is. They are reassigned on
        // every pass through this code.
        writer.assign("object_teaching_location_" + contributionId, objectTeachingLocation);
        writer.assign("feature_teaching_location_" + contributionId, featureTeachingLocation);

        // Only process an object when no new capture is needed.
        writer.ifCondition("not cam_locate_monitor.isCaptureNeeded(\"" + contributionId + "\")");
        {
            // The if runs at most one object for each pass of the enclosing program.
            // processAllObjects uses a while loop to consume every object instead.
            processObject(writer, contributionId, featureName, isIgnoreRotation);

            // Now time to increment the counter. This must be done after we get the object location or we will miss the first object.
            // Less abstractly, it will cause a shift of 1 when getting the object.
            writer.appendLine("cam_locate_monitor.incrementIndex(\"" + contributionId + "\")");
        }
        writer.end();
    }

    /**
     * Public and static: everything it needs is passed as parameters, and no instance state is
     * used.
     */
    public static void processAllObjects(ScriptWriter writer,
                                         int contributionId,
                                         String featureName,
                                         boolean isIgnoreRotation,
                                         String objectTeachingLocation,
                                         String featureTeachingLocation)
    {
        writer.assign("object_teaching_location_" + contributionId, objectTeachingLocation);
        writer.assign("feature_teaching_location_" + contributionId, featureTeachingLocation);

        // Let's use our friends, the while, to go through all the object captured.
        writer.whileCondition("not cam_locate_monitor.isCaptureNeeded(\"" + contributionId + "\")");
        {
            processObject(writer, contributionId, featureName, isIgnoreRotation);

            // Now time to increment the counter. This must be done after we get the object location or we will miss the first object.
            // Less abstractly, a shift of 1 when getting the object.
            writer.appendLine("cam_locate_monitor.incrementIndex(\"" + contributionId + "\")");
        }
        writer.end();
    }

    /**
     * Generates the code to process one locate loop object in the loop.
     *
     * @param writer                  The ScriptWriter object that the generated code should be written to.
     * @param contributionId          The ID of the Locate image job.
     * @param featureName             The name of the feature to define that will be used in the script.
     * @param isIgnoreRotation        True to ignore the object rotation.
     */
    private static void processObject(ScriptWriter writer, int contributionId, String featureName, boolean isIgnoreRotation)
    {
        // Get the object pose array only once from the monitor and build the object location from it.

        writer.assign("poseAsArray", "cam_locate_monitor.getCurrentObjectPoseAsArray(\"" + contributionId + "\")");
        // poseAsArray has no id suffix, so every processObject reuses it. It is copied at once
        // into the id-suffixed location, for example current_object_location_7 when the id is 7.
        writer.assign("current_object_location_" + contributionId, "p[poseAsArray[0], poseAsArray[1], poseAsArray[2], poseAsArray[3], poseAsArray[4], poseAsArray[5]]");

        //Expose the object count, location and score to nested nodes
        fillSharedVariables(writer, contributionId);

        // object_location and f[1] to f[6] were filled above, before the offset and rotation
        // changes below. They therefore hold the pose as the monitor returned it.
        writer.appendLine("textmsg(\"current_object_location = \", current_object_location_" + contributionId + ")");
        // snapshot_position_offset must already be defined in the script. The offset is added only
        // when its norm is non-zero.
        writer.ifCondition("norm(snapshot_position_offset) != 0");
        {
            writer.assign("current_object_location_" + contributionId, "pose_add(current_object_location_" + contributionId + ", snapshot_position_offset)");
            writer.appendLine("textmsg(\"current_object_location after snapshot position offset = \", current_object_location_" + contributionId + ")");
        }
        writer.end();

        // Only the rotation elements 3 to 5 are replaced. The detected position in elements 0 to 2
        // is kept.
        if (isIgnoreRotation)
        {
            // Ignore the object rotation and use the rotation of the object teaching location.
            writer.assign("current_object_location_" + contributionId + "[3]", "object_teaching_location_" + contributionId + "[3]");
            writer.assign("current_object_location_" + contributionId + "[4]", "object_teaching_location_" + contributionId + "[4]");
            writer.assign("current_object_location_" + contributionId + "[5]", "object_teaching_location_" + contributionId + "[5]");

        }

        //Get the required position from the input coordinates and current location
        writer.assign(featureName, "pose_trans(current_object_location_" + contributionId + ", pose_trans(pose_inv(object_teaching_location_" + contributionId + "), feature_teaching_location_" + contributionId + "))");
        // Children are written after the feature pose is assigned, so nested moves can use
        // featureName.
        writer.writeChildren();
    }

    /**
     * Writes the shared variables usable by nested move node into the script.
     *
     * @param writer         The ScriptWriter object that the generated code will be written to.
     * @param contributionId The ID of the Locate loop image job to which the current object location is read.
     */
    private static void fillSharedVariables(ScriptWriter writer, int contributionId)
    {
        // f layout: f[0] is the object count, f[1] to f[6] are pose x, y, z, rx, ry, rz, and f[7]
        // is the detection score. The else node resets f[0] to 0.
        writer.assign("object_location", "current_object_location_"+contributionId);
        writer.appendLine("f[0] = cam_locate_monitor.getNumberOfObjectsFound(\"" + contributionId + "\")");
        writer.appendLine("f[1] = object_location[0]");
        writer.appendLine("f[2] = object_location[1]");
        writer.appendLine("f[3] = object_location[2]");
        writer.appendLine("f[4] = object_location[3]");
        writer.appendLine("f[5] = object_location[4]");
        writer.appendLine("f[6] = object_location[5]");
        writer.appendLine("f[7] = cam_locate_monitor.getCurrentObjectDetectionScore(\"" + contributionId + "\")");
    }
}
