/*
 * Holds the camera and grid placement returned for calibration, each split by Gson into a position
 * list and an orientation list, and joins the grid pair into one pose.
 */
package com.albevan.vision.client.model.response;

import com.google.gson.annotations.SerializedName;
import com.albevan.robot.core.AlbevanPose;

import java.util.ArrayList;
import java.util.List;

public class CalibrationPlanesResponse  extends BasicVisionServerResponse
{
  public CalibrationPlanesResponse()
  {
  }

  @SerializedName("cameraPosition")
  private List<Double> _cameraPosition;

  @SerializedName("gridPosition")
  private List<Double> _gridPosition;

  @SerializedName("cameraOrientation")
  private List<Double> _cameraOrientation;

  @SerializedName("gridOrientation")
  private List<Double> _gridOrientation;

  public List<Double> getCameraPosition()
  {
    return _cameraPosition;
  }

  public List<Double> getGridPosition()
  {
    return _gridPosition;
  }

  public List<Double> getCameraOrientation()
  {
    return _cameraOrientation;
  }

  public List<Double> getGridOrientation()
  {
    return _gridOrientation;
  }

  public AlbevanPose getGridPose()
  {
    // Copies the position first and appends the orientation, so [x, y, z] and [a, b, c] give [x,
    // y, z, a, b, c]; both lists must be non-null.
    List<Double> gridList = new ArrayList<Double>(_gridPosition);
    gridList.addAll(_gridOrientation);
    return new AlbevanPose(gridList);
  }
}
