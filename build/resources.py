#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the classes of each AAR that maven-dependency-plugin copied into target/aars, rewrites
the libraries' resources for Debian's aapt (version 1, API 29 framework) and runs aapt once, so
that R is generated for the app and every library package and target/resources.ap_ holds the
compiled resources that Robolectric loads.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
MODE = sys.argv[2] if len(sys.argv) > 2 else 'all'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
BROAD_FORMAT = 'reference|string|integer|boolean|color|float|dimension|fraction'


def unpack_classes(aar, dest):
    """Puts classes.jar and libs/*.jar of the AAR into dest (META-INF kept for kotlin_module)."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(TARGET, 'tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if not entry.endswith('/'):
                            jar.extract(entry, dest)
                os.remove(tmp)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x01\w+ android:attr/(\w+)', out))


def api_level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text, known, missing, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        seen = set()
        body = m.group(2)

        def attr(a):
            tag = a.group(0)
            name = re.search(r'name="([^"]+)"', tag).group(1)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                local = name[len('android:'):]
                if local not in known:
                    missing.add(local)
                    return '<attr name="android_%s"/>' % local
                return '<attr name="%s"/>' % name
            return tag
        body = re.sub(r'<attr\s[^>]*/>|<attr\s[^>]*>.*?</attr>', attr, body, flags=re.S)
        return m.group(1) + body + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)

    def style_item(m):
        local = m.group(1)
        return '' if local not in known else m.group(0)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>', style_item, text, flags=re.S)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    return text


def prepare_library(unpacked, dest, known, missing):
    res = os.path.join(unpacked, 'res')
    if not os.path.isdir(res):
        return False
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[name] = value.strip()
    for folder in sorted(os.listdir(res)):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(res, folder)):
            src = os.path.join(res, folder, f)
            out = os.path.join(dest, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(src, out)
                continue
            text = open(src, encoding='utf-8').read()
            if folder.startswith('values'):
                text = rewrite_values(text, known, missing, macros)
            else:
                for name, value in macros.items():
                    text = text.replace('@macro/' + name, value)
                if folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
            open(out, 'w', encoding='utf-8').write(text)
    return True


def main():
    known = framework_attrs()
    missing = set()
    lib_res = []
    packages = []
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', scope, '*.aar'))):
            name = os.path.basename(aar)[:-4]
            unpack_classes(aar, os.path.join(TARGET, classes))
            if scope != 'main' or MODE == 'classes':
                continue
            unpacked = os.path.join(TARGET, 'aar', name)
            shutil.rmtree(unpacked, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(unpacked)
            manifest = open(os.path.join(unpacked, 'AndroidManifest.xml'), encoding='utf-8').read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            dest = os.path.join(TARGET, 'aar-res', name)
            shutil.rmtree(dest, ignore_errors=True)
            if prepare_library(unpacked, dest, known, missing):
                lib_res.append(dest)
    if MODE == 'classes':
        return
    compat = os.path.join(TARGET, 'aar-res', '_compat', 'values')
    os.makedirs(compat, exist_ok=True)
    with open(os.path.join(compat, 'attrs.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for local in sorted(missing):
            f.write('    <attr name="android_%s" format="%s"/>\n' % (local, BROAD_FORMAT))
        f.write('</resources>\n')
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in lib_res + [os.path.dirname(compat)]:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--extra-packages', ':'.join(sorted(set(packages)))]
    result = subprocess.run(cmd)
    # Robolectric reads the manifest and the compiled resources from this file on the classpath.
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=com.norlador.dmyst\n')
    sys.exit(result.returncode)


if __name__ == '__main__':
    main()
