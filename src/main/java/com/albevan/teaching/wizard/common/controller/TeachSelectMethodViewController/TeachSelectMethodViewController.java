/*
 * Runs the wizard step where the user picks a teach method from a grid. Picking an entry updates
 * the model data through the service and then notifies the action delegate with a callback
 * specific to the chosen method type. The grid controller's activation, deactivation and selection
 * events are tied to this step's own lifecycle.
 */
package com.albevan.teaching.wizard.common.controller.TeachSelectMethodViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.SelectTeachMethodService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectMethodActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachSelectMethodView;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TeachSelectMethodViewController
        extends
        TeachingWizardContentViewController<TeachSelectMethodView, SelectTeachMethodService, CamLocateModelData>
        implements PropertyChangeListener {

    private final SelectTeachMethodService _service;
    private final TeachSelectMethodActionDelegate _actionDelegate;
    private TeachMethodGridSelectionViewController _teachMethodGridSelectionViewController;

    @Inject
    public TeachSelectMethodViewController(SelectTeachMethodService teachSelectMethodService,
            TeachSelectMethodActionDelegate actionDelegate,
            TeachMethodGridSelectionViewController teachMethodGridSelectionViewController) {
        // The step's view wraps the grid controller's view, so both controllers show the same
        // grid.
        super(new TeachSelectMethodView((GridSelectionView) teachMethodGridSelectionViewController.getView()), teachSelectMethodService);

        _service = teachSelectMethodService;
        _actionDelegate = actionDelegate;
        _teachMethodGridSelectionViewController = teachMethodGridSelectionViewController;
        // Registering here makes grid selections arrive in propertyChange.
        _teachMethodGridSelectionViewController.addItemSelectionListener(this);
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.Common.SelectMethod.Title");
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Activating the grid controller rebuilds its choices from the method list each time the
        // step is shown.
        _teachMethodGridSelectionViewController.onActivated();
        getView().setVisible(true);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _teachMethodGridSelectionViewController.onDeactivated();
        getView().setVisible(false);
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        //currently there is no loading in TeachSelectMethodView
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String eventPropertyName = event.getPropertyName();

        // Other grid events, such as page changes, are ignored.
        if (eventPropertyName.equals("onComponentSelected")) {
            TeachMethodTypes selectedTeachMethod = _teachMethodGridSelectionViewController.getSelectedTeachMethod();
            onChoiceSelected(selectedTeachMethod);
        }
    }

    private void onChoiceSelected(TeachMethodTypes teachMethodType) {
        // The model data returned by the service is stored before any delegate call, so each
        // delegate receives the data that already carries the chosen method.
        setModelData(_service.setTeachMethod(getModelData(), teachMethodType));

        // Only the parametric, automatic and CAD types trigger a delegate callback; for any other
        // type the model is updated and the step does nothing more.
        if (teachMethodType == TeachMethodTypes.PARAMETRIC) {
            _actionDelegate.onParametricTeachMethodSelected(getModelData());

        } else if (teachMethodType == TeachMethodTypes.AUTOMATIC) {
            _actionDelegate.onAutomaticTeachMethodSelected(getModelData());

        } else if (teachMethodType == TeachMethodTypes.CAD) {
            _actionDelegate.onCadTeachMethodSelected(getModelData());
        }
    }
}
