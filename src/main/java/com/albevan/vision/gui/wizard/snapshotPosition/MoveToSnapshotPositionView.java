/*
 * Builds the panel that asks the user to move the robot to its snapshot position: a wizard header
 * with a close button, a bold instruction line, a warning, a move button, an optional second
 * button with explanatory text, and a robot speed slider. The panel only styles and arranges its
 * widgets and exposes them through getters; its controller attaches listeners and behaviour. The
 * layout is rebuilt from scratch in either a plain form or an ignorable form, and both forms reuse
 * the same component instances, so switching between them carries no other state.
 */
package com.albevan.vision.gui.wizard.snapshotPosition;

import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.button.TitleOverlayButton;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.view.slider.SpeedSliderView;
import com.albevan.vision.gui.wizard.view.WizardHeaderView;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MoveToSnapshotPositionView extends AlbevanPanel {
    /**
     * Translated once when the class loads; resetInstruction puts this text back after the
     * controller has replaced it.
     */
    private final static String DEFAULT_INSTRUCTION = VisionI18nManager.translate("Wizard.MoveToSnapshotPosition.Instruction");
    /**
     * Wrap width passed with every button caption, so the captions of both buttons wrap alike.
     */
    private static final int SNAPSHOT_POSITION_ICON_WRAP_WIDTH = 80;

    private final WizardHeaderView _headerView = new WizardHeaderView();
    private final TitleOverlayButton _moveButton = new TitleOverlayButton();
    private final TitleOverlayButton _ignoreSnapshotPositionButton = new TitleOverlayButton();
    private final JRLabel _instructionLabel = new JRLabel(DEFAULT_INSTRUCTION);
    private final JLabel _warningLabel = AlbevanLabelHelper.createWarningLabel(VisionI18nManager.translate("Wizard.MoveToSnapshotPosition.Warning"));
    /**
     * Placed only in the ignorable layout, in its own row below the two buttons.
     */
    private final WrapLabel _ignoreSnapshotWarning =
            new WrapLabel(VisionI18nManager.translate("Wizard.MoveToSnapshotPosition.IgnoreSnapshotPositionDescription"),
                    0, 400);
    private final SpeedSliderView _speedSliderView = new SpeedSliderView();

    /**
     * Components are styled before the first layout, and the first layout is the plain form
     * without the second button.
     */
    public MoveToSnapshotPositionView() {
        setupComponents();
        layoutContent();
    }

    public TitleOverlayButton getMoveButton() {
        return _moveButton;
    }

    public TitleOverlayButton getIgnoreSnapshotPositionButton() {
        return _ignoreSnapshotPositionButton;
    }

    /**
     * Takes a translation key, not display text; the controller passes one of two keys depending
     * on the snapshot position type.
     */
    public void setIgnoreSnapshotPositionButtonText(String keyText) {
        _ignoreSnapshotPositionButton.setText(VisionI18nManager.translate(keyText), SNAPSHOT_POSITION_ICON_WRAP_WIDTH);
    }

    public JSlider getRobotSpeedSlider() {
        return _speedSliderView.getSlider();
    }

    public JButton getCloseButton() {
        return _headerView.getCloseButton();
    }

    /**
     * Expects text that is already translated, unlike setIgnoreSnapshotPositionButtonText, which
     * takes a key.
     */
    public void setInstruction(String instruction) {
        _instructionLabel.setText(instruction);
    }

    public void resetInstruction() {
        _instructionLabel.setText(DEFAULT_INSTRUCTION);
    }

    /**
     * Shows the speed as a percentage: 35 becomes "35%".
     */
    public void setSpeedValueText(int speedValue) {
        String text = String.valueOf(speedValue);
        text += "%";
        _speedSliderView.setValueText(text);
    }

    /**
     * The rebuild is queued on the Swing event thread, so callers need not be on that thread.
     */
    public void setAsSnapshotPositionIgnorable(final boolean isIgnorable) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!isIgnorable)
                    layoutContent();
                else
                    layoutContentAsSnapshotPositionIgnorable();
                // Components were swapped inside a panel that may already be shown, so layout and
                // painting have to be redone explicitly.
                revalidate();
                repaint();
            }
        });
    }

    private void setupComponents() {
        _headerView.setTitle(VisionI18nManager.translate("Wizard.MoveToSnapshotPosition.Title"));
        // The header shows no previous or help control here; the controller only uses its close
        // button.
        _headerView.setHavePrevious(false);
        _headerView.setHaveHelp(false);

        _instructionLabel.setFontSize(16);
        _instructionLabel.setFontStyle(Font.BOLD);
        _instructionLabel.setHorizontalAlignment(SwingConstants.CENTER);

        setupMoveButton();
        setupIgnoreSnapshotPositionButton();
    }

    private void setupMoveButton() {
        _moveButton.formatButton(ActionsIconPathSets.MOVE);
        _moveButton.setLabelPositionYOffset(1);
        _moveButton.setText(VisionI18nManager.translate("Wizard.MoveToSnapshotPosition.IconText"), SNAPSHOT_POSITION_ICON_WRAP_WIDTH);
    }

    private void setupIgnoreSnapshotPositionButton() {
        // Only this button has text expansion turned off in this class; the move button is left as
        // TitleOverlayButton sets it.
        _ignoreSnapshotPositionButton.setTextExpansionEnabled(false);
        _ignoreSnapshotPositionButton.formatButton(ActionsIconPathSets.IGNORE_SNAPSHOT);
        _ignoreSnapshotPositionButton.setText(VisionI18nManager.translate("Wizard.MoveToSnapshotPosition.IgnoreSnapshot"),
                SNAPSHOT_POSITION_ICON_WRAP_WIDTH);
        _ignoreSnapshotPositionButton.setLabelPositionYOffset(1);
        // "font" is a logical name that AWT does not know, so the font falls back to a default
        // family at bold 10 point.
        _ignoreSnapshotPositionButton.setLabelFont(new Font("font",Font.BOLD,10));
    }

    /**
     * Builds a new content panel each time. removeAll drops the previous header and content panel
     * before the new ones are added, so repeated calls do not pile up children.
     */
    private void layoutContent() {
        JPanel contentPanel = new AlbevanPanel();
        contentPanel.setLayout(new GridBagLayout());
        layoutInstructionAndWarningLabels(contentPanel);
        layoutMoveButton(contentPanel);
        layoutSpeedSlider(contentPanel);
        removeAll();
        setLayout(new BorderLayout());
        add(_headerView, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
    }

    private void layoutContentAsSnapshotPositionIgnorable() {
        JPanel contentPanel = new AlbevanPanel();
        contentPanel.setLayout(new GridBagLayout());
        layoutInstructionAndWarningLabels(contentPanel);
        layoutButtonsAsIgnoreSnapshotPosition(contentPanel);
        layoutSpeedSlider(contentPanel);
        removeAll();
        setLayout(new BorderLayout());
        add(_headerView, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * Puts the instruction in row 0 and the warning in row 1. Each spans both columns and shares
     * extra space through the weights.
     */
    private void layoutInstructionAndWarningLabels(JPanel contentPanel) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx=1.0;
        constraints.weighty=1.0;
        constraints.insets = new Insets(10, 40, 40, 10);
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        contentPanel.add(_instructionLabel, constraints);
        // Reuses one constraints object; GridBagLayout copies constraints when a component is
        // added, so changing gridy here affects only the warning.
        constraints.gridy=1;
        contentPanel.add(_warningLabel, constraints);
    }

    /**
     * Puts the move button right-aligned in column 0 and the second button left-aligned in column
     * 1 of row 2, so the pair meets near the middle. The explanatory text is centered across both
     * columns in row 3.
     */
    private void layoutButtonsAsIgnoreSnapshotPosition(JPanel contentPanel) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx=1.0;
        constraints.weighty=1.0;
        constraints.insets = new Insets(10, 40, 40, 10);
        constraints.gridy=2;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.LINE_END;
        contentPanel.add(_moveButton, constraints);
        constraints.gridx=1;
        constraints.anchor = GridBagConstraints.LINE_START;
        contentPanel.add(_ignoreSnapshotPositionButton, constraints);
        constraints.gridwidth = 2;
        constraints.gridy=3;
        // gridx has to return to 0; left at 1, the explanation would start in the second column
        // and could not span both.
        constraints.gridx=0;
        constraints.anchor = GridBagConstraints.CENTER;
        contentPanel.add(_ignoreSnapshotWarning, constraints);
    }

    /**
     * In the plain form the move button sits alone in row 2 and spans both columns, so it is
     * centered.
     */
    private void layoutMoveButton(JPanel contentPanel) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx=1.0;
        constraints.weighty=1.0;
        constraints.insets = new Insets(10, 40, 40, 20);
        constraints.gridy=2;
        constraints.gridwidth=2;
        contentPanel.add(_moveButton, constraints);
    }

    /**
     * The slider goes in row 4 and fills its cell, but the insets of 150 on each side narrow it.
     * It has no weights, so it takes no extra space. In the plain form row 3 is empty and
     * collapses.
     */
    private void layoutSpeedSlider(JPanel contentPanel) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth=2;
        constraints.gridy=4;
        constraints.anchor = GridBagConstraints.PAGE_END;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 150, 10, 150);
        contentPanel.add(_speedSliderView, constraints);
    }
}
