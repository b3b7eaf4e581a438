#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): unpacks the AARs, runs Debian's aapt over
# the app's and the AARs' resources, writes R for the app and every other package that imports R,
# and puts the AARs' classes on the class path.  Usage: resources.sh <basedir> <target dir>
set -euo pipefail
base=$1; target=$2
app=oms.mmc.fortunetelling.gmpay.elrevan.zhan
# project packages that use R (the decompiled code imports R from these)
project_r="oms.mmc oms.mmc.fortunetelling.fate.elrevan2014.library oms.mmc.fortunetelling.fate.ziweicore
 com.velviria.talvavan.login com.talvavan.pay calravio.talvavan.com.lib oms.mmc.fortunetelling.measuringtools.viewpage
 oms.mmc.gmad com.velviria.push.core oms.mmc.bcdialog oms.mmc.bcview oms.mmc.fast oms.mmc.widget"
aar=$target/aar; gen=$target/generated-sources/r; classes=$target/classes; tclasses=$target/test-classes
mkdir -p "$aar" "$gen" "$classes" "$tclasses" "$target/assets"
# the sources in the build: src/main/java less the paths that README.md lists under "Left out of the build"
python3 - "$base" "$target/src-in" <<'PY'
import fnmatch, os, re, sys
base, out = sys.argv[1], sys.argv[2]
readme = open(os.path.join(base, "README.md"), encoding="utf-8").read()
section = readme.split("## Left out of the build", 1)[1].split("\n## ", 1)[0]
left_out = re.findall(r"^- `([^`]+)`", section, re.M)
root = os.path.join(base, "src/main/java")
for d, _, files in os.walk(root):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), root)
        if any(fnmatch.fnmatch(rel, p) or rel.startswith(p.rstrip("/") + "/") for p in left_out):
            continue
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        os.symlink(os.path.join(d, f), os.path.join(out, rel))
PY
res_args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"
packages=""
for f in "$target"/aars/*.aar; do
  d=$aar/$(basename "$f" .aar); unzip -q -o "$f" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 reads neither aapt2's <id name=".."/>, format= on android: attrs nor forward @id/ in layouts
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$target/assets/"
  packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
done
for f in "$target"/aars-test/*.aar; do
  [ -f "$f" ] || continue
  d=$aar/test-$(basename "$f" .aar); unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$tclasses"
done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" -A "$target/assets" \
  -J "$gen" -F "$target/resources.ap_"
rjava=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$rjava"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$rjava")
for p in $packages $project_r; do
  [ "$p" = "$app" ] && continue
  dir=$gen/${p//.//}; mkdir -p "$dir"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done; echo "}"; } > "$dir/R.java"
done
mkdir -p "$tclasses/com/android/tools"
cat > "$tclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app
PROPS
