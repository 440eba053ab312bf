#!/bin/sh
# Resource step of the build, run by Maven (exec-maven-plugin, phase generate-sources) from the
# project dir, after dependency:copy-dependencies has put every AAR (direct + transitive) in $2/aars.
# Needs Debian's aapt, android-framework-res and unzip.
# $1 = extra app packages that need an R (a:b); $2 = the build directory (default target).
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
T=${2:-target}
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES="-S src/main/res"          # app res first: it wins over library res
PKGS="${1:-}"
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  # the library's code onto the compile + test classpath
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 reads neither <id name/> nor a format on a redeclared android: attr
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    RES="$RES -S $d/res"
  fi
  # an R class for each library package (its code reads its own R)
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
# declare every @id/x that the libraries only reference
mkdir -p $T/aar-ids/res/values
{ echo '<resources>'; grep -rhoE '@id/[A-Za-z0-9_]+' $T/aar/*/res | sort -u |
  sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/aar-ids/res/values/ids.xml
RES="$RES -S $T/aar-ids/res"
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW $RES $ASSETS \
  --extra-packages "$(echo "$PKGS" | tr ':' '\n' | grep . | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_
# Robolectric's "build system API": binary resources from this manifest + resource APK
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
EOP
