#!/bin/bash
# Checks that the vision server listens on its port on this machine.
# Exit codes: 0 running, 1 not running.
PORT=63360

if (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
  echo "Vision server is listening on port $PORT"
  exit 0
fi
echo "Nothing listens on port $PORT"
exit 1
