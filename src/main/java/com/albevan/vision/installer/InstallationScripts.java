/*
 * Names each shell script the installer can run, with its resource path, the arguments passed
 * after it and the interpreter that turns its exit code into feedback. Arguments are fixed once,
 * when the enum class initializes. At that point the flash drive entry fetches the libraries
 * version, and the firmware entry resolves a directory from the OSGi bundle. Callers build a
 * command from getPath and getArguments and map the resulting code through interpretResult.
 */
package com.albevan.vision.installer;

import com.albevan.vision.scripts.FlashDriveInstallationFeedback;
import com.albevan.vision.scripts.InstallationScriptInterpreter;
import com.albevan.vision.scripts.InstallerFeedback;
import com.albevan.vision.scripts.IsVisionServerRunningFeedback;
import com.albevan.vision.scripts.LicenseLoadFeedback;
import com.albevan.vision.scripts.USBCameraInstallationFeedback;
import com.albevan.vision.scripts.UpdateCameraFirmwareFeedback;
import com.albevan.vision.urcap.property.VersionFetcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Enum to regroup all constants script information for scripts that can be called (URCap Installation, check if installation is needed, check if it installed correctly).
 */
public enum InstallationScripts {

    /**
     * The only argument is VSL- followed by the fetched version string, computed once during class
     * initialization.
     */
    FLASH_DRIVE_INSTALLATION("/com/albevan/urcap/vision/installation/install.sh",
            "VSL-" + new VersionFetcher().fetchVisionServerLibrariesVersion(),
            new InstallationScriptInterpreter(FlashDriveInstallationFeedback.class)
    ),
    LICENSE_DONGLE_LOADED("/com/albevan/urcap/vision/installation/load_dongle_license.sh",
            new InstallationScriptInterpreter(LicenseLoadFeedback.class)
    ),
    USB_CAMERA_STATUS("/com/albevan/urcap/vision/installation/is_usb_camera_connected.sh",
            new InstallationScriptInterpreter(USBCameraInstallationFeedback.class)
    ),
    /**
     * The only argument is the bundle's data directory, or an empty string when the class is not
     * loaded from an OSGi bundle.
     */
    UPDATE_CAMERA_FIRMWARE("/com/albevan/urcap/vision/installation/update_camera_firmware.sh",
            getFirmwareDirectory(),
            new InstallationScriptInterpreter(UpdateCameraFirmwareFeedback.class)
    ),
    IS_SERVER_RUNNING("/com/albevan/urcap/vision/installation/is_vision_server_running.sh",
            new InstallationScriptInterpreter(IsVisionServerRunningFeedback.class)
    );
    
    private final String _path;
    private final List<String> _arguments;
    private final InstallationScriptInterpreter _installationScriptInterpreter;

    InstallationScripts(String path, List<String> scriptArguments, InstallationScriptInterpreter installationScriptInterpreter){
        _path = path;
        _arguments = scriptArguments;
        _installationScriptInterpreter = installationScriptInterpreter;
    }

    InstallationScripts(String path, String scriptArgument, InstallationScriptInterpreter installationScriptInterpreter){
        _path = path;
        // Wraps the single argument in a new list that holds exactly that one element.
        _arguments = new ArrayList<String>(Arrays.asList(scriptArgument));
        _installationScriptInterpreter = installationScriptInterpreter;
    }

    InstallationScripts(String path, InstallationScriptInterpreter installationScriptInterpreter){
        _path = path;
        // Scripts with no arguments get an empty list, so command building can append the
        // arguments without a null check.
        _arguments = new ArrayList<String>();
        _installationScriptInterpreter = installationScriptInterpreter;
    }

    private static String getFirmwareDirectory(){
        Bundle bundle = FrameworkUtil.getBundle(InstallationScripts.class);
        // Outside an OSGi framework getBundle returns null. An empty path is returned instead, so
        // enum initialization does not fail.
        if(bundle == null){
            return "";
        }
        BundleContext context = bundle.getBundleContext();

        // getDataFile resolves the relative path inside the bundle's persistent storage area, and
        // the script receives its absolute form.
        return context.getDataFile("com/albevan/urcap/vision/daemon/server/bin").getAbsolutePath();
    }

    public String getPath() {
        return _path;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getArguments() { return _arguments; }

    public InstallationScriptInterpreter getInstallationScriptInterpreter() {
        return _installationScriptInterpreter;
    }

    public InstallerFeedback interpretResult(int scriptResult){
        return _installationScriptInterpreter.interpretResult(scriptResult);
    }
}
