/*
 * Drives the cam-locate settings page of the teaching wizard, which has three option toggles and a
 * save button. On activation it copies the model data flags into the view and then registers
 * itself for option and save events. On deactivation it unregisters. Toggles write straight into
 * the shared model data. Ignoring the snapshot position and automatic move exclude each other, so
 * selecting one clears the other in both model and view. Save hands the current model data to the
 * action delegate.
 */
package com.albevan.teaching.wizard.common.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.TeachingModelService;
import com.albevan.teaching.wizard.common.actionDelegate.CamLocateSettingsActionDelegate;
import com.albevan.teaching.wizard.common.option.CamLocateSettingsOption;
import com.albevan.teaching.wizard.common.view.CamLocateSettingsView;
import com.albevan.vision.gui.view.settings.SettingsOption;
import com.albevan.vision.gui.view.settings.SettingsOptionListener;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.event.ActionEvent;

public class CamLocateSettingsViewController 
    extends TeachingWizardContentViewController<CamLocateSettingsView, TeachingModelService, CamLocateModelData>
    implements SettingsOptionListener {

    private final CamLocateSettingsActionDelegate _actionDelegate;
    
    @Inject
    public CamLocateSettingsViewController(
            CamLocateSettingsView camLocateSettingsView,
            CamLocateSettingsActionDelegate actionDelegate,
            TeachingModelService visionServerService) {
        
        super(camLocateSettingsView, visionServerService);
        
        _actionDelegate = actionDelegate;
    }
    
    @Override
    public void setModelData(CamLocateModelData modelData) {
        super.setModelData(modelData);
    }
    
    @Override
    public void onActivated() {
        super.onActivated();
        
        updateViewFromModelData();
        // Listeners are attached only after the view has been filled. Any option events the view
        // raises while being set from code therefore never reach onOptionSelected.
        setupListeners();
    }
    
    @Override
    public void onDeactivated() {
        super.onDeactivated();
        
        // Undoes setupListeners, so the view stops calling this controller while the page is
        // inactive.
        removeListeners();
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.Settings.Title");
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();

        // Only the save button is handled here; events from any other source are ignored.
        if (source.equals(getView().getSaveButton())) {
            onSaveButtonClicked();
        }
    }

    /**
     * Options other than these three are ignored. A deselection only writes the flag; it never
     * turns the excluded option back on.
     */
    public void onOptionSelected(SettingsOption settingsOption, boolean isOptionSelected) {
        if (settingsOption.equals(CamLocateSettingsOption.IGNORE_SNAPSHOT_POSITION)) {
            onIgnoreSnapshotPositionSelected(isOptionSelected);
        }
        else if (settingsOption.equals(CamLocateSettingsOption.MOVE_TO_SNAPSHOT_POSITION)) {
            onAutomaticMoveSelected(isOptionSelected);
        }
        else if (settingsOption.equals(CamLocateSettingsOption.IGNORE_ROTATION)) {
            onIgnoreRotationSelected(isOptionSelected);
        }
    }

    private void setupListeners() {
        getView().addOptionsListener(this);
        getView().getSaveButton().addActionListener(this);
    }

    private void removeListeners() {
        getView().removeOptionsListener(this);
        getView().getSaveButton().removeActionListener(this);
    }
    
    private void updateViewFromModelData() {
        if (getModelData().isAutomaticMoveEnabled() && getModelData().isIgnoreSnapshotPositionEnabled()) {
            // Both options must never be enabled together; disable automatic move
            // so the model data is coherent again and the wizard stays usable.
            getModelData().setAutomaticMoveEnabled(false);
            getView().setAutomaticMoveOptionSelected(false);
        }
        
        // Runs after the conflict check, so the view shows the corrected flags and the two
        // exclusive options are never shown as both selected.
        getView().setIgnoreSnapshotPositionOptionSelected(getModelData().isIgnoreSnapshotPositionEnabled());
        getView().setAutomaticMoveOptionSelected(getModelData().isAutomaticMoveEnabled());
        getView().setIgnoreRotationOptionSelected(getModelData().isIgnoreRotationEnabled());
    }
    
    private void onIgnoreSnapshotPositionSelected(boolean isSelected) {
        getModelData().setIgnoreSnapshotPositionEnabled(isSelected);
        
        // Only a selection forces the other flag off. Deselecting leaves automatic move as it was,
        // which can mean both options end up off.
        if (isSelected) {
            // Ignoring the snapshot position excludes automatic move.
            getModelData().setAutomaticMoveEnabled(false);
            getView().setAutomaticMoveOptionSelected(false);
        }
    }
    
    private void onAutomaticMoveSelected(boolean isSelected) {
        getModelData().setAutomaticMoveEnabled(isSelected);
        
        // Mirrors onIgnoreSnapshotPositionSelected so the exclusion holds whichever option the
        // user clicks last.
        if (isSelected) {
            // Automatic move excludes ignoring the snapshot position.
            getModelData().setIgnoreSnapshotPositionEnabled(false);
            getView().setIgnoreSnapshotPositionOptionSelected(false);
        }
    }
    
    private void onIgnoreRotationSelected(boolean isSelected) {
        getModelData().setIgnoreRotationEnabled(isSelected);
    }

    /**
     * Saves whatever the model data holds at this moment, including the corrections made on
     * activation or by the exclusion rules.
     */
    private void onSaveButtonClicked() {
        _actionDelegate.onSaveCamLocateSettings(getModelData());
    }
}
