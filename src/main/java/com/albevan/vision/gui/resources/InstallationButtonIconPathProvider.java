/*
 * Builds resource paths for the installation screen's button icons. Each public getter passes a
 * fixed file name to getFullInstallationButtonIconPath, which joins it with the shared
 * installation image directory through the inherited getFullResourcePath. Buttons come in triples
 * of standard, pressed and disabled images, and the disabled image is always a Gray variant. The
 * start and stop buttons use numbered Blue1 and Blue2 files, while the others use Blue and LTBlue
 * suffixes. InstallationButtonIconPathSets combines these getters into per-button sets.
 */
package com.albevan.vision.gui.resources;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class InstallationButtonIconPathProvider extends BaseResourcePathProvider {
    
    /**
     * Directory prefix shared by every icon in this class. Changing it moves all installation
     * button icons at once, and each file name must exist under it.
     */
    private static final String INSTALLATION_BUTTON_ICON_COMMON_PATH = "/image/installation/";

    /**
     * Start and stop images follow the numbered naming (Blue1 standard, Blue2 pressed) rather than
     * the LTBlue suffix used by the other buttons.
     */
    public static ResourcePath getStartCameraStandard() {
        return getFullInstallationButtonIconPath("Start-Blue1.png");
    }

    public static ResourcePath getStartCameraPressed() {
        return getFullInstallationButtonIconPath("Start-Blue2.png");
    }

    public static ResourcePath getStartCameraDisabled() {
        return getFullInstallationButtonIconPath("Start-Gray.png");
    }

    public static ResourcePath getStopCameraStandard() {
        return getFullInstallationButtonIconPath("Stop-Blue1.png");
    }

    public static ResourcePath getStopCameraPressed() {
        return getFullInstallationButtonIconPath("Stop-Blue2.png");
    }

    public static ResourcePath getStopCameraDisabled() {
        return getFullInstallationButtonIconPath("Stop-Gray.png");
    }

    /**
     * From here on, pressed images use the LTBlue suffix and standard images use plain Blue.
     */
    public static ResourcePath getTroubleshootCameraStandard() {
        return getFullInstallationButtonIconPath("Troubleshoot_Blue.png");
    }

    public static ResourcePath getTroubleshootCameraPressed() {
        return getFullInstallationButtonIconPath("Troubleshoot_LTBlue.png");
    }

    public static ResourcePath getTroubleshootCameraDisabled() {
        return getFullInstallationButtonIconPath("Troubleshoot_Gray.png");
    }

    public static ResourcePath getRefreshSystemStatusStandard() {
        return getFullInstallationButtonIconPath("Refresh_Blue.png");
    }

    public static ResourcePath getRefreshSystemStatusPressed() {
        return getFullInstallationButtonIconPath("Refresh_LTBlue.png");
    }

    public static ResourcePath getRefreshSystemStatusDisabled() {
        return getFullInstallationButtonIconPath("Refresh_Gray.png");
    }

    public static ResourcePath getUpdateCameraFirmwareStandard() {
        return getFullInstallationButtonIconPath("Update_Firmware_Blue.png");
    }

    public static ResourcePath getUpdateCameraFirmwarePressed() {
        return getFullInstallationButtonIconPath("Update_Firmware_LTBlue.png");
    }

    public static ResourcePath getUpdateCameraFirmwareDisabled() {
        return getFullInstallationButtonIconPath("Update_Firmware_Gray.png");
    }

    public static ResourcePath getInstallStandard() {
        return getFullInstallationButtonIconPath("Install_Server_Blue.png");
    }

    public static ResourcePath getInstallPressed() {
        return getFullInstallationButtonIconPath("Install_Server_LTBlue.png");
    }

    public static ResourcePath getInstallDisabled() {
        return getFullInstallationButtonIconPath("Install_Server_Gray.png");
    }

    public static ResourcePath getUninstallStandard() {
        return getFullInstallationButtonIconPath("Uninstall_Server_Blue.png");
    }

    public static ResourcePath getUninstallPressed() {
        return getFullInstallationButtonIconPath("Uninstall_Server_LTBlue.png");
    }

    public static ResourcePath getUninstallDisabled() {
        return getFullInstallationButtonIconPath("Uninstall_Server_Gray.png");
    }

    /**
     * The only place where a file name meets the directory prefix. How the two are joined is
     * decided by getFullResourcePath in the base class.
     */
    private static ResourcePath getFullInstallationButtonIconPath(String filename) {
        return getFullResourcePath(INSTALLATION_BUTTON_ICON_COMMON_PATH, filename);
    }
}
