"""Pins every hand-R resource that the files in the build reach (public.xml, ids.xml) and
writes blank placeholders for missing drawables/mipmaps/raws. Layouts, strings, styles, colors,
dimens, attrs formats are hand-written; this reports which are missing."""
import re, os, glob, json, collections, struct, zlib, subprocess
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = root + "/src/main/java"
res = root + "/src/main/res"
ex = set(re.findall(r'<exclude name="([^"]+)"/>', open(root + "/pom.xml").read().split("NOT-YET-IN-BUILD")[1].split("</fileset>")[0]))
files = [p for p in glob.glob(src + "/**/*.*", recursive=True) if os.path.relpath(p, src) not in ex]
files += glob.glob(root + "/stubs/java/**/*.*", recursive=True)
# hand R values
vals = {}
arrays = {}
for rj in glob.glob(src + "/**/R.java", recursive=True):
    typ = None
    for line in open(rj):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m: typ = m.group(1); continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and typ != "styleable":
            vals[(typ, m.group(1))] = int(m.group(2), 0)
        # values assigned in a class's static block (basiclib R: `name = 0x7f..;`)
        m = re.match(r"\s*(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and typ and typ != "styleable":
            vals[(typ, m.group(1))] = int(m.group(2), 0)
        m = re.match(r"\s*(?:public static final int\[\] )?(\w+)\s*=\s*(?:new int\[\]\s*)?\{([\d,\s]*)\}?", line)
        if m and typ == "styleable" and "{" in line:
            arrays[m.group(1)] = [int(x) for x in m.group(2).replace("\n", "").split(",") if x.strip()]
    # multi-line arrays (ellevik)
    txt = open(rj).read()
    for m in re.finditer(r"int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}", txt):
        arrays[m.group(1)] = [int(x) for x in m.group(2).split(",") if x.strip()]
byval = {v: k for k, v in vals.items()}
used = set(); styleables = set(); unknown = set()
for p in files:
    if p.endswith("/R.java"): continue
    t = open(p, errors="replace").read()
    aliases = "|".join(re.findall(r"^import [\w.]+\.R as (\w+)", t, re.M) + ["R"])
    for m in re.finditer(r"(?<![\w.])(?:[\w.]+\.)?(?:" + aliases + r")\.(\w+)\.(\w+)", t):
        full = m.group(0)
        if full.startswith("android.R.") or full.startswith("androidx."): continue
        typ, name = m.group(1), m.group(2)
        if typ == "styleable":
            if name in arrays: styleables.add(name)
            continue
        if (typ, name) in vals: used.add((typ, name))
        else: unknown.add((typ, name, os.path.relpath(p, src)))
    # a type imported alone (`import ...R.string`, then `string.next`)
    if re.search(r"^import [\w.]+\.R\.styleable$", t, re.M):
        for m in re.finditer(r"(?<![\w.])styleable\.(\w+)", t):
            if m.group(1) in arrays: styleables.add(m.group(1))
    for typ in set(re.findall(r"^import [\w.]+\.R\.(\w+)$", t, re.M)) - {"styleable"}:
        for m in re.finditer(r"(?<![\w.])" + typ + r"\.(\w+)", t):
            if (typ, m.group(1)) in vals: used.add((typ, m.group(1)))
    for m in re.finditer(r"\b(0x7f[0-9a-fA-F]{6})\b", t):
        v = int(m.group(1), 16)
        if v in byval: used.add(byval[v])
    # ids written in decimal (MsgCenterListView, FireFlowerWeekdayStatesView)
    for m in re.finditer(r"(?<![\w.])(21[0-4]\d{7})\b", t):
        v = int(m.group(1))
        if 0x7f000000 <= v <= 0x7fffffff and v in byval: used.add(byval[v])
# styleable attrs
attrs = {}
for s in styleables:
    for v in arrays[s]:
        if v >= 0x7f000000:
            if v in byval: used.add(byval[v]); attrs[v] = byval[v][1]
            else: print("attr value not in R.attr", s, hex(v))
# the manifest's label and theme
used |= {("string", "app_name"), ("style", "AppTheme")}
# aapt v1 aborts ("First type is not attr!") when the type in slot 0x01 is not attr. The hand R puts anim
# at 0x01 and attr at 0x03, so every type is pinned: a type that no code reaches gets one library
# resource pinned as its anchor (anim, which no code reaches, moves to 0x16), and slot 0x01 stays empty.
ANCHORS = {"attr": ("actionBarSize", 0x03), "animator": ("design_appbar_state_list_animator", 0x02),
           "bool": ("mtrl_btn_textappearance_all_caps", 0x04), "color": ("abc_primary_text_material_dark", 0x05),
           "dimen": ("abc_action_bar_content_inset_material", 0x06), "drawable": ("abc_ab_share_pack_mtrl_alpha", 0x07),
           "id": ("action_bar", 0x09), "integer": ("design_snackbar_text_max_lines", 0x0a),
           "interpolator": ("mtrl_fast_out_linear_in", 0x0b), "layout": ("abc_action_bar_title_item", 0x0c),
           "anim": ("abc_fade_in", 0x16),
           "xml": ("util_code_provider_paths", 0x15)}
anchors = []
for t, (n, slot) in ANCHORS.items():
    if any(ut == t for ut, _ in used): continue
    taken = {v & 0xffff for (vt, _), v in vals.items() if (v >> 16) & 0xff == slot}
    e = next(i for i in range(0x10000) if i not in taken)
    anchors.append((t, n, 0x7f000000 | slot << 16 | e))
os.makedirs(res + "/values", exist_ok=True)
lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Generated by listing the hand R values that the code in the build reaches: pins each to its value. -->',
         '<resources>']
for (t, n) in sorted(used, key=lambda k: vals[k]):
    lines.append(f'    <public type="{t}" name="{n}" id="0x{vals[(t, n)]:08x}"/>')
for t, n, v in anchors:
    lines.append(f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>')
lines.append('</resources>')
open(res + "/values/public.xml", "w").write("\n".join(lines) + "\n")
ids = sorted(n for (t, n) in used if t == "id")
open(res + "/values/ids.xml", "w").write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
    "".join(f'    <item type="id" name="{n}"/>\n' for n in ids) + '</resources>\n')
# placeholders
png = b'\x89PNG\r\n\x1a\n' + b''.join(
    struct.pack(">I", len(d)) + c + d + struct.pack(">I", zlib.crc32(c + d) & 0xffffffff)
    for c, d in [(b"IHDR", struct.pack(">IIBBBBB", 1, 1, 8, 6, 0, 0, 0)),
                 (b"IDAT", zlib.compress(b"\x00\x00\x00\x00\x00")), (b"IEND", b"")])
def exists(t, n):
    if any(re.search(r'<(%s|item)\b[^>]*name="%s"' % (t, re.escape(n)), open(f).read()) for f in glob.glob(res + "/values*/*.xml")):
        return True
    return any(os.path.splitext(os.path.basename(f))[0].split(".")[0] == n for f in glob.glob(f"{res}/{t}*/{n}.*"))
for (t, n) in sorted(used):
    if exists(t, n): continue
    if t in ("drawable", "mipmap"):
        os.makedirs(f"{res}/{t}", exist_ok=True); open(f"{res}/{t}/{n}.png", "wb").write(png)
    elif t == "raw":
        os.makedirs(f"{res}/raw", exist_ok=True); open(f"{res}/raw/{n}", "wb").write(b"\0")
    elif t in ("id", "attr"):
        pass
    else:
        print("MISSING", t, n)
print("attrs to declare:", sorted(attrs.values()))
print("styleables:", sorted(styleables))
for u in sorted(unknown): print("UNKNOWN R", u)
