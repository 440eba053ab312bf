/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the home feeds (hot, following, nearby), a post with its comments and replies, another user's page,
 * "not interested" and sharing. What a viewer sees follows the server's state: privacy, blocks both ways, the
 * "don't see his posts" / "don't let him see mine" lists, posts marked not interesting, follows, likes, collects. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Feeds {

    private Feeds() {
    }

    // ---- feeds ----

    /** get-hot-posts-list (page, lng, lat): the posts the viewer may see and has not marked, newest first. */
    static JsonElement hotPosts(Backend.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newest(c)) {
            if (inFeed(c, post)) {
                rows.add(post);
            }
        }
        return posts(c, rows);
    }

    /** get-attention-posts-list (page, lng, lat): posts of the users the caller follows, newest first. */
    static JsonElement attentionPosts(Backend.Call c) {
        long me = c.meId();
        List<Long> followed = c.store.targets("follow", me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newest(c)) {
            if (followed.contains(Store.num(post, "user_id")) && inFeed(c, post)) {
                rows.add(post);
            }
        }
        return posts(c, rows);
    }

    /** get-nearby-posts-list (page, lng, lat, citycode): posts with a place, in that city, nearest first. */
    static JsonElement nearbyPosts(Backend.Call c) {
        String city = cityName(c);
        double[] at = position(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newest(c)) {
            if (inFeed(c, post) && !Store.text(post, "lng").isEmpty()
                    && (city == null || city.equals(Store.text(post, "city")))) {
                rows.add(post);
            }
        }
        if (at != null) {
            rows.sort(Comparator.comparingDouble(p -> km(at, p)));
        }
        return posts(c, rows);
    }

    /** get-nearby-user-list (page, citycode): users who let themselves be recommended nearby, nearest first. */
    static JsonElement nearbyUsers(Backend.Call c) {
        JsonObject viewer = c.viewer();
        String city = cityName(c);
        double[] at = position(c);
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : c.store.table("user").all()) {
            long id = u.get("id").getAsLong();
            JsonObject setting = c.store.table("user_setting").first("user_id", String.valueOf(id));
            if (u == viewer || (setting != null && "0".equals(Store.text(setting, "recommend_to_nearby")))
                    || Store.text(u, "lng").isEmpty() || (city != null && !city.equals(Store.text(u, "city")))
                    || (viewer != null && blocked(c.store, viewer.get("id").getAsLong(), id))) {
                continue;
            }
            users.add(u);
        }
        if (at != null) {
            users.sort(Comparator.comparingDouble(u -> km(at, u)));
        }
        JsonArray data = new JsonArray();
        for (JsonObject u : Backend.page(c.p, users)) {
            JsonObject o = Account.publicUser(c, u);
            if (at != null) {
                o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(at, u)));
            }
            data.add(o);
        }
        return data;
    }

    /** get-other-posts-list (page, user_id, lng, lat): the posts of one user that the caller may see. */
    static JsonElement otherPosts(Backend.Call c) {
        String user = c.p.text("user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newest(c)) {
            if (Store.text(post, "user_id").equals(user) && visible(c, post)) {
                rows.add(post);
            }
        }
        return posts(c, rows);
    }

    // ---- one post ----

    /** get-posts-info (id, lng, lat): PostsInfoDetailsEntity, with its author as {@code user}. */
    static JsonElement postInfo(Backend.Call c) {
        JsonObject row = c.store.table("post").get(c.p.text("id"));
        if (row == null || !visible(c, row)) {
            throw new ApiError(404, "帖子不存在或已删除");
        }
        JsonObject o = post(c, row);
        JsonObject author = c.store.table("user").get(Store.text(row, "user_id"));
        if (author != null) {
            JsonObject user = Account.publicUser(c, author);
            user.remove("id");
            o.add("user", user);
        }
        return o;
    }

    /** not interested (posts_id): marks the post for the caller, or unmarks it when it was marked. */
    static JsonElement unlikePost(Backend.Call c) {
        long me = c.meId();
        JsonObject post = c.store.table("post").get(c.p.text("posts_id"));
        if (post == null) {
            throw new ApiError(404, "帖子不存在或已删除");
        }
        long id = post.get("id").getAsLong();
        if (c.store.has("unlike_post", me, id)) {
            c.store.unlink("unlike_post", me, id);
        } else {
            c.store.link("unlike_post", me, id);
        }
        return new JsonObject();
    }

    /** get-posts-comment-list (page, posts_id): CommentListEntity, newest first, each with its replies. */
    static JsonElement comments(Backend.Call c) {
        return commentList(c, "comment", "posts_id", "like_comment", "comment_reply");
    }

    /** A page of the comments on one parent (key), newest first, each with name/avatar, my is_like and its replies. */
    static JsonArray commentList(Backend.Call c, String table, String key, String likeEdge, String replyTable) {
        JsonObject viewer = c.viewer();
        List<JsonObject> rows = c.store.table(table).where(key, c.p.text(key));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject row : Backend.page(c.p, rows)) {
            JsonObject o = by(c, row);
            long id = row.get("id").getAsLong();
            o.addProperty("is_like", viewer != null && c.store.has(likeEdge, viewer.get("id").getAsLong(), id) ? 1 : 0);
            JsonArray replies = new JsonArray();
            for (JsonObject reply : c.store.table(replyTable).where("comment_id", String.valueOf(id))) {
                JsonObject r = by(c, reply);
                JsonObject to = new JsonObject();
                to.addProperty("name", o.get("name").getAsString());
                r.add("replied_user", to);
                replies.add(r);
            }
            o.add("replies", replies);
            data.add(o);
        }
        return data;
    }

    /** add-posts-comment (id, content): a comment by the caller on a post the caller may see. */
    static JsonElement addComment(Backend.Call c) {
        long me = c.meId();
        String content = content(c);
        JsonObject post = c.store.table("post").get(c.p.text("id", "posts_id"));
        if (post == null || !visible(c, post)) {
            throw new ApiError(404, "帖子不存在或已删除");
        }
        JsonObject row = new JsonObject();
        row.addProperty("posts_id", Store.text(post, "id"));
        row.addProperty("user_id", me);
        row.addProperty("content", content);
        row.addProperty("like_num", 0);
        JsonObject saved = c.store.table("comment").insert(row);
        post.addProperty("comment_num", c.store.table("comment").where("posts_id", Store.text(post, "id")).size());
        JsonObject o = new JsonObject();
        o.addProperty("id", saved.get("id").getAsLong());
        return o;
    }

    /** reply-posts-comment (comment_id, content): a reply by the caller to a comment. */
    static JsonElement replyComment(Backend.Call c) {
        long me = c.meId();
        String content = content(c);
        JsonObject comment = c.store.table("comment").get(c.p.text("comment_id"));
        if (comment == null) {
            throw new ApiError(404, "评论不存在或已删除");
        }
        JsonObject row = new JsonObject();
        row.addProperty("comment_id", Store.text(comment, "id"));
        row.addProperty("posts_id", Store.text(comment, "posts_id"));
        row.addProperty("user_id", me);
        row.addProperty("content", content);
        row.addProperty("like_num", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.store.table("comment_reply").insert(row).get("id").getAsLong());
        return o;
    }

    // ---- another user ----

    /** get-other-user-info (user_id or tc_uuid): OtherUserInfoEntity, with the caller's relation to that user. */
    static JsonElement otherUser(Backend.Call c) {
        Store.Table users = c.store.table("user");
        JsonObject u = users.get(c.p.text("user_id"));
        if (u == null && c.p.text("tc_uuid") != null) {
            u = users.first("tc_uuid", c.p.text("tc_uuid"));
        }
        if (u == null) {
            throw new ApiError(404, "用户不存在");
        }
        long id = u.get("id").getAsLong();
        JsonObject o = Account.publicUser(c, u);
        o.addProperty("relation", String.valueOf(Account.relation(c.store, c.viewer(), u)));
        JsonObject viewer = c.viewer();
        long me = viewer == null ? 0 : viewer.get("id").getAsLong();
        o.addProperty("is_black_list", c.store.has("black", me, id) ? 1 : 0);
        o.addProperty("is_not_other_see", c.store.has("not_other_see", me, id) ? 1 : 0);
        JsonObject setting = c.store.table("user_setting").first("user_id", String.valueOf(id));
        o.add("user_setting", setting != null ? setting.deepCopy() : defaultSetting(id));
        JsonArray pets = new JsonArray();
        for (JsonObject pet : c.store.table("pet").where("user_id", String.valueOf(id))) {
            pets.add(pet.deepCopy());
        }
        o.add("pets", pets);
        JsonArray circles = new JsonArray();
        for (JsonObject member : c.store.table("circle_member").where("user_id", String.valueOf(id))) {
            JsonObject circle = c.store.table("circle").get(Store.text(member, "circle_id"));
            if (circle != null) {
                JsonObject b = new JsonObject();
                b.addProperty("id", Store.text(circle, "id"));
                b.addProperty("name", Store.text(circle, "name"));
                b.addProperty("logo", Store.text(circle, "logo"));
                circles.add(b);
            }
        }
        o.add("circles", circles);
        return o;
    }

    /** The settings of a user who never changed them (as /user/get-setting starts them). */
    private static JsonObject defaultSetting(long user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(user));
        for (String on : new String[]{"recommend_to_nearby", "accept_notify", "voice_notify", "shake_notify", "find_by_mobile",
                "find_by_name", "attention_by_posts", "attention_by_qrcode", "attention_business_card"}) {
            o.addProperty(on, "1");
        }
        o.addProperty("no_wifi_play_video", "0");
        o.addProperty("add_post_save_local", "0");
        return o;
    }

    // ---- sharing ----

    /** share-success (type, type_id): records the share (1 = a post, which counts it; 11 a user, 12 sign-in, ...). */
    static JsonElement shareSuccess(Backend.Call c) {
        String type = c.p.text("type");
        String typeId = c.p.text("type_id");
        if (type == null || typeId == null) {
            throw new ApiError(400, "缺少参数 type");
        }
        JsonObject viewer = c.viewer();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", viewer == null ? 0 : viewer.get("id").getAsLong());
        row.addProperty("type", type.trim());
        row.addProperty("type_id", typeId.trim());
        c.store.table("share").insert(row);
        if (type.trim().equals("1")) {
            JsonObject post = c.store.table("post").get(typeId);
            if (post != null) {
                post.addProperty("share_num", Store.num(post, "share_num") + 1);
            }
        }
        return new JsonObject();
    }

    // ---- rules ----

    /**
     * A post the caller may see (a feed, a user's page, the post itself): the caller's own, else public, not taken
     * down, and its author neither blacklisted the caller nor hid their posts from the caller.
     */
    static boolean visible(Backend.Call c, JsonObject post) {
        JsonObject viewer = c.viewer();
        long author = Store.num(post, "user_id");
        if (viewer != null && viewer.get("id").getAsLong() == author) {
            return true;
        }
        if (Store.num(post, "is_privacy") != 0 || "0".equals(Store.text(post, "status"))) {
            return false;
        }
        if (viewer == null) {
            return true;
        }
        long me = viewer.get("id").getAsLong();
        return !c.store.has("black", author, me) && !c.store.has("not_other_see", author, me);
    }

    /**
     * A post a feed shows the caller: visible, not marked not interesting, and from no one the caller blacklisted or
     * chose not to see (their own page still shows them).
     */
    private static boolean inFeed(Backend.Call c, JsonObject post) {
        JsonObject viewer = c.viewer();
        if (viewer == null) {
            return visible(c, post);
        }
        long me = viewer.get("id").getAsLong();
        long author = Store.num(post, "user_id");
        return visible(c, post) && !c.store.has("unlike_post", me, post.get("id").getAsLong())
                && !c.store.has("black", me, author) && !c.store.has("not_see_other", me, author);
    }

    /** Either user blacklisted the other. */
    private static boolean blocked(Store store, long a, long b) {
        return store.has("black", a, b) || store.has("black", b, a);
    }

    // ---- rows as the feeds show them ----

    private static List<JsonObject> newest(Backend.Call c) {
        List<JsonObject> rows = c.store.table("post").all();
        rows.sort(Comparator.comparing((JsonObject p) -> Store.text(p, "created_at")).thenComparingLong(p -> Store.num(p, "id")).reversed());
        return rows;
    }

    private static JsonArray posts(Backend.Call c, List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        for (JsonObject row : Backend.page(c.p, rows)) {
            data.add(post(c, row));
        }
        return data;
    }

    /**
     * A post with its author, the caller's like / collect / not-interested / blacklist marks and its distance; flag 1
     * (shown) unless the row was flagged down.
     */
    static JsonObject post(Backend.Call c, JsonObject row) {
        JsonObject o = c.decorate("post", row);
        JsonObject viewer = c.viewer();
        long me = viewer == null ? 0 : viewer.get("id").getAsLong();
        long id = row.get("id").getAsLong();
        boolean collected = false;
        for (JsonObject collect : c.store.table("collect").where("user_id", String.valueOf(me))) {
            collected |= String.valueOf(id).equals(Store.text(collect, "posts_id"));
        }
        o.addProperty("is_collect", collected ? 1 : 0);
        o.addProperty("is_unlike", c.store.has("unlike_post", me, id) ? "1" : "0");
        o.addProperty("is_black_list", c.store.has("black", me, Store.num(row, "user_id")) ? 1 : 0);
        o.addProperty("comment_num", c.store.table("comment").where("posts_id", String.valueOf(id)).size());
        if (!o.has("flag")) {
            o.addProperty("flag", 1);
        }
        double[] at = position(c);
        o.remove("distance");
        if (at != null && !Store.text(row, "lng").isEmpty()) {
            o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(at, row)));
        }
        return o;
    }

    /** A comment or reply with its author's name and avatar. */
    static JsonObject by(Backend.Call c, JsonObject row) {
        JsonObject o = row.deepCopy();
        JsonObject author = c.store.table("user").get(Store.text(row, "user_id"));
        o.addProperty("name", author == null ? "" : Store.text(author, "name"));
        o.addProperty("avatar", author == null ? "" : Store.text(author, "avatar"));
        if (!o.has("like_num")) {
            o.addProperty("like_num", 0);
        }
        return o;
    }

    static String content(Backend.Call c) {
        String content = c.p.text("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "请输入评论内容");
        }
        return content.trim();
    }

    /** The request's lng/lat, else the caller's last uploaded position, else null. */
    private static double[] position(Backend.Call c) {
        String lng = c.p.text("lng");
        String lat = c.p.text("lat");
        JsonObject viewer = c.viewer();
        if ((lng == null || lat == null || lng.trim().isEmpty()) && viewer != null) {
            lng = Store.text(viewer, "lng");
            lat = Store.text(viewer, "lat");
        }
        if (lng == null || lat == null || lng.trim().isEmpty() || lat.trim().isEmpty()) {
            return null;
        }
        return new double[]{Backend.parseDouble(lng), Backend.parseDouble(lat)};
    }

    private static double km(double[] at, JsonObject row) {
        return Backend.distanceKm(at[0], at[1], Backend.parseDouble(Store.text(row, "lng")), Backend.parseDouble(Store.text(row, "lat")));
    }

    /** The city the request's citycode names (a Baidu city code or an adcode of the city table), or null. */
    static String cityName(Backend.Call c) {
        String code = c.p.text("citycode");
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        for (JsonObject city : c.store.table("city").all()) {
            if (code.trim().equals(Store.text(city, "citycode")) || code.trim().equals(Store.text(city, "adcode"))) {
                return Store.text(city, "name");
            }
        }
        return null;
    }
}
