#!/usr/bin/env bash
# Startet CABUM (baut nichts: vorher "mvn -B package -DskipTests") mit dem Programmordner home/,
# den Platzhaltern aus stubs/ zuerst im PATH und dem Arbeitsordner target/work.
set -eu
cd "$(dirname "$0")/.."
root=$(pwd)
work=$root/target/work
mkdir -p "$work/catmy_ref/cabum" "$work/CATSettings/B28" "$work/NXSettings/NX12"
# Benutzereinstellungen der Platzhalter-Umgebungen (CATUserSettingPath, UGII_USER_PROFILE_DIR)
[ -e "$work/CATSettings/B28/Frame.CATSettings" ] || echo "Platzhalter: CATIA-Einstellung" > "$work/CATSettings/B28/Frame.CATSettings"
[ -e "$work/NXSettings/NX12/user.dpv" ] || echo "Platzhalter: NX-Einstellung" > "$work/NXSettings/NX12/user.dpv"
export CABUM_WORK=$work
export CABUM_STUB_LOG=$work/stubs.log
export CABUM_REG_FILE=$work/registry.txt
export PATH=$root/stubs/bin:$PATH
export CATREP_REF=$root/stubs/site/catrep_ref
export CATMY_REF=$work/catmy_ref
export CATMY_LOC_CATIA=$work/catmy_loc
export COMPUTERNAME=PC0815
exec java -Dcabum.home="$root/home" -Dcabum.config="$root/home/Config" -Dcabum.work="$work" \
  -Dcabum.lang=de -Dalluser.home="$root/stubs/site/allusers" -Duser.appdata="$root/stubs/site/appdata" -jar "$root/target/cabum.jar" "$@"
