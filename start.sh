#!/usr/bin/env bash
# Starts the stand-ins in stubs/ on localhost, then the service on port 8080; stopping the service stops them.
cd "$(dirname "$0")"
java stubs/NetocrStub.java &
java stubs/SfStub.java &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
mvn -q spring-boot:run "$@"
