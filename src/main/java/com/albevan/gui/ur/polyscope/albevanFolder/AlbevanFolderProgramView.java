/*
 * Shows a content panel above a logo footer in a right-aligned, one-column MigLayout with a
 * stretchable gap between the two rows. setContent swaps the panel by removing all children and
 * adding both again. It then calls revalidate and repaint so Swing lays out and redraws the new
 * children.
 */
package com.albevan.gui.ur.polyscope.albevanFolder;

import com.albevan.gui.swing.resource.GuiSwingImageLoader;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Creates the view for the Albevan Folder Program.
 */
public class AlbevanFolderProgramView extends JPanel {

	private final JLabel _footerLabel;
	
	private JPanel _contentPanel;
	
	public AlbevanFolderProgramView (JPanel contentPanel) {
		_contentPanel = contentPanel;
		
		_footerLabel = new JLabel(GuiSwingImageLoader.getInstance().getAlbevanLogoImage());
		
		setupComponents();
		layoutContent();
	}
	
	
    public void setContent(JPanel panel) {
        _contentPanel = panel;

        removeAll();
        layoutContent();
        revalidate();
        repaint();
    }
    

	private void setupComponents() {
		setLayout(new MigLayout("", "[right]", "[]push[]"));

	}

	private void layoutContent() {
		add(_contentPanel, "grow, wrap");
		add(_footerLabel, "gap bottom 5px, push");
		
	}
	
}
