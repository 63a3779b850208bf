/*
 * Panel for choosing a digital output by name from a combo box, with a Test button beside it.
 * initialize rebuilds the list as a not-used entry followed by the given names, selects the stored
 * choice, sets the error border, and then enables Test only when a real output is selected. The
 * item listeners that ComboBoxService.removeItemListeners returns are detached during the rebuild
 * and re-added after it. attachListeners wires both the caller's item listener and a
 * TestDigitalOutputListener, which gets the presenter and the combo box, to the button's mouse
 * events.
 */
package com.albevan.gui.ur.io;

import com.albevan.gui.core.ItemState;
import com.albevan.gui.core.io.TestDigitalOutputPresenter;
import com.albevan.gui.swing.button.ActionLevel;
import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.button.TestDigitalOutputListener;
import com.albevan.gui.swing.comboBox.ComboBoxService;
import com.albevan.gui.swing.image.ImageUtils;
import com.albevan.gui.swing.resource.GuiSwingImageLoader;
import com.albevan.gui.ur.i18n.GuiUrI18nManager;

import java.awt.Color;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class DigitalOutputPanel extends JPanel {

    /**
     * Always the first entry in the list and the display form of the stored value "None";
     * selecting it disables the Test button.
     */
    public final static String NONE_SELECTED_NAME = GuiUrI18nManager.translate("Io.NotUsed");
    private final static String TEST_BUTTON_TEXT = GuiUrI18nManager.translate("General.Test");

    private static final Border COMBO_BOX_ERROR_BORDER = BorderFactory.createLineBorder(Color.RED, 3);

    /**
     * Selected on the model when the stored name is empty, without being added to the list;
     * selecting it also disables the Test button.
     */
    private static final String DIGITAL_OUTPUT_PLACEHOLDER = GuiUrI18nManager.translate("Io.DigitalOutput.Placeholder");


    /**
     * Width and height in pixels that the press-and-hold icon is scaled to before it goes on the
     * Test button.
     */
    private static final int PRESS_AND_HOLD_ICON_SIZE = 20;

    private final DefaultComboBoxModel<String> _comboBoxModel;

    private final JComboBox<String> _comboBox;
    /**
     * Saved before any border change so the normal border can be restored once the state leaves
     * MISSING.
     */
    private final Border _defaultComboBoxBorder;
    private final AlbevanButton _testButton;
    private final ComboBoxService _comboxService = new ComboBoxService();

    public DigitalOutputPanel() {
        _comboBoxModel = new DefaultComboBoxModel<>();
        _comboBox = new JComboBox<>(_comboBoxModel);
        _defaultComboBoxBorder = _comboBox.getBorder();

        // Scales the loader's press-and-hold icon to a 20 by 20 square for the Test button.
        ImageIcon pressAndHoldIcon = ImageUtils.resizeImage(GuiSwingImageLoader.getInstance().getPressAndHoldIcon(), PRESS_AND_HOLD_ICON_SIZE, PRESS_AND_HOLD_ICON_SIZE);
        _testButton = new AlbevanButton(TEST_BUTTON_TEXT, pressAndHoldIcon);

        setupComponents();
        layoutContent();
    }

    public void initialize(List<String> outputsName, String selectedOutputName, ItemState outputSelectionState) {
        // Removing these also detaches the refresh lambda that attachListeners adds, so rebuilding
        // the list does not update the button; the explicit refresh at the end of initialize
        // covers that.
        ItemListener[] itemListeners = _comboxService.removeItemListeners(_comboBox);
        _comboBoxModel.removeAllElements();

        populateComboBox(outputsName);
        // selectedOutputName must be non-null, because setSelectedOutput calls equals on it.
        setSelectedOutput(selectedOutputName);

        updateComboBoxErrorState(outputSelectionState, _comboBox);

        _comboxService.addItemListeners(_comboBox, itemListeners);

        // Runs after the selection is set, so the selected item is never null here and toString is
        // safe to call.
        refreshTestButtonEnabled();
    }

    public void attachListeners(ItemListener itemListener, TestDigitalOutputPresenter presenter) {
        // Built with the combo box so the listener can read which output is selected when the
        // button is pressed.
        TestDigitalOutputListener testDigitalOutputListener = new TestDigitalOutputListener(presenter, _comboBox);
        _comboBox.addItemListener(itemListener);
        _testButton.addMouseListener(testDigitalOutputListener);
        // Keeps the Test button in step with user changes to the selection; initialize refreshes
        // it separately for programmatic rebuilds.
        _comboBox.addItemListener(itemEvent -> refreshTestButtonEnabled());
    }

    public void nameComponents(String comboBoxName, String testButtonName) {
        _comboBox.setName(comboBoxName);
        _testButton.setName(testButtonName);
    }

    private void refreshTestButtonEnabled() {
        boolean testEnabled = isTestEnabled(_comboBox.getSelectedItem().toString());
        _testButton.setEnabled(testEnabled);
    }

    private void setSelectedOutput(String selectedOutputName) {
        // Maps "" to the placeholder and "None" to NONE_SELECTED_NAME, and selects any other name,
        // for example "DO3", unchanged.
        if (selectedOutputName.equals("")) {
            _comboBoxModel.setSelectedItem(DIGITAL_OUTPUT_PLACEHOLDER);
        } else if (selectedOutputName.equals("None")) {
            _comboBoxModel.setSelectedItem(NONE_SELECTED_NAME);
        } else {
            _comboBoxModel.setSelectedItem(selectedOutputName);
        }
    }

    /**
     * Compares against the displayed entries NONE_SELECTED_NAME and the placeholder text, which
     * are what the combo box holds for "None" and "".
     */
    private boolean isTestEnabled(String outputName) {
        return !NONE_SELECTED_NAME.equals(outputName) && !DIGITAL_OUTPUT_PLACEHOLDER.equals(outputName);
    }

    private void populateComboBox(List<String> list) {
        _comboBoxModel.addElement(NONE_SELECTED_NAME);

        for (String string : list) {
            _comboBoxModel.addElement(string);
        }
    }

    private void updateComboBoxErrorState(ItemState outputSelectionState, JComboBox<String> comboBox) {
        // Only MISSING shows the red border; every other state restores the default one.
        switch (outputSelectionState) {
            case MISSING:
                comboBox.setBorder(COMBO_BOX_ERROR_BORDER);
                break;
            default:
                comboBox.setBorder(_defaultComboBoxBorder);
                break;
        }
    }

    private void setupComponents() {
        _testButton.setActionLevel(ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN);
        // Places the button's text to the left of its icon.
        _testButton.setHorizontalTextPosition(SwingConstants.LEFT);
        setLayout(new MigLayout("ins 0"));
    }

    private void layoutContent() {
        // The combo box is fixed at 180 by 35 pixels, and "split 2" puts it and the Test button in
        // the same layout cell.
        add(_comboBox, "w 180px!, h 35px!, split 2");
        add(_testButton);
    }

}
