#!/usr/bin/env bash
# Generates R.java (com.fenvarix.spaontheavenue.R, com.fenvarix.wacclientlib.R, com.fenvarix.utilslib.R
# and each AAR's R, one set of constant ids) and target/resources.ap_ with Debian's aapt, from
# src/main/res and the AARs' resources. aapt v1 with the API-29 framework rejects some aapt2-only
# forms in those AARs, so each AAR's res/ is first copied to target/aar-res/NAME and rewritten into
# forms aapt v1 reads.
set -euo pipefail
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf target/aar-res target/generated-sources/r
mkdir -p target/aar-res target/generated-sources/r
args=(); pkgs=com.fenvarix.wacclientlib:com.fenvarix.utilslib
for dir in target/aar/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res=target/aar-res/$name
    cp -r "$dir/res" "$res"
    # qualifiers for API 30+ use framework colours that API 29 lacks
    find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    # macros (aapt2 only): inline each @macro/NAME with its value, then drop the <macro> elements
    perl -0777 -ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' \
      $(grep -rl '<macro' "$res" || true) /dev/null > target/aar-res/$name.macros
    export MACROS=target/aar-res/$name.macros
    find "$res" -name '*.xml' -print0 | xargs -0 perl -0777 -i -pe '
      BEGIN { local $/ = "\n"; open(M, "<", $ENV{MACROS}); while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
      s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
      s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/\s+android:lStar="[^"]*"//g;
      s/<attr name="android:lStar"\s*\/>//g;
      s/(<attr name="android:\w+")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*" (name="android:\w+")/<attr $1/g;
      s/<dimen name="([^"]+)">(\d+(\.\d+)?%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    '
    find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -i -pe 's/"\@id\//"\@+id\//g'
    args+=(-S "$res")
  fi
  if [ -s "$dir/R.txt" ]; then
    p=$(perl -0777 -ne 'print $1 if /<manifest[^>]*package="([^"]+)"/' "$dir/AndroidManifest.xml")
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I "$fw" -J target/generated-sources/r --extra-packages "$pkgs" -F target/resources.ap_
# core's bytecode reads ColorStateListItem_android_lStar, whose attribute was removed above
find target/generated-sources/r -name R.java -print0 | xargs -0 perl -i -pe \
  's/^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);/$&\n$1public static $2int ColorStateListItem_android_lStar=$3;/'
