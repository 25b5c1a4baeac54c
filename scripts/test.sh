#!/usr/bin/env bash
# Builds the program and runs its tests: starts the services the tests use, then mvn -B verify.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
bash "$ROOT/scripts/services.sh"
cd "$ROOT"
mvn -B verify "$@"
