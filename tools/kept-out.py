#!/usr/bin/env python3
"""Recomputes kept-out.txt: the sources (paths under src/main/java) that the build leaves out for now.

Starts from no file kept out (but for the lines under '# stays out', which the README explains), compiles
with Maven, moves every file the Kotlin or Java compiler reports an error in onto the list, and repeats until
the rest compiles. Run from the project's root: python3 tools/kept-out.py [--keep] (--keep starts from the
list as it stands instead of from nothing). The last errors of each file stay in target/kept-out-errors.txt.
"""
import collections, re, shutil, subprocess, sys

LIST = 'kept-out.txt'
MARK = '# stays out'
SRC = '/target/build-src/'
KOTLIN = re.compile(r'^\[ERROR\] file://(/\S+?):(\d+):\d+ (.*)$')
JAVA = re.compile(r'^\[ERROR\] (/\S+?\.java):\[(\d+),\d+\] (.*)$')


def read_list():
    text = open(LIST).read() if __import__('os').path.exists(LIST) else ''
    head, _, stays = text.partition(MARK)
    paths = [l.strip() for l in head.splitlines() if l.strip() and not l.startswith('#')]
    return paths, [l.strip() for l in stays.splitlines()[1:] if l.strip() and not l.startswith('#')]


def write_list(out, stays):
    with open(LIST, 'w') as f:
        f.writelines(p + '\n' for p in sorted(set(out)))
        f.write(MARK + ' (see README.md)\n')
        f.writelines(p + '\n' for p in stays)


def main():
    out, stays = read_list()
    if '--keep' not in sys.argv:
        out = []
    errors = collections.defaultdict(list)
    for round_ in range(1, 60):
        write_list(out, stays)
        shutil.rmtree('target/classes', ignore_errors=True)  # no classes left from files now kept out
        run = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
        failed = set()
        for line in run.stdout.splitlines():
            m = KOTLIN.match(line) or JAVA.match(line)
            if m and SRC in m.group(1):
                path = m.group(1).split(SRC, 1)[1]
                failed.add(path)
                errors[path].append(f'{path}:{m.group(2)}: {m.group(3)}')
        print(f'round {round_}: {len(failed)} files fail', flush=True)
        if run.returncode == 0:
            break
        if not failed:
            print(run.stdout[-5000:], run.stderr[-2000:])
            return 1
        out += failed
    with open('target/kept-out-errors.txt', 'w') as f:
        for path in sorted(errors):
            f.writelines(e + '\n' for e in errors[path][:200])
    print(f'{len(set(out))} files kept out, {len(stays)} stay out')
    return 0


if __name__ == '__main__':
    sys.exit(main())
