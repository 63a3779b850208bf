/*
 * Builds the model editing step: a selectable image view from the wizard base with translated
 * instructions, paired with a TeachEditModelSideView as its secondary panel.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.image.view.SelectableImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardSelectableImageView;

import javax.swing.JPanel;

/**
 * This class is the View used for edition of models
 */
public class TeachEditModelView extends VisionWizardSelectableImageView
{
	private final TeachEditModelSideView _teachEditModelSideView = new TeachEditModelSideView();
	

	public TeachEditModelView(SelectableImageView baseImageView)
    {
        super(baseImageView);
        setInstructionText(translate("Wizard.Teaching.Automatic.EditModel.Instructions"));
        setupComponents();
        layoutContent();
    }

	
	/**
	 * Forwards the enabled flag to the side view, which passes it on to each of its buttons.
	 */
	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		_teachEditModelSideView.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		_teachEditModelSideView.setVisible(visible);
	}
	

	public TeachEditModelSideView getTeachEditModelSideView()
	{
		return _teachEditModelSideView;
	}

    
	/**
	 * Returns the same instance that the public getter exposes, so this view and its callers share
	 * one side panel.
	 */
	@Override
	protected JPanel getSecondaryView() 
	{
		return getTeachEditModelSideView();
	}
	

	
}
