/*
 * Shows a translated, wrapped description at the top of the 'If' node's panel; the node has no
 * inputs. The contribution shows and hides it through setVisible when its view opens and closes,
 * and buildUI places it in the host panel.
 */
package com.albevan.vision.barcodes.urcap.ifNode;

import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The view part of 'If' node contribution.
 */
public class ScanCodeIfProgramNodeView extends JPanel implements SwingProgramNodeView<ScanCodeIfProgramNodeContribution>
{
    /**
     * Dynamic program tree description.
     */
    private WrapLabel _ifInstructionLabel = new WrapLabel();

    /**
     * Wrap width passed to WrapLabel.setText along with the description.
     */
    private static final int DESCRIPTION_WRAP_WIDTH = 240;

    /**
     * Constructor
     */
    @Inject
    public ScanCodeIfProgramNodeView()
    {
        // BorderLayout must be set before setupLabel adds the label with a PAGE_START constraint.
        setLayout( new BorderLayout() );
        setupLabel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildUI( JPanel panel, ContributionProvider<ScanCodeIfProgramNodeContribution> provider )
    {
        panel.setLayout( new BorderLayout() );
        // PAGE_START keeps the description at the top rather than stretching it over the whole
        // host panel.
        panel.add( this, BorderLayout.PAGE_START );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisible( boolean isVisible )
    {
        super.setVisible( isVisible );
        // The label is hidden along with the panel, so both follow openView and closeView.
        _ifInstructionLabel.setVisible( isVisible );
    }

    /**
     * Adds the 'If' instruction label and formats it.
     */
    private void setupLabel()
    {
        String description = ScanCodeI18nManager.translate( "IfNode.Description" );

        _ifInstructionLabel.setHorizontalAlignment( SwingConstants.LEFT );
        _ifInstructionLabel.setText( description, DESCRIPTION_WRAP_WIDTH );

        add( _ifInstructionLabel, BorderLayout.PAGE_START );
    }
}
