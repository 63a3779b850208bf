/*
 * Composite button that splits its area between a main button and a smaller popup button, placed
 * on the side given by Orientation, and that owns a JPopupMenu of items. addPopupMenuItem appends
 * each item, tags it with its insertion index and gives it a listener. Picking an item, or calling
 * selectCurrent, copies the item's text and icons onto the main button, makes it current and fires
 * this component's own action through doClick. A plain click on the main button fires that action
 * too. Button bounds are computed by hand in onResize, which runs on resize events and orientation
 * changes, and the menu items are then sized from the main button. The popup button toggles the
 * menu through a displayed flag that its focus listener also clears.
 */
package com.albevan.vision.gui.button;

import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;
import com.albevan.gui.swing.menuToolButton.OrientablePopupMenuUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/*
 * -----------------------------------------------------------
 * -----------------------------------------------------------
 * MenuToolButton is a button connected, for convenience,
 * to a JPopupMenu instance.
 * This component can be displayed vertically or horizontally,
 * according to the need, and you can use custom dropdown menu
 * items orientation.
 * When displayed horizontally, the dropdown menu items are stacked
 * horizontally (and vertically when displayed vertically).
 * The component works as a ButtonGroup entry point (but not a true
 * ButtonGroup), as when at least one component is added, the first
 * one is selected by default.
 * -----------------------------------------------------------
 * -----------------------------------------------------------
 */

public class MenuToolButton extends AbstractButton implements Accessible {

	// CONSTANTS
	// - -------
	public static final int ZERO_PERCENT = 0;
	/**
	 * Inclusive upper bound, with ZERO_PERCENT as the lower one, of the popup button proportion
	 * that checkPopupButtonProportionValue accepts.
	 */
	public static final int ONE_HUNDRED_PERCENT = 100;
	/**
	 * By default the popup button gets a quarter of the height (NORTH/SOUTH) or of the width
	 * (EAST/WEST).
	 */
	public static final int DEFAULT_POPUP_BUTTON_PROPORTION = 25;

	/**
	 * Name of the property change fired by setOrientation; the other setters fire under literal
	 * names.
	 */
	public static final String PROPERTY_ORIENTATION = "orientation";

	// FIELDS
	// - -----
	private Orientation _orientation;
	private PopupMenuOrientation _popupMenuOrientation;
	/**
	 * Percentage, 0 to 100, of the component's height or width that onResize gives to the popup
	 * button.
	 */
	private int _popupButtonProportion;
	private JPanel _panel;
	private JPopupMenu _popupMenu;
	private JButton _mainButton;
	private JButton _popupButton;
	/**
	 * True after a popup-button click has shown the menu; the next click, or a focus loss of the
	 * popup button, clears it instead of showing the menu again.
	 */
	private boolean _popupMenuDisplayed;
	private boolean _clicksOnMenuItemSelection;
	/**
	 * Null until the first non-null item is added; replaced on each item selection.
	 */
	private JMenuItem _currentPopupMenuItem;

	/**
	 * Client-property key under which addPopupMenuItem stores each item's position in the menu.
	 */
	private static final String POPUP_MENU_ITEM_INDEX_KEY = "index";

	// RENDER OPTIONS FIELDS
	// - -------------------
	private static final int DEFAULT_POPUP_BUTTON_ICON_WIDTH_IN_PIXEL_UNITS = 10;
	private static final int DEFAULT_POPUP_BUTTON_ICON_HEIGHT_IN_PIXEL_UNITS = 10;
	/**
	 * Menu items are sized this many pixels shorter than the main button by resizePopupMenuItems.
	 */
	private static final int POPUP_MENU_BUTTON_HEIGHT_DIFFERENCE_IN_PIXEL_UNITS = 5;
	private static final int POPUP_MENU_BUTTON_WIDTH_DIFFERENCE_IN_PIXEL_UNITS = 0;
	private static final int DEFAULT_BUTTONS_HORIZONTAL_OFFSET_IN_PIXEL_UNITS = 0;
	private static final int DEFAULT_BUTTONS_VERTICAL_OFFSET_IN_PIXEL_UNITS = 0;
	private static final int POPUP_MENU_DEFAULT_X_OFFSET_FROM_BUTTON = 0;
	private static final int POPUP_MENU_DEFAULT_Y_OFFSET_FROM_BUTTON = 0;

	/**
	 * Per-instance copies of the render constants; setPopupProperties overrides the size
	 * differences and the menu offsets.
	 */
	private int _popupMenuHeightDifference;
	private int _popupMenuWidthDifference;
	private int _buttonsHorizontalOffset;
	private int _buttonsVerticalOffset;
	private int _menuOffsetFromButtonX;
	private int _menuOffsetFromButtonY;

	// RENDER OPTIONS SETTERS AND GETTERS
	// - --------------------------------
	@Override
	public void setOpaque(boolean isOpaque) {
		// Opacity goes to the panel, both buttons, the menu and every item already in the menu;
		// items added later keep their own setting. The menu border is painted only when opaque.
		// Each menu component is cast to JMenuItem, so the menu must hold only menu items.
		super.setOpaque(isOpaque);
		_panel.setOpaque(isOpaque);
		_mainButton.setOpaque(isOpaque);
		_popupButton.setOpaque(isOpaque);
		_popupMenu.setOpaque(isOpaque);
		_popupMenu.setBorderPainted(isOpaque);

		for (int i = 0; i < _popupMenu.getComponentCount(); i++) {
			final JMenuItem menuItem = (JMenuItem) _popupMenu.getComponent(i);
			menuItem.setOpaque(isOpaque);
		}
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		// Only the two buttons follow; menu items keep their own enabled state.
		super.setEnabled(isEnabled);
		_mainButton.setEnabled(isEnabled);
		_popupButton.setEnabled(isEnabled);
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		_mainButton.setBackground(color);
		_popupButton.setBackground(color);
		// Reinstalls the popup menu UI, which also copies this new background onto the menu.
		setPopupMenuUI();
	}

	/**
	 * Stores the values without re-laying out: the size differences take effect at the next
	 * onResize, the offsets the next time the menu is shown.
	 */
	public void setPopupProperties(int popupMenuWidthDifference, int popupMenuHeightDifference, int menuOffsetFromButtonX, int menuOffsetFromButtonY) {
		_popupMenuWidthDifference = popupMenuWidthDifference;
		_popupMenuHeightDifference = popupMenuHeightDifference;
		_menuOffsetFromButtonX = menuOffsetFromButtonX;
		_menuOffsetFromButtonY = menuOffsetFromButtonY;
	}

	// ENUM
	// - --
	public enum Orientation {
		/**
		 * Side of the component on which the popup button sits, and toward which the menu opens.
		 */
		NORTH(0), EAST(1), SOUTH(2), WEST(3);

		private final int _orientationCode;

		Orientation(int orientationCode) {
			_orientationCode = orientationCode;
		}

		public int getOrientationCode() {
			return _orientationCode;
		}
	}

	/**
	 * PARALLEL stacks menu items along the axis the two buttons are stacked on (vertical for
	 * NORTH/SOUTH, horizontal for EAST/WEST); PERPENDICULAR uses the other axis.
	 */
	public enum PopupMenuOrientation {
		PARALLEL, PERPENDICULAR
	}

	/**
	 * The model is what turns doClick into action events on this component. Components are set up
	 * before layoutContent adds them. A null initial item leaves the menu empty and the main
	 * button blank, and the buttons get no bounds until the first resize event.
	 */
	public MenuToolButton(Orientation orientation, JMenuItem initialPopupMenuItem) {
		setModel(new DefaultButtonModel());
		_orientation = orientation;
		_popupMenuOrientation = PopupMenuOrientation.PARALLEL;
		// Goes through the same 0 to 100 check as the setter; the default constant passes it.
		_popupButtonProportion = checkPopupButtonProportionValue(
				DEFAULT_POPUP_BUTTON_PROPORTION, "popup button proportion");
		_panel = new JPanel();
		_mainButton = new JButton();
		_popupButton = new JButton();
		_popupMenu = new JPopupMenu();
		_popupMenuDisplayed = false;
		_clicksOnMenuItemSelection = false;

		_popupMenuHeightDifference = POPUP_MENU_BUTTON_HEIGHT_DIFFERENCE_IN_PIXEL_UNITS;
		_popupMenuWidthDifference = POPUP_MENU_BUTTON_WIDTH_DIFFERENCE_IN_PIXEL_UNITS;
		_buttonsHorizontalOffset = DEFAULT_BUTTONS_HORIZONTAL_OFFSET_IN_PIXEL_UNITS;
		_buttonsVerticalOffset = DEFAULT_BUTTONS_VERTICAL_OFFSET_IN_PIXEL_UNITS;
		_menuOffsetFromButtonX = POPUP_MENU_DEFAULT_X_OFFSET_FROM_BUTTON;
		_menuOffsetFromButtonY = POPUP_MENU_DEFAULT_Y_OFFSET_FROM_BUTTON;

		setupComponents(initialPopupMenuItem);
		layoutContent();
	}

	public MenuToolButton() {
		this(Orientation.SOUTH, null);
	}

	public MenuToolButton(Orientation orientation) {
		this(orientation, null);
	}

	public MenuToolButton(String text) {
		this(Orientation.SOUTH, new JMenuItem(text));
	}

	public MenuToolButton(Icon icon) {
		this(Orientation.SOUTH, new JMenuItem(icon));
	}

	public int getCurrentPopupMenuItemIndex() {
		// Reads the index stored by addPopupMenuItem; at least one item must have been added
		// first, because the current item is null before that.
		final Object indexClientProperty = _currentPopupMenuItem.getClientProperty(POPUP_MENU_ITEM_INDEX_KEY);
		if (indexClientProperty instanceof Integer) {
			return (Integer) indexClientProperty;
		} else {
			throw new IllegalArgumentException("Must be an integer");
		}
	}
	
	public JMenuItem getCurrentPopupMenuItem() {
		return _currentPopupMenuItem;
	}

	public void setOrientation(Orientation orientation) {
		// Bounds are recomputed here directly because an orientation change fires no resize event.
		// The popup button icon is reset to the default, replacing any icon set through
		// setPopupButtonIcon.
		if (orientation != getOrientation()) {
			Orientation oldValue = getOrientation();
			_orientation = orientation;
			setPopupMenuUI();
			setDefaultPopupButtonIcon();
			onResize();
			firePropertyChange(PROPERTY_ORIENTATION, oldValue, _orientation);
			repaint();
		}
	}

	public void setPopupMenuOrientation(PopupMenuOrientation orientation) {
		// Only the menu UI changes; the button layout is not affected.
		if (orientation != getPopupMenuOrientation()) {
			PopupMenuOrientation oldValue = getPopupMenuOrientation();
			_popupMenuOrientation = orientation;
			setPopupMenuUI();
			firePropertyChange("popup menuToolButton orientation", oldValue,
					_popupMenuOrientation);
		}
	}

	public void setPopupButtonProportion(int proportion) {
		// An invalid value throws before the field changes and before any event fires. Bounds use
		// the new value at the next onResize, that is, the next resize event or orientation
		// change.
		if (proportion != getPopupButtonProportion()) {
			int oldValue = getPopupButtonProportion();
			_popupButtonProportion = checkPopupButtonProportionValue(
					proportion, "popup button proportion");
			firePropertyChange("popup button proportion", oldValue,
					_popupButtonProportion);
			repaint();
		}
	}

	/**
	 * Sets only the main button's icon; selecting a menu item later replaces it.
	 */
	@Override
	public void setIcon(Icon icon) {
		_mainButton.setIcon(icon);
	}

	public void setPopupButtonIcon(Icon icon) {
		_popupButton.setIcon(icon);
	}

	public Orientation getOrientation() {
		return _orientation;
	}

	public PopupMenuOrientation getPopupMenuOrientation() {
		return _popupMenuOrientation;
	}

	public int getPopupButtonProportion() {
		return _popupButtonProportion;
	}

	public JMenuItem getPopupMenuItem(int index) {
		// Positions follow add order; an index outside 0 to size minus 1 makes getComponent throw.
		return (JMenuItem) _popupMenu.getComponent(index);
	}

	public int getPopupMenuSize() {
		return _popupMenu.getComponentCount();
	}

	public JMenuItem addPopupMenuItem(String text) {
		return addPopupMenuItem(new JMenuItem(text));
	}

	public JMenuItem addPopupMenuItem(Icon icon) {
		return addPopupMenuItem(new JMenuItem(icon));
	}

	public JMenuItem addPopupMenuItem(final JMenuItem menuItem) {
		// A null item is ignored and returned as is. The first item added also becomes current and
		// is shown on the main button.
		if (menuItem != null) {
			final int menuItemCount = _popupMenu.getComponentCount();

			if (menuItemCount == 0) {
				_mainButton.setIcon(menuItem.getIcon());
				_mainButton.setText(menuItem.getText());
				_currentPopupMenuItem = menuItem;
			}

			// Each item gets its own listener, which routes that item's action to
			// onPopupMenuItemSelected.
			menuItem.addActionListener(new MenuItemActionListener());

			// The stored index is the item count before adding, so items are numbered 0, 1, 2 in
			// add order and match their menu position as long as items are only appended here.
			menuItem.putClientProperty(POPUP_MENU_ITEM_INDEX_KEY,
					menuItemCount);

			_popupMenu.add(menuItem);

		}
		return menuItem;
	}

	public void setClicksOnMenuItemSelection(boolean enabled) {
		_clicksOnMenuItemSelection = enabled;
	}

	public boolean getClicksOnMenuItemSelection() {
		return _clicksOnMenuItemSelection;
	}

	// SELECTION METHODS
	// - ---------------
	protected void setCurrentPopupMenuItem(final JMenuItem currentPopupMenuItem) {
		// Changes only the field; unlike onPopupMenuItemSelected, it does not update the main
		// button's text or icons.
		_currentPopupMenuItem = currentPopupMenuItem;
	}

	// ORIENTABLE COMPONENTS DEFAULT BEHAVIOR SETTING
	// - --------------------------------------------
	protected void setDefaultPopupButtonIcon() {
		ImageIcon popupIcon;
		// Chooses an arrow icon matching the orientation. It is called from setupComponents and
		// setOrientation.
		switch (getOrientation()) {
		case NORTH:
			popupIcon = UrcapExtImageResourceLoader.getInstance()
					.getResourceImageIcon("/gui/menuToolButton/popup_north.png");
			break;
		case EAST:
			popupIcon = UrcapExtImageResourceLoader.getInstance()
					.getResourceImageIcon("/gui/menuToolButton/popup_east.png");
			break;
		case SOUTH:
			popupIcon = UrcapExtImageResourceLoader.getInstance()
					.getResourceImageIcon("/gui/menuToolButton/popup_south.png");
			break;
		case WEST:
			popupIcon = UrcapExtImageResourceLoader.getInstance()
					.getResourceImageIcon("/gui/menuToolButton/popup_west.png");
			break;
		default:
			throw new IllegalArgumentException("Unsupported value !!!");

		}
		// The image is scaled to a fixed 10 by 10 pixels, whatever its source size or aspect
		// ratio.
		Image image1 = popupIcon.getImage();
		Image image2 = image1 .getScaledInstance(DEFAULT_POPUP_BUTTON_ICON_WIDTH_IN_PIXEL_UNITS,
				DEFAULT_POPUP_BUTTON_ICON_HEIGHT_IN_PIXEL_UNITS, Image.SCALE_SMOOTH);
		popupIcon = new ImageIcon(image2);
		
		setPopupButtonIcon(popupIcon);
	}

	/**
	 * Picks the item stacking axis from the pair of orientations and installs a fresh UI, copying
	 * the background onto the menu before setting it. Called at setup and from every setter that
	 * changes the background or either orientation.
	 */
	protected void setPopupMenuUI() {
		OrientablePopupMenuUI orientablePopupMenuUI;
		switch (_popupMenuOrientation) {
		case PARALLEL:
			switch (getOrientation()) {
			case NORTH:
			case SOUTH:
				orientablePopupMenuUI = new OrientablePopupMenuUI(
						OrientablePopupMenuUI.Orientation.VERTICAL);
				_popupMenu.setBackground(getBackground());
				_popupMenu.setUI(orientablePopupMenuUI);
				break;
			case EAST:
			case WEST:
				orientablePopupMenuUI = new OrientablePopupMenuUI(
						OrientablePopupMenuUI.Orientation.HORIZONTAL);
				_popupMenu.setBackground(getBackground());
				_popupMenu.setUI(orientablePopupMenuUI);
				break;
			default:
				throw new IllegalArgumentException("Unsupported value !!!");
			}
			break;
		case PERPENDICULAR:
			switch (getOrientation()) {
			case NORTH:
			case SOUTH:
				orientablePopupMenuUI = new OrientablePopupMenuUI(
						OrientablePopupMenuUI.Orientation.HORIZONTAL);
				_popupMenu.setBackground(getBackground());
				_popupMenu.setUI(orientablePopupMenuUI);
				break;
			case EAST:
			case WEST:
				orientablePopupMenuUI = new OrientablePopupMenuUI(
						OrientablePopupMenuUI.Orientation.VERTICAL);
				_popupMenu.setBackground(getBackground());
				_popupMenu.setUI(orientablePopupMenuUI);
				break;
			default:
				throw new IllegalArgumentException("Unsupported value !!!");
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported value !!!");
		}
	}

	// POPUP MENU ITEMS DISPLAY METHODS
	// - ------------------------------
	/**
	 * Force current menu items preferred size
	 */
	protected void resizePopupMenuItems() {

		// Each item's preferred size is the main button size minus the differences: a 100 by 40
		// main button with the default differences of 0 and 5 gives 100 by 35 items. Items added
		// after the last onResize keep their own size until the next one.
		for (int i = 0; i < _popupMenu.getComponentCount(); i++) {
			final JMenuItem menuItem = (JMenuItem) _popupMenu.getComponent(i);
			menuItem.setPreferredSize(new Dimension(_mainButton.getWidth()
					- _popupMenuWidthDifference, _mainButton.getHeight()
					- _popupMenuHeightDifference));
		}
	}

	// PUBLIC ACTION METHODS
	// - -------------------

	/**
	 * Set the menu item at indexPosition the current selected one
	 * 
	 * @param indexPosition
	 *            position of the menu item selected by default
	 */
	public boolean selectCurrent(int indexPosition) {
		// Out-of-range indexes, including any index on an empty menu, return false and change
		// nothing. A valid index also fires this component's action, just as a user selection
		// does.
		if (indexPosition >= 0 && indexPosition < getPopupMenuSize()) {
			onPopupMenuItemSelected(getPopupMenuItem(indexPosition));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the selected JMenuItem on the main button, makes it the current
	 * one and clicks this button
	 * 
	 * @param selectedItem
	 *            the menu item that was selected
	 */
	protected void onPopupMenuItemSelected(JMenuItem selectedItem) {
		// Text and the normal, pressed and disabled icons are all copied, so the main button shows
		// the chosen item in every state.
		_mainButton.setText(selectedItem.getText());
		_mainButton.setIcon(selectedItem.getIcon());
		_mainButton.setPressedIcon(selectedItem.getPressedIcon());
		_mainButton.setDisabledIcon(selectedItem.getDisabledIcon());

		setCurrentPopupMenuItem(selectedItem);
		// Fires this component's action listeners, which can then read the new item through
		// getCurrentPopupMenuItem.
		doClick();
	}
	
	protected void onMainButtonClicked() {
		// Re-fires this component's action for the item already current; the selection does not
		// change.
		doClick();
	}

	// UTILITY METHODS
	// - -------------
	private int checkPopupButtonProportionValue(int value, String exceptionMessage) {
		// Both bounds are inclusive: 0 and 100 pass, while -1 and 101 throw with the given
		// message.
		if (value >= ZERO_PERCENT && ONE_HUNDRED_PERCENT >= value) {
			return value;
		} else {
			throw new IllegalArgumentException(exceptionMessage);
		}
	}

	// PRIVATE INIT METHODS
	// -- ------------------
	private void setupComponents(JMenuItem initialItem) {
		// first everything that have to be done regarding the MenuToolButton
		// orientation update
		setPopupMenuUI();
		// Adding the initial item here makes it current and shows it on the main button; a null
		// item is skipped.
		addPopupMenuItem(initialItem);

		_mainButton.addActionListener(new MainButtonActionListener());
		_popupButton.addActionListener(new PopupButtonActionListener());
		// Focus loss of the popup button resets the menu-displayed flag, so the next click opens
		// the menu.
		_popupButton.addFocusListener(new PopupMenuFocusListener());

		setDefaultPopupButtonIcon();
		// Button bounds are computed on resize events and orientation changes, not in the constructor.
		addComponentListener(new ResizeListener());
	}

	private void layoutContent() {

		// The panel fills this component; onResize sets its bounds explicitly.
		add(_panel);
		// set free layout and place components ourselves in setBounds method
		_panel.setLayout(null);

		_panel.add(_mainButton);
		_panel.add(_popupButton);
	}

	// RESIZINGS AND REPAINTING METHOD
	// - -----------------------------
	private void onResize() {

		// vertical layout size...
		// compute all that have to be computed in respect with
		// popupButtonProportion & current width and height size
		// widthsize is in pixel
		int popupVerticalWidth, popupVerticalHeight;
		int buttonsVerticalWidth, buttonsVerticalHeight;
		// Converts the percentage to a fraction; 25 gives 0.25.
		float popupButtonProportion = _popupButtonProportion / 100f;
		
		buttonsVerticalWidth = getWidth();
		
		// --------------------------------
		// vertical height size...
		// remark that popupVerticalHeight and buttonsVerticalHeight could of course
		// be 0 in 0%-100% edge cases....
		popupVerticalHeight = Math.round(getHeight() * popupButtonProportion);
		// Example: height 80 at 25 percent gives the popup button Math.round(20.0) = 20 pixels and
		// the main button 60.
		buttonsVerticalHeight = getHeight() - popupVerticalHeight;

		// horizontal layout size...
		int mainButtonHorizontalWidth, popupHorizontalWidth;
		int buttonsHorizontalHeight;
		
		// Example: width 200 at 25 percent gives the popup button 50 pixels and leaves 150 for the
		// main button, computed below.
		popupHorizontalWidth = Math.round(getWidth() * popupButtonProportion);
		buttonsHorizontalHeight = getHeight();
		
		// --------------------------------
		mainButtonHorizontalWidth = (getWidth() - popupHorizontalWidth);

		int popupButtonX = 0, popupButtonY = 0, popupButtonWidth = 0, popupButtonHeight = 0;
		int mainButtonX = 0, mainButtonY = 0, mainButtonWidth = 0, mainButtonHeight = 0;
		
		// Each orientation uses one pair of sizes: NORTH and SOUTH split the height, EAST and WEST
		// split the width. With 200 by 80 at 25 percent, NORTH puts the popup at (0,0,200,20) and
		// the main button at (0,20,200,60); EAST puts the main button at (0,0,150,80) and the
		// popup at (150,0,50,80).
		switch (getOrientation()) {
		
		case NORTH:
			// - - - - - - -
			// |O    P   O |
			// | ------- P |
			// | ------- P |
			// - - - - - - -
			popupButtonX = _buttonsHorizontalOffset;
			popupButtonY = _buttonsVerticalOffset;
			popupButtonWidth = buttonsVerticalWidth;
			popupButtonHeight = popupVerticalHeight;
			mainButtonX = _buttonsHorizontalOffset;
			mainButtonY = popupVerticalHeight;			
			mainButtonWidth = buttonsVerticalWidth;
			mainButtonHeight = buttonsVerticalHeight;
			break;
		
		case EAST:
			// - - - - - - -
			// | -------  O P|
			// | -------  O P|
			// | -------  O P|
			// | -------  O P|
			// - - - - - - -
			
			// mainButtonHorizontalWidth here stands for buttonsHorizontalWidth...
			popupButtonX = getWidth() - popupHorizontalWidth;
			popupButtonY = _buttonsVerticalOffset;
			popupButtonWidth = popupHorizontalWidth;
			popupButtonHeight = buttonsHorizontalHeight;
			
			mainButtonX = _buttonsHorizontalOffset;
			mainButtonY = _buttonsVerticalOffset;
			mainButtonWidth = mainButtonHorizontalWidth;
			mainButtonHeight = buttonsHorizontalHeight;
			break;
			
		case SOUTH:
			// - - - - - - -
			// | ------- P |
			// | ------- P |
			// |O P   O    |
			// - - - - - - -
			
			popupButtonX = _buttonsHorizontalOffset;
			popupButtonY = getHeight() - popupVerticalHeight;
			popupButtonWidth = buttonsVerticalWidth;
			popupButtonHeight = popupVerticalHeight;
			
			mainButtonX = _buttonsHorizontalOffset;
			mainButtonY = _buttonsVerticalOffset;
			mainButtonWidth = buttonsVerticalWidth;
			mainButtonHeight = buttonsVerticalHeight;
			break;
			
		case WEST:
			// - - - - - - -
			// |O P  ------- |
			// |O P  ------- |
			// |O P  ------- |
			// |O P  ------- |
			// - - - - - - -
			
			// mainButtonHorizontalWidth here stands for buttonsHorizontalWidth...
			popupButtonX = _buttonsHorizontalOffset;
			popupButtonY = _buttonsVerticalOffset;
			popupButtonWidth = popupHorizontalWidth;
			popupButtonHeight = buttonsHorizontalHeight;
			mainButtonX = popupHorizontalWidth;
			mainButtonY = _buttonsVerticalOffset;
			mainButtonWidth = mainButtonHorizontalWidth;
			mainButtonHeight = buttonsHorizontalHeight;
			
			break;
			
		default:
			throw new IllegalArgumentException("Unsupported value!!!");
		}

		// The panel is sized first, then the buttons. The items come last because
		// resizePopupMenuItems reads the main button's freshly set width and height.
		_panel.setBounds(0, 0, getWidth(), getHeight());
		_popupButton.setBounds(popupButtonX, popupButtonY, popupButtonWidth, popupButtonHeight);
		_mainButton.setBounds(mainButtonX, mainButtonY, mainButtonWidth, mainButtonHeight);

		resizePopupMenuItems();
	}

	private void onPopupButtonClicked() {
		// The menu is shown only when the flag says it is not shown. Otherwise the click just
		// clears the flag, so the following click opens it again.
		if (!_popupMenuDisplayed) {
			int menuPositionX;
			int menuPositionY;
			switch (getOrientation()) {
			
			case NORTH:
				menuPositionX = _buttonsHorizontalOffset + _menuOffsetFromButtonX;
				// Menu coordinates are relative to the popup button. NORTH places the menu fully
				// above it using the menu's preferred height, and a larger Y offset moves it
				// further up.
				menuPositionY = -_popupMenu.getPreferredSize().height - _menuOffsetFromButtonY;
				break;
				
			case EAST:
				menuPositionX = _popupButton.getWidth() + _menuOffsetFromButtonX;
				menuPositionY = 0 + _menuOffsetFromButtonY;
				break;
				
			case SOUTH:
				menuPositionX = _buttonsHorizontalOffset + _menuOffsetFromButtonX;
				// Example: a 20-pixel-high popup button puts the menu's top edge 20 pixels below
				// the button's top, right under it, plus the Y offset.
				menuPositionY = _popupButton.getHeight() + _menuOffsetFromButtonY;
				break;
								
			case WEST:
				// WEST places the menu to the left by its preferred width; here a positive X
				// offset moves it right, toward the button.
				menuPositionX = -_popupMenu.getPreferredSize().width + _menuOffsetFromButtonX;
				menuPositionY = 0 + _menuOffsetFromButtonY;
				break;
				
			default:
				throw new IllegalArgumentException("Unsupported value!!!");
			}

			_popupMenu.show(_popupButton, menuPositionX, menuPositionY);
			_popupMenuDisplayed = true;
		} else {
			_popupMenuDisplayed = false;
		}
	}
	
	// PUBLIC GETTER METHODS
	// - -------------------
	public JButton getMainButton() {
		return _mainButton;
	}

	public JButton getPopupButton() {
		return _popupButton;
	}

	// CLASS MEMBERS
	// - ------------
	private class PopupButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			onPopupButtonClicked();
		}
	}
	
	private class PopupMenuFocusListener implements FocusListener {
		@Override
		public void focusLost(FocusEvent focusEvent) {
			// setupComponents registers this listener on the popup button, whose focus loss takes
			// the else branch and clears the flag; any other source toggles through
			// onPopupButtonClicked.
			if(!focusEvent.getSource().equals(_popupButton)) {
				onPopupButtonClicked();
			} else {
				_popupMenuDisplayed = false;
			}
		}

		@Override
		public void focusGained(FocusEvent focusEvent) {
		}
	}

	private class ResizeListener implements ComponentListener {
		@Override
		public void componentHidden(ComponentEvent componentEvent) {
		}

		@Override
		public void componentMoved(ComponentEvent componentEvent) {
		}

		@Override
		public void componentResized(ComponentEvent componentEvent) {
			// Only size changes re-lay out the buttons; moves, shows and hides are ignored.
			onResize();
		}

		@Override
		public void componentShown(ComponentEvent componentEvent) {
		}
	}

	private class MenuItemActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// The source is the clicked item, since each item carries its own registration.
			onPopupMenuItemSelected((JMenuItem) actionEvent.getSource());
		}
	}

	private class MainButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			onMainButtonClicked();
		}
	}
}
