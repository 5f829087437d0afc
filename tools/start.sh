#!/usr/bin/env bash
# Starts the app as it runs here: the stand-in server and viewer, LoginActivity under Robolectric (stubs/standin/AppStart.java).
# Usage: tools/start.sh [ADDRESS ID [PASSWORD]]   ADDRESS "-" = the stand-in server's own; no arguments: the login screen only.
cd "$(dirname "$0")/.." || exit 1
exec mvn -B -q -ntp test -Dtest=standin.AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.address="${1:-}" -Dstart.id="${2:-}" -Dstart.password="${3:-}"
