#!/bin/bash
# 解包 AAR（classes.jar 进 target/classes），再用 aapt 生成 R.java 和 target/resources.ap_
set -e
cd "$(dirname "$0")"
mkdir -p target/aars target/classes target/generated-sources/r
res=""
for aar in target/aar-files/*.aar; do
  dir=target/aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res="$res -S $dir/res"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:com.daimajia.numberprogressbar:com.cysanix.baselibrary \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
