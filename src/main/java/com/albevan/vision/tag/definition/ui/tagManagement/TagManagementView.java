/*
 * Builds the tag management tab as a Swing panel: a header row sits above a grid of widgets that
 * can be selected. In the header, the add button is on the left, a stretching spacer fills the
 * middle, and five action buttons sit on the right. The five action buttons start disabled, and
 * the overridden setEnabled switches only those, so the add button always stays usable. The
 * getters expose the buttons and the grid so that other code can attach behaviour to them.
 */
package com.albevan.vision.tag.definition.ui.tagManagement;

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

import javax.swing.JButton;

@Singleton
public class TagManagementView extends BaseLoadingView {

    /**
     * The injected constructor uses this 3 by 2 grid. setGridsize can change it later.
     */
    private static final int DEFAULT_ROWS = 3;

    private static final int DEFAULT_COLS = 2;

    /**
     * Used both for the gaps between grid cells and for the bottom and right insets of the header
     * buttons.
     */
    private static final int COMPONENT_SPACING = 10;

    private static final String TAB_NAME = VisionI18nManager.translate("CameraHome.Tags.TabName");

    private GridSelectionView<GridComponentWidgetView> _gridSelectionView;

    private final RqButton _addTagButton;

    private final RqButton _editTagSnapshotButton;

    private final RqButton _editTagAllButton;

    private final RqButton _changeCalibrationButton;

    private final RqButton _copyTagButton;

    private final RqButton _deleteTagButton;

    private final AlbevanPanel _headerPanel;

    @Inject
    public TagManagementView(){
        this(DEFAULT_ROWS,DEFAULT_COLS);
    }

    /**
     * All six buttons must exist before the three setup calls below, because each of those calls
     * uses them.
     */
    public TagManagementView(int rowsCount, int columnsCount) {
        _gridSelectionView = new GridSelectionView<>(rowsCount, columnsCount, COMPONENT_SPACING, COMPONENT_SPACING);
        _headerPanel = new AlbevanPanel();
        _addTagButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(ActionsIconPathSets.ADD));
        _editTagSnapshotButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(CalibrationButtonIconIdSets.EDIT));
        _editTagAllButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(CalibrationButtonIconIdSets.EDIT_ALL_TAG));
        _changeCalibrationButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(CalibrationButtonIconIdSets.CHANGE_CALIBRATION));
        _deleteTagButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(CalibrationButtonIconIdSets.TRASH));
        _copyTagButton = ButtonBuilder.createColorInvertedIconButton(ResourceManager
                .createButtonIconSet(CalibrationButtonIconIdSets.COPY));
        setName(TAB_NAME);
        setupComponents();
        nameComponents();
        layoutContent();
    }

    /**
     * Give the components names so they can be retrieved by name.
     */
    private void nameComponents() {
        _addTagButton.setName("addTagButton");
        // The snapshot edit button is looked up by the name "modifyTagButton", not by a name that
        // matches its field.
        _editTagSnapshotButton.setName("modifyTagButton");
        _editTagAllButton.setName("editTagAllButton");
        _changeCalibrationButton.setName("changeCalibrationButton");
        _copyTagButton.setName("copyTagButton");
        _deleteTagButton.setName("deleteTagButton");
    }

    public RqButton getAddTagButton() {
        return _addTagButton;
    }

    public RqButton getEditTagSnapshotButton() {
        return _editTagSnapshotButton;
    }


    public RqButton getEditTagAllButton() {
        return _editTagAllButton;
    }

    public RqButton getChangeCalibrationButton() {
        return _changeCalibrationButton;
    }

    public RqButton getCopyTagButton() {
        return _copyTagButton;
    }

    public JButton getDeleteTagButton() {
        return _deleteTagButton;
    }

    public GridSelectionView getGridSelectionView() {
        return _gridSelectionView;
    }

    /**
     * Does not call super, so the panel's own enabled flag, the add button and the grid stay as
     * they are.
     */
    @Override
    public void setEnabled(boolean enabled) {
        _editTagSnapshotButton.setEnabled(enabled);
        _editTagAllButton.setEnabled(enabled);
        _changeCalibrationButton.setEnabled(enabled);
        _copyTagButton.setEnabled(enabled);
        _deleteTagButton.setEnabled(enabled);
    }


    /**
     * Disable all buttons except the add button
     */
    private void setupComponents() {
        setEnabled(false);
    }

    public void setGridsize(int rowSize, int columnSize) {
        getGridSelectionView().setGridSize(rowSize, columnSize);
    }

    private void layoutHeaderContent() {
        _headerPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // With RELATIVE, each added component goes into the next column of row 0. The order of the
        // add calls below is therefore the order from left to right.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = 0;
        c.insets = new Insets(0, 0, COMPONENT_SPACING, COMPONENT_SPACING);
        c.weightx = 0;
        _headerPanel.add(_addTagButton, c);
        // The blank panel gets all the extra width, which pushes the buttons added after it to the
        // right edge.
        c.weightx = 1;
        _headerPanel.add(new AlbevanPanel(), c);
        c.weightx = 0;
        _headerPanel.add(_editTagSnapshotButton, c);
        _headerPanel.add(_editTagAllButton, c);
        _headerPanel.add(_changeCalibrationButton, c);
        _headerPanel.add(_copyTagButton, c);
        _headerPanel.add(_deleteTagButton, c);
    }

    private void layoutContent() {
        // Header Panel
        layoutHeaderContent();
        AlbevanPanel layoutPanel = new AlbevanPanel();
        layoutPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Column 0 with a relative row stacks the header above the grid, and both stretch to the
        // full width.
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        layoutPanel.add(_headerPanel, c);
        layoutPanel.add(_gridSelectionView, c);
        addBase(layoutPanel);
    }

}
