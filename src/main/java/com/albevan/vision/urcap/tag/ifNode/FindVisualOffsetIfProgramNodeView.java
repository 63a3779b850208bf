/*
 * Shows a left-aligned, wrapped description of what the found branch's children are for, in a
 * 16-point plain font. The constructor builds the label into this panel once; buildUI then places
 * the panel at the top of the panel PolyScope supplies, and setVisible shows or hides the panel
 * and the label together.
 */
package com.albevan.vision.urcap.tag.ifNode;

import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is an if node view - it shows a short description of what the
 * children of the if node are used for.
 */
public class FindVisualOffsetIfProgramNodeView extends JPanel implements SwingProgramNodeView<FindVisualOffsetIfProgramNodeContribution> {

	private WrapLabel _ifInstructionLabel = new WrapLabel();
	/**
	 * Width passed to WrapLabel.setText for wrapping the description.
	 */
	private static final int DESCRIPTION_WRAP_WIDTH = 240;
	
	public FindVisualOffsetIfProgramNodeView() {
		setLayout(new BorderLayout());
		setupLabel();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void buildUI(JPanel panel, ContributionProvider<FindVisualOffsetIfProgramNodeContribution> contributionProvider) {
		panel.setLayout(new BorderLayout());
		panel.add(this, BorderLayout.PAGE_START);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean visible) {
		// The label is toggled along with the panel so both follow the contribution's openView and
		// closeView.
		super.setVisible(visible);
		_ifInstructionLabel.setVisible(visible);				
	}
	
	
	private void setupLabel(){
		String description = VisualOffsetI18nManager.translate("ProgramNode.If.Description");
		_ifInstructionLabel.setFont(new Font("NodeViewFont", Font.PLAIN, 16));
		_ifInstructionLabel.setHorizontalAlignment(SwingConstants.LEFT);		
		_ifInstructionLabel.setText(description, DESCRIPTION_WRAP_WIDTH);
	
		add(_ifInstructionLabel, BorderLayout.PAGE_START);
	}
}
