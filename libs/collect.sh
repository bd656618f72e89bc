#!/bin/bash
# Unpacks the aar libraries, puts their classes into this module's classes, merges their
# assets, and runs aapt over the app's resources and theirs: R classes for the app and for each
# library package, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1          # libs/target
root=$2            # repository root
rm -rf "$target/aar" "$target/gen" "$target/assets"
mkdir -p "$target/aar" "$target/gen" "$target/classes" "$target/assets"
packages=()
resdirs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$target/assets/"
extra=$(IFS=:; echo "${packages[*]}"):bonx.co.sdk
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$target/assets" \
  -J "$target/gen" --extra-packages "$extra" -F "$target/resources.ap_"
