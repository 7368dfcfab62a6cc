#!/bin/sh
# aapt.sh AAR_DIR CLASSES_DIR AAPT_ARGS...
# For every AAR_DIR/*.aar: unzip it to AAR_DIR/<name>/, unpack its classes.jar (and libs/*.jar)
# into CLASSES_DIR, add its res/ as an extra -S and its manifest package to --extra-packages
# (so aapt also writes <package>/R.java with the same ids). Then runs: aapt AAPT_ARGS <those extras>.
set -e
aars=$1 classes=$2; shift 2
mkdir -p "$classes"
res= pkgs=
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand that Debian's aapt (v1) rejects: <id name="x"/> -> <item name="x" type="id"/>
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done

aapt "$@" --auto-add-overlay $res --extra-packages "$pkgs" 2>"$aars/aapt.log" \
  || { cat "$aars/aapt.log" >&2; exit 1; }
