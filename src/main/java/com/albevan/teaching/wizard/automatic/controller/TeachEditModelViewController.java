/*
 * A wizard step where the user adjusts the image region from which a vision model is built. On
 * activation it loads the taught region from the EditModelService and keeps its rectangle, polygon
 * and contour. It shows one of them in green and adds an empty selection of the type chosen in the
 * draw tool menu. The four side-panel buttons are handled in actionPerformed; Accept serialises
 * the selections to JSON and sends them to the service. When the service reports the region set, a
 * static or regular model is created; on success, the annotated image is stored as a snapshot and
 * handed to the action delegate.
 */
package com.albevan.teaching.wizard.automatic.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.EditModelService;
import com.albevan.teaching.service.observer.EditModelServiceObserver;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachEditModelActionDelegate;
import com.albevan.teaching.wizard.automatic.view.TeachEditModelView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.gui.button.MenuToolButton;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;
import com.albevan.vision.gui.image.selection.Selection;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.image.selection.SelectionContour;
import com.albevan.vision.gui.image.selection.SelectionEraser;
import com.albevan.vision.gui.image.selection.SelectionPencil;
import com.albevan.vision.gui.image.selection.SelectionPolygon;
import com.albevan.vision.gui.image.selection.SelectionRectangle;
import com.albevan.vision.gui.image.tool.machineVision.MachineViewMode;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.controller.WizardSelectableImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class TeachEditModelViewController extends WizardSelectableImageViewController<TeachEditModelView, EditModelService, CamLocateModelData> implements EditModelServiceObserver, PropertyChangeListener
{
	private final TeachEditModelActionDelegate _actionDelegate;
	/**
	 * Set to fresh empty instances at the start of every initializeSelection, so all three are
	 * non-null from the first activation on.
	 */
	private SelectionContour _initialSelectionContour;
	private SelectionPolygon _initialSelectionPolygon;
	private SelectionRectangle _initialSelectionRectangle;
	
	
	@Inject
	public TeachEditModelViewController(EditModelService editModelService, TeachEditModelActionDelegate actionDelegate, SelectableImageViewController selectableImageViewController)
	{
		super(new TeachEditModelView(selectableImageViewController.getView()), editModelService, selectableImageViewController);
		
		_actionDelegate = actionDelegate;
				
		// The tool must be registered here because onActivated fetches it from the image view to
		// switch it to edge mode.
		_imageViewController.registerImageTool(MachineVisionControlViewController.class);
		
		// All four buttons share this controller as their listener; actionPerformed tells them
		// apart by the event source.
		getMainModelMenuToolButton().addActionListener(this);
		getDrawModelMenuToolButton().addActionListener(this);
		getClearModelButton().addActionListener(this);
		getAcceptButton().addActionListener(this); // next
		 
		// Events from the image view go to propertyChange, which defers to the superclass.
		getView().getSelectableImageView().addPropertyChangeListener(this);
		getSelectionContainer().setSelectionColor(Color.GREEN, Color.GREEN, Color .GREEN);
		
		// The view stays hidden until onActivated shows it.
		setViewVisible(false);
	}
	
	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Teaching.Automatic.EditModel.Title");
	}
	
	@Override
	public void onDeactivated() {
		super.onDeactivated();
		resetZoomRegion();
		displayViewAsLoading(false);
		setViewVisible(false);
	}
	
	public boolean shouldDisplayPreviousButton() {
		return true;
	}
	
	@Override
	public void onActivated() {
		setViewVisible(true);
		super.onActivated();
		_imageViewController.initialize();
		_imageViewController.getTool(MachineVisionControlViewController.class).getView().setMode(MachineViewMode.EDGES);
		// Rebuilds the selections from the service's current user region, replacing whatever was
		// drawn during an earlier activation.
		initializeSelection();
		// Runs last so that Accept's enabled state is computed from the selections just added.
		displayViewAsLoading(false);
	}
	
	@Override
	public void onPrevious(WizardActionDelegate actionDelegate) {
		// Reject the model hypothesis before going back
		getService().rejectModel();
		super.onPrevious(actionDelegate);
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Each button is disabled while its handler runs and re-enabled afterwards. Accept is the
		// exception: it stays disabled because its handler puts the view into loading state.
		Object source = event.getSource();

		if (source.equals(getMainModelMenuToolButton())) 
		{
			getMainModelMenuToolButton().setEnabled(false);
			onMainModelToolButtonPressed();
			getMainModelMenuToolButton().setEnabled(true);
		}
		else if(source.equals(getDrawModelMenuToolButton())) 
		{
			getDrawModelMenuToolButton().setEnabled(false);
			onDrawModelToolButtonPressed();
			getDrawModelMenuToolButton().setEnabled(true);
		}
		else if (source.equals(getClearModelButton())) 
		{
			getClearModelButton().setEnabled(false);
			onClearButtonPressed();
			getClearModelButton().setEnabled(true);
		}
		else if (source.equals(getAcceptButton()))
		{
			getAcceptButton().setEnabled(false);
			onAcceptButtonPressed();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) 
	{
		super.propertyChange(e);
	}
	
	protected void onSelectionDone() 
	{
		boolean selectionValid = getSelectionContainer().areSelectionsValid();
		getAcceptButton().setEnabled(selectionValid);
		
		// A fresh empty rectangle is appended only when the draw tool is the rectangle (index 2);
		// pencil (0) and eraser (1) add nothing here.
		if(getDrawModelMenuToolButton().getCurrentPopupMenuItemIndex() == 2)
		{
			addNewEmptySelection();
			// Reuses the validity computed before the empty rectangle was appended, so the blank
			// rectangle does not change Accept's state.
			getAcceptButton().setEnabled(selectionValid);
		}				
	}
	
	protected void onSelectionStart()
	{
		// Accept stays disabled from the start of a selection until onSelectionDone re-evaluates
		// it.
		getAcceptButton().setEnabled(false);
	}
	
	private void onMainModelToolButtonPressed()
	{
		// Switching the main tool discards all current selections, user drawing included, and
		// shows the initial selection of the newly chosen type.
		resetInitialSelection();
		addNewEmptySelection();

		getAcceptButton().setEnabled(getSelectionContainer().areSelectionsValid());
	}

	private void onDrawModelToolButtonPressed()
	{
		// Unlike the main tool, changing the draw tool keeps the existing selections and only
		// appends an empty one of the new type.
		addNewEmptySelection();
		getAcceptButton().setEnabled(getSelectionContainer().areSelectionsValid());;
	}
	
	private void onClearButtonPressed()
	{
		// Clearing removes the initial selection too; it comes back only through the main tool
		// button or a new activation.
		clearSelection();
		addNewEmptySelection();

		getAcceptButton().setEnabled(getSelectionContainer().areSelectionsValid());
	}

	private void onAcceptButtonPressed()
	{
		// Loading state disables all controls and Accept until displayViewAsLoading(false) is
		// called, as onActivated and onDeactivated do.
		displayViewAsLoading(true);
		setUserRegion(getSelectionContainer());
	}

	private void setUserRegion(SelectionContainer selectionContainer)
	{
		// An empty container only shows an error message; no request goes to the service.
		if (selectionContainer.isEmpty())
		{
			ErrorUtils.showMessage(CamLocateError.CURRENT_USER_REGION_EMPTY);
		}
		else
		{
			// Model creation starts later in onCurrentUserRegionSet, not here.
			getService().setCurrentUserRegion(selectionContainer.toJson());
		}
	}
	
	/*
	 * Takes the initially taught model rectangle/polygon/contour and put them as selection/selectionContainer.
	 * 
	 * These are highlighted in real-time in the Image View
	 */
	private boolean initializeSelection() 
	{
		// Fresh empty instances stand in for any type the taught region lacks, and for all three
		// if loading fails.
		_initialSelectionRectangle = new SelectionRectangle();
		_initialSelectionPolygon   = new SelectionPolygon();
		_initialSelectionContour   = new SelectionContour();
		
		SelectionContainer selectionContainer;
		try
		{
			selectionContainer = getService().getCurrentUserRegion(); // Gets the taught model selection container
		}
		catch(Exception ex)
		{
			// On failure no selection is added, the menu items keep their previous enabled state,
			// and the method returns false.
			getLogger().error(ex.getMessage(), ex);
			onCommunicationError();
			return false;			
		}

		// If the region holds several selections of one type, the last one wins.
		for (int i = 0; i < selectionContainer.size(); i++) 
		{
			Selection selection = selectionContainer.get(i);

			if (selection instanceof SelectionRectangle)
				_initialSelectionRectangle = (SelectionRectangle) selection;
			else if (selection instanceof SelectionPolygon)
				_initialSelectionPolygon = (SelectionPolygon) selection;
			else if (selection instanceof SelectionContour)
				_initialSelectionContour = (SelectionContour) selection;
		}

		// Display the initial selections in opaque green
		_initialSelectionPolygon.setColor(Color.green);
		_initialSelectionContour.setColor(Color.green);
		_initialSelectionRectangle.setColor(Color.green);
		
		// Menu selection must come before resetInitialSelection, which reads the main menu's
		// current index to decide which selection to show.
		selectMainMenuButtons();		
		resetInitialSelection();
		addNewEmptySelection();
		return true;
	}

	/*
	 *  Displays the Rect/Poly/Contour selection in the ImageView. 
	 */
	public void resetInitialSelection()
	{
		clearSelection();
		
		// Example: index 1 shows the polygon. An index outside 0 to 2 falls back to the polygon
		// when it is valid, else the rectangle.
		switch(getMainModelMenuToolButton().getCurrentPopupMenuItemIndex()) 
		{
			case 0:
				addSelection(_initialSelectionContour);
			break;
			case 1:
				addSelection(_initialSelectionPolygon);
			break;
			case 2:
				addSelection(_initialSelectionRectangle);	
			break;
			default:
				if(_initialSelectionPolygon.isValid()){
					//By Default we go with the polygon if it exists, otherwise, we'll display the rectangle
					addSelection(_initialSelectionPolygon);	
				}else{
					addSelection(_initialSelectionRectangle);
				}
			break;
		}
	}
	
	public void addNewEmptySelection()
	{
		int currentPopIndex = getDrawModelMenuToolButton().getCurrentPopupMenuItemIndex();
		
		// Index 0 adds a green pencil and index 1 an eraser, both with the current brush size;
		// index 2 adds a green rectangle; any other index adds nothing.
		switch(currentPopIndex) 
		{
			case 0:
				SelectionPencil selectionPencil = new SelectionPencil();
				selectionPencil.setColor(Color.green);
				selectionPencil.setBrushSize(getBrushSize());
				addSelection(selectionPencil);
			break;
			
			case 1:
				SelectionEraser selectionEraser = new SelectionEraser();
				selectionEraser.setBrushSize(getBrushSize());
				addSelection(selectionEraser);
			break;
			
			case 2:
				SelectionRectangle selectionRectangle = new SelectionRectangle();
				selectionRectangle.setColor(Color.green);
				addSelection(selectionRectangle);
			break;
		}
	}

	/* 
	 * Disable the buttons(in the UI), if there is no initial Rect/Poly/Cont. selection
	 * Select the Poly. selection if it is valid, otherwise the Rect. selection
	 */
	private void selectMainMenuButtons() {		
		// Item indices match resetInitialSelection (0 contour, 1 polygon, 2 rectangle); an item is
		// enabled only if the loaded selection of that type is valid.
		getMainModelMenuToolButton().getPopupMenuItem(2).setEnabled(_initialSelectionRectangle.isValid());
		getMainModelMenuToolButton().getPopupMenuItem(1).setEnabled(_initialSelectionPolygon.isValid());
		getMainModelMenuToolButton().getPopupMenuItem(0).setEnabled(_initialSelectionContour.isValid());
		
		if(_initialSelectionPolygon.isValid()){
			//By Default we go with the polygon if it exists, otherwise, we'll display the rectangle
			getMainModelMenuToolButton().selectCurrent(1);
		}else{
			getMainModelMenuToolButton().selectCurrent(2);
		} 
	}
	
	@Override
	public void onCurrentUserRegionSet()
	{
		// The AUTOMATIC_STATIC teach method uses the static model builder; every other method uses
		// the regular one.
		if (getModelData().getTeachMethod() == TeachMethodTypes.AUTOMATIC_STATIC)
		{
			getService().createStaticModel();
		}
		else
		{
			getService().createModel();
		}
	}
	
	@Override
	public void onModelCreated()
	{
		// The snapshot is stored on the model data before the delegate is called, so the delegate
		// receives it together with the data.
		ImageIcon snapshot = new ImageIcon(getLastAnnotatedImage());

		getModelData().setModelSnapshot(snapshot);

		_actionDelegate.onModelEdited(getModelData());
	}
	
	@Override
	public void onModelCreationFailed(BaseError error)
	{
		// Failures are passed to the inherited vision-server error handling.
		onVisionServerError(error);
	}
	
	private JButton getAcceptButton()
	{
		return getView().getTeachEditModelSideView().getAcceptButton();
	}
	
	public JButton getClearModelButton()
	{
		return getView().getTeachEditModelSideView().getClearModelButton();
	}
	
	public MenuToolButton getMainModelMenuToolButton()
	{
		return getView().getTeachEditModelSideView().getMainModelMenuToolButton();
	}
	
	public MenuToolButton getDrawModelMenuToolButton()
	{
		return getView().getTeachEditModelSideView().getDrawModelMenuToolButton();	
	}
	
	@Override
	public void displayViewAsLoading(boolean isLoading)
	{
		// Accept needs both conditions. For example, leaving loading state with an empty or
		// invalid selection still keeps it disabled.
		getAcceptButton().setEnabled(!isLoading && getSelectionContainer().areSelectionsValid());
 
		getMainModelMenuToolButton().setEnabled(!isLoading);
		getDrawModelMenuToolButton().setEnabled(!isLoading);
		getClearModelButton().setEnabled(!isLoading); 
		// Drawing on the image is blocked while loading as well.
		setSelectionEnabled(!isLoading);
		
		super.displayViewAsLoading(isLoading);
	}
}
