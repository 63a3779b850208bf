package com.albevan.vision.wizard;

import com.albevan.vision.base.BaseService;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.WizardContentViewController;

/**
 * Inherits from the WizardContentViewController and additionally holds model data
 *
 * @param <TView> The view type
 * @param <TService> The service type
 * @param <TModel> The model data type
 */
public class TeachingWizardContentViewController<TView extends AlbevanPanel, TService extends BaseService, TModel> extends WizardContentViewController<TView, TService> {
    
    /**
     * Stays null until setModelData is called, so getModelData returns null before then; no copy
     * is made.
     */
    private TModel _modelData;

    /**
     * Constructs a TeachingWizardContentViewController with the specified view and service
     *
     * @param view The view
     * @param service The service
     */
    public TeachingWizardContentViewController(TView view, TService service) {
        super(view, service);
    }

    /**
     * Gets the model data of this controller
     * @return The generic model data
     */
    public TModel getModelData() {
        return this._modelData;
    }
    
    /**
     * Set the model data of this controller
     * @param modelData The model data to set
     */
    public void setModelData(TModel modelData) {
        this._modelData = modelData;
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        // Both calls follow the same flag: the header is disabled for exactly as long as the
        // loading indicator is shown, and re-enabled when loading ends.
        enableHeader(!isLoading);
        showLoadingIndicator(isLoading);        
    }
}
