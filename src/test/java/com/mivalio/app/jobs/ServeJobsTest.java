/*
 * Walks the Serve tab flows under Robolectric and checks both the screens and the Backend rows:
 * merchant lists, city switch, categories, merchant search, coupons, booking and paying, group
 * buys, reviews, draws and banners. Most tests log in the seeded payer, open the tab with serveTab
 * and move through screens with AppDriver taps, taking each started activity with AppDriver.next.
 * Paid flows share bookBath to reach the order confirmation, then choose a payment method on
 * PayActivity and enter digits through password. Results are checked through the latest toast,
 * shown texts, and order and balance rows read with row and money, so payment effects are verified
 * on the server data as well as on screen.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.BannerDetailsActivity;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.LookGoodCommentActivity;
import com.mivalio.app.view.activity.home.LotteryActivity;
import com.mivalio.app.view.activity.home.PastLotteryActivity;
import com.mivalio.app.view.activity.serve.AllServeCommentActivity;
import com.mivalio.app.view.activity.serve.CityActivity;
import com.mivalio.app.view.activity.serve.ConfirmOrderActivity;
import com.mivalio.app.view.activity.serve.MyReservationActivity;
import com.mivalio.app.view.activity.serve.PayActivity;
import com.mivalio.app.view.activity.serve.PayResultActivity;
import com.mivalio.app.view.activity.serve.RemindAffairActivity;
import com.mivalio.app.view.activity.user.money.PayPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import server.Backend;

/** The Serve tab, merchants, booking and paying a service, group-buy deals, reviews, draws, banners. */
@RunWith(RobolectricTestRunner.class)
public class ServeJobsTest {
    /** Seed user with a pet, an address, 300.00 on the balance and payment password 246810. */
    private static final String PAYER = "13900000005";
    /**
     * Context for the launch intents; replaced before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        // Each test starts from a new application instance.
        app = AppDriver.fresh();
    }

    // ---- helpers ----

    /** Home, then the Serve tab of the bottom bar. */
    private HomeActivity serveTab() {
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_serve);
        // A longer settle so the tab's server loads finish before callers read texts; these tests
        // read texts directly rather than polling.
        AppDriver.settle(1000);
        return home;
    }

    /** The first item of a list. */
    private static void tapItem(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // getChildAt(0) is the first laid-out child, which is item 0 while the list is at its top.
        AppDriver.click(list.getChildAt(0));
    }

    /** Types the payment password into the app's password pad and confirms. */
    private static void password(String digits) {
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char d : digits.toCharArray()) {
            // Resolves the key's id by name at run time, for example digit '2' gives input_2, so
            // each digit is pressed in order.
            int id = pad.getContext().getResources().getIdentifier("input_" + d, "id", pad.getContext().getPackageName());
            AppDriver.click(pad.findViewById(id));
        }
        // The password is sent only after all digits are entered.
        AppDriver.click(pad.findViewById(R.id.confirm));
    }

    private static String toast() {
        // The most recent toast; callers compare right after the action, without polling.
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject row(String table, String field, String value) {
        for (JsonObject r : Backend.rows(table)) {
            // Rows without the field are skipped; the first row whose field equals the value wins.
            if (r.has(field) && r.get(field).getAsString().equals(value)) {
                return r;
            }
        }
        return null;
    }

    private static String money(String mobile) {
        // The balance as stored, with two decimals, for example "300.00".
        return row("user", "mobile", mobile).get("money").getAsString();
    }

    /** From the Serve tab: the first merchant card, then bath services, booking, the same day next year (the server
     *  offers no slots that have passed, so today may have none), its first slot, the pet. */
    private ConfirmOrderActivity bookBath(HomeActivity home) {
        AppDriver.tap(home, R.id.item_root, null);
        Activity details = AppDriver.next(home);
        AppDriver.click(details, R.id.bath_type);
        AppDriver.click(details, R.id.appointment_button);
        Activity time = AppDriver.next(details);
        AppDriver.click(time, R.id.select_time);
        NumberPicker year = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        // Calls the listener directly with the value plus one, since this test moves the picker
        // only through its listener; this selects next year.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);
        // The submit button is looked up from the picker's root view, which belongs to the date
        // dialog.
        AppDriver.click(year.getRootView().findViewById(R.id.btnSubmit));
        AdapterView<?> slots = time.findViewById(R.id.all_time);
        // Picks the first slot by position; no item view is passed.
        slots.performItemClick(null, 0, 0);
        AppDriver.click(time, R.id.confirm);
        Activity pets = AppDriver.next(time);
        AppDriver.tap(pets, R.id.petCard, null);
        // After the pet is chosen the next screen is the order confirmation.
        return (ConfirmOrderActivity) AppDriver.next(pets);
    }

    // ---- jobs ----

    /** A guest sees banners, open draws, categories, nearby and recommended merchants; a draw asks to log in. */
    @Test
    public void serveTabShowsWhatTheServerHolds() {
        HomeActivity home = serveTab();
        List<String> seen = AppDriver.texts(home);
        // The full text list is the failure message, so a failing run shows what was on screen.
        assertTrue(seen.toString(), seen.contains("萌爪宠物生活馆"));
        assertTrue(seen.contains("安心宠物医院"));
        // A merchant from another city is not listed.
        assertFalse(seen.contains("京城宠物美容坊"));
        assertTrue(seen.contains("洗澡"));
        RecyclerView draws = home.findViewById(R.id.rv_start_lottery);
        assertEquals(2, draws.getAdapter().getItemCount());
        AppDriver.click(draws.getChildAt(0));
        // As a guest, tapping a draw starts the login screen.
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picking another city reloads the merchants of that city. */
    @Test
    public void switchCityReloadsMerchants() {
        HomeActivity home = serveTab();
        AppDriver.click(home, R.id.location_text);
        // The request is peeked before AppDriver.next takes the intent, because it is needed to
        // deliver the result back.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        CityActivity city = (CityActivity) AppDriver.next(home);
        AppDriver.tap(city, R.id.hot_city, "北京市");
        // The city screen finishes itself once a city is picked.
        assertTrue(city.isFinishing());
        // The result is handed back by hand: the city screen's result intent goes to Home as the
        // answer to the request.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        // Home reloads its merchants for the new city after the result.
        AppDriver.settle();
        List<String> seen = AppDriver.texts(home);
        assertTrue(seen.toString(), seen.contains("京城宠物美容坊"));
        assertFalse(seen.contains("萌爪宠物生活馆"));
    }

    /** A category button lists the merchants offering it. */
    @Test
    public void categoryListsItsMerchants() {
        AppDriver.loggedIn(PAYER);
        HomeActivity home = serveTab();
        RecyclerView categories = home.findViewById(R.id.service_categories);
        // Every category cell uses the same button id, so the cell is picked by index first.
        AppDriver.click(categories.getChildAt(2).findViewById(R.id.bath_type)); // 寄养
        Activity plate = AppDriver.next(home);
        List<String> seen = AppDriver.texts(plate);
        assertTrue(seen.toString(), seen.contains("汪星人寄养中心"));
        assertFalse(seen.contains("萌爪宠物生活馆"));
        assertTrue(seen.contains("雪球"));
        // The shown rating of that merchant is 4 yellow stars.
        assertEquals(4, yellowStars(plate, "汪星人寄养中心"));
        // Another tab on the plate lists the merchants of a different category.
        AppDriver.click(plate, R.id.rb_cultivate);
        AppDriver.settle();
        seen = AppDriver.texts(plate);
        assertTrue(seen.toString(), seen.contains("安心宠物医院"));
        assertFalse(seen.contains("汪星人寄养中心"));
        assertEquals(5, yellowStars(plate, "安心宠物医院"));
    }

    /** On the merchant card that shows {@code shop}: the stars coloured yellow (its rating). */
    private static int yellowStars(Activity a, String shop) {
        // Finds the view showing the shop name, then walks up parents until one contains the star
        // row of that card.
        View card = AppDriver.find(a.getWindow().getDecorView(), shop);
        assertNotNull(shop, card);
        while (card.findViewById(R.id.star) == null) {
            card = (View) card.getParent();
        }
        ViewGroup stars = card.findViewById(R.id.star);
        int yellow = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            ImageView star = (ImageView) stars.getChildAt(i);
            // Counts a star only if it is shown, that is itself and its ancestors visible, and
            // drawn from the yellow resource; a rating of 4 thus gives 4.
            if (star.isShown() && shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.ic_serve_business_x_yellow) {
                yellow++;
            }
        }
        return yellow;
    }

    /** All merchants of the city; the search finds by shop name. */
    @Test
    public void allMerchantsAndSearch() {
        HomeActivity home = serveTab();
        AppDriver.click(home, R.id.all_business);
        Activity all = AppDriver.next(home);
        // The full list holds the merchants the test expects for the current city.
        assertTrue(AppDriver.texts(all).containsAll(java.util.Arrays.asList("萌爪宠物生活馆", "汪星人寄养中心", "安心宠物医院")));
        AppDriver.click(home, R.id.input_search);
        Activity search = AppDriver.next(home);
        EditText input = search.findViewById(R.id.input_edt);
        input.setText("寄养");
        // This search box is input_edt and is submitted with the keyboard's search action, as on
        // the search screens.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        List<String> seen = AppDriver.texts(search);
        assertTrue(seen.toString(), seen.contains("汪星人寄养中心"));
        assertFalse(seen.contains("萌爪宠物生活馆"));
    }

    /** A merchant's page; its coupon goes into my card bag once. */
    @Test
    public void merchantPageAndCoupon() {
        AppDriver.loggedIn(PAYER);
        HomeActivity home = serveTab();
        AppDriver.tap(home, R.id.item_root, null);
        Activity details = AppDriver.next(home);
        assertTrue(AppDriver.texts(details).contains("09:00 - 21:00"));
        // The first take adds a user_coupon row and shows the success toast.
        AppDriver.tap(details, R.id.yhj_take, null);
        assertEquals("优惠券领取成功", toast());
        assertNotNull(row("user_coupon", "title", "萌爪洗护券"));
        // A second take is refused with the already-taken message.
        AppDriver.tap(details, R.id.yhj_take, null);
        assertEquals("您已领取过该优惠券", toast());
        AppDriver.click(details, R.id.introduce);
        // The texts are joined into one string so a substring of the description can be matched.
        assertTrue(AppDriver.texts(AppDriver.next(details)).toString().contains("含洗澡、吹干、梳毛、剪指甲"));
    }

    /** Book a bath, pay from the balance with the password, see the booking. */
    @Test
    public void bookAndPayFromTheBalance() {
        AppDriver.loggedIn(PAYER);
        HomeActivity home = serveTab();
        ConfirmOrderActivity confirm = bookBath(home);
        assertTrue(AppDriver.texts(confirm).contains("小型犬洗澡"));
        AppDriver.click(confirm, R.id.pay_button);
        PayActivity pay = (PayActivity) AppDriver.next(confirm);
        JsonObject order = row("service_order", "service_name", "小型犬洗澡");
        // The order row exists right after confirming, with status 0 before any payment.
        assertEquals(0, order.get("status").getAsInt());
        AppDriver.click(pay, R.id.type_ye);
        AppDriver.click(pay, R.id.pay);
        password("246810");
        assertEquals("支付成功", toast());
        Activity done = AppDriver.next(pay);
        assertTrue(done instanceof MyReservationActivity);
        assertTrue(AppDriver.texts(done).contains("预定成功"));
        order = row("service_order", "service_name", "小型犬洗澡");
        assertEquals(1, order.get("status").getAsInt());
        // The balance drops by the order's money and is compared with two decimals: an order of 58
        // would leave "242.00".
        assertEquals(String.format("%.2f", 300 - order.get("money").getAsDouble()), money(PAYER));
    }

    /** No payment password yet -> set it first; a wrong password pays nothing. */
    @Test
    public void paymentPasswordRules() {
        // This seeded user has no payment password.
        AppDriver.loggedIn("13900000001");
        HomeActivity home = serveTab();
        ConfirmOrderActivity confirm = bookBath(home);
        AppDriver.click(confirm, R.id.pay_button);
        assertEquals("未设置支付密码，请设置支付密码", toast());
        // Without a password the pay button starts the password setup screen instead of
        // PayActivity.
        assertEquals(PayPasswordActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // Backend.reset() runs before the second half, which then logs in the payer in the same
        // test.
        Backend.reset();
        AppDriver.loggedIn(PAYER);
        ConfirmOrderActivity again = bookBath(serveTab());
        AppDriver.click(again, R.id.pay_button);
        PayActivity pay = (PayActivity) AppDriver.next(again);
        AppDriver.click(pay, R.id.type_ye);
        AppDriver.click(pay, R.id.pay);
        password("111111");
        assertEquals("支付密码错误", toast());
        // A wrong password leaves the balance at its seeded value.
        assertEquals("300.00", money(PAYER));
    }

    /** A group-buy deal from the merchant page to the order. */
    @Test
    public void groupBuyDeal() {
        AppDriver.loggedIn(PAYER);
        HomeActivity home = serveTab();
        AppDriver.tap(home, R.id.item_root, null);
        Activity details = AppDriver.next(home);
        AppDriver.click(details, R.id.all_group);
        Activity all = AppDriver.next(details);
        // The deal list on this screen uses the same id as the button that opened it.
        tapItem(all, R.id.all_group);
        Activity deal = AppDriver.next(all);
        assertTrue(AppDriver.texts(deal).contains("洗澡三次卡"));
        AppDriver.click(deal, R.id.purchase_group);
        Activity pets = AppDriver.next(deal);
        AppDriver.tap(pets, R.id.petCard, null);
        Activity confirm = AppDriver.next(pets);
        AppDriver.click(confirm, R.id.pay_button);
        assertTrue(AppDriver.next(confirm) instanceof PayActivity);
        JsonObject order = row("service_order", "service_name", "洗澡三次卡");
        assertEquals("150.00", order.get("money").getAsString());
        // The group-buy order carries its deal price and type 2.
        assertEquals(2, order.get("type").getAsInt());
    }

    /** Alipay answers unpaid and WeChat Pay needs the WeChat app: the order stays unpaid either way. */
    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        AppDriver.loggedIn(PAYER);
        ConfirmOrderActivity confirm = bookBath(serveTab());
        AppDriver.click(confirm, R.id.pay_button);
        PayActivity pay = (PayActivity) AppDriver.next(confirm);
        AppDriver.click(pay, R.id.type_zfb);
        AppDriver.click(pay, R.id.pay);
        AppDriver.settle();
        // Alipay's answer is turned into the failure toast after settling.
        assertEquals("支付失败", toast());
        AppDriver.click(pay, R.id.type_wx);
        AppDriver.click(pay, R.id.pay);
        assertEquals("请安装微信客户端", toast());
        // Neither attempt changes the order status or the balance.
        assertEquals(0, row("service_order", "service_name", "小型犬洗澡").get("status").getAsInt());
        assertEquals("300.00", money(PAYER));
    }

    /** My bookings list; a used booking gets reviewed and the review shows on the merchant. */
    @Test
    public void bookingsListAndReview() throws IOException {
        AppDriver.loggedIn(PAYER);
        HomeActivity home = serveTab();
        AppDriver.click(home, R.id.remind_button);
        RemindAffairActivity remind = (RemindAffairActivity) AppDriver.next(home);
        // NO_ID with a text taps the view showing that text, here the bookings tab.
        AppDriver.tap(remind, View.NO_ID, "服务预约");
        AppDriver.settle();
        assertTrue(AppDriver.texts(remind).toString(), AppDriver.texts(remind).contains("猫咪精致美容"));
        AppDriver.tap(remind, R.id.button_one, "评价");
        Activity evaluate = AppDriver.next(remind);
        AppDriver.tap(evaluate, R.id.title_text, "发布");
        // The star rating is checked before the review text.
        assertEquals("请选择星级评分", toast());
        LinearLayout stars = evaluate.findViewById(R.id.star_number);
        // Child index 3 is the fourth star, stored as grade "4".
        AppDriver.click(stars.getChildAt(3));
        AppDriver.tap(evaluate, R.id.title_text, "发布");
        assertEquals("请输入评价内容", toast());
        ((EditText) evaluate.findViewById(R.id.evaluate_input)).setText("美容师很细心");
        AppDriver.click(evaluate, R.id.suggest_image);
        // One picked photo gives one entry in imgs.
        AppDriver.pickPhoto();
        AppDriver.tap(evaluate, R.id.title_text, "发布");
        assertEquals("评价成功", toast());
        JsonObject review = row("merchant_comment", "content", "美容师很细心");
        assertEquals("4", review.get("grade").getAsString());
        assertEquals(1, review.get("imgs").getAsJsonArray().size());
        // The paid order links to the new review through appraise_id.
        assertEquals(review.get("id").getAsString(), row("service_order", "order_no", "202401020000000001").get("appraise_id").getAsString());
    }

    /** The payment result and the booking detail of a paid order. */
    @Test
    public void payResultAndBooking() {
        AppDriver.loggedIn(PAYER);
        // The order id is passed as a string extra.
        Intent intent = new Intent(app, PayResultActivity.class).putExtra("order_id", "1");
        PayResultActivity result = AppDriver.launch(PayResultActivity.class, intent);
        assertTrue(AppDriver.texts(result).contains("202401020000000001"));
        // The amount is shown with the currency sign and two decimals.
        assertTrue(AppDriver.texts(result).contains("￥168.00"));
        AppDriver.click(result, R.id.order);
        Activity booking = AppDriver.next(result);
        assertTrue(AppDriver.texts(booking).contains("猫咪精致美容"));
        assertTrue(AppDriver.texts(booking).contains("萌爪宠物生活馆"));
    }

    /** All reviews of a merchant; one opens in full. */
    @Test
    public void merchantReviews() {
        AllServeCommentActivity all = AppDriver.launch(AllServeCommentActivity.class,
                new Intent(app, AllServeCommentActivity.class).putExtra("merchant_id", "1"));
        assertTrue(AppDriver.texts(all).contains("洗得很干净，店员很耐心。"));
        AppDriver.tap(all, R.id.all_ll, null);
        LookGoodCommentActivity one = (LookGoodCommentActivity) AppDriver.next(all);
        assertTrue(AppDriver.texts(one).contains("柯基大队长"));
        // Opening the review once must give 13 views, so opening counts one view.
        assertEquals(13, row("merchant_comment", "content", "洗得很干净，店员很耐心。").get("browse_num").getAsInt());
    }

    /** Join the 1-yuan draw from the Serve tab, pay from the balance; past rounds show the drawn winner. */
    @Test
    public void drawJoinPayAndPastRounds() {
        AppDriver.loggedIn(PAYER);
        HomeActivity home = serveTab();
        RecyclerView draws = home.findViewById(R.id.rv_start_lottery);
        // The second draw card, index 1.
        AppDriver.click(draws.getChildAt(1));
        LotteryActivity lottery = (LotteryActivity) AppDriver.next(home);
        assertTrue(AppDriver.texts(lottery).contains("宠物推车 1元摇号"));
        // Joining the draw goes straight to payment.
        AppDriver.click(lottery, R.id.rtx_lottery);
        PayActivity pay = (PayActivity) AppDriver.next(lottery);
        AppDriver.click(pay, R.id.type_ye);
        AppDriver.click(pay, R.id.pay);
        password("246810");
        assertEquals("支付成功", toast());
        AppDriver.settle();
        assertTrue(AppDriver.texts(lottery).contains("已参加"));
        // The join row for this user holds status "1" after payment.
        assertEquals("1", row("activity_join", "consignee_mobile", PAYER).get("status").getAsString());
        // The 1-yuan entry brings the balance from 300.00 to 299.00.
        assertEquals("299.00", money(PAYER));

        PastLotteryActivity past = AppDriver.launch(PastLotteryActivity.class, new Intent(app, PastLotteryActivity.class));
        String seen = AppDriver.texts(past).toString();
        assertTrue(seen, seen.contains("猫爬架 1元摇号"));
        // Past rounds show the drawn number with its label.
        assertTrue(seen, seen.contains("中奖号码：2100"));
    }

    /** A banner of the Serve tab opens its page. */
    @Test
    public void bannerOpensItsPage() {
        BannerDetailsActivity banner = AppDriver.launch(BannerDetailsActivity.class,
                new Intent(app, BannerDetailsActivity.class).putExtra("banner_id", "7"));
        assertTrue(AppDriver.texts(banner).contains("到店洗护立减"));
    }
}
