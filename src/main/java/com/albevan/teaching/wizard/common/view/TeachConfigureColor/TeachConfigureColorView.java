/*
 * Pairs a selectable image view, which goes to the base class, with a TeachConfigureColorSideView
 * holding the drawing tools, and sets instruction text from translate with the colour
 * configuration key. Enabled and visible state is forwarded to the side view, which
 * getSecondaryView returns as the base class's secondary panel.
 */
package com.albevan.teaching.wizard.common.view.TeachConfigureColor;

import com.albevan.vision.gui.image.view.SelectableImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardSelectableImageView;

import javax.swing.JPanel;

public final class TeachConfigureColorView extends VisionWizardSelectableImageView {
    private final TeachConfigureColorSideView _teachColorToolView;

    public TeachConfigureColorView(SelectableImageView selectableImageView) {
        super(selectableImageView);

        // Assigned before the inherited setup and layout calls, so getSecondaryView returns this
        // panel rather than null while they run.
        _teachColorToolView = new TeachConfigureColorSideView();

        setInstructionText(translate("Wizard.Teaching.Common.ConfigureModel.Color.Instructions"));

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _teachColorToolView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _teachColorToolView.setVisible(visible);
    }

    public TeachConfigureColorSideView getTeachColorToolView() {
        return _teachColorToolView;
    }

    protected JPanel getSecondaryView() {
        return getTeachColorToolView();
    }
}
