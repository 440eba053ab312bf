/*
 * Robolectric tests that walk the shop flows (goods page, order confirmation, payment, order list,
 * tracking, refunds, reviews and customer service) through AppDriver and check both the screens
 * and the in-process Backend's rows. Each test starts from AppDriver.fresh(), logs in the seed
 * buyer, user 5, or another seed user, and moves on by clicking and taking the activity the click
 * started. Results between screens are handed back by hand: the requesting screen's pending Intent
 * is peeked and the answering screen's result code and Intent are delivered with receiveResult.
 * Orders are built up by chaining helpers: confirmCatFood picks an address and bag count on goods
 * 1 and opens the confirmation; confirmWithCouponAndPoints first redeems a coupon code, then
 * applies the coupon and points there.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.LookGoodCommentActivity;
import com.mivalio.app.view.activity.serve.ApplyRefundActivity;
import com.mivalio.app.view.activity.serve.ConfirmBusOrderActivity;
import com.mivalio.app.view.activity.serve.CustomerServiceActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.activity.serve.PayGoodActivity;
import com.mivalio.app.view.activity.serve.PayGoodOkActivity;
import com.mivalio.app.view.activity.serve.SearchOrderActivity;
import com.mivalio.app.view.activity.user.ExpressInfoActivity;
import com.mivalio.app.view.activity.user.GoodEvaluateActivity;
import com.mivalio.app.view.activity.user.MyRedActivity;
import com.mivalio.app.view.activity.user.OrderActivity;
import com.mivalio.app.view.activity.user.OrderDetailsActivity;
import com.mivalio.app.view.activity.user.RefundMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;

/** Goods, goods orders and their payment, delivery, refunds and reviews, customer service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShopJobsTest {
    /** Seed user with an address, 300.00 on the balance, 1000 points, payment password 246810 and three orders. */
    private static final String BUYER = "13900000005";
    /**
     * Set again before every test; the helpers that build Intents use it as the Context.
     */
    private Application app;

    /**
     * Runs before each test, so no test reuses the previous test's Application.
     */
    @Before
    public void setUp() {
        app = AppDriver.fresh();
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> cls, String key, String value) {
        // Launches cls with a single string extra, such as goods "id" or refund "order_id".
        return AppDriver.launch(cls, new Intent(app, cls).putExtra(key, value));
    }

    private static String toast() {
        // Only the most recent toast is visible, so it must be read right after the action that
        // showed it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the visible view with this id inside the list row that shows {@code rowText}. */
    private static void tapInRow(Activity a, int listId, String rowText, int id) {
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(rowText)) {
                // AppDriver.find searches only inside the matched row; the assertion message lists
                // that row's texts when the button is missing.
                View v = AppDriver.find(row, id, null);
                assertNotNull("no button in row " + AppDriver.texts(row), v);
                AppDriver.click(v);
                return;
            }
        }
        // The message lists every text on the screen so the missing row can be diagnosed.
        throw new AssertionError("no row " + rowText + " in " + AppDriver.texts(a));
    }

    /** The rows a list screen holds (its empty-view placeholder not counted). */
    private static int rows(Activity a, int listId) {
        // Counts the adapter's data, so it works only for BaseQuickAdapter lists and ignores rows
        // that are not laid out.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter()).getData().size();
    }

    /** Confirms the app's yes/no dialog. */
    private static void confirm() {
        // Targets the latest dialog, so it has to follow the click that opened the confirm dialog.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
    }

    /** Picks the reason at {@code index} in the app's reason sheet and submits it. */
    private static void reason(int index) {
        // Index is the child position among laid-out reasons; in these tests 0 stores "价格有点贵", 1
        // "暂时不需要了" and 2 "商品降价".
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView reasons = sheet.findViewById(R.id.reason_list);
        AppDriver.click(reasons.getChildAt(index).findViewById(R.id.item_cancellation));
        AppDriver.click(sheet.findViewById(R.id.submit));
    }

    /** Types the payment password into the app's password pad and confirms. */
    private static void password(String digits) {
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char d : digits.toCharArray()) {
            // Each digit maps to a pad button found by resource name: "246810" taps input_2,
            // input_4, input_6, input_8, input_1, input_0, then confirm.
            int id = pad.getContext().getResources().getIdentifier("input_" + d, "id", pad.getContext().getPackageName());
            AppDriver.click(pad.findViewById(id));
        }
        AppDriver.click(pad.findViewById(R.id.confirm));
    }

    /** Hands the screen {@code from} asked for a result the answer {@code to} gave. */
    private static void answer(Activity from, Activity to) {
        // Peeking leaves the request in place, and the result is delivered by hand, since the test
        // must pass it back itself.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        AppDriver.settle();
    }

    /** On a goods page: the delivery address picked from the address book (the first one). */
    private void pickAddress(Activity page, int button) {
        // The button starts the address book for a result; its request is peeked before next takes
        // the book screen.
        AppDriver.click(page, button);
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity book = AppDriver.next(page);
        ListView list = book.findViewById(R.id.address_list);
        // Tapping the first address sets the book's result, which is then returned to the page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(page).receiveResult(request, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        AppDriver.settle();
    }

    /**
     * Same first-match scan as row in the settings tests; a row without the field is skipped and
     * null means no match.
     */
    private static JsonObject row(String table, String field, String value) {
        for (JsonObject r : Backend.rows(table)) {
            if (r.has(field) && r.get(field).getAsString().equals(value)) {
                return r;
            }
        }
        return null;
    }

    private static String field(String table, String id, String field) {
        // Throws NullPointerException when no row has that id, so a missing order fails the test
        // here.
        return row(table, "id", id).get(field).getAsString();
    }

    /** On a goods page: one bag more, with the spec sheet's +. */
    private static void oneBagMore(Activity page) {
        // Each call opens the spec sheet, taps + once and confirms, raising the bag count by one.
        AppDriver.click(page, R.id.select_specification);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppDriver.click(sheet.findViewById(R.id.add_img));
        AppDriver.click(sheet.findViewById(R.id.sp_confirm));
    }

    /** Goods 1 page, address picked, "buy now": the order confirmation screen. */
    private ConfirmBusOrderActivity confirmCatFood() {
        // One bag: the loop in the overload below adds nothing.
        return confirmCatFood(1);
    }

    /** The same for this many bags. */
    private ConfirmBusOrderActivity confirmCatFood(int bags) {
        GoodDetailsActivity page = open(GoodDetailsActivity.class, "id", "1");
        pickAddress(page, R.id.select_address);
        // Starts at 1 because the page begins with one bag; for 2 bags, + is tapped once.
        for (int i = 1; i < bags; i++) {
            oneBagMore(page);
        }
        // Buying needs a picked address, so the address is picked before the purchase click.
        AppDriver.click(page, R.id.purchase);
        return (ConfirmBusOrderActivity) AppDriver.next(page);
    }

    // ---- jobs ----

    /** Customer service opens the chat page from the settings, with the user's id once logged in. */
    @Test
    public void customerServiceOpensTheChatPage() {
        GoodDetailsActivity page = open(GoodDetailsActivity.class, "id", "1");
        // The first visit is as a guest, with no user logged in yet.
        AppDriver.click(page, R.id.service);
        CustomerServiceActivity guest = (CustomerServiceActivity) AppDriver.next(page);
        WebView web = guest.findViewById(R.id.banner_details);
        // The guest page is loaded without a user id parameter.
        assertEquals("http://kefu.mivalio.example/chat?channel=app", shadowOf(web).getLastLoadedUrl());

        AppDriver.loggedIn(BUYER);
        CustomerServiceActivity chat = AppDriver.launch(CustomerServiceActivity.class, new Intent(app, CustomerServiceActivity.class));
        web = chat.findViewById(R.id.banner_details);
        // Once logged in, the same URL gains a uid parameter holding the buyer's id, 5.
        assertEquals("http://kefu.mivalio.example/chat?channel=app&uid=5", shadowOf(web).getLastLoadedUrl());
    }

    /** The goods page shows the goods, price, reviews and whether the picked address gets deliveries; buying needs a login. */
    @Test
    public void goodsDetail() {
        GoodDetailsActivity guest = open(GoodDetailsActivity.class, "id", "1");
        List<String> seen = AppDriver.texts(guest);
        assertTrue(seen.toString(), seen.contains("天然无谷猫粮 1.5kg"));
        assertTrue(seen.contains("¥89.00"));
        assertTrue(seen.contains("用户评价（1）"));
        assertTrue(seen.contains("猫咪很爱吃，便便也正常。"));
        assertTrue(seen.contains("立即购买"));
        AppDriver.click(guest, R.id.purchase);
        // A guest's purchase tap opens the login screen instead of the confirmation.
        assertEquals(LogInActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        AppDriver.loggedIn(BUYER);
        GoodDetailsActivity page = open(GoodDetailsActivity.class, "id", "1");
        pickAddress(page, R.id.select_address);
        assertTrue(AppDriver.texts(page).contains("上海市"));
        // The location marker shows once an address that gets deliveries is picked.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rad_img_dingwei).getVisibility());
        oneBagMore(page);
        AppDriver.click(page, R.id.purchase);
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmBusOrderActivity.class.getName(), buy.getComponent().getClassName());
        // One extra bag from the spec sheet makes num 2 in the confirmation's Intent.
        assertEquals(2, buy.getIntExtra("num", 0));
        assertEquals("天然无谷猫粮 1.5kg", buy.getStringExtra("name"));
    }

    /** All reviews of a goods, and one opened counts a look. */
    @Test
    public void readGoodsReviews() {
        GoodDetailsActivity page = open(GoodDetailsActivity.class, "id", "1");
        AppDriver.click(page, R.id.all_comm);
        Activity all = AppDriver.next(page);
        // The review starts with 8 recorded looks.
        assertTrue(AppDriver.texts(all).contains("预览 8 次"));
        RecyclerView list = all.findViewById(R.id.all_comm_list);
        AppDriver.click(list.getChildAt(0));
        Activity one = AppDriver.next(all);
        assertTrue(one instanceof LookGoodCommentActivity);
        assertTrue(AppDriver.texts(one).contains("猫咪很爱吃，便便也正常。"));
        // Opening it once raises browse_num on the server from 8 to 9.
        assertEquals("9", field("goods_comment", "1", "browse_num"));
    }

    /** Redeems a coupon code on the red-packet screen, then confirms bags of goods 1 with that coupon (only the coupon
     *  comes off while points are off) and points. */
    private ConfirmBusOrderActivity confirmWithCouponAndPoints(int bags) {
        Activity red = AppDriver.launch(MyRedActivity.class, new Intent(app, MyRedActivity.class));
        ((EditText) red.findViewById(R.id.number_edt)).setText("MIVALIO10");
        AppDriver.click(red, R.id.submit_tv);
        ConfirmBusOrderActivity confirm = confirmCatFood(bags);
        assertTrue(AppDriver.texts(confirm).contains("1张可用"));
        AppDriver.click(confirm, R.id.discount_coupon_ll);
        Activity coupons = AppDriver.next(confirm);
        tapInRow(coupons, R.id.reason_list, "新人立减券", R.id.button);
        // The coupon list's pick is delivered back to the confirmation with answer.
        answer(confirm, coupons);
        // Only the coupon is off at this point: 1 bag shows ¥79.00 and 2 bags show ¥168.00; the
        // format uses the default locale.
        assertTrue(AppDriver.texts(confirm).toString(), AppDriver.texts(confirm).contains(String.format("¥%.2f", 89.0 * bags - 10)));
        // Turns points on last, after the coupon total has been checked.
        AppDriver.click(confirm, R.id.integral_item);
        return confirm;
    }

    /** The confirmation shows address and total; a coupon and points come off; submitting makes an unpaid order. */
    @Test
    public void confirmGoodsOrder() {
        AppDriver.loggedIn(BUYER);
        // A plain one-bag confirmation, checked before any discount, shows the full ¥89.00.
        ConfirmBusOrderActivity confirm = confirmCatFood();
        List<String> seen = AppDriver.texts(confirm);
        assertTrue(seen.toString(), seen.contains("布偶猫家长"));
        assertTrue(seen.contains("¥89.00"));

        // A second confirmation is built with the coupon and points.
        confirm = confirmWithCouponAndPoints(1);
        // ¥89.00 less the ¥10 coupon is ¥79.00; points bring it down to ¥71.10.
        assertTrue(AppDriver.texts(confirm).contains("¥71.10"));
        AppDriver.click(confirm, R.id.pay_button);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayGoodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("71.10", pay.getStringExtra("money"));
        // The coupon passes to payment by its user_coupon row id.
        assertEquals(row("user_coupon", "user_id", "5").get("id").getAsString(), pay.getStringExtra("goodsOrderUsableCouponsBean"));
        JsonObject order = row("goods_order", "id", pay.getStringExtra("order_id"));
        assertEquals("0", order.get("status").getAsString());
        // The new order is unpaid (status 0) and keeps the undiscounted 89.00 as its pay_money.
        assertEquals("89.00", order.get("pay_money").getAsString());
        assertEquals("人民大道200号", order.get("consignee_address").getAsString());
        // Creating the order already takes one bag from the first SKU's stock, leaving 49;
        // cancelling puts it back to 50.
        assertEquals("49", row("goods", "id", "1").getAsJsonArray("skus").get(0).getAsJsonObject().get("store_num").getAsString());
    }

    /** Two bags paid from the balance with the payment password; coupon and all points come off; the result page shows the order. */
    @Test
    public void payGoodsOrder() {
        AppDriver.loggedIn(BUYER);
        ConfirmBusOrderActivity confirm = confirmWithCouponAndPoints(2);
        AppDriver.click(confirm, R.id.pay_button);
        PayGoodActivity pay = (PayGoodActivity) AppDriver.next(confirm);
        // Picks balance payment, which asks for the payment password.
        AppDriver.click(pay, R.id.type_ye);
        AppDriver.click(pay, R.id.pay);
        password("246810");
        assertEquals("支付成功", toast());
        PayGoodOkActivity ok = (PayGoodOkActivity) AppDriver.next(pay);
        String id = ok.getIntent().getStringExtra("order_id");
        // Two bags: 178.00 less the coupon is 168.00, and points bring it to 158.00.
        assertTrue(AppDriver.texts(ok).contains("¥158.00"));
        assertTrue(AppDriver.texts(ok).contains(field("goods_order", id, "order_no")));
        assertEquals("1", field("goods_order", id, "status"));
        // 300.00 less 158.00 leaves 142.00 on the balance.
        assertEquals("142.00", field("user", "5", "money"));
        // All 1000 of the buyer's points are used up.
        assertEquals("0", field("user", "5", "integral"));
        // The coupon's status moves to 1 once it is spent.
        assertEquals("1", row("user_coupon", "user_id", "5").get("status").getAsString());
        AppDriver.click(ok, R.id.order);
        Activity details = AppDriver.next(ok);
        assertTrue(AppDriver.texts(details).contains("等待发货"));
        assertTrue(AppDriver.texts(details).contains("余额支付"));
    }

    /** My orders by tab, search, urge (the shop ships), confirm receipt, delete, cancel with a reason. */
    @Test
    public void manageMyOrders() {
        AppDriver.loggedIn(BUYER);
        OrderActivity orders = AppDriver.launch(OrderActivity.class, new Intent(app, OrderActivity.class));
        List<String> seen = AppDriver.texts(orders);
        assertTrue(seen.toString(), seen.contains("商品已发货"));
        assertTrue(seen.contains("已收货"));
        assertTrue(seen.contains("等待发货"));

        // Urging the waiting order sets order 3's status to 2, the shipped status.
        tapInRow(orders, R.id.reason_list, "等待发货", R.id.remind_btn);
        assertEquals("已提醒卖家发货", toast());
        assertEquals("2", field("goods_order", "3", "status"));

        AppDriver.click(orders, R.id.wait_receiving_tv);
        // After urging, the to-receive tab holds two orders.
        assertEquals(2, rows(orders, R.id.reason_list));
        // Confirming receipt of the ¥119.00 order leaves one order on this tab.
        tapInRow(orders, R.id.reason_list, "¥119.00", R.id.affirm_btn);
        confirm();
        assertEquals(1, rows(orders, R.id.reason_list));

        AppDriver.click(orders, R.id.all_order_tv);
        // Deleting the ¥89.00 order leaves two of the three seed orders.
        tapInRow(orders, R.id.reason_list, "¥89.00", R.id.delete_btn);
        confirm();
        assertEquals(2, rows(orders, R.id.reason_list));

        // The first child of the right-hand title area opens order search.
        AppDriver.click(((ViewGroup) orders.findViewById(R.id.rl_right_page)).getChildAt(0));
        SearchOrderActivity search = (SearchOrderActivity) AppDriver.next(orders);
        EditText input = search.findViewById(R.id.input_search);
        input.setText("猫粮");
        // The search runs on the keyboard search action, not on typing alone.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        // No remaining order matches the first term; two match the second.
        assertEquals(0, rows(search, R.id.reason_list));
        input.setText("牛肉");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        assertEquals(2, rows(search, R.id.reason_list));
    }

    /** A shipped order's detail shows the latest parcel step; tracking lists the steps reached by now. */
    @Test
    public void orderDetailAndTracking() {
        AppDriver.loggedIn(BUYER);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, "id", "1");
        List<String> seen = AppDriver.texts(details);
        assertTrue(seen.toString(), seen.contains("待收货"));
        // Order 1 is the shipped seed order; the address line joins province, city, district and
        // street.
        assertTrue(seen.contains("收货地址：上海市上海市黄浦区人民大道200号"));
        assertTrue(seen.contains("快递员正在派送，请保持电话畅通"));
        AppDriver.click(details, R.id.logistics_ll);
        ExpressInfoActivity express = (ExpressInfoActivity) AppDriver.next(details);
        seen = AppDriver.texts(express);
        assertTrue(seen.toString(), seen.contains("物流状态：派送中"));
        assertTrue(seen.contains("物流公司：顺丰速运"));
        // Four tracking steps have been reached.
        assertEquals(4, rows(express, R.id.reason_list));
    }

    /** A refund needs a reason; with one the paid order goes under review. */
    @Test
    public void applyForRefund() {
        AppDriver.loggedIn(BUYER);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, "id", "3");
        AppDriver.click(details, R.id.refund_btn);
        ApplyRefundActivity refund = (ApplyRefundActivity) AppDriver.next(details);
        assertTrue(AppDriver.texts(refund).contains("成犬粮 牛肉味 2kg"));
        AppDriver.click(refund, R.id.submit);
        // Without a reason nothing is sent, and refund_status stays "0".
        assertEquals("请选择退款原因", toast());
        assertEquals("0", field("goods_order", "3", "refund_status"));
        AppDriver.click(refund, R.id.cause);
        // Reason 1 is stored as the refund reason below.
        reason(1);
        AppDriver.click(refund, R.id.submit);
        assertTrue(refund.isFinishing());
        // With a reason, order 3's refund_status becomes "1" and the screen finishes.
        assertEquals("1", field("goods_order", "3", "refund_status"));
        assertEquals("暂时不需要了", row("goods_order", "id", "3").getAsJsonObject("refund").get("refund_reason").getAsString());

        // Opened without the type extra, the screen works on service_order, where this order
        // cannot be refunded.
        ApplyRefundActivity service = open(ApplyRefundActivity.class, "order_id", "1");
        assertTrue(AppDriver.texts(service).contains("猫咪精致美容"));
        AppDriver.click(service, R.id.cause);
        reason(0);
        AppDriver.click(service, R.id.submit);
        assertEquals("该订单不能申请退款", toast());
        assertEquals("0", field("service_order", "1", "refund_status"));
    }

    /** The refund page shows the request under review, its money and reason. */
    @Test
    public void checkRefundProgress() {
        AppDriver.loggedIn(BUYER);
        // With type "1" the screen works on goods_order; order 3's paid amount is 119.00.
        ApplyRefundActivity refund = AppDriver.launch(ApplyRefundActivity.class,
                new Intent(app, ApplyRefundActivity.class).putExtra("order_id", "3").putExtra("type", "1"));
        AppDriver.click(refund, R.id.cause);
        // Reason 2 is the one the progress page shows.
        reason(2);
        AppDriver.click(refund, R.id.submit);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, "id", "3");
        AppDriver.click(details, R.id.refund_audit_btn);
        RefundMessageActivity progress = (RefundMessageActivity) AppDriver.next(details);
        List<String> seen = AppDriver.texts(progress);
        assertTrue(seen.toString(), seen.contains("等待平台处理"));
        assertTrue(seen.contains("退款金额：119.00"));
        assertTrue(seen.contains("退款原因：商品降价"));
        AppDriver.click(progress, R.id.call_phone_tv);
        // The call button on the progress page opens customer service.
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    }

    /** Reviewing a received order; the review is then shown from the order list. */
    @Test
    public void reviewGoodsOrder() {
        AppDriver.loggedIn(BUYER);
        OrderActivity orders = AppDriver.launch(OrderActivity.class, new Intent(app, OrderActivity.class));
        tapInRow(orders, R.id.reason_list, "已收货", R.id.evaluate_btn);
        GoodEvaluateActivity review = (GoodEvaluateActivity) AppDriver.next(orders);
        // Publishing is tapped by its text in the title bar; with no content it is refused and no
        // comment is stored.
        AppDriver.tap(review, R.id.title_text, "发布");
        assertEquals("请填写评价内容", toast());
        assertNull(row("goods_comment", "order_id", "2"));
        AppDriver.click(review, R.id.suggest_image);
        // The image button opens the picture selector; the test never returns from it.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        LinearLayout stars = review.findViewById(R.id.star_number);
        // The fourth star gives grade 4.
        AppDriver.click(stars.getChildAt(3));
        ((EditText) review.findViewById(R.id.evaluate_input)).setText("颗粒大小合适");
        AppDriver.tap(review, R.id.title_text, "发布");
        assertEquals("发布成功", toast());
        JsonObject comment = row("goods_comment", "order_id", "2");
        assertEquals("4", comment.get("grade").getAsString());
        // The order's appraise_status becomes "1" once the review is saved.
        assertEquals("1", field("goods_order", "2", "appraise_status"));
        // Lets the order list refresh so the row shows as reviewed.
        AppDriver.settle();
        tapInRow(orders, R.id.reason_list, "已评价", R.id.look_comment_btn);
        Activity look = AppDriver.next(orders);
        assertTrue(AppDriver.texts(look).contains("颗粒大小合适"));
        // Buying again opens goods 1's page.
        tapInRow(orders, R.id.reason_list, "已评价", R.id.again_order_btn);
        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("id"));
    }

    /** Paying: a wrong password, Alipay left unpaid or reported paid, WeChat not installed; the order stays unpaid on the server. */
    @Test
    public void payingRules() {
        AppDriver.loggedIn(BUYER);
        ConfirmBusOrderActivity confirm = confirmCatFood();
        AppDriver.click(confirm, R.id.pay_button);
        PayGoodActivity pay = (PayGoodActivity) AppDriver.next(confirm);
        String id = pay.getIntent().getStringExtra("order_id");
        assertTrue(AppDriver.texts(pay).contains("立即支付¥89.00"));
        // With no method picked, paying asks for the WeChat client, which is not installed here.
        AppDriver.click(pay, R.id.pay);
        assertEquals("请安装微信客户端", toast());
        AppDriver.click(pay, R.id.type_ye);
        AppDriver.click(pay, R.id.pay);
        // A wrong password is refused with its own message.
        password("123456");
        assertEquals("支付密码错误", toast());
        AppDriver.click(pay, R.id.type_zfb);
        AppDriver.click(pay, R.id.pay);
        // Without a preset result, Alipay reports unpaid and the order details screen opens.
        AppDriver.settle();
        assertEquals("支付失败", toast());
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        PayGoodActivity again = AppDriver.launch(PayGoodActivity.class, pay.getIntent());
        // Makes the next Alipay call report status 9000, which the screen shows as paid.
        PayTask.setNextResultStatusForTest("9000");
        AppDriver.click(again, R.id.type_zfb);
        AppDriver.click(again, R.id.pay);
        AppDriver.settle();
        assertEquals("支付成功", toast());
        assertEquals(PayGoodOkActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The server order stays unpaid and the balance stays 300.00, as the client-side Alipay
        // result does not change server rows.
        assertEquals("0", field("goods_order", id, "status"));
        assertEquals("300.00", field("user", "5", "money"));
    }

    /** A VIP claims a VIP-free goods once; others are refused; without an address nothing is sent. */
    @Test
    public void vipFreeGoodsRules() {
        // Seed user 2 is the VIP in this test.
        AppDriver.loggedIn("13900000002");
        GoodDetailsActivity page = open(GoodDetailsActivity.class, "id", "3");
        assertTrue(AppDriver.texts(page).contains("免费领取"));
        AppDriver.click(page, R.id.purchase);
        ConfirmBusOrderActivity claim = (ConfirmBusOrderActivity) AppDriver.next(page);
        assertTrue(AppDriver.texts(claim).contains("领取"));
        AppDriver.click(claim, R.id.pay_button);
        // Claiming without an address shows this toast and creates no order beyond the three seed
        // orders.
        assertEquals("情选择地址", toast());
        assertEquals(3, Backend.rows("goods_order").size());
        pickAddress(claim, R.id.select_address_rl);
        AppDriver.click(claim, R.id.pay_button);
        assertEquals("领取成功", toast());
        JsonObject order = row("goods_order", "user_id", "2");
        // The claim is stored as a VIP free get, with user 2's address.
        assertEquals("1", order.get("is_vip_free_get").getAsString());
        assertEquals("漕溪北路1号", order.get("consignee_address").getAsString());
        // Relaunching the same claim intent tries a second claim, which is refused.
        ConfirmBusOrderActivity twice = AppDriver.launch(ConfirmBusOrderActivity.class, claim.getIntent());
        pickAddress(twice, R.id.select_address_rl);
        AppDriver.click(twice, R.id.pay_button);
        assertEquals("您已领取过该商品", toast());

        AppDriver.loggedIn(BUYER);
        // The buyer, user 5, is not a VIP, so the same claim is refused.
        ConfirmBusOrderActivity notVip = AppDriver.launch(ConfirmBusOrderActivity.class, claim.getIntent());
        pickAddress(notVip, R.id.select_address_rl);
        AppDriver.click(notVip, R.id.pay_button);
        assertEquals("开通会员后才能免费领取", toast());
    }

    /** Two bags left unpaid (Alipay answers unpaid): the order detail asks for both bags. */
    @Test
    public void unpaidOrderDetailCountsEveryBag() {
        AppDriver.loggedIn(BUYER);
        ConfirmBusOrderActivity confirm = confirmCatFood(2);
        AppDriver.click(confirm, R.id.pay_button);
        PayGoodActivity pay = (PayGoodActivity) AppDriver.next(confirm);
        AppDriver.click(pay, R.id.type_zfb);
        AppDriver.click(pay, R.id.pay);
        AppDriver.settle();
        // The failed Alipay payment moves on to the order details.
        OrderDetailsActivity details = (OrderDetailsActivity) AppDriver.next(pay);
        assertTrue(AppDriver.texts(details).contains("待付款"));
        // Both bags are charged: 2 × 89.00 is ¥178.00.
        assertEquals("¥178.00", ((TextView) details.findViewById(R.id.total_money)).getText().toString());
    }

    /** An unpaid order: paid again from the list through the confirmation, or cancelled with a reason (the stock comes back). */
    @Test
    public void unpaidOrderRules() {
        AppDriver.loggedIn(BUYER);
        ConfirmBusOrderActivity confirm = confirmCatFood();
        AppDriver.click(confirm, R.id.pay_button);
        PayGoodActivity pay = (PayGoodActivity) AppDriver.next(confirm);
        String id = pay.getIntent().getStringExtra("order_id");
        // Leaving the payment screen by the back image keeps the order unpaid.
        AppDriver.click(pay, R.id.black_img);

        OrderActivity orders = AppDriver.launch(OrderActivity.class, new Intent(app, OrderActivity.class));
        // Paying again from the list opens the confirmation for the same order.
        tapInRow(orders, R.id.reason_list, "待付款", R.id.red_button);
        ConfirmBusOrderActivity payAgain = (ConfirmBusOrderActivity) AppDriver.next(orders);
        assertTrue(AppDriver.texts(payAgain).contains("天然无谷猫粮 1.5kg"));
        pickAddress(payAgain, R.id.select_address_rl);
        AppDriver.click(payAgain, R.id.pay_button);
        // The confirmation passes the existing order id to payment instead of creating a new
        // order.
        assertEquals(id, shadowOf(payAgain).getNextStartedActivity().getStringExtra("order_id"));

        tapInRow(orders, R.id.reason_list, "待付款", R.id.cancel_btn);
        // Reason 0 is the one stored as the cancel_reason.
        reason(0);
        // Cancelling sets status "5" and returns the bag to stock, from 49 back to 50.
        assertEquals("5", field("goods_order", id, "status"));
        assertEquals("价格有点贵", field("goods_order", id, "cancel_reason"));
        assertEquals("50", row("goods", "id", "1").getAsJsonArray("skus").get(0).getAsJsonObject().get("store_num").getAsString());
        assertTrue(AppDriver.texts(orders).contains("已取消"));
    }
}
