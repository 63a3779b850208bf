/*
 * Builds the colour configuration side column, stacking from top to bottom a header label, a
 * coloured overlay holding the draw-menu and clear buttons, a spacer, an on/off toggle, a filler
 * and an accept button. The constructor creates every control first. Then setupComponents styles
 * the buttons and gives the overlay its UI, and layoutContent sizes the buttons and stacks
 * everything. Enabled and visible changes fan out to the four controls, and getters hand them to
 * whatever code wires up their behaviour.
 */
package com.albevan.teaching.wizard.common.view.TeachConfigureColor;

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

public class TeachConfigureColorSideView extends VisionWizardToolSideView {
    private final RQProtectedButton _clearModelButton;
    private final DrawMenuToolButton _drawMenuToolButton;
    private final OnOffToggleView _onOffToggleView;
    private final RQProtectedButton _acceptButton;

    private final SmoothCornersPanel _toolOverlay;

    public TeachConfigureColorSideView() {
        _drawMenuToolButton = new DrawMenuToolButton();
        _clearModelButton = new RQProtectedButton();
        _onOffToggleView = new OnOffToggleView();
        _acceptButton = new RQProtectedButton(2000);
        _toolOverlay = new SmoothCornersPanel();

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _drawMenuToolButton.setEnabled(enabled);
        _clearModelButton.setEnabled(enabled);
        _acceptButton.setEnabled(enabled);
        _onOffToggleView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _drawMenuToolButton.setVisible(visible);
        _clearModelButton.setVisible(visible);
        _acceptButton.setVisible(visible);
        _onOffToggleView.setVisible(visible);
    }

    public OnOffToggleView getOnOffToggleView() {
        return _onOffToggleView;
    }

    public JButton getAcceptButton() {
        return _acceptButton;
    }

    public DrawMenuToolButton getDrawMenuToolButton() {
        return _drawMenuToolButton;
    }

    public JButton getClearButton() {
        return _clearModelButton;
    }

    private void setupComponents() {
        ResourceManager.formatButton(_clearModelButton, ToolbarPathSets.DELETE);
        ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.ACCEPT);
        _drawMenuToolButton.setPopupProperties(-10, -3, -3, -4);
        // The draw button gets the overlay colour as its background but is not opaque, so the
        // overlay painted behind it shows through.
        _drawMenuToolButton.setBackground(OVERLAY_COLOR);
        _drawMenuToolButton.setOpaque(false);
        setupOverlay();
        formatHeaderLabel();
    }

    private void layoutContent() {
        // Zeroes the inherited vertical layout's margins and spacing, so the header label and the
        // tool overlay stack with no gap between them.
        _baseVerticalBoxLayout.setMargins(0, 0, 0, 0);
        _baseVerticalBoxLayout.setSpacing(0);

        // Preferred sizes are set before layoutOverlay puts the two tool buttons into their inner
        // panel, so that panel's layout works from these sizes.
        setMenuButtonPreferredSize(_drawMenuToolButton);
        setMenuButtonPreferredSize(_clearModelButton);
        setActionButtonPreferredSize(_acceptButton);

        layoutOverlay();

        add(getHeaderLabel());
        add(_toolOverlay);

        add(createVerticalSpacer(10));
        add(_onOffToggleView);
        add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
        add(_acceptButton);
    }

    private void setupOverlay() {
        SmoothCornersPanelUI toolOverlayUI = new SmoothCornersPanelUI();
        // Only the last two of the four corner flags are true, so just two corners of the overlay
        // are rounded.
        toolOverlayUI.setRoundedCorners(false, false, true, true);
        toolOverlayUI.setBackgroundColor(OVERLAY_COLOR);
        _toolOverlay.setUI(toolOverlayUI);
    }

    private void layoutOverlay() {
        VerticalBoxLayout vBoxLayout = new VerticalBoxLayout();

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(vBoxLayout);
        // Margins of 10 and 8 surround the two tool buttons, with a spacing of 3 between them; the
        // panel is transparent, so the overlay's colour fills the area around the buttons.
        vBoxLayout.setMargins(10, 8, 10, 8);
        vBoxLayout.setSpacing(3);

        panel.add(_drawMenuToolButton);
        panel.add(_clearModelButton);

        // OverlayLayout stacks children on top of one another, and with the inner panel as the
        // only child, the overlay's preferred size follows that panel's.
        OverlayLayout overlayLayout = new OverlayLayout(_toolOverlay);

        _toolOverlay.setLayout(overlayLayout);
        _toolOverlay.add(panel);
    }
}
