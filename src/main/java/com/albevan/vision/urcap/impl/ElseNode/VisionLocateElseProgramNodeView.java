/*
 * Holds the else node's panel, a single word-wrapped description label, which buildUI places at
 * the top of the framework's panel.
 */
package com.albevan.vision.urcap.impl.ElseNode;

import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

public class VisionLocateElseProgramNodeView extends JPanel implements SwingProgramNodeView<VisionLocateElseProgramNodeContribution>
{
    private WrapLabel _elseInstructionLabel = new WrapLabel();
    private static final int DESCRIPTION_WRAP_WIDTH = 240;

    public VisionLocateElseProgramNodeView()
    {
        super();
        setLayout(new BorderLayout());
        // Runs after setLayout so that the PAGE_START constraint in setupLabel applies to a
        // BorderLayout.
        setupLabel();
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<VisionLocateElseProgramNodeContribution> provider)
    {
        panel.setLayout(new BorderLayout());
        panel.add(this, BorderLayout.PAGE_START);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Hiding the panel also hides the label explicitly, following the contribution's openView
        // and closeView calls.
        super.setVisible(visible);
        _elseInstructionLabel.setVisible(visible);
    }

    private void setupLabel()
    {
        String labelText = VisionI18nManager.translate("ProgramNode.ElseNode.Description") ;
        // Plain 16 point text, with left alignment keeping wrapped lines flush with the panel
        // edge.
        _elseInstructionLabel.setFont(new Font("NodeViewFont", Font.PLAIN, 16));
        _elseInstructionLabel.setHorizontalAlignment(WrapLabel.LEFT);
        _elseInstructionLabel.setText(labelText, DESCRIPTION_WRAP_WIDTH);
        add(_elseInstructionLabel, BorderLayout.PAGE_START);
    }

}
