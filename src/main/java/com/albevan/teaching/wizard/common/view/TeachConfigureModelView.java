/*
 * Combines the wizard's image view, passed to the superclass, with a side column of tool buttons
 * for the general configure-model screen, and sets the screen's translated instruction text.
 * Enabled state, visible state and the accept/save icon switch are passed on to the side view.
 */
package com.albevan.teaching.wizard.common.view;

import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;

import javax.swing.JPanel;

/**
 * Class providing the view for the main components of the General "Configure Model" wizard screen.
 */
public final class TeachConfigureModelView extends VisionWizardImageView
{

    /**
     * Created by the field initialisers, which run after super(baseImageView) returns and before
     * the constructor body.
     */
    private final TeachConfigureModelSideView _configureModelSideView = new TeachConfigureModelSideView();

    /**
     * Constructor
     *
     * @param baseImageView The imageview with the frame in it
     */
    public TeachConfigureModelView(BaseImageView baseImageView)
    {
        super(baseImageView);

        setInstructionText(translate("Wizard.Teaching.Common.ConfigureModel.Instructions"));
        setupComponents();
        layoutContent();
    }

    // Methods
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        this._configureModelSideView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        this._configureModelSideView.setVisible(visible);
    }

    /**
     * Returns the same side view as getConfigureModelSideView, typed as a plain JPanel.
     */
    protected JPanel getSecondaryView()
    {
        return getConfigureModelSideView();
    }

    public void setAcceptButtonAsSave()
    {
        this._configureModelSideView.setAcceptButtonAsSave();
    }

    public void setAcceptButtonAsAccept()
    {
        this._configureModelSideView.setAcceptButtonAsAccept();
    }

    public TeachConfigureModelSideView getConfigureModelSideView()
    {
        return _configureModelSideView;
    }
}
