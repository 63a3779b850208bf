/*
 * Wizard step view that pairs an image view and instruction text with a
 * TeachValidateModelSideView. It exposes that side view's accept and reject buttons so a
 * controller can listen to them. Enable and visibility changes are forwarded to both the inherited
 * image view and the side view.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TeachValidateModelView extends VisionWizardImageView {

    /**
     * Created as a field initializer, so it exists before the constructor body runs
     * setupComponents and layoutContent.
     */
    private final TeachValidateModelSideView _inputView = new TeachValidateModelSideView();

    public TeachValidateModelView(BaseImageView imageView) {
        super(imageView);

        setInstructionText(translate("Wizard.Teaching.Automatic.ValidateModel.Instructions"));

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _imageView.setEnabled(enabled);
        _inputView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _imageView.setVisible(visible);
        _inputView.setVisible(visible);
    }

    public JButton getAcceptButton() {
        return _inputView.getAcceptButton();
    }

    public JButton getRejectButton() {
        return _inputView.getRejectButton();
    }

    protected JPanel getSecondaryView() {
        return _inputView;
    }
}
