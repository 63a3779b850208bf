/*
 * Drives the wizard step where the user locates the taught model in live camera images, fixes its
 * reference position, then accepts. Each button click disables that button and starts a service
 * call, and the result comes back through the observer callbacks. Those callbacks update the model
 * data and re-enable the buttons through displayViewAsLoading. Every successful locate overwrites
 * the current absolute pose, and defining the position copies it into the reference pose.
 * Accepting writes that reference pose to the calibration feature, then requests auto pick poses,
 * and the auto-pick callback hands the model data to the action delegate.
 */
package com.albevan.teaching.wizard.common.controller;

import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.teaching.service.AutoPickService;
import com.albevan.teaching.service.LocateModelService;
import com.albevan.teaching.service.SetModelPositionService;
import com.albevan.teaching.service.observer.AutoPickServiceObserver;
import com.albevan.teaching.service.observer.SetModelPositionServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSetModelPositionActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachSetModelPositionView;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.infoPanel.InfoPanelViewController;
import com.albevan.vision.gui.resources.icons.ScoreMeterResourcePathProvider;
import com.albevan.vision.gui.view.meter.ScoreMeterViewController;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.VisionContextLearning;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.features.PoseImpl;
import com.ur.urcap.api.domain.feature.FeatureNotFoundException;
import com.ur.urcap.api.domain.feature.FeaturePoint;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;

public class TeachSetModelPositionViewController extends TeachLocateModelViewController<TeachSetModelPositionView, SetModelPositionService> implements SetModelPositionServiceObserver, AutoPickServiceObserver
{
    /**
     * Index of the single meter; configureImageTools asks the score meter tool to show exactly one
     * meter.
     */
    private static final int DETECTION_SCORE_METER_INDEX = 0;

    private final AutoPickService _autoPickService;
    private final TeachSetModelPositionActionDelegate _actionDelegate;
    private final FeatureUtils _featureUtils;

    //model
    //used for the reference frame
    private AlbevanPose _currentAbsoluteModelPose;
    /**
     * Snapshot of the located pose taken when the position is defined; this, not the latest
     * locate, is what gets written to the calibration feature on accept.
     */
    private AlbevanPose _referenceFeaturePose;
    /**
     * Gates the accept button together with _isModelLocated; cleared on every activation so a new
     * visit must define the position again.
     */
    private boolean _isPositionDefined;

    @Inject
    public TeachSetModelPositionViewController(SetModelPositionService setModelPositionService, AutoPickService autoPickService,
                                               TeachSetModelPositionActionDelegate actionDelegate,
                                               ImageViewController imageViewController, FeatureUtils featureUtils)
    {
        // The view is built around the image controller's view, so the image tools registered
        // below appear inside this step.
        super(new TeachSetModelPositionView(imageViewController.getView()), setModelPositionService, imageViewController);
        _autoPickService = autoPickService;
        _actionDelegate = actionDelegate;
        _featureUtils = featureUtils;
        // Both poses start at zero rather than null, so saving before any locate or define writes
        // a zero pose instead of failing.
        _currentAbsoluteModelPose = AlbevanPose.zero();
        _referenceFeaturePose = AlbevanPose.zero();

        // All three buttons route through actionPerformed, which tells them apart by event source.
        getTestLocateButton().addActionListener(this);
        getSetReferenceButton().addActionListener(this);
        getAcceptButton().addActionListener(this);

        configureImageTools();

        // Kept hidden until onFirstImageReceived shows it.
        setViewVisible(false);
    }

    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Teaching.Common.SetModelPosition.Title");
    }

    @Override
    public void onActivated()
    {
        setViewVisible(false);
        // Loading state holds until the first image arrives; _isPositionDefined is still true from
        // a previous visit at this point, but test locate and the other buttons are disabled
        // anyway.
        displayViewAsLoading(true);
        _isPositionDefined = false;
        // Registered on activation and removed on deactivation, so auto-pick callbacks only reach
        // this step while it is shown.
        _autoPickService.addObserver(this);
        // Re-read on every activation so the meter zones follow the current edge detection
        // threshold.
        setScoreThreshold();
        super.onActivated();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        _autoPickService.removeObserver(this);
        stopLiveMode();
        displayViewAsLoading(false);
        setViewVisible(false);
    }

    @Override
    public void onFirstImageReceived()
    {
        displayViewAsLoading(false);
        setViewVisible(true);

        setReferenceImagePanelVisible(false);
        setModelLocated(false);
    }

    @Override
    public void onCameraServiceReady()
    {
        super.onCameraServiceReady();
        // Live images start only once the camera service reports ready, not on activation.
        startLiveMode();
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if(source.equals(getTestLocateButton()))
        {
            // The clicked button is disabled first to block repeated clicks; it is re-enabled
            // later by displayViewAsLoading or updateView.
            getTestLocateButton().setEnabled(false);
            onTestLocateObjectButtonPressed();
        }
        else if(source.equals(getSetReferenceButton()))
        {
            getSetReferenceButton().setEnabled(false);
            onDefinePositionButtonPressed();
        }
        else if(source.equals(getAcceptButton()))
        {
            getAcceptButton().setEnabled(false);
            onSaveFinishButtonPressed();
        }
    }

    protected void onSaveFinishButtonPressed()
    {
        // The feature reference frame is stored in the model data before that same model data is
        // passed to the auto pick request.
        updateFeatureIfAddedByUrcap();
        getAutoPickPoses();
    }

    protected void onDefinePositionButtonPressed()
    {
        displayViewAsLoading(true);
        // Live mode stays stopped after a successful definition; only the failure callback
        // restarts it.
        stopLiveMode();
        getService().definePosition();
    }

    @Override
    public void onPositionDefined(AlbevanPose modelPoseWithAngleZeroed, double detectionScore)
    {
        // The reference is the pose from the last successful locate, not a pose reported by this
        // callback.
        _referenceFeaturePose = _currentAbsoluteModelPose;
        // The object frame uses the service's angle-zeroed pose, while the feature frame later
        // uses the full absolute pose.
        getModelData().setObjectTeachingReferenceFrame(modelPoseWithAngleZeroed);
        setAnnotatedImage(getLastAnnotatedImage());
        setPositionDefined(true);
        // Must run after setPositionDefined(true), because this call recomputes the button states
        // and enables accept.
        displayViewAsLoading(false);
    }

    @Override
    public void onDefinePositionFailed(BaseError error)
    {
        setPositionDefined(false);
        setModelLocated(false);
        // Live images resume so the user can locate and try again.
        startLiveMode();
        onVisionServerError(error);
    }

    @Override
    public void onAutoPickPosesReceived(List<Double> pickPose, List<Double> approachRetractPose)
    {
        // Only the success path stores poses; both paths stream out the vision context and finish
        // through the delegate.
        getModelData().setTargetPickPose(pickPose);
        getModelData().setApproachRetractPose(approachRetractPose);
        VisionContextLearning visionContext = getService().streamOutModels();
        getModelData().setVisionContextLearning(visionContext);
        _actionDelegate.onSetModelPosition(getModelData());
    }

    @Override
    public void onGetAutoPickPosesFailed()
    {
        // A failed request still completes the step, just without pick or approach poses in the
        // model data.
        getLogger().error("Cannot get auto pick pose");
        VisionContextLearning visionContext = getService().streamOutModels();
        getModelData().setVisionContextLearning(visionContext);
        _actionDelegate.onSetModelPosition(getModelData());
    }

    protected void setAnnotatedImage(BufferedImage image)
    {
        displayImage(image);
        setReferenceImage(image);
        setReferenceImagePanelVisible(true);
    }

    protected void setCurrentAbsoluteModelPose(AlbevanPose currentAbsoluteModelPose)
    {
        _currentAbsoluteModelPose = currentAbsoluteModelPose;
    }

    protected void setPositionDefined(boolean isPositionDefined)
    {
        _isPositionDefined = isPositionDefined;
    }

    private void setReferenceImage(BufferedImage referenceImage)
    {
        getView().getTeachSetupLocateToolView().setReferenceImage(referenceImage);
    }

    protected void setReferenceImagePanelVisible(boolean isVisible)
    {
        getView().getTeachSetupLocateToolView().getReferenceImagePanel().setVisible(isVisible);
    }

    protected JButton getAcceptButton()
    {
        return getView().getTeachSetupLocateToolView().getAcceptButton();
    }

    private JButton getSetReferenceButton()
    {
        return getView().getTeachSetupLocateToolView().getSetReferenceButton();
    }

    @Override
    public void displayViewAsLoading(boolean isLoading)
    {
        super.displayViewAsLoading(isLoading);

        // Accept needs a located model and a defined position, and define needs a located model;
        // all buttons stay disabled while loading.
        getAcceptButton().setEnabled(!isLoading && _isModelLocated && _isPositionDefined);
        getSetReferenceButton().setEnabled(!isLoading && _isModelLocated);
        getTestLocateButton().setEnabled(!isLoading);
    }

    public boolean shouldDisplayPreviousButton()
    {
        return true;
    }

    @Override
    protected void locate()
    {
        getLocateModelService().locateModel();
    }

    @Override
    protected JButton getTestLocateButton()
    {
        return getView().getTeachSetupLocateToolView().getTestLocateButton();
    }

    @Override
    protected void updateView()
    {
        _imageViewController.enableUserInteraction(true);

        if(_isModelLocated)
        {
            getView().getTeachSetupLocateToolView().setGoLiveMode();
        }
        else
        {
            getView().getTeachSetupLocateToolView().setTestMode();
        }

        // Unlike displayViewAsLoading, define is disabled once a position exists here.
        getAcceptButton().setEnabled(_isModelLocated && _isPositionDefined);
        getSetReferenceButton().setEnabled(_isModelLocated && !_isPositionDefined);
        _imageViewController.getTool(ScoreMeterViewController.class).displayTool(_isModelLocated);
    }

    @Override
    public void onModelLocated(LocateModel locateModel)
    {
        super.onModelLocated(locateModel);
        ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
        // The cast truncates, so a score of 87.9 shows as 87 on the 0 to 100 meter.
        scoreMeterViewController.setMeterCurrentValue(DETECTION_SCORE_METER_INDEX, (int) locateModel.getDetectionScore());
        AlbevanPose absoluteModelPose = locateModel.getAbsoluteModelPose();
        getLogger().info(String.format("object pose in base = %s", absoluteModelPose));
        // Overwritten on every successful locate; onPositionDefined takes the value held at that
        // moment.
        setCurrentAbsoluteModelPose(absoluteModelPose);
        InfoPanelViewController imageTool = _imageViewController.getTool(InfoPanelViewController.class);
        imageTool.updateInformationText(createPoseResultText(absoluteModelPose));
    }

    @Override
    protected LocateModelService getLocateModelService()
    {
        // Relies on the service passed to the constructor also being a LocateModelService.
        return (LocateModelService) getService();
    }

    private void configureImageTools()
    {
        _imageViewController.registerImageTool(ScoreMeterViewController.class);
        ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
        // One meter, configured below as an integer scale from 0 to 100.
        scoreMeterViewController.setNumberMeterToDisplay(1, false);
        scoreMeterViewController.configureScoreMeter(DETECTION_SCORE_METER_INDEX, CoreVisionI18nManager.translate("Score.EdgeDetection"),
                "%d", 0, 100, ScoreMeterResourcePathProvider.getDynamicMeter(), true);
    }

    private void getAutoPickPoses()
    {
        _autoPickService.getAutoPickPoses(getModelData());
    }

    private void updateFeatureIfAddedByUrcap()
    {
        String featureName = getModelData().getCalibrationFeatureName();

        try
        {
            // If the named feature exists, it is moved to the reference pose and the same pose
            // becomes the feature teaching frame.
            _featureUtils.updateFeature(featureName, new PoseImpl(_referenceFeaturePose));
            getModelData().setFeatureTeachingReferenceFrame(_referenceFeaturePose);
        }
        catch(FeatureNotFoundException exception)
        {
            getLogger().info(String.format("No wrist camera feature named %s was found to update.", featureName), exception);
            // Falls back to the pose of the feature point already in the installation.
            updateFeatureReferenceFromInstallation();
        }
    }

    private void setScoreThreshold()
    {
        ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
        CamLocateScoreMeterZoneConfigurator scoreConfigurator = new CamLocateScoreMeterZoneConfigurator(scoreMeterViewController, DETECTION_SCORE_METER_INDEX);
        double scoreThreshold = getService().getDetectionThresholdService().getEdgesDetectionThreshold();
        // The threshold is truncated to an integer before the zones are placed, for example 65.7
        // becomes 65.
        scoreConfigurator.configureAllZones((int) scoreThreshold);
    }

    private void updateFeatureReferenceFromInstallation()
    {
        FeaturePoint teachingFeaturePoint = _featureUtils.getDefinedFeaturePoint(getModelData().getCalibrationFeatureName());

        // If no feature point is defined either, the feature teaching frame keeps its previous
        // value.
        if(teachingFeaturePoint != null)
        {
            AlbevanPose featurePose = new AlbevanPose(_featureUtils.getPose(teachingFeaturePoint));
            getModelData().setFeatureTeachingReferenceFrame(featurePose);
        }
    }
}
