# Run by Maven: unpacks the AARs' classes and makes R with aapt (androidx res clashes: left out).
set -e
cd target
rm -rf aar && mkdir -p aar classes generated-sources/r
res= packages=
for aar in $(tr : ' ' < aars.txt); do
  dir=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d classes
  done
  case $aar in */androidx/*) ;; *) [ -d "$dir/res" ] && res="$res -S $dir/res" ;; esac
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J generated-sources/r -F resources.ap_
