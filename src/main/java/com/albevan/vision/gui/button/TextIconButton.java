package com.albevan.vision.gui.button;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.SmoothCornersPanelUI;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.SmoothCornersPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ButtonModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Button that display an icon on the left and some text on the right of the icon   : [V] Copy
 */
public class TextIconButton extends SmoothCornersPanel implements MouseListener, ActionListener
{
    /**
     * Right inset, in pixels, between the text label and the panel's right edge.
     */
    private final static int LABEL_POSITION_OFFSET = 10;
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

    private CopyOnWriteArrayList<ActionListener> _actionListeners;
    private CopyOnWriteArrayList<MouseListener> _mouseListeners;
    /**
     * The inner button draws the icon and owns the ButtonModel that syncButtonBehavior reads to
     * pick the panel color.
     */
    private RQProtectedButton _button = new RQProtectedButton();
    private WrapLabel _textLabel = new WrapLabel();
    private SmoothCornersPanelUI _ui;

    /**
     * Constructor of the TextIconButton
     */
    public TextIconButton()
    {
        // layoutComponents already calls syncButtonBehavior. That path reads only the model and
        // colors, not the listener lists, which are created last.
        setupTextLabel();
        layoutComponents();
        // Empty text so the inner button shows only its icon; the label carries the text.
        _button.setText("");
        _button.addActionListener(this);
        // Events from the inner button also reach this panel's handlers, which recolor the panel
        // and forward them.
        _button.addMouseListener(this);

        // Goes to the superclass because the override below only adds to _mouseListeners, which is
        // still null here and is never read by AWT.
        super.addMouseListener(this);

        _actionListeners = new CopyOnWriteArrayList<ActionListener>();
        // Until this line addMouseListener would throw, since it adds to this list.
        _mouseListeners = new CopyOnWriteArrayList<MouseListener>();
    }

    /**
     * Constructor of the TextIconButton
     *
     * @param text Text to be displayed in the button
     */
    public TextIconButton(String text)
    {
        this();
        _textLabel.setText(text);
    }

    /**
     * Sets the color used to display the button once it's pressed
     *
     * @param color Color to be given to the button to mimic the pressed look
     */
    public void setPressedColor(Color color)
    {
        _pressedColor = color;
    }

    /**
     * Sets the color used when the button is disabled
     *
     * @param color Color used when the button is disabled
     */
    public void setDisabledColor(Color color)
    {
        _disabledColor = color;
        // Re-syncs so the new color shows at once if already disabled. setPressedColor does not
        // re-sync, so a new pressed color shows on the next sync.
        syncButtonBehavior();
    }

    /**
     * Sets the standard color used when the button is displayed normally
     *
     * @param color Color to be given to the standard button look
     */
    public void setStandardColor(Color color)
    {
        _standardColor = color;
        // Applied directly whatever the model state; the next syncButtonBehavior call may replace
        // it.
        this.setBackground(_standardColor);
    }

    public void setHorizontalAlignment(int alignment)
    {
        _textLabel.setHorizontalAlignment(alignment);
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
     * Removes a specific mouse listener to the list of listeners
     *
     * @param mouseListener Mouse listener to be removed
     */
    @Override
    public void removeMouseListener(MouseListener mouseListener)
    {
        // Only the forwarding list is affected; the panel's own registration made in the
        // constructor stays.
        _mouseListeners.remove(mouseListener);
    }

    /**
     * Clears the list of mouse listeners
     */
    public void clearMouseListeners()
    {
        _mouseListeners.clear();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // The inner button's model drives syncButtonBehavior, so it must be disabled too for the
        // disabled color to show.
        _button.setEnabled(enabled);
        syncButtonBehavior();
    }

    /**
     * Sets the name of the internal button
     *
     * @param name The wanted name
     */
    @Override
    public void setName(String name)
    {
        // The name goes to the inner button only; the panel's own name is left unchanged.
        _button.setName(name);
    }

    /**
     * Formats the specified button with the wanted ButtonIconPathSet
     *
     * @param iconPathSet Button set to be formatted with
     */
    public void formatButton(ButtonIconPathSet iconPathSet)
    {
        ResourceManager.formatButton(_button, iconPathSet);
    }

    /**
     * Formats the specified button with correct background for all events
     *
     * @param path Path to be used for the background image
     */
    public void formatButton(ResourcePath path)
    {
        // The same image serves all three states, so the icon does not change when pressed or
        // disabled.
        ButtonIconPathSet iconPathSet = new ButtonIconPathSet(path, path, path);
        ResourceManager.formatButton(_button, iconPathSet);
    }

    public void setTextFontSize(int size)
    {
        Font oldFont = _textLabel.getFont();
        // Keeps the font family, forces bold and replaces the size.
        _textLabel.setFont(new Font(oldFont.getName(), Font.BOLD, size));
    }

    /**
     * Sets the text of this button
     *
     * @param text Message to be displayed in the button
     */
    public void setText(String text)
    {
        _textLabel.setText(text);
    }

    public void setText(String text, int width)
    {
        _textLabel.setText(text, width);
    }

    @Override
    public void setUI(SmoothCornersPanelUI smoothCornersPanelUI)
    {
        // Kept so setBackground can recolor this same UI instance instead of building a new one.
        _ui = smoothCornersPanelUI;
        super.setUI(smoothCornersPanelUI);
    }

    private void setupTextLabel()
    {
        _textLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 12));
        _textLabel.setForeground(Color.white);
        _textLabel.setOpaque(false);
    }

    /**
     * Sets the button's layout
     */
    private void layoutComponents()
    {
        setLayout(new GridBagLayout());
        layoutTextLabel();
        layoutButton();
        setOpaque(false);
    }

    private void layoutButton()
    {
        // Installed before syncButtonBehavior so its setBackground call reuses this UI.
        SmoothCornersPanelUI ui = new SmoothCornersPanelUI(_standardColor);
        setUI(ui);

        syncButtonBehavior();
        _button.setMargin(new Insets(0, 0, 0, 0));
        _button.setOpaque(false);
        _button.setBorder(new EmptyBorder(0, 0, 0, 0));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        add(_button, gbc);
    }

    private void layoutTextLabel()
    {
        final int textLabelMiddleInset = 0;
        GridBagConstraints gbc = new GridBagConstraints();
        // Column 1 with full weight takes all extra width; the button stays at its own size in
        // column 0.
        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(textLabelMiddleInset, textLabelMiddleInset, textLabelMiddleInset, LABEL_POSITION_OFFSET);
        add(_textLabel, gbc);
    }

    /**
     * Synchronizes the display of the button with it's status
     */
    private void syncButtonBehavior()
    {
        ButtonModel model = _button.getModel();

        // Priority is disabled, then selected, then pressed while armed, then standard. A press
        // held after the pointer leaves is pressed but not armed, so it shows the standard color.
        if (!model.isEnabled())
        {
            setBackground(_disabledColor);
        }
        else if (model.isSelected())
        {
            setBackground(_pressedColor);
        }
        else if (model.isPressed() && model.isArmed())
        {
            setBackground(_pressedColor);
        }
        else
        {
            setBackground(_standardColor);
        }
    }

    @Override
    public void setBackground(Color bg)
    {
        if (_ui != null)
        {
            _ui.setBackgroundColor(bg);
            setUI(_ui);
        }
        else
        {
            setUI(new SmoothCornersPanelUI(bg));
        }
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent)
    {
        if (this.isEnabled())
        {
            _button.getModel().setPressed(false);
            syncButtonBehavior();
            // Listeners see the panel as the source rather than the inner button.
            mouseEvent = SwingUtilities.convertMouseEvent((Component) mouseEvent.getSource(), mouseEvent, this);
            for (MouseListener l : _mouseListeners)
            {
                // Skips this panel if it was added to the forwarding list, so the handler does not
                // call itself.
                if (l != this)
                {
                    l.mouseClicked(mouseEvent);
                }
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent)
    {
        if (this.isEnabled())
        {
            _button.getModel().setPressed(true);
            // Pressed and armed together select the pressed color in syncButtonBehavior.
            _button.getModel().setArmed(true);
            syncButtonBehavior();
            mouseEvent = SwingUtilities.convertMouseEvent((Component) mouseEvent.getSource(), mouseEvent, this);
            for (MouseListener l : _mouseListeners)
            {
                l.mousePressed(mouseEvent);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent)
    {
        if (this.isEnabled())
        {
            _button.getModel().setPressed(false);
            _button.getModel().setArmed(false);
            syncButtonBehavior();
            mouseEvent = SwingUtilities.convertMouseEvent((Component) mouseEvent.getSource(), mouseEvent, this);
            for (MouseListener l : _mouseListeners)
            {
                l.mouseReleased(mouseEvent);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent)
    {
        if (this.isEnabled())
        {
            syncButtonBehavior();
            mouseEvent = SwingUtilities.convertMouseEvent((Component) mouseEvent.getSource(), mouseEvent, this);
            for (MouseListener l : _mouseListeners)
            {
                l.mouseEntered(mouseEvent);
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent)
    {
        if (this.isEnabled())
        {
            // Disarming while the mouse is still held makes the panel show the standard color
            // while the pointer is outside.
            _button.getModel().setArmed(false);
            syncButtonBehavior();
            mouseEvent = SwingUtilities.convertMouseEvent((Component) mouseEvent.getSource(), mouseEvent, this);
            for (MouseListener l : _mouseListeners)
            {
                l.mouseExited(mouseEvent);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Only actions from the inner button are forwarded, re-sourced to this panel.
        if (this.isEnabled() && actionEvent.getSource().equals(_button))
        {
            actionEvent.setSource(this);
            sendActionPerformed(actionEvent);
        }
    }

    @Override
    public void addMouseListener(MouseListener listenerToAdd)
    {
        // Listeners go only to the forwarding list. AWT never calls them directly; they get events
        // through the handlers above, and only while enabled.
        _mouseListeners.add(listenerToAdd);
    }

    /**
     * Sends an action performed event to all action listeners
     *
     * @param actionEvent Action event to be sent to all listeners
     */
    private void sendActionPerformed(ActionEvent actionEvent)
    {
        // No enabled check here; actionPerformed already made it.
        for (ActionListener actionListener : _actionListeners)
        {
            actionListener.actionPerformed(actionEvent);
        }
    }
}
