/*
 * Panel that holds two typed components in a MigLayout with no insets, left added before right.
 * Each can be read back with its own type, without a cast.
 */
package com.albevan.gui.swing.view.pair;

import com.albevan.gui.swing.view.panel.AlbevanPanel;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Two components shown side by side on one row, left then right.
 */
public class PairComponent<TLeft extends JComponent, TRight extends JComponent> extends AlbevanPanel
{
    private final TLeft _left;
    private final TRight _right;

    public PairComponent(TLeft left, TRight right)
    {
        _left = left;
        _right = right;

        // With no insets, the pair adds no padding around its two children.
        setLayout(new MigLayout("insets 0"));
        add(_left);
        add(_right);
    }

    public TLeft getLeft()
    {
        return _left;
    }

    public TRight getRight()
    {
        return _right;
    }
}
