/*
 * Wraps every text passed to setText in an HTML div whose text-align comes from the label's
 * horizontal alignment, so Swing renders it as HTML and wraps long lines. The width variants add
 * an inner div with a fixed pixel width.
 */
package com.albevan.vision.gui.view.label;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.AlbevanVisionStyle;

import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * This is a simple class which inherits from JLabel and adds automatic word wrapping.
 */
public class WrapLabel extends JLabel {

    private static final String CENTER_TEXT_ALIGNMENT = "center";
    private static final String LEFT_TEXT_ALIGNMENT = "left";

    public WrapLabel() {
        this("");
    }

    public WrapLabel(String text) {
        this(text, JLabel.CENTER);
    }

    public WrapLabel(String text, int constant) {
        super(text, constant);
        // Called again because the JLabel constructor calls the overridden setText before it
        // applies the alignment, when a LEFT constant has not yet been set.
        this.setText(text);
        this.setupLabel();
    }

    public WrapLabel(String text, int constant, int width) {
        super(text, constant);
        // This constructor skips setupLabel, so the default background and font are not applied.
        this.setText("<div style=\"width:" + width + "px;\">" + text
                + "</div>");
    }

    public void setText(String text, int width) {
        this.setText("<div style=\"width:" + width + "px;\">" + text
                + "</div>");
    }

    @Override
    public void setText(String text) {
        // Make sure we use HTML tags and insert proper text alignment
        String wrapText = MessageFormat.format("<html><div style=text-align:{0};>{1}</div></html>",
                this.getTextAlignment(this.getHorizontalAlignment()), text);

        super.setText(wrapText);
    }

    /**
     * Only JLabel.LEFT maps to left; CENTER, RIGHT and every other constant give center.
     */
    private String getTextAlignment(int swingConstant) {
        String alignment = CENTER_TEXT_ALIGNMENT;

        if (swingConstant == JLabel.LEFT) {
            alignment = LEFT_TEXT_ALIGNMENT;
        }

        return alignment;
    }

    private void setupLabel() {
        // Set default visual style.
        this.setBackground(AlbevanStyle.DEFAULT_BACKGROUND);
        this.setFont(AlbevanVisionStyle.LABEL_FONT);
    }
}
