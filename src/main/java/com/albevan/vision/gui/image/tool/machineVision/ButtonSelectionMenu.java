/*
 * A drop-down style menu. A main button copies the look of the selected button from a supplied
 * list, and clicking it toggles a panel that stacks every list button vertically under a
 * horizontal line. Clicking a listed button stores its index, copies its visuals onto the main
 * button, closes the panel and fires a property change carrying the old and new index. Opening the
 * panel fires a separate event, and hiding or disabling the view closes the panel. setupComponents
 * reads the list at index 0 before layout and listeners are set up.
 */
package com.albevan.vision.gui.image.tool.machineVision;

import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.view.line.HorizontalLineView;
import com.albevan.vision.gui.view.line.LineView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class ButtonSelectionMenu extends BaseTransparentView implements ActionListener {

    /**
     * Sent through the int overload of firePropertyChange, which skips equal values, so clicking
     * the already selected button only closes the menu.
     */
    public static final String BUTTON_SELECTED_PROPERTY_NAME = "button selected";
    /**
     * Fired as false to true only when a toggle opens the panel; closing never fires it.
     */
    public static final String MENU_OPENED_PROPERTY_NAME = "menu opened";

    private final AlbevanButton _mainButton;
    /**
     * The caller's list is kept as given. Its order defines the indexes in events, and it must
     * hold at least one button because the constructor reads index 0.
     */
    private final List<AlbevanButton> _buttons;

    private final LineView _lineView;
    private final AlbevanPanel _buttonsPanel;

    /**
     * Not range-checked; an out-of-range value makes List.get in updateMainButton throw.
     */
    private int _selectedButtonIndex;
    private boolean _isMenuOpen;

    public ButtonSelectionMenu(List<AlbevanButton> buttons) {

        _mainButton = new AlbevanButton();
        _buttons = buttons;

        _buttonsPanel = new AlbevanPanel();
        _lineView = new HorizontalLineView();

        _selectedButtonIndex = 0;
        _isMenuOpen = false;

        setupComponents();
        nameComponents();
        layoutContent();
        setupListeners();

    }

    /**
     * Fires no event, so a selection made from code is silent; only clicks handled in
     * actionPerformed notify listeners.
     */
    public void selectButton(int buttonIndex) {
        _selectedButtonIndex = buttonIndex;
        updateMainButton();
        closeMenu();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();

        if (source.equals(_mainButton)) {
            toggleMenu();
        } else if (_buttons.contains(source)) {
            // The old index is captured before selectButton overwrites it. Example: with 0
            // selected, clicking the third button gives indexOf 2 and an event from 0 to 2. A
            // button listed twice always resolves to its first position.
            int oldSelectedButtonIndex = _selectedButtonIndex;
            int newSelectedButtonIndex = _buttons.indexOf(source);
            selectButton(newSelectedButtonIndex);
            firePropertyChange(BUTTON_SELECTED_PROPERTY_NAME, oldSelectedButtonIndex, newSelectedButtonIndex);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The main button's visibility is set explicitly alongside the view's own.
        _mainButton.setVisible(visible);

        if (!visible) {
            closeMenu();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _mainButton.setEnabled(enabled);

        if (!enabled) {
            closeMenu();
        }
    }

    public void closeMenu(){
        _isMenuOpen = false;
        // Public and silent: listeners are not told that the menu closed.
        updateMenuVisibility();
    }

    private void toggleMenu() {
        _isMenuOpen = !_isMenuOpen;
        updateMenuVisibility();
        if (_isMenuOpen) {
            firePropertyChange(MENU_OPENED_PROPERTY_NAME, false, true);
        }
    }

    private void updateMenuVisibility() {
        // The line and the panel are shown and hidden together, while the main button stays in
        // place.
        _lineView.setVisible(_isMenuOpen);
        _buttonsPanel.setVisible(_isMenuOpen);
    }

    private void updateMainButton() {
        AlbevanButton selectedButton = _buttons.get(_selectedButtonIndex);
        _mainButton.copyVisualFrom(selectedButton);
    }

    private void setupListeners() {
        // This one listener serves both the main button and the list buttons; actionPerformed
        // tells them apart by event source.
        _mainButton.addActionListener(this);
        for (AlbevanButton button : _buttons) {
            button.addActionListener(this);
        }
    }

    private void setupComponents() {
        _lineView.setColor(AlbevanVisionStyle.ALBEVAN_BLUE);

        _buttonsPanel.setOpaque(false);

        // Runs before layout, so the main button already mirrors index 0 and the panel starts
        // hidden because _isMenuOpen is false.
        updateMainButton();
        updateMenuVisibility();
    }

    private void nameComponents() {
        _mainButton.setName("mainButton");
        _buttonsPanel.setName("buttonsPanel");
    }

    private void layoutContent() {
        layoutButtonsPanel();

        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // RELATIVE puts each added component in the next row of column 0: main button, then line,
        // then panel. The horizontal fill and weightx stretch all three to the view's width.
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        add(_mainButton, constraints);
        add(_lineView, constraints);
        add(_buttonsPanel, constraints);
    }

    private void layoutButtonsPanel() {
        VerticalBoxLayout boxLayout = new VerticalBoxLayout();
        boxLayout.setMargins(0, 0, 0, 0);
        _buttonsPanel.setLayout(boxLayout);
        for (AlbevanButton button : _buttons) {
            // Panel order matches list order, so the visual position equals the index reported in
            // events.
            _buttonsPanel.add(button);
        }
    }
}
