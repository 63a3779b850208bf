/*
 * Reports whether a trigger is still being processed, from the key triggerInProgress; the boolean
 * constructor builds such a reply directly, with the status fields left unset.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

public class IsTriggerInProgressResponse extends BasicVisionServerResponse
{
  public IsTriggerInProgressResponse()
  {

  }

  public IsTriggerInProgressResponse(boolean processing)
  {
    _triggerInProgress = processing;
  }

  @SerializedName("triggerInProgress")
  private boolean _triggerInProgress;

  public boolean isTriggerInProgress()
  {
    return _triggerInProgress;
  }
}
