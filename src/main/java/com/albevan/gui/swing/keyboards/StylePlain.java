package com.albevan.gui.swing.keyboards;

import java.awt.Dimension;

/**
 * Plain keyboard style: keys of 60 by 60 pixels, 4 columns by 5 rows.
 */
public class StylePlain implements StyleBase
{
    private static final int KEY_SIZE = 60;
    private static final int COLUMNS = 4;
    private static final int ROWS = 5;

    @Override
    public Dimension getDimension()
    {
        return new Dimension(COLUMNS * KEY_SIZE, ROWS * KEY_SIZE);
    }
}
