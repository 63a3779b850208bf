/*
 * Defines three camera-locate settings as enum constants, each with a translated name and
 * description that it returns through the SettingsOption interface.
 */
package com.albevan.teaching.wizard.common.option;

import com.albevan.vision.gui.view.settings.SettingsOption;

import static com.albevan.vision.i18n.VisionI18nManager.translate;

public enum CamLocateSettingsOption implements SettingsOption
{
    IGNORE_SNAPSHOT_POSITION(translate("Wizard.Teaching.Settings.IgnoreSnapshotPosition"),
                             translate("Wizard.Teaching.Settings.IgnoreSnapshotPosition.Description")),
    MOVE_TO_SNAPSHOT_POSITION(translate("Wizard.Teaching.Settings.AutomaticMove"),
                              translate("Wizard.Teaching.Settings.AutomaticMove.Description")),
    IGNORE_ROTATION(translate("Wizard.Teaching.Settings.IgnoreRotation"),
                    translate("Wizard.Teaching.Settings.IgnoreRotation.Description"));

    /**
     * Both texts are looked up by translate once, when the enum class is initialised, so they stay
     * in the language that was active at that moment.
     */
    private final String _name;
    private final String _description;

    CamLocateSettingsOption(String name, String description)
    {
        _name = name;
        _description = description;
    }

    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    public String getDescription()
    {
        return _description;
    }
}
