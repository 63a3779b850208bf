/*
 * Drives the wizard step that imports a CAD file from removable storage and turns it into a model
 * through LoadCadModelService. On activation it resets the server state. Picking a file sends the
 * file name and a height derived from the elevation input, and the results come back through
 * onCadModelLoaded, onThumbnailReceived and onCadModelLoadFailed. The _isValidCadFileSelected
 * flag, the loading state and the view's isCreatable check together decide whether accept is
 * enabled. Accepting asks the service to confirm the CAD model and, on success, passes the model
 * data to the action delegate.
 */
package com.albevan.teaching.wizard.cad.controller;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.albevan.teaching.service.LoadCadModelService;
import com.albevan.teaching.service.observer.LoadCadModelServiceObserver;
import com.albevan.teaching.wizard.cad.actionDelegate.TeachLoadCadModelActionDelegate;
import com.albevan.teaching.wizard.cad.view.TeachLoadCadModelView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.SaveImageError;
import com.albevan.vision.gui.fileChooser.UsbFileChooser;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class TeachLoadCadModelViewController extends TeachingWizardContentViewController<TeachLoadCadModelView, LoadCadModelService, CamLocateModelData> implements PropertyChangeListener, LoadCadModelServiceObserver {

    private final CameraService _cameraService;
    private final Provider<UsbFileChooser> _fileChooserProvider;
    private final TeachLoadCadModelActionDelegate _actionDelegate;
    
    /**
     * Set only by onCadModelLoaded. It is cleared on activation and at the start of each load, so
     * accept stays disabled until the current file has loaded.
     */
    private boolean _isValidCadFileSelected;

    @Inject
    public TeachLoadCadModelViewController(
            LoadCadModelService capturePartService,
            CameraService cameraService,
            Provider<UsbFileChooser> fileChooserProvider,
            TeachLoadCadModelActionDelegate actionDelegate) {
        super(new TeachLoadCadModelView(), capturePartService);
        
        _fileChooserProvider = fileChooserProvider;
        _cameraService = cameraService;
        _actionDelegate = actionDelegate;

        // The controller is both the action listener for the two buttons and the property listener
        // for the elevation input; actionPerformed and propertyChange tell the events apart.
        getView().getAcceptButton().addActionListener(this);
        getView().getImportFileButton().addActionListener(this);
        getView().addPropertyChangeListenerToElevationInput(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Action events from any other source are ignored.
        if (e.getSource().equals(getView().getAcceptButton())) {
            onCadAcceptButtonClicked();
        } else if (e.getSource().equals(getView().getImportFileButton())) {
            onImportFileButtonClicked();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only this property name is handled; any other property change from the elevation input
        // does nothing.
        if (evt.getPropertyName().equals("Model2dShapeParametersEdited")) {
            // Check for validity of heights sent to the server
            if (getService().setModelHeight(getView().getElevation())) {
                // Valid model heights keep the accept button enabled if a valid CAD file is loaded
                getView().getAcceptButton().setEnabled(_isValidCadFileSelected && getView().isCreatable());
            } else {
                // Show error dialog and disable the acceptButton
                ErrorUtils.showMessage(CamLocateError.SET_HEIGHT_FAILED);
                getView().getAcceptButton().setEnabled(false);
            }
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Cleared first so the loading-state calls below keep accept disabled while the server
        // state is reset.
        _isValidCadFileSelected = false;
        displayViewAsLoading(true);

        // Called directly between the two loading calls, so the view shows as loading only while
        // the reject and begin requests are made.
        prepareVisionServerState();

        displayViewAsLoading(false);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
    }

    @Override
    public void onVisionServerError(BaseError error) {
        // Leaves loading mode before the base handling, so the import button is usable again after
        // a server error.
        displayViewAsLoading(false);
        super.onVisionServerError(error);
    }

    protected void createCADModel() {
        // Reset before the request so a previously loaded file no longer enables accept while the
        // new one loads.
        _isValidCadFileSelected = false;
        // Example: an elevation of 53 becomes 53 - 3 = 50, then 50 / 1000 = 0.05.
        double height = processElevationInput(getView().getElevation());
        String cadFilename = getView().getFilename();
        
        // On a successful send, loading stays on and ends later in onThumbnailReceived or
        // onCadModelLoadFailed.
        displayViewAsLoading(true);

        try {
            getService().loadCadModel(cadFilename, height);
        } catch (URISyntaxException ex) {
            getLogger().error(ex.getMessage(), ex);
            ErrorUtils.showMessage(CamLocateError.UNABLE_TO_SEND_REQUEST);
            displayViewAsLoading(false);
        }
    }

    protected void onCadAcceptButtonClicked() {
        // The boolean from acceptCad gates the hand-off; when it is false, nothing else happens
        // here.
        if (getService().acceptCad()) {
            _actionDelegate.onCadModelCreated(getModelData());
        }
    }

    private double processElevationInput(double elevation) {
        // Subtracts a fixed 3 from the elevation before dividing by 1000.
        double modifiedElevation = elevation - 3;
        return mmToMeters(modifiedElevation);
    }

    private double mmToMeters(double elevation) {
        return elevation / 1000;
    }

    protected void prepareVisionServerState() {
        // Any existing model is rejected before a new one is begun with this step's model data.
        getService().rejectModel();
        getService().beginCreateModel(getModelData());
    }

    private void openFileChooser(JFileChooser fileChooser) {
        // Blocks until the user closes the dialog.
        int returnVal = fileChooser.showOpenDialog(null);
        // Cancel or error leaves the filename unchanged and sends no load request.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String cadFilename = fileChooser.getSelectedFile().getAbsolutePath();
            getView().setFilename(cadFilename);
            createCADModel();
        }
    }

    private void showNoUsbDetectedError() {
        // Deferred onto the event dispatch thread with invokeLater instead of being shown inline.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ErrorUtils.showWarningMessage(SaveImageError.NO_USB_STORAGE_DETECTED);
            }
        });
    }
    
    private void onImportFileButtonClicked() {
        JFileChooser fileChooser = _fileChooserProvider.get();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FileSystemView fsv = fileChooser.getFileSystemView();

        // An empty root list from the chooser's file system view is treated as no USB storage, and
        // the chooser is not shown at all.
        if (fsv.getRoots().length == 0) {
            showNoUsbDetectedError();
        } else {
            openFileChooser(fileChooser);
        }
    }

    @Override
    public void onCadModelLoaded() {
        _isValidCadFileSelected = true;
        // The thumbnail request completes in onThumbnailReceived, which ends loading and so
        // enables accept if the view is creatable.
        getService().getThumbnail();
    }

    @Override
    public void onCadModelLoadFailed(int errorCode) {
        getLogger().error(String.format("Unable to import CAD file." +
                " Vision server error code : %s.", errorCode));
        getView().clearThumbnail();
        // Code 12301 maps to the too-big message; every other code is reported as an invalid CAD
        // file.
        if(errorCode == 12301){
            ErrorUtils.showMessage(CamLocateError.CAD_TOO_BIG);
        } else {
            ErrorUtils.showMessage(CamLocateError.INVALID_CAD_FILE);
        }
        
        // The flag is still false here, so ending loading keeps accept disabled.
        displayViewAsLoading(false);
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.CAD.LoadModel.Title");
    }

    @Override
    public void onThumbnailReceived(BufferedImage thumbnail) {
        // The snapshot goes into the same model data that is later passed to the action delegate
        // on accept.
        getModelData().setModelSnapshot(new ImageIcon(thumbnail));
        getView().setThumbnail(thumbnail);
        displayViewAsLoading(false);
    }
    
    @Override
    public void displayViewAsLoading(boolean isDisplayedAsLoading) {
        // Example: when not loading, with a loaded file and a creatable view, accept is enabled;
        // if any one of these is missing, it is disabled. Import depends only on the loading
        // state.
        getView().getImportFileButton().setEnabled(!isDisplayedAsLoading);
        getView().getAcceptButton().setEnabled(!isDisplayedAsLoading && _isValidCadFileSelected && getView().isCreatable());
        super.displayViewAsLoading(isDisplayedAsLoading);
    }
}
