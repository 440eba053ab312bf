/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: searching (home search over posts, users and circles; circle-side search over circles, group chats
 * and users), the hot rankings (keywords by how often they were searched, videos by how often they were watched),
 * following a user and joining a circle's group chat. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Search {

    /** How many users / circles / group chats an overview shows before "see all". */
    private static final int PREVIEW = 5;

    private Search() {
    }

    // ---- home search ----

    /** over-search (search): OverSearchEntity {user, circle, posts} whose names / texts contain the keyword. */
    static JsonElement overSearch(Backend.Call c) {
        String search = keyword(c);
        countSearch(c, search);
        JsonObject o = new JsonObject();
        o.add("user", users(c, search, PREVIEW));
        o.add("circle", circles(c, search, PREVIEW));
        JsonArray posts = new JsonArray();
        for (JsonObject post : c.store.table("post").all()) {
            if (visible(c, post) && has(post, search, "desc")) {
                posts.add(c.decorate("post", post));
            }
        }
        o.add("posts", reversed(posts));
        return o;
    }

    /** get-hot-search-keyword: HotSearchKeywordEntity, the keywords most searched first. */
    static JsonElement hotKeywords(Backend.Call c) {
        List<JsonObject> rows = c.store.table("hot_keyword").all();
        rows.sort(Comparator.comparingLong((JsonObject r) -> Store.num(r, "times")).reversed());
        JsonArray data = new JsonArray();
        String last = "";
        for (JsonObject row : rows) {
            data.add(row.deepCopy());
            last = Store.text(row, "updated_at").compareTo(last) > 0 ? Store.text(row, "updated_at") : last;
        }
        return wrapped(last, data);
    }

    /** get-hot-video: HotVideoEntity, the public video posts most watched (browse_num) first. */
    static JsonElement hotVideos(Backend.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : c.store.table("post").all()) {
            if ("2".equals(Store.text(post, "type")) && visible(c, post) && !Store.text(post, "video").isEmpty()) {
                rows.add(post);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> Store.num(r, "browse_num")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject post : rows) {
            data.add(c.decorate("post", post));
        }
        return wrapped(Store.now(), data);
    }

    /** A searched keyword counts once more (a new one enters the ranking tagged new). */
    private static void countSearch(Backend.Call c, String search) {
        Store.Table t = c.store.table("hot_keyword");
        JsonObject row = t.first("keyword", search);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("keyword", search);
            row.addProperty("times", "0");
            row.addProperty("cover", "");
            row.addProperty("hot_tag", "0");
            row.addProperty("new_tag", "1");
            row.addProperty("push_tag", "0");
            row.addProperty("circle_tag", circleNamed(c, search) ? "1" : "0");
            t.insert(row);
        }
        row.addProperty("times", String.valueOf(Store.num(row, "times") + 1));
        row.addProperty("updated_at", Store.now());
    }

    private static boolean circleNamed(Backend.Call c, String search) {
        for (JsonObject circle : c.store.table("circle").all()) {
            if (has(circle, search, "name")) {
                return true;
            }
        }
        return false;
    }

    // ---- circle-side search ----

    /**
     * overview-search (search): OverviewSearchEntity {circle, chat_group, user}; without a keyword the hot circles
     * (most members first) and no groups or users.
     */
    static JsonElement overviewSearch(Backend.Call c) {
        String search = c.p.text("search");
        JsonObject o = new JsonObject();
        if (search == null || search.trim().isEmpty()) {
            List<JsonObject> hot = c.store.table("circle").all();
            hot.sort(Comparator.comparingLong((JsonObject r) -> memberNum(c, r)).reversed());
            JsonArray circles = new JsonArray();
            for (JsonObject circle : hot.subList(0, Math.min(PREVIEW, hot.size()))) {
                circles.add(circle(c, circle));
            }
            o.add("circle", circles);
            o.add("chat_group", new JsonArray());
            o.add("user", new JsonArray());
            return o;
        }
        search = search.trim();
        o.add("circle", circles(c, search, PREVIEW));
        JsonArray groups = new JsonArray();
        for (JsonObject group : groups(c, search)) {
            if (groups.size() < PREVIEW) {
                groups.add(group(c, group));
            }
        }
        o.add("chat_group", groups);
        o.add("user", users(c, search, PREVIEW));
        return o;
    }

    /** search-chat-group (page, limit, search): the open group chats whose name contains the keyword. */
    static JsonElement searchGroup(Backend.Call c) {
        String search = c.p.text("search");
        JsonArray data = new JsonArray();
        for (JsonObject group : Backend.page(c.p, groups(c, search == null ? "" : search.trim()))) {
            data.add(group(c, group));
        }
        return data;
    }

    /** join-circle-chat-group (id): the caller becomes a member of the group chat (again: no change). */
    static JsonElement joinGroup(Backend.Call c) {
        long me = c.meId();
        JsonObject group = c.store.table("chat_group").get(c.p.text("id"));
        if (group == null || !open(group)) {
            throw new ApiError(404, "群聊不存在");
        }
        JsonArray members = group.has("members") ? group.getAsJsonArray("members") : new JsonArray();
        if (!isMember(members, me)) {
            members.add(String.valueOf(me));
        }
        group.add("members", members);
        group.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    // ---- following ----

    /** attention-user (to_id): follows the user, or unfollows one already followed; UserAttentionEntity {relation}. */
    static JsonElement attentionUser(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject other = c.store.table("user").get(c.p.text("to_id"));
        if (other == null) {
            throw new ApiError(404, "用户不存在");
        }
        long a = me.get("id").getAsLong();
        long b = other.get("id").getAsLong();
        if (a == b) {
            throw new ApiError(400, "不能关注自己");
        }
        if (c.store.has("follow", a, b)) {
            c.store.unlink("follow", a, b);
        } else {
            c.store.link("follow", a, b);
        }
        JsonObject o = new JsonObject();
        o.addProperty("relation", Account.relation(c.store, me, other));
        return o;
    }

    // ---- rows as the search screens show them ----

    private static JsonArray users(Backend.Call c, String search, int max) {
        JsonObject viewer = c.viewer();
        JsonArray out = new JsonArray();
        for (JsonObject u : c.store.table("user").all()) {
            if (out.size() < max && u != viewer && has(u, search, "name")) {
                out.add(Account.publicUser(c, u));
            }
        }
        return out;
    }

    private static JsonArray circles(Backend.Call c, String search, int max) {
        JsonArray out = new JsonArray();
        for (JsonObject circle : c.store.table("circle").all()) {
            if (out.size() < max && has(circle, search, "name", "desc")) {
                out.add(circle(c, circle));
            }
        }
        return out;
    }

    /** Open group chats (not dissolved: flag absent or 1) whose name contains the keyword. */
    private static List<JsonObject> groups(Backend.Call c, String search) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject group : c.store.table("chat_group").all()) {
            if (open(group) && has(group, search, "name")) {
                out.add(group);
            }
        }
        return out;
    }

    private static boolean open(JsonObject group) {
        return !group.has("flag") || Store.num(group, "flag") == 1;
    }

    private static JsonObject circle(Backend.Call c, JsonObject row) {
        JsonObject o = c.decorate("circle", row);
        o.addProperty("member_num", memberNum(c, row));
        return o;
    }

    private static long memberNum(Backend.Call c, JsonObject circle) {
        return c.store.table("circle_member").where("circle_id", Store.text(circle, "id")).size();
    }

    /** A group chat with its member count, the members' avatars and whether the caller is in it. */
    private static JsonObject group(Backend.Call c, JsonObject row) {
        JsonObject o = row.deepCopy();
        JsonArray ids = row.has("members") ? row.getAsJsonArray("members") : new JsonArray();
        JsonArray members = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject u = c.store.table("user").get(id.getAsString());
            if (u != null) {
                JsonObject m = new JsonObject();
                m.addProperty("user_id", u.get("id").getAsLong());
                m.addProperty("avatar", Store.text(u, "avatar"));
                members.add(m);
            }
        }
        o.add("members", members);
        o.addProperty("member_num", members.size());
        JsonObject viewer = c.viewer();
        o.addProperty("is_join", viewer != null && isMember(ids, viewer.get("id").getAsLong()) ? "1" : "0");
        return o;
    }

    private static boolean isMember(JsonArray members, long user) {
        for (JsonElement m : members) {
            if (String.valueOf(user).equals(m.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Public, shown posts, and the caller's own. */
    private static boolean visible(Backend.Call c, JsonObject post) {
        JsonObject viewer = c.viewer();
        boolean mine = viewer != null && Store.text(viewer, "id").equals(Store.text(post, "user_id"));
        return mine || (Store.num(post, "is_privacy") == 0 && !"0".equals(Store.text(post, "status")));
    }

    private static String keyword(Backend.Call c) {
        String search = c.p.text("search");
        if (search == null || search.trim().isEmpty()) {
            throw new ApiError(400, "请输入关键字");
        }
        return search.trim();
    }

    private static boolean has(JsonObject row, String search, String... fields) {
        String needle = search.toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (Store.text(row, f).toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }

    private static JsonObject wrapped(String lastUpdate, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("last_update", lastUpdate);
        o.add("data", data);
        return o;
    }
}
