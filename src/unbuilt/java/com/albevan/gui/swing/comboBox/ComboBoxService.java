package com.albevan.gui.swing.comboBox;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Provides useful shared utilities to handle combo boxes.
 */
public class ComboBoxService {

    /**
     * Configures the items in a given combo box.
     * The configured items are the given available items and the currently selected item is given by the provided selectedItem.
     * All current item and action listeners are temporarily removed from the given combo box and restored afterwards.
     *
     * @param comboBox       the combo box to configure
     * @param availableItems the available items in the combo box
     * @param selectedItem   the item that should be initially selected
     * @param <T>            the type of the items
     */
    public <T> void configureComboBox(JComboBox comboBox, List<T> availableItems, T selectedItem) {
        // Listeners are detached first so that the programmatic changes below do not reach them as
        // user actions. Adding the first item to an empty model can select it on its own.
        final ActionListener[] actionListeners = removeActionListeners(comboBox);
        final ItemListener[] itemListeners = removeItemListeners(comboBox);

        // An empty availableItems leaves the combo box with no items.
        comboBox.removeAllItems();

        for (T item : availableItems) {
            comboBox.addItem(item);
        }

        // If selectedItem is not among the items of a non-editable combo box, the selection Swing
        // picked while adding items stays in place.
        comboBox.setSelectedItem(selectedItem);

        // The same listener instances are re-added in their original array order. Their state is
        // untouched, and no event from this configuration is ever replayed to them.
        addActionListeners(comboBox, actionListeners);
        addItemListeners(comboBox, itemListeners);
    }

    /**
     * Sets the currently selected item of a given combo box.
     * All current item and action listeners are temporarily removed from the combo box while changing the selected item
     * and restored afterwards.
     *
     * @param comboBox     the combo box from which to change the selected item
     * @param selectedItem the item to select
     * @param <T>          the type of the items
     */
    public <T> void setSelectedComboBoxItem(JComboBox comboBox, T selectedItem) {
        // Same detach and reattach pattern as configureComboBox, so only the selection changes,
        // silently.
        final ActionListener[] listeners = removeActionListeners(comboBox);
        final ItemListener[] itemListeners = removeItemListeners(comboBox);

        comboBox.setSelectedItem(selectedItem);

        addActionListeners(comboBox, listeners);
        addItemListeners(comboBox, itemListeners);
    }

    /**
     * Removes all the ItemListeners attached to a given combo box.
     *
     * @param comboBox the combobox from which to remove all item listeners
     * @return the array of ItemListeners that were attached to the given combo box
     */
    public ItemListener[] removeItemListeners(JComboBox comboBox) {
        // The returned array is detached from the combo box, so it can be iterated while removing.
        // Callers must pass it back to addItemListeners or the listeners stay lost.
        final ItemListener[] listeners = comboBox.getItemListeners();
        for (ItemListener listener : listeners) {
            comboBox.removeItemListener(listener);
        }
        return listeners;
    }

    /**
     * Adds all the ItemListeners in a given array of ItemListeners to a given combo box.
     *
     * @param comboBox  the combobox to which to add all the item listeners
     * @param listeners the array of ItemListeners to add to the given combo box
     */
    public void addItemListeners(JComboBox comboBox, ItemListener[] listeners) {
        for (ItemListener listener : listeners) {
            comboBox.addItemListener(listener);
        }
    }

    /**
     * Removes all the ActionListeners from a given combo box.
     *
     * @param comboBox the combo box from which to remove all the action listeners
     * @return the array of ActionListeners that were attached to the given combo box
     */
    private ActionListener[] removeActionListeners(JComboBox comboBox) {
        final ActionListener[] listeners = comboBox.getActionListeners();
        for (ActionListener listener : listeners) {
            comboBox.removeActionListener(listener);
        }
        return listeners;
    }

    /**
     * Adds all ActionListeners in a given array of ActionListeners to a given combo box.
     *
     * @param comboBox  the combo box to which to add all the action listeners
     * @param listeners the array of ActionListeners to add to the given combo box
     */
    private void addActionListeners(JComboBox comboBox, ActionListener[] listeners) {
        for (ActionListener listener : listeners) {
            comboBox.addActionListener(listener);
        }
    }
}
