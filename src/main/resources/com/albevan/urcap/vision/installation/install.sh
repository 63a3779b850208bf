#!/bin/bash
# Installs the vision server libraries from the USB flash drive.
# Run as: bash -c "<this text>" VSL-<version>, so $0 is the wanted folder name.
# Exit codes: 0 installed, 1 flash drive not found, 2 wrong flash drive version, 4 install failed.
WANTED="$0"
TARGET=/opt/albevan/wrist-camera/vision_system

FOUND=""
for dir in /media/*/VSL-*; do
  [ -d "$dir" ] && FOUND="$FOUND $dir"
done
if [ -z "$FOUND" ]; then
  echo "No vision flash drive found under /media"
  exit 1
fi

SOURCE=""
for dir in $FOUND; do
  [ "$(basename "$dir")" = "$WANTED" ] && SOURCE="$dir"
done
if [ -z "$SOURCE" ]; then
  echo "Flash drive holds$FOUND, expected $WANTED"
  exit 2
fi

if [ "$(cat "$TARGET/VERSION" 2>/dev/null)" = "$WANTED" ]; then
  echo "$WANTED already installed in $TARGET"
  exit 0
fi
if mkdir -p "$TARGET" && cp -r "$SOURCE"/. "$TARGET"/ && echo "$WANTED" > "$TARGET/VERSION"; then
  echo "$WANTED installed in $TARGET"
  exit 0
fi
echo "Copy of $SOURCE to $TARGET failed"
exit 4
