/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: publishing (a new post from the release form; the signature for a short-video upload). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Release {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Seconds a video upload signature stays valid. */
    private static final long SIGN_TTL = 2 * 3600;

    private Release() {
    }

    /**
     * add-posts (PostsParam JSON: type 1 images/text, 2 video, 3 text; desc, imgs, video, is_privacy, circles
     * [circle ids], topics [topic ids], address, address_name, lat, lng): a new post of the caller, shown in the feeds,
     * in the caller's posts, and in each chosen circle (the caller must be a member) and topic.
     */
    static JsonElement addPosts(Backend.Call c) {
        JsonObject me = c.me();
        int type = (int) Backend.parseDouble(c.p.text("type") == null ? "1" : c.p.text("type"));
        String desc = c.p.text("desc") == null ? "" : c.p.text("desc");
        JsonArray imgs = strings(c.p.element("imgs"));
        String video = c.p.text("video") == null ? "" : c.p.text("video").trim();
        if (type == 2 && video.isEmpty()) {
            throw new ApiError(400, "请上传视频");
        }
        if (desc.trim().isEmpty() && imgs.size() == 0 && video.isEmpty()) {
            throw new ApiError(400, "请输入内容");
        }
        JsonArray circles = new JsonArray();
        for (JsonElement e : strings(c.p.element("circles"))) {
            JsonObject circle = c.store.table("circle").get(e.getAsString());
            if (circle == null) {
                throw new ApiError(404, "圈子不存在");
            }
            boolean member = false;
            for (JsonObject m : c.store.table("circle_member").where("circle_id", Store.text(circle, "id"))) {
                member |= Store.text(m, "user_id").equals(Store.text(me, "id"));
            }
            if (!member) {
                throw new ApiError(400, "你还未加入圈子「" + Store.text(circle, "name") + "」");
            }
            circles.add(Store.text(circle, "id"));
        }
        JsonArray topics = new JsonArray();
        for (JsonElement e : strings(c.p.element("topics"))) {
            JsonObject topic = c.store.table("topic").get(e.getAsString());
            if (topic == null) {
                throw new ApiError(404, "话题不存在");
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.text(topic, "id"));
            t.addProperty("name", Store.text(topic, "name"));
            topics.add(t);
        }
        String lng = c.p.text("lng");
        String lat = c.p.text("lat");
        JsonObject post = new JsonObject();
        post.addProperty("user_id", me.get("id").getAsLong());
        post.addProperty("type", type);
        post.addProperty("desc", desc);
        post.add("imgs", imgs);
        post.addProperty("video", video);
        post.add("circles", circles);
        post.add("topics", topics);
        post.addProperty("is_privacy", Backend.parseDouble(String.valueOf(c.p.text("is_privacy"))) == 1 ? 1 : 0);
        post.addProperty("is_top", "0");
        post.addProperty("status", "1");
        post.addProperty("address", c.p.text("address") == null ? "" : c.p.text("address"));
        post.addProperty("address_name", c.p.text("address_name") == null ? "" : c.p.text("address_name"));
        post.addProperty("lng", lng != null ? lng : Store.text(me, "lng"));
        post.addProperty("lat", lat != null ? lat : Store.text(me, "lat"));
        Backend.placeInCity(c.store, post, me);
        post.addProperty("like_num", 0);
        post.addProperty("comment_num", 0);
        post.addProperty("browse_num", 0);
        long id = c.store.table("post").insert(post).get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /**
     * video-sign: ReleaseSingEntity {sign}, the caller's upload signature for the video service: Base64 of
     * HMAC-SHA1(server secret, args) followed by the args (user, time, expiry, random).
     */
    static JsonElement videoSign(Backend.Call c) {
        long me = c.meId();
        long now = Account.nowSeconds();
        String args = "user_id=" + me + "&currentTimeStamp=" + now + "&expireTime=" + (now + SIGN_TTL)
                + "&random=" + (RANDOM.nextInt(Integer.MAX_VALUE));
        byte[] mac;
        try {
            Mac hmac = Mac.getInstance("HmacSHA1");
            hmac.init(new SecretKeySpec(c.store.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            mac = hmac.doFinal(args.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
        byte[] argBytes = args.getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[mac.length + argBytes.length];
        System.arraycopy(mac, 0, all, 0, mac.length);
        System.arraycopy(argBytes, 0, all, mac.length, argBytes.length);
        JsonObject o = new JsonObject();
        o.addProperty("sign", Base64.getEncoder().encodeToString(all));
        return o;
    }

    /** A JSON array (or single value) of non-empty strings; nulls and blanks dropped. */
    private static JsonArray strings(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        JsonArray in;
        if (e.isJsonArray()) {
            in = e.getAsJsonArray();
        } else {
            in = new JsonArray();
            in.add(e);
        }
        for (JsonElement v : in) {
            if (v != null && v.isJsonPrimitive() && !v.getAsString().trim().isEmpty()) {
                out.add(v.getAsString().trim());
            }
        }
        return out;
    }
}
