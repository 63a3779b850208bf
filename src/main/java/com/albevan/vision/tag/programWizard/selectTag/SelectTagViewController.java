/*
 * Drives the tag-selection wizard page by wrapping the view's grid in a tag-aware grid controller
 * and listening to its selection events. On each activation it subscribes, reloads all tags from
 * the service into the grid and shows the page. Deactivation unsubscribes and hides the page. A
 * valid pick forwards the tag's feature name to the action delegate. A pick of an invalid tag
 * shows an error explaining why the tag cannot be used.
 */
package com.albevan.vision.tag.programWizard.selectTag;

import com.google.inject.Inject;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.GridSelectionViewController;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tag.definition.service.TagManagementService;
import com.albevan.vision.tags.InstallationTagData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class SelectTagViewController  extends WizardContentViewController<SelectTagView, TagManagementService> implements PropertyChangeListener {
    private final SelectTagActionDelegate _actionDelegate;
    private TagGridSelectionViewController _gridSelectionViewController;

    @Inject
    public SelectTagViewController(TagManagementService service, SelectTagActionDelegate actionDelegate, SelectTagView view) {
        super(view, service);
        // Both wrappers share the view's grid, so page changes made through them appear in this
        // view.
        _gridSelectionViewController = new TagGridSelectionViewController(
                new GridSelectionViewController(view.getGridSelectionView()), service);
        // This must come after construction: the TagGridSelectionViewController constructor sets
        // invalid components selectable to true, and this call sets it back to false.
        _gridSelectionViewController.setAreInvalidComponentsSelectable(false);
        _actionDelegate = actionDelegate;
    }

    @Override
    public void onActivated() {
        super.onActivated();

        // Subscribing here and unsubscribing in onDeactivated keeps events flowing only while the
        // page is active.
        _gridSelectionViewController.addTagSelectionListener(this);
        // The tags are fetched again on every activation, and the grid is rebuilt from the fresh
        // list.
        updateTags();

        _gridSelectionViewController.onActivated();

        getView().setVisible(true);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();

        _gridSelectionViewController.removeTagSelectionListener(this);
        _gridSelectionViewController.onDeactivated();

        getView().setVisible(false);
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        //nothing to do here
    }

    @Override
    public String getTitle() {
        return VisualOffsetI18nManager.translate("Wizard.SelectTag.Title");
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // For a valid pick the tag is read at the grid's current selected index and passed on by
        // its feature name.
        if (propertyChangeEvent.getPropertyName().equals("onComponentSelected")) {
            InstallationTagData installationTagData = _gridSelectionViewController.getSelectedInstallationTag();
            onSelectTag(installationTagData.getFeatureName());
        } else if (propertyChangeEvent.getPropertyName().equals("onInvalidComponentSelected")) {
            // For an invalid pick the clicked index arrives as the event's new value, boxed as an
            // Integer.
            int selectedIndex = (Integer)propertyChangeEvent.getNewValue();
            InstallationTagData tagData = _gridSelectionViewController.getSelectedInstallationTag(selectedIndex);
            boolean isCalibrationValid = getService().isTagCalibrationValid(tagData.getMainCalibrationFeatureName());
            boolean isFeatureValid = getService().isTagFeatureValid(tagData.getFeatureName());

            // The feature check comes first, so a tag lacking both gets only the no-feature
            // message. The calibration message appends the calibration name after a space. When
            // both checks pass, no message is shown.
            if(!isFeatureValid) {
                ErrorUtils.showMessage(VisualOffsetError.TAG_HAS_NO_FEATURE);
            } else {
                if (!isCalibrationValid) {
                    ErrorUtils.showMessageWithAdditionalText(VisualOffsetError.TAG_HAS_NO_CALIBRATION,
                            " " + tagData.getMainCalibrationFeatureName());
                }
            }
        }
    }

    private void onSelectTag(String tagFeatureName) {
        _actionDelegate.onTagSelected(tagFeatureName);
    }

    private void updateTags() {
        List<InstallationTagData> tags =  getService().getTags();
        _gridSelectionViewController.updateAvailableTags(tags);
    }
}
