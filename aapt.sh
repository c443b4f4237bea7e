#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes on the classpath (target/classes) and runs Debian's aapt over the app's and
# the libraries' resources, giving target/resources.ap_ (read by Robolectric) and the libraries'
# R classes in target/gen (the app's own R too, its ids kept by src/main/res/values/public.xml).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/gen && mkdir -p $t/aar $t/gen $t/classes $t/assets
res=() pkgs=()
for f in $t/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d $t/classes
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 reads neither aapt2's <id name="x"/> nor android:lStar (API 31).
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' -e '/android:lStar/d' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A $t/assets -F $t/resources.ap_ -J $t/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# androidx.core's bytecode reads ColorStateListItem_android_lStar, whose attr was dropped above.
find $t/gen -name R.java -exec sed -i \
  's/\(\s*public static int ColorStateListItem_lStar\s*=\s*\([0-9]*\);\)/\1 public static int ColorStateListItem_android_lStar = \2;/' {} +
