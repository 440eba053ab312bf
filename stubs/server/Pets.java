/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: pet reminders laid out over a day and a month (their repeat rules expanded), and lost-pet notices
 * with their comments and replies. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class Pets {

    private Pets() {
    }

    // ---- reminders ----

    /** get-pet-remind (date yyyy-MM-dd): my reminders falling on that day, by time, remind_time = that day's unix seconds, with their pet. */
    static JsonElement petRemind(Backend.Call c) {
        long me = c.meId();
        LocalDate day = day(c.p.text("date"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.store.table("pet_remind").where("user_id", String.valueOf(me))) {
            LocalDateTime first = start(row);
            if (first == null || !fallsOn(row, first, day)) {
                continue;
            }
            JsonObject o = row.deepCopy();
            o.addProperty("remind_time", String.valueOf(day.atTime(first.toLocalTime()).atZone(ZoneId.systemDefault()).toEpochSecond()));
            JsonObject pet = c.store.table("pet").get(Store.text(row, "pet_id"));
            if (pet != null) {
                o.add("pet", pet.deepCopy());
            }
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(Store.num(a, "remind_time"), Store.num(b, "remind_time")));
        JsonArray data = new JsonArray();
        out.forEach(data::add);
        return data;
    }

    /** get-pet-remind-month (month yyyy-MM): every day of the month with has_remind = how many of my reminders fall on it. */
    static JsonElement petRemindMonth(Backend.Call c) {
        long me = c.meId();
        String month = c.p.text("month");
        YearMonth ym;
        try {
            ym = YearMonth.parse(month == null ? "" : month.trim());
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "月份格式错误");
        }
        List<JsonObject> rows = c.store.table("pet_remind").where("user_id", String.valueOf(me));
        JsonArray data = new JsonArray();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            LocalDate day = ym.atDay(d);
            int n = 0;
            for (JsonObject row : rows) {
                LocalDateTime first = start(row);
                if (first != null && fallsOn(row, first, day)) {
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("date", day.toString());
            o.addProperty("has_remind", String.valueOf(n));
            data.add(o);
        }
        return data;
    }

    private static LocalDate day(String date) {
        try {
            return LocalDate.parse(date == null ? "" : date.trim());
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "日期格式错误");
        }
    }

    /** The first time of a reminder: remind_time as unix seconds or "yyyy-MM-dd HH:mm:ss". */
    private static LocalDateTime start(JsonObject row) {
        String t = Store.text(row, "remind_time").trim();
        long millis;
        if (Store.isLong(t)) {
            millis = Long.parseLong(t) * 1000;
        } else {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
            } catch (ParseException e) {
                return null;
            }
        }
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /** Whether a reminder first due at {@code first} comes up on {@code day}: repeat_unit 0 none, 1 every n days, 2 every n months, 3 yearly. */
    private static boolean fallsOn(JsonObject row, LocalDateTime first, LocalDate day) {
        LocalDate from = first.toLocalDate();
        if (day.isBefore(from)) {
            return false;
        }
        if (day.equals(from)) {
            return true;
        }
        long n = Math.max(1, Store.num(row, "repeat_num"));
        switch (Store.text(row, "repeat_unit")) {
            case "1":
                return ChronoUnit.DAYS.between(from, day) % n == 0;
            case "2": {
                long months = ChronoUnit.MONTHS.between(YearMonth.from(from), YearMonth.from(day));
                return months % n == 0 && from.plusMonths(months).equals(day);
            }
            case "3": {
                long years = day.getYear() - from.getYear();
                return from.plusYears(years).equals(day);
            }
            default:
                return false;
        }
    }

    // ---- lost-pet notices ----

    /** get-pet-lost-info (id, lng, lat): the notice with its author as user {name, avatar, sex}; counts a view. */
    static JsonElement lostInfo(Backend.Call c) {
        JsonObject row = c.store.table("pet_lost").get(c.p.text("id"));
        if (row == null) {
            throw new ApiError(404, "启示不存在或已删除");
        }
        row.addProperty("browse_num", Store.num(row, "browse_num") + 1);
        JsonObject o = c.decorate("pet_lost", row);
        JsonObject author = c.store.table("user").get(Store.text(row, "user_id"));
        JsonObject user = new JsonObject();
        user.addProperty("name", Store.text(author, "name"));
        user.addProperty("avatar", Store.text(author, "avatar"));
        user.addProperty("sex", Store.text(author, "sex"));
        o.add("user", user);
        return o;
    }

    /** get-pet-lost-comment-list (page, pet_lost_id): newest first, each with name/avatar, my is_like and its replies. */
    static JsonElement lostComments(Backend.Call c) {
        return Feeds.commentList(c, "lost_comment", "pet_lost_id", "like_lost_comment", "lost_comment_reply");
    }

    private static final Generic ADD_LOST = Generic.of("/home/add-pet-lost", "pet_lost").owner();

    /** add-pet-lost: my notice, in the city where the pet was lost (or mine where the place is unknown). */
    static JsonElement addLost(Backend.Call c) {
        JsonElement out = ADD_LOST.handle(c);
        JsonObject row = c.store.table("pet_lost").get(out.getAsJsonObject().get("id").getAsString());
        Backend.placeInCity(c.store, row, c.me());
        row.addProperty("browse_num", 0);
        row.addProperty("comment_num", 0);
        return out;
    }

    /** add-pet-lost-comment (id, content): my comment on a notice; keeps its comment_num. */
    static JsonElement addLostComment(Backend.Call c) {
        long me = c.meId();
        String content = Feeds.content(c);
        JsonObject lost = c.store.table("pet_lost").get(c.p.text("id", "pet_lost_id"));
        if (lost == null) {
            throw new ApiError(404, "启示不存在或已删除");
        }
        JsonObject row = new JsonObject();
        row.addProperty("pet_lost_id", Store.text(lost, "id"));
        row.addProperty("user_id", me);
        row.addProperty("content", content);
        row.addProperty("like_num", 0);
        long id = c.store.table("lost_comment").insert(row).get("id").getAsLong();
        lost.addProperty("comment_num", c.store.table("lost_comment").where("pet_lost_id", Store.text(lost, "id")).size());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** reply-pet-lost-comment (comment_id, content): my reply to a comment on a notice. */
    static JsonElement replyLostComment(Backend.Call c) {
        long me = c.meId();
        String content = Feeds.content(c);
        JsonObject comment = c.store.table("lost_comment").get(c.p.text("comment_id"));
        if (comment == null) {
            throw new ApiError(404, "评论不存在或已删除");
        }
        JsonObject row = new JsonObject();
        row.addProperty("comment_id", Store.text(comment, "id"));
        row.addProperty("pet_lost_id", Store.text(comment, "pet_lost_id"));
        row.addProperty("user_id", me);
        row.addProperty("content", content);
        row.addProperty("like_num", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.store.table("lost_comment_reply").insert(row).get("id").getAsLong());
        return o;
    }
}
