#!/usr/bin/env bash
# Starts the program on this machine: the services (scripts/services.sh), the stand-ins for the
# alarm push peer (com.zw.stubs.zmq.AlarmPushPeer) and the road-net speed service
# (com.zw.stubs.roadnet.RoadNetServer) in the background, the Kafka topics the flow files read,
# then com.zw.StreamingLoad with the local profile on the test classpath (stand-ins and H2 on it),
# in the foreground (Ctrl-C stops it).
# Arguments go to the main class as --key value pairs, e.g. the flow file:
#   bash scripts/start.sh --data.flow.json.file comb.json
# Stand-in logs and pids are under /tmp/zw-streaming (ZW_RUN_DIR).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
RUN=${ZW_RUN_DIR:-/tmp/zw-streaming}
mkdir -p "$RUN"

bash "$ROOT/scripts/services.sh"
cd "$ROOT"

mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$RUN/test.cp"
CP="$ROOT/target/test-classes:$ROOT/target/classes:$(cat "$RUN/test.cp")"

start_stub() {
    local name=$1 class=$2
    if [ -f "$RUN/$name.pid" ] && kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null; then
        return
    fi
    nohup java -cp "$CP" "$class" >"$RUN/$name.log" 2>&1 &
    echo $! >"$RUN/$name.pid"
    echo "stand-in $class: pid $(cat "$RUN/$name.pid"), log $RUN/$name.log"
}
start_stub alarm-push-peer com.zw.stubs.zmq.AlarmPushPeer
start_stub road-net com.zw.stubs.roadnet.RoadNetServer

# Flink's Kafka source fails on a topic that does not exist, so the topics of the flow files'
# jobSource entries are created first.
TOPICS=$(grep -ho '"jobSource" *: *"[^"]*"' src/main/resources/*.json | sed 's/.*"\([^"]*\)"$/\1/' | sort -u)
cat >"$RUN/CreateTopics.java" <<'JAVA'
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;

public class CreateTopics {
    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", args[0]);
        try (Admin admin = Admin.create(props)) {
            List<NewTopic> topics = new ArrayList<>();
            for (String name : Arrays.asList(args).subList(1, args.length)) {
                if (!admin.listTopics().names().get().contains(name)) {
                    topics.add(new NewTopic(name, 1, (short) 1));
                }
            }
            admin.createTopics(topics).all().get();
            System.out.println("topics: " + admin.listTopics().names().get());
        }
    }
}
JAVA
java -cp "$CP" "$RUN/CreateTopics.java" 127.0.0.1:9092 $TOPICS 2>"$RUN/create-topics.log"

# Flink on JDK 17 needs these packages opened (the same list as flink.java.opens in pom.xml).
OPENS=""
for p in java.lang java.util java.io java.time java.net java.nio java.lang.reflect java.util.concurrent java.math java.text java.lang.invoke; do
    OPENS="$OPENS --add-opens=java.base/$p=ALL-UNNAMED"
done
exec java $OPENS -cp "$CP" com.zw.StreamingLoad --profiles.active local "$@"
