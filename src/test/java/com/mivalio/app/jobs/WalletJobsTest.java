/*
 * Exercises the wallet screens of the logged-in seed user 1 end to end, typing into fields and
 * tapping through AppDriver. Each action is checked against the resulting toast, the next started
 * Activity and the rows written to the in-memory Backend. Helpers open a screen by tapping a view
 * or a toolbar label and then take the Activity that tap started, so flows chain from
 * MoneyActivity onward. The first group of tests walks the jobs that succeed, and the last group
 * checks the guards that stop a request from being sent. A tall screen qualifier is set for the
 * class, so the list rows these tests read by child index are laid out.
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
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.user.FDWithdrawActivity;
import com.mivalio.app.view.activity.user.MoneyBillActivity;
import com.mivalio.app.view.activity.user.MoneyWithdrawActivity;
import com.mivalio.app.view.activity.user.AddYhkActivity;
import com.mivalio.app.view.activity.user.MyYhkActivity;
import com.mivalio.app.view.activity.user.RechargeActivity;
import com.mivalio.app.view.activity.user.WithdrawalsRecordActivity;
import com.mivalio.app.view.activity.user.money.MoneyActivity;
import com.mivalio.app.view.activity.user.money.PayPasswordActivity;
import com.mivalio.app.view.activity.user.money.SetPayPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Backend;

/** The wallet, its bill, recharging, withdrawing money or beans, bank cards, the payment password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WalletJobsTest {
    /** Seed user 1: 120.00 on the balance, 500 beans, 300 points, two bank cards, no payment password. */
    private static final String MOBILE = "13900000001";
    /**
     * A fresh Application per test; setUp then logs in MOBILE, so every test starts with the seed
     * balances.
     */
    private Application app;

    @Before
    public void setUp() {
        app = AppDriver.fresh();
        AppDriver.loggedIn(MOBILE);
    }

    // ---- helpers ----

    /** The wallet, as [My] > grid 7 opens it. */
    private MoneyActivity wallet() {
        // Every call starts a new MoneyActivity, so a test can reopen the wallet after changing
        // data and see it reloaded.
        return AppDriver.launch(MoneyActivity.class, new Intent(app, MoneyActivity.class));
    }

    /** Taps {@code id} on {@code from} and opens the screen it starts. */
    private static Activity open(Activity from, int id) {
        // AppDriver.next takes the Activity that the tap started, so this only works for views
        // that start a screen.
        AppDriver.click(from, id);
        return AppDriver.next(from);
    }

    /** Taps the toolbar button showing {@code text} and opens the screen it starts. */
    private static Activity toolbar(Activity from, String text) {
        // The button is found by its shown text, and a failure message lists every text on the
        // screen to show what was there instead.
        View button = AppDriver.find(from.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + AppDriver.texts(from), button);
        AppDriver.click(button);
        return AppDriver.next(from);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Gives the app a short settle after the text change, before the next step.
        AppDriver.settle(50);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject me() {
        // Reads the first user row, which these tests take to be seed user 1.
        return Backend.rows("user").get(0);
    }

    private static List<JsonObject> mine(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Backend.rows(table)) {
            // Keeps only rows of user_id 1, which is MOBILE's seed user, so rows of other seed
            // users are ignored.
            if (row.get("user_id").getAsString().equals("1")) {
                out.add(row);
            }
        }
        return out;
    }

    // ---- the jobs ----

    @Test
    public void walletShowsBalancesAndTheBill() {
        MoneyActivity wallet = wallet();
        // Checks the seed balance, beans and points, plus the exchange-rate line, on the wallet
        // screen.
        assertTrue(AppDriver.texts(wallet).containsAll(Arrays.asList("钱包", "120.00", "500", "300", "1000福豆=10元现金")));

        Activity bill = toolbar(wallet, "账单");
        assertTrue(bill instanceof MoneyBillActivity);
        List<String> lines = AppDriver.texts(bill);
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("服务订单支付 20260101120000", "-30.00", "余额充值", "+150.00")));
        // The payment line must come before the recharge line, and no bean-reward line may appear
        // on the money bill.
        assertTrue(lines.indexOf("-30.00") < lines.indexOf("+150.00"));
        assertTrue("bean records stay off the money bill", !lines.contains("签到奖励"));
    }

    @Test
    public void rechargeLeavesAnUnpaidOrderUntilThePaySdkPays() {
        Activity recharge = open(wallet(), R.id.recharge);
        assertTrue(recharge instanceof RechargeActivity);
        type(recharge, R.id.value_input, "50");
        AppDriver.click(recharge, R.id.pay);
        // The default payment type cannot open its client, yet the order row already exists: 50 is
        // stored as 50.00 with pay_type 3.
        assertEquals("请安装微信客户端", toast());
        JsonObject order = mine("recharge").get(0);
        assertEquals("50.00", order.get("money").getAsString());
        assertEquals("3", order.get("pay_type").getAsString());

        // Switching to the other pay type writes a second order with pay_type 2. While the SDK has
        // not paid, its status stays 0 and the balance stays at 120.00.
        AppDriver.click(recharge, R.id.type_zfb);
        AppDriver.click(recharge, R.id.pay);
        assertEquals("充值失败", toast());
        assertEquals("2", mine("recharge").get(1).get("pay_type").getAsString());
        assertEquals(0, mine("recharge").get(1).get("status").getAsInt());
        assertEquals("120.00", me().get("money").getAsString());

        // Sets PayTask's next result status so that the third tap gives the success toast and
        // closes the screen.
        PayTask.setNextResultStatusForTest("9000");
        AppDriver.click(recharge, R.id.pay);
        assertEquals("充值成功", toast());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void withdrawMoneyToAChosenBankCard() {
        Activity withdraw = open(wallet(), R.id.withdraw);
        assertTrue(withdraw instanceof MoneyWithdrawActivity);
        // The screen opens with the full 120.00 and the first card, shown masked to its last four
        // digits.
        assertTrue(AppDriver.texts(withdraw).containsAll(Arrays.asList("可提现余额¥120.00", "工商银行 **** **** **** 3445")));

        AppDriver.click(withdraw, R.id.bank_card);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView cards = sheet.findViewById(R.id.yhk_list);
        // Item 1 of the sheet is the second seed card, which is why the apply row below carries
        // bank_card_id 2.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        AppDriver.click(sheet.findViewById(R.id.complete));
        assertTrue(AppDriver.texts(withdraw).contains("招商银行 **** **** **** 5678"));

        // 120.00 − 20.50 = 99.50 is taken from the balance at once. The "20.5" typed in is stored
        // as 20.50, and the newest wallet_record row shows it as −20.50.
        type(withdraw, R.id.value_input, "20.5");
        AppDriver.click(withdraw, R.id.next_button);
        assertEquals("提现提交成功", toast());
        assertTrue(withdraw.isFinishing());
        assertEquals("99.50", me().get("money").getAsString());
        JsonObject apply = mine("withdraw_apply").get(0);
        assertEquals("money", apply.get("type").getAsString());
        assertEquals("2", apply.get("bank_card_id").getAsString());
        assertEquals("20.50", apply.get("money").getAsString());
        List<JsonObject> bill = mine("wallet_record");
        assertEquals("-20.50", bill.get(bill.size() - 1).get("money").getAsString());
    }

    @Test
    public void unbindABankCard() {
        Activity cards = open(wallet(), R.id.item_yhk);
        assertTrue(cards instanceof MyYhkActivity);
        RecyclerView list = cards.findViewById(R.id.bank_card_list);
        assertTrue(AppDriver.texts(cards).toString(), AppDriver.texts(cards).containsAll(Arrays.asList("工商银行", "**** **** **** 3445", "招商银行", "**** **** **** 5678")));

        // The yhk_card tap must happen before the unbind button inside the same row is tapped.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.yhk_card));   // a stacked card opens first
        AppDriver.click(list.getChildAt(0).findViewById(R.id.yh_unbind));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
        assertEquals("解绑成功", toast());
        // Only one bank_card row remains, and the list drops the first bank's entry while keeping
        // the second.
        assertEquals(1, mine("bank_card").size());
        assertTrue(!AppDriver.texts(cards).contains("工商银行") && AppDriver.texts(cards).contains("招商银行"));
    }

    @Test
    public void addABankCardAndWithdrawToIt() {
        Activity withdraw = open(wallet(), R.id.withdraw);
        AppDriver.click(withdraw, R.id.bank_card);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.add_yhk));
        Activity add = AppDriver.next(withdraw);
        assertTrue(add instanceof AddYhkActivity);
        type(add, R.id.card_number_input, "6217000010001234567");
        // Without a bank name, the add fails with a toast and no card row is written; both seed
        // cards are still all there is.
        AppDriver.click(add, R.id.add_yhk_button);
        assertEquals("请输入开户银行", toast());
        assertEquals(2, mine("bank_card").size());
        type(add, R.id.bank_name_input, "建设银行");
        type(add, R.id.holder_name_input, "张三");
        AppDriver.click(add, R.id.add_yhk_button);
        assertEquals("银行卡绑定成功", toast());
        assertTrue(add.isFinishing());

        Activity cards = open(wallet(), R.id.item_yhk);
        // The new card appears in the list masked to its last four digits: "…4567" from
        // 6217000010001234567.
        assertTrue(AppDriver.texts(cards).containsAll(Arrays.asList("建设银行", "**** **** **** 4567")));
        assertTrue(open(cards, R.id.add_yhk) instanceof AddYhkActivity);

        withdraw = open(wallet(), R.id.withdraw);
        AppDriver.click(withdraw, R.id.bank_card);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.yhk_list);
        // The new card is third in the sheet, at index 2, matching the third bank_card row checked
        // below.
        list.performItemClick(list.getChildAt(2), 2, 2);
        AppDriver.click(sheet.findViewById(R.id.complete));
        type(withdraw, R.id.value_input, "10");
        AppDriver.click(withdraw, R.id.next_button);
        assertEquals("提现提交成功", toast());
        assertEquals(mine("bank_card").get(2).get("id").getAsString(), mine("withdraw_apply").get(0).get("bank_card_id").getAsString());
    }

    @Test
    public void withdrawBeansAndSeeTheRecord() {
        MoneyActivity wallet = wallet();
        // The bean_value view opens the bean withdrawal, which is FDWithdrawActivity, with all 500
        // seed beans available.
        Activity beans = open(wallet, R.id.bean_value);
        assertTrue(beans instanceof FDWithdrawActivity);
        assertTrue(AppDriver.texts(beans).contains("可提现福豆500"));
        // 500 − 300 = 200 beans remain. The apply row records type 3, the 300 beans, and their
        // cash value at the shown rate of 1000 to 10, which gives 3.00.
        type(beans, R.id.value_input, "300");
        AppDriver.click(beans, R.id.next_button);
        assertEquals("提现提交成功", toast());
        assertEquals(200, me().get("bean").getAsLong());
        JsonObject apply = mine("withdraw_apply").get(0);
        assertEquals("3", apply.get("type").getAsString());
        assertEquals(300, apply.get("bean").getAsLong());
        assertEquals("3.00", apply.get("money").getAsString());

        // The record opened from the bean screen's toolbar lists the 3.00 as −3.00 with its
        // pending status.
        Activity records = toolbar(open(wallet, R.id.bean_value), "提现记录");
        assertTrue(records instanceof WithdrawalsRecordActivity);
        assertTrue(AppDriver.texts(records).containsAll(Arrays.asList("-3.00", "审核中")));
    }

    @Test
    public void setThePaymentPasswordAfterAnSmsCheck() {
        Activity check = open(wallet(), R.id.item_setting);
        assertTrue(check instanceof PayPasswordActivity);
        // The masked number keeps the first three and last four digits of MOBILE.
        assertTrue(AppDriver.texts(check).containsAll(Arrays.asList("设置密码", "为了你的账户安全，需要验证您的手机139****0001")));
        AppDriver.click(check, R.id.code_get);
        // The code is read from the Backend's last SMS sent to MOBILE, so the code_get tap must
        // come first.
        type(check, R.id.input_code, Backend.lastSmsCode(MOBILE));
        AppDriver.click(check, R.id.next_button);
        Intent handOn = shadowOf(check).peekNextStartedActivity();
        // FLAG_ACTIVITY_FORWARD_RESULT passes the caller's result request on to
        // SetPayPasswordActivity. peekNextStartedActivity leaves the Intent queued for
        // AppDriver.next.
        assertTrue("the caller's request (1077) waits for the password", (handOn.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity set = AppDriver.next(check);
        assertTrue(set instanceof SetPayPasswordActivity);

        type(set, R.id.input_pass, "135790");
        type(set, R.id.input_confirm_pass, "135790");
        AppDriver.click(set, R.id.confirm);
        assertEquals("设置成功", toast());
        // The six digits are stored as typed in pay_password, and the screen sets result code 291
        // for the forwarded request.
        assertEquals("135790", me().get("pay_password").getAsString());
        assertEquals(291, shadowOf(set).getResultCode());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void amountsAreCheckedBeforeAnythingIsSent() {
        MoneyActivity wallet = wallet();
        Activity recharge = open(wallet, R.id.recharge);
        // A tap with an empty amount only toasts; no recharge row may exist afterward.
        AppDriver.click(recharge, R.id.pay);
        assertEquals("请输入充值金额", toast());
        assertTrue(mine("recharge").isEmpty());

        Activity withdraw = open(wallet, R.id.withdraw);
        AppDriver.click(withdraw, R.id.next_button);
        assertEquals("请输入提现金额", toast());
        // 120.01 is one cent over the 120.00 balance and is refused. The all_money button then
        // fills in exactly the balance.
        type(withdraw, R.id.value_input, "120.01");
        AppDriver.click(withdraw, R.id.next_button);
        assertEquals("提现金额不得大于可提现余额", toast());
        AppDriver.click(withdraw, R.id.all_money);
        assertEquals("120.00", ((EditText) withdraw.findViewById(R.id.value_input)).getText().toString());

        Activity beans = open(wallet, R.id.bean_value);
        // Typing 501 beans, one over the 500 available, toasts with no tap at all, and the field
        // is cut back to "50".
        type(beans, R.id.value_input, "501");
        assertEquals("输入福豆数量不得大于可提现福豆数量", toast());
        assertEquals("50", ((EditText) beans.findViewById(R.id.value_input)).getText().toString());
        // None of the refused steps above may write an apply row or change the balance.
        assertTrue(mine("withdraw_apply").isEmpty());
        assertEquals("120.00", me().get("money").getAsString());
    }

    @Test
    public void withoutABankCardTheWithdrawalLeadsToTheCards() {
        Activity cards = open(wallet(), R.id.item_yhk);
        // Unbinding the top row twice removes both seed cards; the list is looked up again each
        // time because its rows change.
        for (int i = 0; i < 2; i++) {
            AppDriver.click(((RecyclerView) cards.findViewById(R.id.bank_card_list)).getChildAt(0).findViewById(R.id.yhk_card));
            AppDriver.click(((RecyclerView) cards.findViewById(R.id.bank_card_list)).getChildAt(0).findViewById(R.id.yh_unbind));
            AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
        }
        Activity withdraw = open(wallet(), R.id.withdraw);
        assertTrue(AppDriver.texts(withdraw).contains("添加银行卡"));
        type(withdraw, R.id.value_input, "10");
        AppDriver.click(withdraw, R.id.next_button);
        // With no card chosen, submitting toasts, and the bank_card view then opens MyYhkActivity
        // instead of the sheet.
        assertEquals("请选择银行卡", toast());
        assertTrue(open(withdraw, R.id.bank_card) instanceof MyYhkActivity);
    }

    @Test
    public void thePaymentPasswordNeedsTheSmsCodeAndSixMatchingDigits() {
        MoneyActivity wallet = wallet();
        Activity check = open(wallet, R.id.item_setting);
        // A code typed before any was requested is refused with its own toast, separate from the
        // wrong-code case.
        type(check, R.id.input_code, "1234");
        AppDriver.click(check, R.id.next_button);
        assertEquals("请获取验证码", toast());
        AppDriver.click(check, R.id.code_get);
        String code = Backend.lastSmsCode(MOBILE);
        // The typed code is picked so that it can never equal the real one, so the wrong-code path
        // is taken whatever code was sent.
        type(check, R.id.input_code, code.equals("0000") ? "1111" : "0000");
        AppDriver.click(check, R.id.next_button);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(check).getNextStartedActivity());
        type(check, R.id.input_code, code);
        AppDriver.click(check, R.id.next_button);
        Activity set = AppDriver.next(check);

        type(set, R.id.input_pass, "135790");
        type(set, R.id.input_confirm_pass, "135791");
        AppDriver.click(set, R.id.confirm);
        assertEquals("两次密码不一致", toast());
        // Matching but only five digits is refused as well, and pay_password stays empty
        // throughout.
        type(set, R.id.input_pass, "12345");
        type(set, R.id.input_confirm_pass, "12345");
        AppDriver.click(set, R.id.confirm);
        assertEquals("请输入6位数字支付密码", toast());
        assertEquals("", me().get("pay_password").getAsString());
    }
}
