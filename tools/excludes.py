#!/usr/bin/env python3
"""Finds which first-commit files compile and writes the others as compiler <excludes> into app/pom.xml.

Run from the checkout's root after `mvn -q install -pl android-libs` and `mvn -q process-resources -pl app`
(which runs aapt). It compiles src/main/java and stubs/java with javac, drops each file that has an error,
and compiles again until what is left compiles. The errors of the first round land in target/excludes/.
"""
import os, re, subprocess, sys

ROOT = os.getcwd()
OUT = os.path.join(ROOT, 'app/target/excludes')
os.makedirs(OUT + '/classes', exist_ok=True)
subprocess.run(['mvn', '-q', '-B', '-o', '-pl', 'app', 'dependency:build-classpath',
                '-Dmdep.outputFile=' + OUT + '/cp.txt'], check=True, stdout=subprocess.DEVNULL)
cp = open(OUT + '/cp.txt').read().strip()
roots = ['src/main/java', 'stubs/java', 'app/target/generated-sources/r']
srcs = [os.path.join(r, f) for base in roots for r, _, fs in os.walk(os.path.join(ROOT, base))
        for f in fs if f.endswith('.java')]
excluded = set()
for round_ in range(1, 50):
    files = [f for f in srcs if f not in excluded]
    open(OUT + '/files.txt', 'w').write('\n'.join(files))
    p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '100000', '-proc:none', '-implicit:none', '-sourcepath', '',
                        '-d', OUT + '/classes', '-cp', cp, '@' + OUT + '/files.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(/[^:]+\.java):\d+: error', p.stderr, re.M))
    open(OUT + '/errors%d.txt' % round_, 'w').write(p.stderr)
    print('round %d: %d files, %d with errors' % (round_, len(files), len(bad)))
    if not bad:
        if p.returncode:
            sys.exit(p.stderr[-3000:])
        break
    if bad & {f for f in srcs if '/app/target/' in f}:
        sys.exit('generated R has errors:\n' + p.stderr[-3000:])
    excluded |= bad
rel = sorted(os.path.relpath(f, os.path.join(ROOT, roots[0])) for f in excluded if '/src/main/java/' in f)
stubs = sorted(os.path.relpath(f, ROOT) for f in excluded if '/stubs/java/' in f)
if stubs:
    print('stubs that do not compile:', *stubs, sep='\n  ')
pom = open(ROOT + '/app/pom.xml').read()
body = ''.join('        <exclude>%s</exclude>\n' % f for f in rel)
pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2),
             pom, flags=re.S)
open(ROOT + '/app/pom.xml', 'w').write(pom)
print('%d files left out' % len(rel))
