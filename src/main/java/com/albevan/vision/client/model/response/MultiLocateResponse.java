/*
 * Reply listing every located model under the key matches, each parsed as a LocateModel; the
 * getter returns that same list, or null when the key is absent.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper around the server response for MultiLocate requests
 */
public class MultiLocateResponse extends BasicVisionServerResponse
{
  public MultiLocateResponse()
  {
  }

  @SerializedName("matches")
  private List<LocateModel> _models;

  public List<LocateModel> getModelsServerResponse()
  {
    return _models;
  }
}
