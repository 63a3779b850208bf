/*
 * Server state text read from the key current state, which contains a space; the string
 * constructor builds a status without parsing.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

public class VisionServerStatus extends BasicVisionServerResponse
{
  public VisionServerStatus()
  {
  }

  public VisionServerStatus(String state)
  {
    _state = state;
  }

  @SerializedName("current state")
  private String _state;

  public String getState()
  {
    return _state;
  }
}
