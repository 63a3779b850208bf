package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.utils.Range;
import com.albevan.vision.PositionMonitor.RobotPoseObserver;
import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState;
import com.albevan.vision.calibration.script.AlignCameraProgramObserver;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.core.robot.RobotDataException;
import com.albevan.vision.core.robot.RobotException;
import com.albevan.vision.core.robot.RobotInterface;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.AlignmentScriptError;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.cameraSetting.CameraSettingsViewController;
import com.albevan.vision.gui.image.tool.robotMotion.MoveRobotViewController;
import com.albevan.vision.gui.resources.icons.ScoreMeterResourcePathProvider;
import com.albevan.vision.gui.view.meter.ScoreMeterViewController;
import com.albevan.vision.gui.wizard.service.CaptureImageService;
import com.albevan.vision.gui.wizard.service.observer.CaptureImageServiceObserver;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tag.definition.service.TagDetectionData;
import com.albevan.vision.tag.definition.service.TagService;
import com.albevan.vision.tag.definition.service.TagServiceObserver;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.script.AlignTagProgramObserver;
import com.albevan.vision.tags.script.URScriptAlignCameraToTagProgram;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Base page of the tag definition steps. Live detection frames the tag while the user moves the
 * robot (by hand or with the hold-to-move alignment programs), capture locates it, and confirm
 * stores the snapshot position and, when required, updates the tag on the vision server. The
 * subclasses prepare the vision system and tell the delegate once the step is done.
 */
public class TagDefinitionViewController extends TeachingWizardContentViewController<TagDefinitionView, TagService, InstallationTagData> implements TagServiceObserver, CaptureImageServiceObserver, MouseListener, Observer, RobotPoseObserver, AlignCameraProgramObserver, AlignTagProgramObserver
{
	private static final int DISTANCE_METER_INDEX = 0;
	private static final int ANGLE_METER_INDEX = 1;
	private static final int MAXIMUM_ANGLE_IN_DEGREES = 90;

	protected final TagDefinitionActionDelegate _actionDelegate;
	protected TagDefinitionViewControllerParameters _viewControllerParameters;

	private final CaptureImageService _captureImageService;
	private final LiveTagDetectionAnnotationController _liveTagDetectionAnnotationController;
	private final ImageViewController _imageViewController;
	private final URScriptAlignCameraProgram _programAlignCameraToAxis;
	private final URScriptAlignCameraToTagProgram _programAlignCameraToTag;
	private final RobotPositionSupervisor _alignPositionSupervisor;
	private final RobotInterface _robotInterface;
	private final DashboardClientService _dashboardClientService;

	/**
	 * Last live detection, used to align the camera on the tag; null while the tag is not seen.
	 */
	private TagDetectionData _liveTagDetectionData;
	/**
	 * Result of the last capture; only meaningful while _isTagCaptured is true.
	 */
	private TagDetectionData _capturedTagDetectionData;
	private BufferedImage _capturedImage;
	private boolean _isTagCaptured;
	private boolean _isLoading;
	// The align button whose program reported the pose the supervisor is monitoring
	private JButton _monitoredAlignButton;

	public TagDefinitionViewController(TagService tagService, CaptureImageService captureImageService, TagDefinitionActionDelegate actionDelegate,
	                                   LiveTagDetectionAnnotationController liveTagDetectionAnnotationController, ImageViewController imageViewController,
	                                   URScriptAlignCameraProgram programAlignCameraToAxis, URScriptAlignCameraToTagProgram programAlignCameraToTag,
	                                   RobotPositionSupervisor alignPositionSupervisor, RobotInterface robotInterface, DashboardClientService dashboardClientService)
	{
		super(new TagDefinitionView(imageViewController.getView()), tagService);
		_actionDelegate = actionDelegate;
		_captureImageService = captureImageService;
		_liveTagDetectionAnnotationController = liveTagDetectionAnnotationController;
		_imageViewController = imageViewController;
		_programAlignCameraToAxis = programAlignCameraToAxis;
		_programAlignCameraToTag = programAlignCameraToTag;
		_alignPositionSupervisor = alignPositionSupervisor;
		_robotInterface = robotInterface;
		_dashboardClientService = dashboardClientService;

		_imageViewController.registerImageTool(CameraSettingsViewController.class);
		_imageViewController.registerImageTool(MoveRobotViewController.class);
		_imageViewController.registerImageTool(ScoreMeterViewController.class);
	}

	/**
	 * Must be called before the page is activated; the view is set up from these parameters.
	 */
	public void setViewControllerParameters(TagDefinitionViewControllerParameters viewControllerParameters)
	{
		_viewControllerParameters = viewControllerParameters;
	}

	@Override
	public String getTitle()
	{
		return _isTagCaptured ? _viewControllerParameters.getCapturedTagTitle() : _viewControllerParameters.getLiveTagTitle();
	}

	/**
	 * The page stays loading until the vision system is initialized; startExecution then starts
	 * the live detection.
	 */
	@Override
	public void onActivated()
	{
		super.onActivated();
		_imageViewController.onActivated();

		_isTagCaptured = false;
		_liveTagDetectionData = null;
		configureView();
		addListeners();
		initializeRobotDataProvider();
		initializeService();
	}

	@Override
	public void onDeactivated()
	{
		super.onDeactivated();
		removeListeners();
		stopLiveDetection();
		_imageViewController.onDeactivated();
		_robotInterface.getRobotDataProvider().terminate();
	}

	@Override
	public void displayViewAsLoading(boolean isLoading)
	{
		_isLoading = isLoading;
		super.displayViewAsLoading(isLoading);
		_imageViewController.displayViewAsLoading(isLoading);
		updateButtons();
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source.equals(getView().getCaptureButton()))
		{
			onCaptureButtonPressed();
		}
		else if (source.equals(getView().getConfirmButton()))
		{
			onConfirmButtonPressed();
		}
	}

	/**
	 * The align buttons work as hold-to-move: pressing starts the alignment program, releasing
	 * requests the program stop.
	 */
	@Override
	public void mousePressed(MouseEvent mouseEvent)
	{
		if (!mouseEvent.getComponent().isEnabled())
		{
			return;
		}
		if (mouseEvent.getSource().equals(getView().getAlignToAxisButton()))
		{
			_programAlignCameraToAxis.alignFlangeToRightAngles();
		}
		else if (mouseEvent.getSource().equals(getView().getAlignToTagButton()) && _liveTagDetectionData != null)
		{
			_programAlignCameraToTag.setScriptParameters(_liveTagDetectionData.getCenteredCameraPose(), _liveTagDetectionData.getCenteredCameraTCP(),
					_liveTagDetectionData.getAlignedTagPose(), _liveTagDetectionData.getAlignedTagTCP());
			_programAlignCameraToTag.start();
		}
	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent)
	{
		// The mouse listener is only attached to the align buttons.
		_dashboardClientService.requestProgramStop();
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent)
	{
	}

	@Override
	public void mouseEntered(MouseEvent mouseEvent)
	{
	}

	@Override
	public void mouseExited(MouseEvent mouseEvent)
	{
	}

	@Override
	public void onInitializationSucceeded()
	{
		displayViewAsLoading(false);
		startExecution();
	}

	@Override
	public void onInitializationFailed(BaseError error)
	{
		displayViewAsLoading(false);
		showError(error);
		_actionDelegate.onInitializationError();
	}

	@Override
	public void onTagDetectionSucceeded(TagDetectionData tagDetectionData)
	{
		_liveTagDetectionData = tagDetectionData;
		_liveTagDetectionAnnotationController.updateLiveRectanglePosition(tagDetectionData.getRectangle());

		ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
		scoreMeterViewController.setMeterCurrentValue(DISTANCE_METER_INDEX, tagDetectionData.getCameraDistanceToTagPlane());
		scoreMeterViewController.setMeterCurrentValue(ANGLE_METER_INDEX, tagDetectionData.getCameraAngleWithTagPlane());
		// A detection answered after a capture leaves the captured state unchanged.
		scoreMeterViewController.displayTool(!_isTagCaptured);
		updateButtons();
	}

	@Override
	public void onTagDetectionFailed()
	{
		_liveTagDetectionData = null;
		_liveTagDetectionAnnotationController.hideLiveRectangle();
		_imageViewController.getTool(ScoreMeterViewController.class).displayTool(false);
		updateButtons();
	}

	/**
	 * The located frame is fetched with its annotations; it is shown instead of the live image and
	 * becomes the tag thumbnail.
	 */
	@Override
	public void onTagLocated(TagDetectionData tagDetectionData)
	{
		_capturedTagDetectionData = tagDetectionData;
		_isTagCaptured = true;
		_captureImageService.captureImage(ImageCaptureClient.ImageRequest.IMAGE_REQUEST_LAST, ImageCaptureClient.ImageType.IMAGE_ANNOTATIONS);

		if (tagDetectionData.getCameraDistanceToTagPlane() > _viewControllerParameters.getDistanceMeterRange().getB())
		{
			showWarning(VisualOffsetError.TAG_TOO_FAR);
		}
		displayViewAsLoading(false);
		configureView();
	}

	@Override
	public void onLocateTagFailed(BaseError error)
	{
		displayViewAsLoading(false);
		showError(error);
		startLiveDetection();
	}

	/**
	 * The server holds the new tag pose, so it becomes the feature pose of the installation tag.
	 */
	@Override
	public void onTagUpdated()
	{
		getModelData().setFeaturePose(_capturedTagDetectionData.getTagPose());
		displayViewAsLoading(false);
		terminateViewController();
	}

	@Override
	public void onUpdateTagFailed(BaseError error)
	{
		displayViewAsLoading(false);
		showError(error);
	}

	@Override
	public void onImageReceived(BufferedImage image)
	{
		_capturedImage = image;
		getView().setImage(image);
	}

	@Override
	public void onCaptureFailed(BaseError error)
	{
		showError(error);
	}

	/**
	 * Reports the alignment program's warning or error, whose code the script leaves as comment.
	 */
	@Override
	public void update(Observable observable, Object stateObject)
	{
		AlignCameraProgramState state = (AlignCameraProgramState) stateObject;
		if (state == AlignCameraProgramState.DONE_WARNING || state == AlignCameraProgramState.DONE_ERROR)
		{
			Object errorCode = observable == _programAlignCameraToTag ? _programAlignCameraToTag.getURScriptComment() : _programAlignCameraToAxis.getURScriptComment();
			ErrorUtils.showMessage(AlignmentScriptError.getErrorFromCode(((Number) errorCode).intValue()));
		}
	}

	@Override
	public void onAlignmentPoseSet(List<Double> alignmentPose)
	{
		if (!alignmentPose.isEmpty())
		{
			monitorAlignmentPose(getView().getAlignToAxisButton(), alignmentPose);
		}
	}

	@Override
	public void onAlignmentTagPoseSet(AlbevanPose pose)
	{
		monitorAlignmentPose(getView().getAlignToTagButton(), pose.toList());
	}

	@Override
	public void onAlignProgramError(Exception exception)
	{
		onAlignTagProgramError(exception);
	}

	@Override
	public void onAlignTagProgramError(Exception exception)
	{
		getLogger().error(exception.getMessage(), exception);
		ErrorUtils.showMessage(VisualOffsetError.UNABLE_TO_SEND_REQUEST);
	}

	/**
	 * Nothing is left to align while the robot sits at the pose the last alignment reached.
	 */
	@Override
	public void onRobotAtMonitoredPose()
	{
		_monitoredAlignButton.setEnabled(false);
	}

	@Override
	public void onRobotOutsideMonitoredPose()
	{
		updateButtons();
	}

	protected void addListeners()
	{
		_captureImageService.addObserver(this);
		getView().getCaptureButton().addActionListener(this);
		getView().getConfirmButton().addActionListener(this);
		getView().getAlignToAxisButton().addMouseListener(this);
		getView().getAlignToTagButton().addMouseListener(this);

		_programAlignCameraToAxis.addProgramObserver(this);
		_programAlignCameraToAxis.addObserver(this);
		_programAlignCameraToAxis.startMonitoring();
		_programAlignCameraToTag.addProgramObserver(this);
		_programAlignCameraToTag.addObserver(this);
		_programAlignCameraToTag.startMonitoring();
	}

	protected void removeListeners()
	{
		_captureImageService.removeObserver(this);
		getView().getCaptureButton().removeActionListener(this);
		getView().getConfirmButton().removeActionListener(this);
		getView().getAlignToAxisButton().removeMouseListener(this);
		getView().getAlignToTagButton().removeMouseListener(this);

		_alignPositionSupervisor.removeObserver(this);
		_programAlignCameraToAxis.removeProgramObserver(this);
		_programAlignCameraToAxis.deleteObserver(this);
		_programAlignCameraToAxis.stopMonitoring();
		_programAlignCameraToTag.removeProgramObserver(this);
		_programAlignCameraToTag.deleteObserver(this);
		_programAlignCameraToTag.stopMonitoring();
	}

	/**
	 * Subclasses add the vision system preparation, whose outcome arrives in
	 * onInitializationSucceeded or onInitializationFailed.
	 */
	protected void initializeService()
	{
		displayViewAsLoading(true);
	}

	protected void startExecution()
	{
		_imageViewController.useCameraSettings(_viewControllerParameters.getCameraSettingsId());
		startLiveDetection();
	}

	/**
	 * Ends the step: the live detection stops and the tag server context and thumbnail are saved
	 * to the model. Subclasses then hand the model to the delegate.
	 */
	protected void terminateViewController()
	{
		stopLiveDetection();
		getModelData().setServerContext(getService().streamOutContext());
		if (_capturedImage != null)
		{
			getModelData().setThumbnail(new ImageIcon(_capturedImage));
		}
	}

	private void onCaptureButtonPressed()
	{
		stopLiveDetection();
		if (_isTagCaptured)
		{
			startLiveDetection();
		}
		else
		{
			// The close snapshot is always located in HD; the far one is followed by the close one.
			displayViewAsLoading(true);
			getService().locateTag(!_viewControllerParameters.isFarSnapshot());
		}
	}

	/**
	 * The robot position is stored as the step's snapshot position before the tag is updated; a
	 * robot that cannot be read leaves the step open.
	 */
	private void onConfirmButtonPressed()
	{
		displayViewAsLoading(true);
		try
		{
			saveSnapshotPositionToModel();
		}
		catch (RobotException exception)
		{
			getLogger().error(exception.getMessage(), exception);
			displayViewAsLoading(false);
			showError(CommonError.REALTIME_CLIENT_ERROR);
			return;
		}

		if (_viewControllerParameters.isTagUpdateRequired())
		{
			getService().updateTag(_capturedTagDetectionData.getTagPose());
		}
		else
		{
			displayViewAsLoading(false);
			terminateViewController();
		}
	}

	/**
	 * The far snapshot keeps its joints and the tag pose seen from there. The close snapshot is
	 * stored as the flange offset from that far tag pose, which the program applies to the tag
	 * pose it finds from the far snapshot.
	 */
	private void saveSnapshotPositionToModel() throws RobotException
	{
		InstallationTagData modelData = getModelData();
		AlbevanPose jointPositions = _robotInterface.getRobotDataProvider().getJointPositions();
		if (_viewControllerParameters.isFarSnapshot())
		{
			modelData.setFarSnapshotJointPosition(jointPositions);
			modelData.setLastFarTagPose(_capturedTagDetectionData.getTagPose());
		}
		else
		{
			modelData.setCloseSnapshotOffsetFromTag(getService().getFlangeOffsetFromTag(modelData.getLastFarTagPose()));
			modelData.setLastCloseSnapshotJointPosition(jointPositions);
			modelData.setLastCloseTagPose(_capturedTagDetectionData.getTagPose());
		}
	}

	/**
	 * The flange pose sent with every detection and the TCP offset come from the client interface,
	 * which runs while the page is shown.
	 */
	private void initializeRobotDataProvider()
	{
		try
		{
			_robotInterface.getRobotDataProvider().initialize();
		}
		catch (RobotDataException exception)
		{
			getLogger().error(exception.getMessage(), exception);
			showError(CommonError.REALTIME_CLIENT_ERROR);
		}
	}

	private void startLiveDetection()
	{
		_isTagCaptured = false;
		configureView();
		_imageViewController.startLiveMode();
		_liveTagDetectionAnnotationController.startDisplayLiveRectangle(_imageViewController.getView());
		getService().startTagDetection();
	}

	private void stopLiveDetection()
	{
		getService().stopTagDetection();
		_liveTagDetectionAnnotationController.stopDisplayLiveRectangle();
		_imageViewController.stopLiveMode();
	}

	private void monitorAlignmentPose(JButton alignButton, List<Double> alignmentPose)
	{
		_monitoredAlignButton = alignButton;
		_alignPositionSupervisor.setMonitoredPose(alignmentPose);
		_alignPositionSupervisor.addObserver(this);
	}

	/**
	 * Sets texts, reticle, meters and buttons for the live or captured state of this step.
	 */
	private void configureView()
	{
		TagDefinitionView view = getView();
		view.setupConfirmButton(_viewControllerParameters.getConfirmButtonIconPathSet(), _viewControllerParameters.getConfirmButtonText());
		if (_isTagCaptured)
		{
			view.setupCancelButton();
			view.setupInstructionsLabel(_viewControllerParameters.getCapturedTagInstructionText());
		}
		else
		{
			view.setupCaptureButton();
			view.setupInstructionsLabel(_viewControllerParameters.getLiveTagInstructionText());
		}
		_liveTagDetectionAnnotationController.setTagReticleImage(_viewControllerParameters.getTagReticleResourcePath(), TagDefinitionView.isScreenHighResolution());

		Range<Integer> distanceRange = _viewControllerParameters.getDistanceMeterRange();
		ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
		scoreMeterViewController.setNumberMeterToDisplay(2, false);
		scoreMeterViewController.configureScoreMeter(DISTANCE_METER_INDEX, VisualOffsetI18nManager.translate("Wizard.DefineTag.DistanceMeter"), "%d mm",
				distanceRange.getA(), distanceRange.getB(), _viewControllerParameters.getDistanceMeterResourcePath(), true);
		scoreMeterViewController.configureScoreMeter(ANGLE_METER_INDEX, VisualOffsetI18nManager.translate("Wizard.DefineTag.AngleMeter"), "%d\u00b0",
				0, MAXIMUM_ANGLE_IN_DEGREES, ScoreMeterResourcePathProvider.getAngleMeter(), true);
		scoreMeterViewController.displayTool(!_isTagCaptured && _liveTagDetectionData != null);

		// The robot must not move away from a captured tag.
		_imageViewController.enableUserInteraction(!_isTagCaptured);
		updateButtons();
		updateTitle();
	}

	private void updateButtons()
	{
		TagDefinitionView view = getView();
		view.getCaptureButton().setEnabled(!_isLoading);
		view.getConfirmButton().setEnabled(!_isLoading && _isTagCaptured);
		view.getAlignToAxisButton().setEnabled(!_isLoading && !_isTagCaptured);
		view.getAlignToTagButton().setEnabled(!_isLoading && !_isTagCaptured && _liveTagDetectionData != null);
	}
}
