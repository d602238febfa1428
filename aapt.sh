#!/bin/bash
# Unpack every AAR on the compile classpath (classes into target/classes), then
# run aapt over the app's and the AARs' resources: R.java for each package and
# the resource table Robolectric loads (test_config.properties names it; the
# custom package is the manifest package).
set -e
mkdir -p target/aar target/classes target/generated-sources/r target/test-config
res_args=(); pkgs=()
for aar in $(tr ':' '\n' < target/android-cp.txt | grep '\.aar$'); do
  d=target/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # aapt (v1) reads <id name=".."/> only as <item type="id" ..>, and no format on android: attrs
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    # android:lStar (API 31) is unknown to Debian's framework-res.apk (API 29)
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E 's# android:lStar="[^"]*"##g' {} +
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs+=("$p")
done
# R classes for the app's own module packages (one res/ serves them all)
pkgs+=(jp.co.renmeto.quiz_kit.style.flat jp.co.renmeto.quiz_kit.external_access jp.flipout.quiz_kit.firebase jp.co.valmera.appkit.music jp.co.valmera.quiz_kit.question_text_speech jp.co.valmera.quizkitgoogleplayfamiliesadsprogramad)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$extra" \
  -F target/resources.ap_
mkdir -p target/test-config/com/android/tools
cat > target/test-config/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=jp.co.renmeto.quiz_kit
EOP
echo "aapt: $(find target/generated-sources/r -name R.java | wc -l) R classes"
