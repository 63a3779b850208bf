package com.albevan.vision.gui.font;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JLabel;

/**
 * Class to easily set the size of a font so that its text fits
 * within a given width
 */
public class FontUtils {

    /**
     * One shared canvas is used only to get font metrics; it is never shown.
     */
    private static final Canvas _canvas = new Canvas();

    private FontUtils() {
    }

    public static Font formatFontAccordingToWords(JLabel label, int minFontSize, int maxFontSize, String text) {
        String fontName = label.getFont().getFontName();
        int fontStyle = label.getFont().getStyle();
        // The label's preferred width, not its current width, is the limit.
        return getMaxFontSizeAccordingToWords(fontName, fontStyle, minFontSize, maxFontSize, text, (int) label.getPreferredSize().getWidth());
    }

    public static Font formatFont(JLabel label, int minFontSize, int maxFontSize, String text) {
        String fontName = label.getFont().getFontName();
        int fontStyle = label.getFont().getStyle();
        int fontSize = getMaxFontSize(fontName, fontStyle, minFontSize, maxFontSize, text, (int) label.getPreferredSize().getWidth());
        return new Font(fontName, fontStyle, fontSize);
    }

    public static Font formatFont(String fontName, int fontStyle, int minFontSize, int maxFontSize, String text, int maxTextWidth) {
        int fontSize = getMaxFontSize(fontName, fontStyle, minFontSize, maxFontSize, text, maxTextWidth);
        return new Font(fontName, fontStyle, fontSize);
    }

    public static Font getMaxFontSizeAccordingToWords(String fontName, int fontStyle,
                                                      int minFontSize, int maxFontSize,
                                                      String text, int maxTextWidth) {
        // Each space-separated word is sized on its own and the smallest size wins, so no single
        // word is wider than the limit. For example, if "Calibrate" fits at 14 and "camera" at 18,
        // the result is 14. Empty words from double spaces measure 0 and get maxFontSize, so they
        // never lower the result.
        String[] words = text.split(" ", -1);

        ArrayList<Integer> fontSizeByWord = new ArrayList<>(words.length);

        for (String word : words) {
            fontSizeByWord.add(getMaxFontSize(fontName, fontStyle, minFontSize, maxFontSize, word, maxTextWidth));
        }

        Integer minimumFontSize = Collections.min(fontSizeByWord);

        return new Font(fontName, fontStyle, minimumFontSize);
    }

    private static int getMaxFontSize(String fontName, int fontStyle, int minFontSize, int maxFontSize, String text, int maxTextWidth) {
        int fontSize = maxFontSize;
        // Shrinks one point at a time from maxFontSize and does not stop at minFontSize.
        while (getTextWidth(fontName, fontStyle, fontSize, text) > maxTextWidth) {
            fontSize -= 1;
        }

        // The clamp can return a size at which the text is still wider than maxTextWidth. A
        // maxFontSize below minFontSize also yields minFontSize.
        return Math.max(fontSize, minFontSize);
    }

    /**
     * FontMetrics are used to determine the real width of a text before it is drawn
     *
     * @param fontName Font name
     * @param style    Font style
     * @param size     Font size
     * @param text     The text to be drawn
     * @return Width in pixels
     */
    private static int getTextWidth(String fontName, int style, int size, String text) {
        Font font = new Font(fontName, style, size);
        FontMetrics fontMetrics = _canvas.getFontMetrics(font);
        return fontMetrics.stringWidth(text);
    }
}
