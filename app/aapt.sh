#!/usr/bin/env bash
# Compiles the manifest and src/main/res, with the res of the unpacked AARs (libs/target/aar), into
# target/resources.ap_ (the resource APK Robolectric loads, see test_config.properties) and writes
# the R classes of the library packages into target/generated-sources/r. The app's own R stays the
# hand-written src/main/java/.../R.java: every id in it must come out of aapt the same (public.xml).
set -euo pipefail
cd "$(dirname "$0")"
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
res=() pkgs=()
for d in ../libs/target/aar/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" 2> >(grep -v 'nothing matches overlay' >&2)
app=$gen/com/example/progress_pulse_compose_app
sed -n 's/.* int \([A-Za-z0-9_]*\) = \(0x[0-9a-f]*\);/int \1=\2;/p' ../src/main/java/com/example/progress_pulse_compose_app/R.java |
  while read -r id; do grep -q "$id" "$app/R.java" || { echo "aapt.sh: R.java drifted: $id" >&2; exit 1; }; done
rm -rf "$app"
