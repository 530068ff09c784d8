#!/usr/bin/env bash
# README start command: builds, brings up the stand-in server (stubs/server/standin), launches the
# launcher activity (WelcomeActivity) under Robolectric through stubs/server/standin/HostRunner,
# which saves the screen to target/welcome.png, then stops the server.
set -u
cd "$(dirname "$0")/.." || exit 1
. stubs/standin.sh
mvn -q -B -DskipTests test-compile || exit 1
standin_start || exit 1
trap standin_stop EXIT
mvn -q -B surefire:test -Dtest=HostRunner || exit 1
echo "start: the welcome screen is in target/welcome.png"
