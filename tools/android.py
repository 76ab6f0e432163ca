"""Run by Maven at generate-sources: unpacks the AARs copied to target/aars, rewrites their res/
for Debian's aapt v1 (API 29), links all resources into R and target/resources.ap_, and writes
Robolectric's config."""
import glob, os, re, shutil, subprocess, sys, zipfile

T = 'target'
STYLEABLE = re.compile(r'<declare-styleable[^>]*>.*?</declare-styleable>', re.S)
ATTR = re.compile(r'\s*<attr\b[^>]*?\bname="([^"]+)"(?:[^>]*/>|[^>]*>.*?</attr>)', re.S)


def first_attrs(block):
    seen = set()
    return ATTR.sub(lambda m: '' if m.group(1) in seen or seen.add(m.group(1)) else m.group(0), block.group(0))


def rewrite(res):
    for d in glob.glob(res + '/*-v[3-9][0-9]*'):
        shutil.rmtree(d)
    files = glob.glob(res + '/*/*.xml')
    texts = {f: open(f, encoding='utf-8').read() for f in files}
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', ''.join(texts.values())))
    fractions = set(re.findall(r'<dimen name="([^"]+)">[^<]*%</dimen>', ''.join(texts.values())))
    for f, new in texts.items():
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'\s*android:lStar="[^"]*"|\s*<attr\b[^>]*name="android:lStar"[^>]*/>|\s*<item name="android:lStar">[^<]*</item>', '', new)
        new = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="fraction">\2</item>', new)
        new = re.sub(r'@dimen/([\w.]+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), new)
        new = STYLEABLE.sub(first_attrs, new)
        if '/values' not in f:
            new = new.replace('="@id/', '="@+id/')
        open(f, 'w', encoding='utf-8').write(new)


def unpack(aars, classes):
    """Unpacks the classes into classes; returns the res folders and the packages that have R."""
    res_dirs, packages = [], []
    for aar in aars:
        out = T + '/aar/' + os.path.basename(aar)[:-4]
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(out)
        for jar in glob.glob(out + '/classes.jar') + glob.glob(out + '/libs/*.jar'):
            zipfile.ZipFile(jar).extractall(classes)
        if os.path.isdir(out + '/res'):
            rewrite(out + '/res')
            res_dirs += ['-S', out + '/res']
        if os.path.exists(out + '/R.txt') and os.path.getsize(out + '/R.txt'):
            packages.append(re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml').read()).group(1))
    return res_dirs, packages


main_aars = sorted(glob.glob(T + '/aars/main/*.aar'))
names = [os.path.basename(a) for a in main_aars]
res_dirs, packages = unpack(main_aars, T + '/classes')
unpack([a for a in glob.glob(T + '/aars/test/*.aar') if os.path.basename(a) not in names], T + '/test-classes')
gen = T + '/generated-sources/r'
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
if subprocess.call(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res'] + res_dirs +
                   ['-A', 'src/main/assets', '-I', '/usr/share/android-framework-res/framework-res.apk',
                    '-J', gen, '--custom-package', 'minerguchi.village.maps',
                    '--extra-packages', ':'.join(sorted(set(packages))), '-F', T + '/resources.ap_']):
    sys.exit('aapt failed')
for r in glob.glob(gen + '/**/R.java', recursive=True):
    text = re.sub(r'/\*.*?\*/|\n\s*//[^\n]*|\n(?=\s*\n)', '', open(r).read(), flags=re.S)
    # Library bytecode still reads the android:lStar entries dropped above.
    aliases = ''.join('public static final int %s_android_lStar = %s;\n' % m
                      for m in re.findall(r'int (\w+)_lStar\s*=\s*(\d+);', text))
    open(r, 'w').write(text.replace('public static final class styleable {\n', 'public static final class styleable {\n' + aliases))
config = T + '/test-classes/com/android/tools'
os.makedirs(config, exist_ok=True)
open(config + '/test_config.properties', 'w').write(
    'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=minerguchi.village.maps\n'
    % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath(T + '/resources.ap_')))
