/*
 * Vendor and product id pairs of the USB devices this code watches, exposed through the UsbDevice
 * interface for hotplug registration. Integer.decode reads the "0x" prefix, so each id string is
 * parsed as hexadecimal.
 */
package com.albevan.vision.usb;

import com.albevan.commons.usb.UsbDevice;

public enum VisionUsbDevice implements UsbDevice {

    LICENSE_DONGLE(Integer.decode("0x064f"), Integer.decode("0x2af9")),
    CAMERA(Integer.decode("0x0bc3"), Integer.decode("0x16d0"));

    private int _usbVendorId;
    private int _usbProductId;

    VisionUsbDevice(int usbVendorId, int usbProductId) {
        this._usbVendorId = usbVendorId;
        this._usbProductId = usbProductId;
    }

    @Override
    public int getUsbVendorId() {
        return _usbVendorId;
    }

    @Override
    public int getUsbProductId() {
        return _usbProductId;
    }
}
