/*
 * Builds the side panel for editing a taught model: a header label, a rounded overlay that stacks
 * the main model menu button, the draw menu button and the clear button, then a vertical filler
 * and an accept button. The constructor creates the overlay, then calls setupComponents and then
 * layoutContent. Setup styles the buttons and the overlay's UI, and layout nests the three tool
 * buttons into the overlay before adding it. Callers reach the four buttons through their getters
 * to attach actions, and setEnabled and setVisible push the same flag to all four.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.teaching.wizard.common.view.AutoMenuToolButton;
import com.albevan.vision.gui.button.DrawMenuToolButton;
import com.albevan.vision.gui.button.MenuToolButton;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.button.RQProtectedMenuToolButton;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.ToolbarPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.SmoothCornersPanelUI;
import com.albevan.vision.gui.view.panel.SmoothCornersPanel;
import com.albevan.vision.gui.wizard.view.base.VisionWizardToolSideView;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * This class is the SelectableImageView Side View used for edition of models
 */
public class TeachEditModelSideView extends VisionWizardToolSideView
{

    // menu buttons
    private final RQProtectedButton _clearModelButton = new RQProtectedButton();
    private final RQProtectedButton _acceptButton = new RQProtectedButton();
    /**
     * Declared as the protected menu tool button type so the getter can hand it out as a
     * MenuToolButton, while the instance itself is an AutoMenuToolButton.
     */
    private final RQProtectedMenuToolButton _mainModelMenuToolButton = new AutoMenuToolButton(); 
    private final RQProtectedMenuToolButton _drawModelMenuToolButton = new DrawMenuToolButton();  
  
	
    /**
     * Assigned in the constructor, before setupComponents and layoutContent, because setupOverlay
     * installs its UI and layoutOverlay fills it with the tool buttons.
     */
    private final SmoothCornersPanel _toolOverlay;

    
    public TeachEditModelSideView()
    {
		super();
        //Use a perpendicular popup menu
		_drawModelMenuToolButton.setPopupMenuOrientation(MenuToolButton.PopupMenuOrientation.PERPENDICULAR);
        _toolOverlay = new SmoothCornersPanel();
        setupComponents();
        layoutContent();
    }
    
    
	/**
	 * Swing's JComponent.setEnabled does not reach child components, so each button gets the flag
	 * explicitly after the panel itself.
	 */
	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		_clearModelButton.setEnabled(enabled); 
		_acceptButton.setEnabled(enabled);
		_mainModelMenuToolButton.setEnabled(enabled);
		_drawModelMenuToolButton.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		_clearModelButton.setVisible(visible); 
		_acceptButton.setVisible(visible);
		_mainModelMenuToolButton.setVisible(visible);
		_drawModelMenuToolButton.setVisible(visible);
	}
	
	
 	public JButton getAcceptButton()
	{
		return _acceptButton;
	}

	public JButton getClearModelButton()
	{
		return _clearModelButton;
	}


	public MenuToolButton getMainModelMenuToolButton() 
	{
		return _mainModelMenuToolButton;
	}

	public MenuToolButton getDrawModelMenuToolButton()
	{
		return _drawModelMenuToolButton;
	}
	
	
	// ===============================================================
    //                               View Generation
    // ===============================================================
	
	
	private void setupComponents()
	{
        setupMainMenuToolButton();
        setupDrawMenuToolButton();
        ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.ACCEPT);
        ResourceManager.formatButton(_clearModelButton, ToolbarPathSets.DELETE);
        setupOverlay();
        formatHeaderLabel();
	}
	
	private void layoutContent()
	{
		// Zero margins and spacing place the header, the overlay and the accept button flush
		// against each other and against the panel edges.
		_baseVerticalBoxLayout.setMargins(0, 0, 0, 0);
		_baseVerticalBoxLayout.setSpacing(0);
		
		layoutOverlay();
		
		//Reduce the button size
        setMenuButtonPreferredSize(_clearModelButton);
        setMenuButtonPreferredSize(_mainModelMenuToolButton);
        setMenuButtonPreferredSize(_drawModelMenuToolButton);
        setActionButtonPreferredSize(_acceptButton);
		
		add(getHeaderLabel());
        add(_toolOverlay);
        // The vertical filler goes between the overlay and the accept button, so the accept button
        // comes last in the column.
        add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
        add(_acceptButton);
	}

	
	private void setupMainMenuToolButton()
	{
        _mainModelMenuToolButton.setPopupProperties(-10, -10, -3, -8);
        // Both menu buttons take OVERLAY_COLOR but are non-opaque, so Swing does not fill their
        // background and the overlay painted behind them shows through.
        _mainModelMenuToolButton.setBackground(OVERLAY_COLOR);
        _mainModelMenuToolButton.setOpaque(false);		
	}
	
	
	private void setupDrawMenuToolButton()
	{
	  _drawModelMenuToolButton.setPopupProperties(-10, -3, -3, -4);
	  _drawModelMenuToolButton.setBackground(OVERLAY_COLOR);
	  _drawModelMenuToolButton.setOpaque(false);

	}


	private void setupOverlay()
	{
        // The overlay's look comes from a SmoothCornersPanelUI filled with the same OVERLAY_COLOR
        // as the menu buttons, with only two of its four corner flags set to rounded.
        SmoothCornersPanelUI toolOverlayUI = new SmoothCornersPanelUI();
        toolOverlayUI.setRoundedCorners(false, false, true, true);
        toolOverlayUI.setBackgroundColor(OVERLAY_COLOR);
        _toolOverlay.setUI(toolOverlayUI);
	}
	

	private void layoutOverlay()
	{
        VerticalBoxLayout vBoxLayout = new VerticalBoxLayout();
        JPanel panel = new JPanel();
        panel.setOpaque(false);   //Allow the overlay background to show through
        panel.setLayout(vBoxLayout);
        vBoxLayout.setMargins(10, 8, 10, 8);
        vBoxLayout.setSpacing(3);
        panel.add(_mainModelMenuToolButton);
		panel.add(_drawModelMenuToolButton);
		panel.add(_clearModelButton);
        // OverlayLayout stacks an overlay's children over the same area, so the single transparent
        // panel covers the whole overlay and the overlay's painted background stays visible behind
        // the buttons.
        OverlayLayout overlayLayout = new OverlayLayout(_toolOverlay);
        _toolOverlay.setLayout(overlayLayout);
        _toolOverlay.add(panel);
	}
	

	
	
	
}
