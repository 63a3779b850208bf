/*
 * Holds, for each status check, the localized texts to show for success, warning, error and a
 * global error. Every text is looked up through translate when the enum class is first
 * initialized. The fields are final, so the strings keep the language that was active at that
 * moment. Callers pick a constant and read its texts through the getters.
 */
package com.albevan.vision.installer;

import static com.albevan.vision.i18n.VisionI18nManager.translate;

public enum Checks {
    /**
     * Constants with three texts use the short constructor: the second text becomes the error
     * message, the third becomes the global error message, and the warning stays empty.
     */
    FLASH_DRIVE_FOUND(translate("CameraHome.Dashboard.FlashDrive.Valid"),
            translate("CameraHome.Dashboard.FlashDrive.NotFound"),
           translate("CameraHome.Dashboard.FlashDrive.Tip")
    ),
    FLASH_DRIVE_VERSION(translate("CameraHome.Dashboard.FlashDriveVersion.Valid"),
            translate("CameraHome.Dashboard.FlashDriveVersion.Invalid"),
            translate("CameraHome.Dashboard.FlashDriveVersion.Tip")
    ),
    /**
     * Four arguments map in order to success, warning, error and global error. Here the failed
     * text is the warning, the tip is the error and the global error is empty.
     */
    INSTALL_SUCCESSFUL(translate("CameraHome.Dashboard.ServerInstallation.Installed"),
            translate("CameraHome.Dashboard.ServerInstallation.Failed"), translate("CameraHome.Dashboard.ServerInstallation.Tip"),
            ""
    ),

    LICENSE_SERVER_RUNNING(
            translate("CameraHome.Dashboard.LicenseServer.Running"),
            translate("CameraHome.Dashboard.LicenseServer.NotRunning"), translate("CameraHome.Dashboard.LicenseServer.Tip")
    ),
    USB_DONGLE_LICENSE_LOADED(
            translate("CameraHome.Dashboard.License.Loaded"),
            translate("CameraHome.Dashboard.License.NotLoaded"), translate("CameraHome.Dashboard.License.Tip")
    ),
    /**
     * The warning and the error both carry the stopped text, and the tip becomes the global error.
     */
    VISION_SYSTEM_STARTED(
            translate("CameraHome.Dashboard.VisionServer.Started"),
            translate("CameraHome.Dashboard.VisionServer.Stopped"),
            translate("CameraHome.Dashboard.VisionServer.Stopped"),
            translate("CameraHome.Dashboard.VisionServer.Tip")
    ),
    
    USB_CAMERA_CONNECTED(
    		translate("CameraHome.Dashboard.USBCamera.Connected"), 
    		translate("CameraHome.Dashboard.USBCamera.Disconnected"),
    		translate("CameraHome.Dashboard.USBCamera.Tip")
    ),
    CAMERA_FIRMWARE_VERSION(
            translate("CameraHome.Dashboard.Firmware.UpToDate"), 
            translate("CameraHome.Dashboard.Firmware.Outdated"),
            translate("CameraHome.Dashboard.Firmware.Tip")
    ),
    UPDATE_CAMERA_FIRMWARE_VERSION(
            translate("CameraHome.Dashboard.FirmwareUpdate.Updated"),
            translate("CameraHome.Dashboard.FirmwareUpdate.UpdateFailed"),
            translate("CameraHome.Dashboard.FirmwareUpdate.Failed"),
            translate("CameraHome.Dashboard.FirmwareUpdate.Failed")
    ),
    CONTROLLER_VALID(
            translate("CameraHome.Dashboard.Controller.Valid"),
            translate("CameraHome.Dashboard.Controller.NotSupported"),
            translate("CameraHome.Dashboard.Controller.Tip")
    ),
    /**
     * The warning, error and global error all hold the same unavailable text.
     */
    BARCODE_LICENSE_PRESENT(
            translate("CameraHome.Dashboard.ScanCodeLicense.Present"),
            translate("CameraHome.Dashboard.ScanCodeLicense.Unavailable"),
            translate("CameraHome.Dashboard.ScanCodeLicense.Unavailable"),
            translate("CameraHome.Dashboard.ScanCodeLicense.Unavailable")
    );
    
	
    private final String successMessage;
    private final String errorMessage;
    private final String globalErrorMessage;
    private final String warningMessage;
    
    Checks() {
        this("","","","");
    }

    /**
     * Reorders its arguments for the full constructor and puts an empty warning between success
     * and error.
     */
    Checks(String successMessage, String errorMessage, String globalErrorMessage) {
        this(successMessage, "", errorMessage, globalErrorMessage);
    }

    Checks(String successMessage, String warningMessage, String errorMessage, String globalErrorMessage) {
        this.successMessage = successMessage;
        this.warningMessage = warningMessage;
        this.errorMessage = errorMessage;
        this.globalErrorMessage = globalErrorMessage;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    /**
     * Empty for every constant built with three texts.
     */
    public String getWarningMessage() { return warningMessage; }

    public String getErrorMessage() { return errorMessage; }

    public String getGlobalErrorMessage() {
        return globalErrorMessage;
    }
}
