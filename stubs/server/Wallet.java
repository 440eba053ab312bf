/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the wallet (bill records, recharges, withdrawal applications of balance or beans) and the payment
 * password (checked by an SMS code, then set). Balance payments themselves are Serve.debit. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Wallet {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Seconds the auth_token of a passed SMS check stays good for setting the payment password. */
    private static final long AUTH_TTL = 10 * 60;

    /** Wallet record types: the balance, beans (福豆), integral. */
    static final String BALANCE = "0";
    static final String BEAN = "1";

    private Wallet() {
    }

    // ---- bill ----

    /**
     * WalletRecordEntity list of mine, newest first: type 0 balance / 1 beans / 2 integral (records without a
     * type are balance records); money_type 1 income, 2 expense, else both.
     */
    static JsonElement recordList(Backend.Call c) {
        String me = String.valueOf(c.meId());
        String type = c.p.text("type") == null ? BALANCE : c.p.text("type");
        String moneyType = c.p.text("money_type") == null ? "0" : c.p.text("money_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : c.store.table("wallet_record").where("user_id", me)) {
            String t = Store.text(row, "type").isEmpty() ? BALANCE : Store.text(row, "type");
            boolean expense = Store.text(row, "money").startsWith("-");
            if (t.equals(type) && !(moneyType.equals("1") && expense) && !(moneyType.equals("2") && !expense)) {
                rows.add(0, row);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : Backend.page(c.p, rows)) {
            out.add(row.deepCopy());
        }
        return out;
    }

    /** A line of my bill: {@code money} signed ("-" for money going out). */
    static void record(Backend.Call c, JsonObject me, String type, String desc, String money) {
        JsonObject record = new JsonObject();
        record.addProperty("user_id", me.get("id").getAsLong());
        record.addProperty("type", type);
        record.addProperty("desc", desc);
        record.addProperty("money", money);
        c.store.table("wallet_record").insert(record);
    }

    // ---- recharge ----

    /** money + pay_type (2 Alipay, 3 WeChat): an unpaid recharge order and what the pay SDK needs to pay it. */
    static JsonElement recharge(Backend.Call c) {
        JsonObject me = c.me();
        double money = Backend.parseDouble(c.p.text("money") == null ? "0" : c.p.text("money"));
        if (money < 0.01) {
            throw new ApiError(400, "请输入充值金额");
        }
        String payType = c.p.text("pay_type") == null ? "" : c.p.text("pay_type");
        String orderNo = "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new java.util.Date())
                + String.format(Locale.ROOT, "%04d", c.store.table("recharge").all().size() + 1);
        JsonElement pay = thirdPartyPay(payType, orderNo, money);
        JsonObject order = new JsonObject();
        order.addProperty("user_id", me.get("id").getAsLong());
        order.addProperty("order_no", orderNo);
        order.addProperty("money", Serve.money2(money));
        order.addProperty("pay_type", payType);
        order.addProperty("status", 0);
        c.store.table("recharge").insert(order);
        return pay;
    }

    /** RechargeEntity for Alipay (the order string) or WeChat Pay (the PayReq fields); nothing is paid yet. */
    static JsonElement thirdPartyPay(String payType, String orderNo, double pay) {
        JsonObject out = new JsonObject();
        if (payType.equals("2")) {
            out.addProperty("ali_info", "out_trade_no=" + orderNo + "&total_amount=" + Serve.money2(pay) + "&subject=Mivalio");
        } else if (payType.equals("3")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WX_APP_ID");
            wx.addProperty("partnerid", "mivalio");
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(orderNo.hashCode() & 0xffffffffL));
            wx.addProperty("timestamp", String.valueOf(Account.nowSeconds()));
            wx.addProperty("sign", Long.toHexString((orderNo + pay).hashCode() & 0xffffffffL));
            out.add("wx_info", wx);
        } else {
            throw new ApiError(400, "不支持的支付方式");
        }
        return out;
    }

    // ---- withdrawals ----

    /**
     * type "money": money yuan of the balance to a bank card of mine (bank_card_id); type "3": money beans, worth
     * money / integral_rate yuan. The amount leaves the wallet at once; the application waits for review (status 0).
     */
    static JsonElement applyWithdraw(Backend.Call c) {
        JsonObject me = c.me();
        String type = c.p.text("type") == null ? "" : c.p.text("type");
        double amount = Backend.parseDouble(c.p.text("money") == null ? "0" : c.p.text("money"));
        JsonObject apply = new JsonObject();
        apply.addProperty("user_id", me.get("id").getAsLong());
        apply.addProperty("type", type);
        if (type.equals("money")) {
            if (amount < 0.01) {
                throw new ApiError(400, "请输入正确的提现金额");
            }
            JsonObject card = c.store.table("bank_card").get(c.p.text("bank_card_id"));
            if (card == null || !Store.text(card, "user_id").equals(Store.text(me, "id"))) {
                throw new ApiError(400, "请选择银行卡");
            }
            double balance = Backend.parseDouble(Store.text(me, "money"));
            if (balance + 0.0001 < amount) {
                throw new ApiError(400, "余额不足");
            }
            me.addProperty("money", Serve.money2(balance - amount));
            String no = Store.text(card, "card_no");
            record(c, me, BALANCE, "提现到" + Store.text(card, "bank_name") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")",
                    "-" + Serve.money2(amount));
            apply.addProperty("bank_card_id", card.get("id").getAsLong());
            apply.addProperty("bank_name", Store.text(card, "bank_name"));
            apply.addProperty("card_no", no);
            apply.addProperty("money", Serve.money2(amount));
        } else if (type.equals("3")) {
            long beans = (long) amount;
            if (beans < 1 || beans != amount) {
                throw new ApiError(400, "请输入正确的福豆数量");
            }
            if (beans > Store.num(me, "bean")) {
                throw new ApiError(400, "福豆不足");
            }
            me.addProperty("bean", Store.num(me, "bean") - beans);
            record(c, me, BEAN, "福豆提现", "-" + beans);
            apply.addProperty("bean", beans);
            apply.addProperty("money", Serve.money2(beans / (double) integralRate(c)));
        } else {
            throw new ApiError(400, "不支持的提现方式");
        }
        apply.addProperty("status", "0");
        c.store.table("withdraw_apply").insert(apply);
        return new JsonObject();
    }

    /** Setting integral_rate: beans (or points) worth one yuan. */
    private static long integralRate(Backend.Call c) {
        JsonObject rate = c.store.table("setting").first("key", "integral_rate");
        long r = rate == null ? 100 : Store.num(rate, "val");
        return r > 0 ? r : 100;
    }

    // ---- payment password ----

    /** sms_id + code sent to my phone: a short-lived auth_token for change-pay-password (PayPasswordCheckEntity). */
    static JsonElement payPasswordCheck(Backend.Call c) {
        JsonObject me = c.me();
        Account.checkSms(c, Store.text(me, "mobile"));
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        long expire = Account.nowSeconds() + AUTH_TTL;
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", me.get("id").getAsLong());
        auth.addProperty("token", token.toString());
        auth.addProperty("expires_at", expire);
        auth.addProperty("used", 0);
        c.store.table("pay_password_auth").insert(auth);
        JsonObject o = new JsonObject();
        o.addProperty("auth_token", token.toString());
        o.addProperty("expire_time", expire);
        return o;
    }

    /** pay_password (6 digits) + the auth_token of my SMS check: sets (or replaces) my payment password. */
    static JsonElement payPasswordUpdate(Backend.Call c) {
        JsonObject me = c.me();
        JsonObject auth = c.store.table("pay_password_auth").first("token", c.p.text("auth_token"));
        if (auth == null || !Store.text(auth, "user_id").equals(Store.text(me, "id"))
                || Store.num(auth, "used") != 0 || Store.num(auth, "expires_at") < Account.nowSeconds()) {
            throw new ApiError(400, "验证已失效，请重新验证手机");
        }
        String password = c.p.text("pay_password");
        if (password == null || !password.matches("\\d{6}")) {
            throw new ApiError(400, "请输入6位数字支付密码");
        }
        auth.addProperty("used", 1);
        me.addProperty("pay_password", password);
        me.addProperty("updated_at", Store.now());
        return new JsonObject();
    }
}
