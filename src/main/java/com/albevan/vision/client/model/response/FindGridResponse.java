/*
 * Reply to a grid search, saying whether a grid was found and its type, read from JSON keys that
 * contain spaces.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;

public class FindGridResponse extends BasicVisionServerResponse
{
  /**
   * The key text must match the server's key exactly, space included.
   */
  @SerializedName("grid found")
  private boolean _gridFound;

  @SerializedName("grid type")
  private String _gridType;

  public boolean isGridFound()
  {
    return _gridFound;
  }

  public void setIsGridFound(boolean isGridFound)
  {
    _gridFound = isGridFound;
  }

  public String getGridType()
  {
    return _gridType;
  }

  public void setGridType(String gridType)
  {
    _gridType = gridType;
  }
}
