/*
 * Shows the scan-code else node's screen, which is a single translated description label wrapped
 * at a fixed width. The panel uses a BorderLayout with the label at the top. buildUI places the
 * whole panel at the top of the framework-supplied panel. setVisible also toggles the label, so
 * the contribution's openView and closeView show or hide both together.
 */
package com.albevan.vision.barcodes.urcap.elseNode;

import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ScanCodeElseProgramNodeView extends JPanel implements SwingProgramNodeView<ScanCodeElseProgramNodeContribution> {

    private WrapLabel _elseInstructionLabel;

    /**
     * Width passed to WrapLabel.setText to decide where the description breaks into lines.
     */
    private static final int DESCRIPTION_WRAP_WIDTH = 240;

    @Inject
    public ScanCodeElseProgramNodeView() {
        _elseInstructionLabel = new WrapLabel();
        setLayout(new BorderLayout());
        setupLabel();
    }

    @Override
    public void buildUI(JPanel jPanel, ContributionProvider<ScanCodeElseProgramNodeContribution> contributionProvider) {
        jPanel.setLayout(new BorderLayout());
        // Adds this panel to the framework panel at PAGE_START, so the description sits at the top
        // instead of stretching to fill the area.
        jPanel.add(this, BorderLayout.PAGE_START);
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        // The label is toggled along with the panel so its visibility always matches the panel's.
        _elseInstructionLabel.setVisible(isVisible);
    }

    private void setupLabel() {
        String description = ScanCodeI18nManager.translate("ElseNode.Description");
        _elseInstructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _elseInstructionLabel.setText(description, DESCRIPTION_WRAP_WIDTH);
        this.add(_elseInstructionLabel, BorderLayout.PAGE_START);
    }
}
