/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the message hub (counters of new fans / likes / comments, the likes and comments I received, system
 * messages) computed from what other users did, and the chat groups (create, members, owner, settings, leave). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Chat {

    private Chat() {
    }

    // ---- the message hub ----

    /** MsgCountEntity: fans, likes and comments that came in since I last looked at each list. */
    static JsonElement msgCount(Backend.Call c) {
        long me = c.meId();
        JsonObject read = readMarks(c.store, me);
        int fans = 0;
        for (Long fan : c.store.sources("follow", me)) {
            long[] stamp = c.store.linkStamp("follow", fan, me);
            if (stamp != null && stamp[0] > Store.num(read, "fans_seq")) {
                fans++;
            }
        }
        int likes = 0;
        for (Like like : likes(c.store, me)) {
            if (like.seq > Store.num(read, "like_seq")) {
                likes++;
            }
        }
        int comments = 0;
        for (JsonObject comment : commentsOnMyPosts(c.store, me)) {
            if (comment.get("id").getAsLong() > Store.num(read, "comment_id")) {
                comments++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("fans_num", fans);
        o.addProperty("like_num", likes);
        o.addProperty("comment_num", comments);
        return o;
    }

    /** clear-msg-num (type 1 fans, 2 likes, 3 comments): everything of that kind so far counts as seen. */
    static JsonElement clearMsgNum(Backend.Call c) {
        long me = c.meId();
        JsonObject read = readMarks(c.store, me);
        String type = c.p.text("type");
        if ("1".equals(type)) {
            read.addProperty("fans_seq", c.store.lastLinkSeq());
        } else if ("2".equals(type)) {
            read.addProperty("like_seq", c.store.lastLinkSeq());
        } else if ("3".equals(type)) {
            read.addProperty("comment_id", maxId(c.store.table("comment")));
        } else {
            throw new ApiError(400, "参数错误");
        }
        return new JsonObject();
    }

    /** get-like-list: LikeListEntity rows, newest first: others liking my posts (type 1) or my comments (type 2). */
    static JsonElement likeList(Backend.Call c) {
        long me = c.meId();
        JsonArray out = new JsonArray();
        for (Like like : Backend.page(c.p, likes(c.store, me))) {
            JsonObject o = person(like.liker);
            o.addProperty("type", like.type);
            o.addProperty("created_at", Store.format(like.millis));
            putPost(o, like.post);
            out.add(o);
        }
        return out;
    }

    /** get-comment-list: MyCommentEntity rows, newest first: what others commented on my posts. */
    static JsonElement commentList(Backend.Call c) {
        long me = c.meId();
        JsonArray out = new JsonArray();
        for (JsonObject comment : Backend.page(c.p, commentsOnMyPosts(c.store, me))) {
            JsonObject o = person(c.store.table("user").get(Store.text(comment, "user_id")));
            o.addProperty("id", comment.get("id").getAsLong());
            o.addProperty("content", Store.text(comment, "content"));
            o.addProperty("created_at", Store.text(comment, "created_at"));
            putPost(o, c.store.table("post").get(Store.text(comment, "posts_id")));
            out.add(o);
        }
        return out;
    }

    /** get-system-msg-review: the newest system message with the number of unread ones; {} when there is none. */
    static JsonElement systemMsgReview(Backend.Call c) {
        long me = c.meId();
        List<JsonObject> all = systemMessages(c.store, me);
        if (all.isEmpty()) {
            return new JsonObject();
        }
        int unread = 0;
        for (JsonObject m : all) {
            unread += m.get("unread_num").getAsInt();
        }
        JsonObject newest = all.get(0).deepCopy();
        newest.addProperty("unread_num", unread);
        return newest;
    }

    /** get-system-msg-list: my system messages, newest first (unread_num 1 on the new ones); the first page reads them. */
    static JsonElement systemMsgList(Backend.Call c) {
        long me = c.meId();
        List<JsonObject> all = systemMessages(c.store, me);
        JsonArray out = new JsonArray();
        for (JsonObject m : Backend.page(c.p, all)) {
            out.add(m);
        }
        if (c.p.page() <= 1) {
            JsonObject read = readMarks(c.store, me);
            read.addProperty("join_id", maxId(c.store.table("circle_member")));
            read.addProperty("system_msg_id", maxId(c.store.table("system_msg")));
        }
        return out;
    }

    /**
     * My system messages: the rows of system_msg addressed to me, and a notice for every user who joined a circle I
     * own (it links to the circle).
     */
    private static List<JsonObject> systemMessages(Store store, long me) {
        JsonObject read = readMarks(store, me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table("system_msg").where("user_id", String.valueOf(me))) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "s" + row.get("id").getAsLong());
            m.addProperty("content", Store.text(row, "content"));
            m.addProperty("unread_num", row.get("id").getAsLong() > Store.num(read, "system_msg_id") ? 1 : 0);
            m.addProperty("updated_at", Store.text(row, "created_at"));
            if (row.has("ext")) {
                m.add("ext", row.get("ext").deepCopy());
            }
            out.add(m);
        }
        Set<String> owned = new LinkedHashSet<>();
        for (JsonObject circle : store.table("circle").where("user_id", String.valueOf(me))) {
            owned.add(Store.text(circle, "id"));
        }
        for (JsonObject member : store.table("circle_member").where("user_id", String.valueOf(me))) {
            if ("1".equals(Store.text(member, "role"))) {
                owned.add(Store.text(member, "circle_id"));
            }
        }
        for (JsonObject member : store.table("circle_member").all()) {
            String circleId = Store.text(member, "circle_id");
            JsonObject circle = store.table("circle").get(circleId);
            JsonObject user = store.table("user").get(Store.text(member, "user_id"));
            if (!owned.contains(circleId) || circle == null || user == null || user.get("id").getAsLong() == me) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", "j" + member.get("id").getAsLong());
            m.addProperty("content", Store.text(user, "name") + " 加入了你的圈子「" + Store.text(circle, "name") + "」");
            m.addProperty("unread_num", member.get("id").getAsLong() > Store.num(read, "join_id") ? 1 : 0);
            m.addProperty("updated_at", Store.text(member, "created_at"));
            JsonObject data = new JsonObject();
            data.addProperty("circle_id", circleId);
            JsonObject ext = new JsonObject();
            ext.add("data", data);
            m.add("ext", ext);
            out.add(m);
        }
        out.sort(Comparator.comparing((JsonObject m) -> Store.text(m, "updated_at")).reversed());
        return out;
    }

    /** A like someone gave to one of my posts or comments. */
    private static final class Like {
        final long seq;
        final long millis;
        final JsonObject liker;
        final String type;
        final JsonObject post;

        Like(long[] stamp, JsonObject liker, String type, JsonObject post) {
            this.seq = stamp[0];
            this.millis = stamp[1];
            this.liker = liker;
            this.type = type;
            this.post = post;
        }
    }

    /** Likes others gave to my posts and my comments, newest first. */
    private static List<Like> likes(Store store, long me) {
        List<Like> out = new ArrayList<>();
        for (JsonObject post : store.table("post").where("user_id", String.valueOf(me))) {
            collectLikes(store, me, "like_post", post, post, "1", out);
        }
        for (JsonObject comment : store.table("comment").where("user_id", String.valueOf(me))) {
            collectLikes(store, me, "like_comment", comment, store.table("post").get(Store.text(comment, "posts_id")), "2", out);
        }
        out.sort((a, b) -> Long.compare(b.seq, a.seq));
        return out;
    }

    private static void collectLikes(Store store, long me, String edge, JsonObject row, JsonObject post, String type, List<Like> out) {
        long id = row.get("id").getAsLong();
        for (Long from : store.sources(edge, id)) {
            JsonObject liker = store.table("user").get(from);
            long[] stamp = store.linkStamp(edge, from, id);
            if (from != me && liker != null && stamp != null) {
                out.add(new Like(stamp, liker, type, post));
            }
        }
    }

    /** Comments others wrote on my posts, newest first. */
    private static List<JsonObject> commentsOnMyPosts(Store store, long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : store.table("comment").all()) {
            JsonObject post = store.table("post").get(Store.text(comment, "posts_id"));
            if (post != null && Store.num(post, "user_id") == me && Store.num(comment, "user_id") != me) {
                out.add(0, comment);
            }
        }
        return out;
    }

    /** The user's read marks (what of each list counts as seen), created empty on first use. */
    private static JsonObject readMarks(Store store, long me) {
        Store.Table t = store.table("msg_read");
        JsonObject row = t.first("user_id", String.valueOf(me));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", me);
            t.insert(row);
        }
        return row;
    }

    private static long maxId(Store.Table t) {
        long max = 0;
        for (JsonObject row : t.all()) {
            max = Math.max(max, row.get("id").getAsLong());
        }
        return max;
    }

    private static JsonObject person(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user == null ? "" : Store.text(user, "id"));
        o.addProperty("name", user == null ? "" : Store.text(user, "name"));
        o.addProperty("avatar", user == null ? "" : Store.text(user, "avatar"));
        return o;
    }

    private static void putPost(JsonObject o, JsonObject post) {
        o.addProperty("posts_id", post == null ? "" : Store.text(post, "id"));
        JsonArray imgs = new JsonArray();
        JsonElement raw = post == null ? null : post.get("imgs");
        if (raw != null && raw.isJsonArray()) {
            imgs = raw.getAsJsonArray().deepCopy();
        } else if (raw != null && raw.isJsonPrimitive() && !raw.getAsString().isEmpty()) {
            for (String img : raw.getAsString().split(",")) {
                imgs.add(img.trim());
            }
        }
        o.add("posts_imgs", imgs);
        o.addProperty("posts_video", post == null ? "" : Store.text(post, "video"));
    }

    // ---- chat groups (rows of chat_group: members = user ids, user_id = the owner) ----

    /**
     * get-circle-chat-group-info (tc_group_id or id): ChatGroupInfoEntity; member is my place in it (role "1" owner,
     * "3" member; null when I am not in it).
     */
    static JsonElement groupInfo(Backend.Call c) {
        JsonObject g = c.store.table("chat_group").first("tc_group_id", c.p.text("tc_group_id"));
        if (g == null) {
            g = c.store.table("chat_group").get(c.p.text("id"));
        }
        if (g == null) {
            throw new ApiError(404, "群聊不存在");
        }
        JsonObject viewer = c.viewer();
        String me = viewer == null ? "" : Store.text(viewer, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", g.get("id").getAsLong());
        o.addProperty("name", Store.text(g, "name"));
        o.addProperty("tc_group_id", Store.text(g, "tc_group_id"));
        o.addProperty("circle_id", Store.text(g, "circle_id"));
        o.addProperty("flag", isOpen(g) ? 1 : 0);
        o.addProperty("is_silent", Store.num(g, "is_silent"));
        o.addProperty("qr_code", Store.text(g, "qr_code"));
        List<String> members = members(g);
        if (members.contains(me)) {
            JsonObject member = new JsonObject();
            member.addProperty("role", me.equals(Store.text(g, "user_id")) ? "1" : "3");
            member.addProperty("nickname", nickname(g, me));
            o.add("member", member);
        } else {
            o.add("member", JsonNull.INSTANCE);
        }
        JsonArray list = new JsonArray();
        for (String id : members) {
            JsonObject u = c.store.table("user").get(id);
            if (u == null) {
                continue;
            }
            JsonObject m = person(u);
            m.addProperty("id", id);
            m.addProperty("nickname", nickname(g, id));
            m.addProperty("uuid", Store.text(u, "uuid"));
            m.addProperty("tc_uuid", Store.text(u, "tc_uuid"));
            list.add(m);
        }
        o.add("members", list);
        return o;
    }

    /** get-mine-chat-group: MineChatGroupEntity rows of the groups I am in. */
    static JsonElement mineGroups(Backend.Call c) {
        String me = String.valueOf(c.meId());
        JsonArray out = new JsonArray();
        for (JsonObject g : c.store.table("chat_group").all()) {
            if (!isOpen(g) || !members(g).contains(me)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("id").getAsLong());
            o.addProperty("tc_group_id", Store.text(g, "tc_group_id"));
            o.addProperty("name", Store.text(g, "name"));
            o.addProperty("circle_id", Store.text(g, "circle_id"));
            JsonArray list = new JsonArray();
            for (String id : members(g)) {
                JsonObject u = c.store.table("user").get(id);
                if (u != null) {
                    list.add(person(u));
                }
            }
            o.add("members", list);
            out.add(o);
        }
        return out;
    }

    /**
     * create-circle-chat-group (circle_id, members[]): a group of me and the friends I picked (in that circle when
     * circle_id is given, of whose members I must be one), named after its first members; GroupChatEntity.
     */
    static JsonElement createGroup(Backend.Call c) {
        JsonObject me = c.me();
        String myId = Store.text(me, "id");
        List<String> picked = friendsPicked(c, myId);
        String circleId = c.p.text("circle_id");
        if (circleId != null) {
            if (c.store.table("circle").get(circleId) == null) {
                throw new ApiError(404, "圈子不存在");
            }
            boolean inCircle = false;
            for (JsonObject m : c.store.table("circle_member").where("circle_id", circleId)) {
                inCircle |= myId.equals(Store.text(m, "user_id"));
            }
            if (!inCircle) {
                throw new ApiError(400, "加入圈子后才能创建圈内群聊");
            }
        }
        JsonArray members = new JsonArray();
        members.add(myId);
        StringBuilder name = new StringBuilder(Store.text(me, "name"));
        for (String id : picked) {
            members.add(id);
            if (members.size() <= 3) {
                name.append("、").append(Store.text(c.store.table("user").get(id), "name"));
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("circle_id", circleId == null ? "" : circleId);
        g.addProperty("user_id", myId);
        g.addProperty("name", name.toString());
        g.addProperty("is_silent", 0);
        g.addProperty("flag", 1);
        g.add("members", members);
        g.add("nicknames", new JsonObject());
        c.store.table("chat_group").insert(g);
        g.addProperty("tc_group_id", "@TGS#" + g.get("id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("id", g.get("id").getAsLong());
        o.addProperty("name", Store.text(g, "name"));
        o.addProperty("tc_group_id", Store.text(g, "tc_group_id"));
        return o;
    }

    /** add-circle-chat-group-member (id, members[]): a member brings in friends of theirs. */
    static JsonElement addMembers(Backend.Call c) {
        String me = String.valueOf(c.meId());
        JsonObject g = myGroup(c, me);
        List<String> picked = friendsPicked(c, me);
        JsonArray members = g.getAsJsonArray("members");
        for (String id : picked) {
            if (!members(g).contains(id)) {
                members.add(id);
            }
        }
        g.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** del-circle-chat-group-member (id, user_id): the owner removes a member. */
    static JsonElement delMember(Backend.Call c) {
        String me = String.valueOf(c.meId());
        JsonObject g = ownedGroup(c, me);
        String target = c.p.text("user_id");
        if (me.equals(target)) {
            throw new ApiError(400, "不能移除自己");
        }
        if (target == null || !members(g).contains(target)) {
            throw new ApiError(404, "该用户不在群聊中");
        }
        removeMember(g, target);
        return new JsonObject();
    }

    /** transfer-circle-chat-group (id, user_id): the owner hands the group to another member. */
    static JsonElement transfer(Backend.Call c) {
        String me = String.valueOf(c.meId());
        JsonObject g = ownedGroup(c, me);
        String target = c.p.text("user_id");
        if (me.equals(target)) {
            throw new ApiError(400, "不能转让给自己");
        }
        if (target == null || !members(g).contains(target)) {
            throw new ApiError(404, "该用户不在群聊中");
        }
        g.addProperty("user_id", target);
        g.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** set-circle-chat-group (id, name, is_silent): the owner renames the group or mutes / unmutes it. */
    static JsonElement setGroup(Backend.Call c) {
        String me = String.valueOf(c.meId());
        JsonObject g = ownedGroup(c, me);
        String name = c.p.str("name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw new ApiError(400, "群聊名称不能为空");
            }
            g.addProperty("name", name.trim());
        }
        String silent = c.p.text("is_silent");
        if (silent != null) {
            g.addProperty("is_silent", "1".equals(silent.trim()) ? 1 : 0);
        }
        g.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** set-mine-circle-chat-group (id, nickname): my nickname in the group ("" for none). */
    static JsonElement setMine(Backend.Call c) {
        String me = String.valueOf(c.meId());
        JsonObject g = myGroup(c, me);
        String nickname = c.p.str("nickname");
        if (!g.has("nicknames") || !g.get("nicknames").isJsonObject()) {
            g.add("nicknames", new JsonObject());
        }
        g.getAsJsonObject("nicknames").addProperty(me, nickname == null ? "" : nickname.trim());
        return new JsonObject();
    }

    /** quit-circle-chat-group (id): I leave; an owner leaving hands the group to the next member, the last one closes it. */
    static JsonElement quit(Backend.Call c) {
        String me = String.valueOf(c.meId());
        JsonObject g = myGroup(c, me);
        removeMember(g, me);
        List<String> left = members(g);
        if (left.isEmpty()) {
            g.addProperty("flag", 0);
        } else if (me.equals(Store.text(g, "user_id"))) {
            g.addProperty("user_id", left.get(0));
        }
        return new JsonObject();
    }

    private static boolean isOpen(JsonObject g) {
        return !g.has("flag") || Store.num(g, "flag") == 1;
    }

    private static List<String> members(JsonObject g) {
        List<String> out = new ArrayList<>();
        if (g.has("members") && g.get("members").isJsonArray()) {
            for (JsonElement e : g.getAsJsonArray("members")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static String nickname(JsonObject g, String userId) {
        JsonElement names = g.get("nicknames");
        return names != null && names.isJsonObject() ? Store.text(names.getAsJsonObject(), userId) : "";
    }

    private static void removeMember(JsonObject g, String userId) {
        JsonArray kept = new JsonArray();
        for (String id : members(g)) {
            if (!id.equals(userId)) {
                kept.add(id);
            }
        }
        g.add("members", kept);
        if (g.has("nicknames") && g.get("nicknames").isJsonObject()) {
            g.getAsJsonObject("nicknames").remove(userId);
        }
        g.addProperty("updated_at", Store.now());
    }

    /** The open group of the request's id that I am in. */
    private static JsonObject myGroup(Backend.Call c, String me) {
        JsonObject g = c.store.table("chat_group").get(c.p.text("id"));
        if (g == null || !isOpen(g)) {
            throw new ApiError(404, "群聊不存在");
        }
        if (!members(g).contains(me)) {
            throw new ApiError(400, "你不在该群聊中");
        }
        if (!g.has("members") || !g.get("members").isJsonArray()) {
            g.add("members", new JsonArray());
        }
        return g;
    }

    /** The open group of the request's id that I own. */
    private static JsonObject ownedGroup(Backend.Call c, String me) {
        JsonObject g = myGroup(c, me);
        if (!me.equals(Store.text(g, "user_id"))) {
            throw new ApiError(400, "只有群主可以操作");
        }
        return g;
    }

    /** The members[] the request names: existing users who are my friends (we follow each other), not me. */
    private static List<String> friendsPicked(Backend.Call c, String me) {
        List<String> out = new ArrayList<>();
        JsonElement raw = c.p.element("members");
        JsonArray ids = new JsonArray();
        if (raw != null && raw.isJsonArray()) {
            ids = raw.getAsJsonArray();
        } else if (raw != null && raw.isJsonPrimitive()) {
            ids.add(raw);
        }
        long myId = Long.parseLong(me);
        for (JsonElement e : ids) {
            String id = e.getAsString().trim();
            if (id.isEmpty() || id.equals(me) || out.contains(id)) {
                continue;
            }
            JsonObject u = c.store.table("user").get(id);
            if (u == null) {
                throw new ApiError(404, "用户不存在");
            }
            long other = u.get("id").getAsLong();
            if (!c.store.has("follow", myId, other) || !c.store.has("follow", other, myId)) {
                throw new ApiError(400, "只能邀请好友加入群聊");
            }
            out.add(id);
        }
        if (out.isEmpty()) {
            throw new ApiError(400, "请选择群成员");
        }
        return out;
    }
}
