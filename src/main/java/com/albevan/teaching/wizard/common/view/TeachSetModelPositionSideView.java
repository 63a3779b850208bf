/*
 * Side column for the set-model-position step, holding a test-locate button, a set-reference
 * button, a zoomable reference-image panel and a save-styled accept button. The test-locate icon
 * switches between a go-live look and a test look through setGoLiveMode and setTestMode, starting
 * in go-live. The image panel starts hidden and receives its image through setReferenceImage.
 * Enable and visibility flags are forwarded to each control, and getters expose the buttons and
 * panel to the code that wires them.
 */
package com.albevan.teaching.wizard.common.view;

import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.zoom.ZoomableImageView;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;

import java.awt.image.BufferedImage;

import javax.swing.JButton;

public class TeachSetModelPositionSideView extends BaseVisionWizardSideView {

	/**
	 * The protection interval in milliseconds where the button action listener is disabled after having been triggered.
	 * @see java.awt.event.ActionListener
	 */
	protected final static long TOOL_BUTTON_PROTECTION_DELAY = 1000L;

	/**
	 * The two tool buttons use the 1000 ms delay, while the accept button below gets 2000.
	 */
	private final RQProtectedButton _testLocateButton = new RQProtectedButton(TOOL_BUTTON_PROTECTION_DELAY);
	private final RQProtectedButton _setReferenceButton = new RQProtectedButton(TOOL_BUTTON_PROTECTION_DELAY);
	private final RQProtectedButton _acceptButton = new RQProtectedButton(2000);
	private final ZoomableImageView _zoomableImagePanel = new ZoomableImageView();

	/**
	 * Every field is set by its initializer before this body runs, so setupComponents can format
	 * them.
	 */
	public TeachSetModelPositionSideView() {
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_testLocateButton.setEnabled(enabled);
		_setReferenceButton.setEnabled(enabled);
		_acceptButton.setEnabled(enabled);
		_zoomableImagePanel.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		// Propagating to the image panel means showing this side view also makes the panel
		// visible, even though setupComponents hid it.
		super.setVisible(visible);
		_testLocateButton.setVisible(visible);
		_setReferenceButton.setVisible(visible);
		_acceptButton.setVisible(visible);
		_zoomableImagePanel.setVisible(visible);
	}

	// -----------------------------------------------
	// Model Management
	// -----------------------------------------------

	public void setReferenceImage(BufferedImage referenceImage) {
		// The image and zoom are set but visibility is left unchanged; the panel stays hidden
		// until setVisible is called on it or on this view.
		_zoomableImagePanel.setImage(referenceImage);
		_zoomableImagePanel.setZoomEnabled(true);
	}
	
	public ZoomableImageView getReferenceImagePanel() {
		return _zoomableImagePanel;
	}

	// -----------------------------------------------
	// Action Handlers
	// -----------------------------------------------

	public JButton getTestLocateButton() {
		return _testLocateButton;
	}

	public JButton getAcceptButton() {
		return _acceptButton;
	}

	public JButton getSetReferenceButton() {
		return _setReferenceButton;
	}

	public void setGoLiveMode() {
		// Only the icon changes; the button's listeners are the same in both modes.
		ResourceManager.formatButton(_testLocateButton, ActionsIconPathSets.LIVE_CAMERA);
	}

	// -----------------------------------------------
	// GUI
	// -----------------------------------------------

	public void setTestMode() {
		ResourceManager.formatButton(_testLocateButton, ActionsIconPathSets.CAMERA_WHITE_WITH_BLUE_BACKGROUND);
	}

	private void setupComponents() {
		ResourceManager.formatButton(_setReferenceButton, ActionsIconPathSets.SET_REFERENCE);
		ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.SAVE);
		// Starts the test-locate button in go-live mode; setTestMode switches it.
		setGoLiveMode();
		// Hidden until something shows it, typically after a reference image is supplied.
		_zoomableImagePanel.setVisible(false);
	}

	private void layoutContent() {
		_baseVerticalBoxLayout.setSpacing(0);

		setStandardButtonPreferredSize(_testLocateButton);
		setStandardButtonPreferredSize(_setReferenceButton);
		setActionButtonPreferredSize(_acceptButton);
		// The image panel gets the standard button size too, so it matches the two buttons above
		// it.
		setStandardButtonPreferredSize(_zoomableImagePanel);

		// Add order is screen order: test-locate, a spacer of 10, set-reference, a spacer of 10,
		// image panel, filler, accept button.
		add(_testLocateButton);
		add(createVerticalSpacer(10));
		add(_setReferenceButton);
		add(createVerticalSpacer(10));
		add(_zoomableImagePanel);
		add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
		add(_acceptButton);
	}


}
