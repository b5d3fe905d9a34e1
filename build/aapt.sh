#!/usr/bin/env bash
# Links src/main/res and the res/ folders of every AAR into one resource APK with aapt 1
# (Debian's aapt, Android 10), and writes R.java for the app package and for every AAR
# package that has an R.txt. Called by maven-antrun-plugin in generate-sources.
#
#   aapt.sh BASEDIR BUILD_DIR AAR_LIST JAVA_HOME [SWAP] [R_PACKAGES]
#
# The app's res is copied to BUILD_DIR/res-app, where build/PinIds.java adds values/public.xml pinning every
# resource that a committed R.java names to that number.
# R_PACKAGES: ':'-separated packages that also get an R class with the app's ids.
# SWAP, e.g. "1 4": after linking, swap those two type ids of the app package (build/SwapTypes.java),
# because aapt 1 always makes attr type 0x01 (see res/values/public.xml).
# AAR_LIST: one line of ':'-separated AAR paths in Maven's resolution order
# (maven-dependency-plugin:build-classpath with includeTypes=aar). Each AAR is unpacked here to
# BUILD_DIR/aars/<artifactId>-<version>/ (maven-dependency-plugin has no unarchiver for .aar).
set -euo pipefail

BASE=$1 TARGET=$2 LIST=$3 JDK=$4 SWAP=${5:-} RPKGS=${6:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$TARGET/aars
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

APPRES=$TARGET/res-app
rm -rf "$APPRES" && mkdir -p "$APPRES"
[ -d "$BASE/src/main/res" ] && cp -r "$BASE/src/main/res/." "$APPRES/"
res=(-S "$APPRES")   # first -S wins: app resources override library ones
pkgs=()
keep=()
IFS=: read -r -a paths < "$LIST" || true
for aar in "${paths[@]}"; do
  [[ $aar == *.aar ]] || continue
  dir=$AARS/$(basename "$aar" .aar)
  keep+=("$dir")
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && "$JDK/bin/jar" xf "$aar") && touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ]; then
    # Rewrite the aapt2-only forms that newer AARs use into what aapt 1 reads:
    # - a styleable that redeclares a framework attr with a format (constraintlayout 2.x:
    #   <attr format="float" name="android:alpha"/>): aapt 1 says "already defined";
    # - the short id form <id name="x"/> (lifecycle 2.3, savedstate 1.1): "Found tag id where item is expected";
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    # - a forward reference @id/x to an id that the same file declares further down with @+id/x
    #   (material 1.4 layouts): aapt 1 says "No resource found"; @+id/x is fine anywhere.
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then   # the library's classes reference <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# drop AARs of earlier builds (another version): the pom unzips every $AARS/*/classes.jar
for d in "$AARS"/*/; do
  d=${d%/}
  printf '%s\n' "${keep[@]}" | grep -qxF "$d" || rm -rf "$d"
done
extra=$( (printf '%s\n' "${pkgs[@]}"; tr ':' '\n' <<< "$RPKGS") | grep . | sort -u | paste -sd: -)
libres=()
for ((i = 3; i < ${#res[@]}; i += 2)); do libres+=("${res[i]}"); done
"$JDK/bin/java" "$BASE/build/PinIds.java" "$BASE/src/main/java" "$APPRES" "${libres[@]}"

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

rm -rf "$GEN" && mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" --output-text-symbols "$TARGET" \
  -F "$APK"

if [ -n "$SWAP" ]; then
  "$JDK/bin/java" "$BASE/build/SwapTypes.java" "$APK" "$GEN" "$TARGET/R.txt" $SWAP
fi
