/*
 * Drives the apply-visual-offset node view from the node's model and from robot program state.
 * onActivated registers this object as a listener and picks a view state from the model and
 * installation data. It then enables or disables the buttons by whether a program is playing or
 * paused. Button clicks start wizards through the flow coordinator, and the coordinator's property
 * events return the results, which are saved through the model manager and redrawn. onDeactivated
 * removes every listener added on activation, so calls must alternate between activation and
 * deactivation.
 */
package com.albevan.vision.urcap.tag.applyNode;

import com.google.inject.Inject;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.tag.programWizard.TagProgramWizardsFlowCoordinator;
import com.albevan.vision.tags.ApplyVisualOffsetData;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.tags.TagsDataProvider;
import com.albevan.vision.ur.FeatureUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplyVisualOffsetProgramNodeViewController extends ViewController<ApplyVisualOffsetProgramNodeView> implements
		ActionListener, PropertyChangeListener, RealtimeClientListener {

	private final static Logger LOGGER = LoggerFactory.getLogger(ApplyVisualOffsetProgramNodeViewController.class);

	private final TagProgramWizardsFlowCoordinator _flowCoordinator;
	private final RealtimeClient _realtimeClient;
	private final RealtimeClientListenersService _realtimeListenerService;
	private final FeatureUtils _featureUtils;
	private final TagsDataProvider _tagsDataProvider;
	private final CalibrationsProvider _calibrationsProvider;
	
	/**
	 * This stays null until setModelManager is called; onActivated, the settings click and every
	 * wizard event dereference it, so it must be set first.
	 */
	private ApplyVisualOffsetModelDataManager _modelManager;

	@Inject
	public ApplyVisualOffsetProgramNodeViewController(ApplyVisualOffsetProgramNodeView applyVisualOffsetProgramNodeView,
													  TagProgramWizardsFlowCoordinator flowCoordinator,
													  RealtimeClient realtimeClient,
													  RealtimeClientListenersService realtimeListenerService,
													  FeatureUtils featureUtils,
													  TagsDataProvider tagsDataProvider,
													  CalibrationsProvider calibrationsProvider) {
		super(applyVisualOffsetProgramNodeView);
		_realtimeClient = realtimeClient;
		_realtimeListenerService = realtimeListenerService;
		_flowCoordinator = flowCoordinator;
		_featureUtils = featureUtils;
		_modelManager = null;
		_tagsDataProvider = tagsDataProvider;
		_calibrationsProvider = calibrationsProvider;
	}

	public void setModelManager(ApplyVisualOffsetModelDataManager modelManager) {
		this._modelManager = modelManager;
	}

	/**
	 * Listeners are attached before the view state is chosen. With no model, the node shows as not
	 * taught. With a model but no matching installation feature, it shows the feature warning; if
	 * the tag lookup throws, it shows the deleted-tag warning.
	 */
	@Override
	public void onActivated() {
		super.onActivated();
		setupListeners();
		ApplyVisualOffsetData model = _modelManager.getModel();

		if (model == null) {
			showViewAsNonDefined();
		} else {
			try {
				InstallationTagData installationModel = _modelManager.getInstallationModel();
				if(!_modelManager.isFeaturePresent()){
					getView().showAsWarningFeaturePoint(model.getFeatureName());
				}else {
					showViewAsDefined(installationModel.getThumbnail(), model.getFeatureName());
				}
			} catch (TagNotFoundException e) {
				getView().showAsWarningTagDeleted(model.getFeatureName());
			}
		}
		getView().setVisible(true);
		// Runs last so that a running program disables the buttons after the show methods have set
		// them up.
		updateViewWithProgramStatus();
	}

	/**
	 * This undoes setupListeners. Because the singleton view keeps its buttons, skipping the clear
	 * would add another listener on the next activation, and one click would start a wizard twice.
	 */
	@Override
	public void onDeactivated() {
		super.onDeactivated();
		getView().clearActionListeners();
		_realtimeListenerService.removeListener(this);
		_flowCoordinator.removePropertyChangeListener(this);
		getView().setVisible(false);
	}

	public void showViewAsDefined(ImageIcon thumbnail, String featureName) {
		getView().showAsDefined(thumbnail, featureName);
	}

	/**
	 * With no tag data at all, teaching is impossible, so a warning replaces the select button.
	 */
	public void showViewAsNonDefined() {
		boolean noExistingTags = !_tagsDataProvider.hasTagData();
		if (noExistingTags) {
			getView().showAsWarningNoTagsDefined();
		} else {
			getView().showAsReadyToTeach();
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		// Both the change and select buttons open the same select-tag wizard; only settings passes
		// the current model.
		if (source.equals(getView().getChangeTagButton())) {
			_flowCoordinator.startSelectTagWizard();
	
		} else if (source.equals(getView().getSelectTagButton())) {
			_flowCoordinator.startSelectTagWizard();
	
		} else if (source.equals(getView().getSettingsButton())) {
			_flowCoordinator.startApplyTagSettingsWizard(_modelManager.getModel());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// For "TagLocateWizardDone" the new value is the chosen tag's feature name, and for
		// "ModifyApplyTagWizardDone" it is the edited model. "TagWizardClosed" carries nothing
		// used here and drops unsaved model changes.
		if (evt.getPropertyName().equals("TagLocateWizardDone")) {
			String tagFeatureName = (String) evt.getNewValue();
			ApplyVisualOffsetData applyVisualOffsetData = createOrUpdateModelWithSelectedTag(tagFeatureName);
			onModelUpdated(applyVisualOffsetData);
		} else if (evt.getPropertyName().equals("ModifyApplyTagWizardDone")) {
			ApplyVisualOffsetData applyVisualOffsetData = (ApplyVisualOffsetData) evt.getNewValue();
			onModelUpdated(applyVisualOffsetData);
		} else if (evt.getPropertyName().equals("TagWizardClosed")) {
			_modelManager.discardModelChanges();
			setUserControlsEnabled(true);
		}
	}

	/**
	 * The existing model is kept so that its other settings survive a tag change; a fresh model is
	 * built only when the node had none.
	 */
	private ApplyVisualOffsetData createOrUpdateModelWithSelectedTag(String tagFeatureName) {
		ApplyVisualOffsetData modelData = _modelManager.getModel();
		if (modelData == null) {
			modelData = new ApplyVisualOffsetData();
		}
		modelData.setFeatureName(tagFeatureName);
		return modelData;
	}

	private void setUserControlsEnabled(boolean enabled) {
		getView().setAllButtonsEnabled(enabled);
	}

	/**
	 * The model is saved before the installation data is read, so the lookup uses the new feature
	 * name. If that tag is gone, the view falls back to the not-taught state. Buttons are
	 * re-enabled in both cases.
	 */
	private void onModelUpdated(ApplyVisualOffsetData modelData) {
		_modelManager.saveModel(modelData);
		try {
			updateDisplayWithModel(_modelManager.getInstallationModel());
		} catch (TagNotFoundException e) {
			showViewAsNonDefined();
			getView().setVisible(true);
		}
		setUserControlsEnabled(true);
	}

	private void updateDisplayWithModel(InstallationTagData tagData) {
		ImageIcon thumbnail = tagData.getThumbnail();
		// A tag with no stored thumbnail shows the default snapshot image instead.
		if (thumbnail == null) {
			thumbnail = new ImageIcon(AlbevanVisionStyle.getDefaultSnapshot());
		}
		String featureName = tagData.getFeatureName();
		showViewAsDefined(thumbnail, featureName);
		getView().setVisible(true);
	}

	private void setupListeners() {
		_realtimeListenerService.addListener(this);

		_flowCoordinator.addPropertyChangeListener(this);
		getView().getChangeTagButton().addActionListener(this);
		getView().getSelectTagButton().addActionListener(this);
		getView().getSettingsButton().addActionListener(this);
	}

	private void updateViewWithProgramStatus() {
		if (isProgramRunning()) {
			getView().setAllButtonsEnabled(false);
		} else {
			setUserControlsEnabled(true);
		}
	}

	/**
	 * If the state query fails, an error is logged and shown, and the state counts as unknown.
	 * That makes the result false, so the buttons stay enabled.
	 */
	private boolean isProgramRunning() {
		ProgramState programState = null;

		try {
			programState = _realtimeClient.getProgramState();
		} catch (RealtimeClientException e) {
			LOGGER.error(e.getMessage(), e);
			ErrorUtils.showErrorMessage(VisualOffsetError.REALTIME_CLIENT_ERROR);
			programState = ProgramState.PROGRAM_STATE_UNKNOWN;
		}
		return programState == ProgramState.PROGRAM_STATE_PLAYING
				|| programState == ProgramState.PROGRAM_STATE_PAUSED;
	}

	@Override
	public void robotModeChanged(RobotMode newRobotMode) {
	}

	@Override
	public void safetyModeChanged(SafetyMode newSafetyMode) {
	}

	/**
	 * Only PLAYING, PAUSED and STOPPED change the buttons; any other state leaves them as they
	 * were.
	 */
	@Override
	public void programStateChanged(ProgramState newProgramState) {
		if (newProgramState.equals(ProgramState.PROGRAM_STATE_PLAYING)
				|| newProgramState.equals(ProgramState.PROGRAM_STATE_PAUSED)) {
			setUserControlsEnabled(false);
		} else if (newProgramState.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
			setUserControlsEnabled(true);
		}
	}
	
	private boolean isMainCalibrationPresentInInstallation(){
		try {
			String mainCalibrationFeatureName = _modelManager.getInstallationModel().getMainCalibrationFeatureName();
			_calibrationsProvider.getCalibrationStorage().getByName(mainCalibrationFeatureName);
			return true;
		} catch (CalibrationNotFoundException e) {
			return false;
		} catch (TagNotFoundException e) {
			return false;
		}
	}
}
