#!/usr/bin/env bash
# The resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aar, puts their classes on the class path (target/classes; test AARs to target/test-classes),
# links src/main/res and every library's res/ with Debian's aapt against the framework (R classes
# compiled into target/classes; target/resources.ap_ for Robolectric).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
# unchanged libraries and resources since the last run: nothing more to do
if [ -f $T/resources.ap_ ] && [ "$(ls $T/aar)" = "$(cat $T/aar-x/list 2>/dev/null)" ] && [ -f $T/classes/META-INF/unpacked ] \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/resources.ap_ -print -quit)" ]; then
  rm -rf $T/aar; exit 0
fi
rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/generated-sources/r
ls $T/aar > $T/aar-x/list
res=(); pkgs=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  unzip -q -o "$a" -d "$d"
  case $n in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$out" -x "META-INF/*" 2>/dev/null || unzip -q -o "$j" -d "$out"
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$d/km" 2>/dev/null || true
  done
  for m in "$d"/km/META-INF/*.kotlin_module; do
    [ -f "$m" ] && mkdir -p "$out/META-INF" && cp "$m" "$out/META-INF/$n.$(basename "$m")"
  done
  [ "$out" = $T/classes ] || continue
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[1-9] "$d"/res/*-v3[1-9]-*
    # aapt v1 reads some library resources only in an older form
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf $T/aar
mkdir -p $T/classes/META-INF && touch $T/classes/META-INF/unpacked
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I $FW --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
# the R classes change only with the resources: compiled once here, not with every source change
find $T/generated-sources/r -name R.java > $T/aar-x/r-files
javac -nowarn -encoding UTF-8 -d $T/classes @$T/aar-x/r-files
# the compilers copy the ids into the classes that read them: those classes are built again
find src/main/java stubs -type f -exec touch {} +
