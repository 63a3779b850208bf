/*
 * Wraps one CameraSettings object under the JSON key cameraSettings; unlike the response classes
 * it carries no status fields and stores whatever reference it is given.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.CameraSettings;

public class CameraSettingsBody
{
  @SerializedName("cameraSettings")
  CameraSettings _cameraSettings;

  public CameraSettingsBody(CameraSettings cameraSettings)
  {
    _cameraSettings = cameraSettings;
  }

  public CameraSettings getCameraSettings()
  {
    return _cameraSettings;
  }

  public void setCameraSettings(CameraSettings cameraSettings)
  {
    _cameraSettings = cameraSettings;
  }
}
