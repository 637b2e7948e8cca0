#!/bin/sh
# Build step (called by prepare.sh): what the stand-ins need, under target/.
# - target/standin/hosts: every name in stubs/standin/cloud/hosts.txt at 127.0.0.1 (-Djdk.net.hosts.file)
# - target/standin/cloud.p12: the cloud stand-in's key, self-signed, with those names in its SAN;
#   target/standin/trust.p12 trusts it (-Djavax.net.ssl.trustStore, password "standin")
# - target/native/lib<name>.so: empty libraries for the camera SDK's System.loadLibrary (-Djava.library.path)
set -e
cd "$(dirname "$0")/.."
S=target/standin
N=target/native
mkdir -p $S $N
names=$(sed -e 's/#.*//' stubs/standin/cloud/hosts.txt | tr -s ' \t\r' '\n' | grep .)
if [ ! -f $S/hosts ] || [ ! -f $S/trust.p12 ] || [ stubs/standin/cloud/hosts.txt -nt $S/trust.p12 ]; then
  rm -f $S/hosts $S/cloud.p12 $S/cloud.pem $S/trust.p12
  san=""
  for n in $names; do
    echo "127.0.0.1 $n" >> $S/hosts
    san="$san,dns:$n"
  done
  keytool -genkeypair -alias cloud -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=cloud stand-in" \
    -ext "SAN=ip:127.0.0.1$san" -storetype PKCS12 -keystore $S/cloud.p12 -storepass standin -keypass standin
  keytool -exportcert -rfc -alias cloud -keystore $S/cloud.p12 -storepass standin -file $S/cloud.pem
  keytool -importcert -noprompt -alias cloud -file $S/cloud.pem -storetype PKCS12 -keystore $S/trust.p12 \
    -storepass standin
fi
for l in alu nplayer play; do
  if [ ! -f $N/lib$l.so ] || [ stubs/native/empty.c -nt $N/lib$l.so ]; then
    gcc -shared -fPIC -o $N/lib$l.so stubs/native/empty.c
  fi
done
