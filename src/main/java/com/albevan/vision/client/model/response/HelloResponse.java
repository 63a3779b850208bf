/*
 * Handshake reply giving the firmware version, the server version and the unique camera ID on top
 * of the common status fields.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

public class HelloResponse extends BasicVisionServerResponse
{
  /**
   * Fixed message text exposed as a public constant; nothing in this class compares against it.
   */
  public static final String INVALID_CAMERA_ID_RESPONSE = "Unknown unique camera ID";

  @SerializedName("firmware")
  private String _firmwareVersion;

  @SerializedName("version")
  private String _serverVersion;

  @SerializedName("uniqueCamId")
  private String _uniqueCameraID;

  public String getFirmwareVersion()
  {
    return _firmwareVersion;
  }

  public String getServerVersion()
  {
    return _serverVersion;
  }

  public String getUniqueCameraID() {
    return _uniqueCameraID;
  }

  public void setUniqueCameraID(String uniqueCameraID) {
    _uniqueCameraID = uniqueCameraID;
  }

}
