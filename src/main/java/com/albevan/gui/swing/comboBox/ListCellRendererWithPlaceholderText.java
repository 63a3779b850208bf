/*
 * Wraps another list cell renderer so that a combo box's closed display shows placeholder text
 * while no value is selected. Every other cell comes from the wrapped renderer unchanged.
 */
package com.albevan.gui.swing.comboBox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListCellRendererWithPlaceholderText<T> implements ListCellRenderer<T> {
    private final String _placeholderText;
    private final ListCellRenderer<T> _renderer;

    public ListCellRendererWithPlaceholderText(String placeholderText, ListCellRenderer<T> renderer) {
        _placeholderText = placeholderText;
        _renderer = renderer;
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends T> list,
                                                  T value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        Component component = _renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Index -1 is the combo box's own display area rather than a popup row. The text is
        // replaced only when the delegate returns a JLabel, as the default renderer does.
        if (index == -1 && value == null && component instanceof JLabel) {
            final JLabel label = (JLabel) component;
            label.setText(_placeholderText);
        }

        return component;
    }
}
