/*
 * Stacks an instruction label above a supplied selection view in a single column, with the
 * selection view taking the spare vertical space.
 */
package com.albevan.vision.calibration.wizard.view;

import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

public class SelectCalibrationView extends AlbevanPanel {
	private final JLabel _instructionsLabel;
	private final SelectComponentView _selectCalibrationView;

	public SelectCalibrationView(SelectComponentView selectComponentView, String instructionText) {
		_selectCalibrationView = selectComponentView;
		_instructionsLabel = new JLabel();
		setupComponents(instructionText);
		layoutContent();
	}

	private void setupComponents(String instructionText) {
		_instructionsLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 14));
		_instructionsLabel.setText(instructionText);
	}

	private void layoutContent() {
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		// With RELATIVE, each added component goes in the row below the previous one in column 0.
		constraints.gridy = GridBagConstraints.RELATIVE;
		add(_instructionsLabel, constraints);
		// The weight is set after the label is added, so only the selection view gets extra height
		// and the label keeps its preferred size.
		constraints.weighty = 1.0;
		add(_selectCalibrationView, constraints);
	}
	
}
