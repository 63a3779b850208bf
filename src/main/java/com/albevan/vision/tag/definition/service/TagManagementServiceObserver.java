/*
 * Callback through which TagManagementService passes listeners the current tag list after a change
 * or refresh.
 */
package com.albevan.vision.tag.definition.service;

import com.albevan.vision.base.BaseServiceObserver;
import com.albevan.vision.tags.InstallationTagData;

import java.util.List;

public interface TagManagementServiceObserver extends BaseServiceObserver {

    void onTagsUpdated(List<InstallationTagData> tags);

}
