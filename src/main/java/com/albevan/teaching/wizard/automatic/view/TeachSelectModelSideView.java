/*
 * Builds the model selection side column: an auto or manual selection button first, then a
 * vertical filler, a zoom button and an accept button. The selection and zoom buttons change only
 * their icon set when their mode methods are called. The class stores no mode, so the caller must
 * keep track of which mode is shown. Setup starts with auto selection and the zoom-in icon.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;

import javax.swing.JButton;

/**
 * This class is the SelectableImageView Side View used by user to select what model he want to create 
 */
public class TeachSelectModelSideView extends BaseVisionWizardSideView
{
    private static final long SELECT_MODEL_BUTTON_PROTECTION_DELAY = 500;

    // menu buttons
    private final RQProtectedButton _automaticManualSelectionButton = new RQProtectedButton(SELECT_MODEL_BUTTON_PROTECTION_DELAY); 
    private final RQProtectedButton _zoomButton = new RQProtectedButton(SELECT_MODEL_BUTTON_PROTECTION_DELAY);
    /**
     * The accept button gets 2000 passed to its constructor, against 500 for the other two
     * buttons.
     */
    private final RQProtectedButton _acceptButton = new RQProtectedButton(2000);
		
    
    public TeachSelectModelSideView()
    {
		super();
        setupComponents();
        layoutContent();
    }

	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		_automaticManualSelectionButton.setEnabled(enabled); 
		_zoomButton.setEnabled(enabled);
		_acceptButton.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		_automaticManualSelectionButton.setVisible(visible); 
		_zoomButton.setVisible(visible);
		_acceptButton.setVisible(visible);
	}
	
	/**
	 * Formats the same button again with the auto icon set, so references obtained from
	 * getAutomaticSelectionButton stay valid.
	 */
	public void setSelectionButtonToAutoMode()
	{
		ResourceManager.formatButton(_automaticManualSelectionButton, ActionsIconPathSets.SELECTION_AUTO);
	}
	
	public void setSelectionButtonToManualMode()
	{
		ResourceManager.formatButton(_automaticManualSelectionButton, ActionsIconPathSets.SELECTION_MANUAL);
	}

	public void setZoomButtonToZoomOut()
	{
		ResourceManager.formatButton(_zoomButton, ActionsIconPathSets.ZOOM_OUT);
	}
	
	public void setZoomButtonToZoomIn()
	{
		ResourceManager.formatButton(_zoomButton, ActionsIconPathSets.ZOOM_IN);
	}
	

	public JButton getAutomaticSelectionButton()
	{
		return _automaticManualSelectionButton;
	}

 	public JButton getAcceptButton()
	{
		return _acceptButton;
	}

	public JButton getZoomButton()
	{
		return _zoomButton;
	}
	
	private void setupComponents()
	{
        ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.ACCEPT);
        setSelectionButtonToAutoMode();
        setZoomButtonToZoomIn();
	}
	
	private void layoutContent()
	{
		// The accept button takes the action size and the other two take the standard size; the
		// add order below sets their top-to-bottom placement.
		setActionButtonPreferredSize(_acceptButton);
		setStandardButtonPreferredSize(_zoomButton);
        setStandardButtonPreferredSize(_automaticManualSelectionButton);
		add(_automaticManualSelectionButton);
		add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
		add(_zoomButton);
		add(_acceptButton);
	}

}
