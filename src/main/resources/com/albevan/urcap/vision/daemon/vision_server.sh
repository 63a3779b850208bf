#!/bin/bash
# Runs the vision server installed from the flash drive; it serves port 63360.
# Exit codes read by the dashboard: 1 flash drive not detected, 2 licence dongle not plugged,
# 3 licence not loaded (licence server not running).
VISION_DIR=/opt/albevan/wrist-camera/vision_system

if ! ls -d /media/*/VSL-* > /dev/null 2>&1; then
  echo "Vision flash drive not detected"
  exit 1
fi
DONGLE=0
for device in /sys/bus/usb/devices/*; do
  [ "$(cat "$device/idVendor" 2>/dev/null)" = "064f" ] &&
    [ "$(cat "$device/idProduct" 2>/dev/null)" = "2af9" ] && DONGLE=1
done
if [ $DONGLE -eq 0 ]; then
  echo "Licence dongle not plugged"
  exit 2
fi
if ! pgrep -x CodeMeterLin > /dev/null; then
  echo "Licence server not running"
  exit 3
fi
SERVER=$(find "$VISION_DIR" -type f -name vision_server -executable 2>/dev/null | head -n 1)
if [ -z "$SERVER" ]; then
  echo "No vision_server program in $VISION_DIR"
  exit 1
fi
cd "$(dirname "$SERVER")" && exec "$SERVER"
