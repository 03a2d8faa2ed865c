#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aars (their classes join target/classes,
# the test-only androidx.test ones target/test-classes) and runs aapt once over the app's and
# the AARs' resources, giving R.java for each package and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$(realpath "${1:-target}")
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/exploded"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/exploded/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        out="$target/classes"
        case "$name" in androidx.test.*) out="$target/test-classes" ;; esac
        if [ -f "$dir/classes.jar" ]; then
            (cd "$out" && jar xf "$dir/classes.jar")
            rm -rf "$out/META-INF"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    case "$name" in androidx.test.*) continue ;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
