#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path and makes R for the app and every library with Debian's aapt.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")"
rm -rf target/aar-unpacked
res_dirs=()
packages=()
for aar in target/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    out=target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    classes=target/classes
    [ "$scope" = test ] && classes=target/test-classes
    mkdir -p "$classes"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ "$scope" != test ] && [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_dirs+=(-S "$out/res")
        packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
    -J target/generated-sources/r -F target/resources.ap_
config=target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=ro.galvevio.android.imemo
PROPS
