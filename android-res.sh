#!/usr/bin/env bash
# Part of the Maven build (generate-sources): Maven puts no AAR on a class path, so this unpacks
# the support libraries' AARs and the viewpagerindicator apklib, runs Debian's aapt over the app's
# res and theirs (R for the app and for each library package that uses one), and writes the
# resource APK that Robolectric reads through com/android/tools/test_config.properties.
set -eu
framework_res=$1
cd "$(dirname "$0")"
alvo=target
rm -rf "$alvo/aar" "$alvo/generated-sources/r" "$alvo/generated-sources/apklib"
mkdir -p "$alvo/aar" "$alvo/classes" "$alvo/test-classes/com/android/tools" "$alvo/generated-sources/r" "$alvo/generated-sources/apklib"

res_args=(-S src/main/res)
pacotes=()
n=0
while IFS= read -r arquivo || [ -n "$arquivo" ]; do
    [ -n "$arquivo" ] || continue
    n=$((n + 1))
    pasta="$alvo/aar/$n"
    mkdir -p "$pasta"
    unzip -q -o "$arquivo" -d "$pasta"
    case "$arquivo" in
        *.apklib)
            cp -r "$pasta/src/." "$alvo/generated-sources/apklib/"
            # public there, protected (hidden) in android-all: rename it so the copy compiles
            sed -i 's/hasDividerBeforeChildAt/hasDividerBeforeChildAtIcs/g' \
                "$alvo/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java"
            pacote=com.viewpagerindicator
            ;;
        *)
            for jar in "$pasta/classes.jar" "$pasta"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$alvo/classes" -x 'META-INF/*' 2> /dev/null
            done
            pacote=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$pasta/AndroidManifest.xml" | head -n 1)
            caminho=${pacote//.//}
            if ! { [ -f "$pasta/classes.jar" ] && unzip -p "$pasta/classes.jar" | grep -a -F "$caminho/R\$" > /dev/null; }; then
                pacote=
            fi
            ;;
    esac
    if [ -d "$pasta/res" ] && [ -n "$(ls -A "$pasta/res")" ]; then
        res_args+=(-S "$pasta/res")
    fi
    [ -n "$pacote" ] && pacotes+=("$pacote")
done < <(tr ':' '\n' < "$alvo/bibliotecas.txt")

extras=$(IFS=:; echo "${pacotes[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$framework_res" \
    --extra-packages "$extras" \
    -J "$alvo/generated-sources/r" -F "$alvo/resources.ap_"

# Test-only AARs (androidx.test monitor, which Robolectric needs)
while IFS= read -r arquivo || [ -n "$arquivo" ]; do
    [ -n "$arquivo" ] || continue
    tr ':' '\n' < "$alvo/bibliotecas.txt" | grep -x -F "$arquivo" > /dev/null && continue
    n=$((n + 1))
    mkdir -p "$alvo/aar/$n"
    unzip -q -o "$arquivo" -d "$alvo/aar/$n"
    [ -f "$alvo/aar/$n/classes.jar" ] && unzip -q -o "$alvo/aar/$n/classes.jar" -d "$alvo/test-classes" -x 'META-INF/*' 2> /dev/null
done < <(tr ':' '\n' < "$alvo/bibliotecas-teste.txt")

cat > "$alvo/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$alvo/resources.ap_
android_custom_package=sigma.alive
PROPS
