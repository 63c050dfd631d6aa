#!/usr/bin/env python3
"""Puts the AARs that Maven copied to target/aars on the class path and links all resources.

Each AAR's classes.jar (and libs/*.jar) is unzipped into target/classes; every AAR's res/ goes to
one aapt call with the app's res/, which writes the R classes of the app and of each AAR package
to target/generated-sources/r and the resource APK to target/resources.ap_. Last it writes the
test_config.properties that tells Robolectric where the manifest, resources and assets are.
"""
import os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
aars, unpacked = os.path.join(target, "aars"), os.path.join(target, "aars-unpacked")
classes, gen = os.path.join(target, "classes"), os.path.join(target, "generated-sources", "r")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
assets = os.path.join(base, "src", "main", "assets")
apk = os.path.join(target, "resources.ap_")
shutil.rmtree(unpacked, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(gen, exist_ok=True)

res_dirs, packages = [], []
for name in sorted(os.listdir(aars)):
    if not name.endswith(".aar"):
        continue
    out = os.path.join(unpacked, name[:-4])
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        aar.extractall(out)
    libs = os.path.join(out, "libs")
    jars = [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")] if os.path.isdir(libs) else []
    for jar in [os.path.join(out, "classes.jar")] + jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith(".class"):
                        z.extract(entry, classes)
    if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))
    r_txt = os.path.join(out, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "-J", gen, "-F", apk, "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    command += ["-S", res]
if os.path.isdir(assets):
    command += ["-A", assets]
if packages:
    command += ["--extra-packages", ":".join(sorted(set(packages)))]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
            "android_custom_package=hrs.mothslipper.livecameraworldviewearthcameralivewebcam\n"
            % (manifest, apk, assets))
