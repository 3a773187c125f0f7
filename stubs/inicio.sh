#!/usr/bin/env bash
# The start: the ERP database stand-in with example rows, then the app's launcher activity under
# Robolectric (stubs/java/stubs/Inicio.java), which prints the login screen's texts and writes
# target/inicio.png.
set -eu
cd "$(dirname "$0")/.."
bash stubs/mariadb.sh
mysql -uroot < stubs/exemplo.sql
mvn -q test -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false -Dsaida.arquivo=false 2>&1 | grep -v "^\[Robolectric\] WARN"
