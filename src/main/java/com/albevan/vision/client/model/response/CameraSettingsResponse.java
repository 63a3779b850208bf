/*
 * Server reply carrying CameraSettings under the key cameraSettings alongside the common status
 * fields; the one-argument constructor builds a reply directly, leaving status, message and error
 * null.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.CameraSettings;

public class CameraSettingsResponse extends BasicVisionServerResponse
{
  public CameraSettingsResponse()
  {
  }

  public CameraSettingsResponse(CameraSettings cameraSettings)
  {
    _cameraSettings = cameraSettings;
  }

  @SerializedName("cameraSettings")
  private CameraSettings _cameraSettings;

  public CameraSettings getCameraSettings()
  {
    return _cameraSettings;
  }

  public void setCameraSettings(CameraSettings cameraSettings)
  {
    _cameraSettings = cameraSettings;
  }

}
