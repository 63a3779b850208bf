/*
 * Swing view for the calibrations tab: a header row of an add button, a stretching spacer, a
 * move-to-snapshot button and a delete button, placed above a grid of calibration widgets. The
 * constructor creates the components, disables the selection-dependent buttons, names them and
 * then lays them out. Layout must come after creation because it adds the already built buttons to
 * panels. Controllers reach the parts through the getters and resize the grid through setGridsize.
 */
package com.albevan.vision.gui.tab.snapshot;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.base.BaseLoadingView;
import com.albevan.vision.calibration.wizard.view.GridComponentWidgetView;
import com.albevan.vision.core.ui.ButtonBuilder;
import com.albevan.vision.core.ui.RqButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

@Singleton
public class CalibrationManagementView extends BaseLoadingView {
    private static final int DEFAULT_ROWS = 3;
    private static final int DEFAULT_COLS = 2;
    private static final int COMPONENT_SPACING = 10;
    private static final String TAB_NAME = VisionI18nManager
            .translate("CameraHome.Calibrations.TabName");

    private GridSelectionView<GridComponentWidgetView> _gridSelectionView;
    
    private final RqButton _addCalibrationButton;
    private final RqButton _deleteCalibrationButton;
    private final RqButton _moveToSnapshotButton;
    private final AlbevanPanel _headerPanel;

    /**
     * The injected constructor uses a 3 by 2 grid; the controller later applies its own size
     * through setGridsize.
     */
    @Inject
    public CalibrationManagementView() {
        this(DEFAULT_ROWS, DEFAULT_COLS);
    }

    /**
     * rowsCount and columnsCount go straight to GridSelectionView, with COMPONENT_SPACING used as
     * the gap in both directions.
     */
    public CalibrationManagementView(int rowsCount, int columnsCount) {
    	
    	_gridSelectionView = new GridSelectionView<GridComponentWidgetView>(rowsCount, columnsCount,
                COMPONENT_SPACING, COMPONENT_SPACING);
        
    	_headerPanel = new AlbevanPanel();
        
        _addCalibrationButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(ActionsIconPathSets.ADD));

        _moveToSnapshotButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(CalibrationButtonIconIdSets.MOVE_TO));

        _deleteCalibrationButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(CalibrationButtonIconIdSets.TRASH));

        // The translated tab label becomes the component's name.
        setName(TAB_NAME);

        setupComponents();
        nameComponents();
        layoutContent();

    }

    public RqButton getAddCalibrationButton() {
        return _addCalibrationButton;
    }

    public RqButton getDeleteCalibrationButton() {
        return _deleteCalibrationButton;
    }

    public RqButton getMoveToSnapshotButton() {
        return _moveToSnapshotButton;
    }

    public GridSelectionView getGridSelectionView() {
        return _gridSelectionView;
    }

    private void setupComponents() {
        // Delete and move start disabled because nothing is selected yet; the controller enables
        // them when a calibration is selected.
        _deleteCalibrationButton.setEnabled(false);
        _moveToSnapshotButton.setEnabled(false);
    }

    /**
     * Fixed names identify the three buttons regardless of their icons or the current language.
     */
    private void nameComponents() {
        _addCalibrationButton.setName("addCalibrationButton");
        _deleteCalibrationButton.setName("deleteCalibrationButton");
        _moveToSnapshotButton.setName("moveToSnapshotButton");
    }

    /**
     * Delegates to the grid view, so it can resize the grid after construction without rebuilding
     * the view.
     */
    public void setGridsize(int rowSize, int columnSize) {
        getGridSelectionView().setGridSize(rowSize, columnSize);
    }

    private void layoutHeaderContent() {
    	_headerPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        // RELATIVE gridx puts each added component in the next column of row 0, so the order of
        // the add calls sets the left-to-right order: add, spacer, move, delete.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 0;
        // Each cell gets COMPONENT_SPACING below and to its right, separating the buttons from
        // each other and the header from the grid.
        constraints.insets = new Insets(0, 0, COMPONENT_SPACING, COMPONENT_SPACING);
        constraints.weightx = 0;
        _headerPanel.add(_addCalibrationButton, constraints);
        // Only the empty spacer has weightx 1, so it takes all extra width, pinning the add button
        // to the left and the move and delete buttons to the right.
        constraints.weightx = 1;
        _headerPanel.add(new AlbevanPanel(), constraints);

        // Reset to 0 so that the move and delete buttons keep their preferred width instead of
        // sharing the extra space.
        constraints.weightx = 0;
        _headerPanel.add(_moveToSnapshotButton, constraints);
        _headerPanel.add(_deleteCalibrationButton, constraints);

    }

    private void layoutContent() {
    	layoutHeaderContent();

    	AlbevanPanel layoutPanel = new AlbevanPanel();
    	layoutPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        // With gridx 0 and RELATIVE gridy, the header stacks above the grid in one column; weightx
        // 1 with HORIZONTAL fill stretches both to the panel width.
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;

        layoutPanel.add(_headerPanel, constraints);
        layoutPanel.add(_gridSelectionView, constraints);
        
        addBase(layoutPanel);
    }
}
