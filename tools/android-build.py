#!/usr/bin/env python3
"""Android resource step of the Maven build (called by pom.xml in generate-sources).

Unpacks the AARs that maven-dependency-plugin listed, puts their classes on the class path,
makes their resources readable for Debian's aapt (API 29 framework), runs aapt once over the
app's and the libraries' resources, and writes:
  target/generated-sources/r/          R of the app and of every library package
  target/resources.ap_                 the resource APK that Robolectric reads
  target/generated-test-resources/com/android/tools/test_config.properties
Usage: android-build.py BASEDIR TARGETDIR
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ixbera.dorbuques"

base, target = sys.argv[1], sys.argv[2]
aar_dir = os.path.join(target, "aar")
gen_dir = os.path.join(target, "generated-sources", "r")


def read_paths(name):
    path = os.path.join(target, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True,
                         text=True, check=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


def expand_macros(text, macros):
    for _ in range(5):
        text = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def fix_library_res(src, dst, known_attrs, macros):
    """Copies one library's res folder with the rewrites aapt1 needs."""
    for folder in sorted(os.listdir(src)):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            source = os.path.join(src, folder, name)
            target_file = os.path.join(dst, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(source, target_file)
                continue
            text = expand_macros(open(source, encoding="utf-8").read(), macros)
            if folder.startswith("values"):
                text = re.sub(r'<macro name="\w+">.*?</macro>\s*', "", text, flags=re.S)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:\w+")', r"<attr \1", text)
                text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                              lambda m: m.group(0) if m.group(1) in known_attrs else "", text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(target_file, "w", encoding="utf-8") as out:
                out.write(text)


def unpack(aars, classes_dir):
    libraries = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(aar_dir, name)
        if not os.path.isdir(dest):
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir)
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libraries.append((name, package, dest))
    return libraries


def parse_r_txt(path):
    """Returns {(type, name): value} and the styleable attrs {styleable: [(attr, id)]}."""
    values, styleables, arrays = {}, {}, {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        value = value.strip()
        if kind == "int[]":
            ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", value)]
            arrays[name] = ids
        elif rtype == "styleable":
            values[(rtype, name)] = int(value)
        else:
            values[(rtype, name)] = int(value, 16)
    for name, ids in arrays.items():
        entries = []
        for (rtype, field), index in values.items():
            if rtype == "styleable" and field.startswith(name + "_"):
                attr = field[len(name) + 1:]
                if index < len(ids) and "_".join([name, attr]) == field:
                    entries.append((attr, ids[index], index))
        # A field like Foo_Bar_baz may belong to styleable Foo_Bar rather than Foo: keep the
        # entries whose index fits and that are not claimed by a longer styleable name.
        styleables[name] = entries
    for name in list(styleables):
        longer = [o for o in styleables if o != name and o.startswith(name + "_")]
        styleables[name] = [(a, i, x) for a, i, x in styleables[name]
                            if not any((name + "_" + a).startswith(o + "_") for o in longer)]
        styleables[name] = sorted(styleables[name], key=lambda e: e[2])
    return values, styleables


def write_r(package, symbols, app_values, app_styleables, extra_attrs):
    """Writes package.R with the given symbols, each with the app table's value."""
    by_type = {}
    for rtype, name in symbols:
        by_type.setdefault(rtype, set()).add(name)
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        if rtype == "styleable":
            for name in sorted(by_type[rtype]):
                if name not in app_styleables and name not in extra_attrs:
                    continue
                entries = [(a, i) for a, i, _ in app_styleables.get(name, [])]
                for attr, ident in extra_attrs.get(name, []):
                    if attr not in [a for a, _ in entries]:
                        entries.append((attr, ident))
                entries.sort(key=lambda e: e[1])
                lines.append("    public static final int[] %s = { %s };" % (
                    name, ", ".join("0x%08x" % i for _, i in entries)))
                for index, (attr, _) in enumerate(entries):
                    lines.append("    public static final int %s_%s = %d;" % (name, attr, index))
        else:
            for name in sorted(by_type[rtype]):
                value = app_values.get((rtype, name), 0)
                lines.append("    public static final int %s = 0x%08x;" % (name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(gen_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as out:
        out.write("\n".join(lines) + "\n")


def main():
    main_aars = read_paths("aar-main.txt")
    test_aars = [a for a in read_paths("aar-test.txt") if a not in main_aars]
    stamp = os.path.join(aar_dir, "stamp")
    digest = hashlib.sha1("\n".join(main_aars + ["-"] + test_aars).encode()).hexdigest()
    fresh = not (os.path.exists(stamp) and open(stamp).read() == digest)
    if fresh and os.path.isdir(aar_dir):
        shutil.rmtree(aar_dir)
    os.makedirs(aar_dir, exist_ok=True)
    libraries = unpack(main_aars, os.path.join(target, "classes"))
    unpack(test_aars, os.path.join(target, "test-classes"))

    known_attrs = framework_attrs()
    res_dirs = [os.path.join(base, "src", "main", "res")]
    fixed_root = os.path.join(target, "aar-res")
    if fresh and os.path.isdir(fixed_root):
        shutil.rmtree(fixed_root)
    macros = {}
    for _, _, dest in libraries:
        for values in glob.glob(os.path.join(dest, "res", "values*", "*.xml")):
            for m in re.finditer(r'<macro name="(\w+)">(.*?)</macro>',
                                 open(values, encoding="utf-8").read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    for name, _, dest in libraries:
        src = os.path.join(dest, "res")
        if os.path.isdir(src) and os.listdir(src):
            fixed = os.path.join(fixed_root, name)
            if not os.path.isdir(fixed):
                fix_library_res(src, fixed, known_attrs, macros)
            res_dirs.append(fixed)

    symbols_dir = os.path.join(target, "r-symbols")
    java_tmp = os.path.join(target, "r-aapt")
    for d in (symbols_dir, java_tmp):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    command = ["aapt", "package", "-f", "--auto-add-overlay",
               "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
               "-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_"),
               "-m", "-J", java_tmp, "--output-text-symbols", symbols_dir]
    for d in res_dirs:
        command += ["-S", d]
    subprocess.run(command, check=True)

    app_values, app_styleables = parse_r_txt(os.path.join(symbols_dir, "R.txt"))
    shutil.rmtree(gen_dir, ignore_errors=True)
    write_r(APP_PACKAGE, list(app_values) + [("styleable", n) for n in app_styleables],
            app_values, app_styleables, {})
    written = {APP_PACKAGE}
    for name, package, dest in libraries:
        r_txt = os.path.join(dest, "R.txt")
        if package in written or not os.path.exists(r_txt):
            continue
        lib_values, lib_styleables = parse_r_txt(r_txt)
        # Attributes dropped for aapt (android:lStar) go back into their styleables here.
        extra = {}
        for styleable, entries in lib_styleables.items():
            present = {a for a, _, _ in app_styleables.get(styleable, [])}
            extra[styleable] = [(a, i) for a, i, _ in entries
                                if a.startswith("android_") and a not in present
                                and i >> 24 == 0x01]
        write_r(package, list(lib_values) + [("styleable", n) for n in lib_styleables],
                app_values, app_styleables, extra)
        written.add(package)

    config_dir = os.path.join(target, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as out:
        out.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        out.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        out.write("android_custom_package=%s\n" % APP_PACKAGE)
    with open(stamp, "w") as out:
        out.write(digest)


main()
