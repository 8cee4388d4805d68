/*
 * Runs once per build from the command line and keeps no state between calls except the files it
 * writes under the build directory. main checks a stamp first, then each step feeds the next:
 * explode returns a Lib per main AAR, collectMacros gathers macros from every library before
 * copyFixed rewrites any of them, aapt reads the rewritten copies, and readSymbols and writeR turn
 * its merged R.txt into library R classes. The stamp is written last, so a run that throws
 * anywhere earlier leaves the old stamp and the next run repeats all the work.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android build step for a plain Maven build (run with "java tools/AndroidPrep.java ...", JDK 11+).
 *
 * <ol>
 *   <li>unpacks each AAR listed (by maven-dependency-plugin:build-classpath) in target/aar-main.txt
 *       and target/aar-test.txt, and copies its classes.jar (and libs/*.jar) into target/classes
 *       or target/test-classes, so javac, kotlinc and surefire see them;
 *   <li>rewrites copies of the AARs' resources where Debian's aapt (v1) rejects aapt2-era syntax
 *       (macro, id tags, percent dimens, format on android: attrs, forward @id references);
 *   <li>runs aapt: R.java of the app, R.txt of the merged table, and the resource APK;
 *   <li>writes an R class for each library package, with the ids of the merged table;
 *   <li>writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
 * </ol>
 */
public class AndroidPrep {
  /**
   * One unpacked AAR. pkg is null without a manifest or a package attribute; res is null unless
   * res holds at least one file; rTxt is null when R.txt is missing or empty.
   */
  record Lib(String name, Path dir, String pkg, Path res, Path rTxt) {}

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Arguments come in pairs, with a leading "--" dropped from each key: "--build target --aapt
    // aapt2x" gives {build=target, aapt=aapt2x}. A trailing unpaired argument is ignored. build,
    // manifest, res, assets, framework and self have no default, and a missing one makes Path.of
    // fail.
    for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    Path build = Path.of(o.get("build")).toAbsolutePath();
    Path manifest = Path.of(o.get("manifest")).toAbsolutePath();
    Path appRes = Path.of(o.get("res")).toAbsolutePath();
    Path assets = Path.of(o.get("assets")).toAbsolutePath();
    Path framework = Path.of(o.get("framework")).toAbsolutePath();
    String aapt = o.getOrDefault("aapt", "aapt");
    Path classes = build.resolve("classes");
    Path testClasses = build.resolve("test-classes");
    Path rSrc = build.resolve("generated-sources/r");
    Path apk = build.resolve("resources.ap_");

    List<Path> mainAars = readList(build.resolve("aar-main.txt"));
    List<Path> testAars = readList(build.resolve("aar-test.txt"));

    // Nothing changed since the last run (same AARs, same app resources, same tool)? Skip.
    String stamp = stamp(mainAars, testAars, manifest, appRes, assets, framework, Path.of(o.get("self")));
    // Rebuild whenever the stamp differs or any output the later steps produce is missing, even if
    // the inputs are unchanged.
    Path stampFile = build.resolve("android-prep.stamp");
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
        && Files.exists(classes) && Files.exists(testClasses.resolve("com/android/tools/test_config.properties"))) {
      System.out.println("[android-prep] up to date");
      return;
    }

    // 1. unpack AARs; their classes go where the compilers and surefire look
    List<Lib> libs = new ArrayList<>();
    for (Path aar : mainAars) libs.add(explode(aar, build.resolve("aar"), classes));
    // Test AARs add classes only: their Lib is dropped, so their resources and R.txt reach neither
    // aapt nor writeR.
    for (Path aar : testAars) explode(aar, build.resolve("aar"), testClasses);

    // 2. aapt (v1) cannot read some aapt2-era resources: rewrite copies of them
    Map<String, String> macros = new HashMap<>();
    // Macros are pooled across all libraries, because a reference may name a macro defined in
    // another AAR; on a duplicate name the library read later wins.
    for (Lib l : libs) if (l.res != null) collectMacros(l.res, macros);
    List<Path> libRes = new ArrayList<>();
    Path fixedRoot = build.resolve("aar-res");
    // Cleared first so the resources of an AAR no longer listed do not linger.
    deleteTree(fixedRoot);
    for (Lib l : libs) {
      if (l.res == null) continue;
      Path out = fixedRoot.resolve(l.name).resolve("res");
      copyFixed(l.res, out, macros);
      libRes.add(out);
    }

    // 3. aapt: app R.java, merged R.txt, resource APK
    deleteTree(rSrc);
    Files.createDirectories(rSrc);
    Path rTxtDir = build.resolve("r-txt");
    Files.createDirectories(rTxtDir);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", rSrc.toString(),
        "--output-text-symbols", rTxtDir.toString(), "-F", apk.toString()));
    // App resources go before the library directories, so aapt gives them precedence over library
    // resources of the same name; --auto-add-overlay lets the later directories add new resources
    // too.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // R classes that the code names and that no AAR here brings (com.limurse.iap is a stand-in)
    if (o.containsKey("extra-packages")) { cmd.add("--extra-packages"); cmd.add(o.get("extra-packages")); }
    // The command is saved so a failing aapt run can be repeated by hand; inheritIO puts aapt's
    // own messages in the build log.
    Files.writeString(build.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (command in " + build.resolve("aapt-command.txt") + ")");

    // 4. R classes for the library packages, with the merged ids
    String appPkg = manifestPackage(manifest);
    Map<String, String> merged = readSymbols(rTxtDir.resolve("R.txt"));
    int rClasses = 0;
    Map<String, Map<String, String>> byPkg = new TreeMap<>();
    for (Lib l : libs) {
      // The app's own R.java was already written by aapt, so its package is skipped, as are AARs
      // without symbols or a package.
      if (l.rTxt == null || l.pkg == null || l.pkg.equals(appPkg)) continue;
      Map<String, String> syms = byPkg.computeIfAbsent(l.pkg, k -> new TreeMap<>());
      // The library's R.txt holds the ids from its own build; only its keys are used, and each
      // takes its value from the merged table so the code matches the resource APK. A key absent
      // from the merged table is dropped. AARs that share a package fill one map and get one R
      // class.
      for (String key : readSymbols(l.rTxt).keySet()) {
        String v = merged.get(key);
        if (v != null) syms.put(key, v);
      }
    }
    for (var e : byPkg.entrySet()) {
      writeR(rSrc, e.getKey(), e.getValue());
      rClasses++;
    }

    // 5. Robolectric (binary resources) reads this from the test class path
    Properties tc = new Properties();
    tc.setProperty("android_resource_apk", apk.toString());
    tc.setProperty("android_merged_manifest", manifest.toString());
    tc.setProperty("android_merged_assets", assets.toString());
    tc.setProperty("android_custom_package", appPkg);
    Path tcFile = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(tcFile.getParent());
    try (OutputStream os = Files.newOutputStream(tcFile)) {
      tc.store(os, "written by tools/AndroidPrep.java");
    }
    Files.writeString(stampFile, stamp);
    System.out.printf("[android-prep] %d AARs (+%d test), %d resource dirs, %d library R classes%n",
        mainAars.size(), testAars.size(), libRes.size(), rClasses);
  }

  // ---------------------------------------------------------------- AARs

  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(f)) return out;
    // Entries are split on the platform path separator (":" on Unix); a missing file or blank
    // entries give no paths.
    for (String s : Files.readString(f).trim().split(java.io.File.pathSeparator)) {
      if (!s.isBlank()) out.add(Path.of(s.trim()));
    }
    return out;
  }

  static Lib explode(Path aar, Path root, Path classesOut) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = root.resolve(name);
    // The old unpacked copy is removed so files left from an earlier version of the AAR cannot
    // survive.
    deleteTree(dir);
    unzip(Files.newInputStream(aar), dir, n -> true);
    Files.createDirectories(classesOut);
    Path classesJar = dir.resolve("classes.jar");
    // Classes from every AAR land in one directory, and a later jar overwrites an earlier one's
    // file of the same name.
    if (Files.exists(classesJar)) unzip(Files.newInputStream(classesJar), classesOut, AndroidPrep::isClassEntry);
    Path libsDir = dir.resolve("libs");
    if (Files.isDirectory(libsDir)) {
      try (Stream<Path> s = Files.list(libsDir)) {
        for (Path j : s.filter(x -> x.toString().endsWith(".jar")).toList()) {
          unzip(Files.newInputStream(j), classesOut, AndroidPrep::isClassEntry);
        }
      }
    }
    Path mf = dir.resolve("AndroidManifest.xml");
    String pkg = Files.exists(mf) ? manifestPackage(mf) : null;
    Path res = dir.resolve("res");
    boolean hasRes = false;
    if (Files.isDirectory(res)) {
      try (Stream<Path> s = Files.walk(res)) {
        hasRes = s.anyMatch(Files::isRegularFile);
      }
    }
    Path rTxt = dir.resolve("R.txt");
    boolean hasR = Files.exists(rTxt) && Files.size(rTxt) > 0;
    return new Lib(name, dir, pkg, hasRes ? res : null, hasR ? rTxt : null);
  }

  /**
   * Drops the jar manifest, signature files and module-info.class, each of which describes one jar
   * and no longer fits once many jars are merged into one directory.
   */
  static boolean isClassEntry(String n) {
    String u = n.toUpperCase();
    return !(u.equals("META-INF/MANIFEST.MF") || u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")
        || n.endsWith("module-info.class"));
  }

  interface NameFilter { boolean accept(String name); }

  static void unzip(InputStream in, Path dest, NameFilter filter) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        // Directory entries are skipped because createDirectories makes each file's parents.
        if (e.isDirectory() || !filter.accept(e.getName())) continue;
        Path out = root.resolve(e.getName()).normalize();
        // Entries that climb out of dest are refused: with dest /b/aar/x, "../../y" normalizes to
        // /b/y and throws.
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + e.getName());
        Files.createDirectories(out.getParent());
        // Copying from the ZipInputStream reads only the current entry, up to its end.
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static String manifestPackage(Path mf) throws IOException {
    Matcher m = PACKAGE.matcher(Files.readString(mf));
    // Only the first match counts; a manifest without a package attribute gives null.
    return m.find() ? m.group(1) : null;
  }

  // ---------------------------------------------------------------- resources for aapt v1

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values")
          && x.toString().endsWith(".xml")).toList()) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String expandMacros(String t, Map<String, String> macros) {
    for (int i = 0; i < 8 && t.contains("@macro/"); i++) {
      t = MACRO_REF.matcher(t).replaceAll(mr -> {
        String v = macros.get(mr.group(1));
        if (v == null) throw new IllegalStateException("unknown macro " + mr.group());
        // The value is quoted so a "$" or "\" in it is copied literally.
        return Matcher.quoteReplacement(v);
      });
    }
    return t;
  }

  static void copyFixed(Path res, Path out, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).toList()) {
        Path target = out.resolve(res.relativize(f).toString());
        Files.createDirectories(target.getParent());
        String dirName = f.getParent().getFileName().toString();
        // Non-XML files and everything under raw* are copied byte for byte, since aapt does not
        // parse raw files as resource XML.
        if (!f.toString().endsWith(".xml") || dirName.startsWith("raw")) {
          Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
          continue;
        }
        String t = Files.readString(f);
        if (dirName.startsWith("values")) {
          // Definitions are removed after collectMacros has read them, and expanding references
          // afterwards puts their bodies in place.
          t = MACRO.matcher(t).replaceAll("");                                   // aapt2 <macro>
          t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");    // <id name=.../>
          t = PERCENT_DIMEN.matcher(t).replaceAll(                               // <dimen>30%</dimen>
              "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
          t = ATTR_TAG.matcher(t).replaceAll(mr -> {                             // format on android: attrs
            String tag = mr.group();
            // "<attr name=\"android:textSize\" format=\"dimension\"/>" loses its format attribute;
            // attrs the library declares itself keep theirs.
            return Matcher.quoteReplacement(tag.contains("name=\"android:") ? FORMAT.matcher(tag).replaceAll("") : tag);
          });
          t = expandMacros(t, macros);
          Files.writeString(target, t);
        } else {
          // Only the exact form ="@id/ changes; turning it into @+id/ declares the id where it is
          // used, so a reference to an id defined later no longer fails.
          t = t.replace("=\"@id/", "=\"@+id/");                                  // forward @id references
          t = expandMacros(t, macros);
          Files.writeString(target, t);                                          // (aapt v1 does handle <aapt:attr>)
        }
      }
    }
  }

  // ---------------------------------------------------------------- R classes

  /** "type name" -> value, in file order, from an R.txt ("int attr foo 0x7f010000", "int[] styleable X { ... }"). */
  static Map<String, String> readSymbols(Path rTxt) throws IOException {
    Map<String, String> out = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      // The split is limited to four parts so a styleable array keeps its whole "{ 0x..., ... }"
      // body as the value; shorter lines are skipped and a repeated key keeps its last value.
      String[] p = line.trim().split(" ", 4);
      if (p.length < 4) continue;
      out.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    return out;
  }

  static void writeR(Path srcRoot, String pkg, Map<String, String> syms) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (var e : syms.entrySet()) {
      // The key "int attr foo" becomes the field "public static final int foo" inside nested class
      // attr.
      String[] k = e.getKey().split(" ");   // javaType, resType, name
      // Nested classes are ordered by type name; within a type the fields follow the order of
      // syms.
      StringBuilder sb = byType.computeIfAbsent(k[1], x -> new StringBuilder());
      sb.append("    public static final ").append(k[0]).append(' ').append(k[2]).append(" = ")
          .append(e.getValue()).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by tools/AndroidPrep.java from the merged R.txt */\n")
        .append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (var e : byType.entrySet()) {
      src.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
          .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
    }
    src.append("}\n");
    Path f = srcRoot.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, src);
  }

  // ---------------------------------------------------------------- misc

  static String stamp(List<Path> main, List<Path> test, Path... inputs) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    List<Path> all = new ArrayList<>(main);
    all.addAll(test);
    for (Path in : inputs) {
      if (!Files.exists(in)) continue;
      try (Stream<Path> s = Files.walk(in)) {
        // Files under each input are sorted so the digest does not depend on walk order; a missing
        // input adds nothing.
        s.filter(Files::isRegularFile).sorted().forEach(all::add);
      }
    }
    for (Path f : all) {
      // Each file adds "path|mtime|size", or "path|-" when it no longer exists, so a touched or
      // resized file, or a changed list of AARs, yields a new stamp; file contents are never read.
      md.update((f + "|" + (Files.exists(f) ? Files.getLastModifiedTime(f).toMillis() + "|" + Files.size(f) : "-") + "\n")
          .getBytes(StandardCharsets.UTF_8));
    }
    return HexFormat.of().formatHex(md.digest());
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted((a, b) -> b.getNameCount() - a.getNameCount()).toList()) Files.delete(x);
    }
  }
}
