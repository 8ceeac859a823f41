#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, exec-maven-plugin):
#  1. unpacks the AARs that Maven resolved (target/aars-*.txt): their classes.jar and libs/*.jar
#     go into target/classes (compile scope) or target/test-classes (test scope only);
#  2. compiles src/main/res, src/main/assets and the AARs' res with Debian's aapt into
#     target/resources.ap_, writing R.java for the app and every other R package;
#  3. writes com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# the R packages that the code imports (the app's own modules), besides the app package;
# the three R classes of the first commit (debugtools, godeye.monitor, bytehook) are left as they are
own_r_packages=$(cat "$base/tools/r-packages.txt")

# the app was built against two served libraries under other class names: xUtils 3 relocated to
# org.xutils.xutils.*, and vlayout on androidx instead of the support library (its RecyclerView,
# annotations, collections, ViewCompat, ViewPager): tools/Relocate.java (ASM, from target/relocate)
# rewrites their classes.jar before it is unpacked
relocate() { # $1 = jar, then FROM=TO name prefixes
  java -cp "$(ls "$target"/relocate/*.jar | paste -sd:)" "$base/tools/Relocate.java" "$1" "$1.relocated" "${@:2}"
  mv "$1.relocated" "$1"
}

unpack() { # $1 = list file, $2 = classes dir
  tr ':' '\n' < "$1" | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      case "$name" in
        xutils-*) relocate "$dir/classes.jar" org/xutils/=org/xutils/xutils/ ;;
        vlayout-*) relocate "$dir/classes.jar" android/support/annotation/=androidx/annotation/ \
          android/support/v4/util/=androidx/collection/ android/support/v4/view/ViewCompat=androidx/core/view/ViewCompat \
          android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager \
          android/support/v4/view/PagerAdapter=androidx/viewpager/widget/PagerAdapter \
          android/support/v7/widget/=androidx/recyclerview/widget/ ;;
      esac
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -x "META-INF/*" -d "$2" 2>/dev/null || true; }
      done
      if [ -d "$dir/res" ]; then # aapt 1 reads neither <id name=../> nor format= on android: attrs
        find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
        # nor an @id/ that the same layout declares only further down
        find "$dir/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      fi
      touch "$dir/.done"
    fi
    echo "$name"
  done
}

unpack "$target/aars-compile.txt" "$target/classes" > "$target/aars-compile.names"
comm -13 <(sort "$target/aars-compile.names") \
  <(unpack "$target/aars-test.txt" "$target/test-classes" | sort) > /dev/null

res_args=()
packages=()
while read -r name; do
  dir=$aars/$name
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done < "$target/aars-compile.names"
extra=$(printf '%s\n' $own_r_packages "${packages[@]}" | sort -u | paste -sd: -)

# framework-res.apk is API 29: a small extra package named "android" declares the public attrs
# that API 35 adds (android:lStar, ...), with their real ids read from android-all's android.R
newer=$target/android-newer.ap_
if [ ! -f "$newer" ]; then
  tmp=$target/android-newer && rm -rf "$tmp" && mkdir -p "$tmp/res/values"
  all=$(find "$3/org/robolectric/android-all/15-robolectric-14663667-2" -name '*.jar' | head -1)
  aapt dump resources "$framework" 2>/dev/null | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z0-9_]+' \
    | sed 's#.*/##' | sort -u > "$tmp/old.txt"
  javap -cp "$all" -constants 'android.R$attr' | grep -oE 'int [A-Za-z0-9_]+ = [0-9]+' \
    | awk '{print $2, $4}' | sort -u > "$tmp/new.txt"
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    join -v 1 "$tmp/new.txt" "$tmp/old.txt" | while read -r n id; do
      printf '<attr name="%s"/><public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$id"; done
    echo '</resources>'; } > "$tmp/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$tmp/AndroidManifest.xml"
  aapt package -f -x -M "$tmp/AndroidManifest.xml" -S "$tmp/res" -F "$newer" 2>&1 | grep -v 'ResourceType' || true
fi

rm -f "$target/resources.ap_"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" --rename-manifest-package com.evrirex.quality -I "$framework" -I "$newer" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra" 2>&1 | grep -v 'ResourceType' || true
[ -f "$target/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# assets go into the apk with jar: aapt 1 refuses the non-ASCII file names the code asks for
if [ -d "$base/src/main/assets" ]; then
  rm -rf "$target/apk-assets" && mkdir -p "$target/apk-assets"
  cp -r "$base/src/main/assets" "$target/apk-assets/assets"
  jar ufM "$target/resources.ap_" -C "$target/apk-assets" assets
fi

# the compile list: tools/compile-roots.txt names package folders (all .java files directly in
# them) and single files under src/main/java; they are linked into target/roots, the source folder
# that Maven hands javac, while src/main/java is javac's -sourcepath
rm -rf "$target/roots" && mkdir -p "$target/roots"
grep -vE '^\s*(#|$)' "$base/tools/compile-roots.txt" | while read -r root; do
  case "$root" in
    */) find "$base/src/main/java/$root" -maxdepth 1 -name '*.java' ! -name '*.[0-9].java' ! -name '*.[0-9][0-9].java' ;;
    *.kt) ;;
    *) echo "$base/src/main/java/$root" ;;
  esac
done | sort -u | while read -r file; do
  rel=${file#"$base/src/main/java/"}
  mkdir -p "$target/roots/$(dirname "$rel")"
  ln -s "$file" "$target/roots/$rel"
done

# Kotlin (kotlin-maven-plugin, before javac): the .kt roots of the compile list (a folder root brings
# its .kt files too) are linked into target/kotlin-roots; target/kotlin-java links every .java file of
# src/main/java, which Kotlin reads only to resolve Java symbols (it compiles no .java file)
rm -rf "$target/kotlin-roots" "$target/kotlin-java" && mkdir -p "$target/kotlin-roots" "$target/kotlin-java"
grep -vE '^\s*(#|$)' "$base/tools/compile-roots.txt" | while read -r root; do
  case "$root" in
    */) find "$base/src/main/java/$root" -maxdepth 1 -name '*.kt' ;;
    *.kt) echo "$base/src/main/java/$root" ;;
  esac
done | sort -u | while read -r file; do
  rel=${file#"$base/src/main/java/"}
  mkdir -p "$target/kotlin-roots/$(dirname "$rel")"
  ln -s "$file" "$target/kotlin-roots/$rel"
done
(cd "$base/src/main/java" && find . -name '*.java' ! -name '*.[0-9].java' ! -name '*.[0-9][0-9].java' -printf '%h\n' | sort -u \
  | (cd "$target/kotlin-java" && xargs mkdir -p))
(cd "$base/src/main/java" && find . -name '*.java' ! -name '*.[0-9].java' ! -name '*.[0-9][0-9].java' -printf '%P\n') \
  | while read -r rel; do ln -s "$base/src/main/java/$rel" "$target/kotlin-java/$rel"; done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evrirex.parentsmeeting
EOF
