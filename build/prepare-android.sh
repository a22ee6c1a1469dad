#!/usr/bin/env bash
# Unpacks the AARs onto the class path and makes R with aapt (see ../shared/notes/BUILD.md).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"
res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # play-services 17 brings androidx 1.0 beside support 28; their attributes clash, so only the support res is linked
  case "$pkg" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done
# test-only AARs (androidx.test monitor): classes only
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$T/test-aars/$(basename "$aar" .aar).jar"
  unzip -qo "$T/test-aars/$(basename "$aar" .aar).jar" -d "$T/test-classes"
done
# com.google.android.gms: ids the app code names under that R (ad_container, button)
pkgs+=(com.google.android.gms)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
EOP
