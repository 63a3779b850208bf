/*
 * Wraps a single fixed-size combo box in a panel for choosing an analog input by name. initialize
 * rebuilds the list as a leading not-used entry followed by the given names, selects the stored
 * choice and sets the error border from the selection state. The item listeners that
 * ComboBoxService.removeItemListeners returns are detached before this rebuild and re-added after
 * it. attachListeners and detachListeners add and remove the caller's item listener, and
 * nameComponents sets the combo box's component name.
 */
package com.albevan.gui.ur.io;

import com.albevan.gui.core.ItemState;
import com.albevan.gui.swing.comboBox.ComboBoxService;
import com.albevan.gui.ur.i18n.GuiUrI18nManager;

import java.awt.Color;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class AnalogInputPanel extends JPanel {

    /**
     * Always the first entry in the list; a stored name of "None" is shown as this translated
     * text.
     */
    public final static String NONE_SELECTED_NAME = GuiUrI18nManager.translate("Io.NotUsed");

    /**
     * A 3-pixel red line border, used only when the selection state is MISSING.
     */
    private static final Border COMBO_BOX_ERROR_BORDER = BorderFactory.createLineBorder(Color.RED, 3);

    /**
     * Never added to the model; setting it as the model's selected item shows it as the current
     * value without making it a list entry.
     */
    private static final String ANALOG_INPUT_PLACEHOLDER = GuiUrI18nManager.translate("Io.AnalogInput.Placeholder");


    private final DefaultComboBoxModel _comboBoxModel;

    private final JComboBox _comboBox;
    private final Border _defaultComboBoxBorder;
    private final ComboBoxService _comboxService = new ComboBoxService();

    public AnalogInputPanel() {
        _comboBoxModel = new DefaultComboBoxModel<>();
        _comboBox = new JComboBox<>(_comboBoxModel);
        // Captured before any border change so updateComboBoxErrorState can restore the look once
        // the state is no longer MISSING.
        _defaultComboBoxBorder = _comboBox.getBorder();

        setupComponents();
        layoutContent();
    }

    public void initialize(List<String> inputsName, String selectedInputName, ItemState inputSelectionState) {
        // Detached first because removeAllElements and setSelectedItem both change the selection
        // while the list is rebuilt.
        ItemListener[] itemListeners = _comboxService.removeItemListeners(_comboBox);
        _comboBoxModel.removeAllElements();

        populateComboBox(inputsName);
        // selectedInputName must be non-null, because setSelectedInput calls equals on it.
        setSelectedInput(selectedInputName);

        updateComboBoxErrorState(inputSelectionState, _comboBox);

        _comboxService.addItemListeners(_comboBox, itemListeners);
    }

    public void attachListeners(ItemListener itemListener) {
        _comboBox.addItemListener(itemListener);
    }

    public void detachListeners(ItemListener itemListener) {
        _comboBox.removeItemListener(itemListener);
    }

    public void nameComponents(String comboBoxName) {
        _comboBox.setName(comboBoxName);
    }

    private void populateComboBox(List<String> list) {
        _comboBoxModel.addElement(NONE_SELECTED_NAME);
        for (String string : list) {
            _comboBoxModel.addElement(string);
        }
    }

    private void setSelectedInput(String selectedInputName) {
        // Maps the stored value to a displayed item: "" becomes the placeholder, "None" becomes
        // NONE_SELECTED_NAME, and any other name is selected as it is, for example "AI0".
        if (selectedInputName.equals("")) {
            _comboBoxModel.setSelectedItem(ANALOG_INPUT_PLACEHOLDER);
        } else if (selectedInputName.equals("None")) {
            _comboBoxModel.setSelectedItem(NONE_SELECTED_NAME);
        } else {
            _comboBoxModel.setSelectedItem(selectedInputName);
        }
    }

    private void updateComboBoxErrorState(ItemState inputSelectionState, JComboBox comboBox) {
        // Only MISSING gets the red border; every other ItemState puts back the border captured in
        // the constructor.
        switch (inputSelectionState) {
            case MISSING:
                comboBox.setBorder(COMBO_BOX_ERROR_BORDER);
                break;
            default:
                comboBox.setBorder(_defaultComboBoxBorder);
                break;
        }
    }

    private void setupComponents() {
        setLayout(new MigLayout("ins 0"));
    }

    private void layoutContent() {
        // The "!" suffixes fix the combo box at 180 by 35 pixels.
        add(_comboBox, "w 180px!, h 35px!");
    }

}
