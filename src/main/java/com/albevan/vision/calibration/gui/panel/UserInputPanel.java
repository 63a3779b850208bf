/*
 * Maps enum ids to buttons that subclasses fill through the protected field, and offers per-id
 * access to listeners, state, text and actions. The listener and enabled methods catch the
 * NullPointerException raised when no button is stored for an id, so they do nothing or report
 * false. The visibility, text and action setters do not catch it and throw for an unknown id.
 */
package com.albevan.vision.calibration.gui.panel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UserInputPanel<ButtonIds extends Enum<ButtonIds>> extends JPanel {

    /**
     * This class never adds entries, so every lookup misses until a subclass puts buttons in.
     */
    protected final Map<ButtonIds, AbstractButton> _buttons;

    public UserInputPanel() {
        super(false); // doubleBuffered = false
        setBackground(Color.white);
        _buttons = new HashMap<>();
    }

    public void addButtonMouseListener(ButtonIds id, MouseListener mouseListener) {
        try {
            _buttons.get(id).addMouseListener(mouseListener);
        }
        catch (NullPointerException npe) { /* No-Op */ } // propagate nothing
    }

    public void addButtonActionListener(ButtonIds id, ActionListener actionListener) {
        try {
            _buttons.get(id).addActionListener(actionListener);
        }
        catch(NullPointerException npe) { /* No-Op */ } // propagate nothing
    }

    public boolean isButtonEnabled(ButtonIds id) {
        try {
            return _buttons.get(id).isEnabled();
        }
        catch (NullPointerException npe) {
            return false;
        }
    }

    public void setButtonEnabled(ButtonIds id, boolean enabled) {
        try {
            _buttons.get(id).setEnabled(enabled);
        }
        catch (NullPointerException npe) { /* No-Op */ } // propagate nothing
    }

    public void setButtonVisible(ButtonIds id, boolean visible) {
        _buttons.get(id).setVisible(visible);
    }

    public void setButtonText(ButtonIds id, String text) {
        // Text is placed below the icon and centred horizontally before it is set.
        _buttons.get(id).setVerticalTextPosition(SwingConstants.BOTTOM);
        _buttons.get(id).setHorizontalTextPosition(SwingConstants.CENTER);
        _buttons.get(id).setText(text);
    }

    public void setButtonAction(ButtonIds id, Action action) {
        _buttons.get(id).setAction(action);
    }

    /**
     * Returns null for an id with no button.
     */
    public AbstractButton getButton(ButtonIds id) {
        return _buttons.get(id);
    }
}
