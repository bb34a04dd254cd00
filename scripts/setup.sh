#!/usr/bin/env bash
# Prepares this machine for the library: PostgreSQL with the repo's schema, the /ftia folders and
# the Sentinel stand-in. Safe to run again: the database is created afresh each time.
set -euo pipefail
cd "$(dirname "$0")/.."
prop() { grep "^$1=" src/main/resources/obratec.properties | cut -d= -f2-; }
DB_USER=$(prop db.user); DB_PASS=$(prop db.passwd); DB_NAME=$(prop db.url | sed 's#.*/##')

if ! command -v pg_ctlcluster >/dev/null 2>&1 || [ -z "$(ls /usr/lib/postgresql 2>/dev/null)" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
PG_VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
[ -n "$(pg_lsclusters -h | awk -v v="$PG_VER" '$1==v && $2=="main"')" ] || pg_createcluster "$PG_VER" main >/dev/null
if ! pg_ctlcluster "$PG_VER" main status >/dev/null 2>&1; then
  # a server killed with the machine leaves its socket lock behind, and its pid may be another process now
  rm -f /var/run/postgresql/.s.PGSQL."$(pg_conftool -s "$PG_VER" main show port)".lock
  pg_ctlcluster "$PG_VER" main start
fi

psql_su() { su postgres -c "psql -v ON_ERROR_STOP=1 -q $*"; }
psql_su "-c \"DROP DATABASE IF EXISTS $DB_NAME WITH (FORCE)\""
psql_su "-c \"DO \\\$\\\$BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname='$DB_USER') THEN CREATE ROLE $DB_USER LOGIN CREATEROLE PASSWORD '$DB_PASS'; END IF; END\\\$\\\$\""
psql_su "-c \"CREATE DATABASE $DB_NAME OWNER $DB_USER\""
for f in sql/*.sql; do
  PGPASSWORD="$DB_PASS" psql -h localhost -U "$DB_USER" -d "$DB_NAME" -v ON_ERROR_STOP=1 -q -f "$f" >/dev/null
done

mkdir -p /ftia/files/cierres /ftia/files/contratos /ftia/img
cp scripts/firma_GG.png /ftia/img/firma_GG.png

# Sentinel stand-in (stubs/sentinel), at the port of the settings' sentinel.url
SENTINEL_PORT=$(prop sentinel.url | sed -E 's#.*:([0-9]+)/.*#\1#')
if ! (exec 3<>"/dev/tcp/127.0.0.1/$SENTINEL_PORT") 2>/dev/null; then
  nohup java stubs/sentinel/SentinelStub.java "$SENTINEL_PORT" stubs/sentinel/personas.csv </dev/null >/tmp/sentinel-stub.log 2>&1 3>&- &
  for _ in $(seq 1 60); do (exec 3<>"/dev/tcp/127.0.0.1/$SENTINEL_PORT") 2>/dev/null && break; sleep 0.5; done
fi
echo "setup: database $DB_NAME loaded, /ftia ready, Sentinel stand-in on port $SENTINEL_PORT"
