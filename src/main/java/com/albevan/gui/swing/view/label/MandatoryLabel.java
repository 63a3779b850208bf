/*
 * Marks a required field with a red, bold, 18-point asterisk derived from the label's current
 * font.
 */
package com.albevan.gui.swing.view.label;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Indicate a field is mandatory with this star.
 */
public class MandatoryLabel extends JLabel {

    private static final String MANDATORY_LABEL_TEXT = "*";

    public MandatoryLabel() {
        setText(MANDATORY_LABEL_TEXT);

        setForeground(Color.RED);
        setFont(getFont().deriveFont(Font.BOLD, 18f));
    }
}
