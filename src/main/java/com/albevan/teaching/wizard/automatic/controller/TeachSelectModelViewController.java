/*
 * Runs a wizard step where the user picks the model region on a live camera image, either from a
 * box the vision server proposes again and again, or from a rectangle the user draws; the user can
 * also zoom on that region before accepting it. Activation asks for the server status once, and
 * model creation starts unless that status is "CreatingModel". Button clicks and all three Swing
 * timers arrive in actionPerformed, which dispatches on the event source. Accept stops auto and
 * live mode, then the final timer requests a calibrated capture. The service callbacks that follow
 * push a user region, and once it is set the selection is zoomed and the delegate is told the
 * model is selected. The four boolean fields are shared across these callbacks and decide how each
 * server result is handled.
 */
package com.albevan.teaching.wizard.automatic.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.SelectModelService;
import com.albevan.teaching.service.observer.SelectModelServiceObserver;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSelectModelActionDelegate;
import com.albevan.teaching.wizard.automatic.view.TeachSelectModelView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.image.selection.SelectionContour;
import com.albevan.vision.gui.image.selection.SelectionPolygon;
import com.albevan.vision.gui.image.selection.SelectionRectangle;
import com.albevan.vision.gui.image.tool.cameraSetting.CameraSettingsViewController;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.wizard.controller.WizardSelectableImageViewController;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;
import com.albevan.vision.gui.wizard.service.observer.VisionServerStatusServiceObserver;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.Timer;

@SuppressWarnings("PMD.GodClass") // Needs to handle the live mode, the selection, the zoom and the side view.
public class TeachSelectModelViewController
		extends
		WizardSelectableImageViewController<TeachSelectModelView, SelectModelService, CamLocateModelData>
		implements SelectModelServiceObserver, VisionServerStatusServiceObserver {
	/**
	 * Swing timer delays, in milliseconds.
	 */
	private static final int FINAL_TIMER_DELAY = 1000;
	private static final int ZOOM_TIMER_DELAY = 1000;
	private static final int BOUNDING_BOX_TIMER_DELAY = 250;
	/**
	 * Pixel margin used both to keep the preview box inside the image and to pad the region when
	 * zooming.
	 */
	private static final int DEFAULT_ZOOM_PADDING = 2;
	private static final int DEFAULT_BORDER_SIZE = 2;
	private final SelectModelService _selectModelService;
	private final TeachSelectModelActionDelegate _actionDelegate;
	private final VisionServerStatusService _visionServerStatusService;
	private SelectionRectangle _selectionRectangle;
	/**
	 * While true, each found box restarts the 250 ms timer, which asks for the next box, so the
	 * preview keeps updating. Clearing it ends the loop on the next tick.
	 */
	private boolean _isAutomaticBoundingBox;
	/**
	 * Auto-mode state saved before zoom-in or accept. It is restored after zoom-out, and after
	 * capture it chooses between asking for a fresh box and sending the hand-drawn selection.
	 */
	private boolean _previousAutoBoundingBoxStatus;
	/**
	 * Once true, the bounding-box callbacks build and push the final user region instead of
	 * updating the preview.
	 */
	private boolean _acceptButtonPressed;
	private boolean _isZoomed;
	private Timer _finalTimer;
	private Timer _zoomTimer;
	private Timer _autoBoundingBoxTimer;

	@Inject
	public TeachSelectModelViewController(SelectModelService selectModelService,
			SelectableImageViewController selectableImageViewController,
			VisionServerStatusService visionServerStatusService,
			TeachSelectModelActionDelegate actionDelegate) {
		super(new TeachSelectModelView(selectableImageViewController.getView()),
				selectModelService, selectableImageViewController);

		_actionDelegate = actionDelegate;

		_selectModelService = selectModelService;
		_visionServerStatusService = visionServerStatusService;

		_acceptButtonPressed = false;

		// Listeners and timers are set up once here, not on each activation; all three timers
		// report to this controller.
		getSelectionContainer().setBorderSize(DEFAULT_BORDER_SIZE);
		getSelectionContainer().setAdaptativeColoring(true);

		getAcceptButton().addActionListener(this);
		getAutomaticSelectionButton().addActionListener(this);
		getZoomButton().addActionListener(this);

		// The timers stay repeating, but each handler stops its timer on the first tick, so each
		// start gives one action.
		_finalTimer = new Timer(FINAL_TIMER_DELAY, this);
		_zoomTimer = new Timer(ZOOM_TIMER_DELAY, this);
		_autoBoundingBoxTimer = new Timer(BOUNDING_BOX_TIMER_DELAY, this);

		_imageViewController.registerImageTool(CameraSettingsViewController.class);
		_imageViewController.registerImageTool(MachineVisionControlViewController.class);

		setViewVisible(false);
	}

	@Override
	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Teaching.Automatic.SelectModel.Title");
	}

	@Override
	public void onActivated() {
		setViewVisible(false);
		displayViewAsLoading(true);
		_isAutomaticBoundingBox = false;
		_acceptButtonPressed = false;
		_isZoomed = false;

		getView().setSideViewSelectionButtonToAutoMode();
		_visionServerStatusService.addObserver(this);
		// The reply arrives in onServerStatusReceived or onServerStatusFailed.
		_visionServerStatusService.getServerStatus(1, 0);

		super.onActivated();
	}

	@Override
	public void onServerStatusReceived(String status) {
		// Model creation is only begun when the server is not already in the "CreatingModel"
		// state.
		if (!status.equals("CreatingModel")) {
			_selectModelService.beginCreateModel(getModelData());
		}

		// The observer is removed after the first reply, so later status replies are ignored by
		// this step.
		_visionServerStatusService.removeObserver(this);
	}

	@Override
	public void onServerStatusFailed(BaseError error) {
		super.onCommunicationError(error);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(getAcceptButton())) {
			// Disabling the button at once keeps a second click from starting the final timer
			// again while the view is loading.
			getAcceptButton().setEnabled(false);
			onAcceptButtonPressed();
		} else if (source.equals(getAutomaticSelectionButton())) {
			onAutomaticSelectionButtonPressed();
		} else if (source.equals(getZoomButton())) {
			onZoomButtonPressed();
		} else if (source.equals(_finalTimer)) {
			onFinalTimerTriggered();
		} else if (source.equals(_zoomTimer)) {
			onZoomTimerTriggered();
		} else if (source.equals(_autoBoundingBoxTimer)) {
			onBoundingBoxTimerTriggered();
		}
	}

	private void onBoundingBoxTimerTriggered() {
		_autoBoundingBoxTimer.stop();
		findAutoBoundingBox();
	}

	private void onFinalTimerTriggered() {
		_acceptButtonPressed = true;
		_finalTimer.stop();

		// The zoom is cleared before the calibrated capture; the result comes back in
		// onCaptureCalibratedSuccess.
		resetZoomRegion();
		_selectModelService.captureCalibratedImage();
	}

	private void onZoomTimerTriggered() {
		_zoomTimer.stop();

		setSelectionVisible(!_isZoomed);
		startLiveMode();

		// After zooming in, the selection overlay stays hidden; after zooming out, auto mode
		// resumes only if it was on before the zoom-in.
		if (_isZoomed) {
			setSelectionVisible(false);
		} else {
			setSelectionVisible(true);
			if (_previousAutoBoundingBoxStatus) {
				startAutoBoundingBox();
			} else {
				stopAutoBoundingBox();
			}
		}

		// Re-enables the controls according to the new _isZoomed value; see displayViewAsLoading.
		displayViewAsLoading(false);
	}

	private void onZoomButtonPressed() {
		displayViewAsLoading(true);
		stopLiveMode();

		// Zooming in saves and stops auto mode so the box stays fixed. _isZoomed takes the result
		// of setZoomRegion, so a refused zoom leaves the view unzoomed, though the button label
		// still switches.
		if (!_isZoomed) {
			_previousAutoBoundingBoxStatus = isAutoBoundingBox();
			stopAutoBoundingBox();
			_isZoomed = zoomCurrentSelection();
			getView().setSideViewZoomButtonToZoomOut();
		} else {
			resetZoomRegion();
			_isZoomed = false;
			getView().setSideViewZoomButtonToZoomIn();
		}

		_zoomTimer.start();
	}

	private void onAcceptButtonPressed() {
		displayViewAsLoading(true);

		// Saved here because onCaptureCalibratedSuccess reads it after the 1 s final timer.
		_previousAutoBoundingBoxStatus = isAutoBoundingBox();

		stopAutoBoundingBox();
		stopLiveMode();

		_finalTimer.start();
	}

	private void onAutomaticSelectionButtonPressed() {
		// Needs _selectionRectangle, which is created in onCameraServiceReady. Switching to manual
		// hides the proposed box and disables accept and zoom until the user draws a new
		// selection.
		if (!isAutoBoundingBox()) {
			getView().setSideViewSelectionButtonToAutoMode();
			startAutoBoundingBox();
		} else {
			getView().setSideViewSelectionButtonToManualMode();
			stopAutoBoundingBox();
			getZoomButton().setEnabled(false);
			_selectionRectangle.setVisible(false);
			getAcceptButton().setEnabled(false);
		}
	}

	@Override
	protected void onSelectionDone() {
		// Accept and zoom are offered only while the drawn selection has an acceptable size.
		if (getSelectionContainer().isSelectionSizeAcceptable()) {
			getAcceptButton().setEnabled(true);
			getZoomButton().setEnabled(true);
		} else {
			getAcceptButton().setEnabled(false);
			getZoomButton().setEnabled(false);
		}
	}

	@Override
	protected void onSelectionStart() {
		// Starting a drag by hand ends auto mode and shows the manual state on the side button.
		stopAutoBoundingBox();

		getView().setSideViewSelectionButtonToManualMode();

		getZoomButton().setEnabled(false);
		_selectionRectangle.setVisible(true);
		getAcceptButton().setEnabled(false);
		getZoomButton().setEnabled(false);
	}

	private boolean isAutoBoundingBox() {
		return _isAutomaticBoundingBox;
	}

	private void findAutoBoundingBox() {
		// Called on each bounding-box timer tick; once auto mode is off this does nothing, which
		// ends the polling loop.
		if (isAutoBoundingBox()) {
			_selectModelService.getAutoBoundingBox();
		}
	}

	private void startAutoBoundingBox() {
		_isAutomaticBoundingBox = true;
		// The first request goes out at once; later ones come from the timer after each reply.
		_selectModelService.getAutoBoundingBox();
	}

	private void stopAutoBoundingBox() {
		_isAutomaticBoundingBox = false;
	}

	@Override
	public void onDeactivated() {
		// The bounding-box timer is not stopped here, but its next tick does nothing because auto
		// mode is cleared.
		super.onDeactivated();
		_visionServerStatusService.removeObserver(this);
		stopAutoBoundingBox();
		_finalTimer.stop();
		_zoomTimer.stop();
		_acceptButtonPressed = false;
		stopLiveMode();
		getView().getSelectableImageView().getSelectionContainer().clear();
		displayViewAsLoading(false);
		setViewVisible(false);		
	}

	@Override
	public void onFirstImageReceived() {
		super.onFirstImageReceived();
		setViewVisible(true);
		// Auto mode starts only once an image is on screen.
		startAutoBoundingBox();
		displayViewAsLoading(false);
	}

	@Override
	public void onNewCameraSettingsReceived() {
		super.onNewCameraSettingsReceived();
	}

	@Override
	public void onCameraServiceReady() {
		super.onCameraServiceReady();
		resetZoomRegion();
		startLiveMode();

		// A new rectangle is created and added to the view on each call; it must exist before any
		// bounding-box callback or selection event uses it.
		_selectionRectangle = new SelectionRectangle();
		_selectionRectangle.setStroked(true);
		_selectionRectangle.setVisible(false);
		_selectionRectangle.setColorAndBorder(Color.green, 5);

		getView().getSelectableImageView().addSelection(_selectionRectangle);
	}

	@Override
	public void onImageError(BaseError error) {
		stopAutoBoundingBox();
		super.onImageError(error);
	}

	private void setCurrentRectangle(Rectangle rect) {
		// Clamps the box to lie at least DEFAULT_ZOOM_PADDING pixels inside the image view. For
		// example, with a 640-wide view, x=0 and width=640 become x=2, then 2+640 > 638, so width
		// = 638-2 = 634. Width and height are cut using the already moved x and y.
		int x = rect.x, y = rect.y, width = rect.width, height = rect.height;

		if (x < DEFAULT_ZOOM_PADDING)
			x = DEFAULT_ZOOM_PADDING;
		if (y < DEFAULT_ZOOM_PADDING)
			y = DEFAULT_ZOOM_PADDING;
		if (x + width > getView().getImageView().getWidth() - DEFAULT_ZOOM_PADDING)
			width = getView().getImageView().getWidth() - DEFAULT_ZOOM_PADDING - x;
		if (y + height > getView().getImageView().getHeight() - DEFAULT_ZOOM_PADDING)
			height = getView().getImageView().getHeight() - DEFAULT_ZOOM_PADDING - y;

		_selectionRectangle.setRectangle(x, y, width, height);
	}

	@Override
	public void onAutoBoundingBoxFound(Rectangle boundingBox, Rectangle rectangle, double[] polygon,
			int polygonThickness) {
		// After accept, the server's rectangle and polygon are wrapped in a contour, a polygon and
		// a rectangle, and sent as the user region. In auto mode, the preview is updated and the
		// timer is rearmed. In any other state the result is dropped and polling stops.
		if (_acceptButtonPressed) {
			setCurrentRectangle(boundingBox);
			SelectionRectangle rect = new SelectionRectangle();
			rect.setRectangle(rectangle);
			SelectionPolygon pol = new SelectionPolygon();
			pol.setVertices(polygon, polygonThickness);
			SelectionContour pointPol = new SelectionContour();
			pointPol.setVertices(polygon, polygonThickness);

			SelectionContainer container = new SelectionContainer();
			container.add(pointPol);
			container.add(pol);
			container.add(rect);

			setUserRegion(container);
		} else if (isAutoBoundingBox()) {
			setCurrentRectangle(boundingBox);
			_selectionRectangle.setVisible(true);
			getAcceptButton().setEnabled(true);
			getZoomButton().setEnabled(true);
			_autoBoundingBoxTimer.start();
		}
	}

	@Override
	public void onAutoBoundingBoxNotFound() {
		// After accept, with no box found, the user's own selection is sent. Otherwise the preview
		// is hidden and polling continues, and the next tick still checks the auto flag.
		if (_acceptButtonPressed) {
			setCurrentRectangleToUserRegion();
		} else {
			_selectionRectangle.setVisible(false);
			getAcceptButton().setEnabled(false);
			getZoomButton().setEnabled(false);
			_autoBoundingBoxTimer.start();
		}
	}

	@Override
	public void onCaptureCalibratedSuccess() {
		// If auto mode was on at accept, a fresh box is requested on the calibrated image and
		// handled by onAutoBoundingBoxFound with _acceptButtonPressed set. Otherwise the drawn
		// selection is sent.
		if (_previousAutoBoundingBoxStatus) {
			_selectModelService.getAutoBoundingBox();
		} else {
			setCurrentRectangleToUserRegion();
		}
	}

	// Called once the user defined region has been pushed
	@Override
	public void onCurrentUserRegionSet() {
		getSelectionContainer().setVisible(false);

		// The delegate is told only when the zoom onto the selection succeeds.
		if (zoomCurrentSelection()) {
			_actionDelegate.onModelSelected(getModelData());
		}
	}

	public void setCurrentRectangleToUserRegion() {
		setUserRegion(getSelectionContainer());
	}

	private void setUserRegion(SelectionContainer container) {
		// An empty region shows an error, and nothing is sent to the service.
		if (container.isEmpty()) {
			ErrorUtils.showMessage(CamLocateError.CURRENT_USER_REGION_EMPTY);
		} else {
			getService().setCurrentUserRegion(container.toJson());
		}
	}

	private boolean zoomCurrentSelection() {
		// Pads the box by 2 pixels on each side and clamps it to the image. For example, x=1,
		// y=10, 100×50 in a 640×480 view gives x=-1→0, y=8, 104×54, which already fits.
		int x = (_selectionRectangle.getX() - DEFAULT_ZOOM_PADDING);
		int y = (_selectionRectangle.getY() - DEFAULT_ZOOM_PADDING);
		int width = (_selectionRectangle.getWidth() + DEFAULT_ZOOM_PADDING * 2);
		int height = (_selectionRectangle.getHeight() + DEFAULT_ZOOM_PADDING * 2);

		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		if (x + width > getView().getImageView().getWidth()) {
			width = getView().getImageView().getWidth() - x;
		}
		if (y + height > getView().getImageView().getHeight()) {
			height = getView().getImageView().getHeight() - y;
		}

		return setZoomRegion(x, y, width, height);
	}

	private JButton getAcceptButton() {
		return getView().getTeachSelectModelSideView().getAcceptButton();
	}

	private JButton getZoomButton() {
		return getView().getTeachSelectModelSideView().getZoomButton();
	}

	private JButton getAutomaticSelectionButton() {
		return getView().getTeachSelectModelSideView().getAutomaticSelectionButton();
	}

	@Override
	public void displayViewAsLoading(boolean shouldDisplayAsLoading) {
		// While zoomed, accept, auto mode and drawing stay off, but zoom stays on when the size is
		// acceptable, so the user can zoom back out.
		getAcceptButton().setEnabled(!shouldDisplayAsLoading
				&& getSelectionContainer().isSelectionSizeAcceptable() && !_isZoomed);
		getAutomaticSelectionButton().setEnabled(!shouldDisplayAsLoading && !_isZoomed);
		getZoomButton().setEnabled(
				!shouldDisplayAsLoading && getSelectionContainer().isSelectionSizeAcceptable());
		setSelectionEnabled(!shouldDisplayAsLoading && !_isZoomed);
		super.displayViewAsLoading(shouldDisplayAsLoading);
	}
}
