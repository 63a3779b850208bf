/*
 * Holds the settings for one tag-definition step: titles and instruction texts for the live and
 * captured states, the confirm button's text and optional icon, whether the tag must be updated,
 * the reticle and distance-meter resources with the meter's range, a camera settings id, and
 * whether the snapshot is the far one. It is a plain mutable holder with no validation. Unset
 * fields keep the Java defaults of null, false and 0. TagDefinitionViewControllerParametersBuilder
 * creates a new instance for each request.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.albevan.utils.Range;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

/**
 * Container class for all informations needed to configure tag definition controller.
 */
public class TagDefinitionViewControllerParameters
{
    private String _liveTagTitle;
    private String _capturedTagTitle;
    private String _liveTagInstructionText;
    private String _capturedTagInstructionText;
    private String _confirmButtonText;
    /**
     * May be null. TagDefinitionView.setupConfirmButton then keeps the button's existing icon.
     */
    private ButtonIconPathSet _confirmButtonIconPathSet;
    private boolean _isTagUpdateRequired;
    private ResourcePath _tagReticleResourcePath;
    /**
     * The builder fills this with bounds in millimetres, such as 100 to 500 for the first step.
     */
    private Range<Integer> _distanceMeterRange;
    private ResourcePath _distanceMeterResourcePath;
    /**
     * The builder sets 0 for the first step and 1 for the second. Nothing here checks the value.
     */
    private int _cameraSettingsId;
    private boolean _isFarSnapshot;

    public String getLiveTagTitle()
    {
        return _liveTagTitle;
    }

    public void setLiveTagTitle( String liveTagTitle )
    {
        _liveTagTitle = liveTagTitle;
    }

    public String getCapturedTagTitle()
    {
        return _capturedTagTitle;
    }

    public void setCapturedTagTitle( String capturedTagTitle )
    {
        _capturedTagTitle = capturedTagTitle;
    }

    public String getLiveTagInstructionText()
    {
        return _liveTagInstructionText;
    }

    public void setLiveTagInstructionText( String liveTagInstructionText )
    {
        _liveTagInstructionText = liveTagInstructionText;
    }

    public String getCapturedTagInstructionText()
    {
        return _capturedTagInstructionText;
    }

    public void setCapturedTagInstructionText( String capturedTagInstructionText )
    {
        _capturedTagInstructionText = capturedTagInstructionText;
    }

    public String getConfirmButtonText()
    {
        return _confirmButtonText;
    }

    public void setConfirmButtonText( String confirmButtonText )
    {
        _confirmButtonText = confirmButtonText;
    }

    public ButtonIconPathSet getConfirmButtonIconPathSet()
    {
        return _confirmButtonIconPathSet;
    }

    public void setConfirmButtonIconPathSet( ButtonIconPathSet confirmButtonIconPathSet )
    {
        _confirmButtonIconPathSet = confirmButtonIconPathSet;
    }

    public boolean isTagUpdateRequired()
    {
        return _isTagUpdateRequired;
    }

    public void setTagUpdateRequired( boolean isTagUpdateRequired )
    {
        _isTagUpdateRequired = isTagUpdateRequired;
    }

    public ResourcePath getTagReticleResourcePath()
    {
        return _tagReticleResourcePath;
    }

    public void setTagReticleResourcePath( ResourcePath resourcePath )
    {
        _tagReticleResourcePath = resourcePath;
    }

    public Range<Integer> getDistanceMeterRange()
    {
        return _distanceMeterRange;
    }

    public void setDistanceMeterRange( Range<Integer> range )
    {
        _distanceMeterRange = range;
    }

    public ResourcePath getDistanceMeterResourcePath()
    {
        return _distanceMeterResourcePath;
    }

    public void setDistanceMeterResourcePath( ResourcePath resourcePath )
    {
        _distanceMeterResourcePath = resourcePath;
    }

    public int getCameraSettingsId()
    {
        return _cameraSettingsId;
    }

    /**
     * Unlike the other setters, it returns the value it has just stored.
     */
    public int setCameraSettingsId( int cameraSettingsId )
    {
        return _cameraSettingsId = cameraSettingsId;
    }

    public boolean isFarSnapshot()
    {
        return _isFarSnapshot;
    }

    public void setFarSnapshot( boolean isFarSnapshot )
    {
        _isFarSnapshot = isFarSnapshot;
    }
}
