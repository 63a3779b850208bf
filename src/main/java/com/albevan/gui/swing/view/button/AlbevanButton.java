/*
 * Builds JButtons whose colors, border and size follow an ActionLevel. Every constructor runs
 * setupButton, which starts the button at LEVEL_1 in the style's default color and records its
 * preferred size. setActionLevel and setEnabled then call level-specific setters. The normal,
 * pressed and disabled colors are shared fields read by those setters, so setColor only changes
 * what the next setEnabled or setActionLevel call paints. Icon constructors also install a
 * darkened copy of the icon for the pressed and selected states.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.color.ColorFilter;
import com.albevan.gui.swing.color.DarkenColorFilter;
import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * JButton with custom style properties.
 * Allows multiple buttons to have a consistent appearance.
 */
public class AlbevanButton extends JButton {

    /**
     * Pixel gap and margins used only by the text-plus-icon constructor.
     */
    private static final int ICON_TEXT_GAP = 12;
    private static final int ICON_TEXT_HORIZONTAL_MARGIN = 10;
    private static final int ICON_TEXT_VERTICAL_MARGIN = 3;

    private Color _normalColor;
    private Color _pressedColor;
    private Color _disabledColor;

    private ActionLevel _actionLevel;
    private DarkenColorFilter _darkenFilter;
    private Dimension _levelOneDimension;

    public AlbevanButton() {
        this("");
    }

    public AlbevanButton(String text) {
        super(text);
        setupButton();
    }

    /**
     * Icon-only buttons get zero margins and an unfilled content area, so the icon carries the
     * look and the darkened icon marks pressed or selected states.
     */
    public AlbevanButton(ImageIcon iconImage) {
        super(iconImage);
        setupButton();
        setupIconFilters(iconImage);
        setMargin(new Insets(0,0,0,0));
        setContentAreaFilled(false);

    }

    public AlbevanButton(String text, ImageIcon iconImage) {
        super(text, iconImage);
        setupButton();
        setupIconFilters(iconImage);
        setMargin(new Insets(ICON_TEXT_VERTICAL_MARGIN, ICON_TEXT_HORIZONTAL_MARGIN, ICON_TEXT_VERTICAL_MARGIN, ICON_TEXT_HORIZONTAL_MARGIN));
        setIconTextGap(ICON_TEXT_GAP);
    }

    /**
     * Constructor to create a button with some more detailed information in a secondary text field.
     * Primary text is always in bold, but you can use HTML tags to further format the secondary text.
     * @param primary Primary text.
     * @param secondary Secondary text.
     * @param icon Icon (optional: use null if no icon desired)
     */
    public AlbevanButton(String primary, String secondary, ImageIcon icon) {
        // A null icon is accepted because setupIconFilters returns early. The font is then reset
        // to plain at the style's size, so only the primary line is bold, through its HTML tag.
        this(formatText(primary, secondary), icon);
        Font defaultFont = AlbevanStyle.BUTTON_FONT;
        setFont(new Font(defaultFont.getName(), Font.PLAIN, defaultFont.getSize()));
    }

    public void setColor(Color baseColor) {
        _normalColor = baseColor;
        // Relies on _darkenFilter, which every constructor creates through setupButton. Nothing is
        // repainted here; the new colors appear on the next setEnabled or setActionLevel call.
        _pressedColor = _darkenFilter.filter(baseColor);
        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;
    }


    public void setActionLevel(ActionLevel actionLevel) {
        // Leaving LEVEL_1 clears the fixed size and re-measures it, so later levels keep the
        // level-one size. On the first call from setupButton the level is still null, so this is
        // skipped and updateProperties stores a null preferred size, letting Swing compute it.
        if (_actionLevel == ActionLevel.LEVEL_1) {
            setPreferredSize(null);
            _levelOneDimension = getPreferredSize();
        }
        _actionLevel = actionLevel;
        updateProperties();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Unlike updateProperties, this ignores pressed and selected state, and for level one it
        // leaves the foreground unchanged when disabling.
        if (_actionLevel == ActionLevel.LEVEL_1) {
            if (enabled) {
                setLevelOneEnabledProperties();
            } else {
                setLevelOneDisabledProperties();
            }
        } else if (_actionLevel == ActionLevel.LEVEL_2) {
            if (enabled) {
                setLevelTwoEnabledProperties();
            } else {
                setLevelTwoDisabledProperties();
            }
        }
    }

    /**
     * Applies style to the button.
     */
    private void setupButton() {
        _darkenFilter = new DarkenColorFilter();
        _normalColor = AlbevanStyle.ALBEVAN_BLUE;
        _pressedColor = _darkenFilter.filter(_normalColor);
        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;
        setActionLevel(ActionLevel.LEVEL_1);
        setFocusPainted(false);
        setBorderPainted(false);
        setBackground(_normalColor);
        setForeground(Color.WHITE);
        setFont(AlbevanStyle.BUTTON_FONT);
        _levelOneDimension = getPreferredSize();
    }

    private void setupIconFilters(ImageIcon iconImage) {
        if (iconImage == null) {
            return;
        }
        ColorFilter darkenFilter = new DarkenColorFilter();
        ImageIcon filteredPressedIcon = darkenFilter.filter(iconImage);
        setPressedIcon(filteredPressedIcon);
        setSelectedIcon(filteredPressedIcon);
    }

    /**
     * Example: formatText("Save", "Ctrl+S") gives
     * "<html><b>Save</b><br/><small><i>Ctrl+S</i></small></html>"; the inputs are inserted as they
     * are, so any tags in them take effect.
     */
    private static String formatText(String primary, String secondary) {
        // Using HTML: style primary text in bold, and secondary text smaller and in italics.
        primary = "<html><b>" + primary + "</b><br/>"; // <b> is bold, <br/> is line break
        secondary = "<small><i>" + secondary + "</i></small></html>";
        return primary + secondary;
    }

    private void updateProperties() {
        if (_actionLevel == ActionLevel.LEVEL_1) {
            updateLevelOneProperties();
        } else if (_actionLevel == ActionLevel.LEVEL_2) {
            updateLevelTwoProperties();
        }
        // Ensure that the preferred size remains the level 1 preferred size (we want all buttons to be the same size)
        setPreferredSize(_levelOneDimension);
    }

    private void updateLevelOneProperties() {
        // Selected or pressed is checked before enabled, so a selected but disabled button still
        // shows the pressed color.
        if (model.isSelected() || model.isPressed()) {
            setLevelOnePressedProperties();
        } else if (model.isEnabled()) {
            setLevelOneEnabledProperties();
        } else {
            setLevelOneDisabledProperties();
        }

        // Level one never paints a border; level two turns it on because it relies on a 2-pixel
        // line border in the button's color.
        setBorderPainted(false);
    }

    private void updateLevelTwoProperties() {
        if (model.isSelected() || model.isPressed()) {
            setLevelTwoPressedProperties();
        } else if (model.isEnabled()) {
            setLevelTwoEnabledProperties();
        } else {
            setLevelTwoDisabledProperties();
        }

        setBorderPainted(true);
    }

    private void setLevelOnePressedProperties() {
        setBackground(_pressedColor);
    }

    private void setLevelOneEnabledProperties() {
        setBackground(_normalColor);
        setForeground(Color.WHITE);
    }

    private void setLevelOneDisabledProperties() {
        setBackground(_disabledColor);
    }

    private void setLevelTwoPressedProperties() {
        setBorder(BorderFactory.createLineBorder(_normalColor, 2));
        // Keeps the colored outline but darkens the white fill with the shared darken filter.
        setBackground(_darkenFilter.filter(Color.WHITE));
    }

    private void setLevelTwoEnabledProperties() {
        setBorder(BorderFactory.createLineBorder(_normalColor, 2));
        setBackground(Color.WHITE);
        setForeground(_normalColor);
    }

    private void setLevelTwoDisabledProperties() {
        setBorder(BorderFactory.createLineBorder(_disabledColor, 2));
        setBackground(_disabledColor);
    }

}
