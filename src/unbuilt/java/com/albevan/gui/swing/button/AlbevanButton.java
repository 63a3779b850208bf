package com.albevan.gui.swing.button;

import com.albevan.gui.swing.color.ColorFilter;
import com.albevan.gui.swing.color.DarkenColorFilter;
import com.albevan.gui.swing.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A styled button already containing a default color. The color is represented
 * using the ALBEVAN_BLUE color.
 *
 * By default, this button implements a highly contrasted interface but can be changed.
 * See the {@link ActionLevel} enum to know the different levels
 * of contrast available.
 *
 * @see ActionLevel
 */
public class AlbevanButton extends JButton {
    private static final int ICON_TEXT_GAP = 12;
    private static final int ICON_TEXT_HORIZONTAL_MARGIN = 10;
    private static final int ICON_TEXT_VERTICAL_MARGIN = 3;

    private Color _normalColor;
    private Color _pressedColor;
    private Color _disabledColor;
    private ActionLevel _actionLevel;
    private DarkenColorFilter _darkenFilter;
    /**
     * Captured at the end of setupButton, before the constructors set margins or the icon-text
     * gap, and measured again by setActionLevel while the button is at level 1. updateProperties
     * reapplies it on every level change.
     */
    private Dimension _levelOneDimension;

    public AlbevanButton() {
        this("");
    }

    public AlbevanButton(String text) {
        super(text);
        setupButton();
    }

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
        setMargin(new Insets(ICON_TEXT_VERTICAL_MARGIN, ICON_TEXT_HORIZONTAL_MARGIN, ICON_TEXT_VERTICAL_MARGIN, ICON_TEXT_HORIZONTAL_MARGIN));
        setIconTextGap(ICON_TEXT_GAP);
    }

    /**
     * Create a button with an icon and a two-line text, using a plain font.
     *
     * @param text
     *         The main content of this button. It will be written in bold
     * @param tip
     *         The tip of this button. It will be written in italic
     * @param imageIcon
     *         The icon of this button
     */
    public AlbevanButton(String text, String tip, ImageIcon imageIcon) {
        // The HTML text puts the tip on a second line. The font is made plain so that only the b
        // and i tags add weight and slant.
        this(formatText(text, tip), imageIcon);
        Font buttonFont = AlbevanStyle.BUTTON_FONT;
        this.setFont(new Font(buttonFont.getName(), Font.PLAIN, buttonFont.getSize()));
    }

    /**
     * New colors are only stored here. They appear on the next setActionLevel or setEnabled call.
     */
    public void setColor(Color color) {
        _normalColor = color;
        // Do not update the current properties
        _pressedColor = _darkenFilter.filter(color);

        // When the color of a button must be changed, the disabled properties
        // is always the same so there's no need to compute it over and over
        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;
    }

    /**
     * Update properties according to the state of the button and to the action level.
     * @param actionLevel
     *  The action level
     */
    public void setActionLevel(ActionLevel actionLevel) {
        if (_actionLevel == ActionLevel.LEVEL_1) {
            setPreferredSize(null);
            _levelOneDimension = getPreferredSize();
        }
        _actionLevel = actionLevel;
        updateProperties();
    }

    /**
     * Gives the same icon handling as the icon-only constructor: darkened pressed and selected
     * icons, no margin, and no filled content area.
     */
    public void setImageIcon(ImageIcon icon) {

        super.setIcon(icon);

        setupIconFilters(icon);

        setMargin(new Insets(0, 0, 0, 0));

        setContentAreaFilled(false);
    }

    @Override
    public void setEnabled(boolean b) {
        // Only enabled or disabled styling is reapplied here, not the pressed state. A null
        // _actionLevel matches neither branch.
        super.setEnabled(b);

        if (_actionLevel == ActionLevel.LEVEL_1) {
            if (b) {
                setLevelOneEnabledProperties();
            } else {
                setLevelOneDisabledProperties();
            }
        } else if (_actionLevel == ActionLevel.LEVEL_2) {
            if (b) {
                setLevelTwoEnabledProperties();
            } else {
                setLevelTwoDisabledProperties();
            }
        }
    }

    /**
     * Set up style and default properties
     */
    private void setupButton() {
        // Prepare filters
        _darkenFilter = new DarkenColorFilter();

        // These are the blue defaults; setColor replaces all three colors.
        _normalColor = AlbevanStyle.ALBEVAN_BLUE;
        _pressedColor = _darkenFilter.filter(_normalColor);
        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;

        // Default ActionLevel is LEVEL_1
        setActionLevel(ActionLevel.LEVEL_1);

        // Border properties
        setFocusPainted(false);
        setBorderPainted(false);

        // Background properties
        setBackground(_normalColor);

        // Foreground
        setForeground(Color.WHITE);

        // Font style
        setFont(AlbevanStyle.BUTTON_FONT);


        //set the preferred size for a level one button
        _levelOneDimension = getPreferredSize();

    }

    /**
     * A null icon is accepted, and the button keeps its existing pressed and selected icons.
     */
    private void setupIconFilters(ImageIcon imageIcon) {
        if (imageIcon == null) {
            return;
        }

        // Set the darkened image for the pressed and selected states
        ColorFilter darkenFilter = new DarkenColorFilter();
        // One darkened copy serves both the pressed and selected states.
        ImageIcon darkerIcon = darkenFilter.filter(imageIcon);
        setPressedIcon(darkerIcon);
        setSelectedIcon(darkerIcon);
    }

    private static String formatText(String text, String tip) {
        // Text and tip are inserted as they are, so any markup in them is rendered as HTML.
        return "<html><b>" + text + "</b><br/><small><i>" + tip + "</i></small></html>";
    }

    /**
     * The first call comes from setupButton, before _levelOneDimension is set, so the preferred
     * size is reset to null and computed by the layout.
     */
    private void updateProperties() {
        if (_actionLevel == ActionLevel.LEVEL_1) {
            updateLevelOneProperties();
        } else if (_actionLevel == ActionLevel.LEVEL_2) {
            updateLevelTwoProperties();
        }

        //override on preferred size
        setPreferredSize(_levelOneDimension);
    }

    private void updateLevelOneProperties() {
        // A selected or pressed state takes precedence over enabled, so a selected button stays
        // darkened.
        if (model.isSelected() || model.isPressed()) {
            setLevelOnePressedProperties();
        } else {
            if (model.isEnabled()) {
                setLevelOneEnabledProperties();
            } else {
                setLevelOneDisabledProperties();
            }
        }
        // LEVEL_1 shows its state through the background alone.
        setBorderPainted(false);
    }

    private void updateLevelTwoProperties() {
        if (model.isSelected() || model.isPressed()) {
            setLevelTwoPressedProperties();
        } else {
            if (model.isEnabled()) {
                setLevelTwoEnabledProperties();
            } else {
                setLevelTwoDisabledProperties();
            }
        }
        // Shows the 2 px line border set by the LEVEL_2 property methods.
        setBorderPainted(true);
    }

    private void setLevelOnePressedProperties() {
        setBackground(_pressedColor);
    }

    private void setLevelOneEnabledProperties() {
        setBackground(_normalColor);
        setForeground(Color.WHITE);
    }

    /**
     * The foreground is left as it was.
     */
    private void setLevelOneDisabledProperties() {
        setBackground(_disabledColor);
    }

    private void setLevelTwoPressedProperties() {
        setBorder(BorderFactory.createLineBorder(_normalColor, 2));
        // Pressed LEVEL_2 uses darkened white instead of the colored fill.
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
