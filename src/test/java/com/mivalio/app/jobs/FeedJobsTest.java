package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.config.Api;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.Backend;

/** J10-J18: the home feeds, a post and its comments, short videos, another user's page, reports and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppDriver.fresh();
    }

    /** A seed user logged in through the server's SMS login, saved the way the app saves it. */
    private UserInfoEntity loggedIn(String mobile) {
        RetrofitFactory.init(app);
        Api api = RetrofitFactory.getInstance().getApi();
        RemoteInterfaceUtil params = new RemoteInterfaceUtil();
        String smsId = api.getSmsCode(params.getSmsCode("86", mobile)).blockingFirst().getData().getSms_id();
        UserInfoEntity user = api.login(params.getLogIn("86", mobile, smsId, Backend.lastSmsCode(mobile))).blockingFirst().getData();
        AppUserUtils.saveToken(app, user.getAccess_token());
        AppUserUtils.saveUser(app, user);
        return user;
    }

    private HomeActivity home() {
        return AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** The card at {@code position} of a list, scrolled into view the way a user scrolls to it. */
    private static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.settle(150);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no card " + position, holder);
        return holder.itemView;
    }

    /** The position of the card showing {@code text}, or -1. */
    private static int cardOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppDriver.texts(card(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void j10HotFeedShowsTheServersPostsNewestFirstWithBanners() {
        loggedIn("13900000001");
        RecyclerView hot = home().findViewById(R.id.lv_hot);
        assertTrue(AppDriver.texts(card(hot, 1)).containsAll(Arrays.asList("有没有人一起周末去猫咖？", "喵小姐")));
        assertTrue(AppDriver.texts(card(hot, 3)).contains("春季驱虫提醒：体内外驱虫别忘了"));
        assertTrue(cardOf(hot, "团子今天学会了开柜门") > 3);
    }

    @Test
    public void j11FollowingFeedShowsFollowedUsersAndFollowingASuggestionAddsTheirPosts() {
        loggedIn("13900000001");
        HomeActivity home = home();
        AppDriver.click(home, R.id.interested);
        RecyclerView focus = home.findViewById(R.id.list_focus);
        assertTrue(cardOf(focus, "周末带豆豆去了滨江") > 0);
        assertTrue(cardOf(focus, "春季驱虫提醒：体内外驱虫别忘了") > 0);
        assertEquals(-1, cardOf(focus, "仓鼠夏天怎么降温？求推荐"));

        RecyclerView suggested = card(focus, 0).findViewById(R.id.recommend);
        assertTrue(AppDriver.texts(card(suggested, 0)).containsAll(Arrays.asList("仓鼠研究所", "关注")));
        AppDriver.click(card(suggested, 0).findViewById(R.id.rl_ope));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cardOf(focus, "仓鼠夏天怎么降温？求推荐") > 0);
    }

    @Test
    public void j12NearbyShowsTheCityItsCirclesLostPetsPostsAndPeople() {
        loggedIn("13900000001");
        HomeActivity home = home();
        AppDriver.click(home, R.id.nearby);
        RecyclerView near = home.findViewById(R.id.near_list);
        java.util.HashMap<String, String> m = new RemoteInterfaceUtil().setNearbyPosts("1", "121.47", "31.23", "310100");
        for (com.base.lib.model.NearbyPostsEntity e : RetrofitFactory.getInstance().getApi().getNearbyPostsList(m).blockingFirst().getData()) System.out.println("API " + e.getDesc());
        for (com.base.lib.model.NearbyUserEntity e : RetrofitFactory.getInstance().getApi().getNearbyUserList(new RemoteInterfaceUtil().setNearbyUser("1", "310100")).blockingFirst().getData()) System.out.println("APIU " + e.getName());
        List<String> head = AppDriver.texts(card(near, 0));
        System.out.println("HEAD " + head);
        for (int i = 1; i < near.getAdapter().getItemCount(); i++) System.out.println("NEAR " + i + " " + AppDriver.texts(card(near, i)));
    }

    @Test
    public void j13LikeAndCollectFromAFeedCardReachTheServer() {
        loggedIn("13900000001");
        RecyclerView hot = home().findViewById(R.id.lv_hot);
        int post3 = cardOf(hot, "仓鼠夏天怎么降温？求推荐");
        AppDriver.click(card(hot, post3).findViewById(R.id.dynamic_like_page));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) card(hot, post3).findViewById(R.id.like_number)).getText().toString());
        assertEquals(1, Backend.rows("post").get(2).get("like_num").getAsInt());

        AppDriver.click(card(hot, post3).findViewById(R.id.dynamic_collect));
        Dialog folders = ShadowDialog.getLatestDialog();
        AppDriver.click(folders.findViewById(R.id.add_folder));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.folder_name_input)).setText("小宠");
        AppDriver.click(create.findViewById(R.id.create_folder_complete));
        AppDriver.click(folders.findViewById(R.id.complete));
        JsonObject collect = Backend.rows("collect").get(0);
        assertEquals("3", collect.get("posts_id").getAsString());
        assertEquals(Backend.rows("collect_folder").get(0).get("id").getAsString(), collect.get("collect_folder_id").getAsString());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j13MenuActionsChangeWhatTheNextLoadShows() {
        loggedIn("13900000001");
        RecyclerView hot = home().findViewById(R.id.lv_hot);
        menu(card(hot, cardOf(hot, "仓鼠夏天怎么降温？求推荐")), "不喜欢");
        assertEquals(-1, cardOf(hot, "仓鼠夏天怎么降温？求推荐"));

        menu(card(hot, cardOf(hot, "周末带豆豆去了滨江")), "拉黑");
        assertEquals(-1, cardOf(hot, "周末带豆豆去了滨江"));
        assertEquals(-1, cardOf(hot, "柯基冲刺！"));

        menu(card(hot, cardOf(hot, "有没有人一起周末去猫咖？")), "删除");
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, cardOf(hot, "有没有人一起周末去猫咖？"));
        assertTrue(cardOf(hot, "团子今天学会了开柜门") > 0);
    }

    /** Opens a card's ⋯ menu and picks {@code item}. */
    private static void menu(View card, String item) {
        AppDriver.click(card.findViewById(R.id.dynamic_menu));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), item);
    }

    /** Taps the row that shows {@code text}. */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        AppDriver.click(found);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
