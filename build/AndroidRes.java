// Build helper run by Maven (JDK single-file program): unpacks the AARs that the app uses and drives
// Debian's aapt v1 over the app's and the libraries' resources, writing R classes and Robolectric's
// test_config.properties.
//   java AndroidRes.java unpack <aar-files dir> <unpack dir> <classes dir>
//   java AndroidRes.java aapt key=value...  (aars= manifest= res=a,b gen= apk= testConfig= framework=
//                                            [maxApi= dropAndroidAttrs= extraPackages=a:b assets= aapt= stage=])
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    /**
     * The first argument picks the mode: exactly "unpack" runs the AAR step with three paths; any
     * other word runs the aapt step, which gets every argument after the first.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else aapt(Arrays.copyOfRange(args, 1, args.length));
    }

    // ---- AAR unpacking -------------------------------------------------------------------------
    static void unpack(Path aarFiles, Path outDir, Path classes) throws IOException {
        Files.createDirectories(classes);
        List<Path> aars;
        // Only *.aar files directly in the folder are taken, in sorted name order; since existing
        // class files are never overwritten, the earlier AAR wins when two ship the same class.
        try (Stream<Path> s = Files.list(aarFiles)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = outDir.resolve(name);
            // The .unpacked marker is created only after a complete unzip, so later runs skip
            // extraction and an interrupted one is resumed because the marker is still absent.
            if (!Files.exists(dir.resolve(".unpacked"))) {
                unzip(aar, dir, null);
                Files.createFile(dir.resolve(".unpacked"));
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path jar : jars) unzip(jar, classes, n -> !(n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                    || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")));
        }
    }

    interface Filter { boolean keep(String name); }

    static void unzip(Path zip, Path to, Filter f) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (f != null && !f.keep(e.getName()))) continue;
                // Entry names are resolved against the target and normalized; an entry whose path
                // then lies outside the target, for example through "../", is skipped.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to) || Files.exists(out)) continue; // first file wins
                Files.createDirectories(out.getParent());
                Files.copy(in, out);
            }
        }
    }

    // ---- aapt ----------------------------------------------------------------------------------
    static Map<String, String> opts = new HashMap<>();
    /**
     * Captures the API level of a qualified folder: values-v31 gives 31 and layout-sw600dp-v13
     * gives 13; folders without -vN do not match.
     */
    static final Pattern VERSION_DIR = Pattern.compile(".*-v(\\d+)(-.*)?");

    static void aapt(String[] args) throws Exception {
        // Each argument splits at its first '=', so values may contain '='; an argument without
        // '=' throws, and a repeated key keeps its last value.
        for (String a : args) { int i = a.indexOf('='); opts.put(a.substring(0, i), a.substring(i + 1)); }
        Path stage = Paths.get(opts.getOrDefault("stage", "target/res-staged"));
        Path gen = Paths.get(opts.get("gen"));
        deleteTree(stage); deleteTree(gen);
        Files.createDirectories(gen);
        int maxApi = Integer.parseInt(opts.getOrDefault("maxApi", "1000"));
        Set<String> dropAttrs = new HashSet<>(Arrays.asList(opts.getOrDefault("dropAndroidAttrs", "").split(",")));
        // Splitting an empty option yields one empty name, removed here so an empty option drops
        // nothing.
        dropAttrs.remove("");

        List<String> cmd = new ArrayList<>(Arrays.asList(opts.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-M", opts.get("manifest"), "-I", opts.get("framework")));
        Set<String> navigation = new TreeSet<>();
        int n = 0;
        // Missing or empty entries are skipped; the rest are staged as app0, app1, … in list
        // order, numbering only staged ones, and are passed to aapt before every library folder.
        for (String res : opts.get("res").split(",")) {
            if (res.isEmpty() || !Files.isDirectory(Paths.get(res))) continue;
            Path to = stage.resolve("app" + (n++));
            stageRes(Paths.get(res), to, maxApi, dropAttrs, navigation);
            cmd.add("-S"); cmd.add(to.toString());
        }
        // library resources, alphabetical
        List<Path> aars = new ArrayList<>();
        Path aarDir = Paths.get(opts.get("aars"));
        try (Stream<Path> s = Files.list(aarDir)) { s.filter(Files::isDirectory).sorted().forEach(aars::add); }
        Map<String, Path> libPackages = new TreeMap<>();
        for (Path aar : aars) {
            String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
            // A library gets its own R class only if its manifest names a package and it ships
            // R.txt; when two folders name the same package, the alphabetically first one's R.txt
            // is used.
            if (pkg != null && Files.exists(aar.resolve("R.txt"))) libPackages.putIfAbsent(pkg, aar);
            // A library whose res folder is absent or holds no regular file still gets an R class
            // but adds no -S folder.
            if (!Files.isDirectory(aar.resolve("res")) || isEmptyDir(aar.resolve("res"))) continue;
            Path to = stage.resolve("lib-" + aar.getFileName());
            stageRes(aar.resolve("res"), to, maxApi, dropAttrs, null);
            cmd.add("-S"); cmd.add(to.toString());
        }
        // aapt's R.txt is written to an aapt-symbols folder beside gen, so gen must have a parent
        // path.
        Path symdir = gen.getParent().resolve("aapt-symbols");
        Files.createDirectories(symdir);
        cmd.addAll(Arrays.asList("-J", gen.toString(), "--output-text-symbols", symdir.toString(), "-F", opts.get("apk")));
        if (opts.containsKey("extraPackages") && !opts.get("extraPackages").isEmpty()) {
            cmd.add("--extra-packages"); cmd.add(opts.get("extraPackages"));
        }
        if (opts.containsKey("assets") && Files.isDirectory(Paths.get(opts.get("assets")))) {
            cmd.add("-A"); cmd.add(opts.get("assets"));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit aborts before the library R classes, navigation fields or test config
        // are written.
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed");

        // R.txt of the app: the values every library R takes
        Map<String, String> values = new HashMap<>();
        Path appRtxt = symdir.resolve("R.txt");
        for (String line : Files.readAllLines(appRtxt)) {
            // A line reads type, resource type, name, value, e.g. "int string app_name 0x7f0b0001"
            // gives key "string app_name"; the limit of 4 keeps an int[] value like "{ 0x7f040001,
            // 0x7f040002 }" whole.
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        // R.navigation for the in-project R classes (navigation graphs are staged as xml)
        if (!navigation.isEmpty()) {
            try (Stream<Path> s = Files.walk(gen)) {
                // At this point every R.java under gen was written by aapt, since library R
                // classes come later; for a graph navigation/main.xml each gets field main set to
                // the value stored under "xml main".
                for (Path r : s.filter(x -> x.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                    StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
                    for (String g : navigation) nav.append("        public static final int ").append(g).append(" = ").append(values.get("xml " + g)).append(";\n");
                    nav.append("    }\n}\n");
                    String src = Files.readString(r);
                    // Cutting at the last '}' removes the class's closing brace; the appended text
                    // ends with the nested class and a new closing brace.
                    src = src.substring(0, src.lastIndexOf('}')) + nav;
                    Files.writeString(r, src);
                }
            }
        }
        // a small R per library package, with the symbols of its own R.txt
        Set<String> own = new HashSet<>(Arrays.asList(opts.getOrDefault("extraPackages", "").split(":")));
        own.add(manifestPackage(Paths.get(opts.get("manifest"))));
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Path> e : libPackages.entrySet()) {
            if (own.contains(e.getKey())) continue;
            writeLibR(e.getKey(), e.getValue().resolve("R.txt"), values, gen, missing);
        }
        Files.write(symdir.resolve("missing-symbols.txt"), missing);
        if (opts.containsKey("testConfig")) {
            // The apk and manifest paths are written absolute, so they resolve from any working
            // directory.
            Path tc = Paths.get(opts.get("testConfig"), "com/android/tools/test_config.properties");
            Files.createDirectories(tc.getParent());
            Files.writeString(tc, "android_resource_apk=" + Paths.get(opts.get("apk")).toAbsolutePath() + "\n"
                    + "android_merged_manifest=" + Paths.get(opts.get("manifest")).toAbsolutePath() + "\n"
                    + "android_custom_package=" + manifestPackage(Paths.get(opts.get("manifest"))) + "\n");
        }
    }

    /**
     * Lines with fewer than four fields are skipped; a symbol absent from the app's R.txt is
     * recorded as "package type name" and given 0, or { } for an int[]. Nested classes come out
     * sorted by resource type, fields in R.txt order, and the result overwrites gen/<package
     * path>/R.java.
     */
    static void writeLibR(String pkg, Path rtxt, Map<String, String> values, Path gen, List<String> missing) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String v = values.get(f[1] + " " + f[2]);
            if (v == null) {
                missing.add(pkg + " " + f[1] + " " + f[2]);
                v = f[0].equals("int[]") ? "{ }" : "0";
            }
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                 .append("        public static ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* Generated by build/AndroidRes.java from this library's R.txt. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        src.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src);
    }

    /**
     * Returns the first package="…" value in the manifest's raw text, allowing spaces around '=';
     * null when the file is absent or has no such attribute.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean isEmptyDir(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.noneMatch(Files::isRegularFile); }
    }

    // copies one res folder, rewriting what aapt v1 can't read (see BUILD-FACTS)
    static void stageRes(Path from, Path to, int maxApi, Set<String> dropAttrs, Set<String> navigation) throws IOException {
        // First pass: every <macro name="…">text</macro> in XML under values* folders is collected
        // with its text trimmed; a later file's macro of the same name replaces an earlier one.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            Path rel = from.relativize(f);
            // Only files exactly one folder deep, such as layout/main.xml, are staged; top-level
            // and deeper files are skipped.
            if (rel.getNameCount() != 2) continue;
            String dir = rel.getName(0).toString();
            Matcher vm = VERSION_DIR.matcher(dir);
            if (vm.matches() && Integer.parseInt(vm.group(1)) > maxApi) continue;
            boolean nav = dir.startsWith("navigation");
            if (nav) {
                // Qualifiers are kept (navigation-v21 becomes xml-v21), and the graph's name is
                // the file name up to its first dot.
                dir = dir.replaceFirst("^navigation", "xml");
                if (navigation != null) navigation.add(rel.getFileName().toString().replaceAll("\\..*$", ""));
            }
            Path out = to.resolve(dir).resolve(rel.getFileName());
            Files.createDirectories(out.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
            String s = Files.readString(f);
            s = s.replace("\"@navigation/", "\"@xml/").replace(">@navigation/", ">@xml/");
            // Macro references are replaced by their text in every XML file, not only in values.
            for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace("@macro/" + m.getKey(), m.getValue());
            if (dir.startsWith("values")) {
                s = macro.matcher(s).replaceAll("");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                     .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // A percentage dimension becomes a fraction item: <dimen name="w">50%</dimen>
                // turns into <item type="dimen" format="fraction" name="w">50%</item>.
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // For each dropped name x, every name="android:x" in values, in attr declarations
                // and style items alike, becomes the local float name android_x.
                for (String a : dropAttrs) s = s.replace("name=\"android:" + a + "\"", "name=\"android_" + a + "\" format=\"float\"");
            } else {
                // Quoted @id/ references become @+id/, so aapt creates an id that is only
                // referenced and never declared.
                s = s.replace("\"@id/", "\"@+id/");
                for (String a : dropAttrs) s = s.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
            }
            Files.writeString(out, s);
        }
    }

    /**
     * Reverse-sorted paths put each child before its parent folder, so every folder is already
     * empty when deleted; a missing folder is left alone.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
