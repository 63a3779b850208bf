/*
 * Groups the installation button icon paths into one ButtonIconPathSet constant per button:
 * install, uninstall, refresh status, firmware update, start, stop and troubleshoot. Every set
 * passes its three paths in the same order: standard, pressed, disabled. The constants are static
 * finals, so the provider getters run once, when this class is initialized.
 */
package com.albevan.vision.gui.resources;

import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;

public class InstallationButtonIconPathSets {
    /**
     * New sets should keep the standard, pressed, disabled argument order used by every constant
     * here.
     */
    public static final ButtonIconPathSet INSTALL = new ButtonIconPathSet(
            InstallationButtonIconPathProvider.getInstallStandard(),
            InstallationButtonIconPathProvider.getInstallPressed(),
            InstallationButtonIconPathProvider.getInstallDisabled()
    );

    public static final ButtonIconPathSet UNINSTALL = new ButtonIconPathSet(
            InstallationButtonIconPathProvider.getUninstallStandard(),
            InstallationButtonIconPathProvider.getUninstallPressed(),
            InstallationButtonIconPathProvider.getUninstallDisabled()
    );

    public static final ButtonIconPathSet REFRESH_SYSTEM_STATUS = new ButtonIconPathSet(
            InstallationButtonIconPathProvider.getRefreshSystemStatusStandard(),
            InstallationButtonIconPathProvider.getRefreshSystemStatusPressed(),
            InstallationButtonIconPathProvider.getRefreshSystemStatusDisabled()
    );

    public static final ButtonIconPathSet UPDATE_CAMERA_FIRMWARE = new ButtonIconPathSet(
            InstallationButtonIconPathProvider.getUpdateCameraFirmwareStandard(),
            InstallationButtonIconPathProvider.getUpdateCameraFirmwarePressed(),
            InstallationButtonIconPathProvider.getUpdateCameraFirmwareDisabled()
    );

    /**
     * The start and stop sets are separate constants, so a caller can swap a button's whole icon
     * set when the camera state changes.
     */
    public static final ButtonIconPathSet START_CAMERA= new ButtonIconPathSet(
            InstallationButtonIconPathProvider.getStartCameraStandard(),
            InstallationButtonIconPathProvider.getStartCameraPressed(),
            InstallationButtonIconPathProvider.getStartCameraDisabled()
    );

    public static final ButtonIconPathSet STOP_CAMERA= new ButtonIconPathSet(
            InstallationButtonIconPathProvider.getStopCameraStandard(),
            InstallationButtonIconPathProvider.getStopCameraPressed(),
            InstallationButtonIconPathProvider.getStopCameraDisabled()
    );

    public static final ButtonIconPathSet TROUBLESHOOT_CAMERA= new ButtonIconPathSet(
            InstallationButtonIconPathProvider.getTroubleshootCameraStandard(),
            InstallationButtonIconPathProvider.getTroubleshootCameraPressed(),
            InstallationButtonIconPathProvider.getTroubleshootCameraDisabled()
    );
}
