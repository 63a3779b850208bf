#!/bin/bash
# Keeps the licence server (CodeMeterLin) running; it does not check any licence itself.
if ! pgrep -x CodeMeterLin > /dev/null; then
  SERVER=$(command -v CodeMeterLin || ls /usr/sbin/CodeMeterLin /usr/bin/CodeMeterLin 2>/dev/null | head -n 1)
  if [ -z "$SERVER" ]; then
    echo "Licence server CodeMeterLin is not installed"
    exit 1
  fi
  "$SERVER" &
  sleep 2
fi
# Stays alive as long as the licence server runs, whether it forked or not.
while pgrep -x CodeMeterLin > /dev/null; do
  sleep 5
done
echo "Licence server stopped"
exit 1
