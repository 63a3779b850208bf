/*
 * Places a caller-supplied content panel above a single row of option buttons, one button per
 * PopupOption in list order. Listeners added later are attached to every button, and each button
 * reports its own option. The title is only stored here so that PopupContainer can read it.
 */
package com.albevan.gui.swing.popup.component;

import com.google.common.collect.Iterables;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.swing.popup.listener.PopupOptionActionListener;
import com.albevan.gui.swing.popup.listener.PopupOptionListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PopupContentPanel extends JPanel {

    private final String _title;
    private final JPanel _contentPanel;
    private final List<PopupOptionButton> _popupOptionButtons;

    public PopupContentPanel(String title, JPanel contentPanel, List<PopupOption> popupOptions) {
        _title = title;
        _contentPanel = contentPanel;
        _popupOptionButtons = new ArrayList<>();

        // With an empty list no buttons are made, and layoutOptions adds nothing below the
        // content.
        for (PopupOption popupOption : popupOptions) {
            _popupOptionButtons.add(new PopupOptionButton(popupOption));
        }

        setupComponents();
        layoutContent();
    }

    public PopupContentPanel(String title, JPanel contentPanel, PopupOptionGroup popupOptionGroup) {
        this(title, contentPanel, popupOptionGroup.getPopupOptions());
    }

    public void addPopupOptionListener(PopupOptionListener listener) {
        for (PopupOptionButton popupOptionButton : _popupOptionButtons) {
            // Each call adds one more wrapper per button, so a listener added twice is notified
            // twice per click.
            popupOptionButton.addActionListener(new PopupOptionActionListener(listener, popupOptionButton.getPopupOption()));
        }
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (_contentPanel != null) {
            _contentPanel.setBackground(color);
        }
    }

    public String getTitle() {
        return _title;
    }

    private void setupComponents() {
        setLayout(new MigLayout("align center center"));
    }

    private void layoutContent() {
        // The wrap puts the option buttons on the row below the content.
        add(_contentPanel, "wrap");
        layoutOptions();
    }

    private void layoutOptions() {
        for (JButton option : _popupOptionButtons) {
            // The buttons are compared by identity, which picks out only the final button; the
            // buttons are separate objects even when two options are equal. With options OK and
            // Cancel, OK gets a 20-pixel right gap and Cancel none, and split keeps both in one
            // centred cell.
            if (Iterables.getLast(_popupOptionButtons) == option) {
                // Last button gets no trailing gap
                add(option, "split, center, grow");
            } else {
                add(option, "split, center, gapright 20, grow");
            }
        }
    }

}
