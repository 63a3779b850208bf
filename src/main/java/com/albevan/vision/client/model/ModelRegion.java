/*
 * Gson-mapped region holding a type string and a composition string.
 */
package com.albevan.vision.client.model;

import com.google.gson.annotations.SerializedName;

public class ModelRegion {
  @SerializedName("type")
  private String _type;
  @SerializedName("composition")
  private String _composition;
}
