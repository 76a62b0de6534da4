#!/usr/bin/env python3
"""Compiles the app's resources with the libraries' (run by the build, from the project's root).

usage: resources.py MANIFEST RES FRAMEWORK_APK GEN_DIR APK EXTRA_PACKAGES MERGED_MANIFEST

0. Merges every AAR's manifest into the app's (MERGED_MANIFEST, the one aapt packages and Robolectric reads), as the
   Android build's manifest merger does: the libraries' permissions, providers, services, receivers, activities and
   meta-data with ${applicationId} filled in; a component that two manifests name is one, holding both meta-data
   (Firebase's ComponentDiscoveryService with every library's registrar); the app's own entries win; tools: go.
1. Takes the res/ of every AAR in target/aars into target/aar-res, in the forms Debian's aapt (aapt 1) reads:
   <id> tags become <item type="id">, a fraction <dimen> an <item>, macros are written out where they are used, an attribute a
   declare-styleable names twice is kept once (and one the framework lacks is left out), and folders aapt 1 doesn't know are left out.
   The old support library's (android.support.*) resources are left out: they repeat androidx's under the same names.
2. Runs aapt on the app's resources and the libraries' (the app's win), with the app's assets (src/main/assets):
   R of the manifest's package holds all.
3. Writes R for the app's other packages (EXTRA_PACKAGES: the app's own resources) and for each library (the
   names in its R.txt), with the values aapt gave them, as the Android build does. An index of a framework attribute
   that the framework here lacks (left out in 1, like android:lStar) takes that of the library's own attribute of
   the same name, so the library reads that one.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

OUT = 'target/aar-res'
FRAMEWORK_API = 29  # Debian's framework-res.apk
TYPES = {'anim', 'animator', 'color', 'drawable', 'font', 'interpolator', 'layout', 'menu', 'mipmap', 'raw', 'transition', 'values', 'xml'}


def unpack(framework):
    dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    known = set(re.findall(r'android:attr/(\w+)', dump))
    shutil.rmtree(OUT, ignore_errors=True)
    libs = []
    for aar in sorted(glob.glob('target/aars/*.aar')):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if not any(n.startswith('res/') and not n.endswith('/') for n in names):
                continue
            if b'package="android.support.' in z.read('AndroidManifest.xml'):
                continue  # the old support library: its resources are androidx's under the same names; only its classes are used
            z.extractall(f'{OUT}/{name}', [n for n in names if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml')])
        manifest = open(f'{OUT}/{name}/AndroidManifest.xml').read() if os.path.exists(f'{OUT}/{name}/AndroidManifest.xml') else ''
        package = re.search(r'package="([^"]+)"', manifest)
        libs.append((name, package.group(1) if package else None))
    for d in glob.glob(f'{OUT}/*/res/*'):
        version = re.search(r'-v(\d+)', d.rsplit('/', 1)[1])
        if d.rsplit('/', 1)[1].split('-')[0] not in TYPES or version and int(version.group(1)) > FRAMEWORK_API:
            shutil.rmtree(d)
    files = glob.glob(f'{OUT}/*/res/**/*.xml', recursive=True)
    macros = {}
    for f in glob.glob(f'{OUT}/*/res/values*/*.xml'):
        for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f).read(), re.S):
            macros[n] = v.strip()
    def expand(m):
        v = macros.get(m.group(1), m.group(0))
        return re.sub(r'@macro/([\w.]+)', expand, v) if '@macro/' in v else v
    for f in files:
        text = orig = open(f).read()
        text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
        text = re.sub(r'@macro/([\w.]+)', expand, text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        if '/values' not in f:
            text = text.replace('="@id/', '="@+id/')
        def dedupe(m):
            seen = set()
            def one(a):
                key = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                if key in seen or key.startswith('android:') and key[8:] not in known:
                    return ''
                seen.add(key)
                return a.group(0)
            return re.sub(r'\s*<attr name="[^"]+"(?:\s*/>|[^/]*?>.*?</attr>)', one, m.group(0), flags=re.S)
        text = re.sub(r'<declare-styleable [^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
        if text != orig:
            open(f, 'w').write(text)
    return libs


def merge_manifest(manifest, merged):
    android, tools = 'http://schemas.android.com/apk/res/android', 'http://schemas.android.com/tools'
    ET.register_namespace('android', android)
    ET.register_namespace('tools', tools)
    tree = ET.parse(manifest)
    root, app = tree.getroot(), tree.getroot().find('application')
    key = lambda e: (e.tag, e.get(f'{{{android}}}name'))
    have = {key(e): e for e in list(root) + list(app)}
    for aar in sorted(glob.glob('target/aars/*.aar')):
        with zipfile.ZipFile(aar) as z:
            if 'AndroidManifest.xml' not in z.namelist():
                continue
            lib = ET.fromstring(z.read('AndroidManifest.xml').decode().replace('${applicationId}', root.get('package')))
        for into, tags, found in ((root, ('uses-permission',), lib), (app, ('provider', 'service', 'receiver', 'activity', 'meta-data'), lib.find('application'))):
            for e in [e for e in (found if found is not None else []) if e.tag in tags]:
                for el in e.iter():
                    for a in [a for a in el.attrib if a.startswith(f'{{{tools}}}')]:
                        del el.attrib[a]
                if key(e) in have:  # one component: it holds the meta-data of both
                    names = {key(c) for c in have[key(e)]}
                    have[key(e)].extend(c for c in e if c.tag == 'meta-data' and key(c) not in names)
                else:
                    into.append(e)
                    have[key(e)] = e
    ET.indent(tree, '    ')
    tree.write(merged, encoding='utf-8', xml_declaration=True)


def values(r_java):
    """{(type, name): value text} from aapt's R.java."""
    found = {}
    for block in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', open(r_java).read(), re.S):
        for name, value in re.findall(r'public static final int(?:\[\])? (\w+)\s*=\s*(\{.*?\}|[^;]+);', block.group(2), re.S):
            found[(block.group(1), name)] = value
    return found


def project_names(res):
    """(type, name) of every resource the app's own res/ declares (a styleable by its name before '_')."""
    names = set()
    for f in glob.glob(f'{res}/*/*'):
        kind = f.split('/')[-2].split('-')[0]
        text = open(f, errors='replace').read() if f.endswith('.xml') else ''
        names |= {('id', i.replace('.', '_')) for i in re.findall(r'@\+id/([\w.]+)', text)}
        if kind != 'values':
            names.add((kind, os.path.basename(f).split('.')[0]))
            continue
        for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*?name="[^"]+"[^>]*)>', text):
            name = re.search(r'name="([^"]+)"', attrs).group(1).replace('.', '_')
            typ = re.search(r'type="([^"]+)"', attrs)
            kind = {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array',
                    'item': typ.group(1) if typ else None}.get(tag, tag)
            names.add((kind, name.split('_')[0] if kind == 'styleable' else name))
    return names


def write_r(gen, package, fields):
    path = os.path.join(gen, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for cls in sorted({c for c, _ in fields}):
            f.write(f'    public static final class {cls} {{\n')
            for (c, field), value in sorted(fields.items()):
                if c == cls:
                    kind = 'int[]' if value.startswith('{') else 'int'
                    f.write(f'        public static final {kind} {field} = {value};\n')
            f.write('    }\n')
        f.write('}\n')


def main():
    source, res, framework, gen, apk, extra, manifest = sys.argv[1:8]
    libs = unpack(framework)
    merge_manifest(source, manifest)
    os.makedirs(gen, exist_ok=True)
    args = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-S', res,
            '-A', os.path.join(os.path.dirname(res), 'assets')]
    for name, _ in libs:
        args += ['-S', f'{OUT}/{name}/res']
    args += ['-I', framework, '-J', gen, '-F', apk]
    for _ in range(5):
        run = subprocess.run(args, capture_output=True, text=True)
        errors = [l for l in (run.stdout + run.stderr).splitlines() if 'error' in l.lower()]
        unknown = [re.match(r"(target/[^:]+):\d+: error: (?:No resource identifier found for attribute '|.*No resource found .*at ')(\w+)'", l) for l in errors]
        if run.returncode == 0 or not any(unknown):
            break
        for m in filter(None, unknown):  # an attribute or value from a library that isn't here
            text = open(m.group(1)).read()
            open(m.group(1), 'w').write(re.sub(r'\s[\w]+:%s="[^"]*"' % m.group(2), '', text))
    if run.returncode != 0:
        print('\n'.join(errors or (run.stdout + run.stderr).splitlines()[-30:]))
        return run.returncode
    main_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    found = values(os.path.join(gen, *main_package.split('.'), 'R.java'))
    own = project_names(res)
    for package in extra.split(':'):
        write_r(gen, package, {k: v for k, v in found.items() if (k[0], k[1].split('_')[0] if k[0] == 'styleable' else k[1]) in own})
    for name, package in libs:
        if package and package not in extra.split(':') + [main_package] and os.path.exists(f'{OUT}/{name}/R.txt'):
            names = {tuple(l.split()[1:3]) for l in open(f'{OUT}/{name}/R.txt') if len(l.split()) >= 3}
            found_here = {k: v for k, v in found.items() if k in names}
            for kind, n in names:  # a framework attribute Debian's framework lacks reads the library's own of that name
                own_attr = ('styleable', re.sub(r'_android_', '_', n, count=1))
                if kind == 'styleable' and (kind, n) not in found and own_attr != (kind, n) and own_attr in found:
                    found_here[(kind, n)] = found[own_attr]
            write_r(gen, package, found_here)
    return 0


if __name__ == '__main__':
    sys.exit(main())
