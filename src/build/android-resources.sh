#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#
#   android-resources.sh BASEDIR BUILD_DIR
#
# Inputs written earlier in the build by maven-dependency-plugin:build-classpath:
#   BUILD_DIR/android/aars-main.txt  ':'-separated AAR files of scope compile+runtime, in Maven's order
#   BUILD_DIR/android/aars-test.txt  the same for scope test (a superset of the main list)
# It
#   1. unpacks every AAR under BUILD_DIR/android/aar/NAME/,
#   2. extracts each AAR's classes.jar (and libs/*.jar), because Maven puts no AAR on a class path:
#      main AARs      -> BUILD_DIR/android/aar-classes      (kotlinc's class path) and BUILD_DIR/classes
#      test-only AARs -> BUILD_DIR/android/aar-test-classes (kotlinc's test class path) and BUILD_DIR/test-classes
#      (javac and surefire see target/classes and target/test-classes; kotlinc must not get its own
#      -d directory on its class path: Kotlin 1.7 then fails to resolve nested classes from it),
#   3. runs Debian's aapt (aapt1) once over the app's res/ plus every AAR's res/, which
#      - writes R.java for the app package and, via --extra-packages, for each library package
#        (AAR classes.jar carries no R) into BUILD_DIR/generated-sources/r,
#      - packages the linked binary resources + manifest into BUILD_DIR/resources.ap_
#        (Robolectric's binary resources mode reads it, see test_config.properties).
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
MANIFEST=${ANDROID_MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
APP_RES=${ANDROID_RES:-$BASEDIR/src/main/res}
APP_ASSETS=${ANDROID_ASSETS:-$BASEDIR/src/main/assets}
FRAMEWORK=${AAPT_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

WORK=$OUT/android
GEN=$OUT/generated-sources/r
MAIN_CLASSES=$WORK/aar-classes
TEST_CLASSES=$WORK/aar-test-classes
rm -rf "$MAIN_CLASSES" "$TEST_CLASSES"
mkdir -p "$WORK/aar" "$MAIN_CLASSES" "$TEST_CLASSES" "$OUT/classes" "$OUT/test-classes"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$WORK/aars-main.txt")
mapfile -t TEST_AARS < <(read_list "$WORK/aars-test.txt")

unpack() { # $1 = aar file; prints the unpack dir
  local aar=$1 name dir
  name=$(basename "$aar" .aar)
  dir=$WORK/aar/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

classes_into() { # $1 = unpack dir, $2 = class output dir
  local jar rc
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # keep META-INF/*.kotlin_module (kotlinc needs them for top-level functions of -ktx AARs);
    # drop the jar manifest and signatures. unzip exits 11 when nothing matched an -x pattern.
    rc=0
    unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || rc=$?
    [ "$rc" -eq 0 ] || [ "$rc" -eq 11 ] || { echo "unzip $jar failed ($rc)" >&2; exit 1; }
  done
  return 0
}

RES_ARGS=(-S "$APP_RES")
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")
PKGS=()
declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(unpack "$aar")
  classes_into "$dir" "$MAIN_CLASSES"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && ASSET_ARGS+=(-A "$dir/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in "${TEST_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  dir=$(unpack "$aar")
  classes_into "$dir" "$TEST_CLASSES"
done

# some AAR entries carry no permission bits (mode 000): make them readable for non-root users
chmod -R u+rwX,go+rX "$MAIN_CLASSES" "$TEST_CLASSES"
cp -a "$MAIN_CLASSES/." "$OUT/classes/"
cp -a "$TEST_CLASSES/." "$OUT/test-classes/"

rm -rf "$GEN" && mkdir -p "$GEN"
# R packages the code names that no AAR brings: the project's own modules and the stand-ins' libraries
PKGS+=(com.sysarel.library com.sysarel.mvplib com.velnetor.normallib com.netease.nim.uikit com.netease.nim.avchatkit
  com.faceunity com.lxj.xpopup com.zhihu.matisse butterknife com.wuhenzhizao.titlebar)
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)")
fi

# -S: the first directory wins, so the app's res comes first, then the AARs in Maven's order.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  "${EXTRA[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

echo "android-resources: ${#MAIN_AARS[@]} main AARs, $(( ${#TEST_AARS[@]} - ${#MAIN_AARS[@]} )) test-only AARs, R for ${#PKGS[@]} library packages + app"

# The sources both compilers read: src/main/java and stubs/ (less stubs/backend, a test-side server),
# less the first commit's files still on left-out.txt (one path a line; '#' starts a comment), plus R.
LEFT_OUT=$BASEDIR/left-out.txt
{ sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LEFT_OUT" 2>/dev/null | sed '/^$/d' | sort -u; } > "$WORK/left-out.sorted"
( cd "$BASEDIR" && find src/main/java stubs -path stubs/backend -prune -o \( -name '*.kt' -o -name '*.java' \) -print 2>/dev/null ) \
  | sort | comm -23 - "$WORK/left-out.sorted" | sed "s#^#$BASEDIR/#" > "$WORK/sources.txt"
find "$GEN" -name '*.java' >> "$WORK/sources.txt"
cp "$WORK/sources.txt" "$WORK/kotlin-sources.txt"
grep '\.java$' "$WORK/sources.txt" > "$WORK/java-sources.txt"
echo "android-resources: $(wc -l < "$WORK/sources.txt") sources, $(wc -l < "$WORK/left-out.sorted") left out"
