#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied (and the two
# FirebaseUI ones from the local repository, $2), puts their classes on the class path
# (target/classes), and runs Debian's aapt over the app's res and the AARs' res to make R.java (for the app and each library package), the resource APK and Robolectric's
# test_config.properties.
set -euo pipefail
base=$1; aars=$base/target/aars; gen=$base/target/generated-sources/r; classes=$base/target/classes
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$gen" "$classes/com/android/tools"
# FirebaseUI's POM imports a Firebase BOM that no registry here serves, so Maven can't take it as
# a dependency: its two AARs are fetched by name, without their POMs' dependencies.
for lib in firebase-ui-firestore firebase-ui-common; do
  [ -f "$2/com/firebaseui/$lib/8.0.2/$lib-8.0.2.aar" ] ||
    (cd / && mvn -q org.apache.maven.plugins:maven-dependency-plugin:2.8:get \
      -Dartifact=com.firebaseui:$lib:8.0.2:aar -Dtransitive=false)
  cp -p "$2/com/firebaseui/$lib/8.0.2/$lib-8.0.2.aar" "$aars/$lib.aar"
done
res=(-S "$base/src/main/res"); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$aar" -nt "$dir" ] && rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" "${res[@]}" -J "$gen" --extra-packages "$extra" \
  -F "$base/target/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=ma.live.alkaicertv
PROPS
