/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the request parameters of one call, merged from the query string and the body. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One parameter view over query + application/x-www-form-urlencoded (repeated {@code k[]} / {@code k[0]} keys
 * become a list under {@code k}) + multipart/form-data (fields and files) + a JSON object body.
 */
final class Params {

    /** A file part of a multipart body. */
    static final class FilePart {
        final String field;
        final String filename;
        final String contentType;
        final byte[] bytes;

        FilePart(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, List<String>> values = new LinkedHashMap<>();
    private final Set<String> arrayKeys = new LinkedHashSet<>();
    private final Map<String, JsonElement> json = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    static Params parse(String rawQuery, String contentType, byte[] body) {
        Params p = new Params();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            p.parseUrlEncoded(rawQuery);
        }
        if (body == null || body.length == 0) {
            return p;
        }
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            p.parseMultipart(boundaryOf(contentType), body);
        } else if (type.contains("json")) {
            p.parseJson(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                p.parseJson(text);
            } else {
                p.parseUrlEncoded(text);
            }
        }
        return p;
    }

    /** The first present value of the given names (aliases), or null. */
    String str(String... names) {
        for (String name : names) {
            List<String> list = values.get(name);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    /** The first non-empty value of the given names, or null. */
    String text(String... names) {
        for (String name : names) {
            List<String> list = values.get(name);
            if (list != null && !list.isEmpty() && !list.get(0).isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    /** Parameter names in arrival order (array keys without their brackets). */
    Set<String> names() {
        return Collections.unmodifiableSet(values.keySet());
    }

    /** A parameter as JSON: the JSON body value itself, an array for k[] keys, else the string. */
    JsonElement element(String name) {
        JsonElement raw = json.get(name);
        if (raw != null) {
            return raw.deepCopy();
        }
        List<String> list = values.get(name);
        if (list == null) {
            return null;
        }
        if (arrayKeys.contains(name) || list.size() > 1) {
            JsonArray array = new JsonArray();
            for (String v : list) {
                array.add(v);
            }
            return array;
        }
        return new JsonPrimitive(list.get(0));
    }

    /** 1-based page number, or 0 when the request does not page. */
    int page() {
        String page = text("page");
        if (page == null) {
            return 0;
        }
        try {
            return Math.max(1, Integer.parseInt(page.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    int limit(int def) {
        String limit = text("limit", "page_size", "pageSize");
        if (limit == null) {
            return def;
        }
        try {
            int n = Integer.parseInt(limit.trim());
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** File parts whose field is {@code name} or {@code name[..]}, in arrival order. */
    List<FilePart> files(String name) {
        List<FilePart> out = new ArrayList<>();
        for (FilePart f : files) {
            if (f.field.equals(name) || f.field.startsWith(name + "[")) {
                out.add(f);
            }
        }
        return out;
    }

    // ---- parsing ----

    private void put(String rawKey, String value) {
        String key = rawKey;
        int bracket = key.indexOf('[');
        if (bracket > 0 && key.endsWith("]")) {
            key = key.substring(0, bracket);
            arrayKeys.add(key);
        }
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        }
        list.add(value);
    }

    private void parseUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseJson(String text) {
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiError(400, "请求数据格式错误");
        }
        if (!root.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            json.put(key, v);
            if (v.isJsonPrimitive()) {
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(v.getAsString());
            } else if (v.isJsonArray()) {
                List<String> list = values.computeIfAbsent(key, k -> new ArrayList<>());
                arrayKeys.add(key);
                for (JsonElement item : v.getAsJsonArray()) {
                    list.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
            } else if (v.isJsonObject()) {
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(v.toString());
            }
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            String t = part.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = t.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new ApiError(400, "multipart boundary missing");
    }

    /** A small multipart/form-data reader: parts are separated by CRLF--boundary. */
    private void parseMultipart(String boundary, byte[] body) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dash, 0);
        if (pos < 0) {
            return;
        }
        pos += dash.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            // skip the CRLF after the boundary line
            int lineEnd = indexOf(body, new byte[]{'\r', '\n'}, pos);
            if (lineEnd < 0) {
                return;
            }
            int headersEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, lineEnd);
            if (headersEnd < 0) {
                return;
            }
            String headers = new String(body, lineEnd + 2, Math.max(0, headersEnd - lineEnd - 2), StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int next = indexOf(body, delimiter, contentStart);
            if (next < 0) {
                return;
            }
            byte[] content = new byte[next - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            addPart(headers, content);
            pos = next + delimiter.length;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String filename = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (header.equals("content-disposition")) {
                name = dispositionParam(value, "name");
                filename = dispositionParam(value, "filename");
            } else if (header.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            files.add(new FilePart(name, filename, type, content));
        } else {
            put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String dispositionParam(String disposition, String param) {
        for (String part : disposition.split(";")) {
            String t = part.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(param)) {
                String v = t.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
