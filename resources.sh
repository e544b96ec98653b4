#!/bin/bash
# Run by the build in target/: unpacks the AARs that Maven copied to aar/, puts their classes on the class
# paths, makes R for the app and each library package with aapt, and the resources apk Robolectric reads.
# Arguments: the project's root, and the framework-res.apk to link against.
set -e
root=$1
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=() pkgs=()
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    out=classes
    case $aar in aar/test/*) out=test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$out"; fi
    if [ $out = classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I "$2" -J generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
