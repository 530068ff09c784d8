# Helpers for the stand-in server (stubs/server/standin), which replaces the company's server that
# can't be had. Sourced by stubs/start.sh and stubs/test.sh; run from any directory.
#   standin_setup  makes, under target/standin/: keystore.p12 (a self-signed certificate for
#                  api.fleetapp.example, made by keytool), truststore.jks (that certificate,
#                  password changeit) and hosts (api.fleetapp.example -> 127.0.0.1). The app's JVM
#                  (surefire argLine) uses -Djdk.net.hosts.file=target/standin/hosts
#                  -Djavax.net.ssl.trustStore=target/standin/truststore.jks
#                  -Djavax.net.ssl.trustStorePassword=changeit
#   standin_start  (after `mvn test-compile`) starts the server in the background on 127.0.0.1 ports
#                  443 (HTTPS) and 9443 (WSS) and waits until both listen; log in target/standin/server.log
#   standin_stop   stops the server that standin_start started.
# Runs move a ride on with: curl --cacert target/standin/standin.crt \
#   --resolve api.fleetapp.example:443:127.0.0.1 -X POST https://api.fleetapp.example/standin/advance/<conf>

STANDIN_ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
STANDIN_DIR="${STANDIN_DIR:-$STANDIN_ROOT/target/standin}"

standin_setup() {
	mkdir -p "$STANDIN_DIR" || return 1
	if [ ! -f "$STANDIN_DIR/keystore.p12" ] || [ ! -f "$STANDIN_DIR/truststore.jks" ]; then
		rm -f "$STANDIN_DIR/keystore.p12" "$STANDIN_DIR/truststore.jks" "$STANDIN_DIR/standin.crt"
		keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
			-dname "CN=api.fleetapp.example" -ext "SAN=dns:api.fleetapp.example" \
			-keystore "$STANDIN_DIR/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit &&
		keytool -exportcert -rfc -alias standin -keystore "$STANDIN_DIR/keystore.p12" -storepass changeit \
			-file "$STANDIN_DIR/standin.crt" &&
		keytool -importcert -noprompt -alias standin -file "$STANDIN_DIR/standin.crt" \
			-keystore "$STANDIN_DIR/truststore.jks" -storetype JKS -storepass changeit || return 1
	fi
	printf '127.0.0.1 api.fleetapp.example\n127.0.0.1 localhost\n127.0.0.1 %s\n' "$(hostname)" > "$STANDIN_DIR/hosts"
}

# The server's class path: Maven's test class path (org.json from android-all, Java-WebSocket).
standin_classpath() {
	if [ ! -s "$STANDIN_DIR/classpath.txt" ] || [ "$STANDIN_ROOT/pom.xml" -nt "$STANDIN_DIR/classpath.txt" ]; then
		(cd "$STANDIN_ROOT" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$STANDIN_DIR/classpath.txt") || return 1
	fi
}

standin_start() {
	standin_stop
	standin_setup && standin_classpath || return 1
	if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null || (exec 3<>/dev/tcp/127.0.0.1/9443) 2>/dev/null; then
		echo "standin: port 443 or 9443 is already in use on 127.0.0.1" >&2
		return 1
	fi
	if [ ! -f "$STANDIN_ROOT/target/test-classes/standin/Server.class" ]; then
		echo "standin: no server classes; run mvn -q -DskipTests test-compile first" >&2
		return 1
	fi
	# A copy of the classes, so a rebuild while it runs leaves the server alone.
	rm -rf "$STANDIN_DIR/classes" && mkdir -p "$STANDIN_DIR/classes" &&
	cp -r "$STANDIN_ROOT/target/test-classes/standin" "$STANDIN_DIR/classes/" || return 1
	# TLS 1.2: Java-WebSocket 1.3.9's SSL server can stall a TLS 1.3 handshake for good, and the
	# app's connectBlocking() then never returns.
	java -Djdk.tls.server.protocols=TLSv1.2 -cp "$STANDIN_DIR/classes:$(cat "$STANDIN_DIR/classpath.txt")" standin.Server \
		"$STANDIN_DIR/keystore.p12" changeit "$STANDIN_ROOT/stubs/server/fleet.json" > "$STANDIN_DIR/server.log" 2>&1 &
	echo $! > "$STANDIN_DIR/server.pid"
	local i
	for i in $(seq 1 150); do
		if ! kill -0 "$(cat "$STANDIN_DIR/server.pid")" 2>/dev/null; then
			echo "standin: server ended:" >&2
			cat "$STANDIN_DIR/server.log" >&2
			rm -f "$STANDIN_DIR/server.pid"
			return 1
		fi
		if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/9443) 2>/dev/null; then
			echo "standin: server up (pid $(cat "$STANDIN_DIR/server.pid"), log $STANDIN_DIR/server.log)"
			return 0
		fi
		sleep 0.2
	done
	echo "standin: server did not come up" >&2
	standin_stop
	return 1
}

standin_stop() {
	[ -f "$STANDIN_DIR/server.pid" ] || return 0
	local pid i
	pid="$(cat "$STANDIN_DIR/server.pid")"
	kill "$pid" 2>/dev/null
	for i in $(seq 1 50); do
		kill -0 "$pid" 2>/dev/null || break
		sleep 0.1
	done
	rm -f "$STANDIN_DIR/server.pid"
}
