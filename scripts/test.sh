#!/usr/bin/env bash
# Builds the library and runs its tests against a freshly loaded database.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B test
