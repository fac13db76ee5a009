#!/bin/sh
# Android part of the build, run by maven-antrun-plugin in generate-sources.
#  1. explode each AAR that maven-dependency-plugin copied to target/aars/<scope>/ (all but jni/)
#  2. unzip its classes.jar (+ libs/*.jar) into target/classes, or target/test-classes for test scope
#  3. aapt (Debian's, v1) compiles the app's res/ + every AAR's res/ against framework-res.apk (API 29):
#       target/generated-sources/r/**/R.java  R for the app (custom package) and each library package
#       target/resources.ap_                  binary resources + manifest, for Robolectric
# usage: android-res.sh <basedir> <target dir> <R package> <framework-res.apk>
set -eu
BASE=$1; T=$2; RPKG=$3; FW=$4
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-res.sh: no $tool; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-res.sh: no $FW; run: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES_ARGS=""; EXTRA=""
for aar in "$T"/aars/*/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}; scope=$(basename "$(dirname "$aar")")
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -x 'jni/*' -d "$d" 2>/dev/null
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$out" 2>/dev/null
    done
    # aapt v1 can't read two aapt2-era constructs found in AndroidX values files:
    #   <id name="x"/>  -> <item type="id" name="x"/>
    #   <attr format="dimension" name="android:translationX"/> (format on a framework attr) -> drop format
    for f in "$d"/res/values*/*.xml; do
      [ -f "$f" ] && sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                            -e '/name="android:/s# format="[^"]*"##' "$f"
    done
    touch "$d/.done"
  fi
  [ "$scope" = test ] && continue
  [ -d "$d/res" ] && RES_ARGS="$RES_ARGS -S $d/res"
  # a library that declares resources gets its own R class (its code reads e.g. androidx.appcompat.R)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
  fi
done
ASSETS=""
[ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
# first -S wins; --auto-add-overlay lets the later (library) dirs add resources
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS $ASSETS \
  -I "$FW" \
  -J "$T/generated-sources/r" --custom-package "$RPKG" --extra-packages "${EXTRA#:}" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"
