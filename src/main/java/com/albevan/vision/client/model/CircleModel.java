/*
 * Parses a circle model through the shared Model constructor and tags it with the type "circle".
 */
package com.albevan.vision.client.model;

import org.json.JSONObject;

public class CircleModel extends Model {
  public static final String TYPE = "circle";

  public CircleModel(JSONObject obj) throws IllegalArgumentException {
    super(obj);
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * The comparison is exact and case-sensitive, so "Circle" is not recognized.
   */
  public static final boolean recognizes(String type) {
    return type.equals(TYPE);
  }
}
