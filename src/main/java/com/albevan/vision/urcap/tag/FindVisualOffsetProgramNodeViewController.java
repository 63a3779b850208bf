/*
 * Drives the panel of a visual-offset program node, whose state comes from a model manager that
 * must be set through setModelManager before onActivated, which dereferences it. Activation
 * registers this controller with the view buttons, the realtime client listeners, the wizard flow
 * coordinator and the move-to-snapshot controller, then picks a layout: not defined, feature
 * missing, calibration missing, tag deleted, or defined with a thumbnail. Button clicks start the
 * tag selection or settings wizards, or open the move-to-snapshot dialog. Wizard results come back
 * as property-change events, are saved through the model manager and redrawn. All buttons are
 * disabled while a program is playing or paused, and the move button is enabled only while the
 * robot is away from the stored far snapshot joint position.
 */
package com.albevan.vision.urcap.tag;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.utils.RobotUtils;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionObserver;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionType;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;
import com.albevan.vision.tag.programWizard.TagProgramWizardsFlowCoordinator;
import com.albevan.vision.tags.FindVisualOffsetData;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.tags.TagsDataProvider;
import com.albevan.vision.ur.FeatureUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice hands out one shared instance, so the same object is registered in setupListeners and
 * unregistered in onDeactivated on each activation cycle, and those two lists have to stay
 * matched.
 */
@Singleton
public class FindVisualOffsetProgramNodeViewController extends ViewController<FindVisualOffsetProgramNodeView>
        implements ActionListener, PropertyChangeListener, RealtimeClientListener, MoveToSnapshotPositionObserver,
        SnapshotPositionSupervisorObserver {

    /**
     * Fired with a null old value and the selected tag feature name as new value, but only when a
     * tag is chosen while no model exists yet.
     */
    public static final String UPDATE_APPLY_NODE_PROPERTY_NAME = "UpdateApplyNode";

    private static final Logger LOGGER = LoggerFactory.getLogger(
            FindVisualOffsetProgramNodeViewController.class.getName());

    private final RobotUtils _robotUtils;
    private final TagProgramWizardsFlowCoordinator _flowCoordinator;
    private final RealtimeClient _realtimeClient;
    private final RealtimeClientListenersService _realtimeListenerService;
    private final FeatureUtils _featureUtils;
    private final TagsDataProvider _tagsDataProvider;

    private final SnapshotPositionSupervisor _snapshotPositionSupervisor;

    private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
    private final TeachingSnapshotPositionRepository _teachingSnapshotPositionRepository;

    //NULLABLE
    private FindVisualOffsetModelDataManager _modelManager;

    @Inject
    public FindVisualOffsetProgramNodeViewController(FindVisualOffsetProgramNodeView findVisualOffsetProgramNodeView,
                                                     RobotUtils robotUtils,
                                                     TagProgramWizardsFlowCoordinator flowCoordinator,
                                                     RealtimeClient realtimeClient,
                                                     RealtimeClientListenersService realtimeListenerService,
                                                     FeatureUtils featureUtils,
                                                     TagsDataProvider tagsDataProvider,
                                                     SnapshotPositionSupervisor snapshotPositionSupervisor,
                                                     MoveToSnapshotPositionViewController moveToSnapshotPositionViewController,
                                                     TeachingSnapshotPositionRepository teachingSnapshotPositionRepository) {

        super(findVisualOffsetProgramNodeView);
        _realtimeClient = realtimeClient;
        _realtimeListenerService = realtimeListenerService;
        _robotUtils = robotUtils;
        _flowCoordinator = flowCoordinator;
        _featureUtils = featureUtils;
        this._modelManager = null;
        _tagsDataProvider = tagsDataProvider;

        _snapshotPositionSupervisor = snapshotPositionSupervisor;

        _moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
        _teachingSnapshotPositionRepository = teachingSnapshotPositionRepository;
    }

    /**
     * Until this is called the manager is null; onActivated, actionPerformed and propertyChange
     * use it without a check, so it must be set before the node is activated.
     */
    public void setModelManager(FindVisualOffsetModelDataManager modelManager) {
        this._modelManager = modelManager;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Listeners are attached before the layout is chosen, so program-state and
        // snapshot-position events are already received while the view is being set up.
        setupListeners();
        _moveToSnapshotPositionViewController.setSnapshotPositionType(SnapshotPositionType.VISUAL_OFFSET_PROGRAM_MODE);

        FindVisualOffsetData model = _modelManager.getModel();
        if (model == null) {
            showViewAsNonDefined();
        } else {
            try {
                InstallationTagData installationModel = _modelManager.getInstallationModel();

                // The far snapshot joint position is stored even when the feature or calibration
                // turns out to be missing below, so the move dialog still has a target.
                _teachingSnapshotPositionRepository.setSnapshotPosition(installationModel.getFarSnapshotJointPosition().toList());

                // A missing feature takes precedence over missing calibration; only when both are
                // present does the supervisor start watching the snapshot position and the defined
                // layout get shown.
                if(! _modelManager.isFeaturePresent()) {
                   //Update view about missing feature
                    getView().showAsWarningFeaturePoint(model.getFeatureName());
                }
                else if (! _modelManager.isCalibrationPresent()) {
                    getView().showAsWarningNoCalibration(installationModel.getMainCalibrationFeatureName());
                } else {

                    monitorTeachingPositionIfPresent(installationModel);
                    showViewAsDefined(installationModel.getThumbnail(), model.getFeatureName());
                }
            } catch (TagNotFoundException exception) {
                // getInstallationModel throws when the tag named in the saved model no longer
                // exists, so the panel reports that tag as deleted.
                getView().showAsWarningTagDeleted(model.getFeatureName());
            }
        }
        getView().setVisible(true);
        // Runs for every branch above, recomputing button states from the current program state
        // and the robot position.
        updateViewWithProgramStatus();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();

        // Button listeners are cleared here because setupListeners adds them again on every
        // activation.
        getView().clearActionListeners();

        _realtimeListenerService.removeListener(this);
        _flowCoordinator.removePropertyChangeListener(this);

        getView().setVisible(false);

        _moveToSnapshotPositionViewController.removeObserver(this);
        _snapshotPositionSupervisor.removeObserver(this);
    }

    public void showViewAsDefined(ImageIcon thumbnail, String featureName) {
        getView().showAsDefined(thumbnail, featureName);
    }

    public void showViewAsNonDefined() {
        // With no tags at all the user is warned; otherwise the panel offers to teach a new one.
        boolean noExistingTags = ! _tagsDataProvider.hasTagData();
        if (noExistingTags) {
            getView().showAsWarningNoTagsDefined();
        } else {
            getView().showAsReadyToTeach();
        }
    }

    /**
     * Change-tag and select-tag both start the select-tag wizard and refuse while the robot is not
     * initialized; settings opens without that check. Each wizard path detaches this observer from
     * the move controller, and propertyChange attaches it again when the wizard finishes or
     * closes.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
                 if (source.equals(getView().getChangeTagButton()))   {
            if (!_robotUtils.isRobotInitialized()) {
                ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
            } else {
                _flowCoordinator.startSelectTagWizard();
                _moveToSnapshotPositionViewController.removeObserver(this);
            }
        } else if (source.equals(getView().getSettingsButton()))   {
                _moveToSnapshotPositionViewController.removeObserver(this);
                _flowCoordinator.startFindTagSettingsWizard(_modelManager.getModel());
        } else if (source.equals(getView().getSelectTagButton())) {
            if (!_robotUtils.isRobotInitialized()) {
                ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
            } else {
                _moveToSnapshotPositionViewController.removeObserver(this);
                _flowCoordinator.startSelectTagWizard();
            }
        } else if (source.equals(getView().getMoveButton())) {
            onMoveButtonClicked();
        }
    }

    /**
     * TagLocateWizardDone carries only the selected feature name, ModifyFindTagWizardDone carries
     * a full FindVisualOffsetData, and TagWizardClosed means the wizard was left without a result,
     * so pending model changes are discarded. Each branch re-adds the move-controller observer
     * removed when the wizard started.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equals("TagLocateWizardDone")) {
            String tagFeatureName = (String) propertyChangeEvent.getNewValue();
            FindVisualOffsetData findVisualOffsetData = createOrUpdateModelWithSelectedTag(tagFeatureName);

            _moveToSnapshotPositionViewController.addObserver(this);

            onModelUpdated(findVisualOffsetData);
        } else if (propertyChangeEvent.getPropertyName().equals("ModifyFindTagWizardDone")) {
            FindVisualOffsetData findVisualOffsetData = (FindVisualOffsetData) propertyChangeEvent.getNewValue();
            _moveToSnapshotPositionViewController.addObserver(this);

            onModelUpdated(findVisualOffsetData);
        } else if (propertyChangeEvent.getPropertyName().equals("TagWizardClosed")) {
            _modelManager.discardModelChanges();
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);
        }
    }

    /**
     * Safety and robot mode changes do not affect this panel.
     */
    public void safetyModeChanged(SafetyMode safetyMode) {}

    public void robotModeChanged(RobotMode robotMode) {}

    /**
     * Playing and paused both count as running; any other state, such as unknown, leaves the
     * buttons as they are.
     */
    public void programStateChanged(ProgramState newProgramState) {
        if (newProgramState.equals(ProgramState.PROGRAM_STATE_PLAYING) || newProgramState.equals(ProgramState.PROGRAM_STATE_PAUSED)) {
            setUserControlsEnabled(false);
        } else if (newProgramState.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
            setUserControlsEnabled(true);
        }
    }


    @Override
    public void moveToSnapshotPositionClosed() {
        // Closing the dialog deactivates the move controller but keeps this object observing it
        // for the next move.
        _moveToSnapshotPositionViewController.onDeactivated();
    }

    @Override
    public void snapshotPositionIgnored() {
        moveToSnapshotPositionClosed();
    }

    @Override
    public void onRobotOutsideSnapshotPosition() {
        // isProgramRunning queries the realtime client each time, so the move button is not
        // re-enabled while a program is playing or paused.
        if (!isProgramRunning()) {
            getView().getMoveButton().setEnabled(true);
        }
    }

    @Override
    public void onRobotAtSnapshotPosition() {
        // Once the robot reaches the snapshot position the dialog is closed and moving again is
        // pointless, so the button is disabled.
        getView().getMoveButton().setEnabled(false);
        _moveToSnapshotPositionViewController.onDeactivated();
    }

    /**
     * A new model notifies the child apply node of the first tag; an existing model only triggers
     * a warning when the tag differs. Example: existing feature "A", selected "B" gives a queued
     * warning and the model now names "B".
     */
    private FindVisualOffsetData createOrUpdateModelWithSelectedTag(String tagFeatureName) {
        FindVisualOffsetData findVisualOffsetData = _modelManager.getModel();
        if (findVisualOffsetData == null) {
            findVisualOffsetData = new FindVisualOffsetData();
            updateChildApplyNode(tagFeatureName);
        } else {
            warnUserIfTagChanged(findVisualOffsetData, tagFeatureName);
        }
        findVisualOffsetData.setFeatureName(tagFeatureName);
        return findVisualOffsetData;
    }

    private void warnUserIfTagChanged(FindVisualOffsetData modelBeforeChange, String newTagFeatureName) {
        if(! modelBeforeChange.getFeatureName().equals(newTagFeatureName)) {
            // The message is queued on the Swing event thread instead of being shown inside the
            // property-change callback.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ErrorUtils.showMessage(VisualOffsetError.TAG_CHANGED);
                }
            });
        }
    }

    private void updateChildApplyNode(String tagFeatureName) {
        firePropertyChange(UPDATE_APPLY_NODE_PROPERTY_NAME, null, tagFeatureName);
    }

    private void onMoveButtonClicked() {
        if (!_robotUtils.isRobotInitialized()) {
            ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
        } else {
            // Clearing the ignore flag makes the dialog act on the snapshot position instead of
            // skipping it.
            _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(false);
            _moveToSnapshotPositionViewController.onActivated();
        }
    }

    /**
     * Disabling turns off every button; enabling turns them all on and then sets the move button
     * from the supervisor, so it stays off while the robot already sits at the snapshot position.
     */
    private void setUserControlsEnabled(boolean enabled) {
        getView().setAllButtonsEnabled(enabled);
        if (enabled) { //re-enable some of the buttons depending of the current status
            enableMoveButtonAccordingToTeachingPosition();
        }
    }

    private void onModelUpdated(FindVisualOffsetData modelData) {
        // The model is saved first, and the installation data is then looked up through the
        // manager for both the display and the monitored position.
        _modelManager.saveModel(modelData);

        try {
            updateDisplayWithModel(_modelManager.getInstallationModel());
            monitorTeachingPositionIfPresent(_modelManager.getInstallationModel());

        } catch (TagNotFoundException exception) {
            // When the referenced tag cannot be found the panel falls back to the no-tags or
            // ready-to-teach layout.
            showViewAsNonDefined();
            getView().setVisible(true);
        }

        // Controls are re-enabled here whatever the lookup above produced, without querying the
        // program state.
        setUserControlsEnabled(true);
    }

    private void updateDisplayWithModel(InstallationTagData tagData) {
        ImageIcon thumbnail = tagData.getThumbnail();
        if (thumbnail == null) {
            // A tag without its own thumbnail is shown with the default snapshot image from the
            // style class.
            thumbnail = new ImageIcon(AlbevanVisionStyle.getDefaultSnapshot());
        }
        String featureName = tagData.getFeatureName();
        showViewAsDefined(thumbnail, featureName);
        getView().setVisible(true);
    }

    private void setupListeners() {
        _moveToSnapshotPositionViewController.addObserver(this);
        _realtimeListenerService.addListener(this);
        _flowCoordinator.addPropertyChangeListener(this);
        getView().getChangeTagButton().addActionListener(this);
        getView().getSettingsButton().addActionListener(this);
        getView().getSelectTagButton().addActionListener(this);
        getView().getMoveButton().addActionListener(this);
    }

    private void updateViewWithProgramStatus() {
        // Example: a realtime client error makes isProgramRunning return false, so this branch
        // enables all controls.
        if (isProgramRunning()) {
            setUserControlsEnabled(false);
        } else {
            setUserControlsEnabled(true);
        }
    }

    private boolean isProgramRunning() {
        ProgramState programState = null;
        try {
            programState = _realtimeClient.getProgramState();
        } catch (RealtimeClientException exception) {
            LOGGER.error(exception.getMessage(), exception);
            ErrorUtils.showErrorMessage(VisualOffsetError.REALTIME_CLIENT_ERROR);
            programState = ProgramState.PROGRAM_STATE_UNKNOWN;
        }
        return programState == ProgramState.PROGRAM_STATE_PLAYING || programState == ProgramState.PROGRAM_STATE_PAUSED;
    }

    private void enableMoveButtonAccordingToTeachingPosition() {
        // The button is the inverse of the supervisor's answer: at the snapshot position it is
        // disabled, elsewhere enabled.
        getView().getMoveButton().setEnabled(!_snapshotPositionSupervisor.isRobotAtSnapshotPosition());
    }

    private void monitorTeachingPositionIfPresent(InstallationTagData modelData) {
        // The manager is checked here although onActivated has already used it before this call.
        if (_modelManager == null) {
            return;
        }
        if (modelData == null) { // Nothing to monitor without a model
            return;
        }
        AlbevanPose teachingJointPosition = modelData.getFarSnapshotJointPosition();
        // The repository gets the taught position before the supervisor observer is added, so its
        // position checks compare against the current tag's snapshot pose.
        _teachingSnapshotPositionRepository.setSnapshotPosition(teachingJointPosition.toList());
        _snapshotPositionSupervisor.addObserver(this);
        // Refreshes the buttons now that the supervisor has a position to compare against.
        updateViewWithProgramStatus();
    }
}
