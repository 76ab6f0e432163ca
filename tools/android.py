#!/usr/bin/env python3
"""Build step that Maven runs at generate-sources (see pom.xml).

Maven leaves AARs off the class path and knows no Android resources, so this script
unpacks each AAR that maven-dependency-plugin copied to target/aars/, rewrites the
libraries' res/ to what Debian's aapt v1 (API 29 framework) can link, runs aapt into
target/generated-sources/r and target/resources.ap_, and writes Robolectric's config.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
STYLEABLE = re.compile(r'<declare-styleable[^>]*>.*?</declare-styleable>', re.S)
ATTR = re.compile(r'\s*<attr\b[^>]*?\bname="([^"]+)"(?:[^>]*/>|[^>]*>.*?</attr>)', re.S)


def dedupe_attrs(block):
    seen = set()
    def keep_first(m):
        if m.group(1) in seen:
            return ''
        seen.add(m.group(1))
        return m.group(0)
    return ATTR.sub(keep_first, block.group(0))


def rewrite(res):
    """Rewrites one library's res/ in place for aapt v1."""
    for d in glob.glob(res + '/*'):
        m = re.search(r'-v(\d+)', os.path.basename(d))
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(d)
    files = glob.glob(res + '/*/*.xml')
    macros, fractions = {}, set()
    for f in files:
        text = open(f, encoding='utf-8').read()
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        fractions.update(re.findall(r'<dimen name="([^"]+)">[^<]*%</dimen>', text))
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'\s*android:lStar="[^"]*"', '', new)
        new = re.sub(r'\s*<attr\b[^>]*name="android:lStar"[^>]*/>', '', new)
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
        new = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="fraction">\2</item>', new)
        new = re.sub(r'@dimen/([\w.]+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), new)
        new = STYLEABLE.sub(dedupe_attrs, new)
        if not os.path.basename(os.path.dirname(f)).startswith('values'):
            new = new.replace('="@id/', '="@+id/')
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


def unpack(aars, classes):
    """Unpacks the AARs' classes into classes; returns their res folders and R packages."""
    res_dirs, packages = [], []
    for aar in aars:
        out = T + '/aar/' + os.path.basename(aar)[:-4]
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in glob.glob(out + '/classes.jar') + glob.glob(out + '/libs/*.jar'):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
        if os.path.isdir(out + '/res'):
            rewrite(out + '/res')
            res_dirs.append(out + '/res')
        if os.path.exists(out + '/R.txt') and os.path.getsize(out + '/R.txt') > 0:
            manifest = open(out + '/AndroidManifest.xml', encoding='utf-8').read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    return res_dirs, packages


def main():
    main_aars = sorted(glob.glob(T + '/aars/main/*.aar'))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(T + '/aars/test/*.aar')) if os.path.basename(a) not in names]
    res_dirs, packages = unpack(main_aars, T + '/classes')
    unpack(test_aars, T + '/test-classes')
    gen = T + '/generated-sources/r'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
    for res in res_dirs:
        command += ['-S', res]
    command += ['-A', 'src/main/assets', '-I', FRAMEWORK, '-J', gen,
                '--custom-package', 'minerguchi.village.maps',
                '--extra-packages', ':'.join(sorted(set(packages))), '-F', T + '/resources.ap_']
    if subprocess.call(command):
        sys.exit('aapt failed')
    for r in glob.glob(gen + '/**/R.java', recursive=True):
        text = re.sub(r'/\*.*?\*/|//[^\n]*', '', open(r, encoding='utf-8').read(), flags=re.S)
        # Library bytecode still reads the android:lStar entries that were dropped above.
        aliases = ''.join('        public static final int %s_android_lStar = %s;\n' % m
                          for m in re.findall(r'int (\w+)_lStar\s*=\s*(\d+);', text))
        text = re.sub(r'(public static final class styleable \{\n)', r'\1' + aliases, text)
        open(r, 'w', encoding='utf-8').write(re.sub(r'\n\s*\n', '\n', text))
    config = T + '/test-classes/com/android/tools'
    os.makedirs(config, exist_ok=True)
    with open(config + '/test_config.properties', 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=minerguchi.village.maps\n'
                % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath(T + '/resources.ap_')))


main()
