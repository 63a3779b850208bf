/*
 * Adapts a generic grid selection controller to a list of installation tags, with one widget per
 * tag. The tag list and the grid stay index-aligned because each rebuild adds widgets in list
 * order, and index lookups rely on that. A rebuild asks the service whether each tag is valid,
 * marks the widget with the answer, then updates the page label, shows a page and repaints.
 * Selection listeners are attached to the wrapped controller, which fires the selection events.
 */
package com.albevan.vision.tag.programWizard.selectTag;

import com.google.inject.Inject;
import com.albevan.vision.base.ServiceViewController;
import com.albevan.vision.calibration.wizard.view.GridComponentWidgetView;
import com.albevan.vision.gui.GridSelectionViewController;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.tag.definition.service.TagManagementService;
import com.albevan.vision.tags.InstallationTagData;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

public class TagGridSelectionViewController extends ServiceViewController<GridSelectionView, TagManagementService> {
    /**
     * Entry i matches grid widget i after each updateAvailableTags. getTag and both
     * getSelectedInstallationTag methods depend on this.
     */
    private List<InstallationTagData> _tagList;
    private GridSelectionViewController<GridComponentWidgetView> _gridSelectionViewController;

    @Inject
    public TagGridSelectionViewController(GridSelectionViewController<GridComponentWidgetView> gridSelectionViewController
            , TagManagementService tagManagementService) {
        // The wrapped controller's grid view is shared as this controller's view.
        super(gridSelectionViewController.getView(), tagManagementService);
        _gridSelectionViewController = gridSelectionViewController;
        _tagList = new ArrayList<InstallationTagData>();
        // This is only the default, and callers can override it through
        // setAreInvalidComponentsSelectable.
        _gridSelectionViewController.setAreInvalidComponentsSelectable(true);
    }

    public void onActivated() {
        getView().setVisible(true);
    }

    public void onDeactivated() {
        getView().setVisible(false);
    }

    public void clear() {
        _gridSelectionViewController.clearGrid();
        // Clears the grid and the list together so their indices stay aligned.
        _tagList.clear();
    }

    public void addTag(InstallationTagData tagData) {
        _tagList.add(tagData);
        // Adding one tag rebuilds the whole grid. updateAvailableTags receives _tagList itself, so
        // its list assignment changes nothing here.
        updateAvailableTags(_tagList);
    }

    public List<InstallationTagData> getTags() {
        // Returns the live list, so changes made by callers affect later index lookups.
        return _tagList;
    }

    public int getSelectedIndex() {
        return _gridSelectionViewController.getSelectedComponentIndex();
    }

    public InstallationTagData getTag(final int index) {
        return _tagList.get(index);
    }

    public InstallationTagData getSelectedInstallationTag() {
        return getTag(getSelectedIndex());
    }

    public void unselectComponent() {
        _gridSelectionViewController.unselectComponent();
    }

    public InstallationTagData getSelectedInstallationTag(int selectedIndex) {
        return getTag(selectedIndex);
    }

    public void updateAvailableTags(final List<InstallationTagData> availableTags) {
        // The caller's list is adopted by reference, not copied. Later addTag and
        // removeTagFromTagsList calls therefore change that same list.
        _tagList = availableTags;

        _gridSelectionViewController.clearGrid();
        for (InstallationTagData tagData : availableTags) {
            String featureName = tagData.getFeatureName();
            String calibrationName = tagData.getMainCalibrationFeatureName();
            ImageIcon thumbnail = tagData.getThumbnail();
            // Validity depends on both the feature name and the main calibration name. The widget
            // receives it so it can tell invalid tags apart.
            boolean isTagValid = getService().isTagValid(featureName, calibrationName);
            GridComponentWidgetView gridComponentWidgetView = new GridComponentWidgetView(thumbnail, featureName,
                    calibrationName, isTagValid);
            _gridSelectionViewController.addComponent(gridComponentWidgetView);
        }
        // The page label and the shown page are refreshed only after every widget has been added,
        // so the page count matches the full list.
        _gridSelectionViewController.updatePagesLabel();
        _gridSelectionViewController.showPage();
        getView().repaint();
    }

    public void setAreInvalidComponentsSelectable(boolean areInvalidComponentsSelectable) {
        _gridSelectionViewController.setAreInvalidComponentsSelectable(areInvalidComponentsSelectable);
    }

    /**
     * Removes only the first tag whose feature name matches. The grid is not rebuilt, so it keeps
     * the old widgets until updateAvailableTags runs again. For example, after removing B from [A,
     * B, C] the list is [A, C] while the grid still shows three widgets.
     */
    public void removeTagFromTagsList(final String snapshotPositionFeatureName) {
        Iterator<InstallationTagData> tagsIterator = _tagList.iterator();
        while(tagsIterator.hasNext()) {
            InstallationTagData currentTag = tagsIterator.next();
            if (currentTag.getFeatureName().equals(snapshotPositionFeatureName)) {
                tagsIterator.remove();
                break;
            }
        }
    }

    /**
     * Listeners receive the wrapped controller's property events, such as onComponentSelected and
     * onInvalidComponentSelected.
     */
    public void addTagSelectionListener(PropertyChangeListener listener) {
        _gridSelectionViewController.addPropertyChangeListener(listener);
    }

    public void removeTagSelectionListener(PropertyChangeListener listener) {
        _gridSelectionViewController.removePropertyChangeListener(listener);
    }

}
