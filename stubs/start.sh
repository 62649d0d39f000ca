#!/usr/bin/env bash
# Starts what the app talks to, unless already running: Debian's prosody (installed if missing) with
# stubs/prosody.cfg.lua and the XMPP users of stubs/systems.xml, the account service stand-in on
# port 8085 and the thermostat stand-in. Pids and logs go to stubs/run/. Needs `mvn compile` first.
set -eu
cd "$(dirname "$0")/.."
run=$PWD/stubs/run
mkdir -p "$run/certs"
alive() { [ -f "$run/$1.pid" ] && kill -0 "$(cat "$run/$1.pid")" 2>/dev/null; }
wait_port() { for _ in $(seq 100); do (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0; sleep 0.2; done; echo "port $1 did not open"; return 1; }
classpath="target/classes:$(cat target/classpath.txt)"

if ! alive prosody; then
  if ! command -v prosody >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody >/dev/null
  fi
  service prosody stop >/dev/null 2>&1 || true
  sed "s|@RUN@|$run|g" stubs/prosody.cfg.lua > "$run/prosody.cfg.lua"
  grep -o '<User>[^<]*</User><Pass>[^<]*</Pass>' stubs/systems.xml | sed 's/<[^>]*>/ /g' |
    while read -r user pass; do prosodyctl --config "$run/prosody.cfg.lua" register "$user" localhost "$pass"; done
  prosody -D --config "$run/prosody.cfg.lua"
  wait_port 5222
fi
if ! alive account; then
  java -cp "$classpath" standin.AccountService stubs/systems.xml 8085 > "$run/account.log" 2>&1 &
  echo $! > "$run/account.pid"
  wait_port 8085
fi
if ! alive thermostats; then
  java -cp "$classpath" standin.Thermostats stubs/systems.xml http://localhost:8085 > "$run/thermostats.log" 2>&1 &
  echo $! > "$run/thermostats.pid"
  for _ in $(seq 100); do grep -q "joined" "$run/thermostats.log" && break; sleep 0.2; done
  grep -q "joined" "$run/thermostats.log" || { cat "$run/thermostats.log"; exit 1; }
fi
echo "stand-ins running (logs in stubs/run/)"
