#!/usr/bin/env bash
# Stand-in for the SDK's cloud MQTT broker, which cannot be had here: Debian's mosquitto (MQTT 5)
# with a TLS listener on localhost:443. The certificate for localhost is made at run time with
# openssl, and a Java truststore holding it is made with keytool; a JVM trusts the broker through
# -Djavax.net.ssl.trustStore=<that file>. Clients log in with any user name and password (the SDK
# sends the user's mid and access token); the broker does not check them.
#
#   eval "$(stubs/mqtt/broker.sh start)"   starts it and exports MQTT_TRUSTSTORE and friends
#   stubs/mqtt/broker.sh env               prints the same exports for a running broker
#   stubs/mqtt/broker.sh stop              stops it
#
# Everything lives in MQTT_BROKER_DIR (default /tmp/socialcloud-mqtt). Messages go to stderr, so
# stdout carries only the export lines.
set -euo pipefail

DIR="${MQTT_BROKER_DIR:-/tmp/socialcloud-mqtt}"
PORT="${MQTT_BROKER_PORT:-443}"
STOREPASS="changeit"
TRUSTSTORE="$DIR/truststore.p12"
PIDFILE="$DIR/mosquitto.pid"

log() { echo "broker: $*" >&2; }

install_missing() {
    local missing=()
    command -v mosquitto >/dev/null 2>&1 || [ -x /usr/sbin/mosquitto ] || missing+=(mosquitto)
    command -v openssl >/dev/null 2>&1 || missing+=(openssl)
    if [ ${#missing[@]} -gt 0 ]; then
        log "installing ${missing[*]}"
        export DEBIAN_FRONTEND=noninteractive
        apt-get update -qq >&2
        apt-get install -y -qq "${missing[@]}" >&2
    fi
    command -v keytool >/dev/null 2>&1 || { log "keytool (a JDK) is needed"; exit 1; }
}

mosquitto_bin() {
    command -v mosquitto 2>/dev/null || echo /usr/sbin/mosquitto
}

running() {
    [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null
}

print_env() {
    echo "export MQTT_TRUSTSTORE='$TRUSTSTORE'"
    echo "export MQTT_TRUSTSTORE_PASSWORD='$STOREPASS'"
    echo "export MQTT_TRUSTSTORE_TYPE='PKCS12'"
    echo "export MQTT_JVM_ARGS='-Djavax.net.ssl.trustStore=$TRUSTSTORE -Djavax.net.ssl.trustStorePassword=$STOREPASS -Djavax.net.ssl.trustStoreType=PKCS12'"
}

make_certificate() {
    rm -f "$DIR/ca.key" "$DIR/ca.pem" "$DIR/server.key" "$DIR/server.csr" "$DIR/server.pem" "$TRUSTSTORE"
    # A throwaway CA signs the localhost certificate; the truststore holds the CA.
    openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj "/CN=socialcloud local test CA" \
        -keyout "$DIR/ca.key" -out "$DIR/ca.pem" \
        -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" 2>/dev/null
    openssl req -newkey rsa:2048 -nodes -subj "/CN=localhost" \
        -keyout "$DIR/server.key" -out "$DIR/server.csr" 2>/dev/null
    printf '%s\n' "subjectAltName=DNS:localhost,IP:127.0.0.1,IP:::1" \
        "basicConstraints=CA:FALSE" "keyUsage=digitalSignature,keyEncipherment" \
        "extendedKeyUsage=serverAuth" > "$DIR/server.ext"
    openssl x509 -req -in "$DIR/server.csr" -CA "$DIR/ca.pem" -CAkey "$DIR/ca.key" -CAcreateserial \
        -days 2 -extfile "$DIR/server.ext" -out "$DIR/server.pem" 2>/dev/null
    # Certificates unencrypted and no MAC, so the store reads with or without trustStorePassword.
    keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
        -importcert -noprompt -alias socialcloud-mqtt-ca -file "$DIR/ca.pem" \
        -keystore "$TRUSTSTORE" -storetype PKCS12 -storepass "$STOREPASS" >/dev/null 2>&1
    chmod 644 "$DIR"/*.key "$DIR"/*.pem
}

write_config() {
    cat > "$DIR/mosquitto.conf" <<EOF
pid_file $PIDFILE
user $(id -un)
persistence false
log_dest file $DIR/mosquitto.log
log_type error
log_type warning
log_type notice
log_type information
connection_messages true

per_listener_settings false
allow_anonymous true

listener $PORT localhost
protocol mqtt
certfile $DIR/server.pem
keyfile $DIR/server.key
EOF
}

start() {
    install_missing
    mkdir -p "$DIR"
    if running; then
        log "already running (pid $(cat "$PIDFILE"))"
        print_env
        return 0
    fi
    make_certificate
    write_config
    rm -f "$PIDFILE"
    : > "$DIR/mosquitto.log"
    "$(mosquitto_bin)" -c "$DIR/mosquitto.conf" -d
    local i
    for i in $(seq 1 50); do
        if running && (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
            log "mosquitto running on localhost:$PORT (pid $(cat "$PIDFILE")), truststore $TRUSTSTORE"
            print_env
            return 0
        fi
        sleep 0.1
    done
    log "mosquitto did not start; its log:"
    cat "$DIR/mosquitto.log" >&2 || true
    exit 1
}

stop() {
    if running; then
        local pid
        pid="$(cat "$PIDFILE")"
        kill "$pid"
        local i
        for i in $(seq 1 50); do
            kill -0 "$pid" 2>/dev/null || break
            sleep 0.1
        done
        if kill -0 "$pid" 2>/dev/null; then
            log "mosquitto (pid $pid) did not stop"
            exit 1
        fi
        log "mosquitto stopped"
    else
        log "not running"
    fi
    rm -f "$PIDFILE"
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    env)
        running || { log "not running"; exit 1; }
        print_env
        ;;
    *)
        echo "usage: $0 start|stop|env" >&2
        exit 2
        ;;
esac
