/*
 * Drives the tag teaching wizard: it opens the first screen, picks the next screen as each screen
 * reports back, and shuts the wizard while announcing the outcome through property-change events.
 * Every start path goes through onStart, which resets the vision server and checks that the robot
 * is initialized before it registers for realtime updates and shows the screen. Tag creation
 * begins at calibration selection and then runs two definition screens, while the edit paths skip
 * calibration and run two edit screens. The _tagDefinitionStepOneDone flag, shared by these
 * callbacks, tells whether a report ends the first screen or the second.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.utils.RobotUtils;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.wizard.FlowCoordinator;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.tag.definition.client.TagClient;
import com.albevan.vision.tag.definition.ui.selectCalibration.SelectCalibrationForTagTeachingActionDelegate;
import com.albevan.vision.tag.definition.ui.selectCalibration.SelectCalibrationForTagTeachingViewController;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.tags.TagsDataProvider;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TagTeachingWizardFlowCoordinator extends FlowCoordinator implements RealtimeClientListener, WizardActionDelegate, TagDefinitionActionDelegate, SelectCalibrationForTagTeachingActionDelegate
{
	/**
	 * Fired with old value false and new value true when the wizard shuts without a result: on
	 * user cancel, a failed server reset at start, an uninitialized robot, or a screen's
	 * initialization error.
	 */
	public static final String TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME = "TagTeachingWizardClosed";
	/**
	 * Fired with the finished InstallationTagData as the new value once the second definition or
	 * edit step reports completion.
	 */
	public static final String TAG_TEACHING_WIZARD_DONE_PROPERTY_NAME = "TagTeachingWizardDone";
	private static final Logger LOGGER = LoggerFactory.getLogger(TagTeachingWizardFlowCoordinator.class.getName());

	private final RealtimeClientListenersService _realtimeListenerService;
	private final Provider<CreateTagViewController> _defineTagViewControllerProvider;
	private final Provider<SelectCalibrationForTagTeachingViewController> _selectCalibrationForTagTeachingViewControllerProvider;
	private final Provider<EditTagViewController> _editTagViewControllerProvider;

	private final TagClient _tagClient;
	private final TagsDataProvider _tagsDataProvider;
	private final RobotUtils _robotUtils;
	// Tag definition runs in two steps; true once the first step is complete
	private boolean _tagDefinitionStepOneDone;
	/**
	 * Parameters for the second edit screen, set by whichever edit entry point ran last (snapshot
	 * or all) and read only in the first-step branch of onTagModified.
	 */
	private TagDefinitionViewControllerParameters _secondEditViewControllerParameters;

	@Inject
	public TagTeachingWizardFlowCoordinator(RealtimeClientListenersService realtimeListenerService, TagClient tagClient, WizardNavigationController navigationController, TagsDataProvider tagsDataProvider, Provider<SelectCalibrationForTagTeachingViewController> selectCalibrationForTagTeachingViewControllerProvider, Provider<CreateTagViewController> defineTagViewControllerProvider, Provider<EditTagViewController> editTagViewControllerProvider, RobotUtils robotUtils)
	{
		super(navigationController);
		_realtimeListenerService = realtimeListenerService;

		_defineTagViewControllerProvider = defineTagViewControllerProvider;
		_selectCalibrationForTagTeachingViewControllerProvider = selectCalibrationForTagTeachingViewControllerProvider;
		_editTagViewControllerProvider = editTagViewControllerProvider;

		_tagsDataProvider = tagsDataProvider;
		_tagClient = tagClient;

		_robotUtils = robotUtils;
	}

	/**
	 * Starts the creation flow: the new tag data carries only the feature name the user typed, and
	 * the calibration selection screen is shown first; its choice arrives in
	 * onCalibrationForTagTeachingSelected.
	 */
	public void startWizard(String featureName)
	{
		SelectCalibrationForTagTeachingViewController selectCalibrationForTagTeachingViewController = _selectCalibrationForTagTeachingViewControllerProvider.get();
		InstallationTagData data = new InstallationTagData();
		data.setFeatureName(featureName);
		selectCalibrationForTagTeachingViewController.setModelData(data);
		onStart(selectCalibrationForTagTeachingViewController);
	}

	private void onStart(WizardContentViewController wizardContentViewController)
	{
		try
		{
			// The server state is reset before anything is shown; if that fails, no screen is
			// pushed and listeners receive the closed event at once.
			_tagClient.resetServerState();
		}
		catch (IOException e)
		{
			ErrorUtils.showErrorMessage(VisualOffsetError.VISION_SERVER_CONNECTION_ERROR);
			closeWizard();
			firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
			return;
		}

		// The realtime listener is registered only on this path; closeWizard and saveModelAndQuit
		// are where it is removed again.
		if (_robotUtils.isRobotInitialized())
		{
			_realtimeListenerService.addListener(this);
			_navigationController.startWizard(wizardContentViewController);
		}
		else
		{
			ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
			closeWizard();
			firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
		}
	}

	@Override
	public void robotModeChanged(RobotMode robotMode)
	{

	}

	@Override
	public void safetyModeChanged(SafetyMode safetyMode)
	{
		// Only normal and reduced safety modes pass silently; any other mode shows a warning, but
		// the wizard stays open.
		if (safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED)
		{
			ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
		}
	}

	@Override
	public void programStateChanged(ProgramState programState)
	{

	}

	@Override
	public void onPrevious()
	{
		// Going back lands on an earlier screen, so the flag is cleared; the next report from a
		// first-step screen then pushes the second step again instead of finishing.
		_tagDefinitionStepOneDone = false;
		_navigationController.popCurrentViewController();
	}

	@Override
	public void saveAndGoBack(VisionModelData modelData)
	{
		// Hands the edited model to the screen below before popping; that screen must be a
		// TeachingWizardContentViewController or the cast throws ClassCastException.
		TeachingWizardContentViewController previousController = (TeachingWizardContentViewController) _navigationController.getPreviousViewController();
		previousController.setModelData(modelData);
		_navigationController.popCurrentViewController();
	}

	@Override
	public boolean onCloseWizard()
	{
		// The user must confirm in a popup; on Cancel nothing is torn down and false tells the
		// caller the wizard stays open.
		boolean shouldClose = showCloseWizardQuestionPopup();
		if (shouldClose)
		{
			closeWizard();
			firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
		}
		return shouldClose;
	}

	/**
	 * Tears down in order: server reset (a failure is only logged so closing still proceeds),
	 * realtime listener removal, then the navigation close. It fires no event itself; each caller
	 * chooses closed or done.
	 */
	private void closeWizard()
	{
		try
		{
			_tagClient.resetServerState();
		}
		catch (IOException e)
		{
			LOGGER.error(e.getMessage(), e);
		}
		clearListeners();
		_navigationController.closeWizard();
	}

	private void clearListeners()
	{
		_realtimeListenerService.removeListener(this);
	}

	private boolean showCloseWizardQuestionPopup()
	{
		VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CLOSING_WIZARD_CONFIRMATION, VisionPopupOption.CLOSE_WIZARD, VisionPopupOption.CANCEL);
		return answer.equals(VisionPopupOption.CLOSE_WIZARD);
	}

	@Override
	public void onTagDefined(InstallationTagData data)
	{
		// Creation trace: selecting a calibration sets the flag false and pushes the first create
		// screen; its first report lands in the else branch, sets the flag true and pushes the
		// second create screen with the same data; the next report takes this branch, closes and
		// fires done with the data.
		if (_tagDefinitionStepOneDone)
		{
			closeWizard();
			firePropertyChange(TAG_TEACHING_WIZARD_DONE_PROPERTY_NAME, false, data);
		}
		else
		{
			_tagDefinitionStepOneDone = true;
			TagDefinitionViewController viewController = createNewTagDefinitionViewController(_defineTagViewControllerProvider, data, TagDefinitionViewControllerParametersBuilder.getSecondCreateTagParameters());
			_navigationController.pushViewController(viewController);
		}

	}

	@Override
	public void onTagModified(InstallationTagData data)
	{
		// Mirrors onTagDefined for editing, but the second screen uses the parameters stored by
		// the edit entry point and finishing goes through saveModelAndQuit.
		if (_tagDefinitionStepOneDone)
		{
			saveModelAndQuit(data);
		}
		else
		{
			_tagDefinitionStepOneDone = true;
			TagDefinitionViewController viewController = createNewTagDefinitionViewController(_editTagViewControllerProvider, data, _secondEditViewControllerParameters);

			_navigationController.pushViewController(viewController);
		}
	}

	@Override
	public void onInitializationError()
	{
		closeWizard();
		firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
	}

	@Override
	public void onCalibrationForTagTeachingSelected(InstallationTagData tag)
	{
		// A fresh creation always starts at step one, whatever an earlier run left in the flag.
		_tagDefinitionStepOneDone = false;
		TagDefinitionViewController tagDefinitionViewController = createNewTagDefinitionViewController(_defineTagViewControllerProvider, tag, TagDefinitionViewControllerParametersBuilder.getFirstCreateTagParameters());
		_navigationController.pushViewController(tagDefinitionViewController);
	}

	/**
	 * Edit entry points bypass calibration selection and open the edit screen directly through
	 * onStart; a TagNotFoundException from the storage lookup propagates before the server is
	 * reset or anything is shown.
	 */
	public void onStartEditingTagSnapshot(String tagFeatureName)
			throws TagNotFoundException
	{
		_tagDefinitionStepOneDone = false;
		InstallationTagData installationTagData = _tagsDataProvider.getInstallationTagDataStorage().getByName(tagFeatureName);

		TagDefinitionViewController tagDefinitionViewController = createNewTagDefinitionViewController(_editTagViewControllerProvider, installationTagData, TagDefinitionViewControllerParametersBuilder.getFirstEditTagSnapshotParameters());
		onStart(tagDefinitionViewController);
		// Stored after onStart; it is needed only once the first edit screen reports through
		// onTagModified.
		_secondEditViewControllerParameters = TagDefinitionViewControllerParametersBuilder.getSecondEditTagSnapshotParameters();
	}

	public void onStartEditingAllTag(String tagFeatureName)
			throws TagNotFoundException
	{
		_tagDefinitionStepOneDone = false;
		InstallationTagData installationTagData = _tagsDataProvider.getInstallationTagDataStorage().getByName(tagFeatureName);

		TagDefinitionViewController tagDefinitionViewController = createNewTagDefinitionViewController(_editTagViewControllerProvider, installationTagData, TagDefinitionViewControllerParametersBuilder.getFirstEditAllTagParameters());
		onStart(tagDefinitionViewController);

		// Same pattern as the snapshot path, but with the parameters for editing the whole tag.
		_secondEditViewControllerParameters = TagDefinitionViewControllerParametersBuilder.getSecondEditAllTagParameters();
	}

	/**
	 * Ends an edit: removes the realtime listener, closes the navigation and fires the done event
	 * with the edited data.
	 */
	private void saveModelAndQuit(InstallationTagData data)
	{
		clearListeners();
		_navigationController.closeWizard();
		firePropertyChange(TAG_TEACHING_WIZARD_DONE_PROPERTY_NAME, null, data);
	}

	/**
	 * Gets a new screen from the given provider and sets its model data and step parameters before
	 * it is pushed or started; the type parameter lets the create and edit providers share this.
	 */
	private <T extends TagDefinitionViewController> TagDefinitionViewController createNewTagDefinitionViewController(Provider<T> defineTagViewControllerProvider, InstallationTagData data, TagDefinitionViewControllerParameters viewControllerParameters)
	{
		T tagDefinitionViewController = defineTagViewControllerProvider.get();
		tagDefinitionViewController.setModelData(data);
		tagDefinitionViewController.setViewControllerParameters(viewControllerParameters);
		return tagDefinitionViewController;
	}
}
