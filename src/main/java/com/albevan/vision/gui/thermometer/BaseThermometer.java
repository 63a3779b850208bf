/*
 * Draws a filled band whose length tracks where the current value lies between a minimum and a
 * maximum, with margins left around the band. Subclasses supply the length of the band's axis, the
 * margins at its start and end, and the forward and reverse paint routines. paintComponent chooses
 * between those routines from the direction field, and the routines size the band with
 * getBandLength. Values, margins and direction are plain fields, and none of the setters triggers
 * a repaint.
 */
package com.albevan.vision.gui.thermometer;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel drawing a band whose length is proportional to the current value between the minimum and
 * maximum values.
 */
public abstract class BaseThermometer extends JPanel {

  public enum Direction {
    Forward, Reverse
  }

  public static final Direction DEFAULT_DIRECTION = Direction.Forward;
  public static final int DEFAULT_MARGIN_SIZE = 2;
  public static final double DEFAULT_INITIAL_VALUE = 0;
  public static final double DEFAULT_MINIMUM_VALUE = 0;
  public static final double DEFAULT_MAXIMUM_VALUE = 100;

  private double _minValue;
  private double _maxValue;
  private double _currentValue;
  private int _leftMargin;
  private int _topMargin;
  private int _rightMargin;
  private int _bottomMargin;
  private Direction _direction = DEFAULT_DIRECTION;

  public void setMinValue(double minValue) {
    _minValue = minValue;
  }

  public void setMaxValue(double maxValue) {
    _maxValue = maxValue;
  }

  /**
   * The value is kept only if it lies within the current bounds, both ends included; an
   * out-of-range value is dropped silently and the old one stays. Changing the bounds later does
   * not re-check the stored value.
   */
  public void setCurrentValue(double currentValue) {
    if (getMinValue() <= currentValue && currentValue <= getMaxValue()) {
      _currentValue = currentValue;
    }
  }

  public double getMinValue() {
    return _minValue;
  }

  public double getMaxValue() {
    return _maxValue;
  }

  public double getCurrentValue() {
    return _currentValue;
  }

  public void setBottomMargin(int bottomMargin) {
    this._bottomMargin = bottomMargin;
  }

  public void setLeftMargin(int leftMargin) {
    this._leftMargin = leftMargin;
  }

  public void setRightMargin(int rightMargin) {
    this._rightMargin = rightMargin;
  }

  public void setTopMargin(int topMargin) {
    this._topMargin = topMargin;
  }

  public int getBottomMargin() {
    return _bottomMargin;
  }

  public int getLeftMargin() {
    return _leftMargin;
  }

  public int getRightMargin() {
    return _rightMargin;
  }

  public int getTopMargin() {
    return _topMargin;
  }

  public void setDirection(Direction direction) {
    _direction = direction;
  }

  public Direction getDirection() {
    return _direction;
  }

  /**
   * this() runs first so margins, colours and the default current value of 0 are set, then the
   * given bounds replace the defaults; the current value is not checked against them.
   */
  protected BaseThermometer(double minValue, double maxValue) {
    this();
    _minValue = minValue;
    _maxValue = maxValue;

  }

  protected BaseThermometer() {
    _minValue = DEFAULT_MINIMUM_VALUE;
    _maxValue = DEFAULT_MAXIMUM_VALUE;
    _currentValue = DEFAULT_INITIAL_VALUE;
    _leftMargin = DEFAULT_MARGIN_SIZE;
    _topMargin = DEFAULT_MARGIN_SIZE;
    _rightMargin = DEFAULT_MARGIN_SIZE;
    _bottomMargin = DEFAULT_MARGIN_SIZE;

    setBackground(AlbevanStyle.DEFAULT_BACKGROUND);
    setForeground(AlbevanStyle.ALBEVAN_GREEN);
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D graphics2D = (Graphics2D) graphics;
    graphics2D.setColor(getForeground());

    // A null direction matches neither branch and ends in the IllegalArgumentException below.
    if (getDirection() == Direction.Forward) {
      paintForwardBand(graphics2D);
    }
    else if (getDirection() == Direction.Reverse) {
      paintReverseBand(graphics2D);
    }
    else {
      throw new IllegalArgumentException("Unsupported direction");
    }
  }

  /**
   * Example: min 0, max 100, current 25, canvas 200, margins 2 and 2 give ratio 0.25, available
   * length 196 and a band of 49 pixels.
   */
  protected int getBandLength() {
    double realFillingLength;
    {
      double realTotalLength = _maxValue - _minValue;
      realFillingLength = _currentValue - _minValue;
      double fillingRatio = realFillingLength / realTotalLength;

      double availableLength = getPrincipalCanvasSize() - getStartMargin() - getEndMargin();
      return (int) Math.round(fillingRatio * availableLength);
    }
  }

  /**
   * Pixel length of the axis the band grows along; the margins are subtracted from it.
   */
  protected abstract double getPrincipalCanvasSize();

  /**
   * Margin before the band's axis, in pixels.
   */
  protected abstract int getStartMargin();

  /**
   * Margin after the band's axis, in pixels.
   */
  protected abstract int getEndMargin();

  protected abstract void paintForwardBand(Graphics2D graphics2D);

  protected abstract void paintReverseBand(Graphics2D graphics2D);
}
