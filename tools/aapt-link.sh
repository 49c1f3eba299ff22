#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has written the resolved AAR files, in Maven's dependency order, to
#   target/aar/main-aars.txt  (compile scope)   and   target/aar/all-aars.txt  (all scopes).
# It
#   1. unpacks every AAR under target/aar/<name>/,
#   2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (compile-scope AARs)
#      or target/test-classes (test-only AARs), so javac, kotlinc and surefire see them; the
#      compile-scope ones also into target/aar-classes, the class path of tools/compile-report.sh,
#   3. runs aapt (v1) once: R.java for the app package, for every extra app package and for
#      every library package (--extra-packages), and the resources APK for Robolectric.
# Usage: aapt-link.sh BASEDIR TARGETDIR EXTRA_APP_PACKAGES(colon-separated, may be empty) FRAMEWORK_RES_APK
set -euo pipefail

base=$1
target=$2
extra_app=${3:-}
framework=$4

aar_dir=$target/aar
gen=$target/generated-sources/r
out=$target/android
apk=$out/resources.ap_
manifest=$base/src/main/AndroidManifest.xml
app_res=$base/src/main/res
app_assets=$base/src/main/assets

command -v aapt >/dev/null || { echo "aapt-link.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "aapt-link.sh: unzip not found (apt-get install -y unzip)" >&2; exit 1; }
# FRAMEWORK_RES is an APK, or a directory holding resources.arsc + AndroidManifest.xml taken out of an
# android-all jar (aapt v1 cannot open those jars themselves: zip64), which is zipped here into a small APK
if [ -d "$framework" ]; then
  fw_apk=$out/$(basename "$framework").apk
  mkdir -p "$out"
  if [ ! -f "$fw_apk" ] || [ "$framework/resources.arsc" -nt "$fw_apk" ]; then
    rm -f "$fw_apk"
    (cd "$framework" && jar -c0Mf "$fw_apk" AndroidManifest.xml resources.arsc)
  fi
  framework=$fw_apk
fi
[ -f "$framework" ] || { echo "aapt-link.sh: $framework missing (apt-get install -y android-framework-res)" >&2; exit 1; }

read_list() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t all_aars < <(read_list "$aar_dir/all-aars.txt")
mapfile -t main_aars < <(read_list "$aar_dir/main-aars.txt")
declare -A is_main=()
for p in "${main_aars[@]}"; do is_main[$p]=1; done

# directory name for an AAR: <last group segment>_<file name without .aar>
aar_name() {
  local p=$1
  local grp
  grp=$(basename "$(dirname "$(dirname "$(dirname "$p")")")")
  echo "${grp}_$(basename "$p" .aar)"
}

# aapt2 accepts spellings that aapt v1 rejects; rewrite them, in place, to the v1 form:
#   values:  <id name="x"/>                       -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#            <attr format="f" name="android:y"/>  -> <attr name="android:y"/>    ("Attribute android:y has already been defined")
#   others:  ="@id/x"  (forward reference)        -> ="@+id/x"                   ("No resource found that matches the given name")
#            <dimen name="x">30%</dimen>                -> <item name="x" type="dimen" format="fraction">30%</item>
#            <macro name="m">v</macro> + "@macro/m"     -> "v"  (macros expanded inside the same library, then dropped)
normalize_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  local sedf=$1.macros.sed
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' --include='*.xml' "$1" \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#' > "$sedf" || true
  if [ -s "$sedf" ]; then
    find "$1" -name '*.xml' -exec sed -i -E -f "$sedf" {} +
    find "$1" -name '*.xml' -exec sed -i -E -f "$sedf" {} +      # a macro may name another macro
    find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<macro name="[^"]+">[^<]*</macro>##g' {} +
  fi
  rm -f "$sedf"
}

# ---- 1 + 2: unpack AARs, unzip classes into the output directories ----
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-classes" "$out"
for p in "${all_aars[@]}"; do
  n=$(aar_name "$p")
  d=$aar_dir/$n
  if [ ! -f "$d.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$p" -d "$d"
    [ -d "$d/res" ] && normalize_res "$d/res"
    touch "$d.unpacked"
  fi
  if [ -n "${is_main[$p]:-}" ]; then dest=$target/classes; tag=main; else dest=$target/test-classes; tag=test; fi
  if [ ! -f "$d.classes-$tag" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
      [ -f "$j" ] && [ "$tag" = main ] && unzip -q -o "$j" -d "$target/aar-classes"
    done
    touch "$d.classes-$tag"
  fi
done

# ---- 3: aapt ----
# the app's res, copied and normalized like the libraries' (its layouts may hold forward @id/ references)
app_res_copy=$out/app-res
if [ ! -d "$app_res_copy" ] || [ -n "$(find "$app_res" -newer "$out/app-res.copied" -print -quit 2>/dev/null)" ] || [ ! -f "$out/app-res.copied" ]; then
  rm -rf "$app_res_copy"; mkdir -p "$app_res_copy"
  cp -R "$app_res"/. "$app_res_copy"/
  normalize_res "$app_res_copy"
  touch "$out/app-res.copied"
fi
res_args=(-S "$app_res_copy")      # the app's res first: first match wins, the libraries' res are overlays
pkgs=()
[ -n "$extra_app" ] && IFS=: read -r -a pkgs <<< "$extra_app"
for p in "${all_aars[@]}"; do
  d=$aar_dir/$(aar_name "$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # every library that has an R class (non-empty R.txt) gets one: AAR classes.jar carry no R classes
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

cmd=(aapt package -f -m --auto-add-overlay
     -M "$manifest"
     -I "$framework"
     "${res_args[@]}")
[ -d "$app_assets" ] && cmd+=(-A "$app_assets")
cmd+=(-J "$gen" -F "$apk")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
[ -n "${AAPT_MAX_RES_VERSION:-}" ] && cmd+=(--max-res-version "$AAPT_MAX_RES_VERSION")

# skip when nothing changed since the last run
sig=$(printf '%s\n' "${cmd[@]}" | md5sum | cut -d' ' -f1)
if [ -f "$apk" ] && [ -d "$gen" ] && [ "$(cat "$out/aapt.sig" 2>/dev/null)" = "$sig" ] \
   && [ -z "$(find "$manifest" "$app_res" $( [ -d "$app_assets" ] && echo "$app_assets") -newer "$apk" -print -quit)" ]; then
  echo "aapt-link.sh: resources up to date"
  exit 0
fi

rm -rf "$gen" "$apk"; mkdir -p "$gen"
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"; echo >> "$out/aapt-command.txt"
echo "aapt-link.sh: linking $(( ${#res_args[@]} / 2 )) res dirs, $(echo "$extra" | tr ':' '\n' | grep -c .) extra R packages"
"${cmd[@]}"
echo "$sig" > "$out/aapt.sig"
