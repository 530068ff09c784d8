#!/usr/bin/env bash
# README test command: builds, brings up the stand-in server (stubs/server/standin), runs every
# test with `mvn -B test`, stops the server and exits with Maven's code.
set -u
cd "$(dirname "$0")/.." || exit 1
. stubs/standin.sh
mvn -q -B -DskipTests test-compile || exit 1
standin_start || exit 1
trap standin_stop EXIT
mvn -B test "$@"
