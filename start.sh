#!/usr/bin/env bash
# Starts the plugin on the stand-in server in run/: builds first if the jars are missing or older
# than the sources, puts the plugin jar into run/plugins/ and keeps bStats switched off there.
set -e
cd "$(dirname "$0")"
jar=target/ArtistLib-1.0.0.jar
server=stubs/target/stubs-1.0.0-server.jar
if [ ! -f "$jar" ] || [ ! -f "$server" ] || [ -n "$(find src stubs/src *.xml stubs/pom.xml -newer "$jar" -print -quit)" ]; then
    mvn -B -q package -DskipTests
fi
mkdir -p run/plugins/bStats
cp "$jar" run/plugins/
[ -f run/plugins/bStats/config.yml ] || echo "enabled: false" > run/plugins/bStats/config.yml
cd run
exec java -jar "../$server"
