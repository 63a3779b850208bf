#!/bin/bash
# Opens the troubleshooting tool installed from the flash drive and waits until it closes.
VISION_DIR=/opt/albevan/wrist-camera/vision_system

TOOL=$(find "$VISION_DIR" -type f -name photoniqcenter -executable 2>/dev/null | head -n 1)
if [ -z "$TOOL" ]; then
  echo "No photoniqcenter program in $VISION_DIR"
  exit 1
fi
cd "$(dirname "$TOOL")" && exec "$TOOL"
