package com.albevan.swing.label;

import javax.swing.JLabel;

/**
 * JLabel whose font size and style can be changed one at a time, keeping the rest of the font.
 */
public class JRLabel extends JLabel {

    public JRLabel() {
        super();
    }

    public JRLabel(String text) {
        super(text);
    }

    public void setFontSize(int size) {
        setFont(getFont().deriveFont((float) size));
    }

    /**
     * Takes a java.awt.Font style constant (PLAIN, BOLD, ITALIC or BOLD | ITALIC).
     */
    public void setFontStyle(int style) {
        setFont(getFont().deriveFont(style));
    }
}
