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

# the app was built against three served libraries under other class names: xUtils 3 relocated to
# org.xutils.xutils.*, vlayout on androidx instead of the support library (its RecyclerView,
# annotations, collections, ViewCompat, ViewPager), and ARouter on androidx (ActivityCompat,
# ActivityOptionsCompat, Fragment, annotations): tools/Relocate.java (ASM, from target/relocate)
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
    marker=.done; case "$name" in arouter-api-*) marker=.done-androidx ;; esac
    if [ ! -f "$dir/$marker" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      case "$name" in
        xutils-*) relocate "$dir/classes.jar" org/xutils/=org/xutils/xutils/ ;;
        vlayout-*) relocate "$dir/classes.jar" android/support/annotation/=androidx/annotation/ \
          android/support/v4/util/=androidx/collection/ android/support/v4/view/ViewCompat=androidx/core/view/ViewCompat \
          android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager \
          android/support/v4/view/PagerAdapter=androidx/viewpager/widget/PagerAdapter \
          android/support/v7/widget/=androidx/recyclerview/widget/ ;;
        arouter-api-*) relocate "$dir/classes.jar" android/support/annotation/=androidx/annotation/ \
          android/support/v4/app/ActivityCompat=androidx/core/app/ActivityCompat \
          android/support/v4/app/ActivityOptionsCompat=androidx/core/app/ActivityOptionsCompat \
          android/support/v4/app/Fragment=androidx/fragment/app/Fragment ;;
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
      touch "$dir/$marker"
    fi
    echo "$name"
  done
}

# what this step writes is replaced only where its content changed, so that on an unchanged tree the
# compiler plugins find nothing new and compile nothing again
update() { # $1 = new file, $2 = file it replaces when they differ
  cmp -s "$1" "$2" || { mkdir -p "$(dirname "$2")" && cp "$1" "$2"; }
}

unpack "$target/aars-compile.txt" "$target/classes" > "$target/aars-compile.names.new"
update "$target/aars-compile.names.new" "$target/aars-compile.names"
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

# aapt runs again only when a resource input is newer than the last apk
res_inputs=("$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$base/tools/r-packages.txt" "$target/aars-compile.names")
[ -d "$base/src/main/assets" ] && res_inputs+=("$base/src/main/assets")
if [ ! -f "$target/resources.ap_" ] || [ -n "$(find "${res_inputs[@]}" -newer "$target/resources.ap_" -print -quit)" ]; then
  rm -rf "$target/r-new" && mkdir -p "$target/r-new"
  rm -f "$target/resources.ap_"
  aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" --rename-manifest-package com.evrirex.quality -I "$framework" -I "$newer" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$target/r-new" -F "$target/resources.ap_" \
    --extra-packages "$extra" 2>&1 | grep -v 'ResourceType' || true
  [ -f "$target/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
  (cd "$target/r-new" && find . -type f -printf '%P\n') | while read -r f; do
    update "$target/r-new/$f" "$target/generated-sources/r/$f"; done
  # assets go into the apk with jar: aapt 1 refuses the non-ASCII file names the code asks for
  if [ -d "$base/src/main/assets" ]; then
    rm -rf "$target/apk-assets" && mkdir -p "$target/apk-assets"
    cp -r "$base/src/main/assets" "$target/apk-assets/assets"
    jar ufM "$target/resources.ap_" -C "$target/apk-assets" assets
  fi
fi

# the compile list: tools/compile-roots.txt names package folders (all .java files directly in
# them) and single files under src/main/java; they are linked into target/roots, the source folder
# that Maven hands javac, while src/main/java is javac's -sourcepath
link_all() { # $1 = folder of links, made again only when the list of files (stdin) changed
  sort -u > "$1.list.new"
  if ! cmp -s "$1.list.new" "$1.list" || [ ! -d "$1" ]; then
    rm -rf "$1" && mkdir -p "$1"
    sed 's|/[^/]*$||' "$1.list.new" | sort -u | (cd "$1" && xargs -r mkdir -p)
    while read -r rel; do ln -s "$base/src/main/java/$rel" "$1/$rel"; done < "$1.list.new"
    mv "$1.list.new" "$1.list"
  fi
}
grep -vE '^\s*(#|$)' "$base/tools/compile-roots.txt" | while read -r root; do
  case "$root" in
    */) find "$base/src/main/java/$root" -maxdepth 1 -name '*.java' ! -name '*.[0-9].java' ! -name '*.[0-9][0-9].java' ;;
    *.kt) ;;
    *) echo "$base/src/main/java/$root" ;;
  esac
done | sed "s|^$base/src/main/java/||" | link_all "$target/roots"

# Maven looks for changed sources among the roots only, while javac also compiles what they reach through the
# sourcepath: a file under src/main/java or stubs newer than javac's last compile makes Maven compile again
status=$target/maven-status/maven-compiler-plugin/compile/java-compile
if [ -f "$status/createdFiles.lst" ] && [ -n "$(find "$base/src/main/java" "$base/stubs" -newer "$status/createdFiles.lst" -print -quit)" ]; then
  rm -f "$status/inputFiles.lst"
fi

# Kotlin (kotlin-maven-plugin, before javac): the .kt roots of the compile list (a folder root brings
# its .kt files too) are linked into target/kotlin-roots; target/kotlin-java links every .java file of
# src/main/java, which Kotlin reads only to resolve Java symbols (it compiles no .java file)
grep -vE '^\s*(#|$)' "$base/tools/compile-roots.txt" | while read -r root; do
  case "$root" in
    */) find "$base/src/main/java/$root" -maxdepth 1 -name '*.kt' ;;
    *.kt) echo "$base/src/main/java/$root" ;;
  esac
done | sed "s|^$base/src/main/java/||" | link_all "$target/kotlin-roots"
(cd "$base/src/main/java" && find . -name '*.java' ! -name '*.[0-9].java' ! -name '*.[0-9][0-9].java' -printf '%P\n') \
  | link_all "$target/kotlin-java"

cat > "$target/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evrirex.parentsmeeting
EOF
update "$target/test_config.properties" "$target/test-classes/com/android/tools/test_config.properties"
