/*
 * Reads an integer from the hyphenated key exposure-sensitivity; an absent key leaves it 0.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

public class GetExposureSensitivityResponse extends BasicVisionServerResponse
{
  @SerializedName("exposure-sensitivity")
  private int _exposureSensivity;

  public int getExposureSensitivity()
  {
    return _exposureSensivity;
  }
}
