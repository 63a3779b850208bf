/*
 * Builds the refinement step: a wizard image view with translated instructions and a
 * TeachRefineModelSideView of snapshot slots as its secondary panel.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;

import javax.swing.JPanel;

/**
 * This class is the ImageView used for refining newly created models by snapshotting with the components in hand also
 */
public class TeachRefineModelView extends VisionWizardImageView
{
	private final TeachRefineModelSideView _snapshotsView = new TeachRefineModelSideView();
	

	public TeachRefineModelView(BaseImageView baseImageView)
    {
        super(baseImageView);
        // The translated text is wrapped in html tags, which Swing labels render as HTML rather
        // than as plain text.
        setInstructionText("<html>" + translate("Wizard.Teaching.Automatic.RefineModel.Instructions") + "</html>");
        setupComponents();
        layoutContent();
    }

	
	/**
	 * Enabling or showing this view also enables or shows every slot and the refine button through
	 * the side view.
	 */
	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		_snapshotsView.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		_snapshotsView.setVisible(visible);
	}
	

	public TeachRefineModelSideView getTeachRefineSnapShotsView()
	{
		return _snapshotsView;
	}

    
	@Override
	protected JPanel getSecondaryView() 
	{
		return _snapshotsView;
	}
	

	
}
