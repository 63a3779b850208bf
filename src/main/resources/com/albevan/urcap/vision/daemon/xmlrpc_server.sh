#!/bin/bash
# Runs the XML-RPC server installed from the flash drive; it serves port 63361.
VISION_DIR=/opt/albevan/wrist-camera/vision_system

SERVER=$(find "$VISION_DIR" -type f -name xmlrpc_server -executable 2>/dev/null | head -n 1)
if [ -z "$SERVER" ]; then
  echo "No xmlrpc_server program in $VISION_DIR"
  exit 1
fi
cd "$(dirname "$SERVER")" && exec "$SERVER"
