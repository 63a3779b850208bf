/*
 * Drives three tag program wizards: selecting a tag, editing find-visual-offset settings and
 * editing apply-visual-offset settings. Each start method takes a fresh controller from its
 * provider, hands it the data to edit where there is some, and calls onStart, which registers this
 * object as realtime listener before opening the wizard. The view controllers call back through
 * the delegate methods; each save or select callback reports its result as a property change,
 * removes the listener and closes the wizard, while a user close first needs confirmation. While
 * registered, the coordinator reacts only to safety mode changes.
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
import com.albevan.vision.error.model.PopupOption;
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

@Singleton
public class TagProgramWizardsFlowCoordinator extends FlowCoordinator implements RealtimeClientListener,
        SelectTagActionDelegate,
        FindVisualOffsetSettingsActionDelegate,
        ApplyVisualOffsetSettingsActionDelegate,
        WizardActionDelegate {

    /**
     * The closed event carries false to true; the three done events carry null as old value and
     * the chosen tag name or edited data as new value.
     */
    public static final String TAG_WIZARD_CLOSED_PROPERTY_NAME = "TagWizardClosed";
    public static final String SELECT_TAG_WIZARD_DONE_PROPERTY_NAME = "TagLocateWizardDone";
    public static final String MODIFY_FIND_TAG_WIZARD_DONE_PROPERTY_NAME = "ModifyFindTagWizardDone";
    public static final String MODIFY_APPLY_TAG_WIZARD_DONE_PROPERTY_NAME = "ModifyApplyTagWizardDone";

    private final RealtimeClientListenersService _realtimeListenerService;
    /**
     * Controllers are obtained from these providers on every wizard start, not at construction.
     */
    private final Provider<SelectTagViewController> _selectTagViewControllerProvider;
    private final Provider<FindVisualOffsetSettingsViewController> _findVisualOffsetSettingsViewControllerProvider;
    private final Provider<ApplyVisualOffsetSettingsViewController> _applyVisualOffsetSettingsViewControllerProvider;

    @Inject
    public TagProgramWizardsFlowCoordinator(RealtimeClientListenersService realtimeListenerService,
                                            WizardNavigationController navigationController,
                                            Provider<SelectTagViewController> selectTagViewControllerProvider,
                                            Provider<FindVisualOffsetSettingsViewController> findVisualOffsetSettingsViewControllerProvider,
                                            Provider<ApplyVisualOffsetSettingsViewController> applyVisualOffsetSettingsViewControllerProvider) {

        super(navigationController);
        _realtimeListenerService = realtimeListenerService;
        _selectTagViewControllerProvider = selectTagViewControllerProvider;
        _findVisualOffsetSettingsViewControllerProvider = findVisualOffsetSettingsViewControllerProvider;
        _applyVisualOffsetSettingsViewControllerProvider = applyVisualOffsetSettingsViewControllerProvider;
    }

    public void startSelectTagWizard() {
        SelectTagViewController controller = _selectTagViewControllerProvider.get();
        onStart(controller);
    }

    public void startFindTagSettingsWizard(FindVisualOffsetData findVisualOffsetData) {
        FindVisualOffsetSettingsViewController controller = _findVisualOffsetSettingsViewControllerProvider.get();
        // The data is set before onStart so the controller already holds it when the wizard opens
        // on it.
        controller.setModelData(findVisualOffsetData);
        onStart(controller);
    }

    public void startApplyTagSettingsWizard(ApplyVisualOffsetData applyVisualOffsetData) {
        ApplyVisualOffsetSettingsViewController controller = _applyVisualOffsetSettingsViewControllerProvider.get();
        controller.setModelData(applyVisualOffsetData);
        onStart(controller);
    }

    @Override
    public void onPrevious() {
        // Going back only removes the top view; the wizard stays open and the listener stays
        // registered.
        _navigationController.popCurrentViewController();
    }

    public void saveAndGoBack(VisionModelData modelData) {
        // Precondition: the view below the current one must be a
        // TeachingWizardContentViewController, otherwise the cast throws ClassCastException; its
        // model is replaced before the pop so the data is in place when it becomes current.
        TeachingWizardContentViewController previousController =
                (TeachingWizardContentViewController) _navigationController.getPreviousViewController();
        previousController.setModelData(modelData);
        _navigationController.popCurrentViewController();
    }

    @Override
    public boolean onCloseWizard() {
        // When the user picks cancel nothing changes and false is returned; the return value tells
        // the caller whether the wizard was closed.
        boolean shouldClose = showCloseWizardQuestionPopup();
        if (shouldClose) {
            closeWizard();
            // Fired after closeWizard, so observers receive it once the listener is removed and
            // navigation is closed.
            firePropertyChange(TAG_WIZARD_CLOSED_PROPERTY_NAME, false, true);
        }
        return shouldClose;
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {
        return;
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        // Any mode other than normal or reduced shows the invalid safety mode error, once per such
        // notification while a wizard is open.
        if (safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED) {
            ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
        }
    }

    @Override
    public void programStateChanged(ProgramState programState) {
        // Program state changes are ignored, like robot mode changes.
        return;
    }

    /** Callbacks **/

    @Override
    public void onTagSelected(String tagFeatureName) {
        createNewModelAndQuit(tagFeatureName);
    }

    @Override
    public void onSaveFindVisualOffsetSettings(FindVisualOffsetData findVisualOffsetData) {
        saveFindTagModelAndQuit(findVisualOffsetData);
    }

    @Override
    public void onSaveApplyVisualOffsetSettings(ApplyVisualOffsetData applyVisualOffsetData) {
        saveApplyTagModelAndQuit(applyVisualOffsetData);
    }

    /** Internal **/

    private void onStart(WizardContentViewController controller) {
        // Registering before the wizard opens means safety mode changes are reported from its
        // first view; every exit path through closeWizard or the quit methods removes this
        // listener again.
        _realtimeListenerService.addListener(this);
        _navigationController.startWizard(controller);
    }

    private void closeWizard() {
        clearListeners();
        _navigationController.closeWizard();
    }

    private boolean showCloseWizardQuestionPopup() {
        PopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CLOSING_WIZARD_CONFIRMATION,
                PopupOption.CLOSE_WIZARD,
                PopupOption.CANCEL);
        // Any answer other than CLOSE_WIZARD, including CANCEL, keeps the wizard open.
        return answer.equals(PopupOption.CLOSE_WIZARD);
    }

    private void clearListeners() {
        // Removing the listener ends safety mode reporting for this coordinator until the next
        // start.
        _realtimeListenerService.removeListener(this);
    }

    private void createNewModelAndQuit(String tagFeatureName) {
        // The event goes out before the listener is removed and the wizard closes, with the
        // selected tag feature name as new value.
        firePropertyChange(SELECT_TAG_WIZARD_DONE_PROPERTY_NAME, null, tagFeatureName);
        clearListeners();
        _navigationController.closeWizard();
    }

    private void saveFindTagModelAndQuit(FindVisualOffsetData findVisualOffsetData) {
        // Same sequence as createNewModelAndQuit, carrying the edited find settings as new value.
        firePropertyChange(MODIFY_FIND_TAG_WIZARD_DONE_PROPERTY_NAME, null, findVisualOffsetData);
        clearListeners();
        _navigationController.closeWizard();
    }

    private void saveApplyTagModelAndQuit(ApplyVisualOffsetData applyVisualOffsetData) {
        // Same sequence again, carrying the edited apply settings as new value.
        firePropertyChange(MODIFY_APPLY_TAG_WIZARD_DONE_PROPERTY_NAME, null, applyVisualOffsetData);
        clearListeners();
        _navigationController.closeWizard();
    }
}
