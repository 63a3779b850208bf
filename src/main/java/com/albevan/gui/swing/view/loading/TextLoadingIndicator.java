/*
 * Shows a circular loading indicator and a text label side by side in a panel with no insets,
 * separated by a configurable horizontal gap. Each constructor ends in the two-argument one, which
 * stores both parts, makes them visible and lays them out. Changing the gap lays the pair out
 * again with the new value.
 */
package com.albevan.gui.swing.view.loading;

import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.gui.swing.view.panel.AlbevanPanel;
import com.albevan.vision.gui.view.loading.CircularLoadingIndicator;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class TextLoadingIndicator extends AlbevanPanel
{
    /**
     * Gap in pixels between the indicator column and the label column until setGapBetween is
     * called.
     */
    private static final int DEFAULT_GAP_BETWEEN = 5;
    
    private final CircularLoadingIndicator _circularLoadingIndicator;
    private final JLabel _loadingTextLabel;
    private int _gapBetween;

    public TextLoadingIndicator()
    {
        this(new CircularLoadingIndicator());
    }
    
    public TextLoadingIndicator(CircularLoadingIndicator circularLoadingIndicator)
    {
        this(new AlbevanLabel(), circularLoadingIndicator);
    }
    
    public TextLoadingIndicator(JLabel label, CircularLoadingIndicator circularLoadingIndicator)
    {
        this._circularLoadingIndicator = circularLoadingIndicator;
        this._loadingTextLabel = label;
        this._gapBetween = DEFAULT_GAP_BETWEEN;
        
        setupComponents();
        layoutContent();
    }
    
    public void setLoadingText(String loadingText)
    {
        this._loadingTextLabel.setText(loadingText);
    }
    
    /**
     * Stores the value and lays the pair out again with it.
     */
    public void setGapBetween(int gapBetween)
    {
        this._gapBetween = gapBetween;
        layoutContent();
    }

    private void setupComponents()
    {
        _circularLoadingIndicator.setVisible(true);
        _loadingTextLabel.setVisible(true);
    }
    
    private void layoutContent()
    {
        // The column constraint places the gap between two columns, so the default gives "[]5[]"
        // and a gap of 12 gives "[]12[]".
        setLayout(new MigLayout("insets 0 0 0 0", "[]" + _gapBetween + "[]"));
        
        // Adding a child that is already in this panel moves it rather than adding it twice, so
        // calling this again from setGapBetween still leaves exactly two children.
        add(_circularLoadingIndicator);
        add(_loadingTextLabel);
    }
   
}
