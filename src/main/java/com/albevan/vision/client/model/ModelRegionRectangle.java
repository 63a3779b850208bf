/*
 * A region that Gson fills from the posX, posY, width and height keys, returned as an AWT
 * Rectangle.
 */
package com.albevan.vision.client.model;

import com.google.gson.annotations.SerializedName;

import java.awt.Rectangle;

public class ModelRegionRectangle extends ModelRegion {
  @SerializedName("posX")
  private int _x;
  @SerializedName("posY")
  private int _y;
  @SerializedName("width")
  private int _width;
  @SerializedName("height")
  private int _height;

  /**
   * Builds a new Rectangle on each call, so editing the result leaves the stored region unchanged.
   */
  public Rectangle getRectangle() {
    Rectangle rect = new Rectangle(_x, _y, _width, _height);

    return rect;
  }

  /**
   * Stores the values unchecked, so a zero or negative width is kept as given.
   */
  public void setRectangle(int aX, int aY, int aWidth, int aHeight) {
    _x = aX;
    _y = aY;
    _width = aWidth;
    _height = aHeight;
  }
}
