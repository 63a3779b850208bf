/*
 * Defines the application's shared palette and fonts as public static final constants, evaluated
 * once when the class is initialized. Several names are aliases that refer to the same Color
 * object, and all three fonts take their face from the Swing defaults present at that moment.
 */
package com.albevan.gui.swing.view.style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * A static class with definitions for global style compliance.
 */
public class AlbevanStyle {

    /**
     * Color.decode parses the hex string as a 24-bit RGB value, so these colors are fully opaque,
     * like the three-argument Color constructors below.
     */
    public static final Color ALBEVAN_BLUE = Color.decode("#00a3e5");
    public static final Color ALBEVAN_DARK_BLUE = Color.decode("#2f5bb7");
    public static final Color ALBEVAN_LIGHT_BLUE = Color.decode("#c2e1f6");
    public static final Color ALBEVAN_VERY_LIGHT_BLUE = new Color(220, 239, 242);
    public static final Color ALBEVAN_GRAY = new Color(145, 147, 150);
    public static final Color ALBEVAN_BORDER_GRAY = Color.decode("#c0c0c0");
    public static final Color ALBEVAN_DARK_GRAY = new Color(90, 90, 90);
    public static final Color ALBEVAN_VERY_LIGHT_GRAY = new Color(235, 235, 235);
    public static final Color ALBEVAN_GREEN = new Color(0, 186, 0);
    public static final Color ALBEVAN_LIGHT_GREEN = new Color(0, 230, 0);
    public static final Color ALBEVAN_RED = new Color(236, 32, 36);
    public static final Color ALBEVAN_WARNING_ORANGE = new Color(255, 197, 0);
    /**
     * Alias of ALBEVAN_WARNING_ORANGE, not a copy, so both names always refer to the same Color
     * object.
     */
    public static final Color ALBEVAN_SELECTION_ORANGE = ALBEVAN_WARNING_ORANGE;
    /**
     * Decodes to RGB (255, 197, 0), the same as ALBEVAN_WARNING_ORANGE but a separate instance:
     * equals() is true, == is false.
     */
    public static final Color ALBEVAN_YELLOW = Color.decode("#ffc500");
    public static final Color ALBEVAN_ORANGE = Color.decode("#ec671a");

    /**
     * Alpha 47 of 255 makes this black roughly 18% opaque.
     */
    public static final Color ALBEVAN_LIGHT_BLACK = new Color(0, 0, 0, 47);

    /**
     * Looked up once at class load, so a look-and-feel installed later does not change it; if the
     * defaults hold no Font under "Label.font", getFont returns null and class initialization
     * fails.
     */
    public static final String FONT_NAME = UIManager.getDefaults().getFont("Label.font").getFontName();

    /**
     * Sizes are in points; the button font is bold and one point size larger than the text field
     * font.
     */
    public static final Font BUTTON_FONT = new Font(FONT_NAME, Font.BOLD, 14);
    public static final Font LABEL_FONT = new Font(FONT_NAME, Font.PLAIN, 14);
    public static final Font TEXT_FIELD_FONT = new Font(FONT_NAME, Font.PLAIN, 12);

    public static final Color BUTTON_HOVER_COLOR = new Color(131, 205, 242);
    public static final Color BUTTON_PRESSED_COLOR = new Color(6, 153, 207);
    public static final Color BUTTON_DISABLED_COLOR = new Color(167, 182, 195);
    public static final Color DISABLED_TEXT_COLOR = Color.LIGHT_GRAY;
    public static final Color BACKGROUND_COLOR = Color.WHITE;
    /**
     * Alias of BACKGROUND_COLOR, the same white Color object.
     */
    public static final Color DEFAULT_BACKGROUND = BACKGROUND_COLOR;
    public static final Color BACKGROUND_COLOR_V2 = new Color(231, 231, 231);
    public static final Color POPUP_BACKGROUND_COLOR = new Color(250, 250, 255);

    /**
     * These deprecated names alias the current constants, so == comparisons against either name
     * agree.
     */
    @Deprecated public static final Color FAIL_COLOR = ALBEVAN_RED;
    @Deprecated public static final Color PASS_COLOR = ALBEVAN_GREEN;
    @Deprecated public static final Color WARNING_COLOR = ALBEVAN_WARNING_ORANGE;
}
