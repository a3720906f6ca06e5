#!/usr/bin/env bash
# Runs a command (the tests or the example) with the stand-in MQTT broker up: starts it through
# stubs/mqtt/broker.sh, runs the command with its truststore exported, then stops the broker.
#   bash stubs/run.sh mvn -B test
set -euo pipefail
cd "$(dirname "$0")/.."
eval "$(bash stubs/mqtt/broker.sh start)"
trap 'bash stubs/mqtt/broker.sh stop' EXIT
"$@"
