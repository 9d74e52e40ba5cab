#!/bin/bash
# generate-sources step: unpacks the support AARs' classes, runs aapt over the app's and the
# libraries' resources (R.java + resource apk) and tells Robolectric where that apk is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/test-libs $T/generated-sources/r $T/aar-res
res=(-S src/main/res) pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar-res/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  case $name in
    monitor-*) cp "$dir/classes.jar" $T/test-libs/monitor.jar; continue ;;
    espresso-*) continue ;;
  esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $T/classes; fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p src/main/assets
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
