/*
 * Side panel with reject and accept buttons for a wizard step that confirms or discards a model.
 * Both buttons are built with the same 2000 argument, styled with accept and reject icons, and
 * sized as action buttons. They are placed reject first, then a vertical filler, then accept.
 * Enable and visibility changes on the panel are pushed down to both buttons.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;

import javax.swing.JButton;

public class TeachValidateModelSideView extends BaseVisionWizardSideView {

    private final RQProtectedButton _rejectButton = new RQProtectedButton(2000L);
    private final RQProtectedButton _acceptButton = new RQProtectedButton(2000L);

    /**
     * Package-private, so only code in this package, such as TeachValidateModelView, can create
     * it.
     */
    TeachValidateModelSideView() {
        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _rejectButton.setEnabled(enabled);
        _acceptButton.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _rejectButton.setVisible(visible);
        _acceptButton.setVisible(visible);
    }

    public JButton getRejectButton() {
        return _rejectButton;
    }

    public JButton getAcceptButton() {
        return _acceptButton;
    }

    private void setupComponents() {
        ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.ACCEPT);
        ResourceManager.formatButton(_rejectButton, ActionsIconPathSets.REJECT);
    }

    private void layoutContent() {
        setActionButtonPreferredSize(_acceptButton);
        setActionButtonPreferredSize(_rejectButton);
        
        // The order of the add calls sets the order on screen, with the filler between the two
        // buttons.
        add(_rejectButton);
        add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
        add(_acceptButton);
    }

}
