/*
 * Wraps a calibration selection view supplied by the caller in a wizard view, lays it out in a
 * vertical box with an expanding size policy, and forwards enabled and visible state to it.
 */
package com.albevan.teaching.wizard.common.view;

import com.albevan.vision.calibration.wizard.view.SelectComponentView;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardView;

public class TeachSelectCalibrationView extends BaseVisionWizardView
{
    private SelectComponentView _selectCalibrationView;

    /**
     * The given view must not be null: layoutContent adds it straight away, and the setEnabled and
     * setVisible overrides call it.
     */
    public TeachSelectCalibrationView(SelectComponentView selectComponentView)
    {
        this._selectCalibrationView = selectComponentView;
        layoutContent();
    }

    public SelectComponentView getSelectCalibrationView()
    {
        return _selectCalibrationView;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        _selectCalibrationView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        _selectCalibrationView.setVisible(visible);
    }

    private void layoutContent()
    {
        setLayout(new VerticalBoxLayout());
        add(_selectCalibrationView, RqSizePolicy2d.SIMPLE_PREFERRED_EXPANDING_SIZE_POLICY_2D);
    }
}
