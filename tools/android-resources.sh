#!/usr/bin/env bash
# Run by the pom (generate-sources): puts the AARs' classes on the class path, merges their
# resources with the app's through Debian's aapt (R classes and target/resources.ap_) and writes
# Robolectric's test_config.properties.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/classes
  done
done
# aapt (Android 10) reads neither <id name=…> nor a format on attributes of the android namespace
for x in $T/aar/*/res/values*/*.xml; do
  [ -f "$x" ] || continue
  sed -i -E 's/<id name=/<item type="id" name=/g
    s/(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g
    s/(<attr[^>]*) format="[^"]*"([^>]*name="android:)/\1\2/g' "$x"
done
RES="-S src/main/res"
for r in $T/aar/*/res; do [ -d "$r" ] && RES="$RES -S $r"; done
PKGS=$( (echo com.xyuuu.xx
  for m in $T/aar/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | cut -d'"' -f2; done
) | sort -u | paste -sd: )
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets $RES \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.allavia.tool\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
