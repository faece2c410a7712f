#!/bin/sh
# Starts the app on the phone stand-in (Robolectric) with the stand-in hosts of stubs/server.
# Commands come typed or piped on standard input; end of input ends it.
#   ./device.sh
#   printf 'screen\ntap Match Highlights\nscreen\nquit\n' | ./device.sh
set -eu
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/device.cp </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
  -cp "target/test-classes:target/classes:$(cat target/device.cp)" \
  com.bririfen.dreamwinner.soccer.device.DeviceRunner "$@"
