/*
 * Collects the 0x7f resource ids from every R.java under the first argument, gathers the names
 * that the app and the other res folders define, and writes public.xml and pinned_ids.xml into the
 * app's values folder. main first fills committed (type to name to id) through readR, then defined
 * (type to names) and the app's own id items through scanRes and scanValues, and only then writes,
 * so the output needs every scan to be finished. TreeMap and TreeSet keep types and names sorted,
 * so the same inputs give the same files.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Pins resource ids to the numbers that the committed R.java files already hold (single-file program, JDK only):
 *
 *   java PinIds.java JAVA_SRC APP_RES [OTHER_RES ...]
 *
 * Reads every R.java under JAVA_SRC (name = number, decimal or hex, also the static-block form), finds which of
 * those resources APP_RES or the OTHER_RES folders (the AARs' res) define, and writes APP_RES/values/public.xml
 * with one public entry each, and APP_RES/values/pinned_ids.xml declaring the pinned ids that no values file of
 * APP_RES declares. aapt 1 wants attr at type 0x01, where the committed R files have anim: attr and anim are
 * written swapped here and build/SwapTypes.java swaps them back after linking.
 */
public class PinIds {
    /**
     * Matches both "int name = 0x7f...;" declarations and bare "name = ...;" assignments of the
     * static-block form; group 2 is the hex or decimal value.
     */
    private static final Pattern FIELD = Pattern.compile("(?:int\\s+)?(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    private static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    /**
     * Group 1 is the values tag and group 2 its attribute text up to the first '>'.
     */
    private static final Pattern VALUE = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|bool|integer|array|plurals|attr|drawable|fraction|item)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    /**
     * Ids created inline in layouts and other XML, e.g. "@+id/title" yields "title".
     */
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Integer>> committed = new TreeMap<>();
        // Walks the whole tree, and only files named exactly R.java are read; all of them merge
        // into one map, so a name found in two R files keeps whichever id is read last.
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.getFileName().toString().equals("R.java"))::iterator) {
                readR(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), committed);
            }
        }
        Map<String, Set<String>> defined = new TreeMap<>();
        Set<String> appIdItems = new TreeSet<>();
        // Index 1 is APP_RES; only its values items of type id go to appIdItems, and the other
        // folders pass null. With a single argument this loop is empty and Paths.get(args[1])
        // below throws ArrayIndexOutOfBoundsException.
        for (int i = 1; i < args.length; i++) {
            scanRes(Paths.get(args[i]), defined, i == 1 ? appIdItems : null);
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- written by build/PinIds.java: the ids of the committed R.java files -->\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, Integer>> type : committed.entrySet()) {
            Set<String> names = defined.getOrDefault(type.getKey(), Set.of());
            for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
                // Committed ids whose resource no scanned folder defines are skipped, so R entries
                // without a resource are not pinned.
                if (!names.contains(e.getKey())) {
                    continue;
                }
                int id = e.getValue();
                // The type byte is bits 16 to 23, so 0x7f040012 gives t = 0x04.
                int t = (id >> 16) & 0xff;
                // Swaps the attr and anim type bytes: 0x7f010005 becomes 0x7f040005 and 0x7f040003
                // becomes 0x7f010003, while every other type keeps its byte.
                if (t == 0x01 || t == 0x04) {
                    t = t == 0x01 ? 0x04 : 0x01;
                }
                // The mask keeps the package byte and the 16-bit entry index and replaces only the
                // type byte.
                id = (id & 0xff00ffff) | (t << 16);
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type.getKey(), e.getKey(), id));
                // An id goes into pinned_ids.xml only when no <item type="id"> in APP_RES's values
                // declares it, so the app's values never declare it twice.
                if (type.getKey().equals("id") && !appIdItems.contains(e.getKey())) {
                    ids.append(String.format("    <item type=\"id\" name=\"%s\" />%n", e.getKey()));
                }
            }
        }
        Path values = Paths.get(args[1], "values");
        // Creates APP_RES/values if needed; both files are overwritten on each run.
        Files.createDirectories(values);
        Files.write(values.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(values.resolve("pinned_ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Parses one R.java line by line with a brace counter: type holds the latest class name seen
     * and is cleared whenever the depth drops to 1 or less, so only fields inside nested classes
     * such as R.string are taken. The top-level class R and styleable are skipped, as are lines
     * containing "[]", which hold int arrays.
     */
    private static void readR(String text, Map<String, Map<String, Integer>> out) {
        List<String> stack = new ArrayList<>();
        int depth = 0;
        String type = null;
        for (String line : text.split("\n")) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                stack.add(c.group(1));
                type = c.group(1);
            }
            if (type != null && !type.equals("R") && !type.equals("styleable") && !line.contains("[]")) {
                Matcher f = FIELD.matcher(line);
                if (f.find()) {
                    // Parsed as long, so a value above Integer.MAX_VALUE such as hex ff000000 does
                    // not throw.
                    long v = f.group(2).startsWith("0x") ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2));
                    // Keeps only ids whose top byte, the package id, is 0x7f, e.g. 0x7f0f001b
                    // passes; any other top byte is dropped.
                    if ((v >>> 24) == 0x7f) {
                        out.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), (int) v);
                    }
                }
            }
            // Depth is counted after the field check, so a field on the line that opens a class is
            // still filed under that class's name.
            for (char ch : line.toCharArray()) {
                if (ch == '{') {
                    depth++;
                } else if (ch == '}') {
                    depth--;
                }
            }
            // After "class R {" the depth is 1, so type "R" is cleared at once; after "class
            // string {" the depth is 2 and type stays set until the matching '}'.
            if (depth <= 1) {
                type = null;
            }
        }
    }

    /**
     * Each subdirectory's type is its name before the first '-', e.g. "drawable-xhdpi" gives
     * drawable and "values-zh" gives values. Files in values folders go to scanValues; every other
     * file defines a resource named by its file name before the first dot ("bg.9.png" gives "bg"),
     * and XML files there also define each "@+id/" they contain. A path that is not a directory is
     * skipped without error.
     */
    private static void scanRes(Path res, Map<String, Set<String>> defined, Set<String> idItems) throws IOException {
        if (!Files.isDirectory(res)) {
            return;
        }
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : (Iterable<Path>) dirs.filter(Files::isDirectory)::iterator) {
                String kind = dir.getFileName().toString().split("-")[0];
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String file = f.getFileName().toString();
                        if (kind.equals("values")) {
                            if (file.endsWith(".xml")) {
                                scanValues(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), defined, idItems);
                            }
                            // Values files define resources by their content, not their file name,
                            // so the name-based add below must not run for them.
                            continue;
                        }
                        int dot = file.indexOf('.');
                        add(defined, kind, dot < 0 ? file : file.substring(0, dot));
                        if (file.endsWith(".xml")) {
                            Matcher m = NEW_ID.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                            while (m.find()) {
                                add(defined, "id", m.group(1));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each matched tag with a name attribute defines that name under its type; names starting with
     * "android:" refer to framework attributes, e.g. inside declare-styleable, and are skipped. An
     * <item> counts only with a type attribute (<item type="id" name="x"/> gives id x), so style
     * items are ignored; string-array and integer-array are filed under array, the R class they
     * share.
     */
    private static void scanValues(String xml, Map<String, Set<String>> defined, Set<String> idItems) {
        Matcher m = VALUE.matcher(xml);
        while (m.find()) {
            Matcher n = NAME.matcher(m.group(2));
            if (!n.find() || n.group(1).startsWith("android:")) {
                continue;
            }
            String kind = m.group(1);
            if (kind.equals("item")) {
                Matcher t = TYPE.matcher(m.group(2));
                if (!t.find()) {
                    continue;
                }
                kind = t.group(1);
                if (kind.equals("id") && idItems != null) {
                    idItems.add(n.group(1));
                }
            } else if (kind.endsWith("array")) {
                kind = "array";
            }
            add(defined, kind, n.group(1));
        }
    }

    private static void add(Map<String, Set<String>> defined, String type, String name) {
        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }
}
