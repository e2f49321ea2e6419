#!/usr/bin/env bash
# Compiles src/main/res, with the res/ of every unpacked AAR, through Debian's aapt against the framework's
# resources: writes the R classes (the app's and, with the same ids, each R package the code names or uses) to
# target/generated-sources/r and the resource apk that Robolectric loads to target/resources.ap_.
set -euo pipefail
out=$1
cd "$(dirname "$0")/.."
# each AAR unpacked once; its classes (and those of its libs/) go to target/classes, where both compilers and
# Surefire see them
for a in "$out"/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "$a")
    # aapt2 forms that Debian's aapt does not read: <id name=".."/> in values, an attr named twice in a styleable,
    # a format given to a framework attr, an id used before the line that defines it
    if [ -d "$d/res" ]; then python3 - "$d/res" <<'PY'
import glob, re, sys
for f in glob.glob(sys.argv[1] + '/values*/*.xml'):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    def dedupe(m):
        seen = set()
        def one(a):
            n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if n in seen:
                return ''
            seen.add(n)
            return a.group(0)
        return re.sub(r'<attr name="[^"]+"[^>]*/>', one, m.group(0))
    t = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, t, flags=re.S)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
for f in glob.glob(sys.argv[1] + '/layout*/*.xml'):  # an id used before the line that defines it
    s = open(f, encoding='utf-8').read()
    t = s.replace('"@id/', '"@+id/')
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
PY
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # built against the support library (SmartRefreshLayout's kernel): AndroidX names, as Jetifier gives them
      if [ -f "$j" ] && { unzip -p "$j" || true; } | grep -aq "android/support/v4"; then
        java -cp "$JETIFIER_CP" build/Jetify.java "$j" "$j.jetified" && mv "$j.jetified" "$j"
      fi
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' module-info.class -d "$out/classes" 2>/dev/null || [ $? -le 11 ]; fi
    done
  fi
done
gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
# the IM protocol: Java (lite, as the protobuf-javalite on the class path) from src/main/proto, with Debian's protoc
protoc --java_out=lite:"$gen" -I src/main/proto src/main/proto/*.proto
res=(-S src/main/res)
pkgs=()
for a in "$out"/aar/*.aar; do
  d=${a%.aar}
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# the R packages the code imports, and the packages of the files that use their own package's R
pkgs+=($(python3 - src/main/java stubs <<'PY'
import os, re, sys
found = set()
for top in sys.argv[1:]:
    for d, _, fs in os.walk(top):
        for f in fs:
            if not f.endswith(('.kt', '.java')):
                continue
            src = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            imported = re.findall(r'^import\s+([\w.]+)\.R\b', src, re.M)
            found.update(imported)
            m = re.search(r'^package\s+([\w.]+)', src, re.M)
            if m and not imported and re.search(r'(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|styleable|anim|attr|mipmap|raw|array|integer|bool|xml|font|menu|plurals|animator)\b', src):
                found.add(m.group(1))
found.discard('com.britevik.buyers.globe')  # the first commit's own R.java holds the app package's ids
print(' '.join(sorted(found)))
PY
))
main=com.britevik.buyers.activity
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$main" | sort -u | paste -sd: -)
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --custom-package "$main" --extra-packages "$extra" \
  -F "$out/resources.ap_"
