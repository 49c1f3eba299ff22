#!/bin/sh
# Starts the backend stand-in (it stands in for the service's server) on loopback:
#   stubs/backend/run.sh [port] [seed.json]      port 0 or none = a free one; prints the base URL
# Compiles the sources with javac into a temporary directory; only the JDK is needed.
set -e
dir=$(cd "$(dirname "$0")" && pwd)
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT INT TERM
javac -d "$out" "$dir"/backend/*.java
java -cp "$out" backend.BackendServer "${1:-0}" "${2:-$dir/seed.json}"
