/*
 * Builds a control column for parametric colour configuration, stacking top to bottom a spin box,
 * a spacer of 10, an on/off toggle, a filler and an accept button. Field initialisers create the
 * three controls before the constructor body runs. Only after that does setupComponents style them
 * and layoutContent add them, which is the order both steps need. Callers reach the controls
 * through getters and attach accept handling through addAcceptButtonActionListener.
 */
package com.albevan.teaching.wizard.common.view.TeachConfigureColor;

import com.albevan.vision.gui.button.OnOffToggleView;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.spinbox.VerticalSpinBox;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class TeachConfigureColorParametricSideView extends BaseVisionWizardSideView {
    private final VerticalSpinBox _spinBox = new VerticalSpinBox();
    private final OnOffToggleView _onOffToggleView = new OnOffToggleView();
    /**
     * Built with 2000 as its argument, the same long parameter that MultiDetectionButton's
     * constructor names multiClickProtectionDelay.
     */
    private final RQProtectedButton _acceptButton = new RQProtectedButton(2000);

    public TeachConfigureColorParametricSideView() {

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Swing does not pass the enabled state down to child components, so each control's own
        // flag is set to match the panel's.
        super.setEnabled(enabled);
        _spinBox.setEnabled(enabled);
        _acceptButton.setEnabled(enabled);
        _onOffToggleView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _spinBox.setVisible(visible);
        _acceptButton.setVisible(visible);
        _onOffToggleView.setVisible(visible);
    }

    public OnOffToggleView getOnOffToggleView() {
        return _onOffToggleView;
    }

    public JButton getOnOffToggleButton() {
        // Delegates to the toggle view, so callers can wire the toggle's inner button without
        // holding the OnOffToggleView.
        return getOnOffToggleView().getToggleButton();
    }

    public JButton getAcceptButton() {
        return _acceptButton;
    }

    public VerticalSpinBox getSpinBox() {
        return _spinBox;
    }

    public void addAcceptButtonActionListener(ActionListener listener) {
        _acceptButton.addActionListener(listener);
    }

    private void setupComponents() {
        ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.ACCEPT);

        // Caps the spin box at its preferred size, so a layout that honours maximum sizes cannot
        // stretch it.
        _spinBox.setMaximumSize(_spinBox.getPreferredSize());
    }

    private void layoutContent() {
        setActionButtonPreferredSize(_acceptButton);

        add(_spinBox);
        add(createVerticalSpacer(10));
        add(_onOffToggleView);
        add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
        add(_acceptButton);
    }
}
