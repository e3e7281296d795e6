#!/usr/bin/env bash
# Makes R (the app's and each library's, --extra-packages) and the resource APK with Debian's aapt,
# then tells Robolectric where they are (test_config.properties).
# Arguments: the app's src/main folder, the unpacked AARs, the build directory.
set -euo pipefail
main=$(readlink -f "$1"); aars=$(readlink -f "$2"); target=$(readlink -f "$3")
# App res first; a library before the libraries it builds on, as Gradle merges them.
first="com.facebook.android.facebook-login com.facebook.android.facebook-common com.android.support.design com.android.support.appcompat-v7"
res=(-S "$main/res"); pkgs=()
for name in $first $(ls "$aars" | grep -v '\.aar$'); do
  case " ${seen:-} " in *" $name "*) continue;; esac
  seen="${seen:-} $name"
  [ -d "$aars/$name/res" ] && res+=(-S "$aars/$name/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=veltarex.sollania
PROPS
