/*
 * Auto-pick pose reply, with position and orientation kept as separate number lists read from the
 * keys position and orientation; neither list is combined or checked here, so callers get whatever
 * length the server sent, or null if a key is absent.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAutoPickPoseResponse extends BasicVisionServerResponse
{
  @SerializedName("position")
  private List<Double> _autoPickPosition;

  @SerializedName("orientation")
  private List<Double> _autoPickOrientation;

  public List<Double> getAutoPickPosition()
  {
    return _autoPickPosition;
  }

  public void setAutoPickPosition(List<Double> autoPickPosition)
  {
    _autoPickPosition = autoPickPosition;
  }

  public List<Double> getAutoPickOrientation()
  {
    return _autoPickOrientation;
  }

  public void setAutoPickOrientation(List<Double> autoPickOrientation)
  {
    _autoPickOrientation = autoPickOrientation;
  }
}
