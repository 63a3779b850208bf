/*
 * Connects the save-image node view to its data model and to the robot's realtime program state. A
 * caller must hand in the data model manager before activation. onActivated then registers the
 * button and realtime listeners, copies the saved directory and any validation message into the
 * view, and enables the setup button only when no program is playing or paused. Pressing the
 * button opens a USB file chooser, stores the chosen directory and re-validates; onDeactivated
 * drops the manager, unregisters both listeners and hides the view.
 */
package com.albevan.vision.saveImage;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.SaveImageError;
import com.albevan.vision.gui.fileChooser.UsbFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SaveImageProgramNodeViewController extends ViewController<SaveImageProgramNodeView> implements
        PropertyChangeListener, ActionListener, RealtimeClientListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(SaveImageProgramNodeViewController.class.getName());

    private final Provider<UsbFileChooser> _fileChooserProvider;
    private final SaveImageModelValidator _saveImageModelValidator;
    private final RealtimeClient _realtimeClient;
    private final RealtimeClientListenersService _realtimeClientListenerRegistrationService;

    /**
     * Set through setDataModelManager before each activation and cleared on deactivation; every
     * model read or write below goes through it, so each one needs it to be set.
     */
    private SaveImageModelDataManager _dataModelManager;

    @Inject
    public SaveImageProgramNodeViewController(final SaveImageProgramNodeView view, final Provider<UsbFileChooser> fileChooserProvider,
            final SaveImageModelValidator saveImageModelValidator, final RealtimeClient realtimeClient,
            final RealtimeClientListenersService realtimeClientListenerRegistrationService) {
        super(view);

        _fileChooserProvider = fileChooserProvider;
        _saveImageModelValidator = saveImageModelValidator;
        _realtimeClient = realtimeClient;
        _realtimeClientListenerRegistrationService = realtimeClientListenerRegistrationService;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final Object source = actionEvent.getSource();

        // The setup button does not override equals, so this is an identity check against the
        // view's single setup button; events from any other source are ignored.
        if (source.equals(getView().getSaveImageDirectorySetupButton())) {
            onSaveLocationBrowseButtonClicked();
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // The manager must already be set; when assertions are off, a missing manager surfaces
        // instead as a NullPointerException in updateViewFromModel.
        assert _dataModelManager != null;

        setupListeners();

        updateViewFromModel();
        // Reads the program state once so the button starts in the right state; after that,
        // programStateChanged keeps it in step for as long as the listener stays registered.
        updateViewWithProgramStatus();
        getView().setVisible(true);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _dataModelManager = null;

        removeListeners();

        getView().setVisible(false);
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
    }

    @Override
    public void programStateChanged(ProgramState newProgramState) {

        // Playing and paused both lock the setup button and stopped unlocks it; any other state
        // leaves the current enablement unchanged.
        if (newProgramState.equals(ProgramState.PROGRAM_STATE_PLAYING)
                || newProgramState.equals(ProgramState.PROGRAM_STATE_PAUSED)) {
            getView().setAllButtonsEnabled(false);
        } else if (newProgramState.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
            getView().setAllButtonsEnabled(true);
        }
    }

    public void setDataModelManager(final SaveImageModelDataManager dataModelManager) {
        _dataModelManager = dataModelManager;
    }

    /**
     * Writes the model first and then mirrors the same path into the location label; validation is
     * not re-run here but by openFileChooser afterwards.
     */
    public void setSaveDirectory(String directory) {
        _dataModelManager.setSaveDirectory(directory);
        getView().getSaveLocationContentLabel().setText(directory);
    }

    public SaveImageModelValidator getSaveImageModelValidator() {
        return _saveImageModelValidator;
    }

    private void onSaveLocationBrowseButtonClicked() {
        final JFileChooser fileChooser = _fileChooserProvider.get();
        // A chooser that reports no file system roots is treated as having no USB storage
        // attached, so a warning is shown instead of the dialog.
        if (fileChooser.getFileSystemView().getRoots().length == 0) {
            showNoUsbDetectedError();
        } else {
            openFileChooser(fileChooser);
        }
    }

    private void setupListeners() {
        getView().getSaveImageDirectorySetupButton().addActionListener(this);
        _realtimeClientListenerRegistrationService.addListener(this);
    }

    private void removeListeners() {
        getView().getSaveImageDirectorySetupButton().removeActionListener(this);
        _realtimeClientListenerRegistrationService.removeListener(this);
    }

    private void updateViewFromModel() {
        final SaveImageData model = _dataModelManager.getModel();

        final String saveDirectory = model.getSaveDirectory();
        getView().setSaveLocation(saveDirectory);

        boolean isNodeUndefinedExplanationMessageVisible = false;
        String nodeUndefinedExplanationMessage = "";
        // getError is read right after validate, relying on the validator to keep the error from
        // that call; a valid model hides the label and clears its text to an empty string.
        if (!_saveImageModelValidator.validate(_dataModelManager.getModel())) {
            isNodeUndefinedExplanationMessageVisible = true;
            nodeUndefinedExplanationMessage = _saveImageModelValidator.getError().getErrorMessage().getText();
        }

        getView().getNodeUndefinedExplanationLabel().setVisible(isNodeUndefinedExplanationMessageVisible);
        getView().setNodeUndefinedExplanationLabelText(nodeUndefinedExplanationMessage);
    }

    private void openFileChooser(JFileChooser fileChooser) {
        // Modal call that blocks until the user closes the dialog; only APPROVE_OPTION changes the
        // directory.
        final int returnValue = fileChooser.showOpenDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            final String directory = fileChooser.getSelectedFile().getAbsolutePath();
            setSaveDirectory(directory);
        }

        // Runs after a cancel too, so the explanation label reflects the model after every dialog,
        // even when nothing changed.
        updateViewFromModel();
    }

    private void showNoUsbDetectedError() {
        // The warning is queued to run later on the Swing event thread instead of being shown
        // inside the button handler.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ErrorUtils.showWarningMessage(SaveImageError.NO_USB_STORAGE_DETECTED);
            }
        });
    }

    private void updateViewWithProgramStatus() {
        if (isProgramRunning()) {
            getView().setAllButtonsEnabled(false);
        } else {
            getView().setAllButtonsEnabled(true);
        }
    }

    private boolean isProgramRunning() {
        ProgramState programState = null;
        try {
            programState = _realtimeClient.getProgramState();
        } catch (RealtimeClientException exception) {
            LOGGER.error(exception.getMessage(), exception);
            ErrorUtils.showErrorMessage(SaveImageError.REALTIME_CLIENT_ERROR);
            // If the state can't be read, the error is logged and shown, and UNKNOWN counts as not
            // running, so the setup button is left enabled.
            programState = ProgramState.PROGRAM_STATE_UNKNOWN;
        }

        return programState == ProgramState.PROGRAM_STATE_PLAYING
                || programState == ProgramState.PROGRAM_STATE_PAUSED;
    }
}
