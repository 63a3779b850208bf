/*
 * Runs a tag teaching wizard on top of the navigation controller, for both creating a new tag and
 * editing an existing one. Creation starts at a calibration selection view; editing starts
 * directly at an edit view, either for the snapshot or for the whole tag. Every start goes through
 * onStart, which resets the vision server state, checks that the robot is initialized and
 * registers this object for realtime safety events. Each definition is done in two passes, tracked
 * by _tagDefinitionStepOneDone: the first callback pushes a second view with other parameters, and
 * the second callback closes the wizard and fires the done property with the tag data. Every other
 * exit fires the closed property and unregisters the listener.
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
import com.albevan.vision.error.model.PopupOption;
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

/**
 * This class is responsible for most input for the wizardController and can be condidered as his brain.
 */
@Singleton
public class TagTeachingWizardFlowCoordinator extends FlowCoordinator implements RealtimeClientListener, WizardActionDelegate, TagDefinitionActionDelegate, SelectCalibrationForTagTeachingActionDelegate {

    /**
     * Fired with new value true whenever the wizard ends without a tag: a server reset failure, a
     * robot that is not initialized, a confirmed close or an initialization error.
     */
    public final static String TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME = "TagTeachingWizardClosed";

    /**
     * Fired with the finished InstallationTagData as the new value when the second pass of a
     * create or edit completes.
     */
    public final static String TAG_TEACHING_WIZARD_DONE_PROPERTY_NAME = "TagTeachingWizardDone";

    private static final Logger LOGGER = LoggerFactory.getLogger(TagTeachingWizardFlowCoordinator.class.getName());

    private final RealtimeClientListenersService _realtimeListenerService;

    private final Provider<CreateTagViewController> _defineTagViewControllerProvider;

    private final Provider<SelectCalibrationForTagTeachingViewController> _selectCalibrationForTagTeachingViewControllerProvider;

    private final Provider<EditTagViewController> _editTagViewControllerProvider;

    private final TagClient _tagClient;

    private final TagsDataProvider _tagsDataProvider;

    private final RobotUtils _robotUtils;

    /**
     * False while the first of the two definition passes is showing. The first tag callback sets
     * it to true, so the next callback ends the wizard. Every start and onPrevious reset it to
     * false.
     */
    private boolean _tagDefinitionStepOneDone;

    /**
     * Parameter to keep the right selected behavior mode when edit an tag (snapshot or all)
     */
    private TagDefinitionViewControllerParameters _secondEditViewControllerParameters;

    @Inject
    public TagTeachingWizardFlowCoordinator(RealtimeClientListenersService realtimeListenerService, TagClient tagClient,
                                            WizardNavigationController navigationController, TagsDataProvider tagsDataProvider,
                                            Provider<SelectCalibrationForTagTeachingViewController> selectCalibrationForTagTeachingViewControllerProvider,
                                            Provider<CreateTagViewController> defineTagViewControllerProvider,
                                            Provider<EditTagViewController> editTagViewControllerProvider, RobotUtils robotUtils) {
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
     * Start tags definition.
     */
    public void startWizard(String featureName) {
        // The create flow begins with a blank InstallationTagData that holds only the feature
        // name. The calibration view fills it in and hands it back through
        // onCalibrationForTagTeachingSelected.
        final SelectCalibrationForTagTeachingViewController controller = _selectCalibrationForTagTeachingViewControllerProvider.get();
        final InstallationTagData newTagData = new InstallationTagData();
        newTagData.setFeatureName(featureName);
        controller.setModelData(newTagData);
        onStart(controller);
    }

    /**
     * Reset the server state, register to some connection events and start tag definition process with the given controller.
     */
    private void onStart(final WizardContentViewController controller) {
        // The server reset runs before any view is shown. If it fails, the wizard is torn down at
        // once, and closeWizard tries the reset a second time.
        try {
            _tagClient.resetServerState();
        } catch (IOException e) {
            ErrorUtils.showErrorMessage(VisualOffsetError.VISION_SERVER_CONNECTION_ERROR);
            closeWizard();
            firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
            return;
        }
        // The listener is registered only when the wizard actually opens, so safety popups appear
        // only while it is shown. closeWizard and saveModelAndQuit remove it again.
        if (_robotUtils.isRobotInitialized()) {
            _realtimeListenerService.addListener(this);
            _navigationController.startWizard(controller);
        } else {
            ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
            closeWizard();
            firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
        }
    }

    /**
     * Nothing to do
     */
    @Override
    public void robotModeChanged(RobotMode mode) {

    }

    /**
     * Display popup if the safety mode is not normal or reduced
     */
    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        // The popup only informs the user. The wizard stays open, and the navigation state is not
        // touched.
        if (safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED) {
            ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
        }
    }

    /**
     * Nothing to do
     */
    @Override
    public void programStateChanged(ProgramState state) {

    }

    /**
     * Go to previous viewController.
     */
    @Override
    public void onPrevious() {
        // Clearing the flag makes the next tag callback count as a first pass again. For example,
        // after going back from the second create view, confirming the first view pushes a fresh
        // second view instead of finishing.
        _tagDefinitionStepOneDone = false;
        _navigationController.popCurrentViewController();
    }

    /**
     * Save model and go to previous viewController.
     *
     * @param modelData not null
     */
    @Override
    public void saveAndGoBack(VisionModelData modelData) {
        // This assumes the view underneath is a TeachingWizardContentViewController. The model is
        // handed to it before the pop, so it already holds the saved data when it becomes current
        // again.
        TeachingWizardContentViewController previousController = (TeachingWizardContentViewController) _navigationController.getPreviousViewController();
        previousController.setModelData(modelData);
        _navigationController.popCurrentViewController();
    }

    /**
     * Ask the user confirm to leave if the wizard is not finished.
     *
     * @return True if the wizard has been closed
     */
    @Override
    public boolean onCloseWizard() {
        // When the user declines, nothing is closed, no event is fired and false is returned.
        boolean shouldClose = showCloseWizardQuestionPopup();
        if (shouldClose) {
            closeWizard();
            firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
        }
        return shouldClose;
    }

    /**
     * Unregister some event and clear data.
     */
    private void closeWizard() {
        // A reset failure is only logged here, so closing still goes on. In onStart, the same
        // failure aborts the start.
        try {
            _tagClient.resetServerState();
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
        clearListeners();
        _navigationController.closeWizard();
    }

    /**
     * Unregister from Events.
     */
    private void clearListeners() {
        _realtimeListenerService.removeListener(this);
    }

    /**
     * Ask the user the confirmation of the closing wizard.
     */
    private boolean showCloseWizardQuestionPopup() {
        // Any answer other than CLOSE_WIZARD, including CANCEL, keeps the wizard open.
        PopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CLOSING_WIZARD_CONFIRMATION, PopupOption.CLOSE_WIZARD, PopupOption.CANCEL);
        return answer.equals(PopupOption.CLOSE_WIZARD);
    }

    @Override
    public void onTagDefined(final InstallationTagData tagData) {
        // If first installation already done
        if (_tagDefinitionStepOneDone) {
            // The end of a create goes through closeWizard, which also resets the server state.
            // The end of an edit uses saveModelAndQuit, which does not.
            closeWizard();
            firePropertyChange(TAG_TEACHING_WIZARD_DONE_PROPERTY_NAME, false, tagData);
        } else {
            // Launch step two for installation, be sure to select the corresponding ui
            _tagDefinitionStepOneDone = true;
            // The second create pass reuses the same tag data and switches only the view
            // parameters.
            TagDefinitionViewController viewController = createNewTagDefinitionViewController(_defineTagViewControllerProvider, tagData, TagDefinitionViewControllerParametersBuilder.getSecondCreateTagParameters());
            _navigationController.pushViewController(viewController);
        }
    }

    @Override
    public void onTagModified(final InstallationTagData tagData) {
        // If first edit step already done
        if (_tagDefinitionStepOneDone) {
            saveModelAndQuit(tagData);
        } else {
            // Launch step two for edit operation, be sure to select the corresponding ui
            _tagDefinitionStepOneDone = true;
            // The second edit pass uses the parameters stored by whichever onStartEditing method
            // opened this wizard, so snapshot and whole-tag edits each keep their own mode.
            TagDefinitionViewController viewController = createNewTagDefinitionViewController(_editTagViewControllerProvider, tagData, _secondEditViewControllerParameters);
            _navigationController.pushViewController(viewController);
        }
    }

    @Override
    public void onInitializationError() {
        closeWizard();
        firePropertyChange(TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
    }

    @Override
    public void onCalibrationForTagTeachingSelected(InstallationTagData tagData) {
        // The flag is reset here so that the first create view's callback launches the second pass
        // instead of finishing.
        _tagDefinitionStepOneDone = false;
        TagDefinitionViewController viewController = createNewTagDefinitionViewController(_defineTagViewControllerProvider, tagData, TagDefinitionViewControllerParametersBuilder.getFirstCreateTagParameters());
        _navigationController.pushViewController(viewController);

    }

    public void onStartEditingTagSnapshot(String selectedFeatureName) throws TagNotFoundException {
        _tagDefinitionStepOneDone = false;
        // If the name is unknown, getByName throws TagNotFoundException before the server is reset
        // or any view is pushed.
        InstallationTagData tagData = _tagsDataProvider.getInstallationTagDataStorage().getByName(selectedFeatureName);
        TagDefinitionViewController viewController = createNewTagDefinitionViewController(_editTagViewControllerProvider, tagData, TagDefinitionViewControllerParametersBuilder.getFirstEditTagSnapshotParameters());
        onStart(viewController);
        // These second-pass parameters are stored after onStart for onTagModified to read. They
        // are stored even when onStart aborted.
        _secondEditViewControllerParameters = TagDefinitionViewControllerParametersBuilder.getSecondEditTagSnapshotParameters();
    }

    public void onStartEditingAllTag(String selectedFeatureName) throws TagNotFoundException {
        _tagDefinitionStepOneDone = false;
        InstallationTagData tagData = _tagsDataProvider.getInstallationTagDataStorage().getByName(selectedFeatureName);
        TagDefinitionViewController viewController = createNewTagDefinitionViewController(_editTagViewControllerProvider, tagData, TagDefinitionViewControllerParametersBuilder.getFirstEditAllTagParameters());
        onStart(viewController);
        _secondEditViewControllerParameters = TagDefinitionViewControllerParametersBuilder.getSecondEditAllTagParameters();
    }

    /**
     * Ends an edit without resetting the server state. The done event carries null as its old
     * value and the tag as its new value.
     */
    private void saveModelAndQuit(final InstallationTagData tagData) {
        clearListeners();
        _navigationController.closeWizard();
        firePropertyChange(TAG_TEACHING_WIZARD_DONE_PROPERTY_NAME, null, tagData);
    }

    /**
     * Takes a controller from the given provider and sets its model and parameters. It is returned
     * as the base type so that create and edit controllers can both be pushed.
     */
    private <T extends TagDefinitionViewController> TagDefinitionViewController createNewTagDefinitionViewController(Provider<T> provider, InstallationTagData tagData, TagDefinitionViewControllerParameters parameters) {
        T viewController = provider.get();
        viewController.setModelData(tagData);
        viewController.setViewControllerParameters(parameters);
        return viewController;
    }
}
