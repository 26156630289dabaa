#!/usr/bin/env bash
# Run by the build (pom.xml): puts the unpacked AARs' classes on the class paths, makes the app's R,
# each library's R and the resource package for Robolectric with Debian's aapt v1, builds the
# bundled database from its SQL and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
top=$(pwd)
mkdir -p "$target/classes" "$target/test-libs" "$target/test-classes/com/android/tools" "$target/assets"

for dir in aars test-aars; do
    for aar in "$target/$dir"/*.aar; do
        rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
    done
done

for jar in "$target"/aars/*/classes.jar "$target"/aars/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
done
for jar in "$target"/test-aars/*/classes.jar; do
    unzip -qo "$jar" -x 'META-INF/*' -d "$target/test-libs"
done

# Copies of the libraries' res, rewritten where aapt v1 rejects what the newer tool accepts.
libres=$target/lib-res
rm -rf "$libres"
args=()
packages=()
for aar in "$target"/aars/*/; do
    [ -d "$aar/res" ] || continue
    name=$(basename "$aar")
    mkdir -p "$libres/$name"
    for dir in "$aar"res/*/; do
        if [[ $(basename "$dir") =~ -v([0-9]+) ]] && (( BASH_REMATCH[1] >= 31 )); then continue; fi
        cp -r "$dir" "$libres/$name/"
    done
    find "$libres/$name" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#"@id/#"@+id/#g' \
        -e 's#(<attr [^>]*)format="[^"]*"([^>]*name="android:)#\1\2#g' \
        -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' {} +
    args+=(-S "$libres/$name")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done

rm -f "$target/assets/asylum_seeker.db"
sqlite3 "$target/assets/asylum_seeker.db" < src/main/sql/asylum_seeker.sql

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$target/assets" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.elrazo.asylumseeker
PROPS
