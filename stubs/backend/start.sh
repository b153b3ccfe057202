#!/usr/bin/env bash
# Starts the backend stand-in (BackendServer.java) on 127.0.0.1:443 in the background. Makes its
# key store and the trust store the app's tests use (target/), once.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
if [ ! -f target/truststore.jks ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -storepass changeit -keypass changeit \
    -dname "CN=backend.example" -keystore target/keystore.jks \
    -ext SAN=dns:backend.example,dns:collector-one.example,dns:collector-two.example,ip:127.0.0.1 >/dev/null 2>&1
  keytool -exportcert -alias backend -storepass changeit -keystore target/keystore.jks -file target/backend.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -storepass changeit -keystore target/truststore.jks -file target/backend.cer >/dev/null 2>&1
fi
if [ -f target/server.pid ] && kill -0 "$(cat target/server.pid)" 2>/dev/null; then
  echo "backend stand-in already running"
  exit 0
fi
nohup java BackendServer.java data.json target/keystore.jks changeit > target/server.log 2>&1 &
echo $! > target/server.pid
for _ in $(seq 1 100); do
  grep -q listening target/server.log 2>/dev/null && { cat target/server.log; exit 0; }
  sleep 0.2
done
echo "backend stand-in did not start:" >&2
cat target/server.log >&2
exit 1
