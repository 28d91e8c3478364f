#!/usr/bin/env bash
# Unpacks each AAR in $1 into target/aar/NAME and explodes its classes.jar and libs/*.jar into $2,
# so that kotlinc, javac and Surefire see the AARs' classes. An AAR already unpacked is skipped.
set -euo pipefail
src=$(realpath "$1"); mkdir -p "$2"; out=$(realpath "$2")
mkdir -p target/aar
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=target/aar/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$j" ] || continue
    (j=$(realpath "$j"); cd "$out" && jar xf "$j")
  done
done
rm -rf "$out/META-INF/"*.SF "$out/META-INF/"*.RSA "$out/META-INF/"*.DSA
