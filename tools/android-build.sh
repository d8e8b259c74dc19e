#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
# 1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test},
#    putting its classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes),
#    because Maven puts no AAR on the kotlinc, javac or surefire class path;
# 2. rewrites the few library resource forms that Debian's aapt1 cannot read;
# 3. runs aapt once: R.java for the app, for it.obvara.android.radiomodule and for every library
#    package, and target/app.ap_ with resources, manifest and assets for Robolectric;
# 4. writes com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=${BUILD_DIR:-target}
UNPACKED=$T/aar/unpacked
mkdir -p "$UNPACKED" $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, classes dir
  local aar=$1 out=$UNPACKED/$(basename "$1" .aar)
  if [ ! -f "$out/.done" ]; then
    rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
    if [ -d "$out/res" ]; then
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"[^/]*/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$out/res" -name '*.xml' -exec sed -i -E 's# android:lStar="[^"]*"##g' {} +
      find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$out/.done"
  fi
}

packages=it.obvara.android.radiomodule
res_args=()
for aar in $T/aar/main/*.aar; do
  unpack "$aar" $T/classes
  out=$UNPACKED/$(basename "$aar" .aar)
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  fi
done
for aar in $T/aar/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $T/test-classes
done

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$packages"

base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/app.ap_
android_custom_package=it.obvara.android.radio101
PROPS
