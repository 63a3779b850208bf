/*
 * Builds the Swing panel for a loop program node, where the user picks between two mutually
 * exclusive processing modes, each shown as a radio button with indented, wrapped description text
 * beneath it. Each mode lives in its own sub-panel, and the two sub-panels are stacked inside this
 * panel. The getters hand the buttons and sub-panels to the controller, which attaches the
 * listeners and reads or sets the selection. Overridden setVisible and setEnabled push state down
 * to the buttons and labels, so the controller can show, hide or grey out the whole view with one
 * call.
 */
package com.albevan.vision.urcap.impl.LoopNode;

import com.google.inject.Singleton;
import com.albevan.gui.swing.view.button.AlbevanRadioButton;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

@Singleton
public class VisionLocateLoopProgramNodeView extends JPanel implements SwingProgramNodeView<VisionLocateLoopProgramNodeContribution>
{
    /**
     * Shared by all three description labels, so every description wraps at the same width.
     */
    private static final int DESCRIPTION_WRAP_WIDTH = 400;
    private static final int DESCRIPTION_FONT_SIZE = 16;

    /**
     * Button captions are translated once, when the singleton is built, so changing language later
     * does not update them.
     */
    private final JRadioButton _processAllRadioButton = new AlbevanRadioButton(VisionI18nManager.translate("ProgramNode.LoopNode.ProcessAll"));
    private final JRadioButton _processOneRadioButton = new AlbevanRadioButton(VisionI18nManager.translate("ProgramNode.LoopNode.ProcessOne"));

    private final WrapLabel _processAllInstructionLabel = new WrapLabel();
    private final WrapLabel _processOneFirstInstructionLabel = new WrapLabel();
    private final WrapLabel _processOneSecondInstructionLabel = new WrapLabel();
    /**
     * Each sub-panel holds one button and its description, and is exposed so the controller can
     * make a click anywhere in it select that mode.
     */
    private final JPanel _processAllPanel = new JPanel();
    private final JPanel _processOnePanel = new JPanel();

    /**
     * The group makes the two buttons exclusive: selecting one deselects the other.
     */
    private final ButtonGroup _buttonGroup = new ButtonGroup();

    public VisionLocateLoopProgramNodeView()
    {
        super();

        // Labels get their font and text before layoutComponents adds them to the sub-panels.
        setupComponents();
        layoutComponents();
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<VisionLocateLoopProgramNodeContribution> provider)
    {
        panel.setLayout(new BorderLayout());
        // PAGE_START keeps the view at the top of the host panel at its preferred height instead
        // of stretching it to fill.
        panel.add(this, BorderLayout.PAGE_START);
    }

    @Override
    public void setVisible(boolean isVisible)
    {
        super.setVisible(isVisible);
        _processAllInstructionLabel.setVisible(isVisible);
        _processOneFirstInstructionLabel.setVisible(isVisible);
        _processOneSecondInstructionLabel.setVisible(isVisible);
        _processAllRadioButton.setVisible(isVisible);
        _processOneRadioButton.setVisible(isVisible);
    }

    @Override
    public void setEnabled(boolean isEnabled)
    {
        // Swing does not pass the enabled state of a container on to its children, so each button
        // and label is set here; the sub-panels themselves stay enabled.
        super.setEnabled(isEnabled);
        _processAllInstructionLabel.setEnabled(isEnabled);
        _processOneFirstInstructionLabel.setEnabled(isEnabled);
        _processOneSecondInstructionLabel.setEnabled(isEnabled);
        _processAllRadioButton.setEnabled(isEnabled);
        _processOneRadioButton.setEnabled(isEnabled);
    }

    public JRadioButton getProcessAllRadioButton()
    {
        return _processAllRadioButton;
    }

    public JRadioButton getProcessOneRadioButton()
    {
        return _processOneRadioButton;
    }

    public JPanel getProcessAllPanel()
    {
        return _processAllPanel;
    }

    public JPanel getProcessOnePanel()
    {
        return _processOnePanel;
    }

    private void setupComponents()
    {
        // Process All description label
        _processAllInstructionLabel.setFont(new Font("NodeViewFont", Font.PLAIN, DESCRIPTION_FONT_SIZE));
        _processAllInstructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _processAllInstructionLabel.setText(VisionI18nManager.translate("ProgramNode.LoopNode.Description"), DESCRIPTION_WRAP_WIDTH);

        // Process One at a time first line description label
        _processOneFirstInstructionLabel.setFont(new Font("NodeViewFont", Font.PLAIN, DESCRIPTION_FONT_SIZE));
        _processOneFirstInstructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _processOneFirstInstructionLabel.setText(VisionI18nManager.translate("ProgramNode.LoopNode.OneAtATime.Description.FirstLine"), DESCRIPTION_WRAP_WIDTH);

        // Process One at a time second line description label
        _processOneSecondInstructionLabel.setFont(new Font("NodeViewFont", Font.PLAIN, DESCRIPTION_FONT_SIZE));
        _processOneSecondInstructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _processOneSecondInstructionLabel.setText(VisionI18nManager.translate("ProgramNode.LoopNode.OneAtATime.Description.SecondLine"), DESCRIPTION_WRAP_WIDTH);

        // Registering both buttons here means only one can be selected, both on a user click and
        // when the controller calls setSelected.
        _buttonGroup.add(_processAllRadioButton);
        _buttonGroup.add(_processOneRadioButton);
    }

    private void layoutComponents()
    {
        // Panel buttons contents
        layoutProcessAllPanel();
        layoutProcessOnePanel();

        // Main Panel
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // RELATIVE puts each added component in the row below the previous one, so both sub-panels
        // stack in one column.
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1;
        // With weighty 1 and a NORTHWEST anchor, extra height is spread between the rows while
        // each sub-panel stays in the top-left of its cell.
        constraints.weighty = 1;

        add(_processAllPanel, constraints);
        add(_processOnePanel, constraints);
    }

    private void layoutProcessAllPanel()
    {
        _processAllPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1;

        _processAllPanel.add(_processAllRadioButton, constraints);
        // The insets change only after the button is added, so just the description is indented 30
        // px, with 10 px above and 20 px below.
        constraints.insets = new Insets(10, 30, 20, 0);
        _processAllPanel.add(_processAllInstructionLabel, constraints);
    }

    private void layoutProcessOnePanel()
    {
        _processOnePanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1;

        _processOnePanel.add(_processOneRadioButton, constraints);
        // The first line has no bottom gap, so the two description lines stay close together; only
        // the second line gets the 20 px gap before the next block.
        constraints.insets = new Insets(10, 30, 0, 0);
        _processOnePanel.add(_processOneFirstInstructionLabel, constraints);
        constraints.insets = new Insets(10, 30, 20, 0);
        _processOnePanel.add(_processOneSecondInstructionLabel, constraints);
    }
}
