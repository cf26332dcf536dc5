#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars: their classes (classes.jar and
# libs/*.jar) go into target/classes, this module's jar; their res/, R.txt and manifest stay in
# target/aar/<name>/ for the app's aapt run. aapt v1 (API 29 framework) rejects a few library
# resources, so those are rewritten or dropped in these copies.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d classes
  done
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
    s#<id name="([^"]*)"\s*/>#<item name="$1" type="id"/>#g;
    s#<attr name="android:lStar"\s*/>##g;
    s#<item name="android:(lStar|windowSplashScreen\w*)">.*?</item>##gs' {} +
done
