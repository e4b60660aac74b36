/*
 * Turns the downloaded AARs and the app's resources into what a plain javac, kotlinc and
 * Robolectric build reads. main runs every step in one order: copySources always, then a
 * fingerprint of the inputs may end the run; otherwise each AAR is unpacked through flattenJar,
 * tooNew, fixValuesXml and forwardIds, expandMacros rewrites all copied res together, aapt builds
 * the resource table and R.java, and renameClass clones the compiled R per library package. The
 * package set and res-folder list gathered while unpacking feed the aapt command and the cloning.
 * The stamp is written last, so a run that throws part way leaves no stamp matching its inputs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Prepares AAR dependencies for a plain Maven build (JDK-only, run as a single-file source program:
 * java tools/AarPrep.java <basedir> <aapt> <framework-res.apk>).
 *
 *  1. every target/aars/*.aar: classes.jar and libs/*.jar are flattened into target/classes
 *     (so javac, kotlinc and surefire all see them); res/ is copied to target/aar-res/NAME/res,
 *     dropping -vNN folders with NN > 29 and rewriting aapt2-only syntax that aapt (v1) rejects
 *     (see fixValuesXml, forwardIds, expandMacros); the manifest's package is collected.
 *  2. aapt package: binary resources into target/resources.ap_, the app's R.java into
 *     target/generated-sources/r; R.java is compiled into target/classes and its class files are cloned
 *     (constant-pool rename) for every library package found in the AAR manifests.
 *  3. target/classes/com/android/tools/test_config.properties for Robolectric.
 *  Before all that, src/main/java and stubs/ are copied to target/app-sources (what both compilers read), less the
 *  files named in build-excluded.txt (one path a line, relative to the project root; # starts a comment).
 */
public class AarPrep {
    static final int MAX_API = 29; // API level of /usr/share/android-framework-res/framework-res.apk
    // android: attributes newer than API 29 that appear in unqualified AAR values
    static final List<String> NEWER_ATTRS = List.of("lStar");

    /**
     * Expects the project root, the aapt (v1) binary and framework-res.apk, in that order;
     * target/aars must exist, or Files.list below throws.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String aapt = args[1];
        String frameworkRes = args[2];
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");
        Path classes = target.resolve("classes");
        Path aarRes = target.resolve("aar-res");
        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Files.createDirectories(classes);
        // Runs before the up-to-date check, which covers neither src/main/java nor stubs/, so
        // sources are recopied on every run.
        copySources(base, target.resolve("app-sources"));

        // up-to-date check: skip everything when AARs, app res/assets, manifest and this tool are unchanged
        Path stamp = target.resolve("aar-prep.stamp");
        Path cfg = classes.resolve("com/android/tools/test_config.properties");
        // The tool's own source is one of the roots, so editing it forces a full run; a missing
        // root adds a "-" line, so its appearing later changes the fingerprint.
        String fingerprint = fingerprint(List.of(aars, base.resolve("src/main/res"), base.resolve("src/main/assets"),
                manifest, base.resolve("tools/AarPrep.java")));
        if (Files.exists(stamp) && Files.exists(cfg) && Files.exists(apk)
                && Files.readString(stamp).equals(fingerprint)) {
            System.out.println("[AarPrep] up to date");
            return;
        }
        // Cleared so res of an AAR no longer present, or an R.java of an earlier app package,
        // cannot reach aapt or javac.
        deleteTree(aarRes);
        deleteTree(rDir);
        Files.createDirectories(rDir);

        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorted by name, so AARs are unpacked and passed to aapt in the same order each run;
            // when two jars hold the same class file, the later AAR's copy remains.
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Set<String> packages = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        Pattern pkgPattern = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = aarRes.resolve(name).resolve("res");
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { flattenJar(in, classes); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = pkgPattern.matcher(xml);
                        if (m.find()) packages.add(m.group(1));
                    } else if (n.startsWith("res/")) {
                        String[] parts = n.split("/");
                        if (parts.length != 3 || tooNew(parts[1])) continue;
                        Path out = res.resolve(parts[1]).resolve(parts[2]);
                        Files.createDirectories(out.getParent());
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        // Files in values folders get the syntax rewrite, other XML such as
                        // layouts and drawables gets the @id/ rewrite, and anything else is copied
                        // byte for byte.
                        if (parts[1].startsWith("values")) bytes = fixValuesXml(bytes);
                        else if (parts[2].endsWith(".xml")) bytes = forwardIds(bytes);
                        Files.write(out, bytes);
                        hasRes = true;
                    }
                }
            }
            if (hasRes) resDirs.add(res);
        }

        // Runs after all AARs are unpacked, because one macro map serves every folder and a macro
        // defined in one AAR may be used in another's files.
        expandMacros(resDirs);

        String appPackage = readAppPackage(manifest, pkgPattern);
        packages.remove(appPackage);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors",
                "-M", manifest.toString(), "-I", frameworkRes,
                "-J", rDir.toString(), "-F", apk.toString()));
        // App res goes first: with several -S folders aapt takes the first match, so the app's
        // resources win over same-named library ones.
        cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString());
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        System.out.println("[AarPrep] " + aarFiles.size() + " AARs, " + resDirs.size() + " res dirs, "
                + packages.size() + " extra packages");
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO shows aapt's output on this console; a non-zero exit stops the run before any
        // R class or the stamp is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

        // R: compile the app's R.java (javadoc stripped) into target/classes, then clone its class files for
        // every library package by renaming the class in the constant pool. Same result as aapt
        // --extra-packages + javac (every library gets the full merged R), but ~20 s faster.
        Path rJava = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String rSrc = Files.readString(rJava).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\n\\s*\n", "\n");
        Files.writeString(rJava, rSrc);
        // Needs a JDK rather than a bare runtime, since the compiler comes from the running Java;
        // -implicit:none and -proc:none keep it from writing other class files or running
        // annotation processors.
        int jrc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", classes.toString(), "-encoding", "UTF-8", "--release", "17", "-nowarn",
                "-implicit:none", "-proc:none", rJava.toString());
        if (jrc != 0) throw new IllegalStateException("javac of R.java failed");
        String appR = appPackage.replace('.', '/') + "/R";
        Path appRDir = classes.resolve(appPackage.replace('.', '/'));
        List<Path> rClasses;
        try (Stream<Path> s = Files.list(appRDir)) {
            rClasses = s.filter(f -> f.getFileName().toString().matches("R(\\$[a-z_]+)?\\.class")).collect(Collectors.toList());
        }
        for (String lib : packages) {
            String libR = lib.replace('.', '/') + "/R";
            Path out = classes.resolve(lib.replace('.', '/'));
            Files.createDirectories(out);
            // Each library gets a copy of every app R class with only the class names changed, so
            // all share the merged ids; e.g. com/example/app/R$id becomes androidx/core/R$id in
            // androidx/core/R$id.class.
            for (Path c : rClasses) Files.write(out.resolve(c.getFileName()), renameClass(Files.readAllBytes(c), appR, libR));
        }
        System.out.println("[AarPrep] R classes for " + appPackage + " and " + packages.size() + " library packages");

        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        // The paths are absolute, as base was made absolute, so moving the checkout leaves them
        // pointing at the old location.
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_merged_manifest", manifest.toString());
        props.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by tools/AarPrep.java"); }
        Files.writeString(stamp, fingerprint);
    }

    /**
     * build-excluded.txt must exist, or readAllLines throws; each line loses its # comment and
     * outer spaces, so "stubs/a/B.kt  # old" leaves out stubs/a/B.kt. Entries are compared with
     * base.relativize(f).toString(), so they need this platform's separator and exact case.
     */
    static void copySources(Path base, Path dest) throws IOException {
        Set<String> out = new HashSet<>();
        for (String line : Files.readAllLines(base.resolve("build-excluded.txt"))) {
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) out.add(line);
        }
        deleteTree(dest);
        int n = 0;
        // stubs/: stand-ins for outside services the registry does not serve, compiled with the app
        for (Path src : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> s = Files.walk(src)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (out.contains(base.relativize(f).toString())) continue;
                    // Paths are relative to their own root, so src/main/java/a/B.kt and
                    // stubs/a/C.kt both land in dest/a/; the same relative file in both roots
                    // makes Files.copy throw FileAlreadyExistsException.
                    Path to = dest.resolve(src.relativize(f));
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to);
                    n++;
                }
            }
        }
        System.out.println("[AarPrep] " + n + " source files in the build, " + out.size() + " left out");
    }

    /** Rewrites every CONSTANT_Utf8 equal to from or starting with from + "$" (class-file constant pool). */
    static byte[] renameClass(byte[] b, String from, String to) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    String s = in.readUTF();
                    // readUTF and writeUTF use the class file's length-prefixed modified UTF-8, so
                    // a renamed string gets its new length. With from com/example/app/R and to
                    // lib/R, "com/example/app/R$id" becomes "lib/R$id", while "com/example/app/Rx"
                    // and a descriptor such as "Lcom/example/app/R$id;" stay, as neither matches.
                    if (s.equals(from) || s.startsWith(from + "$")) s = to + s.substring(from.length());
                    out.writeUTF(s);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and Double take two pool slots, so the loop skips the slot after them.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool (flags, fields, methods, attributes) is copied as raw bytes;
        // it refers to the pool by slot number, not byte offset, so longer or shorter strings do
        // not disturb it.
        in.transferTo(out);
        out.flush();
        return bos.toByteArray();
    }

    static String fingerprint(List<Path> roots) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path r : roots) {
            if (!Files.exists(r)) { sb.append(r).append(" -\n"); continue; }
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    sb.append(f).append(' ').append(Files.size(f)).append(' ')
                      .append(Files.getLastModifiedTime(f).toMillis()).append('\n');
            }
        }
        return sb.toString();
    }

    static boolean tooNew(String folder) {
        Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
        // Example: drawable-v31 and values-night-v33 give true, values-v21 and layout-land give
        // false; only the first -vNN qualifier is looked at.
        return m.find() && Integer.parseInt(m.group(1)) > MAX_API;
    }

    /** aapt (v1) cannot read some aapt2-era values syntax found in AARs: rewrite it. */
    static byte[] fixValuesXml(byte[] bytes) {
        String s = new String(bytes, StandardCharsets.UTF_8);
        String orig = s;
        for (String a : NEWER_ATTRS) {
            // keep the R.styleable.X_android_<attr> field that library code reads (androidx.core reads
            // ColorStateListItem_android_lStar): a local attr named android_<attr> gives the same field name
            s = s.replaceAll("<attr name=\"android:" + a + "\"\\s*/>", "<attr name=\"android_" + a + "\" format=\"float\"/>");
            // Style items that set the attribute are removed, as framework-res.apk at API 29 has
            // none for aapt to link them to; e.g. <item name="android:lStar">0.5</item>
            // disappears.
            s = s.replaceAll("<item name=\"android:" + a + "\">[^<]*</item>", "");
        }
        // <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // <dimen>30%</dimen>: aapt (v1) allows fractions only with an explicit format
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // a format on a framework attr inside declare-styleable: aapt says "already been defined"
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:([^\"]+)\"", "<attr name=\"android:$1\"");
        // Both attribute orders are covered: <attr format="color" name="android:textColor"/> and
        // <attr name="android:textColor" format="color"/> both become <attr
        // name="android:textColor"/>.
        s = s.replaceAll("<attr name=\"android:([^\"]+)\" format=\"[^\"]*\"", "<attr name=\"android:$1\"");
        // When no pattern matched, the original array comes back, so untouched files keep their
        // exact bytes.
        return s.equals(orig) ? bytes : s.getBytes(StandardCharsets.UTF_8);
    }

    /** aapt2 accepts "@id/x" before x is declared with "@+id/x"; aapt (v1) does not. */
    static byte[] forwardIds(byte[] bytes) {
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (!s.contains("\"@id/")) return bytes;
        // Every quoted @id/ becomes @+id/, e.g. android:layout_below="@id/title" becomes
        // "@+id/title", which declares the id when it is not yet declared.
        return s.replace("\"@id/", "\"@+id/").getBytes(StandardCharsets.UTF_8);
    }

    /** aapt2 <macro> resources (material 1.8+): drop the definitions, inline every @macro/ reference. */
    static void expandMacros(List<Path> resDirs) throws IOException {
        // [^<]* allows only plain text as a value: a macro holding markup is not matched, stays in
        // its file and is unknown when references are expanded.
        Pattern def = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
            s.filter(f -> f.toString().endsWith(".xml")).forEach(xmls::add);
        }
        for (Path f : xmls) {
            String s = Files.readString(f);
            if (!s.contains("<macro")) continue;
            Matcher m = def.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, def.matcher(s).replaceAll(""));
        }
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : xmls) {
            String s = Files.readString(f);
            if (!s.contains("@macro/")) continue;
            // Up to five rounds, so a macro whose value is itself a reference resolves to five
            // levels: @macro/a giving @macro/b giving @dimen/x takes two; anything left after that
            // is written as it stands.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                Matcher m = ref.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String v = macros.get(m.group(1));
                    if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + f);
                    // quoteReplacement keeps $ and \ in a value literal instead of being read as
                    // group references.
                    m.appendReplacement(sb, Matcher.quoteReplacement(v));
                }
                m.appendTail(sb);
                s = sb.toString();
            }
            Files.writeString(f, s);
        }
        System.out.println("[AarPrep] expanded " + macros.size() + " <macro> resources");
    }

    static void flattenJar(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // The jar's manifest and multi-release copies under META-INF/versions/ are skipped, so
            // only base class files and resources reach dest.
            if (e.isDirectory() || n.equalsIgnoreCase("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")) continue;
            Path out = dest.resolve(n).normalize();
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String readAppPackage(Path manifest, Pattern p) throws IOException {
        Matcher m = p.matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child before its folder, e.g. a/b/c.txt, a/b, a, so every
            // folder is empty when deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
