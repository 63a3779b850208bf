package com.albevan.commons.usb;

/**
 * Describes a USB device.
 */
public interface UsbDevice
{

	/**
	 * Get the USB product ID.
	 *
	 * @return USB product ID of the device.
	 */
	int getUsbProductId();

	/**
	 * Get the USB vendor ID.
	 *
	 * @return USB vendor ID of the device.
	 */
	int getUsbVendorId();
}
