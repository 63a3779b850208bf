/*
 * Base view controller for calibration wizard steps that adds a CalibrationModelData slot on top
 * of the generic wizard controller, keeping the view and service types generic. The flow
 * coordinator fills this slot before pushing each step and again when a later step saves and goes
 * back.
 */
package com.albevan.vision.calibration.wizard;

import com.albevan.vision.base.BaseService;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.WizardContentViewController;

public class CalibrationWizardContentViewController<TView extends AlbevanPanel,TService extends BaseService>
    extends WizardContentViewController<TView,TService> {

  /**
   * Null until setModelData is called; the flow coordinator sets it before a step is pushed.
   */
  private CalibrationModelData _modelData;

//--------------------------------------------------------------------------
// CONSTRUCTOR
//--------------------------------------------------------------------------

  public CalibrationWizardContentViewController(TView view, TService service) {
    super(view, service);
  }

//--------------------------------------------------------------------------
// ACCESSORS
//--------------------------------------------------------------------------

  public CalibrationModelData getModelData() {
    return _modelData;
  }

  public void setModelData(CalibrationModelData modelData) {
    _modelData = modelData;
  }

}
