#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AAR libraries on the class path, links the
Android resources with Debian's aapt2 and lays out the source tree that kotlinc and javac compile.

argv[1]: the first-commit paths kept out of the build (pom.xml <excluded>), one a line.
- target/aars/*.aar (copied by maven-dependency-plugin): classes.jar and libs/*.jar unpacked into
  target/classes; res/ cleaned of what the API-29 framework of aapt2 cannot read, compiled once.
- src/main/res + src/main/AndroidManifest.xml linked into target/resources.ap_ (for Robolectric),
  R generated for the app (ids fixed by res/values/public.xml) and for every library from its R.txt.
- target/src: links to src/main/java and stubs/java less the excluded paths, plus the R classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd), r.stdout, r.stderr))


def clean_res(res):
    """Makes a library's res/ readable by aapt2 2.19 with the API-29 framework."""
    for d in glob.glob(os.path.join(res, "*")):
        m = re.search(r"-v(\d+)$", os.path.basename(d))
        if m and int(m.group(1)) > 29:
            shutil.rmtree(d)
    files = [f for f in glob.glob(os.path.join(res, "*", "*.xml"))]
    macros = {}
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value.strip()
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        for _ in range(3):
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), "@null"), new)
        new = re.sub(r"\?macro/([\w.]+)", lambda m: macros.get(m.group(1), "@null"), new)
        new = re.sub(r"@android:color/system_\w+", "#FF808080", new)
        new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
        new = new.replace('<attr name="android:lStar"/>', '<attr name="lStar"/>')
        if "lStar" in new and "<declare-styleable" in new and '<attr name="lStar" format' not in new:
            new = new.replace("<resources>", '<resources>\n<attr name="lStar" format="float"/>', 1) \
                if re.search(r"<resources>", new) else new
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def unpack_aars():
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        stamp = os.path.join(out, ".done")
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if not n.endswith("/") and (n.endswith(".class") or n.startswith("META-INF/") and n.endswith(".kotlin_module")):
                                z.extract(n, os.path.join(T, "classes"))
            res = os.path.join(out, "res")
            if os.path.isdir(res) and os.listdir(res):
                clean_res(res)
                run("aapt2", "compile", "--dir", res, "-o", os.path.join(out, "res.zip"))
            open(stamp, "w").close()
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        libs.append((out, package))
    return libs


def read_symbols(path):
    """R.txt lines 'int[] styleable Name { 0x.., .. }' / 'int type name 0x..' → {(type, name): (kind, value)}."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, entries, gen):
    types = {}
    for (rtype, name), (kind, value) in sorted(entries.items()):
        types.setdefault(rtype, []).append("    public static %s %s = %s;" % (kind, name, value.replace("{ }", "{}")))
    body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(v)) for t, v in types.items())
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def link(libs, gen):
    app_zip = os.path.join(T, "app-res.zip")
    run("aapt2", "compile", "--dir", os.path.join(ROOT, "src/main/res"), "-o", app_zip)
    cmd = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", MANIFEST, "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", "24", "--target-sdk-version", "34",
           "--java", gen, "--output-text-symbols", os.path.join(T, "R.txt"), "-o", os.path.join(T, "resources.ap_")]
    for out, _ in libs:
        if os.path.exists(os.path.join(out, "res.zip")):
            cmd += ["-R", os.path.join(out, "res.zip")]
    run(*cmd + ["-R", app_zip])
    linked = read_symbols(os.path.join(T, "R.txt"))
    for out, package in libs:
        rtxt = os.path.join(out, "R.txt")
        if package == "com.albemex.drama" or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        entries = {}
        for key in read_symbols(rtxt):
            value = linked.get(key) or linked.get((key[0], key[1].replace("_android_", "_")))
            if value:
                entries[key] = value
        write_r(package, entries, gen)


def source_tree(excluded, gen):
    src = os.path.join(T, "src")
    shutil.rmtree(src, ignore_errors=True)
    skip = [os.path.normpath(p) for p in excluded]
    for base in ("src/main/java", "stubs/java"):
        top = os.path.join(ROOT, base)
        for dirpath, _, names in os.walk(top):
            for n in names:
                rel = os.path.relpath(os.path.join(dirpath, n), top)
                if not n.endswith((".kt", ".java")) or any(rel == p or rel.startswith(p + os.sep) for p in skip):
                    continue
                dest = os.path.join(src, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(dirpath, n), dest)
    shutil.copytree(gen, src, dirs_exist_ok=True)


def main():
    excluded = [l.strip() for l in (sys.argv[1] if len(sys.argv) > 1 else "").splitlines() if l.strip()]
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    libs = unpack_aars()
    gen = os.path.join(T, "r-gen")
    shutil.rmtree(gen, ignore_errors=True)
    link(libs, gen)
    source_tree(excluded, gen)


main()
