/*
 * Turns the app's resources and the library archives into what a JVM-side build can compile and
 * load. main unpacks each archive once, sending classes to one of two class folders and rewriting
 * its res through sanitize, and it notes each library's package and symbol list. It then empties
 * the generated-source folder, runs aapt package once over every resource folder, and reads the
 * app's R.txt back to write one R class per library. frameworkAttrs caches a single aapt dump for
 * every sanitize call. The .done marker is written only after unpacking ends, so an exception
 * makes the next run unpack that archive again.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's source launcher:
 *   java build/AndroidRes.java
 * 1. Unpacks each AAR in target/aar-files/{main,all}: classes.jar (+ libs/*.jar) go into target/classes (main scope)
 *    or target/test-classes (test-only AARs, e.g. androidx.test:monitor); res/ is copied, made aapt(1)-compatible,
 *    into target/aar-res/NAME.
 * 2. Runs Debian's aapt (Android 10, with /usr/share/android-framework-res/framework-res.apk as the framework) on
 *    src/main/res + every AAR's res: target/app.ap_ (binary resources Robolectric loads) and the app's R.java/R.txt;
 *    then writes one R.java per library package from that library's R.txt with the app's ids (as AGP does),
 *    all into target/generated-sources/r.
 * Unpacking is skipped for AARs already unpacked (marker target/aars/NAME/.done); `mvn clean` starts over.
 */
public class AndroidRes {
  static final Path BASE = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().normalize();
  static final Path T = BASE.resolve("target");
  /**
   * Overridable with -Dframework.res; the same file is passed to aapt with -I and dumped by
   * frameworkAttrs.
   */
  static final String FRAMEWORK = System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk");

  public static void main(String[] a) throws Exception {
    long t0 = System.currentTimeMillis();
    // Only archive names matter here: a name listed under main sends its classes to
    // target/classes, and every other archive counts as test-only.
    Set<String> mainAars = names(T.resolve("aar-files/main"));
    // Sorted, so R classes come out in a stable order; when two archives declare one package,
    // merge keeps the R.txt of the archive that sorts first.
    Map<String, Path> packages = new TreeMap<>(); // library package -> its R.txt
    List<Path> resDirs = new ArrayList<>();
    try (Stream<Path> s = Files.list(T.resolve("aar-files/all"))) {
      for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
        // For example, "core-1.9.aar" gives "core-1.9", the same form names() produces, so
        // contains() can match them.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path out = T.resolve("aars").resolve(name);
        if (!Files.exists(out.resolve(".done"))) {
          unzip(aar, out, e -> e.equals("classes.jar") || e.startsWith("libs/") || e.startsWith("res/")
              || e.equals("AndroidManifest.xml") || e.equals("R.txt"));
          Path classesDir = mainAars.contains(name) ? T.resolve("classes") : T.resolve("test-classes");
          List<Path> jars = new ArrayList<>();
          if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
          if (Files.isDirectory(out.resolve("libs")))
            try (Stream<Path> l = Files.list(out.resolve("libs"))) { l.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
          for (Path j : jars) unzip(j, classesDir, e -> e.endsWith(".class") && !e.startsWith("META-INF/"));
          Path res = out.resolve("res");
          if (Files.isDirectory(res)) sanitize(res, T.resolve("aar-res").resolve(name));
          // Needed when an archive holds none of the accepted entries, because then unzip has
          // created no folder for the marker.
          Files.createDirectories(out);
          Files.writeString(out.resolve(".done"), "");
        }
        Path rtxt = out.resolve("R.txt");
        // An empty or absent R.txt means the library has no symbols, so it gets no R class.
        if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
          // The first package="..." in the manifest is taken; a missing manifest makes readString
          // throw.
          Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
          if (m.find()) packages.merge(m.group(1), rtxt, (x, y) -> x);
        }
        // This checks the output folder and not the fresh unpack, so archives unpacked on earlier
        // runs still feed aapt.
        if (Files.isDirectory(T.resolve("aar-res").resolve(name))) resDirs.add(T.resolve("aar-res").resolve(name));
      }
    }
    Path gen = T.resolve("generated-sources/r");
    // Reverse order puts children before their parents, so each folder is empty when it is deleted
    // and R classes of removed libraries disappear.
    if (Files.exists(gen)) try (Stream<Path> s = Files.walk(gen)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", BASE.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", FRAMEWORK, "-J", gen.toString(), "-F", T.resolve("app.ap_").toString()));
    if (Files.isDirectory(BASE.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(BASE.resolve("src/main/res").toString()); }
    if (Files.isDirectory(BASE.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(BASE.resolve("src/main/assets").toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // Makes aapt write target/R.txt, which is read back below for the final ids.
    cmd.add("--output-text-symbols"); cmd.add(T.toString());
    // With inheritIO, aapt's messages go straight to the build output.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
    // One R class per library package, holding only the symbols of that library's R.txt, with the app's final ids
    // (what AGP does). A styleable entry for a framework attr newer than aapt's framework (ColorStateListItem_android_lStar,
    // API 31) was dropped from the table: alias it to the library's own attr of the same name (core reads either one).
    Map<String, String> ids = new HashMap<>(); // "type name" -> value
    for (String line : Files.readAllLines(T.resolve("R.txt"))) {
      // A line reads kind, type, name, value; the limit of 4 keeps a value such as "{ 0x7f010001,
      // 0x7f010002 }" whole in f[3].
      String[] f = line.split(" ", 4);
      if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]);
    }
    int missing = 0;
    for (Map.Entry<String, Path> e : packages.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String line : Files.readAllLines(e.getValue())) {
        String[] f = line.split(" ", 4);
        if (f.length < 4) continue;
        String v = ids.get(f[1] + " " + f[2]);
        // For example, ColorStateListItem_android_lStar falls back to ColorStateListItem_lStar.
        if (v == null && f[2].contains("_android_")) v = ids.get(f[1] + " " + f[2].replace("_android_", "_"));
        // A symbol absent from the app table becomes an empty array or 0 and is counted in the
        // summary.
        if (v == null) { missing++; v = f[0].equals("int[]") ? "{ }" : "0"; }
        types.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ")
            .append(f[0].equals("int[]") ? "new int[] " + v : v).append(";\n");
      }
      StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      types.forEach((type, body) -> java.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
      java.append("}\n");
      // For example, package androidx.core is written to gen/androidx/core/R.java.
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, java);
    }
    // One is added for the app's own R class, which aapt wrote.
    System.out.printf("[android-res] %d AARs, %d res dirs, %d R classes (%d library symbols not in the table), %d ms%n",
        mainAars.size(), resDirs.size(), packages.size() + 1, missing, System.currentTimeMillis() - t0);
  }

  static Set<String> names(Path dir) throws IOException {
    // With no main folder, every archive is treated as test-only.
    if (!Files.isDirectory(dir)) return Set.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.map(p -> p.getFileName().toString().replaceAll("\\.aar$", "")).collect(Collectors.toSet());
    }
  }

  interface Filter { boolean accept(String entry); }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !f.accept(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // An entry whose normalized path leaves dest, such as "../x.class", is skipped.
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        // Reads only the current entry's bytes; an existing file is overwritten, so when two jars
        // hold the same class the one unzipped last wins.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---- make AAR resources (compiled for aapt2 / newer SDKs) acceptable to aapt 1 with an API 29 framework ----
  static final Pattern QUAL_API = Pattern.compile("-v(\\d+)(?=$|-)");
  /**
   * Matches both the self-closing and the empty-body id tag; each is rewritten as an id item.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>|<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>");
  /**
   * DOTALL with a lazy body lets a definition span lines and stop at its own closing tag.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  /**
   * Only matches format placed before name, and drops the format from a redeclared android: attr.
   */
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
  /**
   * For example, <dimen name="x">50%p</dimen> becomes an item with format="fraction".
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  static final int MAX_API = 29; // Debian's framework-res.apk is Android 10

  static Set<String> frameworkAttrs;
  /**
   * Runs the dump once, then reuses the set; the static field has no locking, so this relies on
   * single-threaded use.
   */
  static Set<String> frameworkAttrs() throws IOException, InterruptedException {
    if (frameworkAttrs == null) {
      Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      // The output is read to its end before waiting, and stderr is discarded, so neither pipe can
      // stall the process.
      p.waitFor();
      frameworkAttrs = new HashSet<>();
      Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(out);
      while (m.find()) frameworkAttrs.add(m.group(1));
    }
    return frameworkAttrs;
  }
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"\\s*>(.*?)</declare-styleable>", Pattern.DOTALL);
  static final Pattern ANDROID_ATTR_REF = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>");

  /** Removes <attr name="android:X"/> from declare-styleables when framework-res.apk (API 29) has no attr X (lStar). */
  static String dropNewFrameworkAttrs(String x) throws IOException, InterruptedException {
    Set<String> known = frameworkAttrs();
    // Each declare-styleable body is rewritten separately; attributes not named android: are left
    // alone.
    return STYLEABLE.matcher(x).replaceAll(sm -> {
      String body = ANDROID_ATTR_REF.matcher(sm.group(2))
          .replaceAll(am -> known.contains(am.group(1)) ? Matcher.quoteReplacement(am.group()) : "");
      // The body is swapped within the whole match; quoteReplacement stops a $ or \ in the XML
      // from being read as a group reference.
      return Matcher.quoteReplacement(sm.group().replace(sm.group(2), body));
    });
  }

  /**
   * The first pass collects macros from every values folder, including -vN folders that the second
   * pass skips, so their definitions still expand.
   */
  static void sanitize(Path src, Path dst) throws Exception {
    Map<String, String> macros = new HashMap<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
    for (Path f : files) {
      String dir = f.getParent().getFileName().toString();
      Matcher q = QUAL_API.matcher(dir);
      // The lookahead requires end or "-" after the digits: "values-v31" gives 31, above 29, and
      // is skipped, while "drawable-v21" is kept.
      if (q.find() && Integer.parseInt(q.group(1)) > MAX_API) continue; // e.g. values-v31: needs newer framework
      Path out = dst.resolve(src.relativize(f));
      Files.createDirectories(out.getParent());
      if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
      String x = Files.readString(f);
      x = ID_TAG.matcher(x).replaceAll(r -> "<item type=\"id\" name=\"" + (r.group(1) != null ? r.group(1) : r.group(2)) + "\"/>");
      // Definitions are removed from the output; their references are expanded in the loop below.
      x = MACRO.matcher(x).replaceAll("");
      if (dir.startsWith("values")) x = dropNewFrameworkAttrs(x);
      x = ANDROID_ATTR_FORMAT.matcher(x).replaceAll("$1$2");
      x = FRACTION_DIMEN.matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      // Outside values folders, "@id/foo" becomes "@+id/foo", so each reference also declares the
      // id.
      if (!dir.startsWith("values")) x = x.replace("\"@id/", "\"@+id/"); // aapt2 allows forward @id refs, aapt 1 doesn't
      // Up to five rounds let a macro whose value names another macro expand; an unknown name is
      // left as written, so the loop stops after five rounds.
      for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
        x = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      }
      Files.writeString(out, x, StandardCharsets.UTF_8);
    }
  }
}
