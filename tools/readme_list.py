"""Rewrites README's "Not yet in the build" list from the pom's excludes, with the first names that the
compilers could not resolve (read from target/iterate-all.log, written by `tools/iterate.py --retry`)."""
import re, collections, os
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
log = open(root + "/target/iterate-all.log").read()
miss = collections.defaultdict(list)
pat = [r"\[ERROR\] file://[^\s]*/target/src-main/(\S+?\.kt):\d+:\d+ Unresolved reference '([^']+)'",
       r"src-main/(\S+?\.java):\[\d+,\d+\] cannot find symbol\n\s+symbol:\s+\w+\s+(\w+)"]
for p in pat:
    for m in re.finditer(p, log):
        if m.group(2) not in miss[m.group(1)]: miss[m.group(1)].append(m.group(2))
pom = open(root + "/pom.xml").read().split("NOT-YET-IN-BUILD")[1].split("</fileset>")[0]
out = []
for e in sorted(re.findall(r'<exclude name="([^"]+)"/>', pom)):
    names = sorted(miss[e], key=lambda n: (not n[:1].isupper(), n))[:4]
    why = ("missing " + ", ".join(names) + (" ..." if len(miss[e]) > 4 else "")) if names else "uses files that are not yet in the build"
    out.append(f"- `{e}`: {why}")
readme = open(root + "/README.md").read()
head, sep, _ = readme.partition("<!-- LIST -->")
open(root + "/README.md", "w").write(head + "<!-- LIST -->\n" + "\n".join(out) + "\n")
