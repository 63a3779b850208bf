/*
 * Wizard callbacks raised by the model configuration step: completion in a configure or a modify
 * form, requests to continue into the multi-detection, color or collision steps, and a streaming
 * error that takes no arguments. The color and collision requests carry a LocateModel alongside
 * the CamLocateModelData, named created when configuring and streamed when modifying, so the next
 * step receives both.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachConfigureModelActionDelegate extends WizardActionDelegate
{
    public void onModelConfigured(CamLocateModelData modelId);
    
    public void onConfigureMulti(CamLocateModelData modelId);
    
    public void onModifyMulti(CamLocateModelData modelId);
    
    public void onModelModifyConfigured(CamLocateModelData modelId);
    
    public void onConfigureColor(CamLocateModelData modelId, LocateModel createdModel);
    
    public void onConfigureCollision(CamLocateModelData modelId, LocateModel createdModel);
    
    public void onModifyColor(CamLocateModelData model, LocateModel streamedModel);
    
    public void onModifyCollision(CamLocateModelData model, LocateModel streamedModel);

    public void onStreamingModelForModificationError();
}
