/*
 * A JLabel that applies the shared label font and background on construction and can render its
 * text as HTML with inline CSS. With wrapping on, setText puts the text in a span whose family,
 * weight, style and pixel size are copied from the current font, with the size rescaled from the
 * screen DPI. It also centres the text when the alignment is CENTER.
 */
package com.albevan.gui.swing.label;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Allow users of this class to use java DPI normalized units in labels. When wrapping is enabled, the HTML font size
 * is scaled from the screen DPI so that it matches the size Java would use. This class will assume the screen DPI is 72 to be compatible with Java.
 */
public class AlbevanLabel extends JLabel
{
    private static final double JAVA_ASSUMED_SCREEN_DPI = 72.0;

    /**
     * Read only by setText; changing it does not rewrite text already set, so call setText again
     * afterwards.
     */
    private boolean _wrapEnabled = false;

    public AlbevanLabel()
    {
        this("");
    }

    public AlbevanLabel(String text, int constant)
    {
        super(text, constant);
        // Runs after JLabel's constructor has set the text; wrapping is still off then, so that
        // text is stored plain.
        setupLabel();
    }

    public AlbevanLabel(String text)
    {
        super(text);
        setupLabel();
    }

    @Override
    public void setText(String text)
    {
        if (isWrapEnabled())
        {
            // The font values are captured now; a later setFont, setFontSize, setBold or setItalic
            // does not change this HTML until setText is called again.
            super.setText(String.format("<html>%s<span style='font-family: %s;font-size: %dpx;font-weight: %s;font-style: %s;'>%s</span>%s</html>",
                                        getCenterTagIfRequired(),
                                        getFont().getFamily(),
                                        getHtmlFontSizeNormalizedToJava(getFont().getSize()),
                                        getCssFontWeight(getFont()),
                                        getCssFontStyle(getFont()),
                                        text,
                                        getCenterCloseTagIfRequired()));
        }
        else
        {
            super.setText(text);
        }
    }

    private int getHtmlFontSizeNormalizedToJava(int javaFontSize)
    {
        int screenRes = Toolkit.getDefaultToolkit().getScreenResolution();
        // Example: a 12 point font on a 96 DPI screen gives round(12 * 72 / 96) = 9 px; at 72 DPI
        // the size stays 12.
        return (int) Math.round(javaFontSize * JAVA_ASSUMED_SCREEN_DPI / screenRes);
    }

    private String getCssFontWeight(Font font)
    {
        return font.isBold() ? "bold" : "normal";
    }

    private String getCssFontStyle(Font font)
    {
        return font.isItalic() ? "italic" : "normal";
    }

    public void setFontSize(int size)
    {
        Font currentFont = getFont();
        setFont(new Font(currentFont.getName(), currentFont.getStyle(), size));
    }

    public void setBold(boolean isBold)
    {
        Font currentFont = getFont();
        // Replaces the whole style, so setBold(true) on an italic font drops the italic; setItalic
        // does the same to bold.
        setFont(new Font(currentFont.getName(), isBold ? Font.BOLD : Font.PLAIN, currentFont.getSize()));
    }

    public void setItalic(boolean isItalic)
    {
        Font currentFont = getFont();
        setFont(new Font(currentFont.getName(), isItalic ? Font.ITALIC : Font.PLAIN, currentFont.getSize()));
    }

    public boolean isWrapEnabled()
    {
        return _wrapEnabled;
    }

    public void setWrapEnabled(boolean wrapEnabled)
    {
        _wrapEnabled = wrapEnabled;
    }

    private String getCenterTagIfRequired()
    {
        if (getHorizontalAlignment() == SwingConstants.CENTER)
        {
            return "<center>";
        }
        else
        {
            return "";
        }
    }

    private String getCenterCloseTagIfRequired()
    {
        if (getHorizontalAlignment() == SwingConstants.CENTER)
        {
            return "</center>";
        }
        else
        {
            return "";
        }
    }

    private void setupLabel()
    {
        setBackground( AlbevanStyle.BACKGROUND_COLOR );
        setFont( AlbevanStyle.LABEL_FONT );
    }
}
