#!/usr/bin/env bash
# Starts, on loopback and when not already running, the services the program and its tests use:
# MariaDB (database "zw", schema src/main/resources/sql/mysql.sql), Redis with one sentinel
# (master "mymaster", password "zw123456"), and one Apache Kafka KRaft node on 9092.
# Installs MariaDB and Redis from Debian's packages when they are missing.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
RUN=${ZW_RUN_DIR:-/tmp/zw-streaming}
REDIS_PWD=zw123456
mkdir -p "$RUN"

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null || ! command -v redis-sentinel >/dev/null; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q
    apt-get install -y -q mariadb-server redis-server redis-sentinel
fi

# --- MariaDB ---
if ! mariadb-admin ping --silent 2>/dev/null; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >"$RUN/mariadb-install.log" 2>&1
    (mariadbd-safe --user=mysql --bind-address=127.0.0.1 --port=3306 >"$RUN/mariadb.log" 2>&1 &)
    for _ in $(seq 60); do mariadb-admin ping --silent 2>/dev/null && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS zw DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'zw'@'localhost' IDENTIFIED BY 'zw123456';
CREATE USER IF NOT EXISTS 'zw'@'127.0.0.1' IDENTIFIED BY 'zw123456';
GRANT ALL ON zw.* TO 'zw'@'localhost';
GRANT ALL ON zw.* TO 'zw'@'127.0.0.1';
SQL
if [ -f "$ROOT/src/main/resources/sql/mysql.sql" ]; then
    mariadb -uroot zw < "$ROOT/src/main/resources/sql/mysql.sql"
fi

# --- Redis and its sentinel ---
if ! redis-cli -p 6379 -a "$REDIS_PWD" --no-auth-warning ping 2>/dev/null | grep -q PONG; then
    redis-server --port 6379 --bind 127.0.0.1 --requirepass "$REDIS_PWD" --masterauth "$REDIS_PWD" \
        --dir "$RUN" --save "" --daemonize yes --logfile "$RUN/redis.log"
fi
if ! redis-cli -p 26379 ping 2>/dev/null | grep -q PONG; then
    cat > "$RUN/sentinel.conf" <<CONF
port 26379
bind 127.0.0.1
daemonize yes
logfile $RUN/sentinel.log
sentinel monitor mymaster 127.0.0.1 6379 1
sentinel auth-pass mymaster $REDIS_PWD
CONF
    redis-sentinel "$RUN/sentinel.conf"
fi

# --- Kafka (KRaft, one node) ---
if ! (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null; then
    mvn -B -q -f "$ROOT/scripts/kafka-pom.xml" dependency:build-classpath -Dmdep.outputFile="$RUN/kafka.cp"
    cat > "$RUN/kafka.properties" <<CONF
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:9093
listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
advertised.listeners=PLAINTEXT://127.0.0.1:9092
controller.listener.names=CONTROLLER
listener.security.protocol.map=PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT
log.dirs=$RUN/kafka-data
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
auto.create.topics.enable=true
num.partitions=1
CONF
    printf 'log4j.rootLogger=WARN, F\nlog4j.appender.F=org.apache.log4j.FileAppender\nlog4j.appender.F.File=%s/kafka.log\nlog4j.appender.F.layout=org.apache.log4j.PatternLayout\nlog4j.appender.F.layout.ConversionPattern=%%d %%p %%c - %%m%%n\n' "$RUN" > "$RUN/kafka-log4j.properties"
    KCP=$(cat "$RUN/kafka.cp")
    if [ ! -f "$RUN/kafka-data/meta.properties" ]; then
        java -cp "$KCP" -Dlog4j.configuration="file:$RUN/kafka-log4j.properties" kafka.tools.StorageTool format \
            -t "$(java -cp "$KCP" kafka.tools.StorageTool random-uuid 2>/dev/null | tail -1)" -c "$RUN/kafka.properties" >"$RUN/kafka-format.log" 2>&1
    fi
    (nohup java -Xmx512m -cp "$KCP" -Dlog4j.configuration="file:$RUN/kafka-log4j.properties" kafka.Kafka "$RUN/kafka.properties" >"$RUN/kafka.out" 2>&1 &)
    for _ in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null && break; sleep 1; done
fi
echo "services: MariaDB 127.0.0.1:3306 (zw), Redis 6379 + sentinel 26379, Kafka 127.0.0.1:9092"
