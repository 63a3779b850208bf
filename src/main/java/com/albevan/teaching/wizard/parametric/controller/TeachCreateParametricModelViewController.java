/*
 * Lets the user define a 2D parametric shape model and asks the vision server to create it. The
 * constructor fills the shared Create2dShapePanel with shape types and listens to it, so that
 * panel edits enable or disable the define-shape button. On activation the service discards any
 * pending model and starts a new creation from the wizard's model data. Pressing the button locks
 * the header and button, shows a loading indicator and sends the panel's request path and
 * parameters. The service observer callbacks then either store parameters and a snapshot and
 * notify the delegate, or report the failure and unlock the controls.
 */
package com.albevan.teaching.wizard.parametric.controller;

import com.google.inject.Inject;
import com.albevan.teaching.gui.parametric.Create2dShapePanel;
import com.albevan.teaching.model.ModelCircle;
import com.albevan.teaching.model.ModelRectangle;
import com.albevan.teaching.model.ModelRing;
import com.albevan.teaching.model.ModelSquare;
import com.albevan.teaching.model.ModelTriangle;
import com.albevan.teaching.service.CreateParametricModelService;
import com.albevan.teaching.service.observer.CreateParametricModelServiceObserver;
import com.albevan.teaching.wizard.parametric.actionDelegate.TeachCreateParametricModelActionDelegate;
import com.albevan.teaching.wizard.parametric.view.TeachCreateParametricModelView;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.http.NameValuePair;

public class TeachCreateParametricModelViewController
        extends TeachingWizardContentViewController<TeachCreateParametricModelView, CreateParametricModelService, CamLocateModelData>
        implements PropertyChangeListener, CreateParametricModelServiceObserver {

    private final Create2dShapePanel _create2dShapePanel;
    private final TeachCreateParametricModelActionDelegate _actionDelegate;
    private final CameraService _cameraService;

    @Inject
    public TeachCreateParametricModelViewController(
            CreateParametricModelService modelService,
            CameraService cameraService,
            TeachCreateParametricModelActionDelegate actionDelegate,
            ConfigurationManager configurationManager,
            Create2dShapePanel create2dShapePanel)
    {
        // The view wraps the same panel instance this controller keeps, so the controller reads
        // what the user edits in that view.
        super(new TeachCreateParametricModelView(create2dShapePanel), modelService);

        _cameraService = cameraService;
        _create2dShapePanel = create2dShapePanel;
        _actionDelegate = actionDelegate;

        // In test mode a fifth shape, the triangle, is offered after the four standard shapes.
        appendModels(configurationManager.isTestModeEnabled());

        // The listener is registered before the first tab is selected, so any SelectedShape event
        // fired by that selection reaches propertyChange.
        _create2dShapePanel.addPropertyChangeListener(this);
        _create2dShapePanel.selectFirstTab();

        getView().getDefineShapeButton().addActionListener(this);
    }

    @Override
    public void actionPerformed(
            ActionEvent e)
    {
        // Only the define-shape button is handled; action events from any other source are
        // ignored.
        if (e.getSource().equals(getView().getDefineShapeButton()))
            onDefineShape();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        prepareVisionServerState();
        // The button starts disabled and is re-enabled only through propertyChange or
        // resetFlowControls, once the panel reports a creatable shape.
        getView().getDefineShapeButton().setEnabled(false);

        prepareVisionServerState();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        resetFlowControls();
    }

    @Override
    public void onVisionServerError(
            BaseError error)
    {
        // The controls are unlocked before the base class handles the error, so the page is not
        // left stuck in its loading state.
        resetFlowControls();
        super.onVisionServerError(error);
    }

    /**
     * rejectModel runs before beginCreateModel, so each creation session starts from the current
     * model data.
     */
    protected void prepareVisionServerState() {
        getService().rejectModel();
        getService().beginCreateModel(getModelData());
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.Parametric.Create2dShapeModel.Title");
    }

    @Override
    public void propertyChange(
            PropertyChangeEvent evt)
    {
        String eventName = evt.getPropertyName();
        if (eventName.equals("Model2dShapeEdited")
                || eventName.equals("SelectedShape"))
        {
            // The button follows the panel's creatable state whenever the user edits a shape or
            // switches shape, rather than being enabled unconditionally.
            getView().getDefineShapeButton().setEnabled(_create2dShapePanel.isCurrentCreatable());
        }
    }

    @Override
    public void on2dShapeModelCreated() {
        // Both the user's parameters and an annotated snapshot of the current image go into the
        // shared model data before the delegate receives it.
        getModelData().setParametricParameters(_create2dShapePanel.getUserParameters());
        getModelData().setModelSnapshot(new ImageIcon(
                _cameraService.takeSnapshot(ImageCaptureClient.ImageRequest.IMAGE_REQUEST_CURRENT,
                        ImageCaptureClient.ImageType.IMAGE_ANNOTATIONS)));

        _actionDelegate.onParametricModelCreated(getModelData());
    }

    @Override
    public void on2dShapeModelCreationFailed(
            int errorCode)
    {
        // Only the numeric server code is logged; the user sees a generic creation-failed message.
        getLogger().
                error(String.format("Failed to create model. Vision server error code : %s.",
                                    errorCode));

        ErrorUtils.showMessage(CamLocateError.CREATE_2D_SHAPE_MODEL_FAILED);
        resetFlowControls();
    }

    private void onDefineShape() {
        // The header and button stay locked until a created or failed callback, a server error, or
        // a failure to send the request runs resetFlowControls.
        displayViewAsLoading();

        // The path and parameters describe whichever shape tab is currently selected in the panel.
        String modelRequestPath = _create2dShapePanel.getModelRestRequestPath();
        List<NameValuePair> modelRequestParameters = _create2dShapePanel.getModelRestRequestParameters();

        try {
            getService().create2dShapeModel(modelRequestPath, modelRequestParameters);
        } catch (URISyntaxException ex) {
            getLogger().error(ex.getMessage(), ex);
            ErrorUtils.showMessage(CamLocateError.UNABLE_TO_SEND_REQUEST);
            resetFlowControls();
        }
    }

    private void appendModels(
            boolean isTestModeEnabled)
    {
        _create2dShapePanel.appendModel2dShape(new ModelCircle());
        _create2dShapePanel.appendModel2dShape(new ModelRing());
        _create2dShapePanel.appendModel2dShape(new ModelRectangle());
        _create2dShapePanel.appendModel2dShape(new ModelSquare());

        if (isTestModeEnabled)
            _create2dShapePanel.appendModel2dShape(new ModelTriangle());
    }

    private void displayViewAsLoading() {
        enableHeader(false);
        getView().getDefineShapeButton().setEnabled(false);
        showLoadingIndicator(true);
    }

    private void resetFlowControls() {
        // The button comes back enabled only if the current shape is still creatable, not
        // unconditionally.
        getView().getDefineShapeButton().setEnabled(_create2dShapePanel.isCurrentCreatable());

        showLoadingIndicator(false);
        enableHeader(true);
    }
}
