#!/bin/bash
# Compiles the whole tree (src/main/java, stubs/lib and the generated R classes) without failing
# and prints the error count per file.
# usage: tools/compile-all.sh [-v]   (-v also prints every error to target/compile-all.log)
# Needs one `mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first.
cd "$(dirname "$0")/.." || exit 1
[ -f target/cp.txt ] || mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
rm -rf target/compile-all && mkdir -p target/compile-all
find src/main/java stubs/lib target/generated-sources/aapt -name '*.java' 2>/dev/null > target/compile-all/files.txt
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none \
  -cp "target/classes:$(cat target/cp.txt)" -d target/compile-all/out @target/compile-all/files.txt \
  > target/compile-all.log 2>&1
grep -oE '^[^ :]+\.java:[0-9]+: error' target/compile-all.log | cut -d: -f1 | sort | uniq -c | sort -rn
echo "total errors: $(grep -cE '^[^ :]+\.java:[0-9]+: error' target/compile-all.log) in $(grep -oE '^[^ :]+\.java:[0-9]+: error' target/compile-all.log | cut -d: -f1 | sort -u | wc -l) files (of $(wc -l < target/compile-all/files.txt)); details in target/compile-all.log"
