package com.albevan.vision.urcap.tag.elseNode;

import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is a little node that is shown when the 'else' node is selected in the program
 * tree indicating to the user that they should work in here to specify what they want to do
 * if the selected visual offset cannot be found in the current input.
 */
public class FindVisualOffsetElseProgramNodeView extends JPanel implements SwingProgramNodeView<FindVisualOffsetElseProgramNodeContribution> {

	private WrapLabel _elseInstructionLabel = new WrapLabel();
	private static final int DESCRIPTION_WRAP_WIDTH = 240;
	
	public FindVisualOffsetElseProgramNodeView() {
		setLayout(new BorderLayout());
		setupLabel();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void buildUI(JPanel panel, ContributionProvider<FindVisualOffsetElseProgramNodeContribution> contributionProvider) {
		panel.setLayout(new BorderLayout());
		// PAGE_START keeps this panel at its preferred height at the top instead of stretching it
		// over the whole node area.
		panel.add(this, BorderLayout.PAGE_START);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean visible) {
		// The label's visibility is switched together with the panel so that both always match.
		super.setVisible(visible);
		_elseInstructionLabel.setVisible(visible);				
	}
	
	private void setupLabel(){
		String description = VisualOffsetI18nManager.translate("ProgramNode.Else.Description");
		// "NodeViewFont" is passed as a family name. If no font of that name exists, Java uses its
		// default font at size 16.
		_elseInstructionLabel.setFont(new Font("NodeViewFont", Font.PLAIN, 16));
		_elseInstructionLabel.setHorizontalAlignment(SwingConstants.LEFT);		
		// The text wraps at DESCRIPTION_WRAP_WIDTH rather than widening the panel.
		_elseInstructionLabel.setText(description, DESCRIPTION_WRAP_WIDTH);
	
		add(_elseInstructionLabel, BorderLayout.PAGE_START);
	}
}
