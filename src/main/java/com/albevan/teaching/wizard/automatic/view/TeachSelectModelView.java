/*
 * Builds the model selection step: a selectable image view with translated instructions and a
 * TeachSelectModelSideView as its secondary panel. setCameraImage puts a frame into the inherited
 * image view. The setSideView methods forward icon mode changes to the side view, so a controller
 * can switch them through this view.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.image.view.SelectableImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardSelectableImageView;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * This class is the Selectable ImageView used by user to select what model he want to create 
 */
public class TeachSelectModelView extends VisionWizardSelectableImageView
{
	
	private final TeachSelectModelSideView _teachSelectModelSideView = new TeachSelectModelSideView();
	

	public TeachSelectModelView(SelectableImageView baseImageView)
    {
        super(baseImageView);
        setInstructionText(translate("Wizard.Teaching.Automatic.SelectModel.Instructions"));
        setupComponents();
        layoutContent();
    }

	
	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		_teachSelectModelSideView.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		_teachSelectModelSideView.setVisible(visible);
	}
	
	public void setCameraImage(BufferedImage image)
	{
	    // Each call replaces the image shown in the image view that the base class returns.
	    getImageView().setImage(image);
	}


	public TeachSelectModelSideView getTeachSelectModelSideView()
	{
		return _teachSelectModelSideView;
	}
	
	/**
	 * These four methods only swap icons on the side view's buttons; this view does not record the
	 * current mode.
	 */
	public void setSideViewSelectionButtonToAutoMode()
	{
		_teachSelectModelSideView.setSelectionButtonToAutoMode();
	}
	
	public void setSideViewSelectionButtonToManualMode()
	{
		_teachSelectModelSideView.setSelectionButtonToManualMode();
	}
	
	public void setSideViewZoomButtonToZoomIn()
	{
		_teachSelectModelSideView.setZoomButtonToZoomIn();
	}
	
	public void setSideViewZoomButtonToZoomOut()
	{
		_teachSelectModelSideView.setZoomButtonToZoomOut();
	}	
		

    
	@Override
	protected JPanel getSecondaryView() 
	{
		return getTeachSelectModelSideView();
	}
	

	
}
