package com.albevan.gui.swing.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Usefull class holding the icons from Font Awesome, as well as utilities to access the font files.
 */
public class FontAwesome {
    /**
     * These strings only show as icons when drawn with the font from getSolidFont.
     */
    public static final String TRASH_ICON = "\uF2ED";
    public static final String CLONE_ICON = "\uf24d";
    public static final String BULLSEYE_ICON = "\uF140";
    public static final String WRENCH_ICON = "\uF0AD";
    public static final String PLUG_ICON = "\uF1E6";
    public static final String DOLLY_ICON = "\uF472";
    public static final String ARROW_LEFT_ICON = "\uf060";

    private static final Logger LOGGER = LoggerFactory.getLogger(FontAwesome.class.getName());

    private static final String SOLID_FONT_FILE_LOCATION = "Font Awesome 6 Free-Solid-900.otf";

    private static Font _solidFont;

    /**
     * Accesses or creates the Font Awesome font to use in the app.
     *
     * @return the solid Font Awesome font for icons
     */
    public static Font getSolidFont() {
        // Loaded once and cached. If loading throws, the field stays null and the next call tries
        // again.
        if (_solidFont == null) {
            _solidFont = getFont(SOLID_FONT_FILE_LOCATION);
        }
        return _solidFont;
    }

    private static Font getFont(String fileLocation) {
        // The resource name is resolved relative to this class's package.
        try (final InputStream inputStream = FontAwesome.class.getResourceAsStream(fileLocation)) {
            // Font.createFont returns a 1-point font, so callers need deriveFont to get a usable
            // size.
            final Font font = Font.createFont(Font.TRUETYPE_FONT, inputStream);
            return font;
        } catch (FontFormatException | IOException e) {
            LOGGER.error("Error while fetching solid awesome font", e);
            // Wrapped as unchecked so callers are not forced to handle font loading errors.
            throw new RuntimeException(e);
        }
    }
}
