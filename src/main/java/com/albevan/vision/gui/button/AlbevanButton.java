/*
 * Builds Swing buttons that paint through an AlbevanButtonUI when created with text, and as bare,
 * unfilled icons otherwise. Text constructors install a fresh delegate and keep it in _buttonUI so
 * setColor can recolor it later, while icon constructors add a darkened pressed and selected icon.
 * copyVisualFrom copies another button's look property by property.
 */
package com.albevan.vision.gui.button;

import com.albevan.gui.swing.color.DarkenColorFilter;
import com.albevan.vision.gui.AlbevanVisionStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Button that installs AlbevanButtonUI whenever it has text. The icon-only constructor keeps the
 * default UI and fills no content area.
 */
public class AlbevanButton extends JButton {
    /**
     * Null for icon-only buttons; otherwise it is the same instance passed to setUI, so setColor
     * reaches the delegate that paints.
     */
    private AlbevanButtonUI _buttonUI;

    public AlbevanButton() {
        // Empty text still goes through the text constructor, so even a blank button gets an
        // AlbevanButtonUI.
        this("");
    }

    public AlbevanButton(String text) {
        super(text);
        setupButton();
    }

    /**
     * No AlbevanButtonUI is installed here, so _buttonUI stays null and setColor does nothing for
     * icon-only buttons.
     */
    public AlbevanButton(ImageIcon icon) {
        super(icon);
        setFocusPainted(false);
        setBorderPainted(false);
        setupIconFilters(icon);
        setMargin(new Insets(0, 0, 0, 0));
        setContentAreaFilled(false);
    }

    public AlbevanButton(String text, ImageIcon icon) {
        super(text, icon);

        setupButton();
        setupIconFilters(icon);
        setMargin(new Insets(3, 10, 3, 10));
        setIconTextGap(12);
    }

    public AlbevanButton(String text, String subText, ImageIcon icon) {
        // The HTML caption shows text in bold with subText in small italics on a second line; a
        // null part shows as the word null through string concatenation.
        this(formatTipText(text, subText), icon);
        Font boldFont = AlbevanVisionStyle.BUTTON_FONT;
        // Same face and size as BUTTON_FONT but plain, replacing the font the UI installed; the
        // HTML markup still bolds the first line.
        Font font = new Font(boldFont.getName(), Font.PLAIN, boldFont.getSize());
        setFont(font);
    }

    /**
     * Ignored when no AlbevanButtonUI was installed.
     */
    public void setColor(Color color) {
        if (_buttonUI != null) {
            _buttonUI.setColor(color);
        }
    }

    private void setupButton() {
        setFocusPainted(false);
        setBorderPainted(false);
        _buttonUI = new AlbevanButtonUI();
        setUI(_buttonUI);
    }

    private void setupIconFilters(ImageIcon icon) {
        if (icon != null) {
            DarkenColorFilter filter = new DarkenColorFilter();
            // The darkened copy serves as both the pressed and the selected icon; a null icon
            // leaves both unset.
            ImageIcon icon2 = filter.filter(icon);

            setPressedIcon(icon2);
            setSelectedIcon(icon2);
        }
    }

    public void setText(String text, String subText) {
        setText(formatText(text, subText));
    }

    private String formatText(String text, String subText) {
        return "<html><b><center>" + text + "<br/>" + subText + "</b></center></html>";
    }

    private static String formatTipText(String text, String subtext) {
        return "<html><b>" + text + "</b><br/>" + "<small><i>" + subtext + "</i></small></html>";
    }

    /**
     * Copies text, font, sizes, icons, border flags, colours and margin, but not the UI delegate,
     * so with an AlbevanButtonUI installed the copied background is replaced by that delegate's
     * state colour on its next paint.
     */
    public void copyVisualFrom(AlbevanButton albevanButton) {
        setText(albevanButton.getText());
        setFont(albevanButton.getFont());
        setIconTextGap(albevanButton.getIconTextGap());
        setMaximumSize(albevanButton.getMaximumSize());
        setMinimumSize(albevanButton.getMinimumSize());
        setPreferredSize(albevanButton.getPreferredSize());
        setSize(albevanButton.getSize());

        setIcon(albevanButton.getIcon());
        setPressedIcon(albevanButton.getPressedIcon());
        setDisabledIcon(albevanButton.getDisabledIcon());
        setSelectedIcon(albevanButton.getSelectedIcon());

        setBorder(albevanButton.getBorder());
        setBorderPainted(albevanButton.isBorderPainted());
        setContentAreaFilled(albevanButton.isContentAreaFilled());
        setFocusPainted(albevanButton.isFocusPainted());

        setForeground(albevanButton.getForeground());
        setBackground(albevanButton.getBackground());
        setOpaque(albevanButton.isOpaque());

        setMargin(albevanButton.getMargin());
    }
}
