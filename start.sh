#!/usr/bin/env bash
# Starts the replacement server and the app from its launcher under Robolectric, prints the texts of
# the shown screen and, where native graphics exists (linux x86_64), saves target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mode=LEGACY
case "$(uname -m)" in x86_64|amd64) mode=NATIVE ;; esac
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode \
  -DtrimStackTrace=true -Dsurefire.printSummary=false 2>&1 | grep -v '^\[\|^WARNING\|^$' || true
