/*
 * Tag-definition step used to modify an existing tag, adding snapshot-position supervision to the
 * shared tag-definition flow. When execution starts and a snapshot position can be determined, it
 * stores the target joint position in the teaching repository and subscribes to the snapshot
 * supervisor. The supervisor's callbacks toggle a loading state and show or hide the
 * move-to-snapshot panel. The panel's own callbacks close it or, when the position is ignored,
 * stop monitoring. Termination reports the modified tag to the action delegate.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.core.robot.RobotDataException;
import com.albevan.vision.core.robot.RobotInterface;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.wizard.service.CaptureImageService;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionObserver;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionType;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;
import com.albevan.vision.tag.definition.service.TagService;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.script.URScriptAlignCameraToTagProgram;

import javax.inject.Inject;

import org.apache.xmlrpc.XmlRpcException;

public class EditTagViewController extends TagDefinitionViewController implements SnapshotPositionSupervisorObserver, MoveToSnapshotPositionObserver
{
	/**
	 * Reports whether the robot is at the stored snapshot position; this class subscribes to it
	 * only while monitoring is enabled.
	 */
	private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
	private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
	private final TeachingSnapshotPositionRepository _teachingSnapshotPositionRepository;

	@Inject
	public EditTagViewController(TagService tagService, CaptureImageService captureImageService, TagDefinitionActionDelegate actionDelegate,
	                             LiveTagDetectionAnnotationController liveTagDetectionAnnotationController, ImageViewController imageViewController,
	                             URScriptAlignCameraProgram programAlignCameraToAxis, URScriptAlignCameraToTagProgram programAlignCameraToTag,
	                             RobotPositionSupervisor alignPositionSupervisor, RobotInterface robotInterface,
	                             MoveToSnapshotPositionViewController moveToSnapshotPositionViewController,
	                             SnapshotPositionSupervisor snapshotPositionSupervisor, TeachingSnapshotPositionRepository teachingSnapshotPositionRepository,
	                             DashboardClientService dashboardClientService)
	{
		super(tagService, captureImageService, actionDelegate, liveTagDetectionAnnotationController, imageViewController, programAlignCameraToAxis, programAlignCameraToTag,
				alignPositionSupervisor, robotInterface, dashboardClientService);
		_snapshotPositionSupervisor = snapshotPositionSupervisor;
		_moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
		_teachingSnapshotPositionRepository = teachingSnapshotPositionRepository;

		// Both panel settings are fixed at construction and are not changed anywhere else in this
		// class.
		_moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(true);
		_moveToSnapshotPositionViewController.setSnapshotPositionType(SnapshotPositionType.VISUAL_OFFSET_SETUP_MODE);
	}

	public void onRobotOutsideSnapshotPosition()
	{
		// While the robot is away from the snapshot position, the view is shown as loading and the
		// move panel is activated.
		displayViewAsLoading(true);
		_moveToSnapshotPositionViewController.onActivated();
	}

	public void onRobotAtSnapshotPosition()
	{
		displayViewAsLoading(false);
		_moveToSnapshotPositionViewController.onDeactivated();
	}

	public void moveToSnapshotPositionClosed()
	{
		displayViewAsLoading(false);
		_moveToSnapshotPositionViewController.onDeactivated();
	}

	/**
	 * Unsubscribing first stops further outside/at callbacks from reopening the panel after the
	 * user chose to ignore the position.
	 */
	public void snapshotPositionIgnored()
	{
		disableSnapshotPositionMonitoring();

		displayViewAsLoading(false);
		_moveToSnapshotPositionViewController.onDeactivated();
	}

	@Override
	protected void initializeService()
	{
		super.initializeService();

		// Prepares the vision system to modify the existing tag, after the superclass setup has
		// run.
		getService().initalizeVisionSystemForTagModification(getModelData());
	}

	@Override
	protected void terminateViewController()
	{
		super.terminateViewController();

		_actionDelegate.onTagModified(getModelData());
	}

	@Override
	protected void startExecution()
	{
		super.startExecution();

		// For a close snapshot there is nothing to monitor until the tag data holds an existing
		// close snapshot.
		if (canSetupSnapshotPosition())
		{
			setupSnapshotPositionMonitoring();

			enableSnapshotPositionMonitoring();
		}
	}

	@Override
	protected void addListeners()
	{
		super.addListeners();

		_moveToSnapshotPositionViewController.addObserver(this);
	}

	@Override
	protected void removeListeners()
	{
		super.removeListeners();

		_moveToSnapshotPositionViewController.removeObserver(this);
		// Also unsubscribes from the snapshot supervisor, so monitoring ends with the step even if
		// startExecution enabled it.
		disableSnapshotPositionMonitoring();
	}

	private void setupSnapshotPositionMonitoring()
	{
		// A far snapshot uses the stored far joint position directly, while a close one has to be
		// computed from the tag pose.
		if (_viewControllerParameters.isFarSnapshot())
		{
			_teachingSnapshotPositionRepository.setSnapshotPosition(getModelData().getFarSnapshotJointPosition().toList());
		}
		else
		{
			AlbevanPose closeSnapshotOffsetFromTag = getModelData().getCloseSnapshotOffsetFromTag();
			AlbevanPose tagPose = getModelData().getLastFarTagPose();
			AlbevanPose nearJointPosition = getModelData().getLastCloseSnapshotJointPosition();
			// Falls back to the last close snapshot joint position if the computation fails
			AlbevanPose jointPose = getModelData().getLastCloseSnapshotJointPosition();
			// The close position is derived from the far tag pose and the taught offset from the
			// tag, together with the last close joint position.
			try
			{
				jointPose = getService().getCloseSnapshotJointPosition(closeSnapshotOffsetFromTag, tagPose, nearJointPosition);
			}
			catch (XmlRpcException exception)
			{
				getLogger().error(exception.getMessage(), exception);
			}
			catch (RobotDataException exception)
			{
				getLogger().error(exception.getMessage(), exception);
			}
			finally
			{
				// Placed in finally, so the repository receives the computed position on success
				// and the fallback position after either logged exception.
				_teachingSnapshotPositionRepository.setSnapshotPosition(jointPose.toList());
			}

		}
	}

	private boolean canSetupSnapshotPosition()
	{
		// True for a far snapshot, or for a close snapshot that has already been taught.
		return _viewControllerParameters.isFarSnapshot() || getModelData().isCloseSnapshotExisting();
	}

	private void disableSnapshotPositionMonitoring()
	{
		_snapshotPositionSupervisor.removeObserver(this);
	}

	private void enableSnapshotPositionMonitoring()
	{
		_snapshotPositionSupervisor.addObserver(this);
	}
}
