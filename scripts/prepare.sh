#!/bin/sh
# Build step run by pom.xml (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path (target/classes) and makes R with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
extra=""
res=""
for a in $T/aar/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "../../../$a")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
    done
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    extra="$extra:$p"
  fi
done
rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
# R packages the code imports (shared/DESIGN.md), besides the manifest's own
extra="com.brirolor.code:com.brirolor.global:com.brirolor.mobileapi:com.brirolor.mobileapi.base:com.brirolor.smartentry:com.brirolor.smarthome:com.brirolor.smarthome.scene:com.brirolor.smarthomeglobal:com.brirolor.ucloud.app:com.brirolor.p2pcamera:com.cymenia.cloudparking:com.dratelor.demo:com.gui.cycleviewpager_library:com.velravan.views$extra"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res $assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
# R classes are compiled here, beside the library classes, so that the compiler's excludes
# (whole packages not yet in the build) never hide them.
javac -nowarn -Xlint:-options -source 8 -target 8 -d $T/classes $(find $T/generated-sources/r -name '*.java')
# The stand-ins' hosts file, certificate, trust store and native libraries
sh scripts/standins.sh
