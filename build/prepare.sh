#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks every AAR onto the class paths, merges their assets,
# compiles the app's and the AARs' resources with Debian's aapt into R classes and the resource
# apk, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aars" "$target/assets" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/assets" "$target/generated-sources/r" "$target/classes" "$target/test-classes"
cp -r src/main/assets/. "$target/assets/" 2>/dev/null || true

res_args=(-S src/main/res)
packages=()
unpack() { # $1 list file, $2 classes dir
  [ -f "$1" ] || return 0
  tr ':' '\n' < "$1" | while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    case "$aar" in *.aar) ;; *) continue;; esac
    # group folder in the name: two AARs share the file name runtime-1.1.1.aar
    name=$(echo "$aar" | awk -F/ '{print $(NF-3)"_"$(NF-2)"_"$(NF-1)}')
    dir="$target/aars/$name"
    [ -d "$dir" ] && continue
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
    true
  done
}
unpack "$target/aars-main.txt" "$target/classes"
tmp_test=$(mktemp)
if [ -f "$target/aars-test.txt" ]; then
  tr ':' '\n' < "$target/aars-test.txt" | grep -vxF -f <(tr ':' '\n' < "$target/aars-main.txt") > "$tmp_test" || true
fi
unpack "$tmp_test" "$target/test-classes"
rm -f "$tmp_test"

for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" -A "$target/assets" \
  "${res_args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.cyritia.datify
EOF
