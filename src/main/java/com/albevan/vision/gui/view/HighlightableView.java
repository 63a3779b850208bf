package com.albevan.vision.gui.view;

import com.albevan.gui.swing.color.DarkenColorFilter;
import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;

/**
 * Panel whose background switches to a highlighted color, by default a darkened version of its
 * background color, when it is set as highlighted.
 */
public class HighlightableView extends AlbevanPanel {
  private static Color DISABLED_COLOR = AlbevanStyle.ALBEVAN_VERY_LIGHT_GRAY;
  private Color _highlightedColor;
  private Color _nonHighlightedColor;
  private boolean _isHighlighted;
  protected boolean _isValid;

  public HighlightableView(Color backgroundColor, boolean isValid) {
    this._nonHighlightedColor = backgroundColor;
    this._isValid = isValid;
    _isHighlighted = false;

    DarkenColorFilter darkenColorFilter = new DarkenColorFilter();
    // The highlighted color is derived once, from the initial background; setHighlightedColor
    // replaces it.
    _highlightedColor = darkenColorFilter.filter(_nonHighlightedColor);

    // Applies the non-highlighted background, since _isHighlighted starts false.
    setHighlighted();
  }

  @Override
  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);

    // The disabled gray is used only when the view is both disabled and invalid. Any other case
    // sets the default background, replacing the highlight color until setHighlighted runs again.
    if (!isEnabled && !_isValid) {
      setBackground(DISABLED_COLOR);
    }
    else {
      setBackground(AlbevanVisionStyle.DEFAULT_BACKGROUND);
    }
  }

  public boolean isComponentValid() {
    return _isValid;
  }

  public void setValid(boolean isValid) {
    // The background is not updated until setEnabled is next called.
    _isValid = isValid;
  }

  public HighlightableView() {
    this(AlbevanStyle.DEFAULT_BACKGROUND, true);
  }

  /**
   * Sets whether the view should be shown as highlighted and updates its background.
   *
   * @param isHighlighted boolean to indicate if the view is highlighted.
   */
  public void setHighlighted(boolean isHighlighted) {
    _isHighlighted = isHighlighted;
    setHighlighted();
  }

  public boolean isHighlighted() {
    return _isHighlighted;
  }

  private void setBackgroundColor(Color backgroundColor) {
    setBackground(backgroundColor);
  }

  public void setHighlightedColor(Color highlightedColor) {
    // Takes effect only on the next highlight change.
    _highlightedColor = highlightedColor;
  }

  /**
   * Changes the view to highlight the active state set to the boolean.
   */
  protected void setHighlighted() {
    if (_isHighlighted) {
      setBackgroundColor(_highlightedColor);
    }
    else {
      setBackgroundColor(_nonHighlightedColor);
    }
  }
}
