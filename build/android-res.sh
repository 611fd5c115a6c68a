#!/bin/bash
# Android part of the Maven build (called by the pom in generate-sources):
#  1. fetches React Native 0.46.4 from the npm registry (npm pack) into the build folder, once;
#  2. unpacks every AAR (copied there by dependency:copy-dependencies, plus React Native's):
#     classes.jar and libs/*.jar into the class output (androidx.test ones into the test class output),
#     and every apklib's src/ into BUILDDIR/apklib-src (a source root of the pom);
#  3. runs aapt: R.java (cn.icyt.android.R and each AAR's or apklib's package) and the resource package for Robolectric.
# Usage: android-res.sh BASEDIR BUILDDIR CLASSES TESTCLASSES GENDIR
set -e
base=$1; out=$2; classes=$3; testclasses=$4; gen=$5
aars=$out/aars; work=$out/aar-unpacked
mkdir -p "$aars" "$work" "$classes" "$testclasses" "$gen"

# React Native 0.46.4: its npm package holds a Maven repository under android/
rn=$out/rn
if [ ! -f "$rn/package/android/com/facebook/react/react-native/0.46.4/react-native-0.46.4.aar" ]; then
  mkdir -p "$rn"
  (cd "$rn" && npm pack --silent react-native@0.46.4 >/dev/null && tar xzf react-native-0.46.4.tgz package/android && rm -f react-native-0.46.4.tgz)
fi
cp -f "$rn/package/android/com/facebook/react/react-native/0.46.4/react-native-0.46.4.aar" "$aars/com.facebook.react.react-native-0.46.4.aar"

resargs=(); pkgs=()
for aar in "$aars"/*.aar "$aars"/*.apklib; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar"); name=${name%.*}; dir=$work/$name
  case "$aar" in *.apklib) dest=$out/apklib-src ;; */androidx.test.*) dest=$testclasses ;; *) dest=$classes ;; esac
  if [ ! -f "$dir/.done" ] || [ ! -f "$dest/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir" "$dest"
    unzip -qo "$aar" -d "$dir"
    # an apklib holds sources (compiled with the app) and res; its libs/ are old copies of jars that are here already
    case "$aar" in *.apklib) cp -r "$dir/src/." "$dest/"
      # viewpagerindicator: android-all, unlike the SDK's android.jar, shows LinearLayout's hidden protected
      # hasDividerBeforeChildAt, so javac rejects the library's private method of that name. Renamed: a private
      # method overrides nothing, so it behaves the same.
      f=$dest/com/viewpagerindicator/IcsLinearLayout.java
      [ -f "$f" ] && sed -i 's/\bhasDividerBeforeChildAt\b/vpiHasDividerBeforeChildAt/g' "$f" ;; *)
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done ;; esac
    touch "$dir/.done" "$dest/.aar-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    resargs+=(-S "$dir/res"); pkgs+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
res=(); [ -d "$base/src/main/res" ] && res=(-S "$base/src/main/res")
# aapt writes R.java into a fresh folder; only changed files are copied on, so that javac
# recompiles (R's constants are inlined into every class) exactly when an id changes
tmp=$out/r-new; rm -rf "$tmp"; mkdir -p "$tmp"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$tmp" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${resargs[@]}" \
  ${extra:+--extra-packages "$extra"} "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
(cd "$tmp" && find . -name R.java) | while read f; do
  if ! cmp -s "$tmp/$f" "$gen/$f"; then mkdir -p "$(dirname "$gen/$f")"; cp "$tmp/$f" "$gen/$f"; fi
done
