/*
 * Shows the three camera-locate options in one column, with a save button in the bottom-right
 * corner. Callers set each option's selected state through the setters and register one listener
 * that receives events from all three option views. They attach their own handling to the button
 * returned by getSaveButton.
 */
package com.albevan.teaching.wizard.common.view;

import com.google.inject.Inject;
import com.albevan.teaching.wizard.common.option.CamLocateSettingsOption;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.view.settings.SettingsOptionListener;
import com.albevan.vision.gui.view.settings.SettingsOptionView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;

public class CamLocateSettingsView extends AlbevanPanel
{
    private final SettingsOptionView _ignoreSnapshotPositionOptionView = new SettingsOptionView(CamLocateSettingsOption.IGNORE_SNAPSHOT_POSITION);
    private final SettingsOptionView _automaticMoveOptionView = new SettingsOptionView(CamLocateSettingsOption.MOVE_TO_SNAPSHOT_POSITION);
    private final SettingsOptionView _ignoreRotationOptionView = new SettingsOptionView(CamLocateSettingsOption.IGNORE_ROTATION);
    private final JButton _saveButton = new AlbevanButton();

    @Inject
    public CamLocateSettingsView()
    {
        setupComponents();
        layoutContent();
    }

    public void setIgnoreSnapshotPositionOptionSelected(boolean isSelected)
    {
        _ignoreSnapshotPositionOptionView.setSelected(isSelected);
    }

    public void setAutomaticMoveOptionSelected(boolean isSelected)
    {
        _automaticMoveOptionView.setSelected(isSelected);
    }

    public void setIgnoreRotationOptionSelected(boolean isSelected)
    {
        _ignoreRotationOptionView.setSelected(isSelected);
    }

    public JButton getSaveButton()
    {
        return _saveButton;
    }

    /**
     * The same listener instance is attached to every option view, so it must tell the options
     * apart itself, and the same instance must be passed to removeOptionsListener to detach it
     * from all three.
     */
    public void addOptionsListener(SettingsOptionListener settingsOptionListener)
    {
        _ignoreSnapshotPositionOptionView.addOptionListener(settingsOptionListener);
        _automaticMoveOptionView.addOptionListener(settingsOptionListener);
        _ignoreRotationOptionView.addOptionListener(settingsOptionListener);
    }

    public void removeOptionsListener(SettingsOptionListener settingsOptionListener)
    {
        _ignoreSnapshotPositionOptionView.removeOptionListener(settingsOptionListener);
        _automaticMoveOptionView.removeOptionListener(settingsOptionListener);
        _ignoreRotationOptionView.removeOptionListener(settingsOptionListener);
    }

    private void setupComponents()
    {
        ResourceManager.formatButton(_saveButton, ActionsIconPathSets.SAVE);
    }

    private void layoutContent()
    {
        setLayout(new GridBagLayout());

        // One constraints object is reused for every add, and GridBagLayout keeps its own copy per
        // component, so later field changes affect only components added after them.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // With gridx fixed at 0, RELATIVE puts each component in the row below the previous one:
        // rows 0, 1 and 2 for the options and row 3 for the button.
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;

        add(_ignoreSnapshotPositionOptionView, constraints);
        add(_automaticMoveOptionView, constraints);
        add(_ignoreRotationOptionView, constraints);

        // Only the save button gets vertical weight, so its row takes all spare height, and with a
        // south-east anchor and 20 pixels of inset below and to the right it sits in the
        // bottom-right corner while the options keep their preferred heights at the top.
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        constraints.insets = new Insets(0, 0, 20, 20);

        add(_saveButton, constraints);
    }

}
