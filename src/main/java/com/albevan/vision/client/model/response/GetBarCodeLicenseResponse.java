/*
 * Reports whether a license is available, read from licenseAvailable; a reply without that key
 * leaves the flag false.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

public class GetBarCodeLicenseResponse extends BasicVisionServerResponse
{
  @SerializedName("licenseAvailable")
  private boolean _isLicensePresent;

  public boolean isLicensePresent()
  {
    return _isLicensePresent;
  }

  public void setLicensePresent(boolean licensePresent)
  {
    _isLicensePresent = licensePresent;
  }
}
