#!/usr/bin/env bash
# Stops the stand-ins that start.sh started, by their pids.
cd "$(dirname "$0")/run" 2>/dev/null || exit 0
for f in thermostats account prosody; do
  [ -f "$f.pid" ] || continue
  pid=$(cat "$f.pid")
  kill "$pid" 2>/dev/null
  for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  rm -f "$f.pid"
done
exit 0
