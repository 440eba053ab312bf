/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: settings and support (app versions and the update check, the help centre's questions, delivery
 * addresses with one default, questionnaire answers). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Settings {

    /** The address fields the address screens send. */
    private static final String[] ADDRESS_FIELDS = {"name", "mobile", "province", "city", "district",
            "province_id", "city_id", "district_id", "address", "is_default"};

    private Settings() {
    }

    // ---- versions ----

    /** GetVersionEntity for type (1 Android) + the caller's version: max = the newest release when newer than it
     *  (else absent), min = the oldest release still allowed when the caller's version is below it. */
    static JsonElement version(Backend.Call c) {
        String type = c.p.text("type") == null ? "1" : c.p.text("type");
        String mine = c.p.text("version") == null ? "" : c.p.text("version");
        JsonObject newest = null;
        JsonObject min = null;
        for (JsonObject row : c.store.table("app_version").where("type", type)) {
            if (newest == null || compare(Store.text(row, "version"), Store.text(newest, "version")) > 0) {
                newest = row;
            }
            if (Store.num(row, "is_min") == 1) {
                min = row;
            }
        }
        JsonObject o = new JsonObject();
        if (newest != null && compare(Store.text(newest, "version"), mine) > 0) {
            o.add("max", release(newest));
        }
        if (min != null && compare(Store.text(min, "version"), mine) > 0) {
            o.add("min", release(min));
        }
        return o;
    }

    /** /crm/ws (VersionEntity): the newest Android release. */
    static JsonElement appUpdate(Backend.Call c) {
        JsonObject newest = null;
        for (JsonObject row : c.store.table("app_version").where("type", "1")) {
            if (newest == null || compare(Store.text(row, "version"), Store.text(newest, "version")) > 0) {
                newest = row;
            }
        }
        if (newest == null) {
            throw new ApiError(404, "暂无版本信息");
        }
        return release(newest);
    }

    private static JsonObject release(JsonObject row) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"version", "content", "url"}) {
            o.addProperty(f, Store.text(row, f));
        }
        return o;
    }

    /** Dotted version order ("1.10.0" > "1.9.2"); an empty version is older than any. */
    static int compare(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && Store.isLong(x[i]) ? Long.parseLong(x[i]) : (i < x.length ? 0 : -1);
            long v = i < y.length && Store.isLong(y[i]) ? Long.parseLong(y[i]) : (i < y.length ? 0 : -1);
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    // ---- help centre ----

    /** ProblemListEntity list of one help section (1 common questions, 2 more questions), named by type (the help
     *  centre) or parent_id (a section's "more" screen); paged by page / limit. */
    static JsonElement problemList(Backend.Call c) {
        String section = c.p.text("type", "parent_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : c.store.table("problem").all()) {
            if (section == null || section.equals(Store.text(row, "type"))) {
                rows.add(row);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : Backend.page(c.p, rows)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(row, "id"));
            o.addProperty("title", Store.text(row, "title"));
            out.add(o);
        }
        return out;
    }

    // ---- delivery addresses ----

    /** My addresses, the default one first. */
    static JsonElement addresses(Backend.Call c) {
        List<JsonObject> mine = c.store.table("address").where("user_id", String.valueOf(c.meId()));
        JsonArray out = new JsonArray();
        for (JsonObject row : mine) {
            if (Store.num(row, "is_default") == 1) {
                out.add(row.deepCopy());
            }
        }
        for (JsonObject row : mine) {
            if (Store.num(row, "is_default") != 1) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    /** A new address (the first one becomes the default); is_default 1 takes the default from the others. */
    static JsonElement addAddress(Backend.Call c) {
        long me = c.meId();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        fill(c, row);
        boolean first = c.store.table("address").where("user_id", String.valueOf(me)).isEmpty();
        if (first) {
            row.addProperty("is_default", "1");
        }
        c.store.table("address").insert(row);
        keepOneDefault(c, row);
        JsonObject o = new JsonObject();
        o.addProperty("id", row.get("id").getAsLong());
        return o;
    }

    /** Changes one of my addresses (also makes it the default). */
    static JsonElement updateAddress(Backend.Call c) {
        JsonObject row = c.store.table("address").get(c.p.text("id"));
        if (row == null || !Store.text(row, "user_id").equals(String.valueOf(c.meId()))) {
            throw new ApiError(404, "地址不存在");
        }
        fill(c, row);
        row.addProperty("updated_at", Store.now());
        keepOneDefault(c, row);
        return new JsonObject();
    }

    private static void fill(Backend.Call c, JsonObject row) {
        for (String f : ADDRESS_FIELDS) {
            String v = c.p.str(f);
            if (v != null) {
                row.addProperty(f, v.trim());
            }
        }
        if (Store.text(row, "name").isEmpty() || Store.text(row, "mobile").isEmpty() || Store.text(row, "address").isEmpty()) {
            throw new ApiError(400, "请填写收货人、手机号和详细地址");
        }
        if (!Store.text(row, "is_default").equals("1")) {
            row.addProperty("is_default", "0");
        }
    }

    private static void keepOneDefault(Backend.Call c, JsonObject row) {
        if (!Store.text(row, "is_default").equals("1")) {
            return;
        }
        for (JsonObject other : c.store.table("address").where("user_id", Store.text(row, "user_id"))) {
            if (other != row) {
                other.addProperty("is_default", "0");
            }
        }
    }

    // ---- questionnaires ----

    /** id + answer (JSON list): my answers to a questionnaire, once; the first time earns its reward_bean. */
    static JsonElement submitQuestion(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject question = c.store.table("question").get(c.p.text("id"));
        if (question == null) {
            throw new ApiError(404, "问卷不存在");
        }
        Store.Table answers = c.store.table("question_answer");
        for (JsonObject a : answers.where("question_id", Store.text(question, "id"))) {
            if (Store.text(a, "user_id").equals(Store.text(me, "id"))) {
                throw new ApiError(400, "您已提交过该问卷");
            }
        }
        JsonElement answer;
        try {
            answer = JsonParser.parseString(c.p.text("answer") == null ? "" : c.p.text("answer"));
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null || !answer.isJsonArray() || answer.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "请填写问卷");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me.get("id").getAsLong());
        row.addProperty("question_id", Store.text(question, "id"));
        row.add("answer", answer);
        answers.insert(row);
        long beans = Store.num(question, "reward_bean");
        if (beans > 0) {
            me.addProperty("bean", Store.num(me, "bean") + beans);
            Wallet.record(c, me, Wallet.BEAN, "填写问卷：" + Store.text(question, "name"), String.valueOf(beans));
        }
        return new JsonObject();
    }
}
