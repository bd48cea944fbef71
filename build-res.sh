#!/bin/bash
# Maven puts no AAR on a class path: this unpacks the support library's AARs (copied into
# target/aar and target/aar-test by the pom), puts their classes beside the app's, and runs aapt
# over the app's resources and theirs, writing R for the app and for each library package.
set -e
cd "$(dirname "$0")"
unpack() { # aar, folder for its classes; sets dir
	dir=target/aar-unpacked/$(basename "$1" .aar)
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -qo "$1" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
}
mkdir -p target/classes target/test-classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
	unpack "$aar" target/classes
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
	packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in target/aar-test/*.aar; do unpack "$aar" target/test-classes; done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -m -J target/generated-sources/r \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
