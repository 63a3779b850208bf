/*
 * A folder model with a settable id and a read-only title.
 */
package com.albevan.robot.core.feature.albevanFolder.model;

public interface AlbevanFolderModel {
    String getId();

    void setId(String newId);

    String getTitle();
}
