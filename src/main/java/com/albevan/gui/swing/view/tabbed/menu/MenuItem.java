/*
 * Couples a menu button with the component it selects; selection state lives only in the button,
 * so setSelected forwards to it.
 */
package com.albevan.gui.swing.view.tabbed.menu;

import com.albevan.gui.swing.button.AlbevanButton;

import javax.swing.JComponent;

public class MenuItem
{
    private final AlbevanButton _button;
    private final JComponent _selectableComponent;
    
    public MenuItem(AlbevanButton button, JComponent selectableComponent)
    {
        this._button = button;
        this._selectableComponent = selectableComponent;
    }

    public AlbevanButton getButton()
    {
        return _button;
    }
    
    public JComponent getSelectableComponent()
    {
        return _selectableComponent;
    }
    
    public void setSelected(boolean selected)
    {
        this._button.setSelected(selected);
    }

}
