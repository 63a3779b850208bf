package com.albevan.gui.swing.menuToolButton;

import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Implements a special button that has an associated popup menu.
 */
public class MenuToolButton extends AbstractButton implements Accessible {
    public static final int ZERO_PERCENT = 0;
    public static final int ONE_HUNDRED_PERCENT = 100;

    public static final int DEFAULT_POPUP_BUTTON_PROPORTION = 25;

    /**
     * Enumeration of possible return values for the method {@code getOrientation}.
     */
    public enum Orientation {
        NORTH(0),
        EAST(1),
        SOUTH(2),
        WEST(3);

        private final int _orientationCode;

        Orientation(int orientationCode) {
            _orientationCode = orientationCode;
        }

        public int getOrientationCode() {
            return _orientationCode;
        }
    }

    /**
     * Enumeration of possible popup menu orientations relative to the orientation of the MenuToolButton itself.
     */
    public enum PopupMenuOrientation {
        PARALLEL,
        PERPENDICULAR
    }

    public static final String PROPERTY_ORIENTATION = "orientation";

    private Orientation _orientation;
    private PopupMenuOrientation _popupMenuOrientation;
    private int _popupButtonProportion;
    private JPanel _panel;
    private JPopupMenu _popupMenu;
    private JButton _mainButton;
    private JButton _popupButton;
    private boolean _mustShowPopupMenu;
    private boolean _popupButtonPressed;
    private boolean _clicksOnMenuItemSelection;
    private JMenuItem _currentPopupMenuItem;

    private static final String POPUP_MENU_ITEM_INDEX_KEY = "index";
    private static final int DEFAULT_POPUP_BUTTON_ICON_WIDTH_IN_PIXEL_UNITS = 10;
    private static final int DEFAULT_POPUP_BUTTON_ICON_HEIGHT_IN_PIXEL_UNITS = 10;
    private static final int POPUP_MENU_BUTTON_HEIGHT_DIFFERENCE_IN_PIXEL_UNITS = 5;
    private static final int POPUP_MENU_BUTTON_WIDTH_DIFFERENCE_IN_PIXEL_UNITS = 0;

    private static final int DEFAULT_BUTTONS_HORIZONTAL_OFFSET_IN_PIXEL_UNITS = 0;
    private static final int DEFAULT_BUTTONS_VERTICAL_OFFSET_IN_PIXEL_UNITS = 0;

    private static final int POPUP_MENU_DEFAULT_X_OFFSET_FROM_BUTTON = 0;
    private static final int POPUP_MENU_DEFAULT_Y_OFFSET_FROM_BUTTON = 0;

    private int _popupMenuHeightDifference;
    private int _popupMenuWidthDifference;

    private int _buttonsHorizontalOffset;
    private int _buttonsVerticalOffset;

    private int _menuOffsetFromButtonX;
    private int _menuOffsetFromButtonY;

    /**
     * Creates a new instance of {@code MenuToolButton}.
     *
     * @param orientationValue    Can be NORTH, EAST, WEST, SOUTH (the default).
     * @param initialPopupMenuItem Chosen as the default menuToolButton. May be {@code null}.
     */
    public MenuToolButton(Orientation orientationValue, JMenuItem initialPopupMenuItem) {
        // The model is set before anything else because AbstractButton has none by default, and
        // doClick and the enabled state act on it.
        super();
        // Sets this MenuToolButton model.
        setModel(new DefaultButtonModel());
        // Initializes attributes.
        // The orientation of this MenuToolButton.
        _orientation = orientationValue;
        // The orientation of the its popup menu.
        _popupMenuOrientation = PopupMenuOrientation.PARALLEL;
        // The value of the popup button proportion.
        _popupButtonProportion = checkPopupButtonProportionValue(DEFAULT_POPUP_BUTTON_PROPORTION, "popup button proportion");
        // Fields read by setPopupMenuUI and setDefaultPopupButtonIcon (orientation, popup menu
        // orientation, proportion) must be assigned above this point, since setupComponents calls
        // both. A null orientation makes those switches throw.
        _panel = new JPanel();
        _mainButton = new JButton();
        _popupButton = new JButton();
        _popupMenu = new JPopupMenu();

        _mustShowPopupMenu = true;
        _popupButtonPressed = false;

        _clicksOnMenuItemSelection = false;

        _popupMenuHeightDifference = POPUP_MENU_BUTTON_HEIGHT_DIFFERENCE_IN_PIXEL_UNITS;
        _popupMenuWidthDifference = POPUP_MENU_BUTTON_WIDTH_DIFFERENCE_IN_PIXEL_UNITS;

        _buttonsHorizontalOffset = DEFAULT_BUTTONS_HORIZONTAL_OFFSET_IN_PIXEL_UNITS;
        _buttonsVerticalOffset = DEFAULT_BUTTONS_VERTICAL_OFFSET_IN_PIXEL_UNITS;

        _menuOffsetFromButtonX = POPUP_MENU_DEFAULT_X_OFFSET_FROM_BUTTON;
        _menuOffsetFromButtonY = POPUP_MENU_DEFAULT_Y_OFFSET_FROM_BUTTON;

        // setupComponents must run before layoutContent and after every field is set. It adds the
        // initial item, so a non-null item becomes index 0 and the current item.
        setupComponents(initialPopupMenuItem);
        // The inner panel uses a null layout, so the buttons have no size until the first resize
        // event runs onResize.
        layoutContent();
    }

    /**
     * Always sets all inner components to the given value for the opaque property.
     */
    public void setOpaque(boolean opaque) {
        // Popup border painting follows the opaque flag, so a transparent button also drops the
        // menu border.
        super.setOpaque(opaque);
        _panel.setOpaque(opaque);
        _mainButton.setOpaque(opaque);
        _popupButton.setOpaque(opaque);
        _popupMenu.setOpaque(opaque);
        _popupMenu.setBorderPainted(opaque);
        // Every component of the popup menu must be a JMenuItem, or this cast fails. Only
        // addPopupMenuItem adds components here.
        for (int i = 0; i < _popupMenu.getComponentCount(); ++i) {
            JMenuItem _menuItem = (JMenuItem) _popupMenu.getComponent(i);
            _menuItem.setOpaque(opaque);
        }
    }

    /**
     * Sets this MenuToolButton and its main and popup buttons to the given enabled state.
     *
     * @param b Shows when main button and popup button are enabled.
     */

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _mainButton.setEnabled(b);
        _popupButton.setEnabled(b);
    }

    /**
     * Sets background color for all inner components to the given color.
     *
     * @param bg The color to set as the background color of the MenuToolButton and all of its inner components.
     */
    public void setBackground(Color bg) {
        super.setBackground(bg);
        _mainButton.setBackground(bg);
        _popupButton.setBackground(bg);
        // The popup menu UI is rebuilt so the menu picks up the new background.
        setPopupMenuUI();
    }

    /**
     * Sets up all parameters relative to the popup menu.
     */
    public void setPopupProperties(int popupMenuWidthDifference,
                                   int popupMenuHeightDifference,
                                   int menuOffsetFromButtonX,
                                   int menuOffsetFromButtonY) {
        // None of these values causes a relayout. The size differences apply on the next resize,
        // and the menu offsets apply the next time the popup button is released.
        _popupMenuWidthDifference = popupMenuWidthDifference;
        _popupMenuHeightDifference = popupMenuHeightDifference;

        _menuOffsetFromButtonX = menuOffsetFromButtonX;
        _menuOffsetFromButtonY = menuOffsetFromButtonY;
    }

    /**
     * Creates a new {@code MenuToolButton} with an empty popup menu, SOUTH orientation and DEFAULT_POPUP_BUTTON_PROPORTION.
     */
    public MenuToolButton() {
        this(Orientation.SOUTH, null);
    }

    /**
     * Creates a new {@code MenuToolButton} with an empty popup menu and DEFAULT_POPUP_BUTTON_PROPORTION.
     *
     * @param initialOrientation Can be NORTH, EAST, WEST, SOUTH, and by default it is SOUTH.
     */
    public MenuToolButton(Orientation initialOrientation) {
        this(initialOrientation, null);
    }

    /**
     * Creates a new {@code MenuToolButton} with a default popup menu containing only one string, SOUTH orientation and DEFAULT_POPUP_BUTTON_PROPORTION.
     *
     * @param initialPopupMenuItemText Chosen as the default menuToolButton.
     */
    public MenuToolButton(String initialPopupMenuItemText) {
        this(Orientation.SOUTH, new JMenuItem(initialPopupMenuItemText));
    }

    /**
     * Creates a new {@code MenuToolButton} with a default popup menu containing only one icon, SOUTH orientation and DEFAULT_POPUP_BUTTON_PROPORTION.
     *
     * @param initialPopupMenuItemIcon Chosen as the default menuToolButton.
     */
    public MenuToolButton(Icon initialPopupMenuItemIcon) {
        this(Orientation.SOUTH, new JMenuItem(initialPopupMenuItemIcon));
    }

    /**
     * Returns this menuToolButton's current index.
     *
     * @return This {@code MenuToolButton}'s current selected item index.
     */
    public int getCurrentPopupMenuItemIndex() {
        // This needs at least one item. With an empty menu, the current item is null and this call
        // fails before the type check.
        Object value = _currentPopupMenuItem.getClientProperty(POPUP_MENU_ITEM_INDEX_KEY);
        if (value instanceof Integer)
            return ((Integer) value).intValue();
        else
            throw new IllegalArgumentException("Must be an integer");
    }

    /**
     * Returns this menuToolButton's current item.
     *
     * @return This MenuToolButton's current selected item.
     */
    public JMenuItem getCurrentPopupMenuItem() {
        return _currentPopupMenuItem;
    }

    /**
     * Sets the orientation for this {@code MenuToolButton}. Can be NORTH, EAST, WEST or SOUTH.
     */
    public void setOrientation(Orientation orientation) {
        // Setting the same orientation again fires no event and keeps the current popup UI.
        if (orientation != getOrientation()) {
            Orientation oldValue = getOrientation();
            _orientation = orientation;

            // The popup menu UI depends on the orientation, so it is rebuilt before listeners hear
            // of the change.
            setPopupMenuUI();

            firePropertyChange(PROPERTY_ORIENTATION, oldValue, _orientation);
            repaint();
        }
    }

    /**
     * Sets the orientation for its popup menu relative to this MenuToolButton's orientation.
     */
    public void setPopupMenuOrientation(PopupMenuOrientation popupOrientation) {
        if (popupOrientation != getPopupMenuOrientation()) {
            PopupMenuOrientation oldValue = getPopupMenuOrientation();
            _popupMenuOrientation = popupOrientation;

            setPopupMenuUI();

            // Fires a property change event for this parameter.
            firePropertyChange("popup menuToolButton orientation", oldValue, _popupMenuOrientation);
        }
    }

    /**
     * Sets this MenuToolButton popup button proportion size relative to the size of the menuToolButton itself. This value represent a percentage.
     */
    public void setPopupButtonProportion(int proportion) {
        // The value is checked only after the equality test. An out-of-range value throws before
        // the field changes, so no event is fired.
        if (proportion != getPopupButtonProportion()) {
            // Fires a property change event for this parameter.
            int oldValue = getPopupButtonProportion();
            _popupButtonProportion = checkPopupButtonProportionValue(proportion, "popup button proportion");
            firePropertyChange("popup button proportion", oldValue, _popupButtonProportion);
            repaint();
        }
    }

    /**
     * Sets the main button icon to the given icon.
     */
    public void setIcon(Icon buttonIcon) {
        _mainButton.setIcon(buttonIcon);
    }

    /**
     * Sets the popup button icon to the given icon.
     */
    public void setPopupButtonIcon(Icon popupButtonIcon) {
        _popupButton.setIcon(popupButtonIcon);
    }

    /**
     * Returns the orientation of this MenuToolButton. Can be NORTH, EAST, WEST and SOUTH.
     */
    public Orientation getOrientation() {
        return _orientation;
    }

    /**
     * Returns the orientation of its popup menu relative to the orientation of this MenuToolButton. Can be one of them: PopupMenuOrientation.PARALLEL or PopupMenuOrientation.PERPENDICULAR.
     */
    public PopupMenuOrientation getPopupMenuOrientation() {
        return _popupMenuOrientation;
    }

    /**
     * Returns this MenuToolButton popup button proportion. MUST BE AN INTEGER THAT REPRESENTS A VALUE IN PERCENTAGE AND BETWEEN 0 AND 100
     */
    public int getPopupButtonProportion() {
        return _popupButtonProportion;
    }

    /**
     * Returns this MenuToolButton's specified popup menu item.
     */
    public JMenuItem getPopupMenuItem(int index) {
        // Indexes follow the order in which items were added. An index outside 0 to
        // getPopupMenuSize() - 1 makes the container throw. selectCurrent checks the range first.
        return (JMenuItem) _popupMenu.getComponent(index);
    }

    /**
     * Returns the size of its popup menu.
     */
    public int getPopupMenuSize() {
        return _popupMenu.getComponentCount();
    }

    /**
     * Adds a new menu item, with the specified text, into the menuToolButton's popup menu.
     */
    public JMenuItem addPopupMenuItem(String text) {
        return addPopupMenuItem(new JMenuItem(text));
    }

    /**
     * Adds a new menu item, with the specified icon, into this MenuToolButton's popup menu.
     */
    public JMenuItem addPopupMenuItem(Icon icon) {
        return addPopupMenuItem(new JMenuItem(icon));
    }

    /**
     * Adds a new menu item into a MenuToolButton.
     */
    public JMenuItem addPopupMenuItem(JMenuItem newMenuItem) {
        // A null item is ignored and null is returned, so the constructors may pass a null initial
        // item.
        if (newMenuItem != null) {
            // The stored index is the item count before adding, so indexes run 0, 1, 2 in
            // insertion order. They stay valid only while items are appended and never removed.
            int menuItemIndex = _popupMenu.getComponentCount();
            // The first item added becomes the current item, and the main button copies its text
            // and icon.
            if (menuItemIndex == 0) {
                _mainButton.setIcon(newMenuItem.getIcon());
                _mainButton.setText(newMenuItem.getText());
                _currentPopupMenuItem = newMenuItem;
            }
            newMenuItem.addActionListener(new MenuItemActionListener());
            newMenuItem.putClientProperty(POPUP_MENU_ITEM_INDEX_KEY, menuItemIndex);
            _popupMenu.add(newMenuItem);
        }
        return newMenuItem;
    }

    /**
     * Sets the value of the {clicksOnMenuItemSelection} property.
     */
    public void setClicksOnMenuItemSelection(boolean clicksOnMenuItemSelection) {
        _clicksOnMenuItemSelection = clicksOnMenuItemSelection;
    }

    /**
     * Returns the value of the {clicksOnMenuItemSelection} property.
     */
    public boolean getClicksOnMenuItemSelection() {
        return _clicksOnMenuItemSelection;
    }

    /**
     * Sets the current selected popup menu item to the specified {newSelectedPopupMenuItem}.
     */
    protected void setCurrentPopupMenuItem(JMenuItem newSelectedPopupMenuItem) {
        _currentPopupMenuItem = newSelectedPopupMenuItem;
    }

    /**
     * Sets this MenuToolButton default popup button icon.
     */
    protected void setDefaultPopupButtonIcon() {
        // Retrieves the icon.
        ImageIcon imageIcon;
        // The arrow image follows the button orientation. Changing the orientation later does not
        // reload it.
        switch (getOrientation()) {
            case NORTH:
                imageIcon = UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("/gui/menuToolButton/popup_north.png");
                break;
            case EAST:
                imageIcon = UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("/gui/menuToolButton/popup_east.png");
                break;
            case SOUTH:
                imageIcon = UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("/gui/menuToolButton/popup_south.png");
                break;
            case WEST:
                imageIcon = UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("/gui/menuToolButton/popup_west.png");
                break;
            default:
                throw new IllegalArgumentException("Unsupported value !!!");
        }
        // Scales the icon to fit the default size of a MenuToolButton popup button
        Image popupButtonImage = imageIcon.getImage().getScaledInstance(DEFAULT_POPUP_BUTTON_ICON_WIDTH_IN_PIXEL_UNITS, DEFAULT_POPUP_BUTTON_ICON_HEIGHT_IN_PIXEL_UNITS,
            java.awt.Image.SCALE_SMOOTH);
        // The image is scaled to 10 by 10 pixels, whatever the size of the source file.
        imageIcon = new ImageIcon(popupButtonImage);
        setPopupButtonIcon(imageIcon);
    }


    /**
     * PARALLEL lays items out along the button axis: NORTH or SOUTH gives a vertical menu, and
     * EAST or WEST a horizontal one. PERPENDICULAR swaps these. Each call installs a new UI
     * instance, and the background is copied to the menu before the UI is set.
     */
    protected void setPopupMenuUI() {
        switch (_popupMenuOrientation) {
            case PARALLEL: {
                switch (getOrientation()) {
                    case NORTH:
                    case SOUTH: {
                        OrientablePopupMenuUI menuUI = new OrientablePopupMenuUI(OrientablePopupMenuUI.Orientation.VERTICAL);
                        Color bgColor = getBackground();
                        _popupMenu.setBackground(getBackground());
                        _popupMenu.setUI(menuUI);
                        return;
                    }
                    case EAST:
                    case WEST: {
                        OrientablePopupMenuUI menuUI = new OrientablePopupMenuUI(OrientablePopupMenuUI.Orientation.HORIZONTAL);
                        Color bgColor = getBackground();
                        _popupMenu.setBackground(getBackground());
                        _popupMenu.setUI(menuUI);
                        return;
                    }
                    default:
                        throw new IllegalArgumentException("Unsupported value !!!");
                }

            }
            case PERPENDICULAR:
                switch (getOrientation()) {
                    case NORTH:
                    case SOUTH: {
                        OrientablePopupMenuUI menuUI = new OrientablePopupMenuUI(OrientablePopupMenuUI.Orientation.HORIZONTAL);
                        Color bgColor = getBackground();
                        _popupMenu.setBackground(getBackground());
                        _popupMenu.setUI(menuUI);
                        return;
                    } case EAST:
                    case WEST: {
                        OrientablePopupMenuUI menuUI = new OrientablePopupMenuUI(OrientablePopupMenuUI.Orientation.VERTICAL);
                        Color bgColor = getBackground();
                        _popupMenu.setBackground(getBackground());
                        _popupMenu.setUI(menuUI);
                        return;
                    }
                    default:
                        throw new IllegalArgumentException("Unsupported value !!!");
                }

            default:
                throw new IllegalArgumentException("Unsupported value !!!");
        }

    }

    protected void resizePopupMenuItems() {
        for (int i = 0; i < _popupMenu.getComponentCount(); ++i) {
            JMenuItem _menuItem = (JMenuItem) _popupMenu.getComponent(i);
            // Each item takes the main button size minus the configured differences. For example,
            // a 100 by 30 main button with a height difference of 5 gives 100 by 25 items. This
            // must run after the main button bounds are set.
            _menuItem.setPreferredSize(new Dimension(_mainButton.getWidth() - _popupMenuWidthDifference, _mainButton.getHeight() - _popupMenuHeightDifference));
        }
    }

    /**
     * Sets the current {@code MenuToolButton} item to the item at the given index if the index is valid.
     *
     * @param index The index of the item to be selected.
     * @return {@code true} if the current {@code MenuToolButton} is set to the item at the given index, otherwise {@code false}.
     */
    public boolean selectCurrent(int index) {
        // Selecting by index also fires this component's action, just like a user choosing the
        // item.
        if (index >= 0 && index < getPopupMenuSize()) {
            onPopupMenuItemSelected(getPopupMenuItem(index));
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method is invoked when a menu item belonging to this MenuToolButton popup menu is selected.
     */
    protected void onPopupMenuItemSelected(JMenuItem menuItem) {
        // Changes the main button appearance.
        _mainButton.setText(menuItem.getText());
        // The pressed and disabled icons are copied too, so the main button never shows the
        // previous item's variants.
        _mainButton.setIcon(menuItem.getIcon());
        _mainButton.setPressedIcon(menuItem.getPressedIcon());
        _mainButton.setDisabledIcon(menuItem.getDisabledIcon());
        // Changes the current menu item reference.
        setCurrentPopupMenuItem(menuItem);
        // Processes the event.
        doClick();
    }

    /**
     * This method is invoked when this MenuToolButton is clicked.
     */
    protected void onMainButtonClicked() {
        // A click on the inner main button is forwarded as a click on this component, so listeners
        // register only here.
        doClick();
    }

    private int checkPopupButtonProportionValue(int proportion, String parameterName) {
        // Both bounds are inclusive: 0 gives the whole area to the main button, and 100 gives it
        // all to the popup button.
        if (ZERO_PERCENT <= proportion && proportion <= ONE_HUNDRED_PERCENT) {
            return proportion;
        } else {
            throw new IllegalArgumentException(parameterName);
        }
    }

    private void setupComponents(JMenuItem initialItem) {
        // Sets up the popup menu.
        setPopupMenuUI();
        addPopupMenuItem(initialItem);
        // Sets up the main button.
        _mainButton.addActionListener(new MainButtonActionListener());
        // Sets up the popup button.
        _popupButton.addMouseListener(new PopupButtonMouseListener());
        // Sets up the popup menu.
        _popupMenu.addFocusListener(new PopupMenuFocusListener());
        // Sets the popup button icon.
        setDefaultPopupButtonIcon();
        // Resizes the components automatically when the MenuToolButton bounds change.
        addComponentListener(new ResizeListener());
    }

    private void layoutContent() {
        add(_panel);
        _panel.setLayout(null);
        _panel.add(_mainButton);
        _panel.add(_popupButton);
    }

    /**
     * The proportion splits the height for NORTH and SOUTH, and the width for EAST and WEST. For
     * example, with a proportion of 25 and a 40-pixel-high SOUTH button, the popup button is
     * round(40 * 0.25) = 10 high at y = 30, and the main button is 30 high at y = 0.
     */
    private void onResize() {
        // Computes the vertical width and height for the inner buttons.
        float popupButtonSizePercentage = ((float) _popupButtonProportion) / ((float) ONE_HUNDRED_PERCENT);
        int verticalWidth = getWidth();
        int popupButtonVerticalHeight = Math.round(getHeight() * (popupButtonSizePercentage));
        // The main button gets the remainder rather than a rounded share, so the two heights
        // always add up to the full height.
        int mainButtonVerticalHeight = getHeight() - popupButtonVerticalHeight;
        // Computes the horizontal width and height for the inner buttons.
        int popupButtonHorizontalWidth = Math.round(getWidth() * (popupButtonSizePercentage));
        int horizontalHeight = getHeight();
        int mainButtonHorizontalWidth = getWidth() - popupButtonHorizontalWidth;
        // Resizes the buttons.
        int popupButtonX = 0;
        int popupButtonY = 0;
        int popupButtonWidth = 0;
        int popupButtonHeight = 0;
        int mainButtonX = 0;
        int mainButtonY = 0;
        int mainButtonWidth = 0;
        int mainButtonHeight = 0;
        switch (getOrientation()) {
            case NORTH:
                // The north popup button is on the top.
                popupButtonX = _buttonsHorizontalOffset;
                popupButtonY = _buttonsVerticalOffset;
                popupButtonWidth = verticalWidth;
                popupButtonHeight = popupButtonVerticalHeight;
                // The north main button will be on the bottom.
                mainButtonX = _buttonsHorizontalOffset;
                // The main button starts right where the popup button ends. For example, a popup
                // height of 10 puts it at y = 10.
                mainButtonY = popupButtonVerticalHeight;
                mainButtonWidth = verticalWidth;
                mainButtonHeight = mainButtonVerticalHeight;
                break;
            case EAST:
                // The east popup button is on the right.
                popupButtonX = getWidth() - popupButtonHorizontalWidth;
                popupButtonY = _buttonsVerticalOffset;
                popupButtonWidth = popupButtonHorizontalWidth;
                popupButtonHeight = horizontalHeight;
                // The east main button will be on the left.
                mainButtonX = _buttonsHorizontalOffset;
                mainButtonY = _buttonsVerticalOffset;
                mainButtonWidth = mainButtonHorizontalWidth;
                mainButtonHeight = horizontalHeight;
                break;
            case SOUTH:
                // The south popup button is on the bottom.
                popupButtonX = _buttonsHorizontalOffset;
                popupButtonY = getHeight() - popupButtonVerticalHeight;
                popupButtonWidth = verticalWidth;
                popupButtonHeight = popupButtonVerticalHeight;
                // The south main button will be on the top.
                mainButtonX = _buttonsHorizontalOffset;
                mainButtonY = _buttonsVerticalOffset;
                mainButtonWidth = verticalWidth;
                mainButtonHeight = mainButtonVerticalHeight;
                break;
            case WEST:
                // The west popup button is on the left.
                popupButtonX = _buttonsHorizontalOffset;
                popupButtonY = _buttonsVerticalOffset;
                popupButtonWidth = popupButtonHorizontalWidth;
                popupButtonHeight = horizontalHeight;
                // The west main button will be on the right.
                mainButtonX = popupButtonHorizontalWidth;
                mainButtonY = _buttonsVerticalOffset;
                mainButtonWidth = mainButtonHorizontalWidth;
                mainButtonHeight = horizontalHeight;
                break;
            default:
                throw new IllegalArgumentException("Unsupported value!!!");
        }
        // Sets the inner panel bounds to fill this MenuToolButton.
        _panel.setBounds(0, 0, getWidth(), getHeight());
        // Sets the popup button bounds.
        _popupButton.setBounds(popupButtonX, popupButtonY, popupButtonWidth, popupButtonHeight);
        // Sets the main button bounds.
        _mainButton.setBounds(mainButtonX, mainButtonY, mainButtonWidth, mainButtonHeight);
        // Resizes the popup menu items.
        resizePopupMenuItems();
    }

    /**
     * mousePressed comes before any focus loss that the same press causes on the popup menu. The
     * focus listener reads this flag to tell that case apart.
     */
    private void onPopupButtonPressed() {
        // Remembers that the mouse was pressed.
        _popupButtonPressed = true;
    }

    private void onPopupButtonReleased() {
        // Will show the popup menu only if it has not been hidden while the mouse was pressed.
        if (_mustShowPopupMenu) {
            // Sets the location of the popup menu relative to its invoker (the menuToolButton's popup button)
            // and its orientation.
            int popupMenuXOffset;
            int popupMenuYOffset;
            switch (getOrientation()) {
                case NORTH:
                    // The offsets are relative to the popup button, the menu invoker. NORTH opens
                    // above the button by the menu's preferred height, and WEST opens to its left
                    // by the menu's preferred width.
                    popupMenuXOffset = _buttonsHorizontalOffset + _menuOffsetFromButtonX;
                    popupMenuYOffset = -_popupMenu.getPreferredSize().height - _menuOffsetFromButtonY;
                    break;
                case EAST:
                    popupMenuXOffset = _popupButton.getWidth() + _menuOffsetFromButtonX;
                    popupMenuYOffset = POPUP_MENU_DEFAULT_Y_OFFSET_FROM_BUTTON + _menuOffsetFromButtonY;
                    break;
                case SOUTH:
                    popupMenuXOffset = _buttonsHorizontalOffset + _menuOffsetFromButtonX;
                    popupMenuYOffset = _popupButton.getHeight() + _menuOffsetFromButtonY;
                    break;
                case WEST:
                    popupMenuXOffset = -_popupMenu.getPreferredSize().width + _menuOffsetFromButtonX;
                    popupMenuYOffset = POPUP_MENU_DEFAULT_Y_OFFSET_FROM_BUTTON + _menuOffsetFromButtonY;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported value!!!");
            }
            // Shows the popup menu and requests its focus.
            _popupMenu.show(_popupButton, popupMenuXOffset, popupMenuYOffset);
            // Focus is requested so that a later focus loss can be seen by PopupMenuFocusListener.
            _popupMenu.requestFocus();
        }
        // Forgets that the mouse was pressed.
        _popupButtonPressed = false;
        // Resets the must show popup menu value to prepare for next event.
        _mustShowPopupMenu = true;
    }

    /**
     * Returns this MenuToolButton's main button.
     */
    public JButton getMainButton() {
        return _mainButton;
    }

    /**
     * Returns this MenuToolButton's popup button.
     */
    public JButton getPopupButton() {
        return _popupButton;
    }

    /**
     * This component listener is responsible to resize the components accordingly when the size of the menuToolButton itself changes.
     */
    private class ResizeListener implements ComponentListener {
        /**
         * Invoked when this MenuToolButton has been resized.
         */
        public void componentResized(ComponentEvent e) {
            onResize();
        }

        /**
         * Invoked when this MenuToolButton is displaced.
         */
        public void componentMoved(ComponentEvent e) {
        }

        /**
         * Invoked when this MenuToolButton is shown.
         */
        public void componentShown(ComponentEvent e) {
        }

        /**
         * Invoked when this MenuToolButton is hidden.
         */
        public void componentHidden(ComponentEvent e) {
        }
    }

    /**
     * This is the popup button mouse listener.
     */
    private class PopupButtonMouseListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            onPopupButtonPressed();
        }

        public void mouseReleased(MouseEvent e) {
            onPopupButtonReleased();
        }
    }

    /**
     * This is the popup menuToolButton focus listener that deals with the peculiarities
     * of how pop-up menu visibility is handled to ensure consistency.
     */
    private class PopupMenuFocusListener implements FocusListener {
        public void focusLost(FocusEvent e) {
            // If focus is lost while the popup button is held down, the release that follows must
            // not show the menu again. Losing focus any other way allows it.
            _mustShowPopupMenu = !_popupButtonPressed;
        }

        public void focusGained(FocusEvent e) {
            // Resets the show popup menu flag to false when the popup menu gains the focus.
            _mustShowPopupMenu = false;
        }
    }

    private class MainButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            onMainButtonClicked();
        }
    }

    private class MenuItemActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Only JMenuItems added through addPopupMenuItem carry this listener, so the cast
            // matches the event source.
            onPopupMenuItemSelected((JMenuItem) e.getSource());
        }
    }
}
