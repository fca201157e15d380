#!/usr/bin/env python3
"""Android build steps that Maven cannot do by itself.

  deps  Maven puts no AAR on a class path: for every androidx artifact that the build asks for as a
        jar and that is published as an AAR, install the AAR's classes.jar in the local repository
        under the jar type, until the project's dependencies resolve.
  res   Run aapt over the app's resources and those of the AARs on the class path: R classes for the
        app and each library package, the resource package, and Robolectric's test_config.properties.
"""
import os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def local_repo():
    out = subprocess.run(["mvn", "-B", "-q", "help:evaluate", "-Dexpression=settings.localRepository",
                          "-DforceStdout"], cwd=ROOT, capture_output=True, text=True).stdout
    return re.sub(r"\x1b\[[0-9;]*m", "", out).strip().splitlines()[-1]


def artifact_path(repo, group, artifact, version, ext):
    return os.path.join(repo, *group.split("."), artifact, version, f"{artifact}-{version}.{ext}")


def fetch(coords, ext):
    """Downloads the given artifacts with Maven, as the other extension, without their dependencies."""
    work = os.path.join(ROOT, "target", "fetch-" + ext)
    os.makedirs(work, exist_ok=True)
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>{ext}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in coords)
    with open(os.path.join(work, "pom.xml"), "w") as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>fetch</groupId><artifactId>fetch</artifactId>'
                f'<version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(["mvn", "-B", "-q", "dependency:resolve"], cwd=work, check=True)


def mark_installed(path):
    folder, name = os.path.split(path)
    with open(os.path.join(folder, "_remote.repositories"), "a") as f:
        f.write(f"{name}>=\n")


def deps():
    repo = local_repo()
    for _ in range(8):
        run = subprocess.run(["mvn", "-B", "dependency:resolve", "dependency:resolve-plugins"], cwd=ROOT,
                             capture_output=True, text=True)
        if run.returncode == 0:
            return
        missing = set(m for m in re.findall(r"([\w.\-]+):([\w.\-]+):(jar|aar):([\w.\-]+)", " ".join(
            l for l in run.stdout.splitlines() if "could not be resolved" in l or "Could not find artifact" in l))
                      if m[0] != "uk.ralnetec")
        if not missing:
            sys.exit(run.stdout[-4000:])
        for have, want in (("aar", "jar"), ("jar", "aar")):
            coords = sorted((g, a, v) for g, a, t, v in missing if t == want)
            if not coords:
                continue
            fetch(coords, have)
            for g, a, v in coords:
                source, target = artifact_path(repo, g, a, v, have), artifact_path(repo, g, a, v, want)
                if have == "aar":
                    with zipfile.ZipFile(source) as z, open(target, "wb") as out:
                        out.write(z.read("classes.jar"))
                else:
                    with open(source, "rb") as src, open(target, "wb") as out:
                        out.write(src.read())
                mark_installed(target)
    sys.exit("dependencies did not resolve")


def res(classpath):
    out = os.path.join(ROOT, "target", "android")
    libs = os.path.join(out, "libs")
    os.makedirs(libs, exist_ok=True)
    folders, packages = [], []
    for jar in classpath.split(os.pathsep):
        aar = jar[:-4] + ".aar"
        if not jar.endswith(".jar") or not os.path.exists(aar):
            continue
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode()
            names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            if not names:
                continue
            dest = os.path.join(libs, os.path.basename(aar)[:-4])
            z.extractall(dest, names)
        for name in names:
            if name.startswith("res/values"):
                # aapt reads ids only in the older <item type="id"> form.
                path = os.path.join(dest, name)
                text = open(path, encoding="utf-8").read()
                with open(path, "w", encoding="utf-8") as f:
                    text = re.sub(r"<id name=", '<item type="id" name=', text)
                    # Attributes newer than the framework that aapt links against are left out.
                    f.write(re.sub(r'<attr name="android:(lStar)"\s*/>', "", text))
        folders.append(os.path.join(dest, "res"))
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    gen = os.path.join(ROOT, "target", "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(ROOT, "src", "main", "res"), "-J", gen,
               "-F", os.path.join(out, "resources.ap_")]
    for folder in folders:
        command += ["-S", folder]
    if packages:
        command += ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(command, check=True)
    config = os.path.join(out, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(out, 'resources.ap_')}\n"
                f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n"
                "android_custom_package=uk.ralnetec.app\n")


if __name__ == "__main__":
    deps() if sys.argv[1] == "deps" else res(sys.argv[2])
