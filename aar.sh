#!/bin/sh
# The build hands in the AAR dependencies: their classes go to target/classes, and aapt makes R
# and the resources apk from the app's and the support library's resources.
set -e
rm -rf target/classes target/test-classes target/aar target/generated-sources/r
mkdir -p target/classes target/aar target/generated-sources/r
res="" packages=""
for aar in "$@"; do
  dir=target/aar/$(echo "$aar" | tr / _)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  case "$aar" in */com/android/support/*)
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")";;
  esac
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "${packages#:}"
