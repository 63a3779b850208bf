package com.albevan.vision.gui.button;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Image button which displays text on top of the image
 */
public class TitleOverlayButton extends AlbevanPanel implements ActionListener, MouseListener
{
    /**
     * Default bottom inset, in pixels, between the label and the bottom of the panel.
     */
    private final static int DEFAULT_LABEL_POSITION_Y_OFFSET = 6;
    private final static int DEFAULT_MINIMUM_FONT_SIZE = 9;
    private final static int DEFAULT_MAXIMUM_FONT_SIZE = 18;

    private final static int TEXT_SIDE_MARGIN = 2;

    /**
     * Real button used in the image to interact with user
     */
    private final RQProtectedButton _button;

    /**
     * Label used in the image to add title on top of the image
     */
    private final WrapLabel _textLabel;

    /**
     * Maximum size which can be reached by the font size to fit the text in the button
     */
    private int _maximumFontSize;

    /**
     * Minimum size which can be reached by the font size to fit the text in the button
     */
    private int _minimumFontSize;

    /**
     * Offset between the bottom of the label and the bottom of the button
     */
    private int _labelPositionOffset;

    /**
     * Boolean indicating whether the text expansion is enabled or not.
     */
    private boolean _textExpansionEnabled;

    /**
     * Event listeners to be called in the case of a click
     */
    private CopyOnWriteArrayList<ActionListener> _actionListeners;

    public TitleOverlayButton()
    {
        _button = new RQProtectedButton();
        _textLabel = new WrapLabel();
        _minimumFontSize = DEFAULT_MINIMUM_FONT_SIZE;
        _maximumFontSize = DEFAULT_MAXIMUM_FONT_SIZE;
        _labelPositionOffset = DEFAULT_LABEL_POSITION_Y_OFFSET;
        _textExpansionEnabled = true;

        // The label is set up and added before the button; layoutComponents depends on that order.
        setupTextLabel();
        layoutComponents();

        // Created before the inner button is hooked up, since actionPerformed dispatches over this
        // list.
        _actionListeners = new CopyOnWriteArrayList<ActionListener>();
        _button.addActionListener(this);
        _button.addMouseListener(this);
    }

    /**
     * Title image button to be created with no icon and some text
     *
     * @param text Text to be displayed in the button
     */
    public TitleOverlayButton(String text)
    {
        this();
        this.setText(text);
    }

    /**
     * Overlay image button to be created with just the icon path set
     *
     * @param iconPathSet Icon path set to display for the button
     */
    public TitleOverlayButton(ButtonIconPathSet iconPathSet)
    {
        this();
        this.formatButton(iconPathSet);
    }

    /**
     * Overlay image button to be created with icon and text
     *
     * @param iconPathSet Icon path set to display for the button
     * @param text Text to be displayed in the button
     */
    public TitleOverlayButton(ButtonIconPathSet iconPathSet, String text)
    {
        this();
        this.formatButton(iconPathSet);
        this.setText(text);
    }

    /**
     * Grants access to the underlying button
     *
     * @return Underlying button
     */
    public RQProtectedButton getButton()
    {
        return _button;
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
     * Formats the specified button with the wanted ButtonIconPathSet
     *
     * @param iconPathSet Button set to be formatted with
     */
    public void formatButton(ButtonIconPathSet iconPathSet)
    {
        ResourceManager.formatButton(_button, iconPathSet);
        // Sizes the panel to the icon, so the button must have an icon after formatting because
        // getIcon() is dereferenced. An 80x60 icon gives an 80x60 panel and a 78x60 label.
        this.setPreferredSize(new Dimension(_button.getIcon().getIconWidth(), _button.getIcon().getIconHeight()));
        this.setMaximumSize(new Dimension(_button.getIcon().getIconWidth(), _button.getIcon().getIconHeight()));
        // Refits the current text to the new size.
        this.setText(_textLabel.getText());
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
            // Fitted between the minimum and maximum sizes. With expansion off, the current font
            // is kept.
            Font font = FontUtils.formatFont(_textLabel, _minimumFontSize, _maximumFontSize, text);
            _textLabel.setFont(font);
        }
        _textLabel.setText(text);
    }

    /**
     * Sets the maximum font size to be given to this button
     *
     * @param fontSize Maximum font size to be given to this button
     */
    public void setMaximumFontSize(int fontSize)
    {
        _maximumFontSize = fontSize;
        this.setText(_textLabel.getText());
    }

    /**
     * Sets the minimum font size to be given to this button
     *
     * @param fontSize Minimum font size to be given to this button
     */
    public void setMinimumFontSize(int fontSize)
    {
        _minimumFontSize = fontSize;
        this.setText(_textLabel.getText());
    }

    /**
     * Enables or disables the text expansion inside the button
     *
     * @param isEnabled True if the enabled must expand and shrink according to button size, else false
     */
    public void setTextExpansionEnabled(boolean isEnabled)
    {
        // Stored only; takes effect on the next setText.
        _textExpansionEnabled = isEnabled;
    }

    /**
     * Sets the offset to be added to the label position
     *
     * @param offset Pixel offset to be added to the label position
     */
    public void setLabelPositionYOffset(int offset)
    {
        _labelPositionOffset = offset;
        // Rebuilds the whole layout so the new bottom inset applies. add() moves the existing
        // children rather than duplicating them.
        this.layoutComponents();
        this.revalidate();
        this.repaint();
    }

    public void setLabelFont(Font font)
    {
        _textLabel.setFont(font);
    }

    public void setText(String text, int width)
    {
        _textLabel.setText(text, width);
    }

    /**
     * Sets the name of the internal button
     *
     * @param name The wanted name
     */
    @Override
    public void setName(String name)
    {
        // The name goes to the inner button only.
        _button.setName(name);
    }

    @Override
    public void setPreferredSize(Dimension preferredSize)
    {
        super.setPreferredSize(preferredSize);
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
        // The inner button is disabled too so it stops firing actions.
        _button.setEnabled(enabled);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only actions from the inner button are forwarded, re-sourced to this panel.
        if (e.getSource().equals(_button))
        {
            e.setSource(this);
            sendActionPerformed(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (this.isEnabled())
        {
            // Forwards the inner button's mouse events to listeners registered on this panel. The
            // source stays the inner button, so coordinates are in its space. This panel is
            // registered only on the inner button, so the loop does not re-enter itself.
            for (MouseListener mouseListener : this.getMouseListeners())
            {
                mouseListener.mouseClicked(e);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (this.isEnabled())
        {
            for (MouseListener mouseListener : this.getMouseListeners())
            {
                mouseListener.mousePressed(e);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (this.isEnabled())
        {
            for (MouseListener mouseListener : this.getMouseListeners())
            {
                mouseListener.mouseReleased(e);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        if (this.isEnabled())
        {
            for (MouseListener mouseListener : this.getMouseListeners())
            {
                mouseListener.mouseEntered(e);
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        if (this.isEnabled())
        {
            for (MouseListener mouseListener : this.getMouseListeners())
            {
                mouseListener.mouseExited(e);
            }
        }
    }

    private Dimension getPaddedDimension(Dimension preferredSize)
    {
        // Width shrinks by TEXT_SIDE_MARGIN and never goes negative: 100x40 becomes 98x40. Height
        // is unchanged.
        int width = Math.max(preferredSize.width - TEXT_SIDE_MARGIN, 0);
        return new Dimension(width, preferredSize.height);
    }

    private void setupTextLabel()
    {
        _textLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, DEFAULT_MAXIMUM_FONT_SIZE));
        _textLabel.setForeground(Color.white);
        _textLabel.setOpaque(false);
        _textLabel.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Sets the button's layout
     */
    private void layoutComponents()
    {
        // A fresh GridBagLayout on each call drops constraints from an earlier pass.
        setLayout(new GridBagLayout());
        // Label first: both end up in cell (0,0), and Swing paints lower-index children last, so
        // the label lies on top of the image.
        layoutTextLabel();
        layoutButton();
        setOpaque(false);
    }

    private void layoutButton()
    {
        // No margin or border, so the button is exactly the icon size that formatButton gives the
        // panel.
        this.getButton().setMargin(new Insets(0, 0, 0, 0));
        this.getButton().setOpaque(false);
        this.getButton().setBorder(new EmptyBorder(0, 0, 0, 0));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        this.add(this.getButton(), gbc);
    }

    private void layoutTextLabel()
    {
        // Default gridx and gridy are RELATIVE, which puts this first component in cell (0,0), the
        // same cell as the button.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 1;
        // The bottom inset lifts the label off the bottom edge; with the default it sits 6 px
        // above it.
        gbc.insets = new Insets(0, 0, _labelPositionOffset, 0);
        gbc.anchor = GridBagConstraints.SOUTH;
        this.add(_textLabel, gbc);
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
