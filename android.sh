#!/usr/bin/env bash
# A step of the Maven build: unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (test-scope ones on the test class path only), and has Debian's aapt write the
# R classes of the app and of each AAR, and target/resources.ap_, the resources Robolectric reads.
set -e
cd target
res=() packages=()
for aar in aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar/unpacked/$name
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -e "aar/main/$name.aar" ]; then
        unzip -qo "$dir/classes.jar" -d classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    else
        unzip -qo "$dir/classes.jar" -d test-classes
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
