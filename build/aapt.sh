#!/usr/bin/env bash
# Android part of the Maven build (phase generate-sources, run by exec-maven-plugin):
# unpacks the AAR dependencies listed by the dependency plugin, puts their classes on Maven's
# class paths, compiles the app's resources with Debian's aapt into R.java and
# target/resources.ap_, and writes an R.java for every library package. See ../shared/BUILD.md.
# Usage: build/aapt.sh LOCAL_MAVEN_REPOSITORY   (from the project's root)
set -euo pipefail
cd "$(dirname "$0")/.."
repo=${1%/}
t=target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen" "$t/r-txt"
mkdir -p "$t/aar" "$gen" "$t/r-txt" "$t/classes" "$t/test-classes" "$t/jetified"

main=$(tr ':' '\n' < "$t/aar-main.txt")
all=$(tr ':' '\n' < "$t/aar-all.txt")

res=() assets=() extra=()
for aar in $all; do
  rel=${aar#"$repo"/}
  dir=$t/aar/$(dirname "$rel")
  if [[ $rel == com/onesignal/OneSignal/* ]]; then
    # Built on the old Support Library: rewrite it to AndroidX first
    out=$t/jetified/$(basename "$aar")
    [[ -s $out ]] || java -cp "$t/jetifier/*" build/Jetify.java "$aar" "$out"
    aar=$out
  fi
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if grep -qxF "$aar" <<< "$main" || [[ $aar == $t/jetified/* ]]; then
    classes=$t/classes
  else
    classes=$t/test-classes
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ ! -f $jar ]] || unzip -qoDD "$jar" -d "$classes"
  done
  rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
  [[ $classes == $t/classes ]] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [[ -n $(find "$dir/res" -type f 2>/dev/null | head -1) ]]; then
    res+=(-S "$dir/res")
    [[ -s $dir/R.txt ]] || extra+=("$pkg")
  fi
  if [[ -n $(find "$dir/assets" -type f 2>/dev/null | head -1) ]]; then assets+=(-A "$dir/assets"); fi
  if [[ -s $dir/R.txt ]]; then cat "$dir/R.txt" >> "$t/r-txt/$pkg"; fi
done

# aapt 1 knows no AAPT2-only syntax: rewrite it in the unpacked copies
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<font name="([^"]*)">([^<]*)</font>#<item type="font" name="\1">\2</item>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
find "$t/aar" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +

[[ ! -d src/main/assets ]] || assets=(-A src/main/assets "${assets[@]}")
extra_arg=()
if [[ ${#extra[@]} -gt 0 ]]; then extra_arg=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  "${extra_arg[@]}" -J "$gen" --output-text-symbols "$t" -F "$t/resources.ap_"

# R.java for each library package: its R.txt names with the ids aapt gave them (target/R.txt)
for f in "$t"/r-txt/*; do
  pkg=$(basename "$f") out=$gen/${pkg//.//}/R.java
  [[ ! -e $out ]] || continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; type[key] = $1; next }
    { key = $2 " " $3; if (!(key in val) || seen[key]++) next
      body[$2] = body[$2] "    public static final " type[key] " " $3 " = " val[key] ";\n" }
    END {
      print "/* Written by build/aapt.sh: this library'"'"'s R.txt names with the ids of target/R.txt. */"
      print "package " pkg ";\n\npublic final class R {"
      for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
      print "}"
    }' "$t/R.txt" "$f" > "$out"
done
