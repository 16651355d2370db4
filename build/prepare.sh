#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven copied into target/aar (their classes into
# target/classes, their res/ for aapt), generates R with Debian's aapt for the app and each library
# package that reads its own R, writes Robolectric's test_config.properties, and builds the native
# stand-in library from stubs/native with gcc.
set -euo pipefail
java_home=$1
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/native" "$t/test-classes/com/android/tools"

res=(-S src/main/res)
pkgs=com.zenvevel.motorfans.base:com.zenvevel.motorfans.im
for aar in "$t"/aar/*.aar; do
    d=${aar%.aar}
    stamp=$t/classes/.$(basename "$d")
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"
        done
        rm -rf "$t/classes/META-INF"
        touch "$stamp"
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs=$pkgs:$pkg; fi
done

for aar in "$t"/test-aar/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o "$aar" classes.jar -d "$t/test-aar" && unzip -q -o "$t/test-aar/classes.jar" -d "$t/test-classes"
    rm -rf "$t/test-aar/classes.jar" "$t/test-classes/META-INF"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$pkgs" \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenvevel.motorfans
PROPS

for c in stubs/native/*.c; do
    [ -f "$c" ] || continue
    name=$(basename "$c" .c)
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$t/native/lib${name//_/-}.so" "$c"
done
