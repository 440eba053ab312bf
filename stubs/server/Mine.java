/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the caller's own content on the My page: posts (and deleting them), collect folders and collects,
 * liked posts, browse history (a row per post the caller opens, newest first) and the reminders of a pet. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Mine {

    /** The name of the folder every user has and cannot delete (the first of the list). */
    static final String DEFAULT_FOLDER = "默认收藏夹";

    private Mine() {
    }

    // ---- posts ----

    /** get-posts-info, as the feeds answer it; a logged-in viewer's browse history gets the post on top. */
    static JsonElement postInfo(Backend.Call c) {
        JsonElement out = Feeds.postInfo(c);
        JsonObject viewer = c.viewer();
        if (viewer != null) {
            browsed(c.store, viewer.get("id").getAsLong(), c.store.table("post").get(c.p.text("id")));
        }
        return out;
    }

    /** Puts {@code post} on top of the user's browse history (one row per post). */
    static void browsed(Store store, long user, JsonObject post) {
        Store.Table t = store.table("browse_history");
        String postId = Store.text(post, "id");
        for (JsonObject row : t.where("user_id", String.valueOf(user))) {
            if (postId.equals(Store.text(row, "posts_id"))) {
                t.delete(row.get("id").getAsLong());
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user);
        row.addProperty("posts_id", postId);
        t.insert(row);
    }

    /** del-posts (id): removes one of the caller's posts; likes and collects of it then show it as deleted. */
    static JsonElement delPosts(Backend.Call c) {
        long me = c.meId();
        JsonObject post = c.store.table("post").get(c.p.text("id"));
        if (post == null || Store.num(post, "user_id") != me) {
            throw new ApiError(404, "帖子不存在或已删除");
        }
        c.store.table("post_deleted").insert(post.deepCopy());
        c.store.table("post").delete(post.get("id").getAsLong());
        return new JsonObject();
    }

    // ---- browse history ----

    /** get-browse-history-list (type: 1 pictures / text, 2 videos, none all): BrowseHistoryEntity, newest first. */
    static JsonElement browseHistory(Backend.Call c) {
        long me = c.meId();
        String type = c.p.text("type");
        List<JsonObject> rows = c.store.table("browse_history").where("user_id", String.valueOf(me));
        Collections.reverse(rows);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject post = c.store.table("post").get(Store.text(row, "posts_id"));
            if (post == null) {
                continue;
            }
            JsonObject o = media(post);
            if (type != null && !type.equals(Store.text(o, "resource_type"))) {
                continue;
            }
            o.addProperty("id", row.get("id").getAsLong());
            o.addProperty("posts_id", Store.text(post, "id"));
            o.addProperty("created_at", Store.text(row, "created_at"));
            out.add(o);
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : Backend.page(c.p, out)) {
            data.add(o);
        }
        return data;
    }

    // ---- collects ----

    /** get-collect-folder: the caller's folders (the default one first, made on first use) with count and cover. */
    static JsonElement collectFolders(Backend.Call c) {
        long me = c.meId();
        JsonArray data = new JsonArray();
        for (JsonObject folder : folders(c.store, me)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(folder, "id"));
            o.addProperty("name", Store.text(folder, "name"));
            List<JsonObject> collects = collectsOf(c.store, me, Store.text(folder, "id"));
            o.addProperty("num", String.valueOf(collects.size()));
            JsonObject post = collects.isEmpty() ? null : postOrDeleted(c.store, Store.text(collects.get(0), "posts_id"));
            if (post != null) {
                o.add("file", media(post));
            }
            data.add(o);
        }
        return data;
    }

    /** add-collect-folder (name). */
    static JsonElement addCollectFolder(Backend.Call c) {
        long me = c.meId();
        String name = c.p.text("name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "请输入收藏夹名称");
        }
        for (JsonObject folder : folders(c.store, me)) {
            if (name.trim().equals(Store.text(folder, "name"))) {
                throw new ApiError(400, "收藏夹已存在");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("name", name.trim());
        JsonObject out = new JsonObject();
        out.addProperty("id", c.store.table("collect_folder").insert(row).get("id").getAsLong());
        return out;
    }

    /** del-collect-folder (id): one of the caller's folders other than the default one, with its collects. */
    static JsonElement delCollectFolder(Backend.Call c) {
        long me = c.meId();
        List<JsonObject> mine = folders(c.store, me);
        JsonObject folder = null;
        for (JsonObject f : mine) {
            if (Store.text(f, "id").equals(c.p.text("id"))) {
                folder = f;
            }
        }
        if (folder == null) {
            throw new ApiError(404, "收藏夹不存在");
        }
        if (folder == mine.get(0)) {
            throw new ApiError(400, "默认收藏夹不能删除");
        }
        for (JsonObject collect : collectsOf(c.store, me, Store.text(folder, "id"))) {
            c.store.table("collect").delete(collect.get("id").getAsLong());
        }
        c.store.table("collect_folder").delete(folder.get("id").getAsLong());
        return new JsonObject();
    }

    /** get-collect-list (collect_folder_id, page): CollectEntity of the folder's posts, newest collect first. */
    static JsonElement collectList(Backend.Call c) {
        long me = c.meId();
        List<JsonObject> collects = collectsOf(c.store, me, c.p.text("collect_folder_id"));
        JsonArray data = new JsonArray();
        for (JsonObject collect : Backend.page(c.p, collects)) {
            JsonObject post = postOrDeleted(c.store, Store.text(collect, "posts_id"));
            if (post == null) {
                continue;
            }
            JsonObject o = media(post);
            o.addProperty("id", collect.get("id").getAsLong());
            o.addProperty("type_id", Store.text(post, "id"));
            o.addProperty("user_id", Store.text(post, "user_id"));
            JsonObject author = c.store.table("user").get(Store.text(post, "user_id"));
            o.addProperty("uuid", Store.text(author, "uuid"));
            data.add(o);
        }
        return data;
    }

    private static List<JsonObject> folders(Store store, long me) {
        Store.Table t = store.table("collect_folder");
        List<JsonObject> rows = t.where("user_id", String.valueOf(me));
        if (rows.isEmpty()) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("name", DEFAULT_FOLDER);
            rows.add(t.insert(row));
        }
        return rows;
    }

    /** The caller's collects (of one folder when {@code folder} is given), newest first. */
    private static List<JsonObject> collectsOf(Store store, long me, String folder) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table("collect").where("user_id", String.valueOf(me))) {
            if (folder == null || folder.equals(Store.text(row, "collect_folder_id"))) {
                out.add(row);
            }
        }
        Collections.reverse(out);
        return out;
    }

    // ---- likes ----

    /** get-like-list (resource_type 1 pictures / text, 2 videos; page): MyLikeEntity, newest like first. */
    static JsonElement likeList(Backend.Call c) {
        long me = c.meId();
        String type = c.p.text("resource_type");
        List<Long> ids = c.store.targets("like_post", me);
        Collections.reverse(ids);
        List<JsonObject> out = new ArrayList<>();
        for (Long id : ids) {
            JsonObject post = postOrDeleted(c.store, String.valueOf(id));
            if (post == null) {
                continue;
            }
            JsonObject o = media(post);
            if (type != null && !type.equals(Store.text(o, "resource_type"))) {
                continue;
            }
            boolean exists = c.store.table("post").get(id) != null;
            o.addProperty("posts_id", String.valueOf(id));
            o.addProperty("user_id", Store.text(post, "user_id"));
            o.addProperty("uuid", Store.text(c.store.table("user").get(Store.text(post, "user_id")), "uuid"));
            o.addProperty("like_num", String.valueOf(Store.num(post, "like_num")));
            o.addProperty("flag", exists ? "1" : "0");
            o.addProperty("status", Store.text(post, "status").isEmpty() ? "1" : Store.text(post, "status"));
            out.add(o);
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : Backend.page(c.p, out)) {
            data.add(o);
        }
        return data;
    }

    // ---- pets ----

    /** get-pets-reminds (pet_id, type 1 = upcoming only): the caller's reminders, soonest first, times in seconds. */
    static JsonElement petsReminds(Backend.Call c) {
        long me = c.meId();
        String pet = c.p.text("pet_id");
        boolean upcoming = "1".equals(c.p.text("type"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.store.table("pet_remind").where("user_id", String.valueOf(me))) {
            long at = seconds(Store.text(row, "remind_time"));
            if ((pet != null && !pet.equals(Store.text(row, "pet_id"))) || (upcoming && at < Account.nowSeconds())) {
                continue;
            }
            JsonObject o = row.deepCopy();
            o.addProperty("remind_time", String.valueOf(at));
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(Store.num(a, "remind_time"), Store.num(b, "remind_time")));
        JsonArray data = new JsonArray();
        for (JsonObject o : Backend.page(c.p, out)) {
            data.add(o);
        }
        return data;
    }

    /** A time as unix seconds: given as seconds or as "yyyy-MM-dd HH:mm:ss". */
    private static long seconds(String time) {
        if (Store.isLong(time.trim())) {
            return Long.parseLong(time.trim());
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---- helpers ----

    private static JsonObject postOrDeleted(Store store, String id) {
        JsonObject post = store.table("post").get(id);
        return post != null ? post : store.table("post_deleted").get(id);
    }

    /** A post's media as the grids show it: resource_type (2 video, 1 otherwise), imgs, video. */
    private static JsonObject media(JsonObject post) {
        JsonObject o = new JsonObject();
        o.addProperty("resource_type", "2".equals(Store.text(post, "type")) ? "2" : "1");
        o.add("imgs", post.has("imgs") && post.get("imgs").isJsonArray() ? post.get("imgs").deepCopy() : new JsonArray());
        o.addProperty("video", Store.text(post, "video"));
        return o;
    }
}
