/*
 * Logs plug and unplug events for the vision dongle, and on unplug asks the vision server daemon
 * to stop. The daemon reference arrives separately through daemonInitialized, so an unplug before
 * that notification only logs.
 */
package com.albevan.vision.usb;

import com.albevan.daemon.DaemonInitializedObserver;
import com.albevan.daemon.DaemonType;
import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;
import com.albevan.usb.AlbevanUsbHotplugCallback;
import com.albevan.vision.daemon.VisionDaemonType;

import org.slf4j.LoggerFactory;

public class VisionUsbHotplugCallback extends AlbevanUsbHotplugCallback implements DaemonInitializedObserver {

    private DaemonContributionEnhanced _visionDaemon;

    @Override
    public void usbDevicePlugged() {
        LoggerFactory.getLogger(this.getClass().getName()).info("USB device plugged: Vision dongle.");
    }

    @Override
    public void usbDeviceUnplugged() {
        LoggerFactory.getLogger(this.getClass().getName()).info("USB device unplugged: Vision dongle.");
        if (_visionDaemon != null) {
            _visionDaemon.stopAsync();
        }
    }

    @Override
    public void daemonInitialized(DaemonContributionEnhanced daemon, DaemonType daemonType) {
        // Only the vision server daemon is kept and other daemon types are ignored; a later
        // notification for the same type replaces the stored daemon.
        if (daemonType == VisionDaemonType.VISION_SERVER) {
            this._visionDaemon = daemon;
        }
    }
}
