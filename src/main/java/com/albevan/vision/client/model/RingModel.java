/*
 * Parses a ring model through the shared Model constructor and tags it with the exact type "ring".
 */
package com.albevan.vision.client.model;

import org.json.JSONObject;

public class RingModel extends Model {
  public static final String TYPE = "ring";

  public RingModel(JSONObject obj) throws IllegalArgumentException {
    super(obj);
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * A null type throws NullPointerException, because equals is called on the argument.
   */
  public static final boolean recognizes(String type) {
    return type.equals(TYPE);
  }
}
