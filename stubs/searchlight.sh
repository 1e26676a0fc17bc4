#!/usr/bin/env bash
# Starts the stand-in searchlight controller (Searchlight.java) in a network namespace of its own,
# since it and the app both listen on UDP port 2000. Needs root. Arguments go to Searchlight.java.
set -eu
command -v ip >/dev/null || { apt-get update -q && apt-get install -y -q iproute2; }
if ! ip netns list | grep -qw ivlink; then
  ip netns add ivlink
  ip link add ivlink0 type veth peer name ivlink1
  ip link set ivlink1 netns ivlink
  ip addr add 10.77.0.1/24 dev ivlink0
  ip link set ivlink0 up
  ip netns exec ivlink ip addr add 10.77.0.2/24 dev ivlink1
  ip netns exec ivlink ip link set ivlink1 up
  ip netns exec ivlink ip link set lo up
fi
echo "host: 10.77.0.2"
exec ip netns exec ivlink java "$(dirname "$0")/Searchlight.java" "$@"
