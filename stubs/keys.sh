#!/bin/bash
# Makes the stand-in servers' key pair (standin.p12) and a trust store holding only its
# certificate (trust.p12), which the app's JVM uses to reach them. Made at build time, never
# committed.
set -euo pipefail
dir=$1
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=talkapp.example \
  -ext SAN=dns:api.talkapp.example,dns:talkapp.example,dns:talk.talkapp.example,dns:localhost,ip:127.0.0.1 \
  -storetype PKCS12 -keystore "$dir/standin.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias standin -keystore "$dir/standin.p12" -storepass changeit -file "$dir/standin.crt"
keytool -importcert -noprompt -alias standin -file "$dir/standin.crt" -storetype PKCS12 \
  -keystore "$dir/trust.p12" -storepass changeit
