/*
 * A wizard step that refines a created model over several steps, each started by asking
 * RefineModelService for the view of the current step index. Activation resets the index to 0 and
 * requests step 0 at once; later steps are requested through the Refine button. An intermediate
 * result arrives in onModelRefined, which stores the image in the current step's slot and advances
 * the index. The final result arrives in onModelLastRefined, which stores it without advancing,
 * records it as the assessment snapshot and hands the model data to the action delegate.
 */
package com.albevan.teaching.wizard.automatic.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.RefineModelService;
import com.albevan.teaching.service.observer.RefineModelServiceObserver;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachRefineModelActionDelegate;
import com.albevan.teaching.wizard.automatic.view.TeachRefineModelView;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

public class TeachRefineModelViewController extends WizardImageViewController<TeachRefineModelView, RefineModelService, CamLocateModelData> implements RefineModelServiceObserver
{
	private final TeachRefineModelActionDelegate _actionDelegate;
	
	/**
	 * Index of the next refinement step to request, and of the snapshot slot that its image fills.
	 */
	private int _refinementStep = 0;
	
	@Inject
	public TeachRefineModelViewController(RefineModelService refineModelService, TeachRefineModelActionDelegate actionDelegate, ImageViewController imageViewController)
	{
		super(new TeachRefineModelView(imageViewController.getView()), refineModelService, imageViewController);
		
		_actionDelegate = actionDelegate; 	// Wizard controller telling the TeachModelController that the Model has been refined
		
		_imageViewController.registerImageTool(MachineVisionControlViewController.class);
		
		getRefineButton().addActionListener(this);
		
		setViewVisible(false);
	}
	
	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Teaching.Automatic.RefineModel.Title");
	}
	
	/*
	 * Starts the refinement at the first step.
	 * The view is shown once the first refined image is received.
	 */
	@Override
	public void onActivated() 
	{
		setViewVisible(false);
		// Loading state is set before the first request, so Refine cannot be pressed until step 0
		// has answered.
		displayViewAsLoading(true);
		super.onActivated();
		
		_refinementStep = 0;
		getService().addRefineView(_refinementStep);
	}
	
	@Override
	public void onDeactivated() 
	{
		super.onDeactivated();
		stopLiveMode();
		displayViewAsLoading(false);
		setViewVisible(false); 
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		
		if(source.equals(getRefineButton())) 
		{
			// Disabled at once; displayViewAsLoading(false) re-enables it when a refined image
			// arrives.
			getRefineButton().setEnabled(false);
			onRefineModelButtonPressed();
		}
	}

	private void onRefineModelButtonPressed()
	{
		// Live mode is paused for the request and restarted in onModelRefined or
		// onModelRefinementFailed.
		stopLiveMode();
		displayViewAsLoading(true);
		
		getService().addRefineView(_refinementStep);
	}

	/*
	 * Displays the refined image, stores it as the snapshot of the current step
	 * and goes back to live mode
	 */
	@Override
	public void onModelRefined()
	{
		BufferedImage refineImage = getLastAnnotatedImage();
		
		displayImage(refineImage);
		
		if(_refinementStep == 0)
		{
			setViewVisible(true);
		}
		
		// Post-increment: the image goes into the slot of the step just finished, then the index
		// moves on. Example: step 0 fills slot 0 and activates slot 1, and the next press requests
		// step 1.
		setRefineImage(_refinementStep++, refineImage);
		
		startLiveMode();
		
		displayViewAsLoading(false);
	}
	
	@Override
	public void onModelLastRefined()
	{
		BufferedImage refineImage = getLastAnnotatedImage();
		
		displayImage(refineImage);
		// No increment here: the final image fills the slot of the last requested step.
		setRefineImage(_refinementStep, refineImage);

		getModelData().setAssessmentSnapshot(refineImage);
		
		displayViewAsLoading(false);
		
		_actionDelegate.onModelRefined(getModelData());
	}
	
	@Override
	public void onModelRefinementFailed(BaseError error)
	{
		// Restores the live mode that a button request paused, before the error is reported.
		startLiveMode();
		
		onVisionServerError(error);
	}
	
	public boolean shouldDisplayPreviousButton() {
		return false;
	}
	
	public JButton getRefineButton()
	{
		return getView().getTeachRefineSnapShotsView().getRefineButton();
	}
	
	
	private void setRefineImage(int index, BufferedImage refineImage)
	{
		getView().getTeachRefineSnapShotsView().setRefineView(index, refineImage, true);
		// Marks the following slot as active, which is the slot the next step will fill.
		getView().getTeachRefineSnapShotsView().setActiveRefineView(index + 1);
	}
	
	@Override
	public void displayViewAsLoading(boolean isLoading)
	{
		getRefineButton().setEnabled(!isLoading);
		
		super.displayViewAsLoading(isLoading);
	}
}
