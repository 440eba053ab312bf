/*
 * Covers sign-in and sign-out by launching the login screens, tapping their buttons, and checking
 * which screen opens next and what AppUserUtils and the IM manager then hold. Each test starts
 * from AppDriver.fresh. One-click and third-party logins read their identity from the system
 * properties verify.phone and share.user.id, so these are set before the button is tapped. submit
 * taps a button and settles for 2000 ms. type fills an EditText. logInOneClick signs a user in as
 * a setup step.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.view.web.WebActivity;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.LogInPhoneActivity;
import com.mivalio.app.view.activity.OtherBindActivity;
import com.mivalio.app.view.activity.setting.SettingActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** A gated Home tab opens LogInActivity; one-click login signs in the carrier's number and goes home. */
    @Test
    public void oneClickLogin() {
        Application app = AppDriver.fresh();
        // Set before launch: the one-click flow signs in whatever number this property holds, and
        // the test checks that number at the end.
        System.setProperty("verify.phone", "13911112222");
        Activity login = AppDriver.launch(LogInActivity.class,
                new Intent(app, LogInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        submit(login, R.id.one_login);
        assertTrue(AppDriver.next(login) instanceof HomeActivity);
        assertEquals("13911112222", AppUserUtils.getUserInfo(app).getMobile());
        // The IM login name is "mv" followed by 100000 + user_id; for example, user_id 12 gives
        // "mv100012". A match shows the IM sign-in used this user's id.
        assertEquals("mv" + (100000 + AppUserUtils.getUserInfo(app).getUser_id()), TIMManager.getInstance().getLoginUser());
    }

    /** LogInActivity > phone_login > LogInPhoneActivity: phone, the SMS code the server sent, log in -> Home. */
    @Test
    public void phoneAndSmsLogin() {
        Application app = AppDriver.fresh();
        Activity login = AppDriver.launch(LogInActivity.class, new Intent(app, LogInActivity.class));
        AppDriver.click(login, R.id.phone_login);
        Activity phone = AppDriver.next(login);
        assertTrue(phone instanceof LogInPhoneActivity);
        type(phone, R.id.input_phone, "13900000001");
        AppDriver.click(phone, R.id.code_get);
        // The code is read from the backend's record of the last SMS sent to this number, so
        // code_get has to be tapped first.
        type(phone, R.id.input_code, Backend.lastSmsCode("13900000001"));
        submit(phone, R.id.rtc_agree);
        assertTrue(AppDriver.next(phone) instanceof HomeActivity);
        // 13900000001 is the seeded user named 喵小姐.
        assertEquals("喵小姐", AppUserUtils.getUserInfo(app).getName());
    }

    /** A login-gated action opens LogInActivity (type 2); WeChat sign-in of a bound account logs in and goes back. */
    @Test
    public void thirdPartyLogin() {
        Application app = AppDriver.fresh();
        System.setProperty("share.user.id", "wx-open-2");
        // With type 2, a successful login finishes this screen instead of opening Home.
        Activity login = AppDriver.launch(LogInActivity.class, new Intent(app, LogInActivity.class).putExtra("type", 2));
        submit(login, R.id.wei_login);
        assertTrue(login.isFinishing());
        assertEquals("柯基大队长", AppUserUtils.getUserInfo(app).getName());
    }

    /** QQ sign-in of an unbound account (1267) leads to OtherBindActivity; binding a phone logs in -> Home. */
    @Test
    public void bindPhoneAfterThirdPartyLogin() {
        Application app = AppDriver.fresh();
        // This open id is not bound to any account, so the server replies that a phone must be
        // bound first.
        System.setProperty("share.user.id", "qq-new-77");
        Activity phone = AppDriver.launch(LogInPhoneActivity.class, new Intent(app, LogInPhoneActivity.class));
        submit(phone, R.id.img_qq);
        assertEquals("该账号未绑定手机号，请先绑定", ShadowToast.getTextOfLatestToast());
        Activity bind = AppDriver.next(phone);
        assertTrue(bind instanceof OtherBindActivity);
        type(bind, R.id.input_phone, "13700007777");
        AppDriver.click(bind, R.id.code_get);
        type(bind, R.id.input_code, Backend.lastSmsCode("13700007777"));
        submit(bind, R.id.rtc_agree);
        assertTrue(AppDriver.next(bind) instanceof HomeActivity);
        assertEquals("13700007777", AppUserUtils.getUserInfo(app).getMobile());
        // Binding stores the QQ open id on the user next to the new mobile number.
        assertEquals("qq-new-77", AppUserUtils.getUserInfo(app).getQq_uuid());
    }

    /** [My] > top_setting > SettingActivity: log out, confirmed, clears the token and the user. */
    @Test
    public void settingsLogOut() {
        Application app = AppDriver.fresh();
        logInOneClick(app, "13922223333");
        Activity setting = AppDriver.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        // The log-out row is shown only while a user is logged in; settingsHubRules covers the
        // guest case.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.log_out).getVisibility());
        AppDriver.click(setting, R.id.log_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("退出登录"));
        AppDriver.click(confirm.findViewById(R.id.rl_dialog_confirm));
        assertFalse(AppUserUtils.isLogIn(app));
        assertNull(AppUserUtils.getUserInfo(app));
        // Logging out also signs out of IM, which leaves an empty login user.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(setting.isFinishing());
    }

    /** Phone login rules: no code requested yet, a number that is not a mainland mobile, a wrong code. */
    @Test
    public void phoneLoginRules() {
        Application app = AppDriver.fresh();
        Activity phone = AppDriver.launch(LogInPhoneActivity.class, new Intent(app, LogInPhoneActivity.class));
        type(phone, R.id.input_phone, "13900000001");
        type(phone, R.id.input_code, "1234");
        AppDriver.click(phone, R.id.rtc_agree);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // No code was ever sent, so login is refused before any code is checked.
        assertNull(Backend.lastSmsCode("13900000001"));

        type(phone, R.id.input_phone, "12345678901");
        AppDriver.click(phone, R.id.code_get);
        // A code is requested even for the invalid number, yet login is still refused because of
        // the number's format.
        type(phone, R.id.input_code, Backend.lastSmsCode("12345678901"));
        AppDriver.click(phone, R.id.rtc_agree);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.input_phone, "13900000001");
        AppDriver.click(phone, R.id.code_get);
        String code = Backend.lastSmsCode("13900000001");
        // Types a code that cannot match: "1111" when the sent code is "0000", and "0000"
        // otherwise.
        type(phone, R.id.input_code, code.equals("0000") ? "1111" : "0000");
        submit(phone, R.id.rtc_agree);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code empties the code field and keeps the user logged out.
        assertEquals("", ((EditText) phone.findViewById(R.id.input_code)).getText().toString());
        assertFalse(AppUserUtils.isLogIn(app));
    }

    /** The login's entry from CustomPresenter.setIView: a call answered 401 (the server no longer knows the token) logs out and opens LogInActivity. */
    @Test
    public void expiredSessionLeadsToLogin() {
        Application app = AppDriver.fresh();
        logInOneClick(app, "13922224444");
        // Wipes the server state after login while the app keeps its saved token, so the first
        // call from HomeActivity is refused.
        Backend.reset();
        Activity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        assertTrue(AppDriver.next(home) instanceof LogInActivity);
        assertEquals("未登录，请登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUserUtils.isLogIn(app));
    }

    /** The settings hub: a guest sees no log-out and is sent to log in for account safety; cancelling log-out keeps the session. */
    @Test
    public void settingsHubRules() {
        Application app = AppDriver.fresh();
        // Built with a controller instead of AppDriver.launch so that the same screen can be
        // paused and resumed later.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().visible();
        Activity setting = screen.get();
        assertEquals(View.GONE, setting.findViewById(R.id.log_out).getVisibility());
        AppDriver.click(setting, R.id.item_safety);
        Activity login = AppDriver.next(setting);
        // item_safety opens login with TYPE 2, so a successful login finishes that screen and
        // returns here.
        assertEquals(2, login.getIntent().getIntExtra(LogInActivity.TYPE, 0));
        System.setProperty("verify.phone", "13922225555");
        submit(login, R.id.one_login);
        assertTrue(login.isFinishing());
        // Pausing and resuming makes the screen check the login state again; log_out becomes
        // visible only after this.
        screen.pause().resume();
        AppDriver.settle();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.log_out).getVisibility());
        AppDriver.click(setting, R.id.log_out);
        // Cancelling keeps the session and leaves the settings screen open.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_cancel));
        assertTrue(AppUserUtils.isLogIn(app));
        assertFalse(setting.isFinishing());
    }

    /** LogInActivity's agreement links open the user agreement (7) and the privacy terms (8). */
    @Test
    public void loginAgreementLinks() {
        Application app = AppDriver.fresh();
        Activity login = AppDriver.launch(LogInActivity.class, new Intent(app, LogInActivity.class));
        TextView agreement = login.findViewById(R.id.agreement);
        // The first clickable span opens the user agreement and the second the privacy terms. Each
        // is identified by the TITLE extra of the WebActivity intent it starts.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertEquals("用户协议", shadowOf(login).getNextStartedActivity().getStringExtra(WebActivity.TITLE));
        links[1].onClick(agreement);
        assertEquals("隐私条款", shadowOf(login).getNextStartedActivity().getStringExtra(WebActivity.TITLE));
    }

    /**
     * Setup step: one-click login with type 2, asserting that a session exists before the test
     * continues.
     */
    private static void logInOneClick(Application app, String mobile) {
        System.setProperty("verify.phone", mobile);
        Activity login = AppDriver.launch(LogInActivity.class, new Intent(app, LogInActivity.class).putExtra("type", 2));
        submit(login, R.id.one_login);
        assertTrue(AppUserUtils.isLogIn(app));
    }

    /** Taps a button that runs a chain of calls (login, IM sign, user info) and waits for it. */
    private static void submit(Activity activity, int id) {
        AppDriver.click(activity, id);
        AppDriver.settle(2000);
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
