/*
 * Prepares an Android app and its AAR dependencies for a build that has no Android toolchain,
 * producing class files on the class path, one resource table, R classes and layout view
 * properties. main runs the steps strictly in order, because each one reads what an earlier one
 * wrote. Unpacking the AARs yields each library's res folder, manifest package and R.txt. Every
 * res copy must be rewritten before aapt reads it. aapt's R.txt supplies the ids that each library
 * R class copies, and the resources.ap_ path goes into Robolectric's properties. fail stops the
 * JVM with status 1 when the framework apk, the app package, the aapt tool or an imported layout
 * is missing, or when aapt exits non-zero.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android resource step for a plain Maven build (no Android SDK, no Gradle).
 *
 * Run by exec-maven-plugin in generate-sources:  java tools/AndroidPrep.java BASEDIR AAR_LIST_FILE
 * AAR_LIST_FILE is written by maven-dependency-plugin:build-classpath with includeTypes=aar.
 *
 * 1. unzips every AAR's classes.jar and libs/*.jar into target/classes (so they are on the
 *    compile and test classpath, since Maven cannot put an .aar on a classpath itself);
 * 2. copies src/main/res and every AAR's res/ to target/android/res/NN-name, rewriting the few
 *    aapt2-only constructs that Debian's aapt (aapt1) rejects;
 * 3. runs aapt package: target/generated-sources/r/<app package>/R.java, target/android/R.txt
 *    and the binary resource table target/android/resources.ap_;
 * 4. writes an R class for every AAR package (only the symbols of that AAR's R.txt, with the
 *    app's final ids) into target/generated-sources/r;
 * 5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric;
 * 6. kotlinx.android.synthetic: for each layout that a source imports as
 *    kotlinx.android.synthetic.main.LAYOUT.*, writes target/generated-sources/synthetic/.../LAYOUT.kt
 *    with a property per view id of that layout on Activity and on androidx Fragment, as the
 *    removed Kotlin Android Extensions plugin did.
 * System properties: aapt (default "aapt"), android.framework (default Debian's framework-res.apk).
 */
public class AndroidPrep {
  /**
   * Android's attribute namespace, used to read android:id in layouts and to set android:
   * attributes where an inline resource is moved out.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * Namespace of aapt2's inline aapt:attr elements; any non-values file whose text contains it is
   * handed to extractInlineResources.
   */
  static final String AAPT_NS = "http://schemas.android.com/aapt";

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    // Every other path is resolved against this absolute base, so a relative AAR list path in
    // args[1] works from any working directory.
    Path base = Paths.get(args[0]).toAbsolutePath().normalize();
    Path aarList = base.resolve(args[1]);
    Path target = base.resolve("target");
    Path work = target.resolve("android");
    Path classes = target.resolve("classes");
    Path gen = target.resolve("generated-sources/r");
    Path testClasses = target.resolve("test-classes");
    String aapt = System.getProperty("aapt", "aapt");
    Path framework = Paths.get(System.getProperty("android.framework",
        "/usr/share/android-framework-res/framework-res.apk"));
    // aapt needs the framework apk for -I, and both the framework attr set and the API level below
    // are read from it.
    if (!Files.exists(framework)) {
      fail(framework + " not found: apt-get install aapt android-framework-res");
    }

    // work and gen are emptied on each run, so no res copy, extracted file or R.java from an
    // earlier run survives; target/classes is kept and AAR classes are written over it.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);
    Files.createDirectories(gen);
    Files.createDirectories(classes);

    // ---- 1. AARs: classes to target/classes, res/R.txt/manifest to target/android/aar/<name>
    List<Path> aars = new ArrayList<>();
    // A missing list file means no AARs; splitting on both the platform path separator and
    // newlines accepts one joined classpath line as well as one path per line.
    String listText = Files.exists(aarList) ? Files.readString(aarList).trim() : "";
    for (String p : listText.split("[" + File.pathSeparator + "\\n]")) {
      if (!p.isBlank()) aars.add(Paths.get(p.trim()));
    }
    List<Lib> libs = new ArrayList<>();
    for (Path aar : aars) {
      // The name without .aar names both the unpack folder under aar and the numbered res copy.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve("aar").resolve(name);
      unzip(aar, dir);
      for (Path jar : listJars(dir)) unzipClasses(jar, classes);
      Lib lib = new Lib();
      lib.name = name;
      lib.dir = dir;
      // pkg stays null when the AAR has no manifest or no package attribute, and step 4 then
      // writes no R class for it.
      lib.pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      libs.add(lib);
    }

    // ---- 2. resources: app first (highest priority), then AARs in dependency order
    Set<String> frameworkAttrs = frameworkAttrs(aapt, framework);
    // Passed to aapt as --max-res-version, so resource folders qualified with a higher API level
    // than this framework knows are left out.
    int frameworkApi = frameworkApi(aapt, framework);
    Map<String, String> macros = new HashMap<>();
    List<Path> resDirs = new ArrayList<>();
    // n numbers the copies in the order they go to aapt with -S; the app's copy, when present, is
    // 000-app and the first AAR with resources gets 001.
    int n = 0;
    Path appRes = base.resolve("src/main/res");
    if (Files.isDirectory(appRes)) {
      Path out = work.resolve("res").resolve(String.format("%03d-app", n++));
      copyTree(appRes, out);
      resDirs.add(out);
    }
    for (Lib lib : libs) {
      Path res = lib.dir.resolve("res");
      // A res folder holding no regular file takes no number and no -S.
      if (!Files.isDirectory(res) || isEmptyDir(res)) continue;
      Path out = work.resolve("res").resolve(String.format("%03d-%s", n++, lib.name));
      copyTree(res, out);
      resDirs.add(out);
    }
    // All macros are collected before any file is rewritten, so a macro declared in one folder is
    // inlined in every other; a name declared twice keeps the value read last.
    for (Path dir : resDirs) collectMacros(dir, macros);
    for (Path dir : resDirs) fixResources(dir, macros, frameworkAttrs);

    // assets: app assets first; copyTree never overwrites, so the app's win over the AARs'
    Path assets = work.resolve("assets");
    if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
    for (Lib lib : libs) {
      if (Files.isDirectory(lib.dir.resolve("assets"))) copyTree(lib.dir.resolve("assets"), assets);
    }

    // ---- 3. aapt
    Path manifest = work.resolve("AndroidManifest.xml");
    // The manifest is copied into work so that this copy's path goes to both aapt -M and
    // Robolectric's android_merged_manifest.
    Files.copy(base.resolve("src/main/AndroidManifest.xml"), manifest, StandardCopyOption.REPLACE_EXISTING);
    String appPkg = manifestPackage(manifest);
    // fail exits the JVM, so appPkg is non-null from here on.
    if (appPkg == null) fail("src/main/AndroidManifest.xml needs <manifest package=\"...\"> (aapt1 has no namespace option)");
    Path apk = work.resolve("resources.ap_");
    // -m puts R.java under one folder per package inside gen, and --output-text-symbols writes the
    // R.txt that step 4 reads into work.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--no-crunch",
        "--auto-add-overlay", "--max-res-version", String.valueOf(frameworkApi),
        "-M", manifest.toString(), "-I", framework.toString(),
        "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    // One -S per res copy, in resDirs order: the app first, then the AARs in list order.
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    run(cmd);

    // ---- 4. R classes for the AAR packages, values taken from the app's R.txt
    Map<String, String> symbols = readRTxt(work.resolve("R.txt"));
    // done starts with the app package, whose R.java aapt has already written; when add returns
    // false for a later AAR with the same package, that AAR is skipped, so the first one in list
    // order writes the class.
    Set<String> done = new HashSet<>(Set.of(appPkg));
    for (Lib lib : libs) {
      Path rtxt = lib.dir.resolve("R.txt");
      if (lib.pkg == null || !done.add(lib.pkg) || !Files.exists(rtxt)) continue;
      // The names come from the library's own R.txt, but every value comes from the app's table,
      // so library code and app code agree on each id.
      writeLibraryR(lib.pkg, Files.readAllLines(rtxt), symbols, gen);
    }

    // ---- 5. Robolectric's build-system properties
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toString());
    props.setProperty("android_resource_apk", apk.toString());
    props.setProperty("android_custom_package", appPkg);
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    try (Writer w = Files.newBufferedWriter(cfg)) {
      props.store(w, "written by tools/AndroidPrep.java");
    }
    // ---- 6. kotlinx.android.synthetic view properties
    int synthetic = writeSynthetic(base, appPkg, target.resolve("generated-sources/synthetic"));

    // done.size() counts the app package as well, so it is one more than the library R classes
    // written.
    System.out.printf("[AndroidPrep] %d synthetic layouts, %d AARs, %d res dirs, %d R packages, %.1f s%n",
        synthetic, libs.size(), resDirs.size(), done.size(), (System.currentTimeMillis() - t0) / 1000.0);
  }

  /**
   * One unpacked AAR: its file name without .aar, its unpack folder, and its manifest package or
   * null.
   */
  static class Lib { String name; Path dir; String pkg; }

  // ------------------------------------------------------------------ resources

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  /**
   * The name stops at the first character other than a letter, digit, _ or ., so a closing quote
   * or tag ends it.
   */
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_REF = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");

  /**
   * Reads only files whose parent folder name starts with values; group 2 is the macro body,
   * trimmed, and putting the same name again replaces the earlier body.
   */
  static void collectMacros(Path resDir, Map<String, String> macros) throws IOException {
    for (Path f : xmlFiles(resDir)) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  /** Rewrites what aapt2 accepts and aapt1 does not. */
  static void fixResources(Path resDir, Map<String, String> macros, Set<String> frameworkAttrs)
      throws Exception {
    Set<String> idRefs = new TreeSet<>();
    for (Path f : xmlFiles(resDir)) {
      String t = Files.readString(f);
      String o = t;
      // A values folder, including qualified ones such as values-v21, gets the rewrites below;
      // every other file only gets macro inlining, id collection and inline extraction.
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        // <id name="x"/>  ->  <item type="id" name="x"/>
        t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // The same rewrite for the form with an empty open and close tag pair.
        t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // <macro> (aapt2 compile-time alias): dropped here, references inlined below
        t = MACRO.matcher(t).replaceAll("");
        // fraction dimens: <dimen name="x">30%</dimen>
        t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>",
            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // a reference to a framework attr must not (re)declare a format
        t = t.replaceAll("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"(android:[A-Za-z0-9_]+)\"(?:\\s+format=\"[^\"]*\")?\\s*/>",
            "<attr name=\"$1\"/>");
        // framework attrs newer than the framework-res.apk: placeholder attr whose R field name
        // (Styleable_android_X) is the one the library bytecode expects
        Matcher m = Pattern.compile("<attr name=\"android:([A-Za-z0-9_]+)\"/>").matcher(t);
        // Rebuilds t with each framework attr reference either kept or replaced by a placeholder.
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          // A name found in frameworkAttrs keeps the whole match (group 0) as it was;
          // quoteReplacement stops appendReplacement from reading any $ or \ in the text as group
          // syntax.
          String r = frameworkAttrs.contains(m.group(1)) ? m.group(0)
              : "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|integer|float|boolean|color|dimension\"/>";
          m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        t = sb.toString();
        // Runs after the rewrites above, which can leave a styleable with two identical attr
        // lines, for example one that formerly had a format and one that did not.
        t = dedupeStyleableAttrs(t);
      }
      if (!macros.isEmpty()) {
        // Up to five passes, so a macro whose body names another macro still resolves, to a depth
        // of five; an unknown name is put back unchanged (group 0), so the loop keeps seeing
        // @macro/ and uses all five passes.
        for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
          t = MACRO_REF.matcher(t).replaceAll(r -> Matcher.quoteReplacement(
              macros.getOrDefault(r.group(1), r.group(0))));
        }
      }
      // Ids are gathered after the rewrites from every file of this res copy, values or not.
      Matcher ids = ID_REF.matcher(t);
      while (ids.find()) idRefs.add(ids.group(1));
      // Only changed files are rewritten, so an untouched copy keeps its bytes.
      if (!t.equals(o)) Files.writeString(f, t);
      // Comes after the write because extractInlineResources parses the file from disk; values
      // files are never searched for aapt:attr.
      if (!values && t.contains(AAPT_NS)) extractInlineResources(f);
    }
    // aapt1 wants an id declared before "@id/x" is used; aapt2 does not care about order
    if (!idRefs.isEmpty()) {
      // Declares each referenced name once, sorted because idRefs is a TreeSet, in this copy's
      // values folder, which is created when it is missing.
      Path ids = resDir.resolve("values/zz_aapt1_ids.xml");
      Files.createDirectories(ids.getParent());
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : idRefs) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.writeString(ids, sb.append("</resources>\n").toString());
    }
  }

  /**
   * Works on each declare-styleable block from its opening tag to the nearest closing tag; text
   * between and after the blocks is copied unchanged by appendReplacement and appendTail.
   */
  static String dedupeStyleableAttrs(String t) {
    Matcher m = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL).matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      Set<String> seen = new HashSet<>();
      StringBuilder block = new StringBuilder();
      Matcher a = Pattern.compile("(\\s*)<attr name=\"([^\"]+)\"\\s*/>").matcher(m.group());
      while (a.find()) a.appendReplacement(block, Matcher.quoteReplacement(seen.add(a.group(2)) ? a.group() : ""));
      a.appendTail(block);
      m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /** aapt2's inline <aapt:attr name="X"><child/></aapt:attr>: move child to its own file. */
  static void extractInlineResources(Path file) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Namespace awareness is what makes getNamespaceURI and getLocalName in extract return the
    // aapt namespace and "attr".
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(file.toFile());
    String baseName = file.getFileName().toString().replaceAll("\\.xml$", "");
    // The resource type is the folder name before its first dash: a file in drawable-v21 gives
    // drawable, so the extracted file is referenced as @drawable/....
    String type = file.getParent().getFileName().toString().split("-")[0];
    // An array lets the recursive extract calls share one counter, so every file extracted from
    // the same source gets its own number.
    int[] counter = {0};
    boolean changed = extract(doc, doc.getDocumentElement(), file, baseName, type, counter);
    if (changed) {
      // The aapt prefix declaration is dropped from the root only after at least one element was
      // moved out, and only then is the file rewritten.
      doc.getDocumentElement().removeAttribute("xmlns:aapt");
      write(doc, file);
    }
  }

  static boolean extract(Document doc, Element el, Path file, String baseName, String type, int[] counter)
      throws Exception {
    boolean changed = false;
    // next is read before the loop body runs, because removeChild below detaches c and its sibling
    // link would be lost.
    for (Node c = el.getFirstChild(); c != null; ) {
      Node next = c.getNextSibling();
      if (c instanceof Element) {
        Element ce = (Element) c;
        if (AAPT_NS.equals(ce.getNamespaceURI()) && "attr".equals(ce.getLocalName())) {
          Element child = null;
          for (Node k = ce.getFirstChild(); k != null; k = k.getNextSibling()) {
            if (k instanceof Element) { child = (Element) k; break; }
          }
          String attr = ce.getAttribute("name");
          // For example, the first extraction from ic_arrow.xml is named zz_ic_arrow__0.
          String resName = "zz_" + baseName + "__" + counter[0]++;
          Document sub = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
          Element copy = (Element) sub.importNode(child, true);
          sub.appendChild(copy);
          // The new root declares the android prefix itself, because the copied attributes no
          // longer sit under the original file's declaration.
          copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
          // Recursing into the copy moves nested aapt:attr elements into files of their own,
          // numbered from the same counter.
          extract(sub, copy, file, baseName, type, counter);
          // resolveSibling puts the new file in the same folder as its source, so it has the type
          // the reference below names.
          write(sub, file.resolveSibling(resName + ".xml"));
          // A name with the android: prefix is set in the android namespace; any other name is set
          // as a plain attribute with the same text.
          if (attr.startsWith("android:")) {
            el.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + resName);
          } else {
            el.setAttribute(attr, "@" + type + "/" + resName);
          }
          el.removeChild(ce);
          changed = true;
        } else {
          // Any other element is searched in turn, and a change found anywhere below it marks the
          // file as changed.
          changed |= extract(doc, ce, file, baseName, type, counter);
        }
      }
      c = next;
    }
    return changed;
  }

  static void write(Document doc, Path file) throws Exception {
    var tf = TransformerFactory.newInstance().newTransformer();
    // Sets both the XML declaration and the byte encoding of the written file to UTF-8.
    tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream os = Files.newOutputStream(file)) {
      tf.transform(new DOMSource(doc), new StreamResult(os));
    }
  }

  /**
   * Collects every name that follows " android:attr/" in aapt's resource dump of
   * framework-res.apk; fixResources uses the set to tell attrs this framework declares from newer
   * ones.
   */
  static Set<String> frameworkAttrs(String aapt, Path framework) throws Exception {
    Set<String> attrs = new HashSet<>();
    Matcher m = Pattern.compile(" android:attr/([A-Za-z0-9_]+)")
        .matcher(capture(List.of(aapt, "dump", "resources", framework.toString())));
    while (m.find()) attrs.add(m.group(1));
    return attrs;
  }

  /**
   * Reads sdkVersion from aapt's badging dump of framework-res.apk and falls back to 29 when no
   * such line appears.
   */
  static int frameworkApi(String aapt, Path framework) throws Exception {
    Matcher m = Pattern.compile("sdkVersion:'(\\d+)'")
        .matcher(capture(List.of(aapt, "dump", "badging", framework.toString())));
    return m.find() ? Integer.parseInt(m.group(1)) : 29;
  }

  // ------------------------------------------------------------------ R classes

  /** R.txt lines: "int attr foo 0x7f010001" or "int[] styleable Foo { 0x..., 0x... }". */
  static Map<String, String> readRTxt(Path rtxt) throws IOException {
    Map<String, String> map = new HashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // With a limit of 4, "int attr foo 0x7f010001" maps "attr foo" to "int 0x7f010001", and an
      // int[] value "{ 0x..., 0x... }" stays whole as p[3]; lines with fewer fields are skipped.
      String[] p = line.trim().split("\\s+", 4);
      if (p.length == 4) map.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    return map;
  }

  static void writeLibraryR(String pkg, List<String> libRTxt, Map<String, String> app, Path gen) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String line : libRTxt) {
      String[] p = line.trim().split("\\s+", 4);
      if (p.length < 4) continue;
      // Looks up the library's type and name among the app's symbols, so the value written is the
      // app's final id.
      String v = app.get(p[1] + " " + p[2]);
      if (v == null) continue; // resource not in this build (e.g. only in a -v31 folder)
      String[] tv = v.split(" ", 2);
      StringBuilder sb = byType.computeIfAbsent(p[1], k -> new StringBuilder());
      // The Java type comes from the app's entry, and a styleable array keeps its braces, which
      // are valid as a Java array initializer.
      if (tv[0].equals("int[]")) {
        sb.append("    public static final int[] ").append(p[2]).append(" = ").append(tv[1]).append(";\n");
      } else {
        sb.append("    public static final int ").append(p[2]).append(" = ").append(tv[1]).append(";\n");
      }
    }
    // Each resource type becomes one nested class of R, for example R.attr and R.id, in name order
    // because byType is a TreeMap; private constructors keep R and its nested classes from being
    // instantiated.
    StringBuilder src = new StringBuilder("/* generated by tools/AndroidPrep.java */\npackage " + pkg + ";\n\n");
    src.append("public final class R {\n  private R() {}\n");
    for (var e : byType.entrySet()) {
      src.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
          .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
    }
    src.append("}\n");
    // The package name becomes the folder path, so a.b gives gen/a/b/R.java, next to the app's
    // R.java that aapt wrote.
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, src.toString());
  }

  // ------------------------------------------------------------------ kotlinx.android.synthetic

  static final Pattern SYNTHETIC = Pattern.compile("import\\s+kotlinx\\.android\\.synthetic\\.main\\.(\\w+)\\.\\*");

  static int writeSynthetic(Path base, String appPkg, Path out) throws Exception {
    // The output is emptied first, so a layout that is no longer imported loses its generated
    // file.
    deleteTree(out);
    Set<String> layouts = new TreeSet<>();
    // Imports are looked for in .kt files under both src/main/java and stubs; a missing root is
    // skipped.
    for (String root : List.of("src/main/java", "stubs")) {
      if (!Files.isDirectory(base.resolve(root))) continue;
      try (Stream<Path> s = Files.walk(base.resolve(root))) {
        // The cast to Iterable lets the stream be looped over with a for statement, which can
        // throw the checked IOException of readString.
        for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".kt"))::iterator) {
          Matcher m = SYNTHETIC.matcher(Files.readString(f));
          while (m.find()) layouts.add(m.group(1));
        }
      }
    }
    // Layouts are looked up only in the app's own res/layout, not in AAR resources.
    Path layoutDir = base.resolve("src/main/res/layout");
    for (String layout : layouts) {
      Map<String, String> views = new LinkedHashMap<>();
      collectViews(layoutDir, layout, null, views);
      StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrep.java from res/layout/")
          .append(layout).append(".xml */\n@file:Suppress(\"NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS\")\npackage kotlinx.android.synthetic.main.").append(layout)
          .append("\n\nimport ").append(appPkg).append(".R\n\n");
      for (var e : views.entrySet()) {
        String id = e.getKey(), type = e.getValue();
        // Each id gives two non-null extension properties with the same name; the Activity one
        // calls findViewById on every read, with no caching.
        sb.append("val android.app.Activity.").append(id).append(": ").append(type)
            .append(" get() = findViewById(R.id.").append(id).append(")\n");
        // The Fragment one goes through requireView, which throws IllegalStateException while the
        // fragment has no view.
        sb.append("val androidx.fragment.app.Fragment.").append(id).append(": ").append(type)
            .append(" get() = requireView().findViewById(R.id.").append(id).append(")\n");
      }
      // One file per layout, in the package that the source's import names.
      Path file = out.resolve("kotlinx/android/synthetic/main/" + layout + "/" + layout + ".kt");
      Files.createDirectories(file.getParent());
      Files.writeString(file, sb.toString());
    }
    return layouts.size();
  }

  /** Ids of a layout (and of the layouts it includes) with the class of their view. */
  static void collectViews(Path layoutDir, String layout, String includeId, Map<String, String> views)
      throws Exception {
    Path f = layoutDir.resolve(layout + ".xml");
    // An imported layout that does not exist stops the build here rather than at Kotlin compile
    // time.
    if (!Files.exists(f)) fail("layout " + f + " not found (imported through kotlinx.android.synthetic)");
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    walk(layoutDir, dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement(), includeId, views);
  }

  static void walk(Path layoutDir, Element el, String idOverride, Map<String, String> views) throws Exception {
    String tag = el.getTagName();
    // An id passed down from an include replaces the element's own id; otherwise an @+id/x or
    // @id/x prefix is stripped, and an element without android:id gives the empty string.
    String id = idOverride != null ? idOverride : el.getAttributeNS(ANDROID_NS, "id").replaceFirst("^@\\+?id/", "");
    // An include hands its own id, if it has one, to the root of the included layout, as Android
    // does, and the include element itself yields no property.
    if (tag.equals("include")) {
      String layout = el.getAttribute("layout").replaceFirst("^@layout/", "");
      collectViews(layoutDir, layout, id.isEmpty() ? null : id, views);
      return;
    }
    // A dotted tag is taken as written; view takes its class attribute; the five plain view tags
    // go to android.view and WebView to android.webkit; merge, fragment, requestFocus and tag give
    // no type; any other tag, such as TextView, becomes android.widget.TextView.
    String type = tag.contains(".") ? tag
        : tag.equals("view") ? el.getAttribute("class")
        : Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(tag) ? "android.view." + tag
        : tag.equals("WebView") ? "android.webkit.WebView"
        : Set.of("merge", "fragment", "requestFocus", "tag").contains(tag) ? null
        : "android.widget." + tag;
    if (type != null && !id.isEmpty()) {
      // An id that appears twice with different classes, say a Button and a TextView both named
      // title, falls back to android.view.View, so the property fits both.
      views.merge(id, type, (a, b) -> a.equals(b) ? a : "android.view.View");
    }
    for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
      // Children get no override, so an include's id reaches only the included layout's root
      // element.
      if (c instanceof Element) walk(layoutDir, (Element) c, null, views);
    }
  }

  // ------------------------------------------------------------------ helpers

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    // DOTALL and the lazy [^>]*? find the package attribute anywhere inside the manifest start
    // tag, even across lines; null means there is no such attribute.
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL)
        .matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static List<Path> listJars(Path aarDir) throws IOException {
    List<Path> jars = new ArrayList<>();
    // classes.jar comes first and the libs jars follow in sorted order; because unzipClasses
    // replaces existing files, a later jar's class wins over an earlier one with the same path,
    // and a later AAR's over an earlier AAR's.
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    return jars;
  }

  static void unzip(Path zip, Path dir) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path out = dir.resolve(e.getName()).normalize();
        // An entry whose normalized path lies outside dir, such as one containing ../, is skipped.
        if (!out.startsWith(dir)) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void unzipClasses(Path jar, Path classes) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String name = e.getName();
        // The jar manifest, module descriptors and multi-release version folders are left out; any
        // other META-INF file is copied, and a later jar's copy replaces an earlier one.
        if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
            || name.startsWith("META-INF/versions/")) continue;
        Path out = classes.resolve(name).normalize();
        if (!out.startsWith(classes)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static List<Path> xmlFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      // Sorting keeps the file order fixed from run to run, and with it the order in which macro
      // definitions replace one another.
      return s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).sorted()
          .collect(Collectors.toList());
    }
  }

  static boolean isEmptyDir(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      // Also true for a folder that holds only empty subfolders.
      return s.noneMatch(Files::isRegularFile);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path out = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(out);
        else if (!Files.exists(out)) Files.copy(p, out);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse order visits a folder's contents before the folder itself, for example a/b/c
      // before a/b, so each delete finds an empty folder.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static String capture(List<String> cmd) throws Exception {
    Process p;
    try {
      // stderr is merged into stdout, so the pattern scans in frameworkAttrs and frameworkApi see
      // both streams.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail(cmd.get(0) + " not found: apt-get install aapt android-framework-res (" + e.getMessage() + ")");
      // fail never returns, but Java cannot see that, so this return keeps p definitely assigned
      // below.
      return "";
    }
    // The output is read to its end before waitFor, so a child that writes a lot cannot block on a
    // full pipe.
    byte[] out = p.getInputStream().readAllBytes();
    p.waitFor();
    return new String(out, StandardCharsets.UTF_8);
  }

  static void run(List<String> cmd) throws Exception {
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail(cmd.get(0) + " not found: apt-get install aapt android-framework-res (" + e.getMessage() + ")");
      return;
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      // aapt's output is shown only when it fails, and the run then stops.
      System.err.println(out);
      fail("aapt failed (exit " + rc + ")");
    }
  }

  static void fail(String msg) {
    System.err.println("[AndroidPrep] ERROR: " + msg);
    // Exits right away with status 1, so exec-maven-plugin fails the build.
    System.exit(1);
  }
}
