/*
 * Builds the wizard page for defining a parametric model with a two-row GridBagLayout. The
 * injected shape panel takes the first row and stretches in both directions. The Accept button
 * sits in the second row at a fixed size. The button is created here and exposed through
 * getDefineShapeButton; this class attaches no listener to it.
 */
package com.albevan.teaching.wizard.parametric.view;

import com.albevan.teaching.gui.parametric.Create2dShapePanel;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardView;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Wizard step for a parametric model: the shape chooser fills the page and the define button sits
 * below it on the right.
 */
public class TeachCreateParametricModelView extends BaseVisionWizardView {
    private static final int ACTION_BUTTON_WIDTH = 120;
    private static final int ACTION_BUTTON_HEIGHT = 60;

    private final Create2dShapePanel _create2dShapePanel;
    private final AlbevanButton _defineShapeButton;

    public TeachCreateParametricModelView(Create2dShapePanel create2dShapePanel) {
        _create2dShapePanel = create2dShapePanel;
        _defineShapeButton = new AlbevanButton(VisionI18nManager.translate("Accept"));

        // Both the minimum and the preferred size are set, so with fill NONE the button stays 120
        // by 60 pixels even when the page gets short of space.
        setComponentMinimumSize(_defineShapeButton, ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT);
        setComponentPreferredSize(_defineShapeButton, ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT);

        layoutContent();
    }

    public JButton getDefineShapeButton() {
        return _defineShapeButton;
    }

    private void layoutContent() {
        setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(10, 20, 10, 20);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        add(_create2dShapePanel, constraints);

        // The button keeps its own size in the bottom right corner.
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        // With weighty 0, all extra height goes to the first row, so the button row stays at the
        // button height plus the 10-pixel top and bottom insets.
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.LAST_LINE_END;
        add(_defineShapeButton, constraints);
    }
}
