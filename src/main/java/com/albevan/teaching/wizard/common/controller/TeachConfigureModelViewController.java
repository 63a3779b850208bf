/*
 * Drives the wizard page where a taught model is tested and configured: the user runs a test
 * locate, sees each match as a selectable box on the image, and inspects its edge, color and
 * clearance scores and its pose. Activation shows a loading state and reads thresholds and
 * validation flags from the configure service, then live mode starts once the camera is ready and
 * the view appears on the first image. Located matches are stored alongside two rectangle lists
 * that share the selection controller's index, and every selection change refreshes the meters and
 * pose from them. Color, collision, multi-detection and accept buttons hand the model data to the
 * action delegate.
 */
package com.albevan.teaching.wizard.common.controller;

import com.google.inject.Inject;
import com.albevan.robot.math.BasicMathHelper;
import com.albevan.teaching.service.ConfigureModelService;
import com.albevan.teaching.service.LocateModelService;
import com.albevan.teaching.service.observer.ConfigureModelServiceObserver;
import com.albevan.teaching.service.observer.MaxDetectionCountObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureModelActionDelegate;
import com.albevan.teaching.wizard.common.view.DetectionThresholdView;
import com.albevan.teaching.wizard.common.view.TeachConfigureModelView;
import com.albevan.teaching.wizard.common.view.TeachConfigureMulti.MultiDetectionButton;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.image.tool.cameraSetting.CameraSettingsViewController;
import com.albevan.vision.gui.image.tool.infoPanel.InfoPanelViewController;
import com.albevan.vision.gui.image.view.BoundingBox;
import com.albevan.vision.gui.image.view.SelectableBoundingBoxImageViewController;
import com.albevan.vision.gui.resources.icons.ScoreMeterResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.meter.ScoreMeterViewController;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Listens to its own buttons, to the selection controller's property changes, and to the configure
 * service through the two observer interfaces.
 */
public class TeachConfigureModelViewController extends TeachLocateModelViewController<TeachConfigureModelView, ConfigureModelService> implements
		ConfigureModelServiceObserver, MaxDetectionCountObserver, PropertyChangeListener {
	
	/**
	 * Positions of the three meters set up in configureImageTools; the same indices are used to
	 * set values, zones, images and enabled state.
	 */
	private static final int EDGE_SCORE_METER_INDEX = 0;
	private static final int COLOR_SCORE_METER_INDEX = 1;
	private static final int GRIPPER_CLEARANCE_SCORE_METER_INDEX = 2;

	/**
	 * Pixels added on every side of the selected box before zooming; color zooming uses 30,
	 * clearance zooming uses the box as is.
	 */
	private static final int DEFAULT_ZOOM_PADDING = 30;
	private static final int CLEARANCE_ZOOM_PADDING = 0;

	/**
	 * Its selected index is used to read _matches, _undistortedBoundingBoxes and
	 * _clearanceBoundingBoxes, so all three must stay in the same order as the boxes given to it.
	 */
	private final SelectableBoundingBoxImageViewController _selectableBoundingBoxController;
	private final TeachConfigureModelActionDelegate _actionDelegate;

	/**
	 * Replaced as a whole on each located result, one entry per match, in match order.
	 */
	private List<Rectangle> _undistortedBoundingBoxes;
	private List<Rectangle> _clearanceBoundingBoxes;

	/**
	 * Cached service flags, refreshed in updateViewFromServer and again when the matching button
	 * is pressed; they gate the color and clearance meters.
	 */
	private boolean _isColorEnabled;
	private boolean _isCollisionEnabled;
	
	/**
	 * Null until the first onModelLocated, so getSelectedModel can only be used after matches
	 * arrive.
	 */
	private List<LocateModel> _matches;

	@Inject
	public TeachConfigureModelViewController(ConfigureModelService configureModelService, TeachConfigureModelActionDelegate actionDelegate,
			ImageViewController imageViewController) {

		// The page view wraps the image controller's view, so tools and annotations drawn there
		// appear inside this page.
		super(new TeachConfigureModelView(imageViewController.getView()), configureModelService, imageViewController);

		_actionDelegate = actionDelegate;

		// Built on this page's image view so the match boxes are drawn and picked there.
		_selectableBoundingBoxController = new SelectableBoundingBoxImageViewController(getView().getImageView());
		_undistortedBoundingBoxes = new ArrayList<Rectangle>();
		_clearanceBoundingBoxes = new ArrayList<Rectangle>();
		
		
		// Tools must be registered before anything asks _imageViewController for them by class, as
		// updateViewFromServer and the score methods do.
		configureImageTools();

		addListeners();

		setupMultiDetectionButton();

		// Stays hidden until onFirstImageReceived shows it.
		setViewVisible(false);
	}

	/**
	 * Callers in this class reach this only after checking that a box is selected, so the index
	 * points into the list built by assignBoundingBoxesToController.
	 */
	public Rectangle getCurrentlySelectedUndistortedBoundingBox() {
		int currentSelectionIndex = _selectableBoundingBoxController.getSelectedBoundingBoxIndex();
		return _undistortedBoundingBoxes.get(currentSelectionIndex);
	}

	public Rectangle getCurrentlySelectedClearanceBoundingBox() {
		int currentSelectionIndex = _selectableBoundingBoxController.getSelectedBoundingBoxIndex();
		return _clearanceBoundingBoxes.get(currentSelectionIndex);
	}
	
	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.Title");
	}

	/**
	 * Disables the buttons while loading, shows the threshold tool, and keeps box selection off
	 * until a locate returns matches.
	 */
	@Override
	public void onActivated() {
		super.onActivated();
		displayViewAsLoading(true);
		_imageViewController.activateTool(DetectionThresholdViewController.class);
		
		_selectableBoundingBoxController.onActivated();
		_selectableBoundingBoxController.setSelectionEnabled(false);

		updateViewFromServer();
		setupAcceptButton();
	}

	/**
	 * Undoes activation: clears drawn boxes, hides the score meters, stops the live feed and hides
	 * the view so the next activation starts from the loading state.
	 */
	@Override
	public void onDeactivated() {
		super.onDeactivated();
		_selectableBoundingBoxController.onDeactivated();
		
		_imageViewController.getView().clearAnnotation();
		
		_imageViewController.deactivateTool(ScoreMeterViewController.class);
		
		stopLiveMode();
		displayViewAsLoading(false);
		setViewVisible(false);
	}

	/**
	 * Reloads the max detection count, the threshold values and both validation flags from the
	 * service, then pushes them to the side view and the threshold tool.
	 */
	public void updateViewFromServer() {
		setupMultiDetectionButton();
		_imageViewController.getTool(DetectionThresholdViewController.class).setInitialDetectionThresholds();
		_isColorEnabled = getConfigureModelService().isColorValidationEnabled();
		_isCollisionEnabled = getConfigureModelService().isCollisionValidationEnabled();
		setupColorButton(_isColorEnabled);
		setupCollisionButton(_isCollisionEnabled);

		DetectionThresholdViewController detectionThresholdViewController = _imageViewController.getTool(DetectionThresholdViewController.class);
		detectionThresholdViewController.updateColorThresholdValue();
		detectionThresholdViewController.updateEdgesThresholdValue();
	}

	protected void setupAcceptButton() {
		getView().setAcceptButtonAsAccept();
	}
	
	
	/**
	 * While loading, the five action buttons are disabled so no action starts before the service
	 * data and first image are in.
	 */
	@Override
	public void displayViewAsLoading(boolean isLoading) {
		super.displayViewAsLoading(isLoading);

		getAcceptButton().setEnabled(!isLoading);
		getColorButton().setEnabled(!isLoading);
		getCollisionButton().setEnabled(!isLoading);
		getTestLocateButton().setEnabled(!isLoading);
		getMultiDetectionButton().setEnabled(!isLoading);
	}

	/**
	 * The property name must equal the string the selection controller fires; scores and pose are
	 * recomputed first, then the last annotated image is redrawn and meter availability updated
	 * for the new selection.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("A BoundingBox Is Selected")) {
			updateDetectionScore();
			updateRobotPose();
			displayImage(getLastAnnotatedImage());
			updateScoreMetersDisplayState();
		}
	}
	
	/**
	 * Swaps the threshold and camera tools for the score meters, blocks image interaction, then
	 * builds the boxes before the pose and meters read the selection.
	 */
	@Override
	public void onModelLocated(List<LocateModel> matches) {
		super.onModelLocated(matches);
		
		_matches = matches;
		
		_imageViewController.getView().clearAnnotation();
		
		_imageViewController.enableUserInteraction(false);
		_imageViewController.deactivateTool(DetectionThresholdViewController.class);
		_imageViewController.deactivateTool(CameraSettingsViewController.class);
		_imageViewController.activateTool(ScoreMeterViewController.class);
		
		assignBoundingBoxesToController(matches);
		updateRobotPose();
		updateScoreMeters();
		
		_selectableBoundingBoxController.setSelectionEnabled(true);
	}

	/**
	 * Ends the loading state begun in onActivated and resets the located flag, so the page starts
	 * in test mode.
	 */
	@Override
	public void onFirstImageReceived() {
		super.onFirstImageReceived();
		
		displayViewAsLoading(false);
		setViewVisible(true);
		setModelLocated(false);
	}

	/**
	 * Clears any zoom left from the color or collision pages before the live feed starts.
	 */
	@Override
	public void onCameraServiceReady() {
		super.onCameraServiceReady();
		resetZoomRegion();
		startLiveMode();
	}

	/**
	 * Color and collision buttons are disabled only while their handler runs; accept and
	 * multi-detection stay disabled after handing off, until updateView or
	 * displayViewAsLoading(false) enables them again.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source.equals(getTestLocateButton())) {
			onTestLocateObjectButtonPressed();
		} else if (source.equals(getColorButton())) {
			getColorButton().setEnabled(false);
			onColorButtonPressed();
			getColorButton().setEnabled(true);
		} else if (source.equals(getCollisionButton())) {
			getCollisionButton().setEnabled(false);
			onCollisionButtonPressed();
			getCollisionButton().setEnabled(true);
		} else if (source.equals(getAcceptButton())) {
			getAcceptButton().setEnabled(false);
			onSaveFinishButtonPressed();
		} else if (source.equals(getMultiDetectionButton().getButton())) {
			getMultiDetectionButton().setEnabled(false);
			onMultiDetectionButtonPressed();
		}
	}
	
	protected ConfigureModelService getConfigureModelService() {
		return getService();
	}
	
	/**
	 * Needs a located model and a selected box, since the zoom and delegate both read the selected
	 * match; otherwise only a warning is shown.
	 */
	protected void onColorButtonPressed() {
		if (_isModelLocated && _selectableBoundingBoxController.isAboundingBoxSelected()) {
			stopLiveMode();
			_isColorEnabled = getConfigureModelService().isColorValidationEnabled();
			displayViewAsLoading(true);
			// Zoom is set before leaving the page so the color page opens on the selected object
			// with padding.
			setupColorZoom();
			goToColorPage();
		} else {
			ErrorUtils.showWarningMessage(CamLocateError.CONFIGURE_COLOR_NOT_AVAILABLE);
		}
	}
	
	/**
	 * Same guard as the color button, but zooms to the clearance box with no padding.
	 */
	protected void onCollisionButtonPressed() {
		if (_isModelLocated && _selectableBoundingBoxController.isAboundingBoxSelected()) {
			stopLiveMode();
			_isCollisionEnabled = getConfigureModelService().isCollisionValidationEnabled();
			displayViewAsLoading(true);
			setupClearanceZoom();
			goToCollisionPage();
		} else {
			ErrorUtils.showWarningMessage(CamLocateError.CONFIGURE_COLLISION_NOT_AVAILABLE);
		}
	}

	private void setupClearanceZoom() {
		resetZoomRegion();
		Rectangle currentSelection = getCurrentlySelectedClearanceBoundingBox();
		Rectangle zoomRegion = limitSelectionToImage(currentSelection, CLEARANCE_ZOOM_PADDING);
		setZoomRegion(zoomRegion);
	}

	private void setupColorZoom() {
		resetZoomRegion();
		Rectangle currentSelection = getCurrentlySelectedUndistortedBoundingBox();
		Rectangle zoomRegion = limitSelectionToImage(currentSelection, DEFAULT_ZOOM_PADDING);
		setZoomRegion(zoomRegion);
	}

	/**
	 * Grows the box by padding on each side, then clamps it to the image view; e.g. box
	 * (10,20,100,50) with padding 30 gives (-20,-10,160,110), clamped to (0,0,160,110) with a
	 * warning. On a 640-wide view, (600,0,100,50) with padding 0 gives width 640-600=40.
	 */
	private Rectangle limitSelectionToImage(Rectangle selection, int padding) {
		int x = selection.x - padding;
		int y = selection.y - padding;

		int width = (selection.width + padding * 2);
		int height = (selection.height + padding * 2);

		boolean isWithinImage = true;

		if (x < 0) {
			x = 0;
			isWithinImage = false;
		}

		if (y < 0) {
			y = 0;
			isWithinImage = false;
		}

		// Uses the already clamped x, so the width is cut back to the view's right edge.
		if (x + width > getView().getImageView().getWidth()) {
			width = getView().getImageView().getWidth() - x;
			isWithinImage = false;
		}

		if (y + height > getView().getImageView().getHeight()) {
			height = getView().getImageView().getHeight() - y;
			isWithinImage = false;
		}

		// Any clamping on any side triggers one warning, but the clamped region is still returned
		// and used.
		if (!isWithinImage) {
			ErrorUtils.showWarningMessage(CamLocateError.WARNING_SELECTION_OUT_OF_IMAGE);
		}

		return new Rectangle(x, y, width, height);
	}

	/**
	 * Passes both the model data and the match picked in the image.
	 */
	protected void goToColorPage() {
		_actionDelegate.onConfigureColor(getModelData(), getSelectedModel());
	}
	
	protected void goToCollisionPage() {
		_actionDelegate.onConfigureCollision(getModelData(), getSelectedModel());
	}
	
	protected void goToMultiDetectionPage() {
		_actionDelegate.onConfigureMulti(getModelData());
	}
	
	protected void onMultiDetectionButtonPressed() {
		goToMultiDetectionPage();
	}

	/**
	 * If matches are shown, the score meters are swapped back for the camera and threshold tools
	 * before the base class handles the press.
	 */
	@Override
	protected void onTestLocateObjectButtonPressed() {
		getTestLocateButton().setEnabled(false);
		
		_imageViewController.getView().clearAnnotation();
		
		if (_isModelLocated) {
			_imageViewController.deactivateTool(ScoreMeterViewController.class);
			_imageViewController.activateTool(CameraSettingsViewController.class);
			_imageViewController.activateTool(DetectionThresholdViewController.class);
		}
		
		super.onTestLocateObjectButtonPressed();
	}

	/**
	 * Asks the service to locate all models; this class receives the matches in onModelLocated.
	 */
	@Override
	protected void locate() {
		getLocateModelService().locateModels();
	}

	@Override
	protected JButton getTestLocateButton() {
		return getView().getConfigureModelSideView().getTestLocateButton();
	}

	/**
	 * After a locate the side view shows go-live mode and box picking is enabled; before it, image
	 * interaction is on and picking is off.
	 */
	@Override
	protected void updateView() {
		if (_isModelLocated) {
			getView().getConfigureModelSideView().setGoLiveMode();
		} else {
			getView().getConfigureModelSideView().setTestMode();
		}
		_imageViewController.enableUserInteraction(!_isModelLocated);
		getMultiDetectionButton().setEnabled(true);
		getColorButton().setEnabled(true);
		getAcceptButton().setEnabled(true);
		
		_selectableBoundingBoxController.setSelectionEnabled(_isModelLocated);
	}

	/**
	 * The configure service also serves as the locate service for the base class.
	 */
	@Override
	protected LocateModelService getLocateModelService() {
		return getConfigureModelService();
	}
	
	/**
	 * The selection index and _matches share order because both come from the same loop in
	 * assignBoundingBoxesToController.
	 */
	protected LocateModel getSelectedModel() {
		int boundingBoxIndex = _selectableBoundingBoxController.getSelectedBoundingBoxIndex();
		return _matches.get(boundingBoxIndex);
	}
	
	/**
	 * Hands the configured model data to the delegate to finish the wizard step.
	 */
	protected void onSaveFinishButtonPressed() {
		_actionDelegate.onModelConfigured(getModelData());
	}
	
	private MultiDetectionButton getMultiDetectionButton() {
		return getView().getConfigureModelSideView().getMultiDetectionButton();
	}

	private JButton getAcceptButton() {
		return getView().getConfigureModelSideView().getAcceptButton();
	}
	
	private JButton getColorButton() {
		return getView().getConfigureModelSideView().getColorButton();
	}
	
	private JButton getCollisionButton() {
		return getView().getConfigureModelSideView().getCollisionButton();
	}

	/**
	 * Creates three meters: edge and color score from 0 to 100 on the dynamic meter, and clearance
	 * from 0 to 1 on the red meter, whose image updateDetectionScore later switches.
	 */
	private void configureImageTools() {
		_imageViewController.registerImageTool(CameraSettingsViewController.class);
		
		ScoreMeterViewController scoreMeterViewController = _imageViewController.registerImageTool(ScoreMeterViewController.class);
		scoreMeterViewController.setNumberMeterToDisplay(3, true);
		scoreMeterViewController.enableUserInteraction(true);
		scoreMeterViewController.configureScoreMeter(EDGE_SCORE_METER_INDEX, CoreVisionI18nManager.translate("Score.EdgeDetection"), "%d", 0, 100,
				ScoreMeterResourcePathProvider.getDynamicMeter(), true);
		scoreMeterViewController.configureScoreMeter(COLOR_SCORE_METER_INDEX, CoreVisionI18nManager.translate("Score.ColorDetection"), "%d", 0, 100,
				ScoreMeterResourcePathProvider.getDynamicMeter(), true);
		scoreMeterViewController.configureScoreMeter(GRIPPER_CLEARANCE_SCORE_METER_INDEX, CoreVisionI18nManager.translate("Score.ClearanceDetection"),
				"%d", 0, 1, ScoreMeterResourcePathProvider.getRedMeter(), false);

		// The threshold tool is built here with the service's threshold service and shown at once,
		// because it is registered as an instance rather than by class.
		ImageTool detectionThresholdTool = new DetectionThresholdViewController(new DetectionThresholdView(), getConfigureModelService().getDetectionThresholdService());
		_imageViewController.registerImageTool(detectionThresholdTool);
		detectionThresholdTool.displayTool(true);
	}

	/**
	 * Zones come first so the values written by updateDetectionScore land on meters that already
	 * show the current thresholds.
	 */
	private void updateScoreMeters() {
		updateScoreMeterZones();
		updateScoreMetersDisplayState();
		updateDetectionScore();
	}

	/**
	 * Only the edge and color meters get zones, each from the matching current threshold; the
	 * clearance meter is a pass or fail image.
	 */
	private void updateScoreMeterZones() {
		DetectionThresholdViewController thresholdViewController = _imageViewController.getTool(DetectionThresholdViewController.class);
		ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
		CamLocateScoreMeterZoneConfigurator edgesConfigurator = new CamLocateScoreMeterZoneConfigurator(scoreMeterViewController, EDGE_SCORE_METER_INDEX);
		CamLocateScoreMeterZoneConfigurator colorConfigurator = new CamLocateScoreMeterZoneConfigurator(scoreMeterViewController, COLOR_SCORE_METER_INDEX);
		
		edgesConfigurator.configureAllZones(thresholdViewController.getCurrentEdgesThresholdValue());
		colorConfigurator.configureAllZones(thresholdViewController.getCurrentColorThresholdValue());
	}

	/**
	 * Meters appear only after a locate; each needs a selected box, and the color and clearance
	 * meters also need their validation flag on.
	 */
	private void updateScoreMetersDisplayState() {
		ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
		scoreMeterViewController.displayTool(_isModelLocated);
		boolean boundingBoxSelected = _selectableBoundingBoxController.isAboundingBoxSelected();
		scoreMeterViewController.setMeterEnabled(EDGE_SCORE_METER_INDEX, boundingBoxSelected);
		scoreMeterViewController.setMeterEnabled(COLOR_SCORE_METER_INDEX, boundingBoxSelected && _isColorEnabled);
		scoreMeterViewController.setMeterEnabled(GRIPPER_CLEARANCE_SCORE_METER_INDEX, boundingBoxSelected && _isCollisionEnabled);
	}

	/**
	 * Queries the service on each call, so the count shown follows any change made on the
	 * multi-detection page.
	 */
	private void setupMultiDetectionButton() {
		int maxDetectionCount = getConfigureModelService().fetchMaxDetectionCount();
		getView().getConfigureModelSideView().setMultiDetectionCount(maxDetectionCount);
	}
	
	private void setupColorButton(boolean isColorEnabled) {
		getView().getConfigureModelSideView().setColorDetectionActivated(isColorEnabled);
	}
	
	private void setupCollisionButton(boolean isCollisionEnabled) {
		getView().getConfigureModelSideView().setCollisionDetectionActivated(isCollisionEnabled);
	}
	
	/**
	 * One handler serves all five buttons, with actionPerformed sorting events by source.
	 */
	private void addListeners() {
		getTestLocateButton().addActionListener(this);
		getAcceptButton().addActionListener(this);
		getColorButton().addActionListener(this);
		getCollisionButton().addActionListener(this);
		getMultiDetectionButton().addActionListener(this);
		_selectableBoundingBoxController.addPropertyChangeListener(this);
	}

	
	/**
	 * Builds the three lists in one pass so index i refers to the same match in each; a box is
	 * green only if the match passes both color and clearance, so passing color but failing
	 * clearance stays red.
	 */
	private void assignBoundingBoxesToController(List<LocateModel> matches) {
		_selectableBoundingBoxController.setSelectionEnabled(true);

		List<Rectangle> undistortedBoundingBoxes = new ArrayList<Rectangle>();
		List<BoundingBox> boundingBoxes = new ArrayList<BoundingBox>();
		List<Rectangle> clearanceBoundingBoxes = new ArrayList<Rectangle>();

		for (LocateModel match : matches) {
			Color strokeColor = AlbevanVisionStyle.ALBEVAN_RED;

			if (match.getPassColor() && match.getPassClearance()) {
				strokeColor = AlbevanVisionStyle.ALBEVAN_GREEN;
			}
			
			boundingBoxes.add(new BoundingBox(match.getBoundingBox().x, match.getBoundingBox().y, match.getBoundingBox().width, match.getBoundingBox().height, strokeColor));
			// The undistorted and clearance boxes are cast to int, which drops any fraction, so
			// 12.9 becomes 12.
			undistortedBoundingBoxes.add(new Rectangle((int) match.getUndistortedBoundingBox().x, (int) match.getUndistortedBoundingBox().y,
					(int) match.getUndistortedBoundingBox().width, (int) match.getUndistortedBoundingBox().height));
			clearanceBoundingBoxes.add(new Rectangle((int) match.getClearanceBoundingBox().x, (int) match.getClearanceBoundingBox().y,
					(int) match.getClearanceBoundingBox().width, (int) match.getClearanceBoundingBox().height));
		}

		// The selection controller gets the drawn boxes before the rectangle lists are swapped in.
		_selectableBoundingBoxController.setBoundingBoxes(boundingBoxes);
		_undistortedBoundingBoxes = undistortedBoundingBoxes;
		_clearanceBoundingBoxes = clearanceBoundingBoxes;

		getColorButton().setEnabled(true);
	}
	
	/**
	 * The pose panel accepts input only while a box is selected; with no selection its text is
	 * left as it was.
	 */
	private void updateRobotPose() {
		boolean isBoundingBoxSelected = _selectableBoundingBoxController.isAboundingBoxSelected();
		InfoPanelViewController imageTool = _imageViewController.getTool(InfoPanelViewController.class);
		imageTool.enableUserInteraction(isBoundingBoxSelected);
		if (isBoundingBoxSelected) {
			String poseResultText = createPoseResultText(getSelectedModel().getModelPose());
			imageTool.updateInformationText(poseResultText);
		}
	}
	
	/**
	 * With no selection, both scores show 0 and the clearance meter shows red.
	 */
	private void updateDetectionScore() {
		int edgeScore = 0;
		int colorScore = 0;
		ResourcePath gripperClearanceMeterImage = ScoreMeterResourcePathProvider.getRedMeter();

		if (_selectableBoundingBoxController.isAboundingBoxSelected()) {
			LocateModel selectedModel = getSelectedModel();
			// The edge score is cast without clamping, while the color score is clamped to 0..100
			// first, so 123.7 shows 100 and -5 shows 0.
			edgeScore = (int)selectedModel.getDetectionScore();
			colorScore = (int)BasicMathHelper.clamp(selectedModel.getColorScore(), 0.0d, 100.0d);

			// Only a match that passes clearance turns the clearance meter green.
			if (selectedModel.getPassClearance()) {
				gripperClearanceMeterImage = ScoreMeterResourcePathProvider.getGreenMeter();
			}

		}
		
		ScoreMeterViewController scoreMeterViewController = _imageViewController.getTool(ScoreMeterViewController.class);
		scoreMeterViewController.setMeterCurrentValue(EDGE_SCORE_METER_INDEX, edgeScore);
		scoreMeterViewController.setMeterCurrentValue(COLOR_SCORE_METER_INDEX, colorScore);
		scoreMeterViewController.setMeterImage(GRIPPER_CLEARANCE_SCORE_METER_INDEX, gripperClearanceMeterImage);
	}
}
