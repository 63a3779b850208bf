/*
 * Lays the band along the panel's width, between the left and right margins, and fills the height
 * between the top and bottom margins. Forward bands grow from the left margin, and reverse bands
 * stay anchored at the right margin.
 */
package com.albevan.vision.gui.thermometer;

import java.awt.Graphics2D;

public class HorizontalThermometer extends  BaseThermometer {

  public HorizontalThermometer() {
    super();
  }

  public HorizontalThermometer(double minValue, double maxValue) {
    super(minValue, maxValue);
  }

  @Override
  protected double getPrincipalCanvasSize() {
    return getWidth();
  }

  @Override
  protected int getStartMargin() {
    return getLeftMargin();
  }

  @Override
  protected int getEndMargin() {
    return getRightMargin();
  }

  @Override
  protected void paintForwardBand(Graphics2D graphics2D) {
    graphics2D.fillRect(getLeftMargin(), getTopMargin(), getBandLength(), getBandHeight());
  }

  @Override
  protected void paintReverseBand(Graphics2D graphics2D) {
    // Example: width 200, right margin 2, band 49 gives x = 149, so the band ends at 198.
    int x = getWidth() - getRightMargin() - getBandLength();
    int y = getTopMargin();
    graphics2D.fillRect(x, y, getBandLength(), getBandHeight());
  }

  protected int getBandHeight() {
    return getHeight() - getTopMargin() - getBottomMargin();
  }
}
