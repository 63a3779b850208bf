/*
 * Binds the scan code settings page to its model data. Each activation copies the model data into
 * the check boxes and text fields, then registers this controller on four controls, and each
 * deactivation removes it again. Check box clicks only change how the matching section is shown.
 * The test button asks the service to try the typed address and port. The save button copies the
 * view back into the model data and passes it to the action delegate, so edits live only in the
 * view until then.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.google.inject.Inject;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.event.ActionEvent;

/**
 * Wizard page for the scan code settings: sending the code string to a TCP server and logging the
 * codes to a directory. The model data is written from the view only when saving.
 */
public class ScanCodeSettingsViewController
    extends TeachingWizardContentViewController<ScanCodeSettingsView, ScanCodeSettingsService, ScanCodeModelData> {

    /**
     * Receives the model data after each save; this controller only fills it and hands it on.
     */
    private final ScanCodeSettingsActionDelegate _actionDelegate;

    @Inject
    public ScanCodeSettingsViewController(ScanCodeSettingsView scanCodeSettingsView,
            ScanCodeSettingsActionDelegate actionDelegate,
            ScanCodeSettingsService scanCodeSettingsService) {

        super(scanCodeSettingsView, scanCodeSettingsService);

        _actionDelegate = actionDelegate;
    }

    @Override
    public void onActivated() {
        super.onActivated();

        // Listeners are added on every activation and removed on every deactivation.
        updateViewFromModelData();
        // Swing keeps duplicate action listeners, so this must stay paired with removeListeners;
        // two activations without a deactivation would deliver each click twice.
        setupListeners();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();

        // Removes the same instance added in setupListeners, so hidden controls stop reaching
        // actionPerformed.
        removeListeners();
    }

    public String getTitle() {
        return ScanCodeI18nManager.translate("Wizard.ScanCode.Settings.Title");
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The source is compared to each control the view holds; a source matching none of them is
        // ignored.
        Object source = actionEvent.getSource();

        if (source.equals(getView().getEnableCommunicationCheckBox())) {
            // Only the view changes here; the model data keeps its old flag until the save button
            // is pressed.
            getView().showAsCommunicationEnabled(getView().getEnableCommunicationCheckBox().isSelected());
        }
        else if (source.equals(getView().getEnableLogBarcodeCheckBox())) {
            getView().showAsLogBarcodeEnabled(getView().getEnableLogBarcodeCheckBox().isSelected());
        }
        else if (source.equals(getView().getTestConnectionButton())) {
            onTestConnectionButtonClicked();
        }
        else if (source.equals(getView().getSaveButton())) {
            onSaveButtonClicked();
        }
    }

    private void setupListeners() {
        getView().getEnableCommunicationCheckBox().addActionListener(this);
        getView().getEnableLogBarcodeCheckBox().addActionListener(this);
        getView().getTestConnectionButton().addActionListener(this);
        getView().getSaveButton().addActionListener(this);
    }

    private void removeListeners() {
        getView().getEnableCommunicationCheckBox().removeActionListener(this);
        getView().getEnableLogBarcodeCheckBox().removeActionListener(this);
        getView().getTestConnectionButton().removeActionListener(this);
        getView().getSaveButton().removeActionListener(this);
    }

    private void updateViewFromModelData() {
        ScanCodeModelData modelData = getModelData();

        getView().getEnableCommunicationCheckBox().setSelected(modelData.isCodeStringCommunicationEnabled());
        getView().showAsCommunicationEnabled(modelData.isCodeStringCommunicationEnabled());
        getView().getServerAddressTextField().setText(modelData.getCodeStringCommunicationServerAddress());
        // The port is shown as its String.valueOf text and is parsed back from the field on test
        // and save.
        getView().getServerPortTextField().setText(String.valueOf(modelData.getCodeStringCommunicationServerPort()));

        getView().getEnableLogBarcodeCheckBox().setSelected(modelData.isLogBarcodeEnabled());
        getView().showAsLogBarcodeEnabled(modelData.isLogBarcodeEnabled());
        String logDirectory = modelData.getLogBarcodeDirectory();
        // A null directory is shown as an empty field, which a later save stores as "" rather than
        // null.
        getView().getSaveDirectoryTextField().setText(logDirectory == null ? "" : logDirectory);
    }

    /**
     * A port that is not a number counts as a failed connection, and nothing is sent.
     */
    private void onTestConnectionButtonClicked() {
        // Starts as failed, so a port parse error falls through to the failed label without
        // calling the service.
        boolean isConnectionSuccessful = false;
        try {
            // Both fields are trimmed first: " 8080 " parses to 8080, while "80a" throws before
            // any connection is tried.
            int port = Integer.parseInt(getView().getServerPortTextField().getText().trim());
            isConnectionSuccessful = getService().testSocketConnection(getView().getServerAddressTextField().getText().trim(), port);
        } catch (NumberFormatException exception) {
            getLogger().error(exception.getMessage(), exception);
        }

        if (isConnectionSuccessful) {
            getView().setConnectionLabelAsSuccessful();
        } else {
            getView().setConnectionLabelAsFailed();
        }
    }

    /**
     * A port that is not a number keeps the port already in the model data.
     */
    private void onSaveButtonClicked() {
        // The model data is changed in place, and that same object is then passed to the delegate.
        ScanCodeModelData modelData = getModelData();

        modelData.setCodeStringCommunicationEnabled(getView().getEnableCommunicationCheckBox().isSelected());
        modelData.setCodeStringCommunicationServerAddress(getView().getServerAddressTextField().getText().trim());
        try {
            // With "abc" in the field the parse throws, the error is logged, and the other fields
            // are still saved.
            modelData.setCodeStringCommunicationServerPort(Integer.parseInt(getView().getServerPortTextField().getText().trim()));
        } catch (NumberFormatException exception) {
            getLogger().error(exception.getMessage(), exception);
        }

        modelData.setLogBarcodeEnabled(getView().getEnableLogBarcodeCheckBox().isSelected());
        // An empty or blank field is stored as "".
        modelData.setLogBarcodeDirectory(getView().getSaveDirectoryTextField().getText().trim());

        // Called even when the port failed to parse, with the old port still in the model data.
        _actionDelegate.onSaveScanCodeSettings(modelData);
    }
}
