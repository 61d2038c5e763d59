#!/usr/bin/env bash
# Puts the classes of the AARs on the class path, then makes R and the resource apk with aapt,
# and tells Robolectric where they are. Arguments: the project folder and its build folder.
set -eu
base=$1
cd "$2"
mkdir -p classes test-classes/com/android/tools generated-sources/r
for kind in main test; do
  dest=classes; [ $kind = test ] && dest=test-classes
  for aar in aar/$kind/*.aar; do
    dir=aar/$kind/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $dest -x 'META-INF/*'; fi
  done
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S aar/main/appcompat-v7/res \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:com.diablo.humanbody \
  -J generated-sources/r -F resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.wellaro.tesla\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
