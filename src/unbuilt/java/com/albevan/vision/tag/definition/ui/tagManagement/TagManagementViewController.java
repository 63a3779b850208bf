/*
 * Runs the tag management screen: a paged grid of tags plus buttons to add, copy, delete, edit and
 * recalibrate the selected tag. Work goes to TagManagementService, whose refreshed tag lists
 * return through onTagsUpdated, while the two wizard coordinators and the grid selection
 * controller report back as property-change events handled in propertyChange. Adding, replacing
 * and deleting tags first show the loading panel; onTagsUpdated hides it again. Button state
 * follows selection: no selection or a page change disables the view, a valid pick enables it, and
 * an invalid pick leaves only delete and change calibration usable.
 */
package com.albevan.vision.tag.definition.ui.tagManagement;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Singleton;
import com.albevan.vision.base.BaseLoadingViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.error.model.VisionPopupOption;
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

@Singleton
public class TagManagementViewController extends BaseLoadingViewController<TagManagementView, TagManagementService> implements TagManagementServiceObserver, ActionListener, PropertyChangeListener
{
	public static final String LOADING_STARTED = "LoadingStarted";
	public static final String LOADING_ENDED = "LoadingEnded";
	private static final String FEATURE_DEFAULT_BASE_NAME = "Tag";
	/**
	 * Rows and columns passed to the view's grid in the constructor.
	 */
	private static final int GRID_ROWS_COUNT = 3;
	private static final int GRID_COLUMNS_COUNT = 2;
	private final TagGridSelectionViewController _tagSelectionViewController;

	private final TagTeachingWizardFlowCoordinator _wizardFlowCoordinator;

	private final TagChangeCalibrationWizardFlowCoordinator _tagChangeCalibrationWizardFlowCoordinator;
	private final FeatureCreationKeyboard _featureCreationKeyboard;

	@Inject
	public TagManagementViewController(TagManagementView tagManagementView, TagManagementService tagManagementService, FeatureCreationKeyboard featureCreationKeyboard, Injector injector)
	{
		super(tagManagementView, tagManagementService);
		// The grid selection controller wraps the view's grid and reads tags from the same service
		// this controller uses.
		_tagSelectionViewController = new TagGridSelectionViewController(new GridSelectionViewController(tagManagementView.getGridSelectionView()), tagManagementService);
		_featureCreationKeyboard = featureCreationKeyboard;

		// Each wizard coordinator comes from its own child injector, so the bindings of
		// TagTeachingIocModule and TagChangeCalibrationIocModule apply only to that wizard's
		// object graph.
		Injector childTagDefinitionInjector = injector.createChildInjector(new Module[]{new TagTeachingIocModule()});
		_wizardFlowCoordinator = childTagDefinitionInjector.getInstance(TagTeachingWizardFlowCoordinator.class);

		Injector childChangeCalibrationInjector = injector.createChildInjector(new Module[]{new TagChangeCalibrationIocModule()});
		_tagChangeCalibrationWizardFlowCoordinator = childChangeCalibrationInjector.getInstance(TagChangeCalibrationWizardFlowCoordinator.class);

		getView().setGridsize(GRID_ROWS_COUNT, GRID_COLUMNS_COUNT);
	}

	@Override
	public void onActivated()
	{
		// Activation order: attach listeners, disable buttons, show loading, then ask the service
		// for tags; the list comes back in onTagsUpdated.
		super.onActivated();
		addListeners();
		onNoTagSelected();
		displayViewAsLoading(true);
		getService().updateTagsAsync();
	}

	@Override
	public void onDeactivated()
	{
		super.onDeactivated();
		removeListeners();
	}

	@Override
	public void onTagsUpdated(List<InstallationTagData> tags)
	{
		// After a refresh the grid is repopulated, loading ends and the buttons are disabled,
		// since no tag counts as selected in the new list.
		_tagSelectionViewController.updateAvailableTags(tags);
		displayViewAsLoading(false);
		onNoTagSelected();
	}

	/**
	 * The event always goes from false to true, so the property name alone tells listeners whether
	 * loading started or ended.
	 */
	public void displayViewAsLoading(boolean isLoading)
	{
		if (isLoading)
		{
			firePropertyChange(LOADING_STARTED, false, true);
		}
		else
		{
			firePropertyChange(LOADING_ENDED, false, true);
		}
		getView().setLoadingPanelVisible(isLoading);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Dispatch is by the source button; an event from any other source is ignored.
		if (source.equals(getView().getAddTagButton()))
		{
			onAddTagButtonPressed();
		}
		else if (source.equals(getView().getDeleteTagButton()))
		{
			onDeleteTagButtonPressed();
		}
		else if (source.equals(getView().getEditTagSnapshotButton()))
		{
			onEditTagSnapshotButtonPressed();
		}
		else if (source.equals(getView().getEditTagAllButton()))
		{
			onEditTagAllButtonPressed();
		}
		else if (source.equals(getView().getChangeCalibrationButton()))
		{
			onChangeCalibrationButtonPressed();
		}
		else if (source.equals(getView().getCopyTagButton()))
		{
			onCopyTagButtonPressed();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		// Event names here come from the two wizard coordinators and the grid selection
		// controller; the literal strings must match what those classes fire.
		if (propertyChangeEvent.getPropertyName().equals(TagTeachingWizardFlowCoordinator.TAG_TEACHING_WIZARD_DONE_PROPERTY_NAME))
		{
			InstallationTagData data = (InstallationTagData) propertyChangeEvent.getNewValue();
			onTagTeachingComplete(data);
		}
		else if (propertyChangeEvent.getPropertyName().equals("TagChangeCalibrationWizardDone"))
		{
			InstallationTagData data = (InstallationTagData) propertyChangeEvent.getNewValue();
			replaceExistingTag(data);
		}
		else if (propertyChangeEvent.getPropertyName().equals("onComponentSelected"))
		{
			onTagSelected();
		}
		else if (propertyChangeEvent.getPropertyName().equals("onInvalidComponentSelected"))
		{
			// For an invalid pick the new value is the tag's grid index. The feature check wins:
			// if both feature and calibration are missing, only the missing-feature message shows.
			// Either way the view is then limited to delete and change calibration.
			int selectedIndex = (Integer) propertyChangeEvent.getNewValue();
			InstallationTagData tagData = _tagSelectionViewController.getSelectedInstallationTag(selectedIndex);
			boolean isCalibrationValid = getService().isTagCalibrationValid(tagData.getMainCalibrationFeatureName());
			boolean isFeatureValid = getService().isTagFeatureValid(tagData.getFeatureName());
			if (!isFeatureValid)
			{
				ErrorUtils.showMessage(VisualOffsetError.TAG_HAS_NO_FEATURE);
			}
			else if (!isCalibrationValid)
			{
				ErrorUtils.showMessageWithAdditionalText(VisualOffsetError.TAG_HAS_NO_CALIBRATION, " " + tagData.getMainCalibrationFeatureName());
			}
			onInvalidTagSelected();
		}
		else if (propertyChangeEvent.getPropertyName().equals("onPageChanged"))
		{
			onChangePage();
		}
		else if (propertyChangeEvent.getPropertyName().equals(TagTeachingWizardFlowCoordinator.TAG_TEACHING_WIZARD_CLOSED_PROPERTY_NAME) || propertyChangeEvent.getPropertyName().equals("TagChangeCalibrationWizardClosed"))
		{
			// After either wizard closes without a result, tags are reloaded from the data model
			// and passed through onTagsUpdated, which also hides the loading panel and resets the
			// buttons.
			getService().reloadTagsFromDataModel();
			onTagsUpdated(getService().getTags());
		}
	}

	private void onChangePage()
	{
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
		getView().setEnabled(false);
		// Enabled after the whole view is disabled, so these two buttons end up the only active
		// ones.
		getView().getDeleteTagButton().setEnabled(true);
		getView().getChangeCalibrationButton().setEnabled(true);
	}

	private void onAddTagButtonPressed()
	{
		// Without any calibration the wizard never opens; otherwise the user names the tag first.
		if (!getService().isACalibrationDefined())
		{
			ErrorUtils.showWarningMessage(CameraHomeError.NO_CALIBRATIONS_AVAILABLE);
			return;
		}
		getFeatureNameToStartWizard();
	}

	private void getFeatureNameToStartWizard()
	{
		KeyboardInputCallback<String> keyboardCallback = new KeyboardInputCallback<String>()
		{
			@Override
			public void onOk(String tagName)
			{
				// The wizard starts only from the keyboard's OK callback, with the typed name as
				// the new tag's feature name.
				_wizardFlowCoordinator.startWizard(tagName);
			}
		};
		_featureCreationKeyboard.promptForFeatureName(FEATURE_DEFAULT_BASE_NAME, getView().getAddTagButton(), keyboardCallback);
	}

	private void onCopyTagButtonPressed()
	{
		// The selected tag is captured when the button is pressed, so the copy is made from that
		// tag even if the selection changes while the keyboard is open.
		final InstallationTagData installationTagData = _tagSelectionViewController.getSelectedInstallationTag();
		KeyboardInputCallback<String> keyboardCallback = new KeyboardInputCallback<String>()
		{
			@Override
			public void onOk(String tagName)
			{
				getService().copyTag(tagName, installationTagData);
				// The view is disabled after copying; unlike add or delete, no loading panel is
				// shown here.
				getView().setEnabled(false);
			}
		};
		_featureCreationKeyboard.promptForFeatureName(installationTagData.getFeatureName(), getView().getCopyTagButton(), keyboardCallback);
	}

	private void onDeleteTagButtonPressed()
	{
		// Deletion happens only if the user picks DELETE_TAG; the selection is then cleared and
		// the buttons disabled, since the deleted tag can no longer be acted on.
		VisionPopupOption answer = ErrorUtils.showWarningMessage(CameraHomeError.CONFIRM_DELETE_TAG, VisionPopupOption.DELETE_TAG, VisionPopupOption.CANCEL);
		if (answer.equals(VisionPopupOption.DELETE_TAG))
		{
			String selectedTagFeatureName = _tagSelectionViewController.getSelectedInstallationTag().getFeatureName();
			deleteTag(selectedTagFeatureName);
			_tagSelectionViewController.unselectComponent();
			getView().setEnabled(false);
		}
	}

	private void onEditTagSnapshotButtonPressed()
	{
		try
		{
			// If the selected name is not found, the failure is only logged and the wizard does
			// not open.
			_wizardFlowCoordinator.onStartEditingTagSnapshot(_tagSelectionViewController.getSelectedInstallationTag().getFeatureName());
		}
		catch (TagNotFoundException e)
		{
			getLogger().error(e.getMessage());
		}
	}

	private void onEditTagAllButtonPressed()
	{
		try
		{
			_wizardFlowCoordinator.onStartEditingAllTag(_tagSelectionViewController.getSelectedInstallationTag().getFeatureName());
		}
		catch (TagNotFoundException e)
		{
			getLogger().error(e.getMessage());
		}
	}

	private void onChangeCalibrationButtonPressed()
	{
		// The change-calibration wizard receives the selected tag data itself rather than its
		// feature name.
		_tagChangeCalibrationWizardFlowCoordinator.startWizard(_tagSelectionViewController.getSelectedInstallationTag());
	}

	private void onTagTeachingComplete(InstallationTagData tagData)
	{
		// The feature name decides add or replace: a done event whose name is already stored, such
		// as one from an edit, replaces that tag, while a new name is added asynchronously.
		if (getService().isTagAlreadyPresent(tagData.getFeatureName()))
		{
			replaceExistingTag(tagData);
		}
		else
		{
			addAndSaveNewTag(tagData);
		}
	}

	private void addAndSaveNewTag(InstallationTagData tagData)
	{
		displayViewAsLoading(true);
		getService().addTagAsync(tagData);
	}

	private void replaceExistingTag(InstallationTagData tagData)
	{
		displayViewAsLoading(true);
		getService().replaceTag(tagData);
	}

	/**
	 * Shows loading before asking the service to delete the tag with that feature name.
	 */
	protected void deleteTag(String snapshotPositionFeatureName)
	{
		displayViewAsLoading(true);
		getService().deleteTag(snapshotPositionFeatureName);
	}

	private void addListeners()
	{
		// Every registration here has a matching removal in removeListeners, so activation and
		// deactivation stay paired.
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
