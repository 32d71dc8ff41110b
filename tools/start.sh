#!/usr/bin/env bash
# Starts the program: MainActivity under Robolectric (its host here) against the stand-in server,
# printing what each screen shows; on x86_64, where Robolectric's native graphics run, it also saves
# screenshots to target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
graphics=LEGACY
[ "$(uname -m)" = x86_64 ] && graphics=NATIVE
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dgraphics.mode=$graphics
