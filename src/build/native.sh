#!/usr/bin/env bash
# Builds the plain stand-ins for the cloud-recognition plugin's absent native libraries
# (stubs/native): libdscloud.so and an empty libc++_shared.so, which
# com.lorvomex.cloud.client.NativeMessenger loads; the tests find them through java.library.path.
#   usage: native.sh <out dir>
set -euo pipefail
OUT=${1:?out dir}
SRC=$(cd "$(dirname "$0")/../../stubs/native" && pwd)
command -v gcc >/dev/null || { echo "gcc not found: apt-get install -y gcc" >&2; exit 1; }
if [ -z "${JAVA_HOME:-}" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$OUT/libdscloud.so" "$SRC/dscloud.c"
gcc -shared -fPIC -o "$OUT/libc++_shared.so" "$SRC/c++_shared.c"
