/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the Serve area - merchants, their services, time slots, coupons and group-buy deals, service
 * orders and their payment and reviews, and the activity draws ("摇号"). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Service orders (table service_order): status 0 unpaid, 1 paid (not used yet), 2 used, 3 refunded; type 1 a booked
 * service at a time slot, 2 a group-buy deal. Activity joins (table activity_join): status 0 unpaid, 1 joined,
 * 2 won, 3 not won. pay_type 1 pays from the balance after checking the payment password; 2 (Alipay) and 3 (WeChat)
 * answer the payment parameters only: the order stays unpaid until the payment service reports back, which
 * cannot happen here.
 */
final class Serve {

    /** Bookable people per time slot. */
    private static final int SLOT_SEATS = 2;

    private Serve() {
    }

    // ---- merchants ----

    /** Merchant cards: by city (the city's adcode), service category and search word; nearest first. */
    static JsonElement merchants(Backend.Call c) {
        String city = c.p.text("citycode");
        String category = c.p.text("service_category_id");
        String search = c.p.text("search", "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : c.store.table("merchant").all()) {
            if (city != null && !sameCity(city, Store.text(m, "adcode"))) {
                continue;
            }
            if (category != null && !Store.text(m, "service_category_id").contains("\"" + category + "\"")) {
                continue;
            }
            if (search != null && !Store.text(m, "shop_name").contains(search.trim())) {
                continue;
            }
            rows.add(m);
        }
        if (c.path.endsWith("recommend-merchant-list")) {
            rows.sort(Comparator.comparingLong((JsonObject m) -> -Store.num(m, "comment_star")));
        } else if (c.p.text("lng") != null && c.p.text("lat") != null) {
            double lng = Backend.parseDouble(c.p.text("lng"));
            double lat = Backend.parseDouble(c.p.text("lat"));
            rows.sort(Comparator.comparingDouble((JsonObject m) -> Backend.distanceKm(lng, lat,
                    Backend.parseDouble(Store.text(m, "lng")), Backend.parseDouble(Store.text(m, "lat")))));
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : Backend.page(c.p, rows)) {
            out.add(c.decorate("merchant", m));
        }
        return out;
    }

    /** "310100" (a city's adcode, as the app sends it) holds every adcode 3101xx. */
    private static boolean sameCity(String city, String adcode) {
        String a = city.trim();
        return a.length() >= 4 && adcode.length() >= 4 && a.substring(0, 4).equals(adcode.substring(0, 4));
    }

    /** MerchantInfoEntity: the shop with its services, group-buy deals, coupons still to take and latest reviews. */
    static JsonElement merchantInfo(Backend.Call c) {
        JsonObject m = row(c, "merchant", c.p.text("id"));
        String id = Store.text(m, "id");
        JsonObject o = m.deepCopy();
        o.add("services", rows(c, "service", "merchant_id", id));
        JsonArray deals = new JsonArray();
        for (JsonObject g : c.store.table("group_goods").where("merchant_id", id)) {
            if (Store.num(g, "end_time") > Account.nowSeconds()) {
                deals.add(g.deepCopy());
            }
        }
        o.add("group_goods", deals);
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : c.store.table("coupon").where("merchant_id", id)) {
            if (Store.num(coupon, "end_time") > Account.nowSeconds()) {
                coupons.add(coupon.deepCopy());
            }
        }
        o.add("coupons", coupons);
        JsonArray comments = new JsonArray();
        List<JsonObject> all = c.store.table("merchant_comment").where("merchant_id", id);
        for (int i = all.size() - 1; i >= 0 && comments.size() < 3; i--) {
            comments.add(c.decorate("merchant_comment", all.get(i)));
        }
        o.add("comments", comments);
        return o;
    }

    /** Time slots of one service on one day: every hour the shop is open from now on, its seats left. */
    static JsonElement serviceSubs(Backend.Call c) {
        JsonObject service = row(c, "service", c.p.text("id"));
        JsonObject shop = c.store.table("merchant").get(Store.text(service, "merchant_id"));
        String day = c.p.text("start_day");
        if (day == null) {
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        int open = hour(Store.text(shop, "open_start_time"), 9);
        int close = Math.min(hour(Store.text(shop, "open_end_time"), 21), 23);
        JsonArray out = new JsonArray();
        for (int h = open; h < close; h++) {
            JsonObject slot = slot(c, service, day, h);
            if (slot != null && slot.get("service_time").getAsLong() > Account.nowSeconds()) {
                out.add(slot);
            }
        }
        return out;
    }

    /** One slot; morning slots (before noon) of a service with a discount_money cost that. */
    private static JsonObject slot(Backend.Call c, JsonObject service, String day, int hour) {
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(day + String.format(Locale.ROOT, " %02d:00:00", hour)).getTime() / 1000;
        } catch (ParseException e) {
            throw new ApiError(400, "日期格式错误");
        }
        String money = Store.text(service, "money");
        String discount = hour < 12 && !Store.text(service, "discount_money").isEmpty() ? Store.text(service, "discount_money") : money;
        long taken = 0;
        for (JsonObject order : c.store.table("service_order").where("merchant_service_id", Store.text(service, "id"))) {
            if (Store.num(order, "service_time") == time && Store.num(order, "status") != 3) {
                taken++;
            }
        }
        JsonObject slot = new JsonObject();
        slot.addProperty("start_day", day);
        slot.addProperty("start_time", String.format(Locale.ROOT, "%02d:00:00", hour));
        slot.addProperty("service_time", time);
        slot.addProperty("money", money);
        slot.addProperty("discount_money", discount);
        slot.addProperty("store_num", String.valueOf(Math.max(0, SLOT_SEATS - taken)));
        return slot;
    }

    private static int hour(String hhmm, int def) {
        return hhmm.length() >= 2 && Store.isLong(hhmm.substring(0, 2)) ? Integer.parseInt(hhmm.substring(0, 2)) : def;
    }

    // ---- coupons ----

    /** Puts a merchant coupon into the caller's card bag (once per coupon). */
    static JsonElement takeCoupon(Backend.Call c) {
        long me = c.meId();
        JsonObject coupon = row(c, "coupon", c.p.text("id"));
        give(c, me, coupon);
        return new JsonObject();
    }

    /** Redeems a code for the coupon it names. */
    static JsonElement redeemCoupon(Backend.Call c) {
        long me = c.meId();
        String code = c.p.text("redeem_code");
        if (code == null) {
            throw new ApiError(400, "请输入兑换码");
        }
        JsonObject coupon = c.store.table("coupon").first("redeem_code", code.trim());
        if (coupon == null) {
            throw new ApiError(400, "兑换码无效");
        }
        give(c, me, coupon);
        return new JsonObject();
    }

    private static void give(Backend.Call c, long me, JsonObject coupon) {
        if (Store.num(coupon, "end_time") <= Account.nowSeconds()) {
            throw new ApiError(400, "优惠券已过期");
        }
        for (JsonObject mine : c.store.table("user_coupon").where("user_id", String.valueOf(me))) {
            if (Store.text(mine, "coupon_id").equals(Store.text(coupon, "id"))) {
                throw new ApiError(400, "您已领取过该优惠券");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("coupon_id", Store.text(coupon, "id"));
        for (String f : new String[]{"merchant_id", "title", "money", "money_limit", "start_time", "end_time", "use_rule"}) {
            row.addProperty(f, Store.text(coupon, f));
        }
        row.addProperty("status", "0");
        c.store.table("user_coupon").insert(row);
    }

    /** The caller's unused coupons good for an order of {@code money} at {@code merchant_id}. */
    static JsonElement usableCoupons(Backend.Call c) {
        long me = c.meId();
        String merchant = c.p.text("merchant_id");
        double money = Backend.parseDouble(c.p.text("money") == null ? "0" : c.p.text("money"));
        JsonArray out = new JsonArray();
        for (JsonObject coupon : c.store.table("user_coupon").where("user_id", String.valueOf(me))) {
            if (usable(coupon, merchant, money)) {
                out.add(coupon.deepCopy());
            }
        }
        return out;
    }

    private static boolean usable(JsonObject coupon, String merchant, double money) {
        String at = Store.text(coupon, "merchant_id");
        return Store.num(coupon, "status") == 0 && Store.num(coupon, "end_time") > Account.nowSeconds()
                && (at.equals("0") || at.equals(merchant))
                && Backend.parseDouble(Store.text(coupon, "money_limit")) <= money;
    }

    // ---- service orders ----

    /** A new unpaid order: type 1 a service at a slot (service_id, service_time), else a group-buy deal. */
    static JsonElement submitOrder(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject pet = row(c, "pet", c.p.text("pet_id"));
        if (!Store.text(pet, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(404, "宠物不存在");
        }
        JsonObject order = new JsonObject();
        JsonObject shop;
        if ("1".equals(c.p.text("type"))) {
            JsonObject service = row(c, "service", c.p.text("service_id"));
            String time = c.p.text("service_time");
            if (time == null || !Store.isLong(time)) {
                throw new ApiError(400, "请选择预约时间");
            }
            long t = Long.parseLong(time);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date(t * 1000));
            int h = Integer.parseInt(new SimpleDateFormat("HH", Locale.getDefault()).format(new java.util.Date(t * 1000)));
            JsonObject slot = slot(c, service, day, h);
            if (slot.get("service_time").getAsLong() != t || t <= Account.nowSeconds()) {
                throw new ApiError(400, "该时段不可预约");
            }
            if (Store.num(slot, "store_num") == 0) {
                throw new ApiError(400, "该时段已约满，请选择其他时间");
            }
            shop = c.store.table("merchant").get(Store.text(service, "merchant_id"));
            order.addProperty("type", 1);
            order.addProperty("merchant_service_id", Store.num(service, "id"));
            order.addProperty("service_time", t);
            order.addProperty("service_time_remark", c.p.text("service_time_remark") == null ? "" : c.p.text("service_time_remark"));
            order.addProperty("service_name", Store.text(service, "name"));
            order.addProperty("service_remark", Store.text(service, "desc"));
            order.addProperty("money", Store.text(slot, "discount_money"));
            order.addProperty("add_service", Store.text(service, "add_service"));
            order.addProperty("add_service_price", Store.text(service, "add_service_price"));
        } else {
            JsonObject deal = row(c, "group_goods", c.p.text("group_goods_id"));
            if (Store.num(deal, "end_time") <= Account.nowSeconds()) {
                throw new ApiError(400, "该团购已结束");
            }
            shop = c.store.table("merchant").get(Store.text(deal, "merchant_id"));
            order.addProperty("type", 2);
            order.addProperty("group_goods_id", Store.num(deal, "id"));
            order.addProperty("service_time", Account.nowSeconds());
            order.addProperty("service_name", Store.text(deal, "name"));
            order.addProperty("service_remark", Store.text(deal, "desc"));
            order.addProperty("money", Store.num(deal, "is_discount") == 1 ? Store.text(deal, "money") : Store.text(deal, "price"));
            order.addProperty("add_service", "");
            order.addProperty("add_service_price", "0.00");
        }
        order.addProperty("user_id", me.get("id").getAsLong());
        order.addProperty("order_no", orderNo(c));
        order.addProperty("pet_id", Store.num(pet, "id"));
        order.addProperty("pet_name", Store.text(pet, "name"));
        order.addProperty("pet_breed", Store.text(pet, "breed"));
        order.addProperty("merchant_id", Store.num(shop, "id"));
        order.addProperty("shop_name", Store.text(shop, "shop_name"));
        order.addProperty("shop_address", Store.text(shop, "address"));
        order.addProperty("service_img", Store.text(shop, "shop_logo"));
        order.addProperty("is_door_service", "1".equals(c.p.text("is_door_service")) ? 1 : 0);
        order.addProperty("pay_money", Store.text(order, "money"));
        order.addProperty("integral_discount", "0.00");
        order.addProperty("coupon_discount", "0.00");
        order.addProperty("coupon_id", 0);
        order.addProperty("status", 0);
        order.addProperty("refund_status", 0);
        order.addProperty("appraise_id", 0);
        order.addProperty("qr_code", "");
        JsonObject saved = c.store.table("service_order").insert(order);
        saved.addProperty("order_id", saved.get("id").getAsLong());
        JsonObject out = new JsonObject();
        out.addProperty("order_id", saved.get("id").getAsString());
        return out;
    }

    private static String orderNo(Backend.Call c) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new java.util.Date())
                + String.format(Locale.ROOT, "%04d", c.store.table("service_order").all().size() + c.store.table("activity_join").all().size() + 1);
    }

    /**
     * Pays an order of mine: coupon_id (a coupon of my card bag) and integral (points, integral_rate points a yuan,
     * at most 90% of the price) come off first; pay_type 1 (or 0 when nothing is left to pay) takes the rest from
     * the balance after the payment password.
     */
    static JsonElement payOrder(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject order = row(c, "service_order", c.p.text("id"));
        if (!Store.text(order, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(404, "订单不存在");
        }
        if (Store.num(order, "status") != 0) {
            throw new ApiError(400, "订单已支付");
        }
        double money = Backend.parseDouble(Store.text(order, "money"));
        JsonObject coupon = null;
        double couponOff = 0;
        String couponId = c.p.text("coupon_id");
        if (couponId != null && !couponId.equals("0")) {
            coupon = c.store.table("user_coupon").get(couponId);
            if (coupon == null || !Store.text(coupon, "user_id").equals(Store.text(me, "id"))
                    || !usable(coupon, Store.text(order, "merchant_id"), money)) {
                throw new ApiError(400, "优惠券不可用");
            }
            couponOff = Backend.parseDouble(Store.text(coupon, "money"));
        }
        long integral = (long) Backend.parseDouble(c.p.text("integral") == null ? "0" : c.p.text("integral"));
        if (integral > Store.num(me, "integral")) {
            throw new ApiError(400, "积分不足");
        }
        double integralOff = Math.min(integral / (double) integralRate(c), money * 0.9);
        double pay = Math.max(0, money - couponOff - integralOff);
        String payType = c.p.text("pay_type") == null ? "1" : c.p.text("pay_type");
        if (payType.equals("1") || payType.equals("0")) {
            if (payType.equals("0") && pay > 0.001) {
                throw new ApiError(400, "请选择支付方式");
            }
            debit(c, me, pay, "服务订单支付 " + Store.text(order, "order_no"));
            me.addProperty("integral", Store.num(me, "integral") - integral);
            if (coupon != null) {
                coupon.addProperty("status", "1");
            }
            order.addProperty("coupon_id", coupon == null ? 0 : coupon.get("id").getAsLong());
            order.addProperty("coupon_discount", money2(couponOff));
            order.addProperty("integral_discount", money2(integralOff));
            order.addProperty("pay_money", money2(pay));
            order.addProperty("pay_type", Integer.parseInt(payType));
            order.addProperty("status", 1);
            order.addProperty("qr_code", c.base + "/files/seed/order-qr-" + Store.text(order, "id") + ".png");
            order.addProperty("updated_at", Store.now());
            return new JsonObject();
        }
        return thirdPartyPay(c, payType, Store.text(order, "order_no"), pay);
    }

    /**
     * Balance payment: checks the payment password and takes {@code pay} off the balance, with a wallet record.
     * The password is kept as set on the user row ("pay_password").
     */
    static void debit(Backend.Call c, JsonObject me, double pay, String desc) {
        String set = Store.text(me, "pay_password");
        if (set.isEmpty()) {
            throw new ApiError(400, "未设置支付密码，请设置支付密码");
        }
        String given = c.p.text("pay_password");
        if (given == null || !given.equals(set)) {
            throw new ApiError(400, "支付密码错误");
        }
        double balance = Backend.parseDouble(Store.text(me, "money"));
        if (balance + 0.0001 < pay) {
            throw new ApiError(400, "余额不足");
        }
        me.addProperty("money", money2(balance - pay));
        if (pay > 0) {
            JsonObject record = new JsonObject();
            record.addProperty("user_id", me.get("id").getAsLong());
            record.addProperty("desc", desc);
            record.addProperty("money", "-" + money2(pay));
            c.store.table("wallet_record").insert(record);
        }
    }

    /** RechargeEntity for Alipay (the order string) or WeChat Pay (the PayReq fields); nothing is paid yet. */
    private static JsonElement thirdPartyPay(Backend.Call c, String payType, String orderNo, double pay) {
        JsonObject out = new JsonObject();
        if (payType.equals("2")) {
            // The order string here carries only the trade number, amount and subject, with no
            // app_id, method, biz_content or sign; the Alipay app SDK expects an order string that
            // the server has signed with the merchant key.
            out.addProperty("ali_info", "out_trade_no=" + orderNo + "&total_amount=" + money2(pay) + "&subject=Mivalio");
        } else if (payType.equals("3")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WECHAT_APP_ID");
            wx.addProperty("partnerid", "mivalio");
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(orderNo.hashCode()));
            wx.addProperty("timestamp", String.valueOf(Account.nowSeconds()));
            // The sign here is a Java string hash of the order number and amount. WeChat Pay
            // instead expects an MD5 or HMAC-SHA256 signature over the sorted PayReq fields, made
            // with the merchant API key. The prepayid on the earlier line is also built locally,
            // whereas WeChat Pay hands one out from its unified-order call.
            wx.addProperty("sign", Long.toHexString((orderNo + pay).hashCode() & 0xffffffffL));
            out.add("wx_info", wx);
        } else {
            throw new ApiError(400, "不支持的支付方式");
        }
        return out;
    }

    private static long integralRate(Backend.Call c) {
        JsonObject rate = c.store.table("setting").first("key", "integral_rate");
        long r = rate == null ? 100 : Store.num(rate, "val");
        return r > 0 ? r : 100;
    }

    static String money2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** A review of a used order of mine (JSON id, grade, content, imgs, videos); the shop's stars follow. */
    static JsonElement appraiseOrder(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject order = row(c, "service_order", c.p.text("id"));
        if (!Store.text(order, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(404, "订单不存在");
        }
        if (Store.num(order, "status") != 2) {
            throw new ApiError(400, "服务完成后才能评价");
        }
        if (Store.num(order, "appraise_id") != 0) {
            throw new ApiError(400, "该订单已评价");
        }
        long grade = (long) Backend.parseDouble(c.p.text("grade") == null ? "0" : c.p.text("grade"));
        String content = c.p.text("content");
        if (grade < 1 || grade > 5 || content == null) {
            throw new ApiError(400, "请填写评分和评价内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("merchant_id", Store.text(order, "merchant_id"));
        comment.addProperty("user_id", me.get("id").getAsLong());
        comment.addProperty("order_id", Store.text(order, "id"));
        comment.addProperty("service_name", Store.text(order, "service_name"));
        comment.addProperty("grade", String.valueOf(grade));
        comment.addProperty("content", content.trim());
        comment.add("imgs", list(c.p.element("imgs")));
        comment.add("videos", list(c.p.element("videos")));
        comment.addProperty("browse_num", 0);
        long id = c.store.table("merchant_comment").insert(comment).get("id").getAsLong();
        order.addProperty("appraise_id", id);
        JsonObject shop = c.store.table("merchant").get(Store.text(order, "merchant_id"));
        if (shop != null) {
            long sum = 0;
            List<JsonObject> all = c.store.table("merchant_comment").where("merchant_id", Store.text(shop, "id"));
            for (JsonObject one : all) {
                sum += Store.num(one, "grade");
            }
            shop.addProperty("comment_star", Math.round(sum / (double) all.size()));
        }
        return new JsonObject();
    }

    private static JsonArray list(JsonElement e) {
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            a.add(e.getAsString());
        }
        return a;
    }

    /** ServiceCommentBean: one review with its author; each look counts a browse. */
    static JsonElement commentInfo(Backend.Call c) {
        JsonObject comment = row(c, "merchant_comment", c.p.text("id"));
        comment.addProperty("browse_num", Store.num(comment, "browse_num") + 1);
        JsonObject o = c.decorate("merchant_comment", comment);
        JsonObject user = new JsonObject();
        user.addProperty("name", Store.text(o, "user_name"));
        user.addProperty("avatar", Store.text(o, "user_avatar"));
        o.add("user", user);
        return o;
    }

    // ---- activity draws ----

    /** LotteryBean list: the draws still open (stage 0 coming, 1 open), soonest end first. */
    static JsonElement activities(Backend.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : c.store.table("activity").all()) {
            draw(c, a);
            if (!stage(a).equals("2")) {
                JsonObject o = a.deepCopy();
                o.addProperty("stage", stage(a));
                out.add(o);
            }
        }
        return out;
    }

    /** PastLotteryBean list: the drawn rounds, latest first, with their winners. */
    static JsonElement pastActivities(Backend.Call c) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject a : c.store.table("activity").all()) {
            draw(c, a);
            if (stage(a).equals("2")) {
                done.add(0, a);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : Backend.page(c.p, done)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(a, "id"));
            o.addProperty("goods_name", Store.text(a, "name"));
            o.addProperty("goods_img", Store.text(a, "img"));
            o.addProperty("type", Store.text(a, "type"));
            o.addProperty("type_num", Store.text(a, "type_num"));
            o.addProperty("end_time", Store.text(a, "end_time"));
            o.add("bingo", winners(c, a));
            out.add(o);
        }
        return out;
    }

    /** LotteryInfoBean of one draw, with the caller's entry. */
    static JsonElement activityInfo(Backend.Call c) {
        JsonObject a = row(c, "activity", c.p.text("id"));
        draw(c, a);
        JsonObject o = a.deepCopy();
        o.addProperty("stage", stage(a));
        List<JsonObject> joins = joins(c, a, 1);
        o.addProperty("join_num", String.valueOf(joins.size()));
        JsonObject mine = c.viewer() == null ? null : myJoin(c, a, c.viewer().get("id").getAsLong());
        o.addProperty("is_join", mine == null ? "0" : "1");
        if (mine != null) {
            o.add("join_info", mine.deepCopy());
        }
        o.add("bingo", winners(c, a));
        return o;
    }

    /**
     * Joins a draw with a delivery address of mine: free (type 0) and bean (type 1, type_num beans) draws are
     * joined at once; money draws (type 2, type_num yuan) wait for pay-activity.
     */
    static JsonElement joinActivity(Backend.Call c) {
        JsonObject me = c.me();
        long uid = me.get("id").getAsLong();
        JsonObject a = row(c, "activity", c.p.text("activity_id"));
        draw(c, a);
        if (!stage(a).equals("1")) {
            throw new ApiError(400, stage(a).equals("0") ? "活动尚未开始" : "活动已结束");
        }
        JsonObject address = c.store.table("address").get(c.p.text("address_id"));
        if (address == null || !Store.text(address, "user_id").equals(String.valueOf(uid))) {
            throw new ApiError(400, "请选择收货地址");
        }
        JsonObject join = myJoin(c, a, uid);
        if (join != null && Store.num(join, "status") != 0) {
            throw new ApiError(400, "您已参与本期活动");
        }
        long type = Store.num(a, "type");
        if (join == null) {
            join = new JsonObject();
            join.addProperty("activity_id", Store.text(a, "id"));
            join.addProperty("user_id", uid);
            join.addProperty("order_no", orderNo(c));
            join.addProperty("pay_money", type == 2 ? money2(Backend.parseDouble(Store.text(a, "type_num"))) : "0.00");
            join.addProperty("code", "");
            join.addProperty("status", "0");
            c.store.table("activity_join").insert(join);
        }
        join.addProperty("consignee_name", Store.text(address, "name"));
        join.addProperty("consignee_mobile", Store.text(address, "mobile"));
        join.addProperty("consignee_province", Store.text(address, "province"));
        join.addProperty("consignee_city", Store.text(address, "city"));
        join.addProperty("consignee_district", Store.text(address, "district"));
        join.addProperty("consignee_address", Store.text(address, "address"));
        if (type == 1) {
            long beans = Store.num(a, "type_num");
            if (Store.num(me, "bean") < beans) {
                throw new ApiError(400, "福豆不足");
            }
            me.addProperty("bean", Store.num(me, "bean") - beans);
        }
        if (type != 2) {
            enter(c, a, join);
        }
        JsonObject out = new JsonObject();
        out.addProperty("order_no", Store.text(join, "order_no"));
        out.addProperty("pay_money", Store.text(join, "pay_money"));
        return out;
    }

    /** Pays a money draw entry (order_no): balance with the payment password; Alipay / WeChat leave it unpaid. */
    static JsonElement payActivity(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject join = c.store.table("activity_join").first("order_no", c.p.text("order_no"));
        if (join == null || !Store.text(join, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(404, "订单不存在");
        }
        if (Store.num(join, "status") != 0) {
            throw new ApiError(400, "订单已支付");
        }
        JsonObject a = c.store.table("activity").get(Store.text(join, "activity_id"));
        draw(c, a);
        if (!stage(a).equals("1")) {
            throw new ApiError(400, "活动已结束");
        }
        double pay = Backend.parseDouble(Store.text(join, "pay_money"));
        String payType = c.p.text("pay_type") == null ? "1" : c.p.text("pay_type");
        if (payType.equals("1")) {
            debit(c, me, pay, "活动报名 " + Store.text(join, "order_no"));
            enter(c, a, join);
            return new JsonObject();
        }
        return thirdPartyPay(c, payType, Store.text(join, "order_no"), pay);
    }

    /** A paid entry: status 1 with its draw code. */
    private static void enter(Backend.Call c, JsonObject a, JsonObject join) {
        join.addProperty("status", "1");
        join.addProperty("code", String.format(Locale.ROOT, "%s%04d", Store.text(a, "id"), joins(c, a, 1).size() + joins(c, a, 2).size() + 1000));
        join.addProperty("updated_at", Store.now());
    }

    /** "0" not started, "1" open, "2" drawn (its end_time passed). */
    private static String stage(JsonObject a) {
        long now = Account.nowSeconds();
        if (Store.num(a, "start_time") > now) {
            return "0";
        }
        return Store.num(a, "end_time") > now ? "1" : "2";
    }

    /** Draws an ended round once: num winners among its entries, picked by a generator seeded with the round. */
    private static void draw(Backend.Call c, JsonObject a) {
        if (!stage(a).equals("2") || Store.num(a, "drawn") == 1) {
            return;
        }
        List<JsonObject> entries = joins(c, a, 1);
        Random random = new Random(Store.num(a, "id") * 31 + Store.num(a, "end_time"));
        long seats = Store.num(a, "num");
        while (!entries.isEmpty()) {
            JsonObject pick = entries.remove(random.nextInt(entries.size()));
            pick.addProperty("status", seats-- > 0 ? "2" : "3");
        }
        a.addProperty("drawn", 1);
    }

    private static List<JsonObject> joins(Backend.Call c, JsonObject a, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : c.store.table("activity_join").where("activity_id", Store.text(a, "id"))) {
            if (Store.num(j, "status") == status) {
                out.add(j);
            }
        }
        return out;
    }

    private static JsonObject myJoin(Backend.Call c, JsonObject a, long uid) {
        for (JsonObject j : c.store.table("activity_join").where("activity_id", Store.text(a, "id"))) {
            if (Store.text(j, "user_id").equals(String.valueOf(uid))) {
                return j;
            }
        }
        return null;
    }

    private static JsonArray winners(Backend.Call c, JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonObject j : joins(c, a, 2)) {
            JsonObject u = c.store.table("user").get(Store.text(j, "user_id"));
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.text(u, "name"));
            o.addProperty("avatar", Store.text(u, "avatar"));
            o.addProperty("code", Store.text(j, "code"));
            out.add(o);
        }
        return out;
    }

    // ---- helpers ----

    private static JsonObject row(Backend.Call c, String table, String id) {
        JsonObject row = c.store.table(table).get(id);
        if (row == null) {
            throw new ApiError(404, id == null ? "缺少参数 id" : "数据不存在");
        }
        return row;
    }

    private static JsonArray rows(Backend.Call c, String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject r : c.store.table(table).where(field, value)) {
            out.add(r.deepCopy());
        }
        return out;
    }
}
