#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that maven-dependency-plugin copied into target/aars, and runs
# Debian's aapt over the app's and the libraries' resources: it makes the R classes, target/resources.ap_
# and Robolectric's test_config.properties, and a trust store that holds the server stand-in's certificate
# (named by surefire's argLine: the JVM that runs the app trusts it as a phone trusts its server's).
# Run by the build (exec-maven-plugin, generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res_args=()
packages=()
for aar in "$t"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$t/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 takes ids only as <item type="id" .../>
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Test-only AARs (androidx.test monitor): classes on the test class path
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$t/aar/test.jar"
  unzip -qq -o "$t/aar/test.jar" -d "$t/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$t" && pwd)/resources.ap_
android_custom_package=br.com.mtmtecnologia.mobilex
PROPS
rm -f "$t/mobilex-truststore.p12"
keytool -importcert -noprompt -alias mobilex -file stubs/server/mobilex-cert.pem -keystore "$t/mobilex-truststore.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
