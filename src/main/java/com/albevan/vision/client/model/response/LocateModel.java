/*
 * One match found by the vision server: Gson fills the name, scores, image and world coordinates,
 * orientations and pass flags from the JSON, mostly as plain number lists. The getters turn those
 * lists into AWT rectangles and points, single coordinates, or an AlbevanPose, reading by fixed
 * index, so each list must be present and long enough or the getter throws. Each call builds a new
 * object from the current lists.
 */
package com.albevan.vision.client.model.response;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.albevan.robot.core.AlbevanPose;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A model located by the vision server
 */
public class LocateModel extends BasicVisionServerResponse
{
  public LocateModel()
  {
  }

  @SerializedName("name")
  private String _name;

  @SerializedName("score")
  private double _score;

  @SerializedName("colorScore")
  private double _colorScore;

  /**
   * Read as [x, y, width, height], the argument order of the Rectangle constructors below.
   */
  @SerializedName("boundingBox")
  private List<Double> _boundingBox;

  @SerializedName("undistortedBoundingBox")
  private List<Double> _undistortedBoundingBox;

  @SerializedName("clearanceBoundingBox")
  private List<Double> _clearanceBoundingBox;

  @SerializedName("imagePosition")
  private List<Double> _imagePosition;

  @SerializedName("undistortedImagePosition")
  private List<Double> _undistortedImagePosition;

  @SerializedName("worldPosition")
  private List<Double> _worldPosition;

  /**
   * A single number, unlike the orientation lists below.
   */
  @SerializedName("worldOrientation")
  private double _worldOrientation;

  @SerializedName("orientation")
  private List<Double> _orientation;

  @SerializedName("absoluteOrientation")
  private List<Double> _absoluteOrientation;

  @SerializedName("robotPosition")
  private List<Double> _robotPosition;

  @SerializedName("passColor")
  private boolean _passColor;

  @SerializedName("passClearance")
  private boolean _passClearance;

  public String getName() {
    return _name;
  }

  public double getDetectionScore() {
    return _score;
  }

  public double getColorScore() {
    return _colorScore;
  }

  public Rectangle getBoundingBox() {
    // intValue truncates toward zero, so a box of [12.7, 8.2, 40.9, 30.5] becomes x 12, y 8, width
    // 40, height 30.
    return new Rectangle(_boundingBox.get(0).intValue(), _boundingBox.get(1).intValue(), _boundingBox.get(2).intValue(), _boundingBox.get(3).intValue());
  }

  public Rectangle2D.Double getUndistortedBoundingBox() {
    // Keeps fractional values, unlike getBoundingBox.
    return new Rectangle2D.Double(_undistortedBoundingBox.get(0).doubleValue(), _undistortedBoundingBox.get(1).doubleValue(), _undistortedBoundingBox.get(2).doubleValue(), _undistortedBoundingBox.get(3).doubleValue());
  }

  public Rectangle2D.Double getClearanceBoundingBox() {
    return new Rectangle2D.Double(_clearanceBoundingBox.get(0).doubleValue(), _clearanceBoundingBox.get(1).doubleValue(), _clearanceBoundingBox.get(2).doubleValue(), _clearanceBoundingBox.get(3).doubleValue());
  }

  public Point2D.Double getImagePosition() {
    // Index 0 is x and index 1 is y; any further entries are ignored.
    return new Point2D.Double(_imagePosition.get(0), _imagePosition.get(1));
  }

  public Point2D.Double getUndistortedImagePosition() {
    return new Point2D.Double(_undistortedImagePosition.get(0), _undistortedImagePosition.get(1));
  }

  public double getImagePositionX()
  {
    return _imagePosition.get(0);
  }

  public double getImagePositionY()
  {
    return _imagePosition.get(1);
  }

  public double getUndistortedImagePositionX() {
    return _undistortedImagePosition.get(0);
  }

  public double getUndistortedImagePositionY() {
    return _undistortedImagePosition.get(1);
  }

  public double getWorldOrientation() {
    return _worldOrientation;
  }

  public double getWorldPositionX() {
    return _worldPosition.get(0);
  }

  public double getWorldPositionY() {
    return _worldPosition.get(1);
  }

  public double getWorldPositionZ() {
    return _worldPosition.get(2);
  }

  public boolean getPassColor() {
    return _passColor;
  }

  public boolean getPassClearance() {
    return _passClearance;
  }

  /**
   * Gets the current pose of the detected model
   * @return the model pose
   */
  public AlbevanPose getModelPose()
  {
    // Iterables.concat gives a lazy view of robotPosition followed by orientation, and
    // Lists.newArrayList copies it into a new list, so [x, y, z] and [a, b, c] give [x, y, z, a,
    // b, c].
    List<Double> poseAsList = Lists.newArrayList(Iterables.concat(_robotPosition, _orientation));
    return new AlbevanPose(poseAsList);
  }

  public AlbevanPose getAbsoluteModelPose()
  {
    // Same position as getModelPose, paired with absoluteOrientation instead of orientation.
    List<Double> poseAsList = Lists.newArrayList(Iterables.concat(_robotPosition, _absoluteOrientation));
    return new AlbevanPose(poseAsList);
  }
}
