/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the Rewards area - daily sign-in, bean (福豆) tasks, the card-flip raffle and its prizes, the integral
 * mall's timed activities and the VIP membership (a free trial card, the annual card bought like any payment). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Sign-in (table sign_in): one row a day; {@code day} is the place in the 7-day cycle, a missed day starts a new
 * cycle, day 7 ends one and earns a raffle chance. Tasks (table task, rule = what is counted): status 0 to do,
 * 1 done (reward to take), 2 taken; daily tasks count and are taken again each day. Raffle: lottery_daily_num draws
 * a day, the first one free, the others lottery_bean beans; chances from sign-in cycles are extra free draws; a win
 * (lottery_winning_rate %) is a user_prize (status 0 to take, 1 taken; type "1" goods sent to an address, "2"
 * beans or coupons, given at once). VIP: vip_type 1 the free 7-day card (once), 2 the annual card, 3 renewed.
 */
final class Rewards {

    private static final int[] SIGN_REWARD = {5, 5, 10, 10, 15, 15, 30};
    private static final long DAY = 86400;
    private static final long TRIAL_DAYS = 7;
    private static final long CARD_DAYS = 365;

    private Rewards() {
    }

    // ---- sign-in ----

    /** SignBean: today signed or not, the days of the current cycle, the beans of each cycle day. */
    static JsonElement signInInfo(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject last = lastSign(c, me);
        String date = last == null ? "" : Store.text(last, "date");
        long day = Store.num(last, "day");
        JsonObject o = new JsonObject();
        o.addProperty("has_sign", date.equals(day(0)) ? 1 : 0);
        o.addProperty("continue_num", date.equals(day(0)) || (date.equals(day(-1)) && day < 7) ? day : 0);
        JsonObject config = new JsonObject();
        int[] reward = signReward(c);
        for (int i = 0; i < 7; i++) {
            config.addProperty(String.valueOf(i + 1), reward[i]);
        }
        o.add("reward_config", config);
        return o;
    }

    /** Signs me in for today: the cycle day's beans, and a raffle chance when the cycle is full. */
    static JsonElement signIn(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject last = lastSign(c, me);
        String date = last == null ? "" : Store.text(last, "date");
        if (date.equals(day(0))) {
            throw new ApiError(400, "今天已经签到过了");
        }
        long day = date.equals(day(-1)) && Store.num(last, "day") < 7 ? Store.num(last, "day") + 1 : 1;
        int bean = signReward(c)[(int) day - 1];
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me.get("id").getAsLong());
        row.addProperty("date", day(0));
        row.addProperty("day", day);
        row.addProperty("bean", bean);
        c.store.table("sign_in").insert(row);
        addBeans(c, me, bean, "签到奖励");
        if (day == 7) {
            c.store.addCounter(me.get("id").getAsLong(), "lottery_chance", 1);
        }
        return new JsonObject();
    }

    private static JsonObject lastSign(Backend.Call c, JsonObject me) {
        List<JsonObject> mine = c.store.table("sign_in").where("user_id", Store.text(me, "id"));
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** Setting sign_in_reward: the beans of cycle days 1..7, comma separated. */
    private static int[] signReward(Backend.Call c) {
        JsonObject s = c.store.table("setting").first("key", "sign_in_reward");
        if (s == null) {
            return SIGN_REWARD;
        }
        String[] parts = Store.text(s, "val").split(",");
        int[] out = SIGN_REWARD.clone();
        for (int i = 0; i < parts.length && i < 7; i++) {
            out[i] = (int) Backend.parseDouble(parts[i]);
        }
        return out;
    }

    // ---- tasks ----

    /** TaskEntity list: every task with my progress (finish_num of target_num) and its status. */
    static JsonElement taskList(Backend.Call c) {
        JsonObject me = c.me();
        JsonArray out = new JsonArray();
        for (JsonObject task : c.store.table("task").all()) {
            long target = Math.max(1, Store.num(task, "target_num"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(task, "id"));
            o.addProperty("type", Store.text(task, "type"));
            o.addProperty("title", Store.text(task, "title"));
            o.addProperty("reward", Store.text(task, "reward"));
            o.addProperty("finish_num", String.valueOf(Math.min(target, progress(c, me, task))));
            o.addProperty("target_num", String.valueOf(target));
            o.addProperty("task_status", status(c, me, task));
            out.add(o);
        }
        return out;
    }

    /** Takes the beans of a done task (task_id). */
    static JsonElement takeTaskReward(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject task = c.store.table("task").get(c.p.text("task_id"));
        if (task == null) {
            throw new ApiError(404, "任务不存在");
        }
        int status = status(c, me, task);
        if (status != 1) {
            throw new ApiError(400, status == 2 ? "奖励已领取" : "任务尚未完成");
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("user_id", me.get("id").getAsLong());
        claim.addProperty("task_id", Store.text(task, "id"));
        claim.addProperty("date", day(0));
        c.store.table("task_claim").insert(claim);
        addBeans(c, me, Store.num(task, "reward"), "任务奖励：" + Store.text(task, "title"));
        return new JsonObject();
    }

    private static int status(Backend.Call c, JsonObject me, JsonObject task) {
        boolean daily = Store.num(task, "daily") == 1;
        for (JsonObject claim : c.store.table("task_claim").where("user_id", Store.text(me, "id"))) {
            if (Store.text(claim, "task_id").equals(Store.text(task, "id")) && (!daily || Store.text(claim, "date").equals(day(0)))) {
                return 2;
            }
        }
        return progress(c, me, task) >= Math.max(1, Store.num(task, "target_num")) ? 1 : 0;
    }

    /** What the task's rule counts of mine (today's only for daily tasks). */
    private static long progress(Backend.Call c, JsonObject me, JsonObject task) {
        long id = me.get("id").getAsLong();
        String mine = String.valueOf(id);
        boolean daily = Store.num(task, "daily") == 1;
        switch (Store.text(task, "rule")) {
            case "register":
                return 1;
            case "profile":
                return Store.text(me, "avatar").isEmpty() || Store.text(me, "birthday").isEmpty() || Store.text(me, "intro").isEmpty() ? 0 : 1;
            case "pet":
                return rowsOf(c, "pet", mine, daily);
            case "circle":
                return rowsOf(c, "circle", mine, daily);
            case "post":
                return rowsOf(c, "post", mine, daily);
            case "sign":
                return lastSign(c, me) == null ? 0 : Store.num(signInInfo(c).getAsJsonObject(), "continue_num");
            case "follow":
            case "like_post": {
                long n = 0;
                for (Long to : c.store.targets(Store.text(task, "rule"), id)) {
                    long[] stamp = c.store.linkStamp(Store.text(task, "rule"), id, to);
                    n += !daily || Store.format(stamp[1]).startsWith(day(0)) ? 1 : 0;
                }
                return n;
            }
            default:
                return 0;
        }
    }

    private static long rowsOf(Backend.Call c, String table, String me, boolean today) {
        long n = 0;
        for (JsonObject row : c.store.table(table).where("user_id", me)) {
            n += !today || Store.text(row, "created_at").startsWith(day(0)) ? 1 : 0;
        }
        return n;
    }

    // ---- raffle ----

    /** RaffleBean: the price of a draw, my free draws and draws left today, the prize I have not taken yet. */
    static JsonElement lotteryDrawStatus(Backend.Call c) {
        JsonObject me = c.me();
        long chance = c.store.counter(me.get("id").getAsLong(), "lottery_chance");
        long today = drawsToday(c, me);
        long free = (today == 0 ? 1 : 0) + chance;
        JsonObject o = new JsonObject();
        o.addProperty("is_free", free > 0 ? 1 : 0);
        o.addProperty("bean", setting(c, "lottery_bean", 50));
        o.addProperty("free_num", free);
        o.addProperty("draw_num", Math.max(0, setting(c, "lottery_daily_num", 3) - today) + chance);
        JsonObject prize = untaken(c, me);
        if (prize != null) {
            JsonObject u = new JsonObject();
            for (String f : new String[]{"id", "type", "prize_name", "prize_imgs"}) {
                u.add(f, prize.get(f).deepCopy());
            }
            o.add("untake_prize", u);
        }
        return o;
    }

    /** One card flip: paid by a chance, the day's free draw or beans; a win becomes a prize to take. */
    static JsonElement lotteryDraw(Backend.Call c) {
        JsonObject me = c.me();
        long uid = me.get("id").getAsLong();
        if (untaken(c, me) != null) {
            throw new ApiError(400, "请先领取已抽中的奖品");
        }
        long today = drawsToday(c, me);
        long chance = c.store.counter(uid, "lottery_chance");
        long cost = 0;
        if (chance > 0) {
            c.store.addCounter(uid, "lottery_chance", -1);
        } else if (today >= setting(c, "lottery_daily_num", 3)) {
            throw new ApiError(400, "今日翻牌次数已用完");
        } else if (today > 0) {
            cost = setting(c, "lottery_bean", 50);
            if (Store.num(me, "bean") < cost) {
                throw new ApiError(400, "福豆不足");
            }
            addBeans(c, me, -cost, "翻牌抽奖");
        }
        List<JsonObject> prizes = c.store.table("prize").all();
        Random random = new Random(uid * 1000003 + c.store.table("lottery_draw").where("user_id", String.valueOf(uid)).size());
        JsonObject prize = random.nextInt(100) < setting(c, "lottery_winning_rate", 30) && !prizes.isEmpty()
                ? prizes.get(random.nextInt(prizes.size())) : null;
        JsonObject draw = new JsonObject();
        draw.addProperty("user_id", uid);
        draw.addProperty("date", day(0));
        draw.addProperty("chance", chance > 0 ? 1 : 0);
        draw.addProperty("bean", cost);
        draw.addProperty("prize_id", prize == null ? "" : Store.text(prize, "id"));
        long drawId = c.store.table("lottery_draw").insert(draw).get("id").getAsLong();
        JsonObject record = new JsonObject();
        record.addProperty("user_id", uid);
        record.addProperty("title", prize == null ? "翻牌未中奖" : "翻牌抽中" + Store.text(prize, "name"));
        c.store.table("lottery_record").insert(record);
        JsonObject o = new JsonObject();
        o.addProperty("is_reward", prize == null ? 0 : 1);
        o.addProperty("lottery_draw_record_id", drawId);
        if (prize != null) {
            JsonObject won = new JsonObject();
            won.addProperty("user_id", uid);
            won.addProperty("lottery_prize_id", Store.text(prize, "id"));
            won.addProperty("type", Store.text(prize, "bean").isEmpty() && Store.text(prize, "coupon_id").isEmpty() ? "1" : "2");
            won.addProperty("order_no", "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + drawId);
            won.addProperty("prize_name", Store.text(prize, "name"));
            won.add("prize_imgs", prize.get("imgs").deepCopy());
            won.addProperty("prize_price", Store.text(prize, "price"));
            won.addProperty("pay_money", String.valueOf(cost));
            won.addProperty("date", Store.now());
            won.addProperty("status", "0");
            won.addProperty("delivery_status", "0");
            c.store.table("user_prize").insert(won);
            JsonObject p = new JsonObject();
            p.addProperty("name", Store.text(prize, "name"));
            p.add("imgs", prize.get("imgs").deepCopy());
            o.add("prize", p);
        }
        return o;
    }

    /** Takes a prize of mine (id): goods go to a delivery address of mine (address_id) and ship; beans and coupons are given. */
    static JsonElement takePrize(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject won = c.store.table("user_prize").get(c.p.text("id"));
        if (won == null || !Store.text(won, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(404, "奖品不存在");
        }
        if (Store.num(won, "status") != 0) {
            throw new ApiError(400, "奖品已领取");
        }
        JsonObject prize = c.store.table("prize").get(Store.text(won, "lottery_prize_id"));
        if (Store.text(won, "type").equals("1")) {
            JsonObject address = c.store.table("address").get(c.p.text("address_id"));
            if (address == null || !Store.text(address, "user_id").equals(Store.text(me, "id"))) {
                throw new ApiError(400, "请选择收货地址");
            }
            won.addProperty("consignee_name", Store.text(address, "name"));
            won.addProperty("consignee_mobile", Store.text(address, "mobile"));
            won.addProperty("consignee_province", Store.text(address, "province"));
            won.addProperty("consignee_city", Store.text(address, "city"));
            won.addProperty("consignee_address", Store.text(address, "district") + Store.text(address, "address"));
            won.addProperty("delivery_status", "1");
            won.addProperty("delivery_company", "顺丰速运");
            won.addProperty("delivery_no", "SF" + (1000000000L + Store.num(won, "id")));
            won.addProperty("ship_time", Account.nowSeconds());
        } else if (!Store.text(prize, "bean").isEmpty()) {
            addBeans(c, me, Store.num(prize, "bean"), "抽奖奖品：" + Store.text(prize, "name"));
        } else {
            JsonObject coupon = c.store.table("coupon").get(Store.text(prize, "coupon_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me.get("id").getAsLong());
            row.addProperty("coupon_id", Store.text(coupon, "id"));
            for (String f : new String[]{"merchant_id", "title", "money", "money_limit", "start_time", "end_time", "use_rule"}) {
                row.addProperty(f, Store.text(coupon, f));
            }
            row.addProperty("status", "0");
            c.store.table("user_coupon").insert(row);
        }
        won.addProperty("status", "1");
        won.addProperty("created_at", Store.now());
        won.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** MyPrizeDetailsBean: a prize of mine with the steps its parcel has reached by now. */
    static JsonElement prizeInfo(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject won = c.store.table("user_prize").get(c.p.text("id"));
        if (won == null || !Store.text(won, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(404, "奖品不存在");
        }
        JsonObject o = won.deepCopy();
        long shipped = Store.num(won, "ship_time");
        String city = Store.text(won, "consignee_city");
        Object[][] steps = {
                {shipped, "已揽收", "【上海市】奖品已从平台仓库发出，" + Store.text(won, "delivery_company") + "快递员已揽收"},
                {shipped + 6 * 3600, "运输中", "快件已到达【上海转运中心】，正发往【" + city + "】"},
                {shipped + 24 * 3600, "派送中", "快递员正在派送，请保持电话畅通"},
        };
        JsonArray data = new JsonArray();
        for (int i = steps.length - 1; shipped > 0 && i >= 0; i--) {
            if ((Long) steps[i][0] <= Account.nowSeconds()) {
                JsonObject step = new JsonObject();
                step.addProperty("time", Store.format((Long) steps[i][0] * 1000));
                step.addProperty("status", (String) steps[i][1]);
                step.addProperty("context", (String) steps[i][2]);
                data.add(step);
            }
        }
        o.add("delivery_data", data);
        return o;
    }

    private static long drawsToday(Backend.Call c, JsonObject me) {
        long n = 0;
        for (JsonObject d : c.store.table("lottery_draw").where("user_id", Store.text(me, "id"))) {
            n += Store.text(d, "date").equals(day(0)) && Store.num(d, "chance") == 0 ? 1 : 0;
        }
        return n;
    }

    private static JsonObject untaken(Backend.Call c, JsonObject me) {
        for (JsonObject won : c.store.table("user_prize").where("user_id", Store.text(me, "id"))) {
            if (Store.num(won, "status") == 0) {
                return won;
            }
        }
        return null;
    }

    // ---- integral mall ----

    /** ActivityEntity list: the timed integral activities with status 0 coming, 1 running, 2 ended. */
    static JsonElement activityList(Backend.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : Backend.page(c.p, c.store.table("goods_activity").all())) {
            JsonObject o = a.deepCopy();
            o.addProperty("status", stage(a));
            out.add(o);
        }
        return out;
    }

    /** MyIntegralBean list: the goods of the running activities at their activity price, with stock left. */
    static JsonElement activityGoodsList(Backend.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : c.store.table("goods_activity").all()) {
            if (!stage(a).equals("1")) {
                continue;
            }
            for (JsonObject item : c.store.table("activity_goods").where("activity_id", Store.text(a, "id"))) {
                JsonObject goods = c.store.table("goods").get(Store.text(item, "goods_id"));
                if (goods == null) {
                    continue;
                }
                JsonObject sku = goods.getAsJsonArray("skus").get(0).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", Store.text(goods, "id"));
                o.addProperty("name", Store.text(goods, "name"));
                o.add("imgs", goods.get("imgs").deepCopy());
                o.addProperty("type", Store.text(goods, "type"));
                o.addProperty("price", Store.text(goods, "price"));
                o.addProperty("money", Store.text(item, "money"));
                o.addProperty("num", Store.text(item, "num"));
                o.addProperty("buy_num", Store.text(item, "buy_num"));
                JsonObject s = new JsonObject();
                s.addProperty("price_other", Store.text(sku, "price_other"));
                s.addProperty("vip_price_other", Store.text(sku, "vip_price_other"));
                o.add("sku", s);
                rows.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : Backend.page(c.p, rows)) {
            out.add(o);
        }
        return out;
    }

    private static String stage(JsonObject a) {
        long now = Account.nowSeconds();
        return Store.num(a, "start_time") > now ? "0" : Store.num(a, "end_time") > now ? "1" : "2";
    }

    // ---- VIP ----

    /** The free 7-day VIP card, once per user. */
    static JsonElement freeForVip(Backend.Call c) {
        JsonObject me = c.me();
        if (Store.num(me, "vip_type") != 0) {
            throw new ApiError(400, Store.num(me, "vip_type") == 1 ? "您已领取过会员体验卡" : "您已是年卡会员");
        }
        me.addProperty("vip_type", 1);
        me.addProperty("vip_title", "体验会员");
        me.addProperty("vip_expire", Account.nowSeconds() + TRIAL_DAYS * DAY);
        return new JsonObject();
    }

    /**
     * The annual card: annual_vip_money less annual_vip_new_reduce (first card) or annual_vip_old_reduce (renewal);
     * pay_type 1 from the balance with the payment password (a year is added at once), 2 / 3 answer what the pay
     * SDK needs and the order stays unpaid.
     */
    static JsonElement buyVip(Backend.Call c) {
        JsonObject me = c.me();
        long type = Store.num(me, "vip_type");
        boolean renew = type >= 2;
        double pay = setting(c, "annual_vip_money", 99) - setting(c, renew ? "annual_vip_old_reduce" : "annual_vip_new_reduce", 0);
        String payType = c.p.text("pay_type") == null ? "" : c.p.text("pay_type");
        String orderNo = "V" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", c.store.table("vip_order").all().size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("user_id", me.get("id").getAsLong());
        order.addProperty("order_no", orderNo);
        order.addProperty("money", Serve.money2(pay));
        order.addProperty("pay_type", payType);
        order.addProperty("status", 0);
        if (!payType.equals("1")) {
            JsonElement sdk = Wallet.thirdPartyPay(payType, orderNo, pay);
            c.store.table("vip_order").insert(order);
            return sdk;
        }
        Serve.debit(c, me, pay, "购买年卡会员 " + orderNo);
        long from = type >= 2 ? Math.max(Account.nowSeconds(), Store.num(me, "vip_expire")) : Account.nowSeconds();
        me.addProperty("vip_type", renew ? 3 : 2);
        me.addProperty("vip_title", "年卡会员");
        me.addProperty("vip_expire", from + CARD_DAYS * DAY);
        order.addProperty("status", 1);
        c.store.table("vip_order").insert(order);
        return new JsonObject();
    }

    // ---- helpers ----

    /** Beans in (or out, negative) with a line in my bean bill. */
    private static void addBeans(Backend.Call c, JsonObject me, long beans, String desc) {
        me.addProperty("bean", Store.num(me, "bean") + beans);
        Wallet.record(c, me, Wallet.BEAN, desc, String.valueOf(beans));
    }

    private static long setting(Backend.Call c, String key, long dflt) {
        JsonObject s = c.store.table("setting").first("key", key);
        return s == null ? dflt : (long) Backend.parseDouble(Store.text(s, "val"));
    }

    /** yyyy-MM-dd of today plus {@code offset} days. */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + offset * DAY * 1000));
    }
}
