/*
 * Changes a combo box's items or selection without notifying its listeners. Each update detaches
 * all action and item listeners, makes the change, then reattaches the same listeners in the order
 * they were returned. It also installs a renderer that shows placeholder text while nothing is
 * selected.
 */
package com.albevan.gui.swing.comboBox;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;

public class ComboBoxService {

    public <T> void setPlaceholderText(JComboBox<T> comboBox, String placeholderText) {
        // Wraps whatever renderer is current, so any custom renderer must be set first; a later
        // setRenderer call drops the placeholder.
        comboBox.setRenderer(new ListCellRendererWithPlaceholderText<>(placeholderText, comboBox.getRenderer()));
    }

    /**
     * An empty list leaves the box empty. If selectedItem is not among availableItems and the box
     * is not editable, JComboBox keeps the selection that the model chose while the items were
     * added.
     */
    public <T> void configureComboBox(JComboBox comboBox, List<T> availableItems, T selectedItem) {
        ActionListener[] actionListeners = removeActionListeners(comboBox);
        ItemListener[] itemListeners = removeItemListeners(comboBox);

        comboBox.removeAllItems();
        for (T item : availableItems) {
            comboBox.addItem(item);
        }
        comboBox.setSelectedItem(selectedItem);

        addActionListeners(comboBox, actionListeners);
        addItemListeners(comboBox, itemListeners);
    }

    public <T> void setSelectedComboBoxItem(JComboBox comboBox, T selectedItem) {
        final ActionListener[] listeners = removeActionListeners(comboBox);
        final ItemListener[] itemListeners = removeItemListeners(comboBox);

        comboBox.setSelectedItem(selectedItem);

        addActionListeners(comboBox, listeners);
        addItemListeners(comboBox, itemListeners);
    }

    public ItemListener[] removeItemListeners(JComboBox comboBox) {
        final ItemListener[] listeners = comboBox.getItemListeners();
        for (ItemListener listener : listeners) {
            comboBox.removeItemListener(listener);
        }
        // The returned array is the only record of the removed listeners; pass it to
        // addItemListeners to restore them.
        return listeners;
    }

    public void addItemListeners(JComboBox comboBox, ItemListener[] listeners) {
        for (ItemListener listener : listeners) {
            comboBox.addItemListener(listener);
        }
    }

    private ActionListener[] removeActionListeners(JComboBox comboBox) {
        final ActionListener[] listeners = comboBox.getActionListeners();
        for (ActionListener listener : listeners) {
            comboBox.removeActionListener(listener);
        }
        return listeners;
    }

    private void addActionListeners(JComboBox comboBox, ActionListener[] listeners) {
        for (ActionListener listener : listeners) {
            comboBox.addActionListener(listener);
        }
    }
}
