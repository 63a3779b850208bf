/*
 * Runs three tag wizards on a shared navigation controller: selecting a tag, editing find
 * visual-offset settings and editing apply visual-offset settings. Each start method gets a view
 * controller from its provider, seeds it with model data where there is any, registers this object
 * with the realtime service and opens the wizard. Step controllers report back through the
 * delegate callbacks, which fire a property change carrying the result, then remove the realtime
 * listener and close the wizard. A confirmed close fires the closed property instead, and a safety
 * mode other than normal or reduced shows an error while a wizard is open.
 */
package com.albevan.vision.tag.programWizard;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.wizard.FlowCoordinator;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.tag.programWizard.applyTagSettings.ApplyVisualOffsetSettingsActionDelegate;
import com.albevan.vision.tag.programWizard.applyTagSettings.ApplyVisualOffsetSettingsViewController;
import com.albevan.vision.tag.programWizard.findTagSettings.FindVisualOffsetSettingsActionDelegate;
import com.albevan.vision.tag.programWizard.findTagSettings.FindVisualOffsetSettingsViewController;
import com.albevan.vision.tag.programWizard.selectTag.SelectTagActionDelegate;
import com.albevan.vision.tag.programWizard.selectTag.SelectTagViewController;
import com.albevan.vision.tags.ApplyVisualOffsetData;
import com.albevan.vision.tags.FindVisualOffsetData;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

/**
 * One instance serves every wizard run, so the realtime listener is added on each start and
 * removed on each close rather than held for the object's lifetime.
 */
@Singleton
public class TagProgramWizardsFlowCoordinator extends FlowCoordinator implements RealtimeClientListener, SelectTagActionDelegate, FindVisualOffsetSettingsActionDelegate, ApplyVisualOffsetSettingsActionDelegate, WizardActionDelegate
{
	/**
	 * Fired with old value false and new value true, only after the user confirms closing.
	 */
	public static final String TAG_WIZARD_CLOSED_PROPERTY_NAME = "TagWizardClosed";
	/**
	 * Fired with old value null and the chosen tag feature name as the new value.
	 */
	public static final String SELECT_TAG_WIZARD_DONE_PROPERTY_NAME = "TagLocateWizardDone";
	/**
	 * This and the next name are fired with old value null and the edited settings data as the new
	 * value.
	 */
	public static final String MODIFY_FIND_TAG_WIZARD_DONE_PROPERTY_NAME = "ModifyFindTagWizardDone";
	public static final String MODIFY_APPLY_TAG_WIZARD_DONE_PROPERTY_NAME = "ModifyApplyTagWizardDone";

	private final RealtimeClientListenersService _realtimeListenerService;
	/**
	 * Each start method asks its provider for a controller at the moment the wizard opens, rather
	 * than holding one from construction.
	 */
	private final Provider<SelectTagViewController> _selectTagViewControllerProvider;
	private final Provider<FindVisualOffsetSettingsViewController> _findVisualOffsetSettingsViewControllerProvider;
	private final Provider<ApplyVisualOffsetSettingsViewController> _applyVisualOffsetSettingsViewControllerProvider;

	@Inject
	public TagProgramWizardsFlowCoordinator(RealtimeClientListenersService realtimeListenerService, WizardNavigationController navigationController, Provider<SelectTagViewController> selectTagViewControllerProvider, Provider<FindVisualOffsetSettingsViewController> findVisualOffsetSettingsViewControllerProvider, Provider<ApplyVisualOffsetSettingsViewController> applyVisualOffsetSettingsViewControllerProvider) {
		super(navigationController);
		_realtimeListenerService = realtimeListenerService;
		_selectTagViewControllerProvider = selectTagViewControllerProvider;
		_findVisualOffsetSettingsViewControllerProvider = findVisualOffsetSettingsViewControllerProvider;
		_applyVisualOffsetSettingsViewControllerProvider = applyVisualOffsetSettingsViewControllerProvider;
	}

	/**
	 * Takes no input; the chosen tag comes back later through onTagSelected.
	 */
	public void startSelectTagWizard()
	{
		SelectTagViewController controller = _selectTagViewControllerProvider.get();
		onStart(controller);
	}

	public void startFindTagSettingsWizard(FindVisualOffsetData findVisualOffsetData)
	{
		FindVisualOffsetSettingsViewController controller = _findVisualOffsetSettingsViewControllerProvider.get();
		// The data is set before onStart so the controller already holds it when the navigation
		// controller starts the wizard.
		controller.setModelData(findVisualOffsetData);
		onStart(controller);
	}

	public void startApplyTagSettingsWizard(ApplyVisualOffsetData applyVisualOffsetData)
	{
		ApplyVisualOffsetSettingsViewController controller = _applyVisualOffsetSettingsViewControllerProvider.get();
		controller.setModelData(applyVisualOffsetData);
		onStart(controller);
	}

	public void onPrevious()
	{
		_navigationController.popCurrentViewController();
	}

	public void saveAndGoBack(VisionModelData modelData)
	{
		// The cast throws ClassCastException if the previous controller is not a teaching wizard
		// controller. The data is handed over before the pop, while that controller is still
		// returned by getPreviousViewController.
		TeachingWizardContentViewController previousController = (TeachingWizardContentViewController) _navigationController.getPreviousViewController();
		previousController.setModelData(modelData);
		_navigationController.popCurrentViewController();
	}

	/**
	 * Returns false and leaves the wizard and listener untouched when the user cancels; on
	 * confirmation the wizard is closed before the closed event is fired.
	 */
	public boolean onCloseWizard()
	{
		boolean shouldClose = showCloseWizardQuestionPopup();
		if(shouldClose)
		{
			closeWizard();
			firePropertyChange(TAG_WIZARD_CLOSED_PROPERTY_NAME, false, true);
		}
		return shouldClose;
	}

	/**
	 * Robot mode and program state changes are received but ignored; only safety mode is acted on.
	 */
	@Override
	public void robotModeChanged(RobotMode robotMode)
	{
	}

	@Override
	public void safetyModeChanged(SafetyMode safetyMode)
	{
		// Verify that safety mode is not faulty
		if(safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED)
			ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
	}

	@Override
	public void programStateChanged(ProgramState programState)
	{
	}

	@Override
	public void onTagSelected(String tagFeatureName)
	{
		createNewModelAndQuit(tagFeatureName);
	}

	@Override
	public void onSaveFindVisualOffsetSettings(FindVisualOffsetData findVisualOffsetData)
	{
		saveFindTagModelAndQuit(findVisualOffsetData);
	}

	@Override
	public void onSaveApplyVisualOffsetSettings(ApplyVisualOffsetData applyVisualOffsetData)
	{
		saveApplyTagModelAndQuit(applyVisualOffsetData);
	}

	// PRIVATE METHODS

	private void onStart(WizardContentViewController controller)
	{
		// Registration comes first so safety changes are caught from the moment the wizard
		// appears.
		_realtimeListenerService.addListener(this);
		_navigationController.startWizard(controller);
	}

	private void closeWizard()
	{
		clearListeners();
		_navigationController.closeWizard();
	}

	private boolean showCloseWizardQuestionPopup()
	{
		VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CLOSING_WIZARD_CONFIRMATION, VisionPopupOption.CLOSE_WIZARD, VisionPopupOption.CANCEL);
		// True only when the user picks the close option; choosing cancel yields false.
		return answer.equals(VisionPopupOption.CLOSE_WIZARD);
	}

	private void clearListeners()
	{
		_realtimeListenerService.removeListener(this);
	}

	private void createNewModelAndQuit(String tagFeatureName)
	{
		// The result is fired before the listener is removed and the wizard closed, so receivers
		// get it while the wizard is still open.
		firePropertyChange(SELECT_TAG_WIZARD_DONE_PROPERTY_NAME, null, tagFeatureName);
		clearListeners();
		_navigationController.closeWizard();
	}

	private void saveFindTagModelAndQuit(FindVisualOffsetData findVisualOffsetData)
	{
		// Same order as tag selection: report the edited find settings, then stop listening and
		// close.
		firePropertyChange(MODIFY_FIND_TAG_WIZARD_DONE_PROPERTY_NAME, null, findVisualOffsetData);
		clearListeners();
		_navigationController.closeWizard();
	}

	private void saveApplyTagModelAndQuit(ApplyVisualOffsetData applyVisualOffsetData)
	{
		// Same order again for the edited apply settings.
		firePropertyChange(MODIFY_APPLY_TAG_WIZARD_DONE_PROPERTY_NAME, null, applyVisualOffsetData);
		clearListeners();
		_navigationController.closeWizard();
	}

}
