/*
 * Modal dialog that hosts a PopupContainer and reports which option ended it. During construction
 * the popup registers itself as the container's option listener. A click on any option button, or
 * on the header's close button, calls onPopupOptionSelected, which stores the option and disposes
 * the dialog. Disposing releases the blocking setVisible call inside showPopup, which then returns
 * the stored option.
 */
package com.albevan.gui.swing.popup.component;

import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.swing.popup.listener.PopupOptionListener;
import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JDialog;

public class AlbevanPopup extends JDialog implements PopupOptionListener {

    private final PopupContainer _container;

    private PopupOption _selectedOption;

    /**
     * Unlike the other constructor this one does not pack, so the dialog takes the fixed size that
     * setPreferredSize pins below.
     */
    public AlbevanPopup(PopupContentPanel contentPanel, Dimension popupDimension) {
        _container = new PopupContainer(contentPanel);

        setupComponents();
        layoutContent();

        setPreferredSize(popupDimension);
    }

    public AlbevanPopup(PopupContentPanel contentPanel) {
        _container = new PopupContainer(contentPanel);

        setupComponents();
        layoutContent();
        pack();
    }

    public PopupOption showPopup() {
        setLocationRelativeTo(null);
        setVisible(true);

        // The field stays null when the dialog closes without any option being reported, for
        // example through the window's own close control.
        if (_selectedOption == null) {
            return PopupOption.NO_SELECTED_OPTION;
        } else {
            return _selectedOption;
        }
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (_container != null) {
            _container.setBackground(color);
        }
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
        // Pinning the minimum and maximum to the preferred size keeps the dialog at exactly that
        // size.
        setMinimumSize(preferredSize);
        setMaximumSize(preferredSize);
    }

    @Override
    public void onPopupOptionSelected(PopupOption popupOption) {
        // Disposing is what ends the modal wait in showPopup, so the option is stored first.
        _selectedOption = popupOption;
        dispose();
    }

    private void setupComponents() {
        _container.addPopupOptionListener(this);
        setModal(true);
        setBackground(AlbevanStyle.POPUP_BACKGROUND_COLOR);
    }

    private void layoutContent() {
        setLayout(new BorderLayout());
        add(_container, BorderLayout.CENTER);
    }

}
