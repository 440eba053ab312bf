/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: circles (membership, roles, settings, moderation, topics), topic pages, the circle tab, people to
 * follow, fans, nearby people and the user's QR card. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Roles in a circle (circle_member.role): "1" owner, "2" manager, "3" member; "0" in answers means not a member.
 * A circle has at most {@link #MAX_MANAGERS} managers; a user owns at most {@link #MAX_OWNED} circles.
 */
final class Circles {

    static final int MAX_MANAGERS = 3;
    static final int MAX_OWNED = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Circles() {
    }

    // ---- the circle tab ----

    /** get-home-circle-list (page): my circles (newest joined first), then the others as recommendations. */
    static JsonElement homeCircleList(Backend.Call c) {
        long me = c.meId();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        List<JsonObject> unliked = new ArrayList<>();
        List<JsonObject> mine = myMemberships(c, me);
        for (JsonObject m : mine) {
            JsonObject circle = c.store.table("circle").get(Store.text(m, "circle_id"));
            if (circle != null) {
                rows.add(circle);
            }
        }
        for (JsonObject circle : c.store.table("circle").all()) {
            if (!rows.contains(circle)) {
                (c.store.has("unlike_circle", me, circle.get("id").getAsLong()) ? unliked : others).add(circle);
            }
        }
        rows.addAll(others);
        rows.addAll(unliked);
        JsonArray out = new JsonArray();
        for (JsonObject circle : Backend.page(c.p, rows)) {
            long id = circle.get("id").getAsLong();
            String role = roleOf(c, id, me);
            JsonObject o = brief(c, circle);
            o.addProperty("role", role);
            o.addProperty("is_recommend", role.equals("0") ? "1" : "0");
            o.addProperty("is_unlike", c.store.has("unlike_circle", me, id) ? "1" : "0");
            JsonArray posts = new JsonArray();
            List<JsonObject> list = circlePosts(c, id, false);
            if (!list.isEmpty()) {
                JsonObject p = list.get(0);
                JsonObject post = new JsonObject();
                post.addProperty("id", Store.text(p, "id"));
                post.addProperty("type", Store.text(p, "type"));
                post.addProperty("video", Store.text(p, "video"));
                post.add("imgs", p.has("imgs") ? p.get("imgs").deepCopy() : new JsonArray());
                posts.add(post);
            }
            o.add("posts", posts);
            out.add(o);
        }
        return out;
    }

    /** get-hot-circle: the circles with the most posts first. */
    static JsonElement hotCircle(Backend.Call c) {
        List<JsonObject> rows = c.store.table("circle").all();
        rows.sort(Comparator.comparingLong((JsonObject r) -> circlePosts(c, r.get("id").getAsLong(), false).size()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject circle : rows) {
            out.add(brief(c, circle));
        }
        return out;
    }

    /** unlike-circle (circle_id): "not interested" on, or off again. */
    static JsonElement unlikeCircle(Backend.Call c) {
        long me = c.meId();
        long id = circle(c, c.p.text("circle_id")).get("id").getAsLong();
        if (c.store.has("unlike_circle", me, id)) {
            c.store.unlink("unlike_circle", me, id);
        } else {
            c.store.link("unlike_circle", me, id);
        }
        return new JsonObject();
    }

    // ---- lists of circles ----

    /** circle/get-circle-list (page, limit, search): all circles, with my role in each ("0" not joined). */
    static JsonElement allCircles(Backend.Call c) {
        JsonObject viewer = c.viewer();
        String search = c.p.text("search", "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject circle : c.store.table("circle").all()) {
            if (search == null || Store.text(circle, "name").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                rows.add(circle);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject circle : Backend.page(c.p, rows)) {
            JsonObject o = brief(c, circle);
            o.addProperty("circle_id", Store.text(circle, "id"));
            o.addProperty("role", viewer == null ? "0" : roleOf(c, circle.get("id").getAsLong(), viewer.get("id").getAsLong()));
            out.add(o);
        }
        return out;
    }

    /** user/get-circle-list (page, limit, search): the circles I joined, newest first, with my role. */
    static JsonElement myCircles(Backend.Call c) {
        long me = c.meId();
        String search = c.p.text("search", "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : myMemberships(c, me)) {
            JsonObject circle = c.store.table("circle").get(Store.text(m, "circle_id"));
            if (circle != null && (search == null || Store.text(circle, "name").contains(search))) {
                JsonObject o = brief(c, circle);
                o.addProperty("circle_id", Store.text(circle, "id"));
                o.addProperty("role", Store.text(m, "role"));
                rows.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : Backend.page(c.p, rows)) {
            out.add(o);
        }
        return out;
    }

    // ---- one circle ----

    /** circle-info (id): CircleInfoDetailsEntity with my membership, managers, group chat and topics. */
    static JsonElement circleInfo(Backend.Call c) {
        JsonObject circle = circle(c, c.p.text("id", "circle_id"));
        long id = circle.get("id").getAsLong();
        JsonObject viewer = c.viewer();
        JsonObject member = viewer == null ? null : membership(c, id, viewer.get("id").getAsLong());
        JsonObject o = brief(c, circle);
        o.addProperty("is_attention", member == null ? 0 : 1);
        if (member != null) {
            JsonObject m = new JsonObject();
            for (String f : new String[]{"role", "show_group_chat", "msg_notify", "posts_notify"}) {
                m.addProperty(f, Store.text(member, f));
            }
            o.add("member", m);
        }
        JsonArray managers = new JsonArray();
        for (JsonObject row : members(c, id)) {
            if (Store.text(row, "role").equals("2")) {
                managers.add(memberUser(c, row));
            }
        }
        o.add("managers", managers);
        JsonObject group = c.store.table("chat_group").first("circle_id", String.valueOf(id));
        if (group != null) {
            JsonObject g = new JsonObject();
            g.addProperty("name", Store.text(group, "name"));
            g.addProperty("tc_group_id", Store.text(group, "tc_group_id"));
            JsonArray ids = group.has("members") ? group.getAsJsonArray("members") : new JsonArray();
            boolean joined = false;
            JsonArray avatars = new JsonArray();
            for (JsonElement uid : ids) {
                JsonObject u = c.store.table("user").get(uid.getAsString());
                if (u != null) {
                    JsonObject a = new JsonObject();
                    a.addProperty("avatar", Store.text(u, "avatar"));
                    avatars.add(a);
                }
                joined |= viewer != null && uid.getAsString().equals(Store.text(viewer, "id"));
            }
            g.addProperty("is_join", joined ? "1" : "0");
            g.add("members", avatars);
            o.add("chat_group", g);
        }
        JsonArray topics = new JsonArray();
        for (JsonObject t : circleTopics(c, id)) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", Store.text(t, "topic_id"));
            topic.addProperty("name", Store.text(t, "name"));
            topics.add(topic);
        }
        o.add("topics", topics);
        return o;
    }

    /** get-circle-posts-list (page, circle_id, type 0 pinned+newest / 1 hot / 2 newest / 3 nearby, lng, lat). */
    static JsonElement circlePostsList(Backend.Call c) {
        long id = circle(c, c.p.text("circle_id", "id")).get("id").getAsLong();
        JsonObject viewer = c.viewer();
        boolean manager = viewer != null && isManager(c, id, viewer.get("id").getAsLong());
        return postList(c, circlePosts(c, id, manager));
    }

    /** join-circle (id): I become a member (role 3). */
    static JsonElement joinCircle(Backend.Call c) {
        long me = c.meId();
        long id = circle(c, c.p.text("id", "circle_id")).get("id").getAsLong();
        if (membership(c, id, me) != null) {
            throw new ApiError(400, "你已加入该圈子");
        }
        addMember(c, id, me, "3");
        c.store.unlink("unlike_circle", me, id);
        return new JsonObject();
    }

    /** quit-circle (id): I leave the circle; when the owner leaves, the circle is dissolved. */
    static JsonElement quitCircle(Backend.Call c) {
        long me = c.meId();
        JsonObject circle = circle(c, c.p.text("id", "circle_id"));
        long id = circle.get("id").getAsLong();
        JsonObject member = membership(c, id, me);
        if (member == null) {
            throw new ApiError(400, "你还未加入该圈子");
        }
        if (!Store.text(member, "role").equals("1")) {
            c.store.table("circle_member").delete(member.get("id").getAsLong());
            return new JsonObject();
        }
        for (JsonObject row : members(c, id)) {
            c.store.table("circle_member").delete(row.get("id").getAsLong());
        }
        for (JsonObject row : c.store.table("circle_topic").where("circle_id", String.valueOf(id))) {
            c.store.table("circle_topic").delete(row.get("id").getAsLong());
        }
        for (JsonObject post : c.store.table("post").all()) {
            removeFromArray(post, "circles", String.valueOf(id));
        }
        for (JsonObject group : c.store.table("chat_group").where("circle_id", String.valueOf(id))) {
            group.addProperty("flag", 0);
        }
        c.store.table("circle").delete(id);
        return new JsonObject();
    }

    // ---- creating and managing ----

    /** add-circle-check (type): may I create a circle? -> {check_token} for add-circle. */
    static JsonElement addCircleCheck(Backend.Call c) {
        long me = c.meId();
        String type = c.p.text("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiError(400, "请选择圈子类型");
        }
        int owned = 0;
        for (JsonObject m : myMemberships(c, me)) {
            owned += Store.text(m, "role").equals("1") ? 1 : 0;
        }
        if (owned >= MAX_OWNED) {
            throw new ApiError(400, "每人最多创建" + MAX_OWNED + "个圈子");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("type", type);
        row.addProperty("token", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        row.addProperty("used", 0);
        c.store.table("circle_check").insert(row);
        JsonObject o = new JsonObject();
        o.addProperty("check_token", Store.text(row, "token"));
        return o;
    }

    /** add-circle (check_token, type, logo, name, desc, lng, lat, province, city, district, address). */
    static JsonElement addCircle(Backend.Call c) {
        long me = c.meId();
        JsonObject check = c.store.table("circle_check").first("token", c.p.text("check_token"));
        if (check == null || Store.num(check, "user_id") != me || Store.num(check, "used") != 0) {
            throw new ApiError(400, "请重新选择圈子类型");
        }
        String name = c.p.text("name") == null ? "" : c.p.text("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(400, "请输入圈子名称");
        }
        if (c.store.table("circle").first("name", name) != null) {
            throw new ApiError(400, "圈子名称已存在");
        }
        if (c.p.text("logo") == null) {
            throw new ApiError(400, "请选择圈子图标");
        }
        JsonObject circle = new JsonObject();
        circle.addProperty("user_id", String.valueOf(me));
        circle.addProperty("type", Store.text(check, "type"));
        circle.addProperty("name", name);
        for (String f : new String[]{"logo", "desc", "lng", "lat", "province", "city", "district", "address"}) {
            circle.addProperty(f, c.p.text(f) == null ? "" : c.p.text(f));
        }
        long id = c.store.table("circle").insert(circle).get("id").getAsLong();
        addMember(c, id, me, "1");
        check.addProperty("used", 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** update-circle (id, logo, name, desc): the owner or a manager edits the circle. */
    static JsonElement updateCircle(Backend.Call c) {
        JsonObject circle = managed(c, c.p.text("id", "circle_id"));
        String name = c.p.text("name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "请输入圈子名称");
        }
        JsonObject same = c.store.table("circle").first("name", name.trim());
        if (same != null && same != circle) {
            throw new ApiError(400, "圈子名称已存在");
        }
        circle.addProperty("name", name.trim());
        for (String f : new String[]{"logo", "desc"}) {
            if (c.p.str(f) != null) {
                circle.addProperty(f, c.p.str(f));
            }
        }
        circle.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** set-circle (id, show_group_chat, msg_notify, posts_notify): my switches in a circle I joined. */
    static JsonElement setCircle(Backend.Call c) {
        long me = c.meId();
        long id = circle(c, c.p.text("id", "circle_id")).get("id").getAsLong();
        JsonObject member = membership(c, id, me);
        if (member == null) {
            throw new ApiError(400, "你还未加入该圈子");
        }
        for (String f : new String[]{"show_group_chat", "msg_notify", "posts_notify"}) {
            String v = c.p.text(f);
            if (v != null) {
                member.addProperty(f, "1".equals(v.trim()) ? "1" : "0");
            }
        }
        return new JsonObject();
    }

    /** get-circle-member-list (id, role or role[], search): the members with those roles. */
    static JsonElement memberList(Backend.Call c) {
        long id = circle(c, c.p.text("id", "circle_id")).get("id").getAsLong();
        Set<String> roles = new LinkedHashSet<>();
        JsonElement r = c.p.element("role");
        if (r != null && r.isJsonArray()) {
            for (JsonElement e : r.getAsJsonArray()) {
                roles.add(e.getAsString().trim());
            }
        } else if (r != null && !r.getAsString().trim().isEmpty()) {
            roles.add(r.getAsString().trim());
        }
        String search = c.p.text("search", "keyword");
        JsonArray out = new JsonArray();
        for (JsonObject row : members(c, id)) {
            JsonObject u = memberUser(c, row);
            if ((roles.isEmpty() || roles.contains(Store.text(row, "role")))
                    && (search == null || Store.text(u, "name").contains(search.trim()))) {
                out.add(u);
            }
        }
        return out;
    }

    /** add-circle-manager (id, members[]): the owner makes members managers (at most 3). */
    static JsonElement addManager(Backend.Call c) {
        long id = owned(c, c.p.text("id", "circle_id")).get("id").getAsLong();
        List<JsonObject> picked = new ArrayList<>();
        JsonElement ids = c.p.element("members");
        if (ids != null) {
            for (JsonElement e : ids.isJsonArray() ? ids.getAsJsonArray() : single(ids)) {
                JsonObject m = Store.isLong(e.getAsString().trim()) ? membership(c, id, Long.parseLong(e.getAsString().trim())) : null;
                if (m == null || !Store.text(m, "role").equals("3")) {
                    throw new ApiError(400, "只能设置圈子成员为管理员");
                }
                picked.add(m);
            }
        }
        if (picked.isEmpty()) {
            throw new ApiError(400, "请选择成员");
        }
        int managers = 0;
        for (JsonObject row : members(c, id)) {
            managers += Store.text(row, "role").equals("2") ? 1 : 0;
        }
        if (managers + picked.size() > MAX_MANAGERS) {
            throw new ApiError(400, "最多添加" + MAX_MANAGERS + "个管理员");
        }
        for (JsonObject m : picked) {
            m.addProperty("role", "2");
        }
        return new JsonObject();
    }

    /** del-circle-manager (id, user_id): the owner makes a manager a member again. */
    static JsonElement delManager(Backend.Call c) {
        long id = owned(c, c.p.text("id", "circle_id")).get("id").getAsLong();
        String user = c.p.text("user_id");
        JsonObject m = user != null && Store.isLong(user.trim()) ? membership(c, id, Long.parseLong(user.trim())) : null;
        if (m == null || !Store.text(m, "role").equals("2")) {
            throw new ApiError(400, "该用户不是管理员");
        }
        m.addProperty("role", "3");
        return new JsonObject();
    }

    /** transfer-circle (id, user_id): the owner hands the circle to a member and becomes a member. */
    static JsonElement transferCircle(Backend.Call c) {
        long me = c.meId();
        JsonObject circle = owned(c, c.p.text("id", "circle_id"));
        long id = circle.get("id").getAsLong();
        String user = c.p.text("user_id");
        JsonObject m = user != null && Store.isLong(user.trim()) ? membership(c, id, Long.parseLong(user.trim())) : null;
        if (m == null || Store.num(m, "user_id") == me) {
            throw new ApiError(400, "只能转让给圈子成员");
        }
        m.addProperty("role", "1");
        membership(c, id, me).addProperty("role", "3");
        circle.addProperty("user_id", Store.text(m, "user_id"));
        return new JsonObject();
    }

    // ---- moderating posts ----

    /** set-circle-posts-top (circle_id, posts_id, is_top). */
    static JsonElement setPostTop(Backend.Call c) {
        JsonObject post = circlePost(c);
        post.addProperty("is_top", "1".equals(c.p.text("is_top", "type")) ? "1" : "0");
        return new JsonObject();
    }

    /** hide-circle-posts (circle_id, posts_id, status 0 hidden / 1 shown). */
    static JsonElement hidePost(Backend.Call c) {
        JsonObject post = circlePost(c);
        post.addProperty("status", "0".equals(c.p.text("status")) ? "0" : "1");
        return new JsonObject();
    }

    /** del-circle-posts (circle_id, posts_id): the post leaves the circle (its author keeps it). */
    static JsonElement delPost(Backend.Call c) {
        JsonObject post = circlePost(c);
        removeFromArray(post, "circles", c.p.text("circle_id"));
        post.addProperty("is_top", "0");
        return new JsonObject();
    }

    // ---- topics ----

    /** get-circle-topics (circle_id): TopicEntity {id = topic_id, topic_id, name}, pinned first. */
    static JsonElement circleTopicList(Backend.Call c) {
        long id = circle(c, c.p.text("circle_id", "id")).get("id").getAsLong();
        JsonArray out = new JsonArray();
        for (JsonObject t : circleTopics(c, id)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(t, "topic_id"));
            o.addProperty("topic_id", Store.text(t, "topic_id"));
            o.addProperty("name", Store.text(t, "name"));
            o.addProperty("is_top", Store.text(t, "is_top"));
            out.add(o);
        }
        return out;
    }

    /** set-circle-topic-top (circle_id, topic_id): the topic goes to the top of the circle's topics. */
    static JsonElement setTopicTop(Backend.Call c) {
        JsonObject t = circleTopic(c);
        long seq = 0;
        for (JsonObject other : c.store.table("circle_topic").where("circle_id", Store.text(t, "circle_id"))) {
            seq = Math.max(seq, Store.num(other, "top_seq"));
        }
        t.addProperty("is_top", "1");
        t.addProperty("top_seq", seq + 1);
        return new JsonObject();
    }

    /** del-circle-topic (circle_id, topic_id). */
    static JsonElement delTopic(Backend.Call c) {
        JsonObject t = circleTopic(c);
        c.store.table("circle_topic").delete(t.get("id").getAsLong());
        return new JsonObject();
    }

    /** get-topic-info (id): TopicInfoEntity {name, desc, people_num, posts_num, recommend_circles}; counts a view. */
    static JsonElement topicInfo(Backend.Call c) {
        JsonObject topic = c.store.table("topic").get(c.p.text("id", "topic_id"));
        if (topic == null) {
            throw new ApiError(404, "话题不存在");
        }
        topic.addProperty("browse_num", Store.num(topic, "browse_num") + 1);
        List<JsonObject> posts = topicPosts(c, Store.text(topic, "id"));
        Set<String> people = new LinkedHashSet<>();
        for (JsonObject p : posts) {
            people.add(Store.text(p, "user_id"));
        }
        JsonObject o = topic.deepCopy();
        o.addProperty("people_num", String.valueOf(people.size()));
        o.addProperty("posts_num", String.valueOf(posts.size()));
        JsonArray circles = new JsonArray();
        for (JsonObject t : c.store.table("circle_topic").where("topic_id", Store.text(topic, "id"))) {
            JsonObject circle = c.store.table("circle").get(Store.text(t, "circle_id"));
            if (circle != null) {
                circles.add(brief(c, circle));
            }
        }
        o.add("recommend_circles", circles);
        return o;
    }

    /** get-topic-posts-list (page, topic_id, type 0/2 newest, 1 hot, 3 nearby, lng, lat). */
    static JsonElement topicPostsList(Backend.Call c) {
        String id = c.p.text("topic_id", "id");
        if (c.store.table("topic").get(id) == null) {
            throw new ApiError(404, "话题不存在");
        }
        return postList(c, topicPosts(c, id));
    }

    // ---- people ----

    /** get-fans-list (page, limit): the users following me; relation 0 = only they follow, 1 = both. */
    static JsonElement fansList(Backend.Call c) {
        JsonObject me = c.me();
        List<Long> ids = c.store.sources("follow", me.get("id").getAsLong());
        Collections.reverse(ids);
        List<JsonObject> fans = new ArrayList<>();
        for (Long id : ids) {
            JsonObject u = c.store.table("user").get(id);
            if (u != null) {
                fans.add(u);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject u : Backend.page(c.p, fans)) {
            JsonObject o = Account.publicUser(c, u);
            o.addProperty("to_id", me.get("id").getAsLong());
            o.addProperty("relation", Account.relation(c.store, u, me));
            out.add(o);
        }
        return out;
    }

    /** get-recommend-user: people I don't follow yet (not me), the most followed first. */
    static JsonElement recommendUser(Backend.Call c) {
        long me = c.meId();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : c.store.table("user").all()) {
            long id = u.get("id").getAsLong();
            if (id != me && !c.store.has("follow", me, id)) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt((JsonObject u) -> c.store.sources("follow", u.get("id").getAsLong()).size()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject u : users) {
            out.add(Account.publicUser(c, u));
        }
        return out;
    }

    /** circle/get-nearby-user-list (page, lng, lat): other users by the distance of their last location. */
    static JsonElement nearbyUsers(Backend.Call c) {
        JsonObject viewer = c.viewer();
        double lng = Backend.parseDouble(c.p.text("lng") == null ? (viewer == null ? "" : Store.text(viewer, "lng")) : c.p.text("lng"));
        double lat = Backend.parseDouble(c.p.text("lat") == null ? (viewer == null ? "" : Store.text(viewer, "lat")) : c.p.text("lat"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : c.store.table("user").all()) {
            if (u != viewer && !Store.text(u, "lng").isEmpty() && !Store.text(u, "lat").isEmpty()) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingDouble(u -> km(u, lng, lat)));
        JsonArray out = new JsonArray();
        for (JsonObject u : Backend.page(c.p, users)) {
            JsonObject o = Account.publicUser(c, u);
            o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(u, lng, lat)));
            out.add(o);
        }
        return out;
    }

    /** get-qr-code: {qr_code}, the URL of a QR picture of "tafu:user_id=ID&uuid=UUID" (what the scanner reads). */
    static JsonElement qrCode(Backend.Call c) {
        JsonObject me = c.me();
        String text = "tafu:user_id=" + Store.text(me, "id") + "&uuid=" + Store.text(me, "uuid");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me.get("id").getAsLong());
        row.addProperty("field", "qr_code");
        row.addProperty("filename", "qr.png");
        row.addProperty("content_type", "image/png");
        row.addProperty("text", text);
        long id = c.store.table("upload").insert(row).get("id").getAsLong();
        row.addProperty("path", "/files/" + id + ".png");
        c.store.putBlob(id, qrPng(text));
        JsonObject o = new JsonObject();
        o.addProperty("qr_code", c.base + "/files/" + id + ".png");
        return o;
    }

    // ---- helpers ----

    /** The circle of an id; 404 when there is none. */
    private static JsonObject circle(Backend.Call c, String id) {
        JsonObject circle = c.store.table("circle").get(id);
        if (circle == null) {
            throw new ApiError(404, id == null ? "缺少参数 id" : "圈子不存在");
        }
        return circle;
    }

    /** A circle the caller owns or manages; 403 otherwise. */
    private static JsonObject managed(Backend.Call c, String id) {
        long me = c.meId();
        JsonObject circle = circle(c, id);
        if (!isManager(c, circle.get("id").getAsLong(), me)) {
            throw new ApiError(403, "只有圈主和管理员可以操作");
        }
        return circle;
    }

    /** A circle the caller owns; 403 otherwise. */
    private static JsonObject owned(Backend.Call c, String id) {
        long me = c.meId();
        JsonObject circle = circle(c, id);
        if (!roleOf(c, circle.get("id").getAsLong(), me).equals("1")) {
            throw new ApiError(403, "只有圈主可以操作");
        }
        return circle;
    }

    private static JsonObject circlePost(Backend.Call c) {
        long id = managed(c, c.p.text("circle_id")).get("id").getAsLong();
        JsonObject post = c.store.table("post").get(c.p.text("posts_id", "post_id"));
        if (post == null || !inArray(post, "circles", String.valueOf(id))) {
            throw new ApiError(404, "帖子不存在");
        }
        return post;
    }

    private static JsonObject circleTopic(Backend.Call c) {
        long id = managed(c, c.p.text("circle_id")).get("id").getAsLong();
        for (JsonObject t : c.store.table("circle_topic").where("circle_id", String.valueOf(id))) {
            if (Store.text(t, "topic_id").equals(c.p.text("topic_id"))) {
                return t;
            }
        }
        throw new ApiError(404, "话题不存在");
    }

    private static JsonObject brief(Backend.Call c, JsonObject circle) {
        long id = circle.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        for (String f : new String[]{"user_id", "type", "name", "logo", "desc", "province", "city", "district", "address"}) {
            o.addProperty(f, Store.text(circle, f));
        }
        o.addProperty("posts_num", String.valueOf(circlePosts(c, id, false).size()));
        o.addProperty("member_num", String.valueOf(members(c, id).size()));
        return o;
    }

    private static List<JsonObject> members(Backend.Call c, long circle) {
        return c.store.table("circle_member").where("circle_id", String.valueOf(circle));
    }

    /** My membership rows, newest first. */
    private static List<JsonObject> myMemberships(Backend.Call c, long me) {
        List<JsonObject> rows = c.store.table("circle_member").where("user_id", String.valueOf(me));
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject membership(Backend.Call c, long circle, long user) {
        for (JsonObject m : members(c, circle)) {
            if (Store.num(m, "user_id") == user) {
                return m;
            }
        }
        return null;
    }

    private static String roleOf(Backend.Call c, long circle, long user) {
        JsonObject m = membership(c, circle, user);
        return m == null ? "0" : Store.text(m, "role");
    }

    private static boolean isManager(Backend.Call c, long circle, long user) {
        String role = roleOf(c, circle, user);
        return role.equals("1") || role.equals("2");
    }

    private static void addMember(Backend.Call c, long circle, long user, String role) {
        JsonObject m = new JsonObject();
        m.addProperty("circle_id", String.valueOf(circle));
        m.addProperty("user_id", String.valueOf(user));
        m.addProperty("role", role);
        m.addProperty("show_group_chat", "1");
        m.addProperty("msg_notify", "1");
        m.addProperty("posts_notify", "1");
        c.store.table("circle_member").insert(m);
    }

    private static JsonObject memberUser(Backend.Call c, JsonObject member) {
        JsonObject u = c.store.table("user").get(Store.text(member, "user_id"));
        JsonObject o = u == null ? new JsonObject() : Account.publicUser(c, u);
        o.addProperty("role", Store.text(member, "role"));
        return o;
    }

    private static List<JsonObject> circleTopics(Backend.Call c, long circle) {
        List<JsonObject> rows = c.store.table("circle_topic").where("circle_id", String.valueOf(circle));
        rows.sort(Comparator.comparingLong((JsonObject t) -> "1".equals(Store.text(t, "is_top")) ? 1 + Store.num(t, "top_seq") : 0).reversed());
        return rows;
    }

    /** The circle's posts, newest first; hidden ones only for its managers. */
    private static List<JsonObject> circlePosts(Backend.Call c, long circle, boolean withHidden) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : c.store.table("post").all()) {
            if (inArray(post, "circles", String.valueOf(circle)) && (withHidden || !"0".equals(Store.text(post, "status")))
                    && Store.num(post, "is_privacy") == 0) {
                out.add(post);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Shown public posts of a topic (topics hold ids or {id, name}), newest first. */
    private static List<JsonObject> topicPosts(Backend.Call c, String topic) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : c.store.table("post").all()) {
            if (inArray(post, "topics", topic) && !"0".equals(Store.text(post, "status")) && Store.num(post, "is_privacy") == 0) {
                out.add(post);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** A page of posts ordered by the tab (type): 0 pinned then newest, 1 hot, 2 newest, 3 nearby. */
    private static JsonArray postList(Backend.Call c, List<JsonObject> posts) {
        String type = c.p.text("type") == null ? "0" : c.p.text("type");
        if (type.equals("0")) {
            posts.sort(Comparator.comparingInt((JsonObject p) -> "1".equals(Store.text(p, "is_top")) ? 0 : 1));
        } else if (type.equals("1")) {
            posts.sort(Comparator.comparingLong((JsonObject p) -> Store.num(p, "like_num") + Store.num(p, "comment_num") + Store.num(p, "browse_num") / 10).reversed());
        } else if (type.equals("3") && c.p.text("lng") != null && c.p.text("lat") != null) {
            double lng = Backend.parseDouble(c.p.text("lng"));
            double lat = Backend.parseDouble(c.p.text("lat"));
            posts.sort(Comparator.comparingDouble(p -> km(p, lng, lat)));
        }
        JsonObject viewer = c.viewer();
        JsonArray out = new JsonArray();
        for (JsonObject post : Backend.page(c.p, posts)) {
            JsonObject o = c.decorate("post", post);
            boolean collected = false;
            for (JsonObject r : c.store.table("collect").where("posts_id", Store.text(post, "id"))) {
                collected |= viewer != null && Store.text(r, "user_id").equals(Store.text(viewer, "id"));
            }
            o.addProperty("is_collect", collected ? 1 : 0);
            o.addProperty("is_top", Store.text(post, "is_top").isEmpty() ? "0" : Store.text(post, "is_top"));
            o.addProperty("status", Store.text(post, "status").isEmpty() ? "1" : Store.text(post, "status"));
            o.addProperty("is_unlike", "0");
            o.add("topics", topicObjects(c, post));
            out.add(o);
        }
        return out;
    }

    /** The post's topics as [{id, name}] whether stored as ids or objects. */
    private static JsonArray topicObjects(Backend.Call c, JsonObject post) {
        JsonArray out = new JsonArray();
        if (post.has("topics") && post.get("topics").isJsonArray()) {
            for (JsonElement e : post.getAsJsonArray("topics")) {
                String id = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "id") : e.getAsString();
                JsonObject topic = c.store.table("topic").get(id);
                JsonObject t = new JsonObject();
                t.addProperty("id", id);
                t.addProperty("name", topic != null ? Store.text(topic, "name") : e.isJsonObject() ? Store.text(e.getAsJsonObject(), "name") : "");
                out.add(t);
            }
        }
        return out;
    }

    /** Whether the array field holds {@code id} (as a value or as an object's "id"). */
    static boolean inArray(JsonObject row, String field, String id) {
        if (id == null || !row.has(field) || !row.get(field).isJsonArray()) {
            return false;
        }
        for (JsonElement e : row.getAsJsonArray(field)) {
            String v = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "id") : e.isJsonPrimitive() ? e.getAsString() : "";
            if (id.equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static void removeFromArray(JsonObject row, String field, String id) {
        if (!inArray(row, field, id)) {
            return;
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : row.getAsJsonArray(field)) {
            String v = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "id") : e.getAsString();
            if (!id.equals(v)) {
                kept.add(e);
            }
        }
        row.add(field, kept);
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static double km(JsonObject row, double lng, double lat) {
        if (Store.text(row, "lng").isEmpty() || Store.text(row, "lat").isEmpty()) {
            return Double.MAX_VALUE;
        }
        return Backend.distanceKm(lng, lat, Backend.parseDouble(Store.text(row, "lng")), Backend.parseDouble(Store.text(row, "lat")));
    }

    /** A black-on-white PNG of the QR code of {@code text}. */
    static byte[] qrPng(String text) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
