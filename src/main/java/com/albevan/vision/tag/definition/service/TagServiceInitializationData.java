/*
 * Pairs the installation tag data with a flag telling whether the tag is new. After calibration,
 * TagService uses the flag to choose between creating a tag model and streaming in the saved one.
 */
package com.albevan.vision.tag.definition.service;

import com.albevan.vision.tags.InstallationTagData;

public class TagServiceInitializationData {
    private boolean _isNewTagDefinition;
    private InstallationTagData _installationTagData;

    public TagServiceInitializationData(InstallationTagData installationTagData,
                                        boolean isNewTagDefinition) {
        _installationTagData = installationTagData;
        _isNewTagDefinition = isNewTagDefinition;
    }

    public boolean isNewTagDefinition() {
        return _isNewTagDefinition;
    }

    public InstallationTagData getInstallationTagData() {
        return _installationTagData;
    }
}
