#!/usr/bin/env bash
# Build step, run by Maven (antrun, generate-sources) after copy-dependencies put the AARs into
# target/aars (compile/runtime) and target/aars-test (test as well). Maven puts no AAR on a class
# path, so this unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only ones
# into target/test-classes), then compiles the app's manifest and resources with the AARs'
# resources through Debian's aapt into target/resources.ap_ (read by Robolectric) and the R
# classes of the library packages. The committed R.java stays the app's R.
set -euo pipefail
T=target
U=$T/aar-unpacked
GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" "$GEN"
mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes"
res=()
pkgs=()

unpack() { # $1 aar, $2 class folder
    local d="$U/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ "$2" = "$T/classes" ] && [ -d "$d/res" ]; then
        # aapt v1 refuses <id name=".."/>; the same declaration as an item it accepts.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    fi
    return 0
}

for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars-test/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res[@]}" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"
rm -f "$GEN/com/symezo/ftsskeygens/R.java"
