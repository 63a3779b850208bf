/*
 * Builds the collision-detection tool column shown beside the wizard image. From top to bottom it
 * holds a header, a rounded overlay with the draw menu, collision menu and clear buttons, an
 * on/off toggle, and an accept button last. The constructor creates every control first.
 * setupComponents then applies icons, popup offsets and the overlay look, and layoutContent sizes
 * and stacks the controls. Enable and visibility changes are pushed down to each control, and the
 * getters hand the controls to outside code that wires their actions.
 */
package com.albevan.teaching.wizard.common.view.TeachCollisionDetection;

import com.albevan.vision.gui.button.DrawMenuToolButton;
import com.albevan.vision.gui.button.OnOffToggleView;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.ToolbarPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.SmoothCornersPanelUI;
import com.albevan.vision.gui.view.panel.SmoothCornersPanel;
import com.albevan.vision.gui.wizard.view.base.VisionWizardToolSideView;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class CollisionDetectionSideView extends VisionWizardToolSideView {

	private final RQProtectedButton _clearModelButton;
	private final CollisionMenuToolButton _collisionMenuToolButton;
	/**
	 * Initialized at declaration, so it already exists when the constructor body runs
	 * setupComponents and layoutContent.
	 */
	private final DrawMenuToolButton _drawMenuToolButton = new DrawMenuToolButton();
	private final OnOffToggleView _onOffToggleView;
	private final RQProtectedButton _acceptButton;
	private final SmoothCornersPanel _toolOverlay;

	public CollisionDetectionSideView() {
		_collisionMenuToolButton = new CollisionMenuToolButton();
		_onOffToggleView = new OnOffToggleView();
		_clearModelButton = new RQProtectedButton();
		// Passed 2000, while the clear button uses the no-argument constructor; in the
		// set-model-position side view this same argument is the protection delay in milliseconds.
		_acceptButton = new RQProtectedButton(2000);
		_toolOverlay = new SmoothCornersPanel();

		// Both steps read the final fields, so they must run after every assignment above or they
		// would see null.
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Forwards the flag to each control in turn; the toggle view receives it as a whole rather
		// than through its inner toggle button.
		super.setEnabled(enabled);
		_drawMenuToolButton.setEnabled(enabled);
		_clearModelButton.setEnabled(enabled);
		_acceptButton.setEnabled(enabled);
		_collisionMenuToolButton.setEnabled(enabled);
		_onOffToggleView.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		// Same fan-out as setEnabled, so hiding the side view also hides each control
		// individually.
		super.setVisible(visible);
		_drawMenuToolButton.setVisible(visible);
		_clearModelButton.setVisible(visible);
		_acceptButton.setVisible(visible);
		_collisionMenuToolButton.setVisible(visible);
		_onOffToggleView.setVisible(visible);
	}

	// ----------------------------
	// Getters / Setters
	// ----------------------------

	public OnOffToggleView getOnOffToggleView() {
		return _onOffToggleView;
	}

	public JButton getOnOffToggleButton() {
		// Reaches the inner button through getOnOffToggleView, so callers can attach listeners
		// without knowing how the toggle view is built.
		return getOnOffToggleView().getToggleButton();
	}

	public JButton getAcceptButton() {
		return _acceptButton;
	}

	public DrawMenuToolButton getDrawMenuToolButton() {
		return _drawMenuToolButton;
	}

	public CollisionMenuToolButton getCollisionMenuToolButton() {
		return _collisionMenuToolButton;
	}

	public JButton getClearButton() {
		return _clearModelButton;
	}

	// ---------------------------------------------------------------------
	// GUI
	// ---------------------------------------------------------------------

	private void setupComponents() {
		ResourceManager.formatButton(_clearModelButton, ToolbarPathSets.DELETE);
		ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.ACCEPT);
		// Format menu buttons
		_drawMenuToolButton.setPopupProperties(-10, -3, -3, -4);
		_drawMenuToolButton.setBackground(OVERLAY_COLOR);
		// Both menu buttons get identical popup offsets and OVERLAY_COLOR, and setOpaque(false)
		// stops them filling their own background so the overlay's painted color shows through.
		_drawMenuToolButton.setOpaque(false);
		_collisionMenuToolButton.setPopupProperties(-10, -3, -3, -4);
		_collisionMenuToolButton.setBackground(OVERLAY_COLOR);
		_collisionMenuToolButton.setOpaque(false);

		// Installs the overlay UI here, before layoutContent adds anything to the overlay.
		setupOverlay();
		formatHeaderLabel();
	}

	private void layoutContent() {
		// Zero margins and spacing on the inherited column layout let the header and overlay sit
		// flush; the explicit spacer below adds the only gap.
		_baseVerticalBoxLayout.setMargins(0, 0, 0, 0);
		_baseVerticalBoxLayout.setSpacing(0);

		// The three overlay controls get the menu size and the accept button the action size,
		// before layoutOverlay places the three in the inner panel.
		setMenuButtonPreferredSize(_drawMenuToolButton);
		setMenuButtonPreferredSize(_collisionMenuToolButton);
		setMenuButtonPreferredSize(_clearModelButton);
		setActionButtonPreferredSize(_acceptButton);

		layoutOverlay();

		// Add order is screen order: header, overlay, a spacer of 10, toggle, filler, then the
		// accept button last.
		add(getHeaderLabel());
		add(_toolOverlay);
		add(createVerticalSpacer(10));
		add(_onOffToggleView);
		add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
		add(_acceptButton);
	}

	// ---------------------------------------------------------------------
	// Tool Overlay
	// ---------------------------------------------------------------------

	private void setupOverlay() {
		// A fresh UI object carries the rounding flags and OVERLAY_COLOR, so the overlay paints
		// its background from this UI in the same color as the two menu buttons.
		SmoothCornersPanelUI toolOverlayUI = new SmoothCornersPanelUI();
		toolOverlayUI.setRoundedCorners(false, false, true, true);
		toolOverlayUI.setBackgroundColor(OVERLAY_COLOR);
		_toolOverlay.setUI(toolOverlayUI);
	}

	private void layoutOverlay() {
		VerticalBoxLayout vBoxLayout = new VerticalBoxLayout();
		// The inner panel is transparent so the overlay's rounded background shows around the
		// buttons; its box layout uses margins 10, 8, 10, 8 and a gap of 3 between buttons.
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(vBoxLayout);
		vBoxLayout.setMargins(10, 8, 10, 8);
		vBoxLayout.setSpacing(3);

		panel.add(_drawMenuToolButton);
		panel.add(_collisionMenuToolButton);
		panel.add(_clearModelButton);

		// Layout the panel to fit in the over lay
		_onOffToggleView.setOpaque(false);
		// OverlayLayout stacks children over one another; with the inner panel as its only child,
		// the overlay just hosts that panel over its painted background.
		OverlayLayout overlayLayout = new OverlayLayout(_toolOverlay);
		_toolOverlay.setLayout(overlayLayout);
		_toolOverlay.add(panel);
	}
}
