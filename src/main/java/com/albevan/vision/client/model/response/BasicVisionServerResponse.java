/*
 * Common fields of every vision server reply, which Gson fills from the JSON keys status, message,
 * code and error; subclasses add their own keys. Success is read only from the status text, which
 * is compared with the two fixed status strings below.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for Vision server response objects.
 */
public class BasicVisionServerResponse
{
  private static final String SUCCESS_STATUS = "succeeded";
  private static final String FAILED_STATUS = "failed";

  @SerializedName("status")
  private String _status;

  @SerializedName("message")
  private String _message;

  @SerializedName("code")
  private int _code;

  @SerializedName("error")
  private String _error;


  public BasicVisionServerResponse()
  {
  }

  public String getStatus() {
    return _status;
  }

  public void setStatus(String status) {
    _status = status;
  }

  public String getMessage() {
    return _message;
  }

  public int getCode() {
    return _code;
  }

  public String getErrorMessage() {
    return _error;
  }

  public boolean isSuccessful()
  {
    // An exact, case-sensitive match, so any other status such as "Succeeded" counts as failed;
    // status must be non-null here.
    return _status.equals(SUCCESS_STATUS);
  }

  public void setIsSuccessful(boolean isSuccessful)
  {
    if (isSuccessful)
    {
      _status = SUCCESS_STATUS;
    }
    else
    {
      _status = FAILED_STATUS;
    }
  }
}
