#!/usr/bin/env bash
# ./run.sh test : builds the app and runs its tests.
# ./run.sh start: starts the app's launcher activity in its host, Robolectric, and prints the screen.
# Both first start the server stand-in (stubs/PaytoServer.java) on localhost:8085.
set -e
cd "$(dirname "$0")"
java stubs/PaytoServer.java > /tmp/payto-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 120); do
    (echo > /dev/tcp/localhost/8085) 2>/dev/null && break
    sleep 0.5
done
if [ "$1" = start ]; then
    mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
else
    mvn -B test
fi
