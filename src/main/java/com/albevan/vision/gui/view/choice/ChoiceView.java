/*
 * Builds a fixed-size choice card: an icon to the left of a column holding a bold name, a
 * description and a grey italic cue, all framed by a 2-pixel blue line border. The constructor
 * does all the layout once, and the labels are local, so this class offers no way to change the
 * texts or icon afterwards. Enabling or disabling the card passes the same flag to the
 * HighlightableView validity state before the usual Swing enabled state.
 */
package com.albevan.vision.gui.view.choice;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.view.HighlightableView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ChoiceView extends HighlightableView {

    private static Color DISABLED_COLOR = AlbevanStyle.ALBEVAN_GRAY;

    public ChoiceView(String name, String description, String cue, ImageIcon icon) {
        this.layoutContent(name, description, cue, icon);
    }

    /**
     * Nests three panels inside this view's horizontal BoxLayout. setOpaque(false) on each keeps
     * them from painting a background over this view's own painting.
     */
    private void layoutContent(String name, String description, String cue, ImageIcon icon) {
        // Main panel
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Choice name
        JRLabel nameLabel = new JRLabel(name);
        nameLabel.setFontStyle(Font.BOLD);
        nameLabel.setFontSize(22);
        nameLabel.setBorder(new EmptyBorder(0, 10, 0, 0));

        // Description
        JRLabel descriptionLabel = new JRLabel(description);
        descriptionLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
        descriptionLabel.setFontSize(12);

        // Cue for extra information
        JRLabel cueLabel = new JRLabel(cue);
        cueLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
        cueLabel.setForeground(Color.GRAY);
        cueLabel.setFontStyle(Font.ITALIC);
        cueLabel.setFontSize(12);

        // Panel with explanations
        AlbevanPanel textPanel = new AlbevanPanel();
        textPanel.setOpaque(false);
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.PAGE_AXIS));
        textPanel.add(nameLabel);
        // 5-pixel rigid areas space the three labels vertically. Each label also carries a
        // 10-pixel left inset that separates the text from the icon.
        textPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        textPanel.add(descriptionLabel);
        textPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        textPanel.add(cueLabel);

        // Panel with figure and text
        AlbevanPanel innerPanel = new AlbevanPanel();
        innerPanel.setOpaque(false);
        innerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        innerPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
        innerPanel.setPreferredSize(new Dimension(640, 115));
        innerPanel.add(new JLabel(icon));
        innerPanel.add(textPanel);

        // Outer panel
        AlbevanPanel outerPanel = new AlbevanPanel();
        outerPanel.setOpaque(false);
        outerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        // The outer panel is 10 pixels wider and taller than the 640 x 115 inner one. Its centered
        // FlowLayout with no gaps leaves 5 pixels on each side horizontally, and the spare 10
        // pixels of height fall below the inner panel.
        outerPanel.setPreferredSize(new Dimension(650, 125));
        outerPanel.add(innerPanel);
        this.add(outerPanel);

        // Default border
        this.setBorder(new LineBorder(AlbevanStyle.ALBEVAN_BLUE, 2));
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // setValid is called first, with the same flag, so the HighlightableView state changes
        // together with the enabled state.
        super.setValid(isEnabled);
        super.setEnabled(isEnabled);
    }
}
