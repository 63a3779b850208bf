/*
 * Builds a side column with a spin box at the top and a save button at the bottom, separated by a
 * filler. The constructor creates both controls before setupComponents styles them and
 * layoutContent adds them in that order. Enabled and visible changes are copied to both controls,
 * and callers reach them through getters or addSaveButtonActionListener.
 */
package com.albevan.teaching.wizard.common.view.TeachConfigureMulti;

import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.spinbox.VerticalSpinBox;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class TeachConfigureMultiDetectionSideView extends BaseVisionWizardSideView {
    private final RQProtectedButton _saveButton;
    private final VerticalSpinBox _spinBox;

    public TeachConfigureMultiDetectionSideView(){
        _saveButton = new RQProtectedButton(2000);
        _spinBox = new VerticalSpinBox();

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Swing does not propagate the enabled state to children, so both controls are switched
        // explicitly.
        super.setEnabled(enabled);
        _saveButton.setEnabled(enabled);
        _spinBox.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _saveButton.setVisible(visible);
        _spinBox.setVisible(visible);
    }

    public JButton getSaveButton() {
        return _saveButton;
    }

    public VerticalSpinBox getSpinBox() {
        return _spinBox;
    }

    public void addSaveButtonActionListener(ActionListener listener) {
        _saveButton.addActionListener(listener);
    }

    private void setupComponents() {
        // The save button takes the accept icon set; the spin box is capped at its preferred size,
        // so a layout honouring maximum sizes will not stretch it.
        ResourceManager.formatButton(_saveButton, ActionsIconPathSets.ACCEPT);
        _spinBox.setMaximumSize(_spinBox.getPreferredSize());
    }

    private void layoutContent() {
        setActionButtonPreferredSize(_saveButton);

        add(_spinBox);
        add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
        add(_saveButton);
    }

}
