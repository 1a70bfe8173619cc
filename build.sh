#!/bin/sh
# Builds Capacitor and the resources into target/, then runs the tests under Robolectric.
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
for a in lib/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  unzip -qo "${a%.aar}/classes.jar" -d classes
done
for d in lib/*/res $cap/res ../src/main/res; do
  aapt2 compile --dir "$d" -o $((i+=1)).zip
done
aapt2 link -o res.apk -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml \
  -A ../src/main/assets -A $cap/assets *.zip --java r --custom-package com.getcapacitor.android \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' lib/*/AndroidManifest.xml | paste -sd:)
javac -d classes -cp 'classes:lib/*' $(find r $cap/java -name '*.java')
cd ..
mvn test
