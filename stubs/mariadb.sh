#!/usr/bin/env bash
# Stand-in for the shop's ERP database (MySQL): installs and starts Debian's MariaDB when it is not
# running, then creates the database exemplo2, its user, and the tables of schema.sql (emptied).
set -eu
cd "$(dirname "$0")"
if ! command -v mysqld > /dev/null; then
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server > /dev/null
fi
if ! mysqladmin ping > /dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --bind-address=127.0.0.1 > /dev/null 2>&1 &)
    for _ in $(seq 60); do
        mysqladmin ping > /dev/null 2>&1 && break
        sleep 1
    done
fi
mysql -uroot < schema.sql
