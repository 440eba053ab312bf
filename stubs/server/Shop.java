/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the Shop area - goods and their reviews, goods orders (submit, pay, cancel, ship on urging, receive,
 * delete), delivery tracking, refunds (goods and service orders) and order reviews. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Goods orders (table goods_order): status 0 unpaid, 1 paid (waiting to ship), 2 shipped, 3 received, 4 refunded,
 * 5 cancelled; refund_status 0 none, 1 under review, 2 refunded, 3 refused; appraise_status 1 once reviewed.
 * An unpaid order closes itself when its pay_expire_time passes, a shipped one is received when its
 * auto_receive_time passes. The shop answers an urge to ship by shipping at once; the delivery timeline is computed
 * from the shipping and receiving times. Payment: pay_type 1 takes the balance after the payment password (code 777
 * when none is set); 2 (Alipay) and 3 (WeChat) answer the payment parameters only and leave the order unpaid.
 */
final class Shop {

    /** Seconds an unpaid order waits for its payment. */
    private static final long PAY_WINDOW = 30 * 60;
    /** Seconds after shipping when the order counts as received. */
    private static final long RECEIVE_WINDOW = 10L * 24 * 3600;

    private Shop() {
    }

    // ---- goods ----

    /** GoodDetailsEntity: the goods with their review counts and newest reviews. */
    static JsonElement goodsInfo(Backend.Call c) {
        JsonObject goods = row(c, "goods", c.p.text("id"), "商品不存在");
        JsonObject o = goods.deepCopy();
        List<JsonObject> comments = c.store.table("goods_comment").where("goods_id", Store.text(goods, "id"));
        long good = 0;
        for (JsonObject one : comments) {
            if (Store.num(one, "grade") >= 4) {
                good++;
            }
        }
        o.addProperty("comment_num", comments.size());
        o.addProperty("good_comment_num", good);
        JsonArray latest = new JsonArray();
        for (int i = comments.size() - 1; i >= 0 && latest.size() < 3; i--) {
            latest.add(c.decorate("goods_comment", comments.get(i)));
        }
        o.add("comments", latest);
        return o;
    }

    /** DistributionEntity: status 1 when the shop delivers to the province (table delivery_area). */
    static JsonElement deliveryArea(Backend.Call c) {
        String province = c.p.text("province_id");
        if (province == null) {
            throw new ApiError(400, "缺少参数 province_id");
        }
        JsonObject area = c.store.table("delivery_area").first("province_id", province.trim());
        JsonObject o = new JsonObject();
        o.addProperty("province", area == null ? "" : Store.text(area, "province"));
        o.addProperty("status", area == null ? "0" : "1");
        return o;
    }

    /** Each look at goods reviews (JSON comment_ids) counts a browse. */
    static JsonElement addCommentBrowseNum(Backend.Call c) {
        JsonElement ids = c.p.element("comment_ids");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError(400, "缺少参数 comment_ids");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject comment = c.store.table("goods_comment").get(id.getAsString());
            if (comment != null) {
                comment.addProperty("browse_num", Store.num(comment, "browse_num") + 1);
            }
        }
        return new JsonObject();
    }

    /** GoodsOrdeAppraiseBean: the review of one order of mine (id), counting the look. */
    static JsonElement orderAppraise(Backend.Call c) {
        JsonObject order = myOrder(c);
        JsonObject comment = c.store.table("goods_comment").first("order_id", Store.text(order, "id"));
        if (comment == null) {
            throw new ApiError(404, "该订单暂无评价");
        }
        comment.addProperty("browse_num", Store.num(comment, "browse_num") + 1);
        JsonObject o = c.decorate("goods_comment", comment);
        JsonObject user = new JsonObject();
        user.addProperty("name", Store.text(o, "user_name"));
        user.addProperty("avatar", Store.text(o, "user_avatar"));
        o.add("user", user);
        return o;
    }

    // ---- ordering ----

    /** Platform coupons of mine (merchant 0), unused and unexpired, good for an order of {@code money}. */
    static JsonElement usableCoupons(Backend.Call c) {
        long me = c.meId();
        double money = Backend.parseDouble(c.p.text("money") == null ? "0" : c.p.text("money"));
        JsonArray out = new JsonArray();
        for (JsonObject coupon : c.store.table("user_coupon").where("user_id", String.valueOf(me))) {
            if (usable(coupon, money)) {
                out.add(coupon.deepCopy());
            }
        }
        return out;
    }

    private static boolean usable(JsonObject coupon, double money) {
        return Store.num(coupon, "status") == 0 && Store.num(coupon, "end_time") > Account.nowSeconds()
                && Store.text(coupon, "merchant_id").equals("0")
                && Backend.parseDouble(Store.text(coupon, "money_limit")) <= money + 0.0001;
    }

    /**
     * A new unpaid order (JSON address_id, skus [{sku_id, num}]): the prices of the moment (VIP prices for a VIP,
     * who ships free), the address copied in, the stock taken.
     */
    static JsonElement submitOrder(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject address = myAddress(c, me);
        JsonElement skus = c.p.element("skus");
        if (skus == null || !skus.isJsonArray() || skus.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "请选择商品");
        }
        boolean vip = isVip(me);
        JsonArray details = new JsonArray();
        double goodsMoney = 0;
        double freight = 0;
        long other = 0;
        long count = 0;
        String type = null;
        List<Object[]> taken = new ArrayList<>();
        for (JsonElement e : skus.getAsJsonArray()) {
            JsonObject want = e.getAsJsonObject();
            long num = Store.num(want, "num");
            if (num < 1) {
                throw new ApiError(400, "购买数量错误");
            }
            JsonObject[] found = sku(c, Store.text(want, "sku_id"));
            JsonObject goods = found[0];
            JsonObject sku = found[1];
            if (Store.text(goods, "status").equals("0") || Store.text(goods, "flag").equals("0")) {
                throw new ApiError(400, "该商品已下架");
            }
            if (Store.text(goods, "is_vip_free_get").equals("1")) {
                throw new ApiError(400, "该商品为会员免费领取商品");
            }
            if (type != null && !type.equals(Store.text(goods, "type"))) {
                throw new ApiError(400, "不同类型的商品请分开下单");
            }
            type = Store.text(goods, "type");
            if (Store.num(sku, "store_num") < num) {
                throw new ApiError(400, "库存不足");
            }
            taken.add(new Object[]{goods, sku, num});
            double price = Backend.parseDouble(price(goods, sku, vip ? "vip_price" : "price"));
            long priceOther = (long) Backend.parseDouble(price(goods, sku, vip ? "vip_price_other" : "price_other"));
            goodsMoney += price * num;
            other += priceOther * num;
            count += num;
            if (!vip) {
                freight = Math.max(freight, Backend.parseDouble(Store.text(goods, "freight")));
            }
            JsonObject d = new JsonObject();
            d.addProperty("goods_id", Store.text(goods, "id"));
            d.addProperty("goods_name", Store.text(goods, "name"));
            d.addProperty("sku_id", Store.text(sku, "id"));
            d.addProperty("sku_name", skuName(sku));
            d.addProperty("price", Serve.money2(price));
            d.addProperty("price_other", Serve.money2(priceOther));
            d.addProperty("num", String.valueOf(num));
            d.add("imgs", sku.has("imgs") ? sku.get("imgs").deepCopy() : goods.get("imgs").deepCopy());
            d.add("properties", sku.has("properties") ? sku.get("properties").deepCopy() : new JsonArray());
            details.add(d);
        }
        for (Object[] t : taken) {
            stock((JsonObject) t[0], (JsonObject) t[1], -(Long) t[2]);
        }
        JsonObject order = newOrder(c, me, address, type, details, count);
        order.addProperty("goods_money", Serve.money2(goodsMoney));
        order.addProperty("freight", Serve.money2(freight));
        order.addProperty("pay_money", Serve.money2(goodsMoney + freight));
        order.addProperty("price_other", other);
        order.addProperty("status", "0");
        order.addProperty("pay_expire_time", Account.nowSeconds() + PAY_WINDOW);
        JsonObject saved = c.store.table("goods_order").insert(order);
        JsonObject out = new JsonObject();
        out.addProperty("order_id", saved.get("id").getAsString());
        return out;
    }

    /** A VIP takes a VIP-free goods (address_id, sku_id) once: a paid order of 0.00, waiting to ship. */
    static JsonElement vipFreeGetGoods(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject address = myAddress(c, me);
        JsonObject[] found = sku(c, c.p.text("sku_id"));
        JsonObject goods = found[0];
        JsonObject sku = found[1];
        if (!Store.text(goods, "is_vip_free_get").equals("1")) {
            throw new ApiError(400, "该商品不是会员免费领取商品");
        }
        if (!isVip(me)) {
            throw new ApiError(400, "开通会员后才能免费领取");
        }
        for (JsonObject mine : c.store.table("goods_order").where("user_id", Store.text(me, "id"))) {
            if (Store.text(mine, "is_vip_free_get").equals("1")
                    && Store.text(mine.getAsJsonArray("details").get(0).getAsJsonObject(), "goods_id").equals(Store.text(goods, "id"))) {
                throw new ApiError(400, "您已领取过该商品");
            }
        }
        if (Store.num(sku, "store_num") < 1) {
            throw new ApiError(400, "库存不足");
        }
        stock(goods, sku, -1);
        JsonObject d = new JsonObject();
        d.addProperty("goods_id", Store.text(goods, "id"));
        d.addProperty("goods_name", Store.text(goods, "name"));
        d.addProperty("sku_id", Store.text(sku, "id"));
        d.addProperty("sku_name", skuName(sku));
        d.addProperty("price", "0.00");
        d.addProperty("price_other", "0.00");
        d.addProperty("num", "1");
        d.add("imgs", sku.has("imgs") ? sku.get("imgs").deepCopy() : goods.get("imgs").deepCopy());
        d.add("properties", sku.has("properties") ? sku.get("properties").deepCopy() : new JsonArray());
        JsonArray details = new JsonArray();
        details.add(d);
        JsonObject order = newOrder(c, me, address, Store.text(goods, "type"), details, 1);
        order.addProperty("is_vip_free_get", "1");
        order.addProperty("goods_money", "0.00");
        order.addProperty("freight", "0.00");
        order.addProperty("pay_money", "0.00");
        order.addProperty("price_other", 0);
        order.addProperty("status", "1");
        order.addProperty("pay_type", "0");
        order.addProperty("pay_time", Store.now());
        c.store.table("goods_order").insert(order);
        return new JsonObject();
    }

    private static JsonObject newOrder(Backend.Call c, JsonObject me, JsonObject address, String type, JsonArray details, long count) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", me.get("id").getAsLong());
        order.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", c.store.addCounter(0, "goods_order_no", 1)));
        order.addProperty("type", type);
        order.addProperty("refund_status", "0");
        order.addProperty("appraise_status", "0");
        order.addProperty("is_vip_free_get", "0");
        order.addProperty("goods_num", String.valueOf(count));
        order.addProperty("coupon_discount", "0.00");
        order.addProperty("integral_discount", "0.00");
        order.addProperty("bean", "0");
        for (String f : new String[]{"name", "mobile", "province", "city", "district", "address"}) {
            order.addProperty("consignee_" + f, Store.text(address, f));
        }
        order.addProperty("delivery_company", "");
        order.addProperty("delivery_no", "");
        order.addProperty("auto_receive_time", 0);
        order.add("details", details);
        return order;
    }

    /**
     * Pays an unpaid order of mine (JSON id, pay_type, pay_password, integral, coupon_ids): platform coupons and
     * points (integral_rate points a yuan, at most platform_order_integral_max_exchange_rate of the price) come off;
     * integral goods (type 2) cost their points, bean goods (type 3) their beans.
     */
    static JsonElement payOrder(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject order = myOrder(c);
        if (!Store.text(order, "status").equals("0")) {
            throw new ApiError(400, Store.text(order, "status").equals("5") ? "订单已取消" : "订单已支付");
        }
        double money = Backend.parseDouble(Store.text(order, "pay_money"));
        List<JsonObject> coupons = new ArrayList<>();
        double couponOff = 0;
        JsonElement ids = c.p.element("coupon_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject coupon = c.store.table("user_coupon").get(id.getAsString());
                if (coupon == null || !Store.text(coupon, "user_id").equals(Store.text(me, "id")) || !usable(coupon, money)) {
                    throw new ApiError(400, "优惠券不可用");
                }
                coupons.add(coupon);
                couponOff += Backend.parseDouble(Store.text(coupon, "money"));
            }
        }
        long points = (long) Backend.parseDouble(c.p.text("integral") == null ? "0" : c.p.text("integral"));
        double pointsOff = points / (double) setting(c, "integral_rate", 100);
        if (pointsOff > money * setting(c, "platform_order_integral_max_exchange_rate", 0) + 0.01) {
            throw new ApiError(400, "积分抵扣超出上限");
        }
        String type = Store.text(order, "type");
        long other = Store.num(order, "price_other");
        long integralCost = points + (type.equals("2") ? other : 0);
        long beanCost = type.equals("3") ? other : 0;
        if (integralCost > Store.num(me, "integral")) {
            throw new ApiError(400, "积分不足");
        }
        if (beanCost > Store.num(me, "bean")) {
            throw new ApiError(400, "福豆不足");
        }
        double pay = Math.max(0, money - couponOff - pointsOff);
        String payType = c.p.text("pay_type") == null ? "1" : c.p.text("pay_type");
        if (!payType.equals("1")) {
            return Wallet.thirdPartyPay(payType, Store.text(order, "order_no"), pay);
        }
        if (Store.text(me, "pay_password").isEmpty()) {
            throw new ApiError(777, "未设置支付密码，请设置支付密码");
        }
        Serve.debit(c, me, pay, "商品订单支付 " + Store.text(order, "order_no"));
        me.addProperty("integral", Store.num(me, "integral") - integralCost);
        me.addProperty("bean", Store.num(me, "bean") - beanCost);
        for (JsonObject coupon : coupons) {
            coupon.addProperty("status", "1");
        }
        order.addProperty("coupon_discount", Serve.money2(couponOff));
        order.addProperty("integral_discount", Serve.money2(pointsOff));
        order.addProperty("bean", String.valueOf(beanCost));
        order.addProperty("pay_money", Serve.money2(pay));
        order.addProperty("pay_type", payType);
        order.addProperty("pay_time", Store.now());
        order.addProperty("status", "1");
        order.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    // ---- my orders ----

    /** OrderItem list: show_status 0 all, 1 unpaid, 2 to ship, 3 to receive, 4 to review, 5 done; search by goods name or order number. */
    static JsonElement orderList(Backend.Call c) {
        long me = c.meId();
        String show = c.p.text("show_status") == null ? "0" : c.p.text("show_status");
        String search = c.p.text("search", "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : c.store.table("goods_order").where("user_id", String.valueOf(me))) {
            tick(c, order);
            if (shown(order, show) && (search == null || found(order, search.trim()))) {
                rows.add(order);
            }
        }
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject order : Backend.page(c.p, rows)) {
            out.add(order.deepCopy());
        }
        return out;
    }

    private static boolean shown(JsonObject order, String show) {
        String status = Store.text(order, "status");
        boolean reviewed = Store.text(order, "appraise_status").equals("1");
        switch (show) {
            case "1":
                return status.equals("0");
            case "2":
                return status.equals("1");
            case "3":
                return status.equals("2");
            case "4":
                return status.equals("3") && !reviewed;
            case "5":
                return status.equals("3") && reviewed;
            default:
                return true;
        }
    }

    private static boolean found(JsonObject order, String search) {
        if (Store.text(order, "order_no").contains(search)) {
            return true;
        }
        for (JsonElement d : order.getAsJsonArray("details")) {
            if (Store.text(d.getAsJsonObject(), "goods_name").contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** OrderDetailsBean: the order, its payment (order.pay_type / pay_time) once paid and its refund. */
    static JsonElement orderInfo(Backend.Call c) {
        JsonObject order = myOrder(c);
        JsonObject o = order.deepCopy();
        if (!Store.text(order, "pay_time").isEmpty()) {
            JsonObject pay = new JsonObject();
            pay.addProperty("pay_type", Store.text(order, "pay_type"));
            pay.addProperty("pay_time", Store.text(order, "pay_time"));
            o.add("order", pay);
        }
        return o;
    }

    /** Cancels an unpaid order (id, cancel_reason); the stock comes back. */
    static JsonElement cancelOrder(Backend.Call c) {
        JsonObject order = myOrder(c);
        if (!Store.text(order, "status").equals("0")) {
            throw new ApiError(400, "该订单无法取消");
        }
        close(c, order, c.p.text("cancel_reason") == null ? "" : c.p.text("cancel_reason"));
        return new JsonObject();
    }

    /** Deletes a finished order: received, refunded or cancelled. */
    static JsonElement delOrder(Backend.Call c) {
        JsonObject order = myOrder(c);
        String status = Store.text(order, "status");
        boolean refunded = status.equals("1") && Store.text(order, "refund_status").equals("2");
        if (!(status.equals("3") || status.equals("4") || status.equals("5") || refunded)) {
            throw new ApiError(400, "该订单不能删除");
        }
        c.store.table("goods_order").delete(order.get("id").getAsLong());
        return new JsonObject();
    }

    /** The shop answers an urge on a paid order by shipping it at once. */
    static JsonElement urgeDeliver(Backend.Call c) {
        JsonObject order = myOrder(c);
        if (!Store.text(order, "status").equals("1")) {
            throw new ApiError(400, "该订单无需提醒发货");
        }
        if (Store.text(order, "refund_status").equals("1")) {
            throw new ApiError(400, "订单退款审核中");
        }
        long now = Account.nowSeconds();
        order.addProperty("status", "2");
        order.addProperty("delivery_company", "顺丰速运");
        order.addProperty("delivery_no", "SF" + Store.text(order, "order_no").substring(2));
        order.addProperty("ship_time", now);
        order.addProperty("auto_receive_time", now + RECEIVE_WINDOW);
        order.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** Confirms the receipt of a shipped order. */
    static JsonElement receiveOrder(Backend.Call c) {
        JsonObject order = myOrder(c);
        if (!Store.text(order, "status").equals("2")) {
            throw new ApiError(400, "订单尚未发货");
        }
        receive(order, Account.nowSeconds());
        return new JsonObject();
    }

    /** ExpressInfoBean list, newest first: the steps a parcel has reached by now, from its shipping time. */
    static JsonElement deliveryInfo(Backend.Call c) {
        JsonObject order = myOrder(c);
        long shipped = Store.num(order, "ship_time");
        if (shipped == 0) {
            throw new ApiError(404, "暂无物流信息");
        }
        long now = Account.nowSeconds();
        long received = Store.num(order, "receive_time");
        String city = Store.text(order, "consignee_city");
        Object[][] steps = {
                {shipped, "已揽收", "【上海市】商家已发货，" + Store.text(order, "delivery_company") + "快递员已揽收"},
                {shipped + 6 * 3600, "运输中", "快件已到达【上海转运中心】，正发往【" + city + "】"},
                {shipped + 24 * 3600, "运输中", "快件已到达【" + city + "】"},
                {shipped + 30 * 3600, "派送中", "快递员正在派送，请保持电话畅通"},
        };
        JsonArray out = new JsonArray();
        if (received > 0) {
            out.add(step(received, "已签收", "已签收，签收人：" + Store.text(order, "consignee_name")));
        }
        for (int i = steps.length - 1; i >= 0; i--) {
            long t = (Long) steps[i][0];
            if (t <= now && (received == 0 || t <= received)) {
                out.add(step(t, (String) steps[i][1], (String) steps[i][2]));
            }
        }
        return out;
    }

    private static JsonObject step(long time, String status, String context) {
        JsonObject o = new JsonObject();
        o.addProperty("time", Store.format(time * 1000));
        o.addProperty("status", status);
        o.addProperty("context", context);
        return o;
    }

    // ---- refunds ----

    /** Asks for the refund of a paid, not yet shipped order (JSON id, refund_reason, refund_explain, refund_imgs). */
    static JsonElement applyRefund(Backend.Call c) {
        JsonObject order = myOrder(c);
        String refund = Store.text(order, "refund_status");
        if (!Store.text(order, "status").equals("1") || Store.text(order, "is_vip_free_get").equals("1")
                || !(refund.equals("0") || refund.equals("3"))) {
            throw new ApiError(400, "该订单不能申请退款");
        }
        JsonObject r = refundOf(c, "TK" + Store.text(order, "order_no"), Store.text(order, "pay_money"));
        r.addProperty("goods_order_id", Store.text(order, "id"));
        r.addProperty("user_id", Store.text(order, "user_id"));
        order.add("refund", r);
        order.addProperty("refund_status", "1");
        order.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    /** Asks for the refund of a paid, unused service order (same JSON as goods). */
    static JsonElement applyServiceRefund(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject order = row(c, "service_order", c.p.text("id"), "订单不存在");
        if (!Store.text(order, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(404, "订单不存在");
        }
        long refund = Store.num(order, "refund_status");
        if (Store.num(order, "status") != 1 || !(refund == 0 || refund == 3)) {
            throw new ApiError(400, "该订单不能申请退款");
        }
        JsonObject r = refundOf(c, "TK" + Store.text(order, "order_no"), Store.text(order, "pay_money"));
        order.add("refund", r);
        order.addProperty("refund_money", Store.text(order, "pay_money"));
        order.addProperty("refund_status", 1);
        order.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    private static JsonObject refundOf(Backend.Call c, String no, String money) {
        String reason = c.p.text("refund_reason");
        if (reason == null) {
            throw new ApiError(400, "请选择退款原因");
        }
        JsonObject r = new JsonObject();
        r.addProperty("order_no", no);
        r.addProperty("refund_way", "原路退回");
        r.addProperty("refund_money", money);
        r.addProperty("refund_reason", reason);
        r.addProperty("refund_explain", c.p.text("refund_explain") == null ? "" : c.p.text("refund_explain"));
        JsonElement imgs = c.p.element("refund_imgs");
        r.add("refund_imgs", imgs != null && imgs.isJsonArray() ? imgs : new JsonArray());
        r.addProperty("status", "1");
        r.addProperty("check_time", "");
        r.addProperty("check_reason", "");
        r.addProperty("created_at", Store.now());
        return r;
    }

    // ---- reviews ----

    /** Reviews a received order of mine (JSON id, grade, content, imgs, videos): a review of each of its goods. */
    static JsonElement appraiseOrder(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject order = myOrder(c);
        if (!Store.text(order, "status").equals("3")) {
            throw new ApiError(400, "确认收货后才能评价");
        }
        if (Store.text(order, "appraise_status").equals("1")) {
            throw new ApiError(400, "该订单已评价");
        }
        long grade = (long) Backend.parseDouble(c.p.text("grade") == null ? "0" : c.p.text("grade"));
        if (grade < 1 || grade > 5) {
            throw new ApiError(400, "请选择星级评分");
        }
        String content = c.p.text("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "请填写评价内容");
        }
        JsonElement imgs = c.p.element("imgs");
        JsonElement videos = c.p.element("videos");
        long first = 0;
        for (JsonElement e : order.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject comment = new JsonObject();
            comment.addProperty("goods_id", Store.text(d, "goods_id"));
            comment.addProperty("order_id", Store.text(order, "id"));
            comment.addProperty("user_id", me.get("id").getAsLong());
            comment.addProperty("grade", String.valueOf(grade));
            comment.addProperty("content", content.trim());
            comment.addProperty("sku_name", Store.text(d, "sku_name"));
            comment.addProperty("browse_num", 0);
            comment.add("imgs", imgs != null && imgs.isJsonArray() ? imgs : new JsonArray());
            comment.add("videos", videos != null && videos.isJsonArray() ? videos : new JsonArray());
            long id = c.store.table("goods_comment").insert(comment).get("id").getAsLong();
            first = first == 0 ? id : first;
        }
        order.addProperty("appraise_status", "1");
        order.addProperty("appraise_id", first);
        order.addProperty("updated_at", Store.now());
        return new JsonObject();
    }

    // ---- helpers ----

    /** The order of mine that "id" names, moved on by the time that has passed. */
    private static JsonObject myOrder(Backend.Call c) {
        long me = c.meId();
        JsonObject order = c.store.table("goods_order").get(c.p.text("id"));
        if (order == null || !Store.text(order, "user_id").equals(String.valueOf(me))) {
            throw new ApiError(404, "订单不存在");
        }
        tick(c, order);
        return order;
    }

    /** An unpaid order past its pay_expire_time closes; a shipped one past its auto_receive_time is received. */
    private static void tick(Backend.Call c, JsonObject order) {
        long now = Account.nowSeconds();
        String status = Store.text(order, "status");
        if (status.equals("0") && Store.num(order, "pay_expire_time") > 0 && Store.num(order, "pay_expire_time") <= now) {
            close(c, order, "超时未支付");
        } else if (status.equals("2") && Store.num(order, "auto_receive_time") > 0 && Store.num(order, "auto_receive_time") <= now) {
            receive(order, Store.num(order, "auto_receive_time"));
        }
    }

    private static void close(Backend.Call c, JsonObject order, String reason) {
        for (JsonElement e : order.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject[] found = findSku(c, Store.text(d, "sku_id"));
            if (found != null) {
                stock(found[0], found[1], Store.num(d, "num"));
            }
        }
        order.addProperty("status", "5");
        order.addProperty("cancel_reason", reason);
        order.addProperty("updated_at", Store.now());
    }

    private static void receive(JsonObject order, long when) {
        order.addProperty("status", "3");
        order.addProperty("receive_time", when);
        order.addProperty("updated_at", Store.now());
    }

    private static JsonObject myAddress(Backend.Call c, JsonObject me) {
        JsonObject address = c.store.table("address").get(c.p.text("address_id"));
        if (address == null || !Store.text(address, "user_id").equals(Store.text(me, "id"))) {
            throw new ApiError(400, "请选择收货地址");
        }
        return address;
    }

    private static boolean isVip(JsonObject me) {
        return Store.num(me, "vip_expire") > Account.nowSeconds();
    }

    /** {goods, sku} of a sku id; 404 when no goods has it. */
    private static JsonObject[] sku(Backend.Call c, String skuId) {
        JsonObject[] found = findSku(c, skuId);
        if (found == null) {
            throw new ApiError(404, "商品不存在");
        }
        return found;
    }

    private static JsonObject[] findSku(Backend.Call c, String skuId) {
        for (JsonObject goods : c.store.table("goods").all()) {
            if (goods.has("skus")) {
                for (JsonElement s : goods.getAsJsonArray("skus")) {
                    if (Store.text(s.getAsJsonObject(), "id").equals(skuId)) {
                        return new JsonObject[]{goods, s.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** A sku price field; goods on activity take it from the sku's activity_price. */
    private static String price(JsonObject goods, JsonObject sku, String field) {
        if (Store.text(goods, "is_activity").equals("1") && sku.has("activity_price") && sku.get("activity_price").isJsonObject()) {
            return Store.text(sku.getAsJsonObject("activity_price"), field);
        }
        return Store.text(sku, field);
    }

    private static String skuName(JsonObject sku) {
        StringBuilder b = new StringBuilder();
        if (sku.has("properties")) {
            for (JsonElement p : sku.getAsJsonArray("properties")) {
                b.append(b.length() == 0 ? "" : ",").append(Store.text(p.getAsJsonObject(), "property_val"));
            }
        }
        return b.toString();
    }

    private static void stock(JsonObject goods, JsonObject sku, long delta) {
        sku.addProperty("store_num", Store.num(sku, "store_num") + delta);
        goods.addProperty("sell_num", Store.num(goods, "sell_num") - delta);
    }

    private static double setting(Backend.Call c, String key, double def) {
        JsonObject s = c.store.table("setting").first("key", key);
        return s == null ? def : Backend.parseDouble(Store.text(s, "val"));
    }

    private static JsonObject row(Backend.Call c, String table, String id, String missing) {
        JsonObject row = c.store.table(table).get(id);
        if (row == null) {
            throw new ApiError(404, id == null ? "缺少参数 id" : missing);
        }
        return row;
    }
}
