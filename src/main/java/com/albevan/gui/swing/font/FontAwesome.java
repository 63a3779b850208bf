/*
 * Holds one-character icon strings and lazily loads, then caches, the solid icon font they are
 * drawn with. getSolidFont reads the bundled font resource through getFont on its first call and
 * returns the same Font object afterwards, while a load failure is logged and rethrown unchecked.
 */
package com.albevan.gui.swing.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides basic font-awesome icons and the solid font used to render them.
 */
public class FontAwesome
{
    /**
     * Each constant is a single character whose glyph depends on the font of the component showing
     * it, such as the font getSolidFont returns.
     */
    public static final String TRASH_ICON = "\uf2ed";
    public static final String CLONE_ICON = "\uf24d";
    public static final String BULLSEYE_ICON = "\uf140";
    public static final String WRENCH_ICON = "\uf0ad";
    public static final String PLUG_ICON = "\uf1e6";
    public static final String DOLLY_ICON = "\uf472";
    public static final String ARROW_LEFT_ICON = "\uf060";
    public static final String ARROW_RIGHT_ICON = "\uf061";
    public static final String BOX_OPEN_ICON = "\uf49e";
    public static final String ARROWS_TO_CIRCLE_ICON = "\ue4bd";
    public static final String LINK_ICON = "\uf0c1";
    public static final String LINK_SLASH_ICON = "\uf127";
    public static final String CIRCLE_PLAY_ICON = "\uf144";
    public static final String CIRCLE_STOP_ICON = "\uf28d";
    public static final String GEAR_ICON = "\uf013";
    public static final String CLIPBOARD_LIST_ICON = "\uf46d";
    public static final String BOX_CLOSED_ICON = "\uf466";

    private static final Logger LOGGER = LoggerFactory.getLogger(FontAwesome.class.getName());
    /**
     * A relative resource name, so getResourceAsStream looks for it next to this class in the
     * com/albevan/gui/swing/font package.
     */
    private static final String SOLID_FONT_FILE_LOCATION = "Font Awesome 6 Free-Solid-900.otf";

    private static Font _solidFont;

    public static Font getSolidFont()
    {
        // If an earlier load threw, the field is still null and this call tries again.
        if (_solidFont == null)
        {
            _solidFont = getFont(SOLID_FONT_FILE_LOCATION);
        }
        return _solidFont;
    }

    private static Font getFont(String fileLocation)
    {
        try (InputStream inputStream = FontAwesome.class.getResourceAsStream(fileLocation))
        {
            // Font.createFont yields a plain font of size 1, so callers derive a usable size, e.g.
            // getSolidFont().deriveFont(20f).
            return Font.createFont(Font.TRUETYPE_FONT, inputStream);
        }
        catch (FontFormatException | IOException exception)
        {
            LOGGER.error("Error while fetching solid awesome font", exception);
            throw new RuntimeException(exception);
        }
    }
}
