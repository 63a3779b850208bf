/*
 * Panel for the calibration-method page showing three ChoiceView tiles: snapshot position, work
 * plane and camera calibration. Each tile is built from translated name, description and cue
 * strings plus an icon. The tiles are named and then stacked in a single column by a
 * GridBagLayout. They are exposed one by one and as a list, so the controller can attach listeners
 * and set highlights.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationMethod;

import com.google.inject.Inject;
import com.albevan.vision.gui.resources.icons.CalibrationLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.choice.ChoiceView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

public class SelectCalibrationMethodView extends AlbevanPanel
{
    /**
     * The three tiles are created once in the constructor and kept for the panel's lifetime; the
     * controller compares mouse-event sources against these instances.
     */
    private final ChoiceView _snapshotPositionChoiceView;
    private final ChoiceView _workPlaneChoiceView;
    private final ChoiceView _cameraCalibrationChoiceView;

    @Inject
    public SelectCalibrationMethodView()
    {
        _snapshotPositionChoiceView = new ChoiceView(
                VisionI18nManager.translate("Wizard.Calibration.Choice.SnapshotPosition.Name"),
                VisionI18nManager.translate("Wizard.Calibration.Choice.SnapshotPosition.Description"),
                VisionI18nManager.translate("Wizard.Calibration.Choice.SnapshotPosition.Cue"),
                ResourceManager.getResourceImageIcon(CalibrationLabelIconPathProvider.getRobotObjects()));

        _workPlaneChoiceView = new ChoiceView(
                VisionI18nManager.translate("Wizard.Calibration.Choice.WorkPlane.Name"),
                VisionI18nManager.translate("Wizard.Calibration.Choice.WorkPlane.Description"),
                VisionI18nManager.translate("Wizard.Calibration.Choice.WorkPlane.Cue"),
                ResourceManager.getResourceImageIcon(CalibrationLabelIconPathProvider.getRobotWorkplane()));

        _cameraCalibrationChoiceView = new ChoiceView(
                VisionI18nManager.translate("Wizard.Calibration.Choice.CameraCalibration.Name"),
                VisionI18nManager.translate("Wizard.Calibration.Choice.CameraCalibration.Description"),
                VisionI18nManager.translate("Wizard.Calibration.Choice.CameraCalibration.Cue"),
                ResourceManager.getResourceImageIcon(CalibrationLabelIconPathProvider.getRobotGrid()));

        // Components are named before layout, using fixed strings that do not depend on the
        // translated labels.
        nameComponents();
        layoutContent();
    }

    public ChoiceView getSnapshotPositionChoiceView()
    {
        return _snapshotPositionChoiceView;
    }

    public ChoiceView getWorkPlaneChoiceView()
    {
        return _workPlaneChoiceView;
    }

    public ChoiceView getCameraCalibrationChoiceView()
    {
        return _cameraCalibrationChoiceView;
    }

    /**
     * Returns a new fixed-size list in display order on each call; adding or removing elements
     * throws UnsupportedOperationException.
     */
    public List<ChoiceView> getChoiceViews()
    {
        return Arrays.asList(_snapshotPositionChoiceView, _workPlaneChoiceView, _cameraCalibrationChoiceView);
    }

    private void nameComponents()
    {
        _snapshotPositionChoiceView.setName("snapshotPositionChoiceView");
        _workPlaneChoiceView.setName("workPlaneChoiceView");
        _cameraCalibrationChoiceView.setName("cameraCalibrationChoiceView");
    }

    private void layoutContent()
    {
        this.setLayout(new GridBagLayout());
        // GridBagLayout stores its own copy of the constraints on each add, so one object serves
        // all three tiles.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // RELATIVE puts each added tile in the row after the previous one, so add order is display
        // order: snapshot position, work plane, then camera calibration, all in column 0.
        constraints.gridy = GridBagConstraints.RELATIVE;
        // 10 pixels above and 15 below each tile, with no side margin; between two adjacent tiles
        // that gives 15 + 10 = 25 pixels.
        constraints.insets = new Insets(10, 0, 15, 0);

        this.add(_snapshotPositionChoiceView, constraints);
        this.add(_workPlaneChoiceView, constraints);
        this.add(_cameraCalibrationChoiceView, constraints);
    }
}
