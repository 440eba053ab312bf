/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: its in-memory state (auto-id tables, relation edge sets, per-user counters, uploaded bytes). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** Rows of one resource, keyed by their auto id (the id is also the row's "id" field). */
    static final class Table {
        private final LinkedHashMap<Long, JsonObject> rows = new LinkedHashMap<>();
        private long nextId = 1;

        JsonObject insert(JsonObject row) {
            long id;
            if (row.has("id") && row.get("id").isJsonPrimitive() && isLong(row.get("id").getAsString())) {
                id = Long.parseLong(row.get("id").getAsString());
            } else {
                id = nextId;
            }
            nextId = Math.max(nextId, id + 1);
            row.addProperty("id", id);
            String now = now();
            if (!row.has("created_at")) {
                row.addProperty("created_at", now);
            }
            if (!row.has("updated_at")) {
                row.addProperty("updated_at", row.get("created_at").getAsString());
            }
            rows.put(id, row);
            return row;
        }

        JsonObject get(long id) {
            return rows.get(id);
        }

        JsonObject get(String id) {
            return id != null && isLong(id.trim()) ? rows.get(Long.parseLong(id.trim())) : null;
        }

        boolean delete(long id) {
            return rows.remove(id) != null;
        }

        List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        /** Rows whose {@code field} equals {@code value} (compared as text). */
        List<JsonObject> where(String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : rows.values()) {
                if (value != null && value.equals(text(row, field))) {
                    out.add(row);
                }
            }
            return out;
        }

        JsonObject first(String field, String value) {
            List<JsonObject> found = where(field, value);
            return found.isEmpty() ? null : found.get(0);
        }
    }

    /** Key of the signatures this server hands out (IM user_sign); new on every reset. */
    final String secret = Long.toHexString(new SecureRandom().nextLong()) + Long.toHexString(System.nanoTime());

    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Map<String, LinkedHashSet<String>> edges = new HashMap<>();
    private final Map<String, long[]> linkStamps = new HashMap<>();
    private long linkSeq;
    private final Map<String, Long> counters = new HashMap<>();
    private final Map<Long, byte[]> blobs = new HashMap<>();
    private JsonArray areas = new JsonArray();

    Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            tables.put(name, t);
        }
        return t;
    }

    JsonArray areas() {
        return areas;
    }

    // ---- relation edges: name -> set of "from>to" ----

    boolean has(String edge, long from, long to) {
        Set<String> set = edges.get(edge);
        return set != null && set.contains(from + ">" + to);
    }

    void link(String edge, long from, long to) {
        if (edges.computeIfAbsent(edge, k -> new LinkedHashSet<>()).add(from + ">" + to)) {
            linkStamps.put(edge + ":" + from + ">" + to, new long[]{++linkSeq, System.currentTimeMillis()});
        }
    }

    void unlink(String edge, long from, long to) {
        Set<String> set = edges.get(edge);
        if (set != null) {
            set.remove(from + ">" + to);
        }
        linkStamps.remove(edge + ":" + from + ">" + to);
    }

    /** When from -> to was linked: {sequence number (rising across all edges), unix millis}; null when not linked. */
    long[] linkStamp(String edge, long from, long to) {
        return linkStamps.get(edge + ":" + from + ">" + to);
    }

    /** The sequence number of the newest link. */
    long lastLinkSeq() {
        return linkSeq;
    }

    /** Ids that {@code from} points to, oldest link first. */
    List<Long> targets(String edge, long from) {
        List<Long> out = new ArrayList<>();
        Set<String> set = edges.get(edge);
        if (set != null) {
            String prefix = from + ">";
            for (String e : set) {
                if (e.startsWith(prefix)) {
                    out.add(Long.parseLong(e.substring(prefix.length())));
                }
            }
        }
        return out;
    }

    /** Ids that point to {@code to}, oldest link first. */
    List<Long> sources(String edge, long to) {
        List<Long> out = new ArrayList<>();
        Set<String> set = edges.get(edge);
        if (set != null) {
            String suffix = ">" + to;
            for (String e : set) {
                if (e.endsWith(suffix)) {
                    out.add(Long.parseLong(e.substring(0, e.length() - suffix.length())));
                }
            }
        }
        return out;
    }

    // ---- per-user counters ----

    long counter(long user, String name) {
        Long v = counters.get(user + ":" + name);
        return v == null ? 0 : v;
    }

    long addCounter(long user, String name, long delta) {
        long v = counter(user, name) + delta;
        counters.put(user + ":" + name, v);
        return v;
    }

    // ---- uploaded bytes, keyed by the id of their "upload" row ----

    void putBlob(long id, byte[] bytes) {
        blobs.put(id, bytes);
    }

    byte[] blob(long id) {
        return blobs.get(id);
    }

    // ---- seed ----

    private static final Pattern NOW = Pattern.compile("^@(now|date)([+-]\\d+)([dhm])?$");

    /**
     * Loads the seed: "areas" is the province/city/district tree, "edges" maps an edge name to [from,to] pairs,
     * "counters" maps "user_id:name" to a number, every other key is a table of rows. In strings, "{base}" becomes
     * the server's URL; "@now+7d" becomes unix seconds and "@date-2d" a "yyyy-MM-dd HH:mm:ss" time relative to now.
     */
    void load(JsonObject seed, String base) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            String key = e.getKey();
            JsonElement value = resolve(e.getValue().deepCopy(), base);
            if (key.equals("areas")) {
                areas = value.getAsJsonArray();
            } else if (key.equals("edges")) {
                for (Map.Entry<String, JsonElement> edge : value.getAsJsonObject().entrySet()) {
                    for (JsonElement pair : edge.getValue().getAsJsonArray()) {
                        JsonArray a = pair.getAsJsonArray();
                        link(edge.getKey(), a.get(0).getAsLong(), a.get(1).getAsLong());
                    }
                }
            } else if (key.equals("counters")) {
                for (Map.Entry<String, JsonElement> c : value.getAsJsonObject().entrySet()) {
                    counters.put(c.getKey(), c.getValue().getAsLong());
                }
            } else if (value.isJsonArray()) {
                Table t = table(key);
                for (JsonElement row : value.getAsJsonArray()) {
                    t.insert(row.getAsJsonObject());
                }
            }
        }
    }

    private static JsonElement resolve(JsonElement v, String base) {
        if (v.isJsonObject()) {
            JsonObject o = v.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                e.setValue(resolve(e.getValue(), base));
            }
            return o;
        }
        if (v.isJsonArray()) {
            JsonArray a = v.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i), base));
            }
            return a;
        }
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
            String s = v.getAsString();
            Matcher m = NOW.matcher(s);
            if (m.matches()) {
                long n = Long.parseLong(m.group(2));
                String unit = m.group(3) == null ? "d" : m.group(3);
                long seconds = unit.equals("d") ? n * 86400 : unit.equals("h") ? n * 3600 : n * 60;
                long t = System.currentTimeMillis() / 1000 + seconds;
                return m.group(1).equals("now") ? new JsonPrimitive(t) : new JsonPrimitive(format(t * 1000));
            }
            if (s.contains("{base}")) {
                return new JsonPrimitive(s.replace("{base}", base));
            }
        }
        return v;
    }

    // ---- helpers ----

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static boolean isLong(String s) {
        if (s == null || s.isEmpty() || s.length() > 18) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(Character.isDigit(c) || (i == 0 && c == '-' && s.length() > 1))) {
                return false;
            }
        }
        return true;
    }

    /** A field as text ("" for null/missing, JSON text for objects and arrays). */
    static String text(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static long num(JsonObject row, String field) {
        String t = text(row, field);
        try {
            return t.isEmpty() ? 0 : (long) Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
