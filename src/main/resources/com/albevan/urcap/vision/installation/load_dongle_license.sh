#!/bin/bash
# Checks that the licence server runs and that the licence dongle is plugged in.
# Exit codes: 0 licence loaded, 1 licence server not running, 2 licence cannot be loaded.
DONGLE_VENDOR=064f
DONGLE_PRODUCT=2af9

if ! pgrep -x CodeMeterLin > /dev/null; then
  echo "Licence server is not running"
  exit 1
fi
for device in /sys/bus/usb/devices/*; do
  if [ "$(cat "$device/idVendor" 2>/dev/null)" = "$DONGLE_VENDOR" ] &&
     [ "$(cat "$device/idProduct" 2>/dev/null)" = "$DONGLE_PRODUCT" ]; then
    echo "Licence dongle found at $device"
    exit 0
  fi
done
echo "Licence dongle $DONGLE_VENDOR:$DONGLE_PRODUCT not found"
exit 2
