/*
 * Walks the reward features of a seeded account through the UI and then through the API: sign-in,
 * bean tasks, the card-flip raffle and its prizes, the points and bean malls, and VIP cards. Every
 * test logs in as seed user 5, reaches screens from the My tab with fromMyPage and follows links
 * with open. Server state is read straight from Backend rows, and me() returns that user's row.
 * The last test calls the Api directly and turns each reply into "ok" or the refusal message
 * through answer, so its calls form one ordered sequence of state changes.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.base.lib.config.Api;
import com.base.lib.retrofit.RetrofitFactory;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.serve.ConfirmBusOrderActivity;
import com.mivalio.app.view.activity.setting.AddressActivity;
import com.mivalio.app.view.activity.user.IntegralDetailActivity;
import com.mivalio.app.view.activity.user.MyBeansActivity;
import com.mivalio.app.view.activity.user.MyIntegralActivity;
import com.mivalio.app.view.activity.user.MyPrizeActivity;
import com.mivalio.app.view.activity.user.MyPrizeDetailsActivity;
import com.mivalio.app.view.activity.user.PrizeConversionActivity;
import com.mivalio.app.view.activity.user.PrizeLogisticsActivity;
import com.mivalio.app.view.activity.user.PrizeParticularsActivity;
import com.mivalio.app.view.activity.user.RaffleTicketActivity;
import com.mivalio.app.view.activity.user.SignActivity;
import com.mivalio.app.view.activity.user.VipActivity;
import com.mivalio.app.view.activity.user.VipBuyActivity;
import com.mivalio.app.view.activity.user.VipPayOrderActivity;
import com.mivalio.app.view.activity.user.WinningAmountRecordActivity;
import com.mivalio.app.view.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.Backend;

/** Sign-in, the bean tasks, the raffle and its prizes, the integral mall, exchanging goods, VIP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RewardsJobsTest {
    /** Seed user 5: 300.00 on the balance, 100 beans, 1000 points, an address, payment password 246810. */
    private static final String ME = "13900000005";
    /**
     * Fresh for each test; fromMyPage builds Home's intent against it.
     */
    private Application app;

    /**
     * Every test starts with a fresh app and user 5 logged in, so balances begin at the seeded
     * values listed for ME.
     */
    @Before
    public void setUp() {
        app = AppDriver.fresh();
        AppDriver.loggedIn(ME);
    }

    // ---- helpers ----

    private static Api api() {
        // The Api the app itself uses. Direct calls made here change the same Backend rows the
        // screens later show, which myPrizesDetailsAndLogistics relies on.
        return RetrofitFactory.getInstance().getApi();
    }

    /** The app started, the My tab tapped, then {@code id} on the My page: the screen it opens. */
    private Activity fromMyPage(int id) {
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_my);
        // The My page is a fragment inside Home, so its buttons are looked up in the fragment's
        // view.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                AppDriver.click(f.getView().findViewById(id));
                return AppDriver.next(home);
            }
        }
        // Reached when tapping the My tab added no MyFragment.
        throw new AssertionError("no My page");
    }

    /**
     * Taps id on from and returns the screen it started, one step down a chain of screens.
     */
    private static Activity open(Activity from, int id) {
        AppDriver.click(from, id);
        return AppDriver.next(from);
    }

    /** Taps view {@code id} in the row of a list that shows {@code text}. */
    private static void tapRow(Activity a, int listId, String text, int id) {
        ViewGroup list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches against all of a row's texts joined into one string, so part of any single
            // text is enough.
            if (AppDriver.texts(list.getChildAt(i)).toString().contains(text)) {
                // Rows of an AdapterView are clicked as items and id is ignored; in other lists
                // the view id inside the row is tapped, or the row itself when id is 0.
                if (list instanceof android.widget.AdapterView) {
                    ((android.widget.AdapterView<?>) list).performItemClick(list.getChildAt(i), i, i);
                    AppDriver.settle();
                    return;
                }
                AppDriver.click(id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id));
                return;
            }
        }
        // The message lists the texts found, so a missing row shows what the list held.
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject me() {
        // Index 4 is the fifth seeded user, the account ME logs in as.
        return Backend.rows("user").get(4);
    }

    private static void password(String digits) {
        // The pad is the latest dialog. Each digit key is found by the resource name
        // input_<digit>, so "246810" taps input_2, input_4, input_6, input_8, input_1 and input_0,
        // then confirm.
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char d : digits.toCharArray()) {
            AppDriver.click(pad.findViewById(pad.getContext().getResources().getIdentifier("input_" + d, "id", pad.getContext().getPackageName())));
        }
        AppDriver.click(pad.findViewById(R.id.confirm));
    }

    // ---- the jobs ----

    /** Sign in from the My page; the streak and the beans follow; a second tap sends nothing. */
    @Test
    public void signInAddsTheDaysBeans() {
        SignActivity sign = (SignActivity) fromMyPage(R.id.sign_button);
        // The seed user starts with a streak of 0 days.
        assertEquals("0天", text(sign, R.id.day_num_tv));
        assertTrue(AppDriver.texts(sign).toString(), AppDriver.texts(sign).containsAll(Arrays.asList("5福豆", "30福豆", "福豆兑换：猫抓板", "800福豆+9.90元")));

        AppDriver.click(sign, R.id.sign_in_tv);
        assertEquals("签到成功", toast());
        assertEquals("1天", text(sign, R.id.day_num_tv));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.sign_curr_1).getVisibility());
        // One sign-in adds 5 beans: 100 seeded + 5 = 105.
        assertEquals(105, me().get("bean").getAsInt());

        AppDriver.click(sign, R.id.sign_in_tv);
        // A second tap stores no second sign_in row and leaves the beans at 105.
        assertEquals(1, Backend.rows("sign_in").size());
        assertEquals(105, me().get("bean").getAsInt());
    }

    /** The task centre shows the tasks and the raffle price; a done task's reward is taken. */
    @Test
    public void takeATaskReward() {
        MyBeansActivity beans = (MyBeansActivity) fromMyPage(R.id.beans_page);
        assertTrue(AppDriver.texts(beans).toString(), AppDriver.texts(beans).containsAll(Arrays.asList("100 福豆", "1000福豆=10元现金",
                "每次消耗50福豆", "当前还有3次翻牌机会", "新人礼包", "注册新账号并登录", "添加宠物")));

        // Taking the novice reward adds 100 beans: 100 → 200, shown on screen and stored in the
        // user row.
        tapRow(beans, R.id.novice_task, "新人礼包", R.id.task_status_red);
        assertEquals("领取成功", toast());
        assertEquals("200 福豆", text(beans, R.id.beans_number));
        assertTrue(AppDriver.texts(beans.findViewById(R.id.novice_task)).contains("已领取"));
        assertEquals(200, me().get("bean").getAsInt());
    }

    /** Flip cards: a bean prize is given at once, a goods prize goes to a chosen address; the record lists both. */
    @Test
    public void raffleDrawAndTakeThePrizes() {
        Activity beans = fromMyPage(R.id.beans_page);
        RaffleTicketActivity raffle = (RaffleTicketActivity) open(beans, R.id.raffle_ticket_ll);
        // Three flips are available at the start of the day.
        assertEquals("今日还有3次翻牌机会", text(raffle, R.id.residue_chance_tv));

        AppDriver.click(raffle, R.id.award_btn_tv);
        // The first flip lands on 100 beans, and the button turns into the take-prize action.
        assertEquals("100福豆", text(raffle, R.id.two_two_good_name_tv));
        assertEquals("恭喜中奖，立即领取", text(raffle, R.id.award_btn_tv));
        AppDriver.click(raffle, R.id.award_btn_tv);
        // A bean prize needs no address, so the dialog button takes it at once.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.add_address_tv));
        assertEquals("领取成功，可在我的奖品也查看", toast());
        // The first flip cost nothing: 100 seeded + 100 won = 200.
        assertEquals(200, me().get("bean").getAsInt());

        AppDriver.click(raffle, R.id.award_btn_tv);
        assertEquals("宠物零食礼包", text(raffle, R.id.two_two_good_name_tv));
        // The second flip costs 50: 200 - 50 = 150, matching the -0 and -50 shown per draw in the
        // prize list.
        assertEquals(150, me().get("bean").getAsInt());
        AppDriver.click(raffle, R.id.award_btn_tv);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.add_address_tv));
        // A goods prize needs an address, so the dialog opens the address list.
        Activity addresses = AppDriver.next(raffle);
        assertTrue(addresses instanceof AddressActivity);
        tapRow(addresses, R.id.address_list, "布偶猫家长", 0);
        // The address screen's result is routed back by hand with a new intent naming
        // AddressActivity, then settled so the dialog holds the choice before submit.
        shadowOf(raffle).receiveResult(new Intent(raffle, AddressActivity.class), Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        AppDriver.settle();
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv));
        assertEquals("领取成功，可在我的奖品也查看", toast());
        // Row 1 is the second prize taken, the snack pack; the district is stripped so only the
        // street is compared.
        JsonObject snack = Backend.rows("user_prize").get(1);
        assertEquals("人民大道200号", snack.get("consignee_address").getAsString().replace("黄浦区", ""));
        assertEquals("1", snack.get("status").getAsString());

        WinningAmountRecordActivity record = (WinningAmountRecordActivity) open(raffle, R.id.look_all_tv);
        assertTrue(AppDriver.texts(record).toString(), AppDriver.texts(record).containsAll(Arrays.asList("翻牌抽中宠物零食礼包", "翻牌抽中100福豆")));
    }

    /** My prizes, a prize's details, the prize itself and its parcel. */
    @Test
    public void myPrizesDetailsAndLogistics() {
        // Sets up two taken prizes through the API before any screen opens: the bean prize with an
        // empty address_id and the goods prize with address 1, as rewardRules requires.
        api().lotteryDraw().blockingFirst();
        HashMap<String, String> take = new HashMap<>();
        take.put("id", "1");
        take.put("address_id", "");
        api().takeprize(take).blockingFirst();
        api().lotteryDraw().blockingFirst();
        take.put("id", "2");
        take.put("address_id", "1");
        api().takeprize(take).blockingFirst();

        Activity beans = fromMyPage(R.id.beans_page);
        MyPrizeActivity prizes = (MyPrizeActivity) open(beans, R.id.prize);
        // Each prize row shows its draw cost, -0 beans for the first draw and -50 for the second.
        assertTrue(AppDriver.texts(prizes).toString(), AppDriver.texts(prizes).containsAll(Arrays.asList("宠物零食礼包", "-50福豆", "100福豆", "-0福豆")));

        tapRow(prizes, R.id.reason_list, "宠物零食礼包", 0);
        MyPrizeDetailsActivity details = (MyPrizeDetailsActivity) AppDriver.next(prizes);
        // The details join the consignee name and phone with two spaces.
        assertTrue(AppDriver.texts(details).toString(), AppDriver.texts(details).containsAll(Arrays.asList("宠物零食礼包", "59.00", "收货人：布偶猫家长  13900000005")));
        assertTrue(text(details, R.id.kd_info).contains("奖品已从平台仓库发出"));

        PrizeParticularsActivity prize = (PrizeParticularsActivity) open(details, R.id.sp_page);
        assertEquals("宠物零食礼包", text(prize, R.id.title));
        // The goods page shows the price with a ¥ prefix, while the details show it as 59.00.
        assertEquals("¥59.00", text(prize, R.id.bid_price_tv));

        PrizeLogisticsActivity parcel = (PrizeLogisticsActivity) open(details, R.id.kd_page);
        assertTrue(AppDriver.texts(parcel).toString(), AppDriver.texts(parcel).containsAll(Arrays.asList("物流状态：已揽收", "物流公司：顺丰速运")));
    }

    /** The integral mall shows my points and the running activity's goods; the details list my points' income. */
    @Test
    public void integralMallAndDetails() {
        MyIntegralActivity mall = (MyIntegralActivity) fromMyPage(R.id.integral_page);
        // The mall shows the 1000 seeded points and the running activity's goods with price,
        // points and stock left.
        assertTrue(AppDriver.texts(mall).toString(), AppDriver.texts(mall).containsAll(Arrays.asList("1000", "福豆兑换：宠物饮水机", "¥19.90+2000积分", "仅剩6件")));

        IntegralDetailActivity detail = (IntegralDetailActivity) open(mall, R.id.detail);
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("订单赠送积分"));
        // Switching to the expense tab hides the income entry for order points.
        AppDriver.click(detail, R.id.expend);
        assertTrue(!AppDriver.texts(detail).contains("订单赠送积分"));
    }

    /** Exchange goods for points (from the integral mall) or beans (from the bean centre): the order screen opens. */
    @Test
    public void exchangeGoodsForPointsOrBeans() {
        Activity mall = fromMyPage(R.id.integral_page);
        // Opened from the integral mall, the exchange list shows goods priced in points.
        PrizeConversionActivity points = (PrizeConversionActivity) open(mall, R.id.more);
        assertTrue(AppDriver.texts(points).toString(), AppDriver.texts(points).contains("2000.00积分+39.00元"));
        tapRow(points, R.id.reason_list, "宠物饮水机", R.id.conversion);
        Intent order = shadowOf(points).getNextStartedActivity();
        assertEquals(ConfirmBusOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the goods id "4" and type "2" as string extras.
        assertEquals("4", order.getStringExtra("id"));
        assertEquals("2", order.getStringExtra("type"));

        // Opened from the bean centre instead, the same screen lists only bean-priced goods.
        PrizeConversionActivity beans = (PrizeConversionActivity) open(fromMyPage(R.id.beans_page), R.id.withdraw_now);
        List<String> beanGoods = AppDriver.texts(beans.findViewById(R.id.reason_list));
        assertTrue(beanGoods.toString(), beanGoods.contains("800福豆+9.90元") && !beanGoods.contains("2000.00积分+39.00元"));
    }

    /** The VIP centre: prices from the settings, the free goods, the free trial card claimed once. */
    @Test
    public void vipCentreClaimsTheTrialCard() {
        VipActivity vip = (VipActivity) fromMyPage(R.id.vip_page);
        assertTrue(AppDriver.texts(vip).toString(), AppDriver.texts(vip).containsAll(Arrays.asList("会员年卡为99元/年", "成为会员预计可省¥30", "宠物逗猫棒")));

        AppDriver.click(vip, R.id.week_button);
        // Claiming the trial takes a confirm in a dialog.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
        assertEquals("开通7天会员体验卡成功", toast());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_page).getVisibility());
        assertEquals("体验会员", text(vip, R.id.vip_type));
        // The trial card sets vip_type to 1, shown on screen as 体验会员.
        assertEquals(1, me().get("vip_type").getAsInt());

        // After the claim, the trial button is no longer shown.
        assertFalse("a member is offered no second trial card", vip.findViewById(R.id.week_button).isShown());
    }

    /** Buy the annual card from the balance with the payment password: 99 - 30 off for a first card. */
    @Test
    public void buyTheAnnualCardFromTheBalance() {
        Activity vip = fromMyPage(R.id.vip_page);
        VipBuyActivity buy = (VipBuyActivity) open(vip, R.id.kt_button);
        assertTrue(AppDriver.texts(buy).toString(), AppDriver.texts(buy).containsAll(Arrays.asList("¥99", "下单立减30元", "¥69")));
        AppDriver.click(buy, R.id.kt_button);
        // Paying without ticking the service terms is refused with a toast and opens nothing.
        assertEquals("请先勾选服务说明", toast());
        AppDriver.click(buy, R.id.cb_kt);
        VipPayOrderActivity pay = (VipPayOrderActivity) open(buy, R.id.kt_button);
        // The pay screen asks for 69: 99 less 30 off for a first card.
        assertEquals("立即支付￥69", text(pay, R.id.pay));

        // type_ye picks the balance, which is what brings up the password pad.
        AppDriver.click(pay, R.id.type_ye);
        AppDriver.click(pay, R.id.pay);
        password("246810");
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
        // 300.00 - 69 = 231.00 remains, and one annual card leaves vip_type at 2.
        assertEquals("231.00", me().get("money").getAsString());
        assertEquals(2, me().get("vip_type").getAsInt());
    }

    // ---- the rules ----

    /** What the server answers a call: "ok" or its refusal. */
    private static String answer(io.reactivex.Observable<?> call) {
        try {
            // blockingFirst throws a failed call as a RuntimeException whose message is the
            // refusal text.
            call.blockingFirst();
            return "ok";
        } catch (RuntimeException e) {
            return e.getMessage();
        }
    }

    /** Sign-in, tasks, the raffle and VIP rules as the server keeps them. */
    @Test
    public void rewardRules() {
        // The calls below run in order against one user's state, and each refusal depends on the
        // calls before it.
        assertEquals("ok", answer(api().signIn()));
        assertEquals("今天已经签到过了", answer(api().signIn()));
        // Task 8 is not yet done, while task 1 can be taken exactly once.
        assertEquals("任务尚未完成", answer(api().takeTaskReward("8")));
        assertEquals("ok", answer(api().takeTaskReward("1")));
        assertEquals("奖励已领取", answer(api().takeTaskReward("1")));

        HashMap<String, String> take = new HashMap<>();
        take.put("id", "1");
        take.put("address_id", "");
        assertEquals("ok", answer(api().lotteryDraw()));
        // A new draw is refused while an earlier prize is still untaken.
        assertEquals("请先领取已抽中的奖品", answer(api().lotteryDraw()));
        assertEquals("ok", answer(api().takeprize(take)));
        assertEquals("奖品已领取", answer(api().takeprize(take)));
        assertEquals("ok", answer(api().lotteryDraw()));
        take.put("id", "2");
        // The second prize needs an address, so an empty address_id is refused for it.
        assertEquals("请选择收货地址", answer(api().takeprize(take)));
        take.put("address_id", "1");
        assertEquals("ok", answer(api().takeprize(take)));
        assertEquals("ok", answer(api().lotteryDraw()));
        // Three draws a day: the fourth is refused.
        assertEquals("今日翻牌次数已用完", answer(api().lotteryDraw()));

        // A wrong password is refused and nothing is bought.
        assertEquals("支付密码错误", answer(api().buyVip("1", "111111")));
        // Type "2" needs no password and returns ali_info instead; vip_type stays 0 because
        // nothing is paid yet.
        assertNotNull(api().buyVip("2", "").blockingFirst().getData().getAli_info());
        assertEquals(0, me().get("vip_type").getAsInt());
        assertEquals("ok", answer(api().buyVip("1", "246810")));
        // The free trial is refused once an annual card is held.
        assertEquals("您已是年卡会员", answer(api().freeForVip()));
        assertEquals("ok", answer(api().buyVip("1", "246810")));
        // 300.00 - 69 - 79 = 152.00, so the second card is charged 79 rather than the first-card
        // price of 69.
        assertEquals("152.00", me().get("money").getAsString());
        assertEquals(3, me().get("vip_type").getAsInt());
        // Two annual cards push the expiry past 729 days from now, counted in epoch seconds.
        assertTrue(me().get("vip_expire").getAsLong() > System.currentTimeMillis() / 1000 + 729 * 86400L);
    }
}
