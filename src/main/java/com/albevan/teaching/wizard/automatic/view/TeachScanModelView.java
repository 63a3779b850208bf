/*
 * Builds the scan step: a wizard image view with translated instructions and a
 * TeachScanModelSideView as its secondary panel. Apart from the overrides for enable, visibility
 * and the secondary view, each public method forwards straight to the side view. A controller can
 * therefore drive the scan button modes, the status panel and the pose progress without holding
 * the side view itself.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class is the ImageView used for scanning ojects
 */
public class TeachScanModelView extends VisionWizardImageView
{
	private final TeachScanModelSideView _scanObjectSideView = new TeachScanModelSideView();
	

	public TeachScanModelView(BaseImageView baseImageView)
    {
        super(baseImageView);
        setInstructionText(translate("Wizard.Teaching.Automatic.ScanModel.Instructions"));
        setupComponents();
        layoutContent();
    }

	
	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		_scanObjectSideView.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		_scanObjectSideView.setVisible(visible);
	}
	

	/**
	 * This is the inner button of the side view's title overlay button, the one to attach
	 * listeners to.
	 */
	public JButton getScanButton() {
		return _scanObjectSideView.getScanButton();
	}

	public void setStatusPanelVisible(boolean visible) {
		_scanObjectSideView.setStatusPanelVisible(visible);
	}

	public void setScanButtonCancelMode() {
		_scanObjectSideView.setScanButtonCancelMode();
	}

	public void setScanButtonScanMode() {
		_scanObjectSideView.setScanButtonScanMode();
	}

	/**
	 * The total passed here replaces the side view's default of 9 in the displayed text.
	 */
	public void setProgression(int completedPoseCount, int totalPoseCount) {
		_scanObjectSideView.setScanProgression(completedPoseCount, totalPoseCount);
	}

	@Override
	protected JPanel getSecondaryView() {
		return _scanObjectSideView;
	}

}
