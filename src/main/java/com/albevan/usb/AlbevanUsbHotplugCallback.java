package com.albevan.usb;

import com.albevan.daemon.DaemonInitializedObserver;

import org.usb4java.Context;
import org.usb4java.Device;
import org.usb4java.HotplugCallback;
import org.usb4java.LibUsb;

/**
 * Turns libusb hotplug events into plugged and unplugged calls.
 */
public abstract class AlbevanUsbHotplugCallback implements HotplugCallback, DaemonInitializedObserver {

    public abstract void usbDevicePlugged();

    public abstract void usbDeviceUnplugged();

    /**
     * Returns 0 so that libusb keeps the callback registered.
     */
    @Override
    public int processEvent(Context context, Device device, int event, Object userData) {
        if (event == LibUsb.HOTPLUG_EVENT_DEVICE_ARRIVED) {
            usbDevicePlugged();
        } else if (event == LibUsb.HOTPLUG_EVENT_DEVICE_LEFT) {
            usbDeviceUnplugged();
        }
        return 0;
    }
}
