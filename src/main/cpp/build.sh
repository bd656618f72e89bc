#!/bin/bash
# Builds the talk audio's native libraries for the current platform (Linux arm64 or x86_64) so
# the classes that load them work on the JVM (Robolectric):
#   jniopus     JavaCPP binding of co.jalterel.core.audio.codec.Opus, generated and compiled by
#               JavaCPP's Builder against Debian's libopus, written where Loader.load() looks:
#               <classes-dir>/co/jalterel/core/audio/codec/<platform>/libjniopus.so
#   jnijavacpp  JavaCPP's own natives, from the same Builder, into
#               <classes-dir>/org/bytedeco/javacpp/<platform>/libjnijavacpp.so
#   jnibonxdsp, jnivadvoip   plain C JNI libraries (this folder), and jniplayer, the speaker's
#               stand-in (stubs/native/player.c), written to <out-dir>, which goes on
#               -Djava.library.path; with them libc++_shared.so (see below).
#
# Usage: build.sh <classes-dir> <out-dir>
#   <classes-dir> must already hold the compiled co/jalterel/core/audio/codec/Opus.class.
# Needs (apt): gcc g++ libopus-dev openjdk-17-jdk-headless; the javacpp 1.5.9 jar from the Maven
# repository (JAVACPP_JAR overrides where it is looked for).
set -euo pipefail

if [ $# -ne 2 ]; then
  echo "usage: $0 <classes-dir> <out-dir>" >&2
  exit 2
fi
HERE="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$2"
CLASSES="$(cd "$1" && pwd)"
OUT="$(cd "$2" && pwd)"

if [ -z "${JAVA_HOME:-}" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
JNI_INC=(-I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux")

case "$(uname -m)" in
  aarch64|arm64) PLATFORM=linux-arm64 ;;
  x86_64|amd64) PLATFORM=linux-x86_64 ;;
  *) echo "build.sh: unsupported machine $(uname -m)" >&2; exit 1 ;;
esac

JAVACPP_JAR="${JAVACPP_JAR:-${MAVEN_REPO:-$HOME/.m2/repository}/org/bytedeco/javacpp/1.5.9/javacpp-1.5.9.jar}"
[ -f "$JAVACPP_JAR" ] || { echo "build.sh: javacpp jar not found: $JAVACPP_JAR" >&2; exit 1; }

# --- jniopus through JavaCPP's Builder ---
OPUS_INC=/usr/include/opus
LIBOPUS="$(gcc -print-file-name=libopus.so)"
if [ ! -f "$OPUS_INC/opus.h" ] || [ ! -e "$LIBOPUS" ]; then
  echo "build.sh: libopus-dev is missing (apt-get install libopus-dev)" >&2
  exit 1
fi
# Opus.java says link="jniopus": give the linker a libjniopus.so that is Debian's libopus, so the
# binding records a dependency on libopus.so.0 (its soname) and nothing else.
LINKDIR="$(mktemp -d)"
trap 'rm -rf "$LINKDIR"' EXIT
ln -s "$(readlink -f "$LIBOPUS")" "$LINKDIR/libjniopus.so"

OPUS_OUT="$CLASSES/co/jalterel/core/audio/codec/$PLATFORM"
mkdir -p "$OPUS_OUT"
# platform.linkpath.prefix2 (by default -Wl,-rpath,) is set to a second -L so the temporary link
# dir is not kept as an rpath in the library.
"$JAVA_HOME/bin/java" -cp "$JAVACPP_JAR:$CLASSES" org.bytedeco.javacpp.tools.Builder \
  -d "$OPUS_OUT" \
  -Dplatform.includepath="$OPUS_INC:$JAVA_HOME/include:$JAVA_HOME/include/linux" \
  -Dplatform.linkpath="$LINKDIR" \
  -Dplatform.linkpath.prefix2=-L \
  co.jalterel.core.audio.codec.Opus
[ -f "$OPUS_OUT/libjniopus.so" ] || { echo "build.sh: Builder made no libjniopus.so" >&2; exit 1; }

# JavaCPP's own natives (what the javacpp-<platform> jar ships), built by the same Builder from
# its javacpp preset and put where Pointer's Loader.load() looks. OpusEncoder and OpusDecoder
# allocate an IntPointer before anything touches Opus (whose static block loads jniopus), so
# without this that first allocation finds no native method.
JCPP_OUT="$CLASSES/org/bytedeco/javacpp/$PLATFORM"
mkdir -p "$JCPP_OUT"
"$JAVA_HOME/bin/java" -cp "$JAVACPP_JAR" org.bytedeco.javacpp.tools.Builder \
  -d "$JCPP_OUT" \
  -Dplatform.includepath="$JAVA_HOME/include:$JAVA_HOME/include/linux" \
  org.bytedeco.javacpp.presets.javacpp
[ -f "$JCPP_OUT/libjnijavacpp.so" ] || { echo "build.sh: Builder made no libjnijavacpp.so" >&2; exit 1; }

# --- the app's own JNI libraries ---
CFLAGS=(-std=gnu11 -O2 -fPIC -shared -Wall -Wl,-z,noexecstack)
for lib in bonxdsp vadvoip; do
  gcc "${CFLAGS[@]}" "${JNI_INC[@]}" -o "$OUT/libjni$lib.so" "$HERE/$lib.c" -lm
done
# jniplayer is a stand-in (no audio device on the JVM): its source lives with the other stand-ins.
gcc "${CFLAGS[@]}" "${JNI_INC[@]}" -o "$OUT/libjniplayer.so" "$HERE/../../../stubs/native/player.c" -lm

# VadVoip loads "c++_shared" (the Android NDK's shared C++ runtime, which its library needed
# there) before jnivadvoip, and a failed load is an Error its catch does not take. The C build
# above needs no C++ runtime; to let that load succeed the name points at this system's own
# shared C++ runtime, which the JVM process already carries.
LIBSTDCXX="$(readlink -f "$(g++ -print-file-name=libstdc++.so.6)")"
[ -f "$LIBSTDCXX" ] || { echo "build.sh: libstdc++.so.6 not found" >&2; exit 1; }
ln -sf "$LIBSTDCXX" "$OUT/libc++_shared.so"

echo "build.sh: $OPUS_OUT/libjniopus.so"
echo "build.sh: $JCPP_OUT/libjnijavacpp.so"
echo "build.sh: $OUT/{libjnibonxdsp,libjnivadvoip,libjniplayer,libc++_shared}.so"
