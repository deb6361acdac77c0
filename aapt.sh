#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied (target/aar) on the class path and links the app's
# and the libraries' resources with Debian's aapt into target/aapt/resources.apk and the R classes.
set -euo pipefail
t=$1; base=$(cd "$(dirname "$0")" && pwd); out=$t/aapt
rm -rf "$out"; mkdir -p "$out/gen" "$out/lib" "$t/classes" "$t/test-classes"
sargs=(); pkgs=()
for aar in "$t"/aar/test/*.aar; do
  n=$(basename "$aar" .aar); d=$out/lib/$n
  unzip -qo "$aar" -d "$d"
  dest=$t/classes; [ -f "$t/aar/main/$n.aar" ] || dest=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  [ "$dest" = "$t/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] || continue
  r=$out/res/$n; mkdir -p "$r"
  for f in "$d"/res/*; do
    [[ $(basename "$f") =~ -v(3[0-9]|[4-9][0-9])($|-) ]] || cp -r "$f" "$r/"
  done
  find "$r" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
  # android:lStar (API 31) stands in as android:fontVariationSettings, which API 29 knows; R gets it back below
  find "$r" -path '*/values*/*.xml' -exec sed -i 's#<attr name="android:lStar"/>#<attr name="android:fontVariationSettings"/>#' {} +
  find "$r" -path '*/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
  sed -i '/app:barrierMargin/d' "$r"/layout/material_timepicker_dialog.xml 2>/dev/null || true
  sargs+=(-S "$r")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${sargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/gen" -F "$out/resources.apk" \
  --extra-packages "$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)"
find "$out/gen" -name R.java -exec perl -0pi -e 's/(ColorStateListItem = \{[^}]*)0x01010570/${1}0x01010647/; s/ColorStateListItem_android_fontVariationSettings/ColorStateListItem_android_lStar/g' {} +
