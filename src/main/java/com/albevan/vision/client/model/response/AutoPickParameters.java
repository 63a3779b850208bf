package com.albevan.vision.client.model.response;

import com.albevan.robot.core.AlbevanPose;

public class AutoPickParameters
{
  private AlbevanPose _referencePose;
  private AlbevanPose _referenceOffset;
  private AlbevanPose _modelOriginalPosition;

  /**
   * All three poses start as AlbevanPose.zero(), so getters return non-null values until a setter
   * stores null; setters store the given reference without checking it.
   */
  public AutoPickParameters()
  {
    _referencePose = AlbevanPose.zero();
    _referenceOffset = AlbevanPose.zero();
    _modelOriginalPosition = AlbevanPose.zero();
  }

  public AlbevanPose getReferencePose()
  {
    return _referencePose;
  }

  public void setReferencePose(AlbevanPose referencePose)
  {
    _referencePose = referencePose;
  }

  public AlbevanPose getReferenceOffset()
  {
    return _referenceOffset;
  }

  public void setReferenceOffset(AlbevanPose referenceOffset)
  {
    _referenceOffset = referenceOffset;
  }

  public AlbevanPose getModelOriginalPosition()
  {
    return _modelOriginalPosition;
  }

  public void setModelOriginalPosition(AlbevanPose modelOriginalPosition)
  {
    _modelOriginalPosition = modelOriginalPosition;
  }
}
