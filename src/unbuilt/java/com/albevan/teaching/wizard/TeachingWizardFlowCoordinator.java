/*
 * Runs a multi-step teaching wizard: each page reports its result through one of the action
 * delegate callbacks, and the coordinator answers by taking the next page from its provider,
 * giving it the current CamLocateModelData and pushing it on the navigation controller. The entry
 * points start, startTestModify, startModifyPosition and startModifyCalibration go through
 * onStart, which ends the server's operation mode, registers for realtime robot events and starts
 * the wizard; openSettingsPage starts the wizard directly. While pages are shown,
 * snapshot-position monitoring and the realtime listener may be attached. saveModelAndQuit and
 * closeWizard detach them and close navigation. Outcomes reach listeners as property-change
 * events: closed, done with the model data, or a calibration change.
 */
package com.albevan.teaching.wizard;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachEditModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachRefineModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachScanObjectActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSelectModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSetModelHeightActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachValidateRefinedModelActionDelegate;
import com.albevan.teaching.wizard.automatic.controller.TeachEditModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachRefineModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachScanModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachSelectModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachSetModelHeightViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachValidateModelViewController;
import com.albevan.teaching.wizard.cad.actionDelegate.TeachLoadCadModelActionDelegate;
import com.albevan.teaching.wizard.cad.controller.TeachLoadCadModelViewController;
import com.albevan.teaching.wizard.common.actionDelegate.CamLocateSettingsActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureModelActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureMultiDetectionActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectCalibrationActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectMethodActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSetModelPositionActionDelegate;
import com.albevan.teaching.wizard.common.controller.CamLocateSettingsViewController;
import com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController.TeachCollisionDetectionAutomaticViewController;
import com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController.TeachModifyCollisionDetectionAutomaticViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureColorViewController.TeachConfigureColorViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureColorViewController.TeachConfigureModifyColorViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureModelViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureModifyModelViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController.TeachConfigureModifyMultiDetectionViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController.TeachConfigureMultiDetectionViewController;
import com.albevan.teaching.wizard.common.controller.TeachModifyCalibrationViewController;
import com.albevan.teaching.wizard.common.controller.TeachModifyModelPositionViewController;
import com.albevan.teaching.wizard.common.controller.TeachSelectCalibrationViewController;
import com.albevan.teaching.wizard.common.controller.TeachSelectMethodViewController.TeachSelectMethodViewController;
import com.albevan.teaching.wizard.common.controller.TeachSetModelPositionViewController;
import com.albevan.teaching.wizard.parametric.actionDelegate.TeachCreateParametricModelActionDelegate;
import com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController.TeachCollisionDetectionParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController.TeachModifyCollisionDetectionParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController.TeachConfigureColorParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController.TeachConfigureModifyColorParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachCreateParametricModelViewController;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.PopupOption;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.wizard.FlowCoordinator;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionObserver;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionType;
import com.albevan.vision.server.StatesVisionServerClient;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Under Guice there is one instance, so the observer registrations and
 * _changeCalibrationWizardFlowData persist from one wizard run to the next. Each run must
 * therefore clear what the previous run left.
 */
@Singleton
public class TeachingWizardFlowCoordinator 
        extends FlowCoordinator 
        implements MoveToSnapshotPositionObserver, SnapshotPositionSupervisorObserver, RealtimeClientListener, WizardActionDelegate,
            TeachSelectCalibrationActionDelegate, TeachSelectMethodActionDelegate, TeachCreateParametricModelActionDelegate, TeachLoadCadModelActionDelegate,
            TeachSelectModelActionDelegate, TeachEditModelActionDelegate, TeachSetModelHeightActionDelegate, TeachRefineModelActionDelegate, 
            TeachConfigureModelActionDelegate, TeachConfigureColorActionDelegate, TeachSetModelPositionActionDelegate, TeachScanObjectActionDelegate,
            TeachValidateRefinedModelActionDelegate, TeachConfigureMultiDetectionActionDelegate, TeachCollisionDetectionActionDelegate,
            CamLocateSettingsActionDelegate

{
    /**
     * Fired with old value false and new value true when the wizard closes without saving. It
     * comes from onCloseWizard after confirmation, from the error path of onCalibrationModified,
     * from onCalibrationNotFound and from onStreamingModelForModificationError, each time after
     * closeWizard has run.
     */
    public static final String TEACHING_WIZARD_CLOSED_PROPERTY_NAME = "TeachingWizardClosed";
    
    /**
     * Fired only by saveModelAndQuit, with null as the old value and the saved CamLocateModelData
     * as the new value, so listeners read the result from the event's new value.
     */
    public static final String TEACHING_WIZARD_DONE_PROPERTY_NAME = "TeachingWizardDone";

    /**
     * Fired only from onSetModelPosition while a calibration change is in progress; the old value
     * is the calibration name recorded at startModifyCalibration and the new value is the model's
     * current calibration feature name.
     */
    public static final String CHANGE_CALIBRATION_WIZARD_DONE_PROPERTY_NAME = "ChangeCalibrationWizardDone";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(TeachingWizardFlowCoordinator.class.getName());    
    /**
     * Reports whether the robot is at the snapshot position; this coordinator receives those
     * reports only between initializeSnapshotPositionMonitoring and
     * disableSnapshotPositionMonitoring.
     */
    private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
    private final TeachingVisionServerClient _teachingVisionServerClient;
    private final StatesVisionServerClient _statesVisionServerClient;
    private final RealtimeClientListenersService _realtimeListenerService;
    /**
     * Each page is fetched from its provider at the moment its step is reached, not held as a
     * ready instance, so the page is created or looked up only when the flow gets there.
     */
    private final Provider<TeachSelectCalibrationViewController> _selectCalibrationViewControllerProvider;
    private final Provider<TeachSelectMethodViewController> _selectMethodViewControllerProvider;
    private final Provider<TeachCreateParametricModelViewController> _createParametricModelViewControllerProvider;
    private final Provider<TeachLoadCadModelViewController> _loadCadModelViewControllerProvider;
    private final Provider<TeachSelectModelViewController> _selectModelViewControllerProvider;
    private final Provider<TeachEditModelViewController> _editModelViewControllerProvider;
    private final Provider<TeachSetModelHeightViewController> _setModelHeightViewControllerProvider;
    private final Provider<TeachRefineModelViewController> _refineModelViewControllerProvider;
    private final Provider<TeachConfigureModelViewController> _configureModelViewControllerProvider;
    private final Provider<TeachSetModelPositionViewController> _setModelPositionViewControllerProvider;
    private final Provider<TeachConfigureModifyModelViewController> _configureModifyModelViewControllerProvider;
    private final Provider<TeachModifyModelPositionViewController> _modifyModelPositionViewControllerProvider;
    private final Provider<TeachScanModelViewController> _scanObjectViewControllerProvider;
    private final Provider<TeachValidateModelViewController> _validateModelViewControllerProvider;
    private final Provider<TeachConfigureMultiDetectionViewController> _configureMultiDetectionViewControllerProvider;
    private final Provider<TeachConfigureColorViewController> _configureColorViewControllerProvider;
    private final Provider<TeachConfigureColorParametricViewController> _configureColorParametricViewControllerProvider;
    private final Provider<TeachConfigureModifyColorViewController> _configureModifyColorViewControllerProvider;
    private final Provider<TeachConfigureModifyColorParametricViewController> _configureModifyColorParametricViewControllerProvider;
    private final Provider<TeachConfigureModifyMultiDetectionViewController> _configureModifyMultiDetectionViewControllerProvider;
    /**
     * Injected as a single instance rather than through a provider, so the same view object and
     * its ignore-snapshot flag carry over between runs. start sets the flag to false;
     * startTestModify and startModifyPosition set it to true.
     */
    private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
    private final Provider<TeachCollisionDetectionAutomaticViewController> _collisionDetectionViewControllerProvider;
    private final Provider<TeachCollisionDetectionParametricViewController> _collisionDetectionParametricViewControllerProvider;
    private final Provider<TeachModifyCollisionDetectionAutomaticViewController> _modifyCollisionDetectionViewControllerProvider;
    private final Provider<TeachModifyCollisionDetectionParametricViewController> _modifyCollisionDetectionParametricViewControllerProvider;
    private final Provider<CamLocateSettingsViewController> _camLocateSettingsViewControllerProvider;
    private final Provider<TeachModifyCalibrationViewController> _modifyCalibrationViewControllerProvider;
 
    /**
     * Set only by startModifyCalibration. Cleared by start, by closeWizard and by onSetModelPosition
     * once the change has been reported. When it is null, onSetModelPosition saves and quits without a
     * calibration-change event.
     */
    private ChangeCalibrationWizardFlowData _changeCalibrationWizardFlowData = null;
   
    /**
     * Only stores the collaborators. The parameter order differs from the field order, but every
     * assignment is by name, so reordering either list is harmless as long as each field still
     * receives its matching parameter.
     */
    @Inject
    public TeachingWizardFlowCoordinator(
        SnapshotPositionSupervisor snapshotPositionSupervisor,
        TeachingVisionServerClient teachingVisionServerClient,            
        StatesVisionServerClient serverClientInstance,
        WizardNavigationController navigationController,            
        RealtimeClientListenersService realtimeListenerService,
        Provider<TeachSelectCalibrationViewController> selectCalibrationViewControllerProvider,
        Provider<TeachSelectMethodViewController> selectMethodViewControllerProvider,
        Provider<TeachCreateParametricModelViewController> createParametricModelViewControllerProvider,
        Provider<TeachLoadCadModelViewController> loadCADModelViewControllerProvider,
        Provider<TeachConfigureModelViewController> configureModelViewControllerProvider,
        Provider<TeachSetModelPositionViewController> setModelPositionViewControllerProvider,
        Provider<TeachSelectModelViewController> selectModelViewControllerProvider,
        Provider<TeachEditModelViewController> editModelViewControllerProvider,
        Provider<TeachSetModelHeightViewController> setModelHeightViewControllerProvider,
        Provider<TeachRefineModelViewController> refineModelViewControllerProvider,
        Provider<TeachScanModelViewController> scanObjectViewControllerProvider,
        Provider<TeachValidateModelViewController> validateModelViewControllerProvider,
        Provider<TeachConfigureModifyModelViewController> configureModifyModelViewControllerProvider,
        Provider<TeachModifyModelPositionViewController> modifyModelPositionViewControllerProvider,
        Provider<TeachConfigureColorViewController> configureColorViewControllerProvider,
        Provider<TeachConfigureColorParametricViewController> configureColorParametricViewControllerProvider,
        Provider<TeachConfigureModifyColorViewController> configureModifyColorViewControllerProvider,
        Provider<TeachConfigureModifyColorParametricViewController> configureModifyColorParametricViewControllerProvider,
        Provider<TeachConfigureMultiDetectionViewController> configureMultiDetectionViewControllerProvider,
        Provider<TeachConfigureModifyMultiDetectionViewController> configureModifyMultiDetectionViewControllerProvider,
        Provider<TeachCollisionDetectionAutomaticViewController> collisionDetectionViewControllerProvider,
        Provider<TeachCollisionDetectionParametricViewController> collisionDetectionParametricViewControllerProvider,
        Provider<TeachModifyCollisionDetectionAutomaticViewController> modifyCollisionDetectionViewControllerProvider,
        Provider<TeachModifyCollisionDetectionParametricViewController> modifyCollisionDetectionParametricViewControlleProvider,
        Provider<CamLocateSettingsViewController> camLocateSettingsViewControllerProvider,
        Provider<TeachModifyCalibrationViewController> modifyCalibrationViewControllerProvider,
        MoveToSnapshotPositionViewController moveToSnapshotPositionViewController            
    )
    {
        // The navigation controller goes to FlowCoordinator, which exposes it as the inherited
        // _navigationController that every push, pop, start and close in this class uses.
        super(navigationController);
        
        _snapshotPositionSupervisor = snapshotPositionSupervisor;
        _teachingVisionServerClient = teachingVisionServerClient;
        _statesVisionServerClient = serverClientInstance;
        _realtimeListenerService = realtimeListenerService;
        _selectCalibrationViewControllerProvider = selectCalibrationViewControllerProvider;
        _selectMethodViewControllerProvider = selectMethodViewControllerProvider;
        _createParametricModelViewControllerProvider = createParametricModelViewControllerProvider;
        _loadCadModelViewControllerProvider = loadCADModelViewControllerProvider;
        _configureModelViewControllerProvider = configureModelViewControllerProvider;
        _setModelPositionViewControllerProvider = setModelPositionViewControllerProvider;
        _selectModelViewControllerProvider = selectModelViewControllerProvider;
        _editModelViewControllerProvider = editModelViewControllerProvider;
        _setModelHeightViewControllerProvider = setModelHeightViewControllerProvider;
        _refineModelViewControllerProvider = refineModelViewControllerProvider;
        _configureModifyModelViewControllerProvider = configureModifyModelViewControllerProvider;
        _modifyModelPositionViewControllerProvider = modifyModelPositionViewControllerProvider;
        _scanObjectViewControllerProvider = scanObjectViewControllerProvider;
        _validateModelViewControllerProvider = validateModelViewControllerProvider;
        _configureColorViewControllerProvider = configureColorViewControllerProvider;
        _configureColorParametricViewControllerProvider = configureColorParametricViewControllerProvider;
        _configureModifyColorViewControllerProvider = configureModifyColorViewControllerProvider;
        _configureModifyColorParametricViewControllerProvider = configureModifyColorParametricViewControllerProvider;
        _configureMultiDetectionViewControllerProvider = configureMultiDetectionViewControllerProvider;
        _configureModifyMultiDetectionViewControllerProvider = configureModifyMultiDetectionViewControllerProvider;
        _collisionDetectionViewControllerProvider = collisionDetectionViewControllerProvider;
        _collisionDetectionParametricViewControllerProvider = collisionDetectionParametricViewControllerProvider;
        _modifyCollisionDetectionViewControllerProvider = modifyCollisionDetectionViewControllerProvider;
        _modifyCollisionDetectionParametricViewControllerProvider = modifyCollisionDetectionParametricViewControlleProvider;
        _moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
        _camLocateSettingsViewControllerProvider = camLocateSettingsViewControllerProvider;
        _modifyCalibrationViewControllerProvider = modifyCalibrationViewControllerProvider;
    }

    /**
     * Begins a new teaching run at the select-calibration page with empty model data. Snapshot
     * monitoring is not started here; it begins only once a calibration is chosen in
     * onCalibrationSelected.
     */
    public void start() throws IOException 
    {
        TeachSelectCalibrationViewController controller = _selectCalibrationViewControllerProvider.get();
        
        //Reset model data and snapshot position set as default(!ignore)
        _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(false);
        controller.setModelData(new CamLocateModelData());
        
        // Needed because the coordinator is a singleton. A previous modify-calibration run that
        // ended through a save path other than onSetModelPosition leaves the data set, and
        // onSetModelPosition would then fire a calibration-change event for this unrelated run.
        resetChangeCalibrationData();
        // The page's model data is set before onStart, so it is already in place when the wizard
        // shows the page. An IOException from onStart leaves the wizard unstarted and propagates
        // to the caller.
        onStart(controller);
    }

    @Override
    public void onPrevious() 
    {
        // Pops the current page without handing any data back; saveAndGoBack is the variant that
        // copies changes to the page underneath.
        _navigationController.popCurrentViewController();
    }

    public void saveAndGoBack(VisionModelData modelData)
    {
        // The previous page must be a TeachingWizardContentViewController, or the cast throws
        // ClassCastException. Its data is set before the pop so the page already holds the new
        // model when it becomes current again.
        TeachingWizardContentViewController previousController = (TeachingWizardContentViewController)_navigationController.getPreviousViewController();
        previousController.setModelData(modelData);
        _navigationController.popCurrentViewController();
    }

    /**
     * Returns whether the user confirmed. On cancel nothing is torn down and the current page
     * stays open.
     */
    public boolean onCloseWizard() 
    {
        boolean shouldClose = showCloseWizardQuestionPopup();
        
        if(shouldClose)
        {
            // The server cleanup and navigation close happen before the event, so listeners of the
            // closed event see a wizard that is already shut down.
            closeWizard();
            this.firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);            
        }

        return shouldClose;
    }

    //<editor-fold defaultstate="collapsed" desc="Select Calibration">
    @Override
    public void onCalibrationSelected(CamLocateModelData camLocateModelData) 
    {
        TeachSelectMethodViewController controller = _selectMethodViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
        // Monitoring starts after the method page is pushed. From here the move-to-snapshot view
        // can be activated whenever the supervisor reports the robot outside the snapshot
        // position.
        this.initializeSnapshotPositionMonitoring();
    }

    @Override
    public void onCalibrationModified(CamLocateModelData camLocateModelData) 
    {
        try 
        {
            // Restarts the wizard in the modify-position flow with the same model data instead of
            // pushing a page onto the current run.
            startModifyPosition(camLocateModelData);
        } 
        catch (IOException ex) 
        {
            // An IOException from startModifyPosition, raised before its page is shown, is logged
            // and reported as a connection error. The wizard is then closed and the closed event
            // fired, the same way as a confirmed user close.
            LOGGER.error(ex.getMessage(), ex);
            ErrorUtils.showMessage(CamLocateError.VISION_SERVER_CONNECTION_ERROR);

            closeWizard();
            this.firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);            
        }
    }
    
    @Override
    public void onCalibrationNotFound(String calibrationFeatureName) {
        
        // The feature name is appended after a single space to the standard calibration-not-found
        // message before the wizard is torn down.
        ErrorUtils.showMessageWithAdditionalText(CamLocateError.CALIBRATION_NOT_FOUND, " "+calibrationFeatureName);
        closeWizard();
        this.firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
    }
    
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Select Method">
    @Override
    public void onAutomaticTeachMethodSelected(CamLocateModelData camLocateModelData) 
    {
        // The automatic flow runs select model, edit model, then refine or set height depending on
        // the teach method, before reaching the configure-model page.
        TeachSelectModelViewController controller = _selectModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    
    @Override
    public void onParametricTeachMethodSelected(CamLocateModelData camLocateModelData) 
    {
        // The parametric flow goes from creating the model straight to the configure-model page in
        // onParametricModelCreated.
        TeachCreateParametricModelViewController controller = _createParametricModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);        
    }    

    @Override
    public void onCadTeachMethodSelected(CamLocateModelData camLocateModelData) 
    {
        TeachLoadCadModelViewController controller = _loadCadModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Create Parametric Model">
    @Override
    public void onParametricModelCreated(CamLocateModelData camLocateModelData) 
    {
        // The parametric and CAD branches meet here at the configure-model page. Its callbacks
        // lead to setting the model position, which saves, or into the multi-detection, color and
        // collision sub-pages, each of which returns to configure-model.
        TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Load CAD Model">
    @Override
    public void onCadModelCreated(CamLocateModelData camLocateModelData) 
    {
        TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Configure Model">
    @Override
    public void onModelConfigured(CamLocateModelData modelData) 
    {
        // The position page is the last step of a new teach. Its result arrives in
        // onSetModelPosition, which saves and quits.
        TeachSetModelPositionViewController controller = _setModelPositionViewControllerProvider.get();
        controller.setModelData(modelData);

        _navigationController.pushViewController(controller);
    }

    @Override
    public void onConfigureMulti(CamLocateModelData modelData) 
    {
        TeachConfigureMultiDetectionViewController controller = _configureMultiDetectionViewControllerProvider.get();
        controller.setModelData(modelData);

        _navigationController.pushViewController(controller);
    }

    @Override
    public void onModifyMulti(CamLocateModelData modelData) 
    {
        TeachConfigureModifyMultiDetectionViewController controller = _configureModifyMultiDetectionViewControllerProvider.get();
        controller.setModelData(modelData);

        _navigationController.pushViewController(controller);
    }

    @Override
    public void onModelModifyConfigured(CamLocateModelData modelData) 
    {
        // In the modify flows the configure-modify page saves directly, with no position step, and
        // without touching the change-calibration data.
        this.saveModelAndQuit(modelData);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Configure Color">
    @Override
    public void onConfigureColor(CamLocateModelData modelData, LocateModel locateModel) 
    {
        // AUTOMATIC, AUTOMATIC_STATIC and CAD use the automatic color page. The collision and
        // modify routes below test only for PARAMETRIC, whereas this test lists the non-parametric
        // types, so any other value, null included, selects the parametric color page here.
        if(modelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC || modelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC_STATIC || modelData.getTeachMethod() == TeachMethodTypes.CAD)
        {
            setupConfigureColorAutomaticController(modelData, locateModel);
        }
        else
        {
            setupConfigureColorParametricController(modelData, locateModel);
        }
    }

    @Override
    public void onConfigureCollision(CamLocateModelData modelData, LocateModel locateModel)
    {
        // Every teach method except PARAMETRIC, null included, goes to the automatic collision
        // page.
        if(modelData.getTeachMethod() != TeachMethodTypes.PARAMETRIC)
        {
            setupConfigureCollisionAutomaticController(modelData, locateModel);
        }
        else
        {
            setupConfigureCollisionParametricController(modelData, locateModel);
        }
    }

    @Override
    public void onModifyColor(CamLocateModelData modelData, LocateModel locateModel) 
    {
        if(modelData.getTeachMethod() != TeachMethodTypes.PARAMETRIC)
        {
            setupModifyColorAutomaticController(modelData, locateModel);
        }
        else
        {
            setupModifyColorParametricController(modelData, locateModel);
        }
    }

    @Override
    public void onModifyCollision(CamLocateModelData modelData, LocateModel locateModel) 
    {
        if(modelData.getTeachMethod() != TeachMethodTypes.PARAMETRIC)
        {
            setupModifyCollisionAutomaticController(modelData, locateModel);
        }
        else
        {
            setupModifyCollisionParametricController(modelData, locateModel);
        }
    }
    
    /**
     * On StreamingModelForModificationError, we close the wizard.
     */
    @Override
    public void onStreamingModelForModificationError()
    {
        // Any failure to stream the model while modifying ends the run the same way as a confirmed
        // close, but without asking the user.
        closeWizard();
        this.firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
    }
    
    private void setupConfigureColorAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachConfigureColorViewController controller = _configureColorViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        // The automatic color page receives only the undistorted image X and Y and the world
        // orientation, while the parametric variants also receive the world X, Y and Z.
        // locateModel must not be null, because its getters are called here.
        controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(),
                                        locateModel.getUndistortedImagePositionY(),
                                        locateModel.getWorldOrientation());

        _navigationController.pushViewController(controller);        
    }

    private void setupConfigureColorParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachConfigureColorParametricViewController controller = _configureColorParametricViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        // Passes six values in a fixed order: image X, image Y and orientation, then world X, Y
        // and Z. The parametric page's setter must accept them in that order.
        controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(),
                                        locateModel.getUndistortedImagePositionY(),
                                        locateModel.getWorldOrientation(),
                                        locateModel.getWorldPositionX(),
                                        locateModel.getWorldPositionY(),
                                        locateModel.getWorldPositionZ());

        _navigationController.pushViewController(controller);       
    }

    private void setupModifyColorAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachConfigureModifyColorViewController controller = _configureModifyColorViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(),
                                        locateModel.getUndistortedImagePositionY(),
                                        locateModel.getWorldOrientation());

        _navigationController.pushViewController(controller);        
    }

    private void setupModifyColorParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachConfigureModifyColorParametricViewController controller = _configureModifyColorParametricViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(),
                                        locateModel.getUndistortedImagePositionY(),
                                        locateModel.getWorldOrientation(),
                                        locateModel.getWorldPositionX(),
                                        locateModel.getWorldPositionY(),
                                        locateModel.getWorldPositionZ());

        _navigationController.pushViewController(controller);       
    }

    private void setupConfigureCollisionAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachCollisionDetectionAutomaticViewController controller = _collisionDetectionViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        // The collision pages receive the whole LocateModel rather than extracted coordinates, so
        // each page reads the fields it needs itself.
        controller.setModelImagePosition(locateModel);

        _navigationController.pushViewController(controller); 
    }

    private void setupConfigureCollisionParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachCollisionDetectionParametricViewController controller = _collisionDetectionParametricViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        controller.setModelImagePosition(locateModel);

        _navigationController.pushViewController(controller); 
    }

    private void setupModifyCollisionAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachModifyCollisionDetectionAutomaticViewController controller = _modifyCollisionDetectionViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        controller.setModelImagePosition(locateModel);

        _navigationController.pushViewController(controller);
    }

    private void setupModifyCollisionParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel)
    {
        TeachModifyCollisionDetectionParametricViewController controller = _modifyCollisionDetectionParametricViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        controller.setModelImagePosition(locateModel);

        _navigationController.pushViewController(controller);  
    }
    
    @Override
    public void onColorConfigured(CamLocateModelData camLocateModelData) 
    {
        // Takes a fresh configure-model page from the provider and pushes it after color setup
        // instead of popping back to the earlier configure page. The collision and multi-detection
        // callbacks below do the same.
        TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onColorModified(CamLocateModelData camLocateModelData) 
    {
        // The modify-side sub-pages return to a fresh configure-modify page, whose
        // onModelModifyConfigured ends the run with a save.
        TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }    
    //</editor-fold>    
    
    //<editor-fold defaultstate="collapsed" desc="Configure Collision Detection">
    @Override
    public void onCollisionDetectionConfigured(CamLocateModelData camLocateModelData) 
    {
        TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCollisionDetectionModified(CamLocateModelData camLocateModelData) 
    {
        TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    //</editor-fold>    
    
    //<editor-fold defaultstate="collapsed" desc="Set Model Position">
    @Override
    public void onSetModelPosition(CamLocateModelData camLocateModelData)
    {
        // Only a run begun by startModifyCalibration has this data. For example, if that run began
        // on a model whose calibration feature was CalA and the page changed it to CalB, the event
        // carries CalA as the old value and CalB as the new value.
        if(_changeCalibrationWizardFlowData != null)
        {
            this.firePropertyChange(
                CHANGE_CALIBRATION_WIZARD_DONE_PROPERTY_NAME, 
                _changeCalibrationWizardFlowData.getPreviousCalibrationName(), 
                camLocateModelData.getCalibrationFeatureName()
            );
            // Cleared before the save so the singleton does not carry the flag into the next run.
            // When the flag is null, the method goes straight to saveModelAndQuit.
            resetChangeCalibrationData();
        }

        this.saveModelAndQuit(camLocateModelData);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Scan Object">
    @Override
    public void onModelMeasured(CamLocateModelData camLocateModelData) 
    {
        TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    
    @Override
    public void onScanObjectStarted() 
    {
        // Detaches both snapshot observers for the duration of the scan, so position changes
        // during scanning do not reach onRobotOutsideSnapshotPosition and do not activate the
        // move-to-snapshot view.
        this.disableSnapshotPositionMonitoring();
    }
    
    @Override
    public void onScanObjectStopped()
    {
        // Re-attaches the observers removed when the scan started, and sets the snapshot position
        // type again to CAMERA_LOCATE.
        this.initializeSnapshotPositionMonitoring();
    }    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Select Model">
    @Override
    public void onModelSelected(CamLocateModelData camLocateModelData) 
    {
        TeachEditModelViewController controller = _editModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    //</editor-fold>    
    
    //<editor-fold defaultstate="collapsed" desc="Edit Model">
    @Override
    public void onModelEdited(CamLocateModelData camLocateModelData) 
    {
        // AUTOMATIC continues to refine and then validate. AUTOMATIC_STATIC skips refinement and
        // scanning and goes through the height page to configure-model.
        if (camLocateModelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC) 
        {
            TeachRefineModelViewController controller = _refineModelViewControllerProvider.get();
            controller.setModelData(camLocateModelData);

            _navigationController.pushViewController(controller);
        } 
        else if (camLocateModelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC_STATIC) 
        {
            TeachSetModelHeightViewController controller = _setModelHeightViewControllerProvider.get();
            controller.setModelData(camLocateModelData);

            _navigationController.pushViewController(controller);
        }
        // Other teach methods push no controller
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Set Model Height">
    @Override
    public void onModelHeightSet(CamLocateModelData camLocateModelData) 
    {
        TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    //</editor-fold>    
    
    //<editor-fold defaultstate="collapsed" desc="Refine Model">
    @Override
    public void onModelRefined(CamLocateModelData camLocateModelData) 
    {
        TeachValidateModelViewController controller = _validateModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }
    //</editor-fold>      
    
    //<editor-fold defaultstate="collapsed" desc="Validate Model">
    @Override    
    public void onRefinedModelRejected(CamLocateModelData camLocateModelData) 
    {
        // A rejected refinement sends the same model data back to a new select-model page, so the
        // user goes through edit and refine again.
        TeachSelectModelViewController controller = _selectModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);

        _navigationController.pushViewController(controller);
    }
    
    @Override    
    public void onRefinedModelAccepted(CamLocateModelData camLocateModelData) 
    {
        // An accepted refinement leads to scanning, whose measurement result continues to
        // configure-model in onModelMeasured.
        TeachScanModelViewController controller = _scanObjectViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);
    }   
    //</editor-fold>    

    //<editor-fold defaultstate="collapsed" desc="Multi-Detection">
    @Override
    public void onMultiDetectionConfigured(CamLocateModelData camLocateModelData) 
    {
        TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);        
    }

    @Override
    public void onMultiDetectionModified(CamLocateModelData camLocateModelData) 
    {
        TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        
        _navigationController.pushViewController(controller);                
    }
    //</editor-fold>    
    
    //<editor-fold defaultstate="collapsed" desc="Move to Snapshot Position">
    /**
     * Asks to close the wizard and hides the move to snapshot position view if confirmed.
     */
    public void moveToSnapshotPositionClosed() 
    {
        // onCloseWizard already closes the wizard and fires the closed event when confirmed; this
        // only adds hiding the view. On cancel the view stays visible.
        if (this.onCloseWizard())
        {
            _moveToSnapshotPositionViewController.setVisible(false);
        }
    }
    
    /**
     * Stops monitoring snapshot positions and hides the move to snapshot position view.
     */
    public void snapshotPositionIgnored()
    {
        // Monitoring stays off until initializeSnapshotPositionMonitoring is called again, for
        // instance from onScanObjectStopped, which adds the observers back.
        this.disableSnapshotPositionMonitoring();
        _moveToSnapshotPositionViewController.setVisible(false);
    }      
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Settings">
    @Override
    public void onSaveCamLocateSettings(CamLocateModelData camLocateModelData)
    {
        // The settings page has no further steps, so its result is saved and the wizard closed at
        // once.
        this.saveModelAndQuit(camLocateModelData);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="SnapshotPositionSupervisor">
    public void onRobotOutsideSnapshotPosition() 
    {
        // Reached only while this coordinator is registered with the supervisor; it activates the
        // move-to-snapshot view for the current run.
        _moveToSnapshotPositionViewController.onActivated();
    }

    public void onRobotAtSnapshotPosition() 
    {
        _moveToSnapshotPositionViewController.onDeactivated();
    }    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="RealtimeClientListener">
    public void robotModeChanged(RobotMode robotMode) {}

    /**
     * Called on each safety-mode change while this is registered, between onStart and
     * clearListeners. Any mode other than NORMAL or REDUCED shows an error popup but leaves the
     * wizard and its pages running.
     */
    public void safetyModeChanged(SafetyMode safetyMode) 
    {
        if(safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED)
        {
            ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
        }
    }

    public void programStateChanged(ProgramState programState) {}
    //</editor-fold>
    
    public void startTestModify(CamLocateModelData camLocateModelData) throws IOException
    {
        // Opens the wizard directly at configure-modify with model streaming requested. Ignoring
        // the snapshot position is set before the start, and monitoring is attached only after
        // onStart succeeds.
        TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get();
        controller.setModelData(camLocateModelData);        
        controller.setMustStreamModel(true);
        
        //In case the snapshot position may be outside the current position.
        _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(true); 
        this.onStart(controller);
        this.initializeSnapshotPositionMonitoring();        
    }
    
    public void startModifyPosition(CamLocateModelData camLocateModelData) throws IOException
    {
        TeachModifyModelPositionViewController controller = _modifyModelPositionViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        controller.setMustStreamModel(true);
        
        //In case the snapshot position may be outside the current position.
        _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(true); 
        // If onStart throws, the exception propagates before monitoring is attached, so a failed
        // start leaves no snapshot observers registered.
        this.onStart(controller);
        this.initializeSnapshotPositionMonitoring();
    }
    
    public void startModifyCalibration(CamLocateModelData camLocateModelData) throws IOException
    {
        // Records the model's current calibration name before the page can change it;
        // onSetModelPosition later reports it as the old value. Unlike the other modify entries,
        // this one neither sets the ignore flag nor starts snapshot monitoring.
        TeachModifyCalibrationViewController controller = _modifyCalibrationViewControllerProvider.get();
        _changeCalibrationWizardFlowData = new ChangeCalibrationWizardFlowData(camLocateModelData.getCalibrationFeatureName());
        
        controller.setModelData(camLocateModelData);
        this.onStart(controller);
    }
    
    public void openSettingsPage(CamLocateModelData camLocateModelData)
    {
        // Starts the wizard without onStart, so operation mode is not ended, the realtime listener
        // is not added and no snapshot monitoring runs for the settings page.
        CamLocateSettingsViewController controller = _camLocateSettingsViewControllerProvider.get();
        controller.setModelData(camLocateModelData);
        _navigationController.startWizard(controller);
    }

    
    
    private void saveModelAndQuit(CamLocateModelData modelData)
    {
        // Unlike closeWizard, saving neither rejects the model nor resets the server state, and it
        // leaves the change-calibration data as it is. Listeners are detached before navigation
        // closes, and the done event carries the model as its new value.
        this.clearListeners();
        _navigationController.closeWizard();
        this.firePropertyChange(TEACHING_WIZARD_DONE_PROPERTY_NAME, null, modelData);
    }
        
    private void onStart(WizardContentViewController controller) throws IOException
    {
        // Operation mode is ended first. If that throws IOException, the listener is not added and
        // the wizard does not start, and the exception reaches the entry point that called
        // onStart.
        _teachingVisionServerClient.endOperationMode();
        _realtimeListenerService.addListener(this);
        _navigationController.startWizard(controller);
    }
    
    private void closeWizard()
    {
        // The three server calls run in order, and an IOException from one skips the rest; for
        // example, a failed rejectModel also skips endOperationMode and resetServerState. The
        // failure is only logged. The finally block detaches listeners, clears the calibration
        // data and closes navigation on every path, including for runtime exceptions, which still
        // propagate afterwards.
        try
        {
            // Reject current model
            _teachingVisionServerClient.rejectModel();
            
            // End operation mode
            _teachingVisionServerClient.endOperationMode();
            
            // Reset server state
            _statesVisionServerClient.resetServerState();
        }
        catch (IOException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
        }
        finally
        {
            // Close wizard
            this.clearListeners();
            resetChangeCalibrationData();
            _navigationController.closeWizard();
        }        
    }
    
    private boolean showCloseWizardQuestionPopup()
    {
        // Only the CLOSE_WIZARD answer counts as confirmation, and any other answer is treated as
        // cancel. The answer must not be null, because equals is called on it.
        PopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CLOSING_WIZARD_CONFIRMATION, PopupOption.CLOSE_WIZARD, PopupOption.CANCEL);
        return answer.equals(PopupOption.CLOSE_WIZARD);        
    }
    
    private void clearListeners()
    {
        // Removes both snapshot observers and the realtime listener, undoing everything that
        // onStart and initializeSnapshotPositionMonitoring registered.
        disableSnapshotPositionMonitoring();
        _realtimeListenerService.removeListener(this);
    }
    
    private void initializeSnapshotPositionMonitoring()
    {
        // The position type is set before this coordinator is added to both the view and the
        // supervisor, so the first report already applies to the camera-locate snapshot position.
        _moveToSnapshotPositionViewController.setSnapshotPositionType(SnapshotPositionType.CAMERA_LOCATE);
        _moveToSnapshotPositionViewController.addObserver(this);
        _snapshotPositionSupervisor.addObserver(this);
    }
    
    private void disableSnapshotPositionMonitoring()
    {        
        // Removes this coordinator from both the view and the supervisor, pairing with the two
        // additions in initializeSnapshotPositionMonitoring.
        _moveToSnapshotPositionViewController.removeObserver(this);
        _snapshotPositionSupervisor.removeObserver(this);
    }
    
    /**
     * Called at every new start, when the wizard is closed without saving, and after the
     * calibration change has been reported.
     */
    private void resetChangeCalibrationData()
    {
        _changeCalibrationWizardFlowData = null;
    }
}
