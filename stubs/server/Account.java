/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the start and logging-in endpoints (areas, SMS codes, phone / third-party / one-click login, tokens,
 * the user's profile, IM signature, settings, location) and the uploads. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Account {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Seconds an SMS code stays valid. */
    private static final long SMS_TTL = 10 * 60;

    /** Seconds a login token stays valid. */
    private static final long TOKEN_TTL = 30L * 24 * 3600;

    /** other-login type (1 WeChat, 2 QQ, 3 Weibo) to the user field holding that account's open_id. */
    private static final String[] OTHER_ACCOUNT_FIELDS = {null, "wx_uuid", "qq_uuid", "wb_uuid"};

    /** The user settings (SettingEntity) and their values for a new user. */
    private static final Map<String, String> SETTING_DEFAULTS = new LinkedHashMap<>();

    static {
        SETTING_DEFAULTS.put("recommend_to_nearby", "1");
        SETTING_DEFAULTS.put("accept_notify", "1");
        SETTING_DEFAULTS.put("voice_notify", "1");
        SETTING_DEFAULTS.put("shake_notify", "1");
        SETTING_DEFAULTS.put("no_wifi_play_video", "0");
        SETTING_DEFAULTS.put("add_post_save_local", "0");
        SETTING_DEFAULTS.put("find_by_mobile", "1");
        SETTING_DEFAULTS.put("find_by_name", "1");
        SETTING_DEFAULTS.put("attention_by_posts", "1");
        SETTING_DEFAULTS.put("attention_by_qrcode", "1");
        SETTING_DEFAULTS.put("attention_business_card", "1");
    }

    private Account() {
    }

    // ---- areas ----

    /** AreasEntity: the province / city / district tree and its version. */
    static JsonElement areas(Backend.Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("version", areasVersionOf(c.store));
        o.add("data", c.store.areas().deepCopy());
        return o;
    }

    /** AreasVersionEntity: changes whenever the tree does. */
    static JsonElement areasVersion(Backend.Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("version", areasVersionOf(c.store));
        return o;
    }

    private static String areasVersionOf(Store store) {
        CRC32 crc = new CRC32();
        crc.update(store.areas().toString().getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    // ---- SMS codes ----

    /** Sends a 4-digit code (the app's code fields take 4 digits): printed to stdout as the gateway would deliver it. */
    static JsonElement sendSms(Backend.Call c) {
        String mobile = mobileParam(c, "mobile");
        String country = c.p.text("country_code") == null ? "86" : c.p.text("country_code");
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("country_code", country);
        sms.addProperty("code", code);
        sms.addProperty("used", 0);
        sms.addProperty("expires_at", nowSeconds() + SMS_TTL);
        long id = c.store.table("sms").insert(sms).get("id").getAsLong();
        System.out.println("[sms] " + mobile + " code " + code);
        JsonObject o = new JsonObject();
        o.addProperty("sms_id", String.valueOf(id));
        return o;
    }

    /** Checks (and uses up) the code sent to {@code mobile}: the one of sms_id when given, else the latest. */
    static void checkSms(Backend.Call c, String mobile) {
        String code = c.p.text("code");
        if (code == null) {
            throw new ApiError(400, "请输入验证码");
        }
        String smsId = c.p.text("sms_id");
        Store.Table table = c.store.table("sms");
        JsonObject sms;
        if (smsId != null) {
            sms = table.get(smsId);
        } else {
            List<JsonObject> sent = table.where("mobile", mobile);
            sms = sent.isEmpty() ? null : sent.get(sent.size() - 1);
        }
        if (sms == null || !mobile.equals(Store.text(sms, "mobile"))) {
            throw new ApiError(400, "请先获取验证码");
        }
        if (Store.num(sms, "used") != 0) {
            throw new ApiError(400, "验证码已使用，请重新获取");
        }
        if (Store.num(sms, "expires_at") < nowSeconds()) {
            throw new ApiError(400, "验证码已过期，请重新获取");
        }
        if (!code.trim().equals(Store.text(sms, "code"))) {
            throw new ApiError(400, "验证码错误");
        }
        sms.addProperty("used", 1);
    }

    private static String mobileParam(Backend.Call c, String name) {
        String mobile = c.p.text(name);
        if (mobile == null) {
            throw new ApiError(400, "请输入手机号");
        }
        mobile = mobile.trim();
        if (!mobile.matches("\\d{5,15}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        return mobile;
    }

    // ---- logging in ----

    /** mobile + code (+ sms_id, country_code): the user of that number, created when new, with a new token. */
    static JsonElement login(Backend.Call c) {
        String mobile = mobileParam(c, "mobile");
        checkSms(c, mobile);
        JsonObject user = userOfMobile(c.store, countryParam(c), mobile);
        return userInfo(c, user, issueToken(c.store, user));
    }

    /** type + open_id of a third-party account: its user with a new token, or 1267 when no phone is bound. */
    static JsonElement otherLogin(Backend.Call c) {
        String field = otherAccountField(c);
        String openId = openIdParam(c);
        JsonObject user = c.store.table("user").first(field, openId);
        if (user == null) {
            throw new ApiError(1267, "该账号未绑定手机号，请先绑定");
        }
        return userInfo(c, user, issueToken(c.store, user));
    }

    /** Binds a third-party account to the user of a phone number (created when new), checked by SMS code. */
    static JsonElement bindOtherLogin(Backend.Call c) {
        String field = otherAccountField(c);
        String openId = openIdParam(c);
        String mobile = mobileParam(c, "mobile");
        checkSms(c, mobile);
        JsonObject user = userOfMobile(c.store, countryParam(c), mobile);
        bind(c.store, user, field, openId);
        return new JsonObject();
    }

    /** The one-click token of the carrier check ("fast:" + phone number): that number's user, with a new token. */
    static JsonElement fastMobileLogin(Backend.Call c) {
        String token = c.p.text("token");
        if (token == null || !token.startsWith("fast:") || !token.substring(5).trim().matches("\\d{5,15}")) {
            throw new ApiError(400, "一键登录认证失败，请使用其他方式登录");
        }
        JsonObject user = userOfMobile(c.store, "86", token.substring(5).trim());
        return userInfo(c, user, issueToken(c.store, user));
    }

    /** Moves the caller to a new phone number, checked by the code sent to it. */
    static JsonElement changeMobile(Backend.Call c) {
        JsonObject me = c.me();
        String mobile = mobileParam(c, "mobile");
        checkSms(c, mobile);
        JsonObject owner = c.store.table("user").first("mobile", mobile);
        if (owner != null && owner != me) {
            throw new ApiError(400, "该手机号已被其他账号使用");
        }
        me.addProperty("mobile", mobile);
        me.addProperty("country_code", countryParam(c));
        me.addProperty("updated_at", Store.now());
        return userInfo(c, me, c.token);
    }

    static JsonElement bindOtherAccount(Backend.Call c) {
        JsonObject me = c.me();
        bind(c.store, me, otherAccountField(c), openIdParam(c));
        return new JsonObject();
    }

    static JsonElement unbindOtherAccount(Backend.Call c) {
        JsonObject me = c.me();
        me.addProperty(otherAccountField(c), "");
        return new JsonObject();
    }

    private static void bind(Store store, JsonObject user, String field, String openId) {
        for (JsonObject other : store.table("user").where(field, openId)) {
            other.addProperty(field, "");
        }
        user.addProperty(field, openId);
        user.addProperty("updated_at", Store.now());
    }

    private static String otherAccountField(Backend.Call c) {
        String type = c.p.text("type");
        int t = type != null && Store.isLong(type.trim()) ? Integer.parseInt(type.trim()) : 0;
        if (t < 1 || t >= OTHER_ACCOUNT_FIELDS.length) {
            throw new ApiError(400, "不支持的登录方式");
        }
        return OTHER_ACCOUNT_FIELDS[t];
    }

    private static String openIdParam(Backend.Call c) {
        String openId = c.p.text("open_id");
        if (openId == null) {
            throw new ApiError(400, "缺少第三方账号");
        }
        return openId;
    }

    private static String countryParam(Backend.Call c) {
        String country = c.p.text("country_code");
        return country == null ? "86" : country.trim();
    }

    /** The user of a phone number; a new user when the number is new. */
    private static JsonObject userOfMobile(Store store, String country, String mobile) {
        Store.Table users = store.table("user");
        JsonObject user = users.first("mobile", mobile);
        if (user != null) {
            return user;
        }
        user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("country_code", country);
        user.addProperty("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("avatar", "");
        user.addProperty("sex", 0);
        user.addProperty("birthday", "");
        user.addProperty("intro", "");
        user.addProperty("province", "");
        user.addProperty("province_id", 0);
        user.addProperty("city", "");
        user.addProperty("city_id", 0);
        user.addProperty("adcode", 0);
        user.addProperty("user_group", 1);
        user.addProperty("vip_type", 0);
        user.addProperty("vip_title", "");
        user.addProperty("vip_expire", 0);
        user.addProperty("pay_password", "");
        user.addProperty("wx_uuid", "");
        user.addProperty("qq_uuid", "");
        user.addProperty("wb_uuid", "");
        user.addProperty("money", "0.00");
        user.addProperty("integral", 0);
        user.addProperty("bean", 0);
        users.insert(user);
        String uuid = "mv" + (100000 + user.get("id").getAsLong());
        user.addProperty("uuid", uuid);
        user.addProperty("tc_uuid", uuid);
        user.addProperty("push_uuid", uuid);
        return user;
    }

    private static String issueToken(Store store, JsonObject user) {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        String token = hex(bytes);
        JsonObject row = new JsonObject();
        row.addProperty("token", token);
        row.addProperty("user_id", user.get("id").getAsLong());
        row.addProperty("expires_at", nowSeconds() + TOKEN_TTL);
        store.table("token").insert(row);
        return token;
    }

    /** The user a token names, or null when the token is missing, unknown or expired. */
    static JsonObject userOfToken(Store store, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject row = store.table("token").first("token", token);
        if (row == null || Store.num(row, "expires_at") < nowSeconds()) {
            return null;
        }
        return store.table("user").get(row.get("user_id").getAsLong());
    }

    // ---- the user ----

    /** UserInfoEntity, with the caller's current token. */
    static JsonElement info(Backend.Call c) {
        return userInfo(c, c.me(), c.token);
    }

    private static JsonObject userInfo(Backend.Call c, JsonObject u, String token) {
        long id = u.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("uuid", Store.text(u, "uuid"));
        o.addProperty("access_token", token);
        o.addProperty("account", Store.text(u, "tc_uuid"));
        o.addProperty("user_sign", imSignature(c.store, Store.text(u, "tc_uuid")));
        o.addProperty("mobile", Store.text(u, "mobile"));
        o.addProperty("country_code", Store.text(u, "country_code"));
        o.addProperty("name", Store.text(u, "name"));
        o.addProperty("avatar", Store.text(u, "avatar"));
        o.addProperty("sex", Store.num(u, "sex"));
        o.addProperty("birthday", Store.text(u, "birthday"));
        o.addProperty("intro", Store.text(u, "intro"));
        o.addProperty("province", Store.text(u, "province"));
        o.addProperty("province_id", Store.num(u, "province_id"));
        o.addProperty("city", Store.text(u, "city"));
        o.addProperty("city_id", Store.num(u, "city_id"));
        o.addProperty("adcode", Store.num(u, "adcode"));
        o.addProperty("attention_num", c.store.targets("follow", id).size());
        o.addProperty("fans_num", c.store.sources("follow", id).size());
        long likes = 0;
        for (JsonObject post : c.store.table("post").where("user_id", String.valueOf(id))) {
            likes += Store.num(post, "like_num");
        }
        o.addProperty("like_num", likes);
        long vipExpire = Store.num(u, "vip_expire");
        o.addProperty("is_vip", vipExpire > nowSeconds() ? 1 : 0);
        o.addProperty("vip_type", Store.num(u, "vip_type"));
        o.addProperty("vip_title", Store.text(u, "vip_title"));
        o.addProperty("vip_expire", vipExpire);
        o.addProperty("pay_password", Store.text(u, "pay_password").isEmpty() ? "" : "******");
        o.addProperty("push_uuid", Store.text(u, "push_uuid"));
        o.addProperty("wx_uuid", Store.text(u, "wx_uuid"));
        o.addProperty("qq_uuid", Store.text(u, "qq_uuid"));
        return o;
    }

    /** update-info: the profile fields the edit screen sends. */
    static JsonElement updateInfo(Backend.Call c) {
        JsonObject me = c.me();
        for (String field : new String[]{"avatar", "name", "intro", "sex", "birthday", "province", "city", "adcode", "province_id", "city_id"}) {
            String v = c.p.str(field);
            if (v == null) {
                continue;
            }
            boolean number = field.equals("sex") || field.equals("adcode") || field.endsWith("_id");
            if (number) {
                me.addProperty(field, Store.isLong(v.trim()) ? Long.parseLong(v.trim()) : 0);
            } else {
                me.addProperty(field, v);
            }
        }
        if (Store.text(me, "name").trim().isEmpty()) {
            throw new ApiError(400, "昵称不能为空");
        }
        me.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** UserImEntity: the IM account (tc_uuid) and its signature. */
    static JsonElement imSign(Backend.Call c) {
        JsonObject me = c.me();
        String account = Store.text(me, "tc_uuid");
        JsonObject o = new JsonObject();
        o.addProperty("account", account);
        o.addProperty("user_sign", imSignature(c.store, account));
        return o;
    }

    private static String imSignature(Store store, String account) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(store.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(account.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the caller's last position (for the nearby lists). */
    static JsonElement uploadLocation(Backend.Call c) {
        JsonObject me = c.me();
        String lng = c.p.text("lng");
        String lat = c.p.text("lat");
        if (lng == null || lat == null) {
            throw new ApiError(400, "缺少位置");
        }
        me.addProperty("lng", lng.trim());
        me.addProperty("lat", lat.trim());
        me.addProperty("location_at", Store.now());
        return new JsonObject();
    }

    static JsonElement chatActive(Backend.Call c) {
        c.me().addProperty("active_at", Store.now());
        return new JsonObject();
    }

    /** SettingEntity: the caller's settings, created with the defaults on first use. */
    static JsonElement setting(Backend.Call c) {
        return settingsOf(c).deepCopy();
    }

    /** update-setting: any SettingEntity switches ("0"/"1") the screen sends. */
    static JsonElement updateSetting(Backend.Call c) {
        JsonObject row = settingsOf(c);
        for (String name : c.p.names()) {
            if (SETTING_DEFAULTS.containsKey(name)) {
                row.addProperty(name, c.p.str(name));
            }
        }
        row.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    private static JsonObject settingsOf(Backend.Call c) {
        long me = c.meId();
        Store.Table table = c.store.table("user_setting");
        JsonObject row = table.first("user_id", String.valueOf(me));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", me);
            for (Map.Entry<String, String> e : SETTING_DEFAULTS.entrySet()) {
                row.addProperty(e.getKey(), e.getValue());
            }
            table.insert(row);
        }
        return row;
    }

    /** UserWalletEntity: the caller's balance, integral and beans. */
    static JsonElement wallet(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject o = new JsonObject();
        o.addProperty("money", Store.text(me, "money").isEmpty() ? "0.00" : Store.text(me, "money"));
        o.addProperty("integral", Store.num(me, "integral"));
        o.addProperty("bean", Store.num(me, "bean"));
        o.addProperty("set_pay_password", Store.text(me, "pay_password").isEmpty() ? 0 : 1);
        return o;
    }

    /** Public profile of a user, as lists of people show it. */
    static JsonObject publicUser(Backend.Call c, JsonObject u) {
        JsonObject o = new JsonObject();
        long id = u.get("id").getAsLong();
        o.addProperty("id", id);
        o.addProperty("user_id", id);
        for (String f : new String[]{"uuid", "tc_uuid", "name", "avatar", "intro", "birthday", "city", "user_avatar_id", "user_tag_img"}) {
            o.addProperty(f, Store.text(u, f));
        }
        o.addProperty("sex", Store.num(u, "sex"));
        o.addProperty("user_group", Store.num(u, "user_group"));
        o.addProperty("relation", relation(c.store, c.viewer(), u));
        return o;
    }

    /** -1 the viewer does not follow the user, 0 follows, 1 both follow each other. */
    static int relation(Store store, JsonObject viewer, JsonObject other) {
        if (viewer == null) {
            return -1;
        }
        long a = viewer.get("id").getAsLong();
        long b = other.get("id").getAsLong();
        if (!store.has("follow", a, b)) {
            return -1;
        }
        return store.has("follow", b, a) ? 1 : 0;
    }

    // ---- uploads ----

    /** upload-img: the part "imgFile" -> UserHeadEntity {absolute_path}. */
    static JsonElement uploadImg(Backend.Call c) {
        return save(c, single(c, "imgFile"));
    }

    /** upload-img-batch: the parts "imgFile[0]".."imgFile[n]" -> [{absolute_path}] in that order. */
    static JsonElement uploadImgBatch(Backend.Call c) {
        c.me();
        List<Params.FilePart> parts = new ArrayList<>(c.p.files("imgFile"));
        if (parts.isEmpty()) {
            throw new ApiError(400, "请选择图片");
        }
        parts.sort((a, b) -> Long.compare(indexOf(a.field), indexOf(b.field)));
        JsonArray out = new JsonArray();
        for (Params.FilePart part : parts) {
            out.add(save(c, part));
        }
        return out;
    }

    /** upload-video: the part "videoFile" -> {absolute_path}. */
    static JsonElement uploadVideo(Backend.Call c) {
        return save(c, single(c, "videoFile"));
    }

    private static Params.FilePart single(Backend.Call c, String field) {
        c.me();
        List<Params.FilePart> parts = c.p.files(field);
        if (parts.isEmpty()) {
            throw new ApiError(400, "请选择文件");
        }
        return parts.get(0);
    }

    private static long indexOf(String field) {
        int open = field.indexOf('[');
        String index = open < 0 ? "" : field.substring(open + 1, field.length() - 1);
        return Store.isLong(index) ? Long.parseLong(index) : Long.MAX_VALUE;
    }

    private static JsonObject save(Backend.Call c, Params.FilePart part) {
        String ext = extension(part);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", c.meId());
        row.addProperty("field", part.field);
        row.addProperty("filename", part.filename);
        row.addProperty("content_type", contentType(ext, part.contentType));
        row.addProperty("size", part.bytes.length);
        long id = c.store.table("upload").insert(row).get("id").getAsLong();
        String path = "/files/" + id + "." + ext;
        row.addProperty("path", path);
        c.store.putBlob(id, part.bytes);
        JsonObject o = new JsonObject();
        o.addProperty("absolute_path", c.base + path);
        return o;
    }

    /** The upload served at {@code path} (/files/ID.EXT), or null. */
    static JsonObject uploadOfPath(Store store, String path) {
        String name = path.substring("/files/".length());
        int dot = name.indexOf('.');
        JsonObject row = store.table("upload").get(dot < 0 ? name : name.substring(0, dot));
        return row != null && path.equals(Store.text(row, "path")) ? row : null;
    }

    private static String extension(Params.FilePart part) {
        String name = part.filename == null ? "" : part.filename;
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (ext.matches("[a-z0-9]{1,5}")) {
            return ext;
        }
        String type = part.contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("video/")) {
            return "mp4";
        }
        if (type.contains("png")) {
            return "png";
        }
        return type.startsWith("image/") ? "jpg" : "bin";
    }

    private static String contentType(String ext, String sent) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            default:
                return sent.contains("*") || sent.startsWith("multipart/") ? "application/octet-stream" : sent;
        }
    }

    // ---- helpers ----

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
