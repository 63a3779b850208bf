/*
 * Variant of AlbevanButton whose text constructors replace the inherited delegate with a
 * RoundedButtonUI and keep it in their own _buttonUI for setColor. Icons get a brightened pressed
 * and selected copy, overwriting the darkened one the superclass set. The three-argument
 * constructor builds a two-line HTML caption and switches to a plain font.
 */
package com.albevan.vision.gui.button;

import com.albevan.gui.swing.color.BrightenColorFilter;
import com.albevan.gui.swing.color.ColorFilter;
import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class RoundedButton extends AlbevanButton {

    private static final int ICON_TEXT_GAP = 12;
    private static final int ICON_TEXT_HORIZONTAL_MARGIN = 10;
    private static final int ICON_TEXT_VERTICAL_MARGIN = 3;

    /**
     * Shadows the superclass field; it stays null for the icon-only constructor, so setColor then
     * does nothing.
     */
    private RoundedButtonUI _buttonUI;

    public RoundedButton() {
        this("");
    }

    public RoundedButton(String text) {
        // super(text) installs a AlbevanButtonUI first, and setupButton then replaces it with a
        // RoundedButtonUI.
        super(text);

        setupButton();
    }

    public RoundedButton(final ImageIcon icon) {
        super(icon);
        setFocusPainted(false);
        setBorderPainted(false);

        // Runs after the superclass filters, so the brightened icon is the one kept.
        setupIconFilters(icon);

        setMargin(new Insets(0, 0, 0, 0));
        setContentAreaFilled(false);
    }

    public RoundedButton(String text, ImageIcon icon) {
        super(text, icon);

        setupButton();
        setupIconFilters(icon);

        setMargin(new Insets(ICON_TEXT_VERTICAL_MARGIN, ICON_TEXT_HORIZONTAL_MARGIN, ICON_TEXT_VERTICAL_MARGIN, ICON_TEXT_HORIZONTAL_MARGIN));
        setIconTextGap(ICON_TEXT_GAP);
    }

    public RoundedButton(String text, String subText, ImageIcon icon) {
        this(formatText(text, subText), icon);
        // Unlike AlbevanButton, this takes the font from AlbevanStyle, turned plain at the same
        // size.
        Font boldFont = AlbevanStyle.BUTTON_FONT;

        Font font = new Font(boldFont.getName(), Font.PLAIN, boldFont.getSize());
        setFont(font);
    }

    /**
     * Only the RoundedButtonUI is recolored. The superclass's replaced AlbevanButtonUI is not
     * updated.
     */
    @Override
    public void setColor(Color color) {
        if (_buttonUI != null) {
            _buttonUI.setColor(color);
        }
    }

    private void setupButton() {
        setFocusPainted(false);
        setBorderPainted(false);
        // Calling setUI again installs the rounded delegate's defaults, including its transparent
        // look and empty border.
        _buttonUI = new RoundedButtonUI();
        setUI(_buttonUI);
    }

    private void setupIconFilters(ImageIcon icon) {
        if (icon != null) {
            ColorFilter filter = new BrightenColorFilter();
            ImageIcon icon2 = filter.filter(icon);
            setPressedIcon(icon2);
            setSelectedIcon(icon2);
        }
    }


    private static String formatText(String text, String subText) {
        // First line bold, second line small italics; a null part prints as null.
        String res = "<html><b>" + text + "</b>";
        String res2 = "<small><i>" + subText + "</i></small></html>";

        return res + "<br/>" + res2;
    }
}
