/*
 * Abstract menu of buttons in which each button selects one component, like a tab strip. Items are
 * added as button and component pairs, and the first item added becomes selected. Clicking a
 * button, or passing a component, selects the matching item, clears the previous selection and
 * notifies change listeners. Subclasses decide placement in layoutContent, which runs from the
 * constructor and again after every addition.
 */
package com.albevan.gui.swing.view.tabbed.menu;

import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class BaseMenu extends AlbevanPanel implements ActionListener
{
    /**
     * Insertion order gives the index used by setEnabledAt; subclasses read it to lay out the
     * buttons.
     */
    protected final List<MenuItem> _menuItems;
    /**
     * Null until the first item is added.
     */
    private MenuItem _selectedMenuItem;
    /**
     * Kept so buttons added later get the colour already applied to existing ones; null leaves a
     * new button's own colour alone.
     */
    private Color _buttonColor;

    public BaseMenu()
    {
        this(new ArrayList<MenuItem>());
    }
    
    public BaseMenu(List<MenuItem> menuItems)
    {
        this._menuItems = menuItems;

        // This abstract call runs during construction, before a subclass's own field initializers,
        // so _menuItems is assigned first to be readable there.
        layoutContent();
    }

    protected abstract void layoutContent();

    public void addMenuItem(String text, JComponent selectableComponent)
    {
        AlbevanButton itemButton = new AlbevanButton(text);

        addMenuItem(itemButton, selectableComponent);
    }
    
    public void addMenuItem(String text, ImageIcon imageIcon, JComponent selectableComponent)
    {
        AlbevanButton itemButton = new AlbevanButton(text, imageIcon);
        itemButton.setName(text);

        addMenuItem(itemButton, selectableComponent);
    }
    
    public void addChangeListener(ChangeListener listener)
    {
        // listenerList is the listener list inherited from JComponent, which fireStateChanged
        // reads back.
        listenerList.add(ChangeListener.class, listener);
    }
    
    public void setSelectedComponent(JComponent view)
    {
        selectBySelectableComponent(view);
    }
    
    public JComponent getSelectedComponent()
    {
        // Throws NullPointerException while the menu is empty, since nothing has been selected
        // yet.
        return _selectedMenuItem.getSelectableComponent();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // This menu registers itself only on item buttons in setupButton, so the source is
        // expected to be one of them.
        JButton itemButton = (JButton) actionEvent.getSource();

        selectByButton(itemButton);
    }
    
    public boolean isEmpty()
    {
        return _menuItems.isEmpty();
    }
    
    public void setColor(Color buttonColor)
    {
        for (MenuItem menuItem : _menuItems)
        {
            menuItem.getButton().setColor(buttonColor);
        }
        
        this._buttonColor = buttonColor;
    }
    
    public void selectBySelectableComponent(JComponent selectableItem)
    {
        for (MenuItem menuItem : _menuItems)
        {
            // Compared by identity; a component not in the menu changes nothing and fires no
            // event, and one held by two items selects each in turn, so the last wins and two
            // events fire.
            if (menuItem.getSelectableComponent() == selectableItem)
            {               
                select(menuItem);
            }
        };
    }
    
    public void setEnabledAt(int index, boolean enabled)
    {
        // The index follows insertion order; an index out of range throws from the list.
        _menuItems.get(index).getButton().setEnabled(enabled);
    }

    protected void addMenuItem(AlbevanButton itemButton, JComponent selectableComponent)
    {
        setupButton(itemButton);

        MenuItem menuItem = new MenuItem(itemButton, selectableComponent);
        this._menuItems.add(menuItem);

        // The first item added is selected at once, which fires a state change before
        // layoutContent runs.
        if (_selectedMenuItem == null)
        {
            select(menuItem);
        }

        layoutContent();
    }

    protected void setupButton(AlbevanButton itemButton)
    {
        itemButton.setHorizontalAlignment(SwingConstants.CENTER);
        itemButton.addActionListener(this);
        
        if (this._buttonColor != null)
        {
            itemButton.setColor(this._buttonColor);
        }
    }

    private void selectByButton(JButton button)
    {
        for (MenuItem menuItem : _menuItems)
        {
            if (menuItem.getButton() == button)
            {
                select(menuItem);
            }
        };
    }

    /**
     * Selecting the item that is already selected still fires a change event.
     */
    private void select(MenuItem newSelection)
    {
        MenuItem oldSelection = _selectedMenuItem;
        
        if (oldSelection != null)
        {
            oldSelection.setSelected(false);
        }

        newSelection.setSelected(true);

        _selectedMenuItem = newSelection;

        fireStateChanged();
    }

    private void fireStateChanged()
    {
        ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);

        for (ChangeListener listener : listeners)
        {
            // Each listener gets its own event object with this menu as the source.
            listener.stateChanged(new ChangeEvent(this));
        }
    }

}
