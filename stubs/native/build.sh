#!/bin/sh
# Builds the stand-ins for the capture SDK's native libraries and for CameraX's image_processing_util_jni
# (see the .c files) with the machine's C compiler, for the machine's own architecture, into OUTDIR
# (default: stubs/native/target/lib). Put OUTDIR on -Djava.library.path so System.loadLibrary("mitavik-rtr-sdk"),
# ("mitavik-mi-sdk") and ("image_processing_util_jni") find them. "ExtendedDC" is optional to the SDK and gets
# no stand-in.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUTDIR=${1:-$HERE/target/lib}
CC=${CC:-cc}
if [ -z "$JAVA_HOME" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$OUTDIR"
for lib in mitavik-rtr-sdk mitavik-mi-sdk image_processing_util_jni; do
  src=$HERE/$(echo "$lib" | tr '-' '_').c
  "$CC" -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUTDIR/lib$lib.so" "$src"
done
echo "built $OUTDIR/libmitavik-rtr-sdk.so $OUTDIR/libmitavik-mi-sdk.so $OUTDIR/libimage_processing_util_jni.so"
