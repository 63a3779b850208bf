package com.albevan.vision.gui.button;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.view.SmoothCornersPanelUI;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.SmoothCornersPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingConstants;

/**
 * Rounded panel that acts as a button. It listens to its own mouse events, recolors itself on
 * press and release, and forwards clicks to its action listeners only while enabled.
 */
public class TextButton extends SmoothCornersPanel implements MouseListener
{
    private final static String ACTION_EVENT_NAME = "button clicked";

    private final static int DEFAULT_LABEL_POSITION_Y_OFFSET = 6;
    private final static int DEFAULT_MINIMUM_FONT_SIZE = 9;
    private final static int DEFAULT_MAXIMUM_FONT_SIZE = 18;

    private final static int TEXT_SIDE_MARGIN = 2;

    /**
     * Wrapping label where the text gets displayed as required by this button
     */
    private final WrapLabel _textLabel;

    /**
     * Standard color used when the button is displayed in normal mode
     */
    private Color _standardColor = AlbevanStyle.ALBEVAN_BLUE;

    /**
     * Color used when the button is pressed
     */
    private Color _pressedColor = AlbevanStyle.ALBEVAN_LIGHT_BLUE;

    /**
     * Color used when the button is disabled
     */
    private Color _disabledColor = AlbevanStyle.ALBEVAN_GRAY;

    /**
     * Maximum size which can be reached by the font size to fit the text in the button
     */
    private int _maximumFontSize;

    /**
     * Minimum size which can be reached by the font size to fit the text in the button
     */
    private int _minimumFontSize;

    /**
     * Boolean indicating whether the text expansion is enabled or not.
     */
    private boolean _textExpansionEnabled;

    private SmoothCornersPanelUI _ui;

    /**
     * Event listeners to be called in the case of a click
     */
    private CopyOnWriteArrayList<ActionListener> _actionListeners;

    public TextButton()
    {
        _textLabel = new WrapLabel();
        _minimumFontSize = DEFAULT_MINIMUM_FONT_SIZE;
        _maximumFontSize = DEFAULT_MAXIMUM_FONT_SIZE;
        _textExpansionEnabled = true;

        // Copy-on-write lets a listener add or remove listeners while being notified; each
        // dispatch iterates over a snapshot.
        _actionListeners = new CopyOnWriteArrayList<ActionListener>();
        // The label gets its font and colors before layoutComponents adds it to the panel.
        setupTextLabel();
        layoutComponents();

        // Registered on itself; mouseReleased hands each click to sendActionPerformed.
        this.addMouseListener(this);
    }

    public void setTextLabelForeground(Color color)
    {
        _textLabel.setForeground(color);
    }

    /**
     * Adds an action listener to the list of listeners
     *
     * @param e Action listener to be added
     */
    public void addActionListener(ActionListener e)
    {
        _actionListeners.add(e);
    }

    /**
     * Removes a specific action listener to the list of listeners
     *
     * @param e Action listener to be removed
     */
    public void removeActionListener(ActionListener e)
    {
        _actionListeners.remove(e);
    }

    /**
     * Clears the list of action listeners
     */
    public void clearActionListeners()
    {
        _actionListeners.clear();
    }

    /**
     * Formats the button to be at the specified size
     *
     * @param dimension Dimension wanted for the text button
     */
    public void formatSize(Dimension dimension)
    {
        setPreferredSize(dimension);
        setMaximumSize(dimension);
        // Re-applying the current text refits the font and recomputes the wrap width for the new
        // preferred width.
        setText(_textLabel.getText());
    }

    /**
     * Sets the text which is displayed in the button
     *
     * @param text Text to be displayed in the button
     */
    public void setText(String text)
    {
        if (_textExpansionEnabled)
        {
            // The font is fitted between the minimum and maximum sizes. With expansion off, the
            // current font stays.
            Font font = FontUtils.formatFontAccordingToWords(_textLabel, _minimumFontSize, _maximumFontSize, text);
            _textLabel.setFont(font);
        }
        // The wrap width is half the preferred width, e.g. a 120 px wide button passes 60.
        _textLabel.setText(text, this.getPreferredSize().width / 2);
    }

    /**
     * Sets the standard color used when the button is displayed normally
     *
     * @param color Color to be given to the standard button look
     */
    public void setStandardColor(Color color)
    {
        _standardColor = color;
        this.setBackground(_standardColor);
    }

    /**
     * Sets the color used to display the button once it's pressed
     *
     * @param color Color to be given to the button to mimic the pressed look
     */
    public void setPressedColor(Color color)
    {
        // Stored only; it shows on the next press.
        _pressedColor = color;
    }

    /**
     * Sets the color used when the button is disabled
     *
     * @param color Color to be used when the button is disabled
     */
    public void setDisabledColor(Color color)
    {
        // Stored only; it shows on the next setEnabled(false).
        _disabledColor = color;
    }

    /**
     * Sets the maximum font size to be given to this button
     *
     * @param fontSize Maximum font size to be given to this button
     */
    public void setMaximumFontSize(int fontSize)
    {
        _maximumFontSize = fontSize;
        // Refits the current text against the new upper bound.
        setText(_textLabel.getText());
    }

    /**
     * Sets the minimum font size to be given to this button
     *
     * @param fontSize Minimum font size to be given to this button
     */
    public void setMinimumFontSize(int fontSize)
    {
        _minimumFontSize = fontSize;
        // Refits the current text against the new lower bound.
        setText(_textLabel.getText());
    }

    /**
     * Enables or disables the text expansion inside the button
     *
     * @param isEnabled True if the enabled must expand and shrink according to button size, else false
     */
    public void setTextExpansionEnabled(boolean isEnabled)
    {
        // Stored only; the current font is kept until the next setText.
        _textExpansionEnabled = isEnabled;
    }

    public void setLabelFont(Font font)
    {
        _textLabel.setFont(font);
    }

    /**
     * Uses the caller's width and skips font fitting.
     */
    public void setText(String text, int width)
    {
        _textLabel.setText(text, width);
    }

    @Override
    public void setPreferredSize(Dimension preferredSize)
    {
        super.setPreferredSize(preferredSize);
        // The label is kept TEXT_SIDE_MARGIN narrower than the panel so the text does not touch
        // the edges.
        _textLabel.setPreferredSize(getPaddedDimension(preferredSize));
    }

    @Override
    public void setMaximumSize(Dimension maximumSize)
    {
        super.setMaximumSize(maximumSize);
        _textLabel.setMaximumSize(getPaddedDimension(maximumSize));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (!enabled)
        {
            setBackground(_disabledColor);
        }
        else
        {
            this.setBackground(_standardColor);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The release already dispatched this click.
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // A disabled button keeps its disabled color while pressed.
        if (this.isEnabled())
        {
            this.setBackground(_pressedColor);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (this.isEnabled())
        {
            this.setBackground(_standardColor);
            sendActionPerformed(new ActionEvent(this, 0, ACTION_EVENT_NAME));
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {

    }

    @Override
    public void mouseExited(MouseEvent e)
    {

    }

    @Override
    public void setBackground(Color bg)
    {

        // setupUI sets _ui during construction. Reusing it keeps the rounded corners, whereas the
        // fallback UI created below has none set and is not kept.
        if (_ui != null)
        {
            _ui.setBackgroundColor(bg);
            // Reinstalling the UI makes Swing revalidate and repaint with the new color.
            setUI(_ui);
        }
        else
        {
            SmoothCornersPanelUI ui = new SmoothCornersPanelUI(bg);
            setUI(ui);
        }
    }

    private Dimension getPaddedDimension(Dimension preferredSize)
    {
        // Width shrinks by TEXT_SIDE_MARGIN and never goes negative: 100x40 becomes 98x40, 1x40
        // becomes 0x40. Height is unchanged.
        int width = Math.max(preferredSize.width - TEXT_SIDE_MARGIN, 0);
        return new Dimension(width, preferredSize.height);
    }

    private void setupTextLabel()
    {
        _textLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, DEFAULT_MAXIMUM_FONT_SIZE));
        _textLabel.setForeground(Color.white);
        // Transparent so the rounded background painted by the panel UI shows behind the text.
        _textLabel.setOpaque(false);
        _textLabel.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Sets the button's layout
     */
    private void layoutComponents()
    {
        setLayout(new GridBagLayout());
        layoutTextLabel();
        setupUI();
        // Non-opaque so Swing paints the parent behind the panel, which stays visible outside the
        // rounded corners.
        setOpaque(false);
    }

    private void setupUI()
    {
        // Kept in a field so setBackground recolors this instance and keeps the rounded corners
        // set here.
        _ui = new SmoothCornersPanelUI();
        _ui.setBackgroundColor(_standardColor);
        _ui.setAllCornersRounded();
        setUI(_ui);
    }

    private void layoutTextLabel()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        // Full weights give the single cell all extra space, and the CENTER anchor keeps the label
        // centered in it.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        add(_textLabel, gbc);
    }

    /**
     * Sends an action performed event to all action listeners
     *
     * @param actionEvent Action event to be sent to all listeners
     */
    private void sendActionPerformed(ActionEvent actionEvent)
    {
        // Only enabled buttons notify listeners.
        if (this.isEnabled())
        {
            for (ActionListener actionListener : _actionListeners)
            {
                actionListener.actionPerformed(actionEvent);
            }
        }
    }
}
