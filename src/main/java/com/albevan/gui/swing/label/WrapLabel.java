/*
 * A label whose text is always wrapped in an HTML div, aligned left for LEFT alignment and centred
 * otherwise, with centre alignment as the default.
 */
package com.albevan.gui.swing.label;

import java.text.MessageFormat;

import javax.swing.SwingConstants;

public class WrapLabel extends AlbevanLabel
{
    private static final String CENTER_TEXT_ALIGNMENT = "center";
    private static final String LEFT_TEXT_ALIGNMENT = "left";

    public WrapLabel()
    {
        this("");
    }

    public WrapLabel(String text)
    {
        this(text, SwingConstants.CENTER);
    }

    public WrapLabel(String text, int constant)
    {
        super(text, constant);
        // JLabel's constructor sets the text before the alignment, so this repeats setText to pick
        // up the final alignment.
        setText(text);
    }

    @SuppressWarnings("unused")
    public WrapLabel(String text, int constant, int width)
    {
        super(text, constant);
        setText("<div style=\"width:" + width + "px;\">" + text + "</div>");
    }

    @Override
    public void setText(String text)
    {
        String wrapText =
                MessageFormat.format("<html><div style=text-align:{0};>{1}</div></html>", getTextAlignment(getHorizontalAlignment()), text);
        super.setText(wrapText);
    }

    private String getTextAlignment(int swingConstant)
    {
        String alignment = CENTER_TEXT_ALIGNMENT;
        // Only LEFT maps to left; RIGHT, LEADING and TRAILING all fall back to centre.
        if (swingConstant == SwingConstants.LEFT)
        {
            alignment = LEFT_TEXT_ALIGNMENT;
        }
        return alignment;
    }
}
