#!/usr/bin/env bash
# Links src/main/res with the resources of the AARs in target/aars (copied there by Maven) into
# target/resources.ap_ with Debian's aapt (v1), writes the R classes of the AARs' packages to
# target/generated-sources/aapt and unpacks the AARs' classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
unpacked=target/aar
generated=target/generated-sources/aapt
rm -rf "$unpacked" "$generated"
mkdir -p "$unpacked" "$generated" target/classes

resources=()
packages=()
for aar in target/aars/*.aar; do
    dir="$unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        # aapt v1 knows no <id name="…"/> tag
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        resources+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${resources[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$generated" -F target/resources.ap_

# the app's R and androidx.fragment's R are committed source
rm "$generated/de/welnedor/stanley427/job/app/R.java" "$generated/androidx/fragment/R.java"
