package com.albevan.vision.urcap.tag.applyNode;

import com.albevan.vision.tags.ApplyVisualOffsetData;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;

/**
 * Interface representing a data control object
 * of the program node.
 *
 */
public interface ApplyVisualOffsetModelDataManager {

    /**
     * 
     * @return current program node model
     */
    ApplyVisualOffsetData getModel();

    /**
     * 
     * @return current installation model
     * @throws TagNotFoundException
     */
    InstallationTagData getInstallationModel() throws TagNotFoundException;

    /**
     * 
     * @return whether the program node model's feature point is defined
     */
    boolean isFeaturePresent();

    /**
     * sets model data to new vision data
     * @param applyVisualOffsetData
     */
    void saveModel(ApplyVisualOffsetData applyVisualOffsetData);

    /**
     * Reverts to the stored model. The node contribution does this by reloading it from the data
     * service, so edits not passed to saveModel are dropped.
     */
    void discardModelChanges();

}
