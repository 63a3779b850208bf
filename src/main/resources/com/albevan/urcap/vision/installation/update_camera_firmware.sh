#!/bin/bash
# Writes the camera firmware found in the server folder to the camera.
# Run as: bash -c "<this text>" <server bin folder>, so $0 is that folder.
# Exit codes: 0 updated, 1 no firmware in the folder, 2 update failed.
FOLDER="$0"
CAMERA_VENDOR=0bc3
CAMERA_PRODUCT=16d0

FIRMWARE=$(ls "$FOLDER"/*firmware*.bin 2>/dev/null | head -n 1)
if [ -z "$FIRMWARE" ]; then
  echo "No firmware file in $FOLDER"
  exit 1
fi
UPDATER=$(find "$FOLDER" -maxdepth 1 -type f -name '*firmware*' ! -name '*.bin' -executable 2>/dev/null | head -n 1)
if [ -z "$UPDATER" ]; then
  echo "No firmware update tool in $FOLDER"
  exit 2
fi
CONNECTED=0
for device in /sys/bus/usb/devices/*; do
  [ "$(cat "$device/idVendor" 2>/dev/null)" = "$CAMERA_VENDOR" ] &&
    [ "$(cat "$device/idProduct" 2>/dev/null)" = "$CAMERA_PRODUCT" ] && CONNECTED=1
done
if [ $CONNECTED -eq 0 ]; then
  echo "Camera $CAMERA_VENDOR:$CAMERA_PRODUCT not connected"
  exit 2
fi
if "$UPDATER" "$FIRMWARE"; then
  echo "Firmware $FIRMWARE written"
  exit 0
fi
echo "Firmware update failed"
exit 2
