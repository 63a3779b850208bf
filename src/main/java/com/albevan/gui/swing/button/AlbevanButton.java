/*
 * Builds a JButton whose look depends on an ActionLevel: level 1 fills the background with a color
 * and hides the border, while level 2 draws a 2-pixel line border around a white fill. Every
 * constructor runs setupButton, which creates the darken filter, sets the default colors and level
 * 1, and records the level-1 preferred size. setActionLevel and setEnabled repaint from the
 * current level and button state. updateProperties pins the preferred size to the recorded level-1
 * size, so switching levels keeps the button's size. The icon constructors also install a darkened
 * icon for the pressed and selected states.
 */
package com.albevan.gui.swing.button;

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
 *
 * Lev. 1
 * 
 * Disabled -- Background : gray
 * Normal -- Background : blue
 * Pressed -- Background : dark blue
 *
 *
 *
 * Lev. 2
 *
 * Disabled -- Border : gray
 * Normal -- Border : Blue
 * Pressed -- Background : Light gray
 *
 */

public class AlbevanButton extends JButton {

    private static final int ICON_TEXT_GAP = 12;
    private static final int ICON_TEXT_HORIZONTAL_MARGIN = 10;
    private static final int ICON_TEXT_VERTICAL_MARGIN = 3;
    private Color _normalColor;
    private Color _pressedColor;
    private Color _disabledColor;
    private ActionLevel _actionLevel;
    /**
     * Created in setupButton, which every constructor reaches, and used for setColor's pressed
     * color and for the level-2 pressed background.
     */
    private DarkenColorFilter _darkenFilter;
    /**
     * Captured at the end of setupButton and measured again by setActionLevel while the button is
     * at level 1. updateProperties then pins the preferred size to it on every later level change.
     */
    private Dimension _levelOneDimension;

    public AlbevanButton() {
        this("");
    }

    public AlbevanButton(String text) {
        super(text);
        setupButton();
    }

    /**
     * Icon-only button: zero margins and an unfilled content area leave just the icon drawn, and
     * setupIconFilters supplies the darker icon shown while pressed.
     */
    public AlbevanButton(ImageIcon imageIcon) {
        super(imageIcon);
        setupButton();
        setupIconFilters(imageIcon);
        setMargin(new Insets(0, 0, 0, 0));
        setContentAreaFilled(false);
    }

    public AlbevanButton(String text, ImageIcon imageIcon) {
        super(text, imageIcon);
        setupButton();
        setupIconFilters(imageIcon);
        // Leaves 3 pixels above and below the content and 10 pixels on each side, with 12 pixels
        // between the icon and the text.
        setMargin(new Insets(ICON_TEXT_VERTICAL_MARGIN, ICON_TEXT_HORIZONTAL_MARGIN, ICON_TEXT_VERTICAL_MARGIN,
                             ICON_TEXT_HORIZONTAL_MARGIN));
        setIconTextGap(ICON_TEXT_GAP);
    }

    public AlbevanButton(String text, String tip, ImageIcon imageIcon) {
        // Puts the text in bold over the tip in small italics, then replaces setupButton's font
        // with a plain font of the same name and size, so the bold comes only from the HTML.
        this(formatText(text, tip), imageIcon);
        Font buttonFont = AlbevanStyle.BUTTON_FONT;
        setFont(new Font(buttonFont.getName(), Font.PLAIN, buttonFont.getSize()));
    }

    /**
     * Only stores the colors; since nothing here calls setBackground, the new colors appear on the
     * next setEnabled or setActionLevel call. The pressed color is the given color passed through
     * the darken filter, and the disabled color is reset to the style's disabled color.
     */
    public void setColor(Color color) {
        _normalColor = color;
        _pressedColor = _darkenFilter.filter(color);
        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;
    }

    /**
     * Example: going from level 1 to level 2, the current level is still 1, so the size is cleared
     * and measured again (say 120 by 30). Level 2 then adds its border, and updateProperties pins
     * the size back to 120 by 30. Going from level 2 back to level 1 skips the new measurement and
     * keeps the last level-1 size.
     */
    public void setActionLevel(ActionLevel actionLevel) {
        if (_actionLevel == ActionLevel.LEVEL_1_ACTION_MUST_BE_TAKEN) {
            // Clearing the pinned size first makes getPreferredSize compute from the current text,
            // icon and font instead of returning the old pinned value.
            setPreferredSize(null);
            _levelOneDimension = getPreferredSize();
        }
        _actionLevel = actionLevel;
        updateProperties();
    }

    public void setImageIcon(ImageIcon icon) {
        super.setIcon(icon);
        setupIconFilters(icon);
        setMargin(new Insets(0, 0, 0, 0));
        setContentAreaFilled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // While _actionLevel is still null, neither branch applies and only the enabled state
        // changes. Unlike updateProperties, this ignores the pressed and selected state.
        if (_actionLevel == ActionLevel.LEVEL_1_ACTION_MUST_BE_TAKEN) {
            if (enabled) {
                setLevelOneEnabledProperties();
            } else {
                setLevelOneDisabledProperties();
            }
        }  else if (_actionLevel == ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN) {
            if (enabled) {
                setLevelTwoEnabledProperties();
            } else {
                setLevelTwoDisabledProperties();
            }
        }
    }

    private void setupButton() {
        _darkenFilter = new DarkenColorFilter();

        _normalColor = AlbevanStyle.ALBEVAN_BLUE;
        _pressedColor = _darkenFilter.filter(_normalColor);
        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;

        // On this first call the level is still null, so nothing is measured, and updateProperties
        // pins the preferred size to null, which leaves Swing to compute it until the size is
        // captured below.
        setActionLevel(ActionLevel.LEVEL_1_ACTION_MUST_BE_TAKEN);
        setFocusPainted(false);
        setBorderPainted(false);
        setBackground(_normalColor);
        setForeground(Color.WHITE);
        setFont(AlbevanStyle.BUTTON_FONT);
        // Captured after the font is set and measured again on level changes made at level 1.
        // Level 2 reuses it, so level 2's 2-pixel border does not change the button's size.
        _levelOneDimension = getPreferredSize();
    }

    private void setupIconFilters(ImageIcon imageIcon) {
        if (imageIcon == null) {
            return;
        }

        ColorFilter darkenFilter = new DarkenColorFilter();
        ImageIcon darkerIcon = (darkenFilter).filter(imageIcon);
        // Pressed and selected share one darkened copy of the icon.
        setPressedIcon(darkerIcon);
        setSelectedIcon(darkerIcon);
    }

    /**
     * Example: text "Save" and tip "Store changes" give "<html><b>Save</b><br/><small><i>Store
     * changes</i></small></html>", a bold line over a smaller italic line.
     */
    private static String formatText(String text, String tip) {
        return "<html><b>" + text + "</b><br/><small><i>" + tip + "</i></small></html>";
    }

    private void updateProperties() {
        if (_actionLevel == ActionLevel.LEVEL_1_ACTION_MUST_BE_TAKEN) {
            updateLevelOneProperties();
        }  else if (_actionLevel == ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN) {
            updateLevelTwoProperties();
        }

        setPreferredSize(_levelOneDimension);
    }

    private void updateLevelOneProperties() {
        // A selected button is drawn as pressed even when disabled, because this check comes
        // before the enabled check.
        if (model.isSelected() || model.isPressed()) {
            setLevelOnePressedProperties();
        } else if (model.isEnabled()) {
            setLevelOneEnabledProperties();
        } else {
            setLevelOneDisabledProperties();
        }

        setBorderPainted(false);
    }

    private void updateLevelTwoProperties() {
        // Uses the same order of checks as level 1; the border is then painted, so the line border
        // set by each branch shows.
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
        // The border keeps the normal color while the white fill is darkened, so the pressed look
        // differs from the enabled look only in its background.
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
