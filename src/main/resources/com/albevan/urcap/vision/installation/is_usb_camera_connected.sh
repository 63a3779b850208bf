#!/bin/bash
# Checks that the camera is on the USB bus.
# Exit codes: 0 connected, 1 not connected (the firmware is checked afterwards by the plug-in).
CAMERA_VENDOR=0bc3
CAMERA_PRODUCT=16d0

for device in /sys/bus/usb/devices/*; do
  if [ "$(cat "$device/idVendor" 2>/dev/null)" = "$CAMERA_VENDOR" ] &&
     [ "$(cat "$device/idProduct" 2>/dev/null)" = "$CAMERA_PRODUCT" ]; then
    echo "Camera found at $device"
    exit 0
  fi
done
echo "Camera $CAMERA_VENDOR:$CAMERA_PRODUCT not found"
exit 1
