#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolves but puts on no class path,
# and links the app's and their resources with Debian's aapt into R classes and resources.ap_.
# Arguments: the project folder, the runtime AAR class path, the test AAR class path.
set -euo pipefail
base=$1; main_aars=$2; test_aars=$3
t=$base/target; mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
own_r='^(androidx\.cardview|com\.github\.lorrilin\.maskededittext|com\.yanzhenjie\.wheel)$'
res_args=(); packages=()
unpack() { # aar, folder for its classes
  local aar=$1 out=$2 d; d=$t/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do # unzip's 11: no META-INF to leave out
    if [ -f "$j" ]; then unzip -qq -o "$j" -x 'META-INF/*' -d "$out" || [ $? = 11 ]; fi
  done
  # the old support library lends its classes to multipicker only; its resources stay out
  case "$aar" in */com/android/support/*|*/android/arch/*) return ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  local p; p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -s "$d/R.txt" ] && ! [[ $p =~ $own_r ]]; then packages+=("$p"); fi
}
IFS=: read -ra mains <<< "$main_aars"
for a in "${mains[@]}"; do [ -n "$a" ] && unpack "$a" "$t/classes"; done
IFS=: read -ra tests <<< "$test_aars"
for a in "${tests[@]}"; do
  [ -n "$a" ] && [[ ":$main_aars:" != *":$a:"* ]] && unpack "$a" "$t/test-classes"
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$t/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.valronor.app
PROPS
