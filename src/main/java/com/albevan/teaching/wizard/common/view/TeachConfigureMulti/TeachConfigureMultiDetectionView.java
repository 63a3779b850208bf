/*
 * Pairs a plain image view, which goes to the base class, with a
 * TeachConfigureMultiDetectionSideView, and sets instruction text from translate with the
 * multi-detection key. Enabled and visible state is forwarded to the side view. getSideView gives
 * callers its spin box and save button, and getSecondaryView hands the same panel to the base
 * class.
 */
package com.albevan.teaching.wizard.common.view.TeachConfigureMulti;

import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;

import javax.swing.JPanel;

public class TeachConfigureMultiDetectionView extends VisionWizardImageView {
    private final TeachConfigureMultiDetectionSideView _teachConfigureMultiDetectionSideView;

    public TeachConfigureMultiDetectionView(BaseImageView baseImageView) {
        super(baseImageView);

        _teachConfigureMultiDetectionSideView = new TeachConfigureMultiDetectionSideView();

        setInstructionText(translate("Wizard.Teaching.Common.MultiDetection.Instructions"));

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _teachConfigureMultiDetectionSideView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _teachConfigureMultiDetectionSideView.setVisible(visible);
    }

    public TeachConfigureMultiDetectionSideView getSideView() {
        return _teachConfigureMultiDetectionSideView;
    }

    protected JPanel getSecondaryView() {
        return _teachConfigureMultiDetectionSideView;
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();
    }
}
