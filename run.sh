#!/usr/bin/env bash
# Starts the mod in the stand-in host (stubs/); console lines are read from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install -DskipTests >&2
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -cp "target/classes:$(cat target/classpath.txt)" net.fabricmc.loader.launch.Launcher
