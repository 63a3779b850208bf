package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.albevan.vision.tags.InstallationTagData;

/**
 * Interface TagDefinitionActionDelegate to be implemented in order to define actions of the tag definition.
 */
public interface TagDefinitionActionDelegate
{
    /**
     * Action to do when tag definition is done.
     */
    public void onTagDefined( InstallationTagData installationTagData );

    /**
     * Called with the edited data when an existing tag is changed rather than newly defined.
     */
    public void onTagModified( InstallationTagData modifiedInstallationTagData );

    /**
     * Called when the tag definition cannot start.
     */
    public void onInitializationError();
}
