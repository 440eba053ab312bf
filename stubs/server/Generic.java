/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the generic behaviour an endpoint's name implies (get-X-list, get-X-info, add-X, update-X, del-X,
 * like-X toggles, relation edges), run against the tables of the Store. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Generic implements Backend.Handler {

    enum Op { LIST, INFO, FIRST, ADD, UPDATE, DEL, CLEAR, TOGGLE, INCR, EDGE_ADD, EDGE_DEL, EDGE_OUT, EDGE_IN, EDGE_MUTUAL }

    /** Request fields that are never row data. */
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "id", "user_id", "page", "limit", "access_token", "access-token", "created_at", "updated_at"));

    /** Fields searched by the "search" / "keyword" parameter. */
    private static final String[] SEARCHED = {"name", "title", "desc", "content", "shop_name", "keyword", "nickname", "intro"};

    private final String table;
    private Op op;
    private boolean owner;
    private boolean newest;
    private boolean near;
    private boolean inCity;
    private boolean wrap;
    private String[] idKeys = {"id"};
    private String[] filters = {};
    private final Map<String, String> where = new LinkedHashMap<>();
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private String matchField;
    private String edge;
    private String pluck;

    private Generic(String table, Op op) {
        this.table = table;
        this.op = op;
    }

    /** The behaviour the action (last path segment) names, on {@code table}. */
    static Generic of(String path, String table) {
        return new Generic(table, infer(path.substring(path.lastIndexOf('/') + 1)));
    }

    /** A relation edge set: add-X / del-X link and unlink me and the {@code key} target, get-X lists my targets. */
    static Generic edge(String path, String edge, String... keys) {
        String action = path.substring(path.lastIndexOf('/') + 1);
        Op op = action.startsWith("del-") ? Op.EDGE_DEL : action.startsWith("get-") ? Op.EDGE_OUT : Op.EDGE_ADD;
        Generic g = new Generic("user", op);
        g.edge = edge;
        g.idKeys = keys.length == 0 ? new String[]{"to_id"} : keys;
        return g;
    }

    static Op infer(String action) {
        if (action.endsWith("-info")) {
            return Op.INFO;
        }
        if (action.startsWith("get-") || action.startsWith("search-")) {
            return Op.LIST;
        }
        if (action.startsWith("add-") && action.endsWith("-num")) {
            return Op.INCR;
        }
        if (action.startsWith("add-") || action.startsWith("reply-")) {
            return Op.ADD;
        }
        if (action.startsWith("update-") || action.startsWith("set-")) {
            return Op.UPDATE;
        }
        if (action.startsWith("del-")) {
            return Op.DEL;
        }
        if (action.startsWith("clear-")) {
            return Op.CLEAR;
        }
        if (action.startsWith("like-")) {
            return Op.TOGGLE;
        }
        throw new IllegalArgumentException("no generic behaviour for " + action);
    }

    // ---- options ----

    /** Rows belong to the caller (user_id): lists show only mine, add stamps me, update/del touch only mine. */
    Generic owner() {
        owner = true;
        return this;
    }

    /** Newest first (default: id order). */
    Generic newest() {
        newest = true;
        return this;
    }

    /** Sorted by distance from the request's lng/lat. */
    Generic near() {
        near = true;
        return this;
    }

    /** Only rows in the city the request's citycode names, where it names one. */
    Generic inCity() {
        inCity = true;
        return this;
    }

    /** The request fields that select the row (default "id"). */
    Generic ids(String... keys) {
        idKeys = keys;
        return this;
    }

    /** Equality filters from request fields of the same name (fields ending in _id filter by themselves). */
    Generic by(String... names) {
        filters = names;
        return this;
    }

    /** A fixed equality filter. */
    Generic where(String field, String value) {
        where.put(field, value);
        return this;
    }

    /** Stores request field {@code from} as row field {@code to} (add). */
    Generic alias(String from, String to) {
        aliases.put(from, to);
        return this;
    }

    /** del: removes my rows whose {@code field} equals the id fields, instead of a row by id. */
    Generic match(String field) {
        matchField = field;
        return this;
    }

    /** list: answers the values of one field instead of rows. */
    Generic pluck(String field) {
        pluck = field;
        return this;
    }

    /** list: answers {last_update, data}. */
    Generic wrap() {
        wrap = true;
        return this;
    }

    /** get-X on an edge set: the users pointing at me instead of those I point at. */
    Generic in() {
        op = Op.EDGE_IN;
        return this;
    }

    /** get-X on an edge set: users linked both ways with me. */
    Generic mutual() {
        op = Op.EDGE_MUTUAL;
        return this;
    }

    /** The single (first) row, for endpoints without an id. */
    Generic first() {
        op = Op.FIRST;
        return this;
    }

    // ---- behaviour ----

    @Override
    public JsonElement handle(Backend.Call c) {
        switch (op) {
            case LIST:
                return list(c);
            case INFO:
                return c.decorate(table, find(c));
            case FIRST: {
                List<JsonObject> rows = select(c);
                if (rows.isEmpty()) {
                    throw new ApiError(404, "数据不存在");
                }
                return c.decorate(table, rows.get(0));
            }
            case ADD:
                return add(c);
            case UPDATE:
                return update(c);
            case DEL:
                return del(c);
            case CLEAR: {
                long me = c.meId();
                Store.Table t = c.store.table(table);
                for (JsonObject row : t.where("user_id", String.valueOf(me))) {
                    t.delete(row.get("id").getAsLong());
                }
                return new JsonObject();
            }
            case TOGGLE:
                return toggle(c);
            case INCR: {
                JsonObject row = find(c);
                String f = "browse_num";
                row.addProperty(f, Store.num(row, f) + 1);
                return new JsonObject();
            }
            case EDGE_ADD:
            case EDGE_DEL:
                return edgeChange(c);
            default:
                return edgeList(c);
        }
    }

    private List<JsonObject> select(Backend.Call c) {
        List<JsonObject> rows = c.store.table(table).all();
        String me = owner ? String.valueOf(c.meId()) : null;
        String search = c.p.text("search", "keyword");
        String city = inCity ? Feeds.cityName(c) : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (me != null && !me.equals(Store.text(row, "user_id"))) {
                continue;
            }
            if (city != null && !city.equals(Store.text(row, "city"))) {
                continue;
            }
            if (!matches(c, row)) {
                continue;
            }
            if (search != null && !contains(row, search)) {
                continue;
            }
            out.add(row);
        }
        if (newest) {
            Collections.reverse(out);
        }
        if (near && c.p.text("lng") != null && c.p.text("lat") != null) {
            final double lng = Backend.parseDouble(c.p.text("lng"));
            final double lat = Backend.parseDouble(c.p.text("lat"));
            out.sort(Comparator.comparingDouble(row -> distanceOr(row, lng, lat)));
        }
        return out;
    }

    private boolean matches(Backend.Call c, JsonObject row) {
        for (Map.Entry<String, String> w : where.entrySet()) {
            if (!w.getValue().equals(Store.text(row, w.getKey()))) {
                return false;
            }
        }
        for (String name : c.p.names()) {
            boolean filter = Arrays.asList(filters).contains(name) || (name.endsWith("_id") && !(owner && name.equals("user_id")));
            String value = c.p.text(name);
            if (!filter || value == null || !row.has(name)) {
                continue;
            }
            JsonElement field = row.get(name);
            if (field.isJsonArray()) {
                if (!arrayContains(field.getAsJsonArray(), value)) {
                    return false;
                }
            } else if (!value.equals(Store.text(row, name))) {
                return false;
            }
        }
        return true;
    }

    private static boolean arrayContains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonObject row, String search) {
        String needle = search.toLowerCase(Locale.ROOT);
        for (String f : SEARCHED) {
            if (Store.text(row, f).toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static double distanceOr(JsonObject row, double lng, double lat) {
        if (Store.text(row, "lng").isEmpty() || Store.text(row, "lat").isEmpty()) {
            return Double.MAX_VALUE;
        }
        return Backend.distanceKm(lng, lat, Backend.parseDouble(Store.text(row, "lng")), Backend.parseDouble(Store.text(row, "lat")));
    }

    private JsonElement list(Backend.Call c) {
        List<JsonObject> rows = Backend.page(c.p, select(c));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            if (pluck != null) {
                data.add(row.get(pluck) == null ? new JsonPrimitive("") : row.get(pluck).deepCopy());
            } else {
                data.add(c.decorate(table, row));
            }
        }
        if (!wrap) {
            return data;
        }
        String last = "";
        for (JsonObject row : c.store.table(table).all()) {
            String t = Store.text(row, "updated_at");
            if (t.compareTo(last) > 0) {
                last = t;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("last_update", last);
        o.add("data", data);
        return o;
    }

    /** The row the id fields name; owner-scoped routes only see the caller's rows. */
    private JsonObject find(Backend.Call c) {
        String id = c.p.text(idKeys);
        JsonObject row = c.store.table(table).get(id);
        if (row != null && owner && !String.valueOf(c.meId()).equals(Store.text(row, "user_id"))) {
            row = null;
        }
        if (row == null) {
            throw new ApiError(404, id == null ? "缺少参数 " + idKeys[0] : "数据不存在");
        }
        return row;
    }

    private JsonElement add(Backend.Call c) {
        JsonObject row = new JsonObject();
        for (String name : c.p.names()) {
            if (RESERVED.contains(name) && !aliases.containsKey(name)) {
                continue;
            }
            String to = aliases.containsKey(name) ? aliases.get(name) : name;
            row.add(to, c.p.element(name));
        }
        if (owner) {
            row.addProperty("user_id", c.meId());
        }
        JsonObject saved = c.store.table(table).insert(row);
        JsonObject out = new JsonObject();
        out.addProperty("id", saved.get("id").getAsLong());
        return out;
    }

    private JsonElement update(Backend.Call c) {
        if (owner) {
            c.meId();
        }
        JsonObject row = find(c);
        for (String name : c.p.names()) {
            if (RESERVED.contains(name) || Arrays.asList(idKeys).contains(name)) {
                continue;
            }
            row.add(name, c.p.element(name));
        }
        row.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    private JsonElement del(Backend.Call c) {
        long me = owner ? c.meId() : 0;
        Store.Table t = c.store.table(table);
        if (matchField != null) {
            String value = c.p.text(idKeys);
            if (value == null) {
                throw new ApiError(400, "缺少参数 " + idKeys[0]);
            }
            for (JsonObject row : t.where(matchField, value)) {
                if (!owner || String.valueOf(me).equals(Store.text(row, "user_id"))) {
                    t.delete(row.get("id").getAsLong());
                }
            }
            return new JsonObject();
        }
        JsonObject row = find(c);
        t.delete(row.get("id").getAsLong());
        return new JsonObject();
    }

    /** like-X: toggles the "like_&lt;table&gt;" edge between me and the row and keeps the row's like_num. */
    private JsonElement toggle(Backend.Call c) {
        long me = c.meId();
        JsonObject row = find(c);
        long id = row.get("id").getAsLong();
        String e = "like_" + table;
        String f = "like_num";
        boolean liked = !c.store.has(e, me, id);
        if (liked) {
            c.store.link(e, me, id);
        } else {
            c.store.unlink(e, me, id);
        }
        row.addProperty(f, Math.max(0, Store.num(row, f) + (liked ? 1 : -1)));
        JsonObject out = new JsonObject();
        out.addProperty("is_like", liked ? 1 : 0);
        out.addProperty(f, row.get(f).getAsLong());
        return out;
    }

    private JsonElement edgeChange(Backend.Call c) {
        long me = c.meId();
        String target = c.p.text(idKeys);
        if (target == null || !Store.isLong(target.trim())) {
            throw new ApiError(400, "缺少参数 " + idKeys[0]);
        }
        long to = Long.parseLong(target.trim());
        if (op == Op.EDGE_ADD) {
            c.store.link(edge, me, to);
        } else {
            c.store.unlink(edge, me, to);
        }
        return new JsonObject();
    }

    /** The users at the other end of my edges, as public profiles with user_id / to_id. */
    private JsonElement edgeList(Backend.Call c) {
        long me = c.meId();
        List<Long> ids;
        if (op == Op.EDGE_IN) {
            ids = c.store.sources(edge, me);
        } else if (op == Op.EDGE_MUTUAL) {
            ids = new ArrayList<>();
            List<Long> back = c.store.sources(edge, me);
            for (Long id : c.store.targets(edge, me)) {
                if (back.contains(id)) {
                    ids.add(id);
                }
            }
        } else {
            ids = c.store.targets(edge, me);
        }
        Collections.reverse(ids);
        List<JsonObject> users = new ArrayList<>();
        for (Long id : ids) {
            JsonObject u = c.store.table("user").get(id);
            if (u != null) {
                users.add(u);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject u : Backend.page(c.p, users)) {
            JsonObject o = c.decorate("user", u);
            o.addProperty("to_id", u.get("id").getAsLong());
            data.add(o);
        }
        return data;
    }
}
