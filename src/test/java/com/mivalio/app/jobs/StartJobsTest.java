/*
 * Robolectric tests cover app start-up: WelcomeActivity's consent dialog and where it routes,
 * NativeActivity's guide pages, HomeActivity's bottom tabs, the launch ad dialog fragment, and
 * logout when the token is refused. Each test starts from AppDriver.fresh, launches activities
 * directly and reads the next started intent through Robolectric's shadow, comparing it with rows
 * in Backend.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.model.user.UserInfoEntity;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.BannerDetailsActivity;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.NativeActivity;
import com.mivalio.app.view.activity.WelcomeActivity;
import com.mivalio.app.view.dialog.DialogProtocol;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.Backend;

/** The launch, the first-run guide, the home shell and the launch ad; the 401 rule. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppDriver.fresh();
    }

    /**
     * Launches a new HomeActivity on every call; the ad test calls it twice to get a second ad.
     */
    private HomeActivity home() {
        return AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    @Test
    public void launchAsksConsentOnceAndShowsTheGuideOnlyOnTheFirstRun() {
        WelcomeActivity welcome = AppDriver.launch(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof DialogProtocol && consent.isShowing());
        AppDriver.click(consent.findViewById(R.id.dialog_protocol_ok_tv));
        assertTrue(AppUserUtils.getShowDialog(app));
        assertEquals(NativeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        WelcomeActivity again = AppDriver.launch(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void launchWithAStoredUserLogsIntoIm() {
        AppDriver.loggedIn("13900000011");
        // A stored user plus the consent flag; the launch should log into IM as that user's
        // tc_uuid and pass im_status 0 on to the guide.
        AppUserUtils.saveShowDialog(app, true);
        WelcomeActivity welcome = AppDriver.launch(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NativeActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, next.getIntExtra("im_status", -1));
        String account = null;
        // Scans every user row for the phone number; the last match wins, and account stays null
        // if no row matches.
        for (JsonObject row : Backend.rows("user")) {
            if ("13900000011".equals(row.get("mobile").getAsString())) {
                account = row.get("tc_uuid").getAsString();
            }
        }
        assertEquals(account, TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void guideShowsTheServersPagesAndSkipsHome() {
        // The im_status extra, here 6014, must reach HomeActivity unchanged when tv_tiao skips the
        // guide; the pager shows one page per guide row.
        NativeActivity guide = AppDriver.launch(NativeActivity.class, new Intent(app, NativeActivity.class).putExtra("im_status", 6014));
        ViewPager pages = guide.findViewById(R.id.view_pager);
        assertEquals(Backend.rows("guide").size(), pages.getAdapter().getCount());
        AppDriver.click(guide, R.id.tv_tiao);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6014, next.getIntExtra("im_status", 0));
    }

    @Test
    public void homeTabsLetAGuestBrowseAndGateTheRest() {
        HomeActivity home = home();
        ViewPager content = home.findViewById(R.id.viewContent);
        AppDriver.click(home, R.id.home_bottom_serve);
        assertEquals(2, content.getCurrentItem());
        for (int gated : new int[]{R.id.home_bottom_circle, R.id.home_bottom_my, R.id.home_bottom_release}) {
            AppDriver.click(home, gated);
            // getNextStartedActivity consumes the start, so each pass of the loop checks only the
            // start its own click made.
            assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        AppDriver.click(home, R.id.home_bottom_home);
        assertEquals(0, content.getCurrentItem());
    }

    @Test
    public void homeRecordsTheLoginAndLetsAUserIntoMyPage() {
        UserInfoEntity user = AppDriver.loggedIn("13900000012");
        HomeActivity home = home();
        boolean recorded = false;
        for (JsonObject row : Backend.rows("login_record")) {
            // |= keeps recorded true once any login_record row matches the user id.
            recorded |= String.valueOf(user.getUser_id()).equals(row.get("user_id").getAsString());
        }
        assertTrue(recorded);
        AppDriver.click(home, R.id.home_bottom_my);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewContent)).getCurrentItem());
    }

    @Test
    public void launchAdOpensItsLinkAndCanBeSkipped() {
        HomeActivity home = home();
        DialogFragment ad = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
        assertNotNull(ad);
        AppDriver.click(ad.getDialog().findViewById(R.id.img_ad));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Backend.rows("ad").get(0).get("link_type_id").getAsString(), next.getStringExtra("banner_id"));

        HomeActivity second = home();
        DialogFragment skipped = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
        AppDriver.click(skipped.getDialog().findViewById(R.id.rtv_jump));
        assertNull(second.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment"));
    }

    @Test
    public void launchAdEndingWhileTheAppIsInTheBackgroundIsGoneOnReturn() {
        // The controller is driven by hand: the activity is paused and stopped, the main looper
        // runs 7 seconds of time, and on resume the ad fragment must be gone.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        AppDriver.settle();
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        home.start().resume();
        AppDriver.settle();
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment"));
    }

    @Test
    public void refusedTokenLogsTheUserOutToTheLoginScreen() {
        AppDriver.loggedIn("13900000013");
        AppUserUtils.saveToken(app, "expired-token");
        HomeActivity home = home();
        assertFalse(AppUserUtils.isLogIn(app));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }
}
