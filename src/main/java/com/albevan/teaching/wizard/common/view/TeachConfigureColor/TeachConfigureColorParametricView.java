/*
 * Pairs a selectable image view, which goes to the base class, with a
 * TeachConfigureColorParametricSideView, and sets instruction text from translate with the
 * parametric colour key. Enabled and visible changes are forwarded to the side view, and
 * getSecondaryView hands that panel to the base class.
 */
package com.albevan.teaching.wizard.common.view.TeachConfigureColor;

import com.albevan.vision.gui.image.view.SelectableImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardSelectableImageView;

import javax.swing.JPanel;

public final class TeachConfigureColorParametricView extends VisionWizardSelectableImageView {
    private final TeachConfigureColorParametricSideView _teachColorParametricSideView;

    public TeachConfigureColorParametricView(SelectableImageView selectableImageView) {
        super(selectableImageView);

        // The side view is assigned before the inherited setupComponents and layoutContent run, so
        // any getSecondaryView call from them returns this panel rather than null.
        _teachColorParametricSideView = new TeachConfigureColorParametricSideView();

        setInstructionText(translate("Wizard.Teaching.Common.ConfigureModel.Color.Parametric.Instructions"));

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _teachColorParametricSideView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _teachColorParametricSideView.setVisible(visible);
    }

    public TeachConfigureColorParametricSideView getSideView() {
        return _teachColorParametricSideView;
    }

    protected JPanel getSecondaryView() {
        return getSideView();
    }

}
