/*
 * Drives the tag management screen: a paged grid of installation tags plus buttons to add, copy,
 * delete, edit and recalibrate a tag. Activation registers this controller on the buttons, the
 * grid and two wizard coordinators, then asks the service to load tags while a loading panel is
 * shown. Button clicks arrive through actionPerformed and start keyboard prompts, popups or
 * wizards. Wizard results, grid selection and page changes arrive through propertyChange and lead
 * to add, replace, delete or reload calls on the service. Those calls turn the loading panel on,
 * and the tag-update callback turns it off and disables the view again.
 */
package com.albevan.vision.tag.definition.ui.tagManagement;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.albevan.vision.base.BaseLoadingViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.error.model.PopupOption;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.GridSelectionViewController;
import com.albevan.vision.tag.definition.ioc.TagChangeCalibrationIocModule;
import com.albevan.vision.tag.definition.ioc.TagTeachingIocModule;
import com.albevan.vision.tag.definition.service.TagManagementService;
import com.albevan.vision.tag.definition.service.TagManagementServiceObserver;
import com.albevan.vision.tag.definition.ui.changeCalibration.TagChangeCalibrationWizardFlowCoordinator;
import com.albevan.vision.tag.definition.ui.tagDefinition.TagTeachingWizardFlowCoordinator;
import com.albevan.vision.tag.programWizard.selectTag.TagGridSelectionViewController;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.ur.features.creation.FeatureCreationKeyboard;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * One instance is shared per injector, so the same controller, with its listeners and wizard
 * coordinators, serves every activation of the screen.
 */
@Singleton
public class TagManagementViewController extends BaseLoadingViewController<TagManagementView, TagManagementService>
        implements TagManagementServiceObserver, ActionListener, PropertyChangeListener
{
    /**
     * Property names fired by displayViewAsLoading so outside listeners can follow the loading
     * phase.
     */
    public static final String LOADING_STARTED = "LoadingStarted";
    public static final String LOADING_ENDED = "LoadingEnded";

    private static final String FEATURE_DEFAULT_BASE_NAME = "Tag";
    /**
     * A 3 by 2 grid shows six tags per page.
     */
    private static final int GRID_ROWS_COUNT = 3;
    private static final int GRID_COLUMNS_COUNT = 2;

    private final TagGridSelectionViewController _tagSelectionViewController;
    private final TagTeachingWizardFlowCoordinator _wizardFlowCoordinator;
    private final TagChangeCalibrationWizardFlowCoordinator _tagChangeCalibrationWizardFlowCoordinator;
    private final FeatureCreationKeyboard _featureCreationKeyboard;


    @Inject
    public TagManagementViewController(TagManagementView view, TagManagementService service,
            FeatureCreationKeyboard featureCreationKeyboard, Injector injector)
    {
        super(view, service);
        // The grid controller shares this controller's service, so selections made in the grid map
        // to the same tag list the service loads.
        _tagSelectionViewController = new TagGridSelectionViewController(new GridSelectionViewController(
                view.getGridSelectionView()), service);
        _featureCreationKeyboard = featureCreationKeyboard;

        //Note: This injector-child trick allows us to register class-specific IoC
        Injector childTagDefinitionInjector = injector.createChildInjector(new TagTeachingIocModule());
        // Each coordinator comes from its own child injector, so bindings from
        // TagTeachingIocModule and TagChangeCalibrationIocModule apply only to that coordinator
        // and leave the parent injector unchanged.
        _wizardFlowCoordinator = childTagDefinitionInjector.getInstance(TagTeachingWizardFlowCoordinator.class);
        Injector childChangeCalibrationInjector = injector.createChildInjector(new TagChangeCalibrationIocModule());
        _tagChangeCalibrationWizardFlowCoordinator = childChangeCalibrationInjector
                .getInstance(TagChangeCalibrationWizardFlowCoordinator.class);
        getView().setGridsize(GRID_ROWS_COUNT, GRID_COLUMNS_COUNT);
    }


    @Override
    public void onActivated()
    {
        super.onActivated();
        addListeners();
        // The view starts disabled with no selection and shows the loading panel until
        // onTagsUpdated reports the loaded tags.
        onNoTagSelected();
        displayViewAsLoading(true);
        getService().updateTagsAsync();
    }


    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        // Listeners are removed here and added again in onActivated, so they stay registered only
        // while the screen is active.
        removeListeners();
    }


    /**
     * Refills the grid and hides the loading panel, then disables the view, because any previous
     * selection may no longer match the new list.
     */
    @Override
    public void onTagsUpdated(List<InstallationTagData> tags)
    {
        _tagSelectionViewController.updateAvailableTags(tags);
        displayViewAsLoading(false);
        onNoTagSelected();
    }


    public void displayViewAsLoading(boolean isLoading)
    {
        if (isLoading) {
            // Both names are fired with old value false and new value true, so the event name
            // alone tells listeners which phase began.
            firePropertyChange(LOADING_STARTED, false, true);
        } else {
            firePropertyChange(LOADING_ENDED, false, true);
        }
        getView().setLoadingPanelVisible(isLoading);
    }


    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The source is compared with each button in turn, so an event from any other component is
        // ignored.
        Object source = event.getSource();

        if (source.equals(getView().getAddTagButton())) {
            onAddTagButtonPressed();
        } else if (source.equals(getView().getDeleteTagButton())) {
            onDeleteTagButtonPressed();
        } else if (source.equals(getView().getEditTagSnapshotButton())) {
            onEditTagSnapshotButtonPressed();
        } else if (source.equals(getView().getEditTagAllButton())) {
            onEditTagAllButtonPressed();
        } else if (source.equals(getView().getChangeCalibrationButton())) {
            onChangeCalibrationButtonPressed();
        } else if (source.equals(getView().getCopyTagButton())) {
            onCopyTagButtonPressed();
        }
    }


    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        // Wizard completion events carry the finished tag as their new value; a teaching result
        // may be a new or an existing tag, while a calibration change always replaces an existing
        // one.
        if (propertyChangeEvent.getPropertyName().equals("TagTeachingWizardDone")) {
            InstallationTagData tagData = (InstallationTagData) propertyChangeEvent.getNewValue();
            onTagTeachingComplete(tagData);
        } else if (propertyChangeEvent.getPropertyName().equals("TagChangeCalibrationWizardDone")) {
            InstallationTagData tagData = (InstallationTagData) propertyChangeEvent.getNewValue();
            replaceExistingTag(tagData);
        } else if (propertyChangeEvent.getPropertyName().equals("onComponentSelected")) {
            onTagSelected();
        } else if (propertyChangeEvent.getPropertyName().equals("onInvalidComponentSelected")) {
            // Here the new value is the grid index of the clicked tag, not the tag itself.
            int selectedIndex = (Integer) propertyChangeEvent.getNewValue();
            InstallationTagData tagData = _tagSelectionViewController.getSelectedInstallationTag(selectedIndex);
            boolean isCalibrationValid = getService().isTagCalibrationValid(tagData.getMainCalibrationFeatureName());
            boolean isFeatureValid = getService().isTagFeatureValid(tagData.getFeatureName());
            // The feature check runs first, so a tag missing both its feature and its calibration
            // shows only the missing-feature message.
            if (!isFeatureValid) {
                ErrorUtils.showMessage(VisualOffsetError.TAG_HAS_NO_FEATURE);
            } else if (!isCalibrationValid) {
                ErrorUtils.showMessageWithAdditionalText(VisualOffsetError.TAG_HAS_NO_CALIBRATION,
                        " " + tagData.getMainCalibrationFeatureName());
            }
            onInvalidTagSelected();
        } else if (propertyChangeEvent.getPropertyName().equals("onPageChanged"))
            onChangePage();
        else if (propertyChangeEvent.getPropertyName().equals("TagTeachingWizardClosed")
                || propertyChangeEvent.getPropertyName().equals("TagChangeCalibrationWizardClosed")) {
            // A closed wizard may leave the service's list out of step with the data model, so it
            // is reloaded and passed straight to onTagsUpdated, which also clears the loading
            // state and the selection.
            getService().reloadTagsFromDataModel();
            this.onTagsUpdated(getService().getTags());
        }
    }


    private void onChangePage()
    {
        // A page change disables the buttons, since no tag on the new page is selected.
        getView().setEnabled(false);
    }


    private void onTagSelected()
    {
        getView().setEnabled(true);
    }


    private void onNoTagSelected()
    {
        getView().setEnabled(false);
    }


    private void onInvalidTagSelected()
    {
        // The view is disabled first and then only delete and change calibration are turned back
        // on, because an invalid tag can be removed or recalibrated but not edited or copied.
        getView().setEnabled(false);
        getView().getDeleteTagButton().setEnabled(true);
        getView().getChangeCalibrationButton().setEnabled(true);
    }


    private void onAddTagButtonPressed()
    {
        // With no calibration defined the warning is shown and no name prompt opens.
        if (!getService().isACalibrationDefined()) {
            ErrorUtils.showWarningMessage(CameraHomeError.NO_CALIBRATIONS_AVAILABLE);
            return;
        }
        getFeatureNameToStartWizard();
    }


    private void getFeatureNameToStartWizard()
    {
        KeyboardInputCallback<String> keyboardCallback = new KeyboardInputCallback<String>() {
            @Override
            public void onOk(String featureName)
            {
                // The wizard starts only when the user confirms a name; cancelling the keyboard
                // does nothing.
                _wizardFlowCoordinator.startWizard(featureName);
            }
        };
        _featureCreationKeyboard.promptForFeatureName(FEATURE_DEFAULT_BASE_NAME, getView().getAddTagButton(),
                keyboardCallback);
    }


    private void onCopyTagButtonPressed()
    {
        // The tag is captured before the prompt opens, so the copy is made from the tag that was
        // selected when the button was pressed.
        final InstallationTagData installationTagData = _tagSelectionViewController.getSelectedInstallationTag();

        KeyboardInputCallback<String> keyboardCallback = new KeyboardInputCallback<String>() {
            @Override
            public void onOk(String featureName)
            {
                getService().copyTag(featureName, installationTagData);
                getView().setEnabled(false);
            }
        };
        // The prompt is prefilled with the source tag's feature name.
        _featureCreationKeyboard.promptForFeatureName(installationTagData.getFeatureName(), getView().getCopyTagButton(),
                keyboardCallback);
    }


    private void onDeleteTagButtonPressed()
    {
        // Only the DELETE_TAG answer deletes; CANCEL or any other answer leaves the tag and the
        // selection unchanged.
        PopupOption answer = ErrorUtils.showWarningMessage(CameraHomeError.CONFIRM_DELETE_TAG,
                PopupOption.DELETE_TAG, PopupOption.CANCEL);
        if (answer.equals(PopupOption.DELETE_TAG)) {
            // The feature name is read while the tag is still selected, before the grid selection
            // is cleared below.
            String selectedTagFeatureName = _tagSelectionViewController.getSelectedInstallationTag().getFeatureName();
            deleteTag(selectedTagFeatureName);
            _tagSelectionViewController.unselectComponent();
            getView().setEnabled(false);
        }
    }


    private void onEditTagSnapshotButtonPressed()
    {
        try {
            // Opens the teaching wizard for the selected tag's snapshot only; a
            // TagNotFoundException is logged and the screen stays as it is.
            _wizardFlowCoordinator.onStartEditingTagSnapshot(_tagSelectionViewController.getSelectedInstallationTag().getFeatureName());
        }

        catch (TagNotFoundException exception) {
            getLogger().error(exception.getMessage());
        }
    }


    private void onEditTagAllButtonPressed()
    {
        try {
            // Same as the snapshot edit, but reopens the whole teaching flow for the tag.
            _wizardFlowCoordinator.onStartEditingAllTag(_tagSelectionViewController.getSelectedInstallationTag().getFeatureName());
        }

        catch (TagNotFoundException exception) {
            getLogger().error(exception.getMessage());
        }
    }


    private void onChangeCalibrationButtonPressed()
    {
        // The whole tag is passed, and the result returns through the
        // TagChangeCalibrationWizardDone event.
        _tagChangeCalibrationWizardFlowCoordinator.startWizard(_tagSelectionViewController.getSelectedInstallationTag());
    }


    private void onTagTeachingComplete(InstallationTagData tagData)
    {
        // The feature name decides the path: if a tag named, for example, Tag_1 already exists,
        // the teaching result replaces it, otherwise it is added as a new tag.
        if (getService().isTagAlreadyPresent(tagData.getFeatureName())) {
            replaceExistingTag(tagData);
        }

        else {
            addAndSaveNewTag(tagData);
        }
    }


    private void addAndSaveNewTag(InstallationTagData tagData)
    {
        // The loading panel is shown before the asynchronous add so the user cannot act until the
        // service reports the updated tags.
        displayViewAsLoading(true);
        getService().addTagAsync(tagData);
    }


    private void replaceExistingTag(InstallationTagData tagData)
    {
        // Like the add and delete paths, this shows the loading panel before the service call.
        displayViewAsLoading(true);
        getService().replaceTag(tagData);
    }


    /**
     * Named by feature, because the service identifies tags by their feature name.
     */
    protected void deleteTag(String snapshotPositionFeatureName)
    {
        displayViewAsLoading(true);
        getService().deleteTag(snapshotPositionFeatureName);
    }


    private void addListeners()
    {
        // The wizard coordinators and the grid report through propertyChange; the buttons report
        // through actionPerformed.
        _wizardFlowCoordinator.addPropertyChangeListener(this);
        _tagChangeCalibrationWizardFlowCoordinator.addPropertyChangeListener(this);
        _tagSelectionViewController.addTagSelectionListener(this);
        getView().getAddTagButton().addActionListener(this);
        getView().getDeleteTagButton().addActionListener(this);
        getView().getEditTagSnapshotButton().addActionListener(this);
        getView().getEditTagAllButton().addActionListener(this);
        getView().getChangeCalibrationButton().addActionListener(this);
        getView().getCopyTagButton().addActionListener(this);
    }


    private void removeListeners()
    {
        // Each registration made in addListeners is removed here, including the grid and wizard
        // listeners, so an inactive screen ignores wizard and selection events.
        _wizardFlowCoordinator.removePropertyChangeListener(this);
        _tagChangeCalibrationWizardFlowCoordinator.removePropertyChangeListener(this);
        _tagSelectionViewController.removeTagSelectionListener(this);
        getView().getAddTagButton().removeActionListener(this);
        getView().getDeleteTagButton().removeActionListener(this);
        getView().getEditTagSnapshotButton().removeActionListener(this);
        getView().getChangeCalibrationButton().removeActionListener(this);
        getView().getEditTagAllButton().removeActionListener(this);
        getView().getCopyTagButton().removeActionListener(this);
    }
}
