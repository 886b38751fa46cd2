"""Finds which files of src/main/java compile: runs the build, moves every file that fails into the
pom's NOT-YET-IN-BUILD excludes, and repeats until the build passes. Usage: python3 tools/iterate.py [--retry]
(--retry first puts every excluded file back, to see which compile now)."""
import re, subprocess, sys, os
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
pom = root + "/pom.xml"
def load():
    return set(re.findall(r'<exclude name="([^"]+)"/>', open(pom).read().split("NOT-YET-IN-BUILD")[1].split("</fileset>")[0]))
def write_pom(ex):
    s = open(pom).read()
    start = s.index("<!-- NOT-YET-IN-BUILD -->")
    end = s.index("</fileset>", start)
    lines = "".join(f'                    <exclude name="{e}"/>\n' for e in sorted(ex))
    s = s[:start] + "<!-- NOT-YET-IN-BUILD -->\n" + lines + "                  " + s[end:]
    open(pom, "w").write(s)
ex = set() if "--retry" in sys.argv else load()
for it in range(40):
    write_pom(ex)
    r = subprocess.run(["mvn", "-B", "-o", "compile"], cwd=root, capture_output=True, text=True)
    open(root + "/target/iterate.log", "w").write(r.stdout)
    if it == 0 and "--retry" in sys.argv:
        open(root + "/target/iterate-all.log", "w").write(r.stdout)
    bad = set(re.findall(r"\[ERROR\] (?:file://)?" + re.escape(root) + r"/target/src-main/([^:\s]+\.(?:kt|java))", r.stdout))
    print(it, "rc", r.returncode, "excluded", len(ex), "failing", len(bad), flush=True)
    if r.returncode == 0 or not bad:
        break
    ex |= bad
