#!/usr/bin/env bash
# Compiles every source, those that pom.xml leaves out included, without failing, and prints what each
# file still lacks: a count of errors per file, then the messages. Run by `mvn -Pcompile-all process-sources`.
set -uo pipefail
cd "$(dirname "$0")/.."
out=${COMPILE_ALL_OUT:-target/compile-all}
rm -rf "$out"; mkdir -p "$out/classes"
cp="$(cat target/classpath.txt):target/classes"
# Kotlin first (it reads the Java sources), then javac with the Kotlin classes on its class path
kts=$(find src/main/java -name '*.kt')
java -cp "$cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
  -cp "$cp" -d "$out/kotlin" -Xjava-source-roots=src/main/java,stubs,target/generated-sources/r $kts > "$out/kotlinc.txt" 2>&1
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > "$out/java-files.txt"
javac --release 17 -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -Xlint:none -d "$out/classes" \
  -cp "$cp:$out/kotlin" @"$out/java-files.txt" > "$out/javac.txt" 2>&1
cat "$out/javac.txt" "$out/kotlinc.txt" | sed "s#^$PWD/##" \
  | grep -E '^[^ :]+\.(java|kt):[0-9]+(:[0-9]+)?: error:' > "$out/errors.txt"
echo "== Errors per file ($out/errors.txt has them all)"
cut -d: -f1 "$out/errors.txt" | sort | uniq -c | sort -rn
echo "== $(cut -d: -f1 "$out/errors.txt" | sort -u | wc -l) files, $(wc -l < "$out/errors.txt") errors"
echo "== Messages"
sort -t: -k1,1 -s "$out/errors.txt"
exit 0
