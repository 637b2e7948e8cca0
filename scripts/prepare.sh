#!/bin/sh
# Build step run by pom.xml (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path (target/classes) and makes R with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
new=""
extra=""
res=""
for a in $T/aar/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "../../../$a")
    new=yes
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    extra="$extra:$p"
  fi
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
# R packages the code imports (shared/DESIGN.md), besides the manifest's own
extra="com.brirolor.code:com.brirolor.global:com.brirolor.mobileapi:com.brirolor.mobileapi.base:com.brirolor.smartentry:com.brirolor.smarthome:com.brirolor.smarthome.scene:com.brirolor.smarthomeglobal:com.brirolor.ucloud.app:com.brirolor.p2pcamera:com.cymenia.cloudparking:com.dratelor.demo:com.gui.cycleviewpager_library:com.velravan.views$extra"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res $assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
# Resource ids are inlined into every class that reads them, so when R changes (or an AAR is new)
# target/classes starts afresh: the AARs' classes, then the R classes, compiled here beside them so
# that the compiler's excludes (packages not yet in the build) never hide them.
sum=$(cat $(find $T/generated-sources/r -name '*.java' | sort) | md5sum)
if [ -n "$new" ] || [ "$sum" != "$(cat $T/r.md5 2>/dev/null)" ]; then
  rm -rf $T/classes $T/test-classes $T/maven-status
  mkdir -p $T/classes
  for d in $T/aar-x/*; do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
    done
  done
  rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
  javac -nowarn -Xlint:-options -source 8 -target 8 -d $T/classes $(find $T/generated-sources/r -name '*.java')
  echo "$sum" > $T/r.md5
fi
# The stand-ins' hosts file, certificate, trust store and native libraries
sh scripts/standins.sh
