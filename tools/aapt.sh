#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes in
# target/classes, makes R for the app and the AARs' packages with Debian's aapt, and
# packages the resource apk that Robolectric's binary resource mode reads.
set -euo pipefail
aars=$1
target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}/
    if [ ! "$dir" -nt "$aar" ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        # this aapt reads neither <id> in values nor a format on android: attributes
        [ -d "$dir/res/values" ] && sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$dir"/res/values/*.xml
    fi
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
# ids that the AARs' layouts name before they define them
mkdir -p "$target/aar-ids/values"
{
    echo '<resources>'
    cat "$aars"/*/res/layout*/*.xml 2>/dev/null | grep -o '"@id/[A-Za-z0-9_]*"' | sort -u \
        | sed 's|"@id/\(.*\)"|<item type="id" name="\1"/>|'
    echo '</resources>'
} > "$target/aar-ids/values/ids.xml"
res+=(-S "$target/aar-ids")

aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.example.jaitsign
PROPS
