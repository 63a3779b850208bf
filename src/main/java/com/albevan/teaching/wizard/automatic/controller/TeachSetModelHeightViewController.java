/*
 * Runs a wizard step where the user enters the model height in millimetres with an on-screen
 * keypad. Each confirmed value is stored through the service and shown in the text field.
 * Activation loads the stored height, shows the last colour camera image and attaches the
 * listeners, and deactivation removes them. Save passes the model data to the action delegate.
 */
package com.albevan.teaching.wizard.automatic.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.SetModelHeightService;
import com.albevan.teaching.service.observer.SetModelHeightServiceObserver;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSetModelHeightActionDelegate;
import com.albevan.teaching.wizard.automatic.view.TeachSetModelHeightView;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

public class TeachSetModelHeightViewController extends
		WizardImageViewController<TeachSetModelHeightView, SetModelHeightService, CamLocateModelData>
		implements SetModelHeightServiceObserver, MouseListener {
	/**
	 * Bounds given to the keypad's range validator.
	 */
	private static double MIN_VALUE = 0.000;
	private static double MAX_VALUE = 10000.000;
	private static String UNITS = "mm";
	private final TeachSetModelHeightActionDelegate _actionDelegate;
	private final UserInterfaceAPI _userInterfaceApi;
	private final KeyboardNumberInput<Double> _doubleKeypadInput;

	@Inject
	public TeachSetModelHeightViewController(SetModelHeightService visionServerService,
			TeachSetModelHeightActionDelegate actionDelegate,
			ImageViewController imageViewController, UserInterfaceAPI userInterfaceApi) {
		super(new TeachSetModelHeightView(imageViewController.getView()),
				visionServerService, imageViewController);
		_actionDelegate = actionDelegate;
		_userInterfaceApi = userInterfaceApi;
		// One keypad is created here and reused for every click.
		_doubleKeypadInput = _userInterfaceApi.getUserInteraction().getKeyboardInputFactory()
				.createDoubleKeypadInput();
		_doubleKeypadInput.setErrorValidator(_userInterfaceApi.getUserInteraction()
				.getInputValidationFactory().createDoubleRangeValidator(MIN_VALUE, MAX_VALUE));

	}

	@Override
	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Teaching.Automatic.SetModelHeight.Title");
	}

	@Override
	public void onActivated() {
		super.onActivated();
		initializeHeightValue();
		displayImage(getCameraImage(ImageCaptureClient.ImageRequest.IMAGE_REQUEST_LAST,
				ImageCaptureClient.ImageType.IMAGE_COLOR));
		// Listeners are added on each activation and removed in onDeactivated, so they are
		// attached once per active period.
		addListeners();
	}

	@Override
	public void onDeactivated() {
		super.onDeactivated();
		removeListeners();
	}

	@Override
	public boolean shouldDisplayPreviousButton() {
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(getView().getSaveButton())) {
			onSaveButtonPressed();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		final JTextField heightTextField = getView().getHeightTextField();
		// Any click on the height field opens the keypad. onOk receives only a confirmed value,
		// which is then stored and displayed.
		_doubleKeypadInput.show(heightTextField, new KeyboardInputCallback<Double>() {
			@Override
			public void onOk(final Double userInputValue) {
				setHeight(userInputValue);
			}
		});
	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	private void addListeners() {
		getView().getHeightTextField().addMouseListener(this);
		getView().getSaveButton().addActionListener(this);
	}

	private void removeListeners() {
		getView().getHeightTextField().removeMouseListener(this);
		getView().getSaveButton().removeActionListener(this);
	}

	private void onSaveButtonPressed() {
		_actionDelegate.onModelHeightSet(getModelData());
	}

	private void setHeight(double height) {
		getService().setModelHeight(height);
		// The field shows the value with its unit, e.g. 12.5 gives "12.5 mm".
		getView().getHeightTextField().setText(height + " " + UNITS);
	}

	private void initializeHeightValue() {
		double height = getService().getModelHeight();
		getView().getHeightTextField().setText(String.valueOf(height) + " " + UNITS);
	}
}
