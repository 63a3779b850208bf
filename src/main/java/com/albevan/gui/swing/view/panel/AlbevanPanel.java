/*
 * Base panel that only sets the shared style's background colour when created, so every subclass
 * starts with it.
 */
package com.albevan.gui.swing.view.panel;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import javax.swing.JPanel;

public class AlbevanPanel extends JPanel
{

    public AlbevanPanel()
    {
        super();

        setBackground(AlbevanStyle.BACKGROUND_COLOR_V2);
    }
    
}
