/*
 * Socket test reply whose testSuccessful flag is kept apart from the inherited status, so one can
 * be set without the other; the setter overwrites the parsed value.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Test socket connection response.
 */
public class TestSocketConnectionServerResponse extends BasicVisionServerResponse
{
  public TestSocketConnectionServerResponse()
  {
  }

  @SerializedName("testSuccessful")
  private boolean _connectionSuccessful;

  public boolean isConnectionSuccessful()
  {
    return _connectionSuccessful;
  }

  public void setConnectionSuccessful(boolean connectionSuccessful)
  {
    _connectionSuccessful = connectionSuccessful;
  }
}
