#!/usr/bin/env python3
"""Compiles every source file of src/main/java, Kotlin and Java, past errors, and prints the errors
grouped by folder and file, with counts.

  python3 tools/compile-report.py [--out DIR] [--only PREFIX ...] [--full]
        the report; --only limits the printout to files under those paths (relative to src/main/java),
        --full prints every message, not only the first ones of each file
  python3 tools/compile-report.py --update-pom
        also works out which files compile together (the files with errors are left out, then the
        files that needed them, until the rest compiles) and writes that left-out list into pom.xml

It runs `mvn generate-sources` first (R classes, the AARs' classes), then kotlinc and javac by hand,
so it needs nothing beyond the Maven build. DIR (default target/report) holds its work; give each
parallel run its own DIR (and -Dout for mvn).
"""
import argparse, os, re, shutil, subprocess, sys
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs", "sdk")          # stand-ins for outside SDKs, compiled with the app
BEGIN, END = "<!-- LEFT-OUT BEGIN -->", "<!-- LEFT-OUT END -->"


def sh(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def classpaths(out):
    """(compile class path, Kotlin compiler class path) after mvn generate-sources."""
    cpfile = os.path.join(out, "report-cp.txt")
    r = sh(["mvn", "-q", "-B", "-Preport", f"-Dout={out}", "generate-sources",
            "dependency:build-classpath", "-Dmdep.includeScope=compile", f"-Dmdep.outputFile={cpfile}"], cwd=ROOT)
    if r.returncode != 0:
        sys.exit("mvn generate-sources failed:\n" + r.stdout[-4000:] + r.stderr[-4000:])
    jars = [j for j in open(cpfile).read().strip().split(":") if j.endswith(".jar")]
    compiler = [j for j in jars if re.search(r"/org/jetbrains/(kotlin|intellij|annotations)|/kotlinx-coroutines-core", j)]
    app = [j for j in jars if "kotlin-compiler-embeddable" not in j and "kotlin-daemon-embeddable" not in j
           and "/trove4j/" not in j and "/kotlin-script-runtime/" not in j and "/kotlin-reflect/" not in j]
    return app + [os.path.join(out, "aar-classes")], compiler


def all_sources():
    found = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith((".java", ".kt")):
                found.append(os.path.relpath(os.path.join(d, f), SRC))
    return sorted(found)


def stage(work, files):
    """a copy of the chosen files, so that both compilers see exactly those"""
    shutil.rmtree(work, ignore_errors=True)
    for f in files:
        dst = os.path.join(work, f)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copyfile(os.path.join(SRC, f), dst)


def kotlinc(out, cp, kcp, src, kdest):
    shutil.rmtree(kdest, ignore_errors=True)
    kts = [os.path.join(d, f) for d, _, fs in os.walk(src) for f in fs if f.endswith(".kt")]
    if not kts:
        return {}, None
    rdir = os.path.join(out, "generated-sources", "r")
    r = sh(["java", "-Xmx3g", "-cp", ":".join(kcp), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
            "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-nowarn",
            "-cp", ":".join(cp), "-d", kdest, src, rdir] + ([STUBS] if os.path.isdir(STUBS) else []))
    errors = defaultdict(list)
    for line in (r.stdout + r.stderr).splitlines():
        m = re.match(r"(\S+?\.kt):(\d+):\d+: error: (.*)", line)
        if m:
            path = os.path.abspath(m.group(1))
            errors[os.path.relpath(path, src if path.startswith(src + os.sep) else ROOT)].append((int(m.group(2)), m.group(3)))
        elif line.startswith(("error: ", "exception: ")):
            errors["(kotlinc)"].append((0, line))
    return errors, (kdest if r.returncode == 0 else None)


def javac(out, cp, src, extra_cp, jdest):
    shutil.rmtree(jdest, ignore_errors=True)
    os.makedirs(jdest, exist_ok=True)
    rdir = os.path.join(out, "generated-sources", "r")
    javas = [os.path.join(d, f) for root in (src, rdir, STUBS) for d, _, fs in os.walk(root) for f in fs if f.endswith(".java")]
    argfile = os.path.join(out, "report-javac.args")
    with open(argfile, "w") as a:
        a.write("\n".join('"%s"' % j for j in javas))
    r = sh(["javac", "-J-Xmx3g", "-nowarn", "-proc:none", "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "100000",
            "-cp", ":".join(cp + extra_cp), "-d", jdest, "@" + argfile])
    errors = defaultdict(list)
    last = None
    for line in r.stderr.splitlines():
        m = re.match(r"(/\S+?\.java):(\d+): error: (.*)", line)
        sym = re.match(r"\s+symbol:\s+(.*)", line)
        if sym and last is not None:            # "cannot find symbol": say which
            last[-1] = (last[-1][0], last[-1][1] + " [" + sym.group(1) + "]")
            continue
        if m and m.group(1).startswith(src + os.sep):
            last = errors[os.path.relpath(m.group(1), src)]
        elif m and m.group(1).startswith(STUBS + os.sep):
            last = errors[os.path.relpath(m.group(1), ROOT)]
        elif m:
            last = errors["(generated) " + os.path.basename(m.group(1))]
        if m:
            last.append((int(m.group(2)), m.group(3)))
        elif re.match(r"\S", line):
            last = None
    return errors


def compile_all(out, cp, kcp, files):
    """kotlinc over the Kotlin files (again without the ones in error, for class files javac can use), then javac"""
    src, kdest = os.path.join(out, "report-src"), os.path.join(out, "report-kotlin")
    stage(src, files)
    kerr, kout = kotlinc(out, cp, kcp, src, kdest)
    good = list(files)
    while kerr and kout is None and any(f in good for f in kerr):
        good = [f for f in good if f not in kerr]
        stage(src, good)
        more, kout = kotlinc(out, cp, kcp, src, kdest)
        if not more:
            break
        for f, e in more.items():
            kerr.setdefault(f, e)
    stage(src, files)
    jerr = javac(out, cp, src, [kout] if kout else [], os.path.join(out, "report-java"))
    errors = dict(kerr)
    errors.update(jerr)
    return errors


def fixpoint(out, cp, kcp, files):
    """the largest set that compiles: leave out the files in error, then those that needed them"""
    left = set()
    while True:
        inc = [f for f in files if f not in left]
        errors = compile_all(out, cp, kcp, inc)
        bad = {f for f in errors if f in inc}
        print(f"  {len(inc)} files in, {len(bad)} with errors: " + " ".join(sorted(bad)[:12])
              + (" ..." if len(bad) > 12 else ""), file=sys.stderr)
        if not bad:
            return sorted(left)
        left |= bad


def write_pom(left):
    p = os.path.join(ROOT, "pom.xml")
    s = open(p).read()
    a, b = s.index(BEGIN) + len(BEGIN), s.index(END)
    body = "".join(f"\n                    <exclude>{f}</exclude>" for f in left)
    open(p, "w").write(s[:a] + body + "\n" + s[b:])


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--out", default=os.path.join(ROOT, "target"))
    ap.add_argument("--only", nargs="*", default=[])
    ap.add_argument("--full", action="store_true")
    ap.add_argument("--update-pom", action="store_true")
    a = ap.parse_args()
    out = os.path.abspath(a.out)
    os.makedirs(out, exist_ok=True)
    cp, kcp = classpaths(out)
    files = all_sources()
    errors = compile_all(out, cp, kcp, files)
    folders = defaultdict(dict)
    for f, errs in errors.items():
        if a.only and not any(f.startswith(p) for p in a.only):
            continue
        folders[os.path.dirname(f) or "."][f] = errs
    total = files_in_error = 0
    for folder in sorted(folders):
        n = sum(len(e) for e in folders[folder].values())
        print(f"== {folder}: {n} errors in {len(folders[folder])} files")
        for f in sorted(folders[folder]):
            errs = sorted(folders[folder][f])
            total += len(errs)
            files_in_error += 1
            print(f"  {f}: {len(errs)}")
            for line, msg in (errs if a.full else errs[:5]):
                print(f"      {line}: {msg}")
            if not a.full and len(errs) > 5:
                print(f"      ... {len(errs) - 5} more")
    print(f"TOTAL: {total} errors in {files_in_error} files (of {len(files)} source files)")
    if a.update_pom:
        left = fixpoint(out, cp, kcp, files)
        write_pom(left)
        print(f"pom.xml: {len(left)} files left out, {len(files) - len(left)} in the build")


if __name__ == "__main__":
    main()
