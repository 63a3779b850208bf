/*
 * Swing panel holding one left-aligned, wrapped description of the if branch, placed by buildUI at
 * the top of the framework's panel. One instance is kept by Guice and shared by every if-branch
 * node.
 */
package com.albevan.vision.saveImage.ifNode;

import com.google.inject.Singleton;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.SaveImageI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

@Singleton
public class SaveImageIfProgramNodeView extends JPanel implements SwingProgramNodeView<SaveImageIfProgramNodeContribution>
{
	/**
	 * Width passed to WrapLabel when wrapping the description.
	 */
	private static final int DESCRIPTION_WRAP_WIDTH = 240;

	private final WrapLabel _instructionLabel = new WrapLabel();

    public SaveImageIfProgramNodeView()
    {
        super();
        setLayout(new BorderLayout());
        setupLabel();
    }

    public void buildUI(JPanel viewPanel, ContributionProvider<SaveImageIfProgramNodeContribution> contributionProvider)
    {
        viewPanel.setLayout(new BorderLayout());
        // PAGE_START keeps the panel at its preferred height along the top rather than filling the
        // whole view.
        viewPanel.add(this, BorderLayout.PAGE_START);
    }

    private void setupLabel()
    {
    	String description = SaveImageI18nManager.translate("IfBranch.Description");
    	
        _instructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _instructionLabel.setText(description, DESCRIPTION_WRAP_WIDTH);

        this.add(_instructionLabel, BorderLayout.PAGE_START);
    }
}
