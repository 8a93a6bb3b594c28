#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): makes the Android libraries and resources usable.

Usage: android_resources.py BASEDIR TARGET FRAMEWORK_RES_APK

- Unpacks every AAR listed in TARGET/aars.txt, copies its classes.jar and libs/*.jar contents
  into TARGET/classes (Maven never puts an AAR on a classpath).
- Rewrites the few aapt2-era resource forms that Debian's aapt (v1) rejects.
- Runs aapt once over the app's resources and every AAR's: TARGET/generated-sources/r gets the
  app's R class, TARGET/app.apk is the resource apk Robolectric loads.
- Writes an R class for each library package, with the ids of the app's symbol table.
"""
import os, re, subprocess, sys, zipfile

base, target, framework = sys.argv[1:4]
APP_PACKAGE = "com.feres.delivery"
work = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
gen_res = os.path.join(target, "generated-res")
symbols = os.path.join(target, "r-symbols")
for d in (work, classes, gen, os.path.join(gen_res, "values"), symbols):
    os.makedirs(d, exist_ok=True)


def unpack_jar(data, into):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.namelist():
            if not entry.endswith("/") and entry != "META-INF/MANIFEST.MF":
                jar.extract(entry, into)


def listed(name):
    listing = os.path.join(target, name)
    paths = open(listing).read().strip() if os.path.exists(listing) else ""
    return [p for p in paths.split(os.pathsep) if p]


def unpack(path, into):
    out = os.path.join(work, os.path.basename(path)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(path) as aar:
            aar.extractall(out)
    libs = os.path.join(out, "libs")
    jars = ["classes.jar"] + (["libs/" + j for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else [])
    for name in jars:
        if name.endswith(".jar") and os.path.exists(os.path.join(out, name)):
            unpack_jar(os.path.join(out, name), into)
    return out


# Main AARs go into target/classes and take part in aapt; test-only ones (Robolectric's) go
# into target/test-classes.
main_paths = listed("aars.txt")
aars = [unpack(p, classes) for p in main_paths]
for path in set(listed("test-aars.txt")) - set(main_paths):
    unpack(path, os.path.join(target, "test-classes"))

FIXES = [
    (re.compile(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)'), r'<item type="id" name="\1"/>'),
    (re.compile(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")'), r'\1\2'),
    (re.compile(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"'), r'\1'),
    (re.compile(r'<dimen\s+name="[^"]+">[^<]*%</dimen>'), ''),
    (re.compile(r'<font\s+name="([^"]+)">([^<]*)</font>'), r'<item type="font" name="\1">\2</item>'),
]
ID_REF = re.compile(r'@\+id/([A-Za-z0-9_.]+)')
ids = set()
res_dirs = [os.path.join(base, "src/main/res"), gen_res] + [os.path.join(a, "res") for a in aars]
for res in res_dirs:
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            ids.update(ID_REF.findall(text))
            if res is res_dirs[0]:
                continue
            fixed = text
            for pattern, repl in FIXES:
                fixed = pattern.sub(repl, fixed)
            if fixed != text:
                open(p, "w", encoding="utf-8").write(fixed)
with open(os.path.join(gen_res, "values", "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids))
            + "</resources>\n")

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", framework,
       "-J", gen, "--output-text-symbols", symbols, "-F", os.path.join(target, "app.apk")]
for res in res_dirs:
    if os.path.isdir(res):
        cmd += ["-S", res]
if os.path.isdir(os.path.join(base, "src/main/assets")):
    cmd += ["-A", os.path.join(base, "src/main/assets")]
subprocess.run(cmd, check=True)

# "int attr name 0x7f010000" / "int[] styleable Name { 0x1, 0x2 }"
table = {}
for line in open(os.path.join(symbols, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    table[(rtype, name)] = (kind, value)

packages = {}
for a in aars:
    rtxt = os.path.join(a, "R.txt")
    if not os.path.exists(rtxt):
        continue
    package = re.search(r'package="([^"]+)"', open(os.path.join(a, "AndroidManifest.xml")).read()).group(1)
    if package == APP_PACKAGE:
        continue
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in table:
            packages.setdefault(package, set()).add((parts[1], parts[2]))

for package, syms in packages.items():
    out = os.path.join(gen, *package.split("."))
    os.makedirs(out, exist_ok=True)
    body = []
    for rtype in sorted({t for t, _ in syms}):
        body.append("  public static final class %s {\n" % rtype)
        for _, name in sorted(s for s in syms if s[0] == rtype):
            kind, value = table[(rtype, name)]
            body.append("    public static final %s %s = %s;\n" % (kind, name, value))
        body.append("  }\n")
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, "".join(body)))
