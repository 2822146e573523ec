#!/usr/bin/env bash
# Stand-in for the update server (outside code): builds the stand-in application into
# target/update-server/lib/app.jar, lists it in target/update-server/files.txt and serves
# target/update-server on 127.0.0.1 with python3 -m http.server. Usage: start.sh [PORT], default 8000.
set -eu
port=${1:-8000}
here=$(cd "$(dirname "$0")" && pwd)
out=$here/../../target/update-server
classes=$here/../../target/update-server-classes
rm -rf "$out" "$classes"
mkdir -p "$out/lib"
javac -d "$classes" "$here/stub/App.java" "$here/stub/console/App.java"
jar cf "$out/lib/app.jar" -C "$classes" .
echo lib/app.jar > "$out/files.txt"
exec python3 -m http.server "$port" --bind 127.0.0.1 --directory "$out"
