/*
 * Concrete selection controller for SelectComponentView: it builds the grid controller over the
 * view's own grid view, so both drive the same grid, and exposes a selection property name. The
 * base class does all the refresh and selection work.
 */
package com.albevan.vision.calibration.gui.common;

import com.google.inject.Inject;
import com.albevan.vision.calibration.wizard.view.SelectComponentView;
import com.albevan.vision.gui.GridSelectionViewController;

public class SelectCalibrationViewController extends BaseSelectCalibrationViewController<SelectComponentView> {

    @Inject
    public SelectCalibrationViewController(SelectComponentView selectCalibrationView,
                                           SelectCalibrationService selectCalibrationService) {
        super(selectCalibrationView, new GridSelectionViewController<>(selectCalibrationView.getGridSelectionView()), selectCalibrationService);
    }

    /**
     * Differs from the "onInvalidComponentSelected" name that the base class handles itself.
     */
    public static final String getOnSelectedPropertyName() {
        return "onComponentSelected";
    }
}
