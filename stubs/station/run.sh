#!/bin/sh
# Starts the replacement of the station's web API on 127.0.0.1 (JDK only):
#   stubs/station/run.sh [--port 8101] [--data stubs/station/data]
# then run the app with -Dstation.baseUrl=http://127.0.0.1:8101
cd "$(dirname "$0")/../.." && mkdir -p target/station && javac -d target/station stubs/station/src/station/*.java &&
  exec java -cp target/station station.StationServer "$@"
