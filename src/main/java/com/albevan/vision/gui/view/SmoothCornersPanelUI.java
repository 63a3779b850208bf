/*
 * Paints a panel's background as four overlapping shapes, one per quarter, all filled with the one
 * stored color. Each shape is a rounded or a plain rectangle, chosen by that corner's flag.
 * Rounded quarters extend past the centre by the curve size, so their inner corners fall inside
 * the neighbouring shapes and only the outer corner looks curved. Both constructors start with
 * every corner rounded, and changes to flags or color show on the next paint.
 */
package com.albevan.vision.gui.view;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * Panel UI painting the panel background with each corner either rounded or squared.
 */
public class SmoothCornersPanelUI extends PanelUI {
  /**
   * Serves both as the arc width and height passed to fillRoundRect and as how far each rounded
   * quarter reaches past the panel's centre.
   */
  private static final int ROUNDED_CORNERS_CURVE = 20;

  private Color _backgroundColor;
  private boolean _isTopLeftCornerRounded;
  private boolean _isTopRightCornerRounded;
  private boolean _isBottomLeftCornerRounded;
  private boolean _isBottomRightCornerRounded;

  /**
   * Uses the default style background as the fill color.
   */
  public SmoothCornersPanelUI() {
    setupComponents(AlbevanStyle.DEFAULT_BACKGROUND);
  }

  public SmoothCornersPanelUI(Color color) {
    setupComponents(color);
  }

  public void setAllCornersRounded() {
    setRoundedCorners(true, true, true, true);
  }

  public void setAllCornersSquared() {
    setRoundedCorners(false, false, false, false);
  }

  /**
   * Only stores the flags; the panel shows them when it next repaints.
   */
  public void setRoundedCorners(boolean topLeftCornerRounded, boolean topRightCornerRounded,
                                boolean bottomLeftCornerRounded, boolean bottomRightCornerRounded) {
    _isTopLeftCornerRounded = topLeftCornerRounded;
    _isTopRightCornerRounded = topRightCornerRounded;
    _isBottomLeftCornerRounded = bottomLeftCornerRounded;
    _isBottomRightCornerRounded = bottomRightCornerRounded;
  }

  public  void setTopLeftCornerRounded(boolean topLeftCornerRounded)
  {
    _isTopLeftCornerRounded = topLeftCornerRounded;
  }

  public  void setTopRightCornerRounded(boolean topRightCornerRounded)
  {
    _isTopRightCornerRounded = topRightCornerRounded;
  }

  public  void setBottomLeftCornerRounded(boolean bottomLeftCornerRounded)
  {
    _isBottomLeftCornerRounded = bottomLeftCornerRounded;
  }

  public  void setBottomRightCornerRounded(boolean bottomRightCornerRounded)
  {
    _isBottomRightCornerRounded = bottomRightCornerRounded;
  }

  public boolean isTopLeftCornerRounded(){
   return _isTopLeftCornerRounded;
  }

  public boolean isTopRightCornerRounded(){
    return _isTopRightCornerRounded;
  }

  public boolean isBottomLeftCornerRounded(){
    return _isBottomLeftCornerRounded;
  }

  public boolean isBottomRightCornerRounded(){
    return _isBottomRightCornerRounded;
  }

  public void setBackgroundColor(Color color) {
    _backgroundColor = color;
  }

  @Override
  public void paint(Graphics graphics, JComponent component)
  {
    // The hints and paint are set on a copy of the Graphics, which is disposed at the end, so they
    // do not carry over to the caller's context.
    Graphics2D newGraphics = (Graphics2D) graphics.create();
    RenderingHints qualityHints = new RenderingHints(
        RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    qualityHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    newGraphics.setRenderingHints(qualityHints);

    // Both ends of the gradient use the same color, so every fill comes out solid.
    newGraphics.setPaint(new GradientPaint(new Point(0, 0), _backgroundColor,
                                           new Point(0, component.getHeight()), _backgroundColor));

    // All four shapes use the same paint, so the order of these calls does not change the result.
    drawTopLeftCorner(newGraphics, component, _isTopLeftCornerRounded);
    drawTopRightCorner(newGraphics, component, _isTopRightCornerRounded);
    drawBottomLeftCorner(newGraphics, component, _isBottomLeftCornerRounded);
    drawBottomRightCorner(newGraphics, component, _isBottomRightCornerRounded);

    newGraphics.dispose();
  }

  private void setupComponents(Color color) {
    setBackgroundColor(color);
    setAllCornersRounded();
  }

  private void drawTopLeftCorner(Graphics graphics, JComponent component,
                                 boolean topLeftCornerRounded) {
    if (!topLeftCornerRounded) {
      drawTopLeftCornerSquare(graphics, component);
    }
    else {
      // Example: a 200x100 panel gives a rectangle from (0,0) spanning 120x70, whose right and
      // lower edges overlap the neighbouring quarters by 20 pixels.
      graphics.fillRoundRect(0, 0, RoundedRectangleWidth(component),
                             RoundedRectangleHeight(component), ROUNDED_CORNERS_CURVE,
                             ROUNDED_CORNERS_CURVE);
    }
  }

  private void drawTopRightCorner(Graphics graphics, JComponent component,
                                  boolean topRightCornerRounded) {
    if (!topRightCornerRounded) {
      drawTopRightCornerSquare(graphics, component);
    }
    else {
      // Example: width 200 places the shape at x = 80 with width 120, so it ends at the right
      // edge, 200.
      graphics.fillRoundRect(RoundedRectangleOverlappedXPosition(component), 0,
                             RoundedRectangleWidth(component), RoundedRectangleHeight(component),
                             ROUNDED_CORNERS_CURVE, ROUNDED_CORNERS_CURVE);
    }
  }

  private void drawBottomLeftCorner(Graphics graphics, JComponent component,
                                    boolean bottomLeftCornerRounded) {
    if (!bottomLeftCornerRounded) {
      drawBottomLeftCornerSquare(graphics, component);
    }
    else {
      // Example: height 100 places the shape at y = 30 with height 70, so it ends at the bottom
      // edge, 100.
      graphics.fillRoundRect(0, RoundedRectangleOverlappedYPosition(component),
                             RoundedRectangleWidth(component), RoundedRectangleHeight(component),
                             ROUNDED_CORNERS_CURVE, ROUNDED_CORNERS_CURVE);
    }
  }

  private void drawBottomRightCorner(Graphics graphics, JComponent component,
                                     boolean bottomRightCornerRounded) {
    if (!bottomRightCornerRounded) {
      drawBottomRightCornerSquare(graphics, component);
    }
    else {
      graphics.fillRoundRect(RoundedRectangleOverlappedXPosition(component),
                             RoundedRectangleOverlappedYPosition(component),
                             RoundedRectangleWidth(component), RoundedRectangleHeight(component),
                             ROUNDED_CORNERS_CURVE, ROUNDED_CORNERS_CURVE);
    }
  }

  private void drawTopLeftCornerSquare(Graphics graphics, JComponent component) {
    // Covers exactly the top-left quarter, from the origin to the centre, with no overlap.
    graphics.fillRect(0, 0, component.getWidth() / 2, component.getHeight() / 2);
  }

  private void drawTopRightCornerSquare(Graphics graphics, JComponent component) {
    // Width is w - w/2 rather than w/2, so an odd width still reaches the right edge: width 201
    // gives x = 100 and width 101.
    graphics.fillRect(component.getWidth() / 2, 0, component.getWidth() - component.getWidth() / 2,
                      component.getHeight() / 2);
  }

  private void drawBottomLeftCornerSquare(Graphics graphics, JComponent component) {
    graphics.fillRect(0, component.getHeight() / 2, component.getWidth() / 2,
                      component.getHeight() / 2);
  }

  private void drawBottomRightCornerSquare(Graphics graphics, JComponent component) {
    // Uses the rounded width, half the width plus the curve, so the rectangle reaches at least the
    // right edge.
    graphics.fillRect(component.getWidth() / 2, component.getHeight() / 2,
                      RoundedRectangleWidth(component), component.getHeight() / 2);
  }

  /**
   * Half the width plus the curve: a width of 200 gives 120.
   */
  private int RoundedRectangleWidth(JComponent component) {
    return component.getWidth() / 2 + ROUNDED_CORNERS_CURVE;
  }

  /**
   * Half the height plus the curve: a height of 100 gives 70.
   */
  private int RoundedRectangleHeight(JComponent component) {
    return component.getHeight() / 2 + ROUNDED_CORNERS_CURVE;
  }

  /**
   * Pulls the right-hand rounded quarters left of the centre by the curve, so that together with
   * the enlarged width they end at twice the half width: 200 gives 80.
   */
  private int RoundedRectangleOverlappedXPosition(JComponent component) {
    return component.getWidth() / 2 - ROUNDED_CORNERS_CURVE;
  }

  /**
   * The same offset, applied vertically for the bottom quarters: a height of 100 gives 30.
   */
  private int RoundedRectangleOverlappedYPosition(JComponent component) {
    return component.getHeight() / 2 - ROUNDED_CORNERS_CURVE;
  }
}
