/*
 * Builds the side column of the configure-code page. Scan, align-to-axis and save buttons are
 * stacked in a GridBagLayout and exposed through getters, so a controller can attach actions to
 * them. Enabling or showing the panel is passed on to each of the three buttons. The scan button's
 * icon switches between a live-camera look and a test-camera look, and it starts in test mode.
 */
package com.albevan.vision.barcodes.wizard.configureCode;

import com.albevan.vision.core.ui.ButtonBuilder;
import com.albevan.vision.core.ui.RqButton;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class ConfigureCodeSideView extends BaseVisionWizardView {
    /**
     * Delays passed to each RQProtectedButton; the save button's value is twice the scan button's.
     */
    private static final long TOOL_BUTTON_PROTECTION_DELAY = 1000;
    private static final long ACCEPT_BUTTON_PROTECTION_DELAY = 2000;
    private static final int BUTTON_SPACE_MARGIN = 10;
    private static final int TOP_SIDE_VIEW_MARGIN = 26;
    private static final Dimension SIDE_VIEW_BUTTON_SIZE = new Dimension(120, 90);

    /**
     * Field initializers run before the constructor body, so all three buttons exist when
     * setupComponents and layoutContent run.
     */
    private final RQProtectedButton _scanCodeButton = new RQProtectedButton(TOOL_BUTTON_PROTECTION_DELAY);
    private final RQProtectedButton _acceptButton;
    private final RqButton _alignToAxisButton = ButtonBuilder.createRoundRectangleButton(CalibrationButtonIconPathProvider.geBigAlignToAxis());

    public ConfigureCodeSideView() {
        _acceptButton = new RQProtectedButton(ACCEPT_BUTTON_PROTECTION_DELAY);
        setupComponents();
        layoutContent();
    }

    public JButton getScanCodeButton() {
        return _scanCodeButton;
    }

    public JButton getAlignToAxisButton() {
        return _alignToAxisButton;
    }

    public JButton getAcceptButton() {
        return _acceptButton;
    }

    /**
     * Swing does not pass a container's enabled state on to its children, so each button is set
     * explicitly.
     */
    @Override
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        _scanCodeButton.setEnabled(flag);
        _acceptButton.setEnabled(flag);
        _alignToAxisButton.setEnabled(flag);
    }

    @Override
    public void setVisible(boolean flag) {
        super.setVisible(flag);
        _scanCodeButton.setVisible(flag);
        _acceptButton.setVisible(flag);
        _alignToAxisButton.setVisible(flag);
    }

    public void setGoLiveMode() {
        ResourceManager.formatButton(_scanCodeButton, ActionsIconPathSets.LIVE_CAMERA);
    }

    public void setTestMode() {
        ResourceManager.formatButton(_scanCodeButton, ActionsIconPathSets.CAMERA_WHITE_WITH_BLUE_BACKGROUND);
    }

    private void setupComponents() {
        ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.SAVE);
        _alignToAxisButton.setPreferredSize(SIDE_VIEW_BUTTON_SIZE);
        // Gives the scan button its initial test-camera icon.
        setTestMode();
    }

    /**
     * Rows are fixed by gridy: scan at 0, align-to-axis at 1, save at 2.
     */
    private void layoutContent() {
        setLayout(new GridBagLayout());
        setupScanCodeButton();
        setupAlignToAxisButton();
        setupAcceptButton();
    }

    private void setupScanCodeButton() {
        _scanCodeButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0;
        // The 26-pixel top inset applies only above the scan button; the align button gets the
        // 10-pixel button spacing instead.
        constraints.insets = new Insets(TOP_SIDE_VIEW_MARGIN, 0, 0, 0);
        add(_scanCodeButton, constraints);
    }

    private void setupAlignToAxisButton() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 1;
        constraints.insets = new Insets(BUTTON_SPACE_MARGIN, 0, 0, 0);
        add(_alignToAxisButton, constraints);
    }

    private void setupAcceptButton() {
        _acceptButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 2;
        // Only this row has a weight, so it absorbs all spare height. PAGE_END pins the save
        // button to the bottom while the other two stay packed at the top.
        constraints.anchor = GridBagConstraints.PAGE_END;
        constraints.weighty = 1.0;
        add(_acceptButton, constraints);
    }
}
