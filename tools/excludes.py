#!/usr/bin/env python3
"""Finds which first-commit files compile and writes the others as compiler <excludes> into app/pom.xml.

Run from the checkout's root after `mvn -q install -pl android-libs`. It runs aapt (process-resources),
compiles src/main/java and stubs/java with javac, drops each file that has an error, and compiles again
until what is left compiles. The errors of each round land in <build dir>/excludes/errorsN.txt.
BUILD_DIR=/some/dir works in another build folder (mvn -Dbuild.dir=... uses the same);
--check leaves app/pom.xml as it is and only prints the files that would be left out.
"""
import os, re, subprocess, sys

ROOT = os.getcwd()
BUILD = os.environ.get('BUILD_DIR', os.path.join(ROOT, 'app/target'))
OUT = os.path.join(BUILD, 'excludes')
os.makedirs(OUT + '/classes', exist_ok=True)
subprocess.run(['mvn', '-q', '-B', '-o', '-pl', 'app', 'process-resources', 'dependency:build-classpath',
                '-Dbuild.dir=' + BUILD, '-Dmdep.outputFile=' + OUT + '/cp.txt'], check=True)
cp = open(OUT + '/cp.txt').read().strip()
GEN = os.path.join(BUILD, 'generated-sources/r')
roots = ['src/main/java', 'stubs/java', GEN]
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
    if bad & {f for f in srcs if f.startswith(GEN)}:
        sys.exit('generated R has errors:\n' + p.stderr[-3000:])
    excluded |= bad
rel = sorted(os.path.relpath(f, os.path.join(ROOT, roots[0])) for f in excluded if '/src/main/java/' in f)
stubs = sorted(os.path.relpath(f, ROOT) for f in excluded if '/stubs/java/' in f)
if stubs:
    print('stubs that do not compile:', *stubs, sep='\n  ')
if '--check' in sys.argv:
    print('would leave out %d files:' % len(rel), *rel, sep='\n  ')
    sys.exit(0)
pom = open(ROOT + '/app/pom.xml').read()
body = ''.join('        <exclude>%s</exclude>\n' % f for f in rel)
pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2),
             pom, flags=re.S)
open(ROOT + '/app/pom.xml', 'w').write(pom)
print('%d files left out' % len(rel))
