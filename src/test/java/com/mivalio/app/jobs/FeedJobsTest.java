/*
 * Robolectric tests that drive the home screen's hot, following and nearby feeds, post details,
 * the video player, another user's page, reporting and sharing through real views. Each test then
 * checks both what the screen shows and the rows that the in-test `Backend` holds. `setUp` gives
 * each test a fresh app, most tests log in a seed phone number, and cards are found by their
 * visible text through `cardOf`, which scrolls each position into view with `card`. Private
 * helpers at the end tap popup-menu items, share-dialog cells, the video comment box and rows
 * found by text. `Backend` rows are read by list index, so many assertions depend on the seed
 * order of each table.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.home.ReportActivity;
import com.mivalio.app.view.activity.home.ReportCauseActivity;
import com.mivalio.app.view.activity.home.VodPlayerActivity;
import com.mivalio.app.view.activity.serve.CityActivity;
import com.mivalio.app.view.dialog.CommentWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.Backend;

/** The home feeds, a post and its comments, short videos, another user's page, reports and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Set before every test and used only as the context for the explicit Intents the tests build.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before each test, so no test sees the likes, follows, comments or rows written by
        // another.
        app = AppDriver.fresh();
    }

    /**
     * Launches a new HomeActivity on each call, so a test that needs the same screen across steps
     * keeps the returned instance instead of calling this again.
     */
    private HomeActivity home() {
        return AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** The card at {@code position} of a list, scrolled into view the way a user scrolls to it. */
    private static View card(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = null;
        // Scrolls and settles up to 10 times, because `findViewHolderForAdapterPosition` returns
        // null until the list has laid out that position. A position that never appears, including
        // one past the end, fails the assertion below rather than returning null.
        for (int i = 0; i < 10 && holder == null; i++) {
            list.scrollToPosition(position);
            AppDriver.settle(100);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no card " + position, holder);
        return holder.itemView;
    }

    /** The position of the card showing {@code text}, or -1. */
    private static int cardOf(RecyclerView list, String text) {
        // Scans from position 0 and scrolls each card into view, so the first match wins and the
        // cost grows with the list length. A card matches only when one of its texts equals `text`
        // exactly, since `texts` yields a list of strings.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppDriver.texts(card(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void hotFeedShowsTheServersPostsNewestFirstWithBanners() {
        AppDriver.loggedIn("13900000001");
        RecyclerView hot = home().findViewById(R.id.lv_hot);
        // Positions 1 and 3 are pinned to particular posts, and the later post must sit after
        // position 3, so the check covers the server's ordering and not just the presence of the
        // posts.
        assertTrue(AppDriver.texts(card(hot, 1)).containsAll(Arrays.asList("有没有人一起周末去猫咖？", "喵小姐")));
        assertTrue(AppDriver.texts(card(hot, 3)).contains("春季驱虫提醒：体内外驱虫别忘了"));
        assertTrue(cardOf(hot, "团子今天学会了开柜门") > 3);
    }

    @Test
    public void followingFeedShowsFollowedUsersAndFollowingASuggestionAddsTheirPosts() {
        AppDriver.loggedIn("13900000001");
        HomeActivity home = home();
        AppDriver.click(home, R.id.interested);
        RecyclerView focus = home.findViewById(R.id.list_focus);
        // Uses `> 0` rather than `>= 0` because position 0 holds the strip of suggested users read
        // below.
        assertTrue(cardOf(focus, "周末带豆豆去了滨江") > 0);
        assertTrue(cardOf(focus, "春季驱虫提醒：体内外驱虫别忘了") > 0);
        assertEquals(-1, cardOf(focus, "仓鼠夏天怎么降温？求推荐"));

        // The suggestions are a RecyclerView nested inside card 0, so `card` is reused on the
        // inner list to reach its first entry.
        RecyclerView suggested = card(focus, 0).findViewById(R.id.recommend);
        assertTrue(AppDriver.texts(card(suggested, 0)).containsAll(Arrays.asList("仓鼠研究所", "关注")));
        AppDriver.click(card(suggested, 0).findViewById(R.id.rl_ope));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The same list instance now holds the newly followed user's post, so following refreshes
        // the feed without a relaunch.
        assertTrue(cardOf(focus, "仓鼠夏天怎么降温？求推荐") > 0);
    }

    @Test
    public void followingFeedPlaysItsFirstVideoAndPausesItWhenTheAppLeaves() {
        AppDriver.loggedIn("13900000012");
        // Follows user "2" through the API and waits for the reply before HomeActivity starts, so
        // the following feed loads with that user's video post at position 1.
        RetrofitFactory.getInstance().getApi().attentionUser(new RemoteInterfaceUtil().attentionUser("2")).blockingFirst();
        // Builds the controller by hand instead of calling `home()`, because the test later has to
        // drive `pause()` and `stop()` on this same activity.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible();
        AppDriver.settle();
        AppDriver.click(home.get(), R.id.interested);
        // Lets 300 ms of main-looper time pass after switching tabs, so the first video card is
        // bound before its cover is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View first = card(home.get().findViewById(R.id.list_focus), 1);
        assertTrue(AppDriver.texts(first).contains("柯基冲刺！"));
        // While the video plays, its cover view is GONE. After the activity pauses and stops, the
        // cover is expected VISIBLE again.
        assertEquals(View.GONE, first.findViewById(R.id.post_video_img).getVisibility());
        home.pause().stop();
        AppDriver.settle();
        assertEquals(View.VISIBLE, card(home.get().findViewById(R.id.list_focus), 1).findViewById(R.id.post_video_img).getVisibility());
    }

    @Test
    public void nearbyShowsTheCityItsCirclesLostPetsPostsAndPeople() {
        AppDriver.loggedIn("13900000001");
        HomeActivity home = home();
        AppDriver.click(home, R.id.nearby);
        RecyclerView near = home.findViewById(R.id.near_list);
        // Card 0 is the nearby header, which shows the located city and its circles. Card 1 is the
        // lost-pet card, identified by its `名字：` text.
        assertTrue(AppDriver.texts(card(near, 0)).containsAll(Arrays.asList("自动定位：上海市", "上海猫奴俱乐部", "柯基联盟")));
        assertTrue(AppDriver.texts(card(near, 1)).contains("名字：小白"));
        int post5 = cardOf(near, "新买的猫爬架，两只都很喜欢");
        assertTrue(cardOf(near, "有没有人一起周末去猫咖？") > 0);
        AppDriver.click(card(near, post5).findViewById(R.id.like));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Post row index 4 is the post tapped here, and its like count goes to 1 from this single
        // tap.
        assertEquals(1, Backend.rows("post").get(4).get("like_num").getAsInt());

        AppDriver.click(card(near, 0).findViewById(R.id.change_city));
        // CityActivity is not run. Its result is handed back with `receiveResult`, using the same
        // extras keys the app reads, so the header and feed reload for 北京市.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "北京市").putExtra("citycode", "131")
                .putExtra("latitude", "39.904211").putExtra("longitude", "116.407394"));
        AppDriver.settle();
        assertTrue(AppDriver.texts(card(near, 0)).contains("北京市"));
        assertTrue(cardOf(near, "仓鼠夏天怎么降温？求推荐") > 0);
        assertEquals(-1, cardOf(near, "有没有人一起周末去猫咖？"));
        // 北京市 has no lost pets: the old city's lost pet is on no card; each card shows its own kind only
        for (int i = 0; i < near.getAdapter().getItemCount(); i++) {
            assertFalse("card " + i, AppDriver.texts(card(near, i)).contains("名字：小白"));
        }
        // `findViewById` returning null would throw here, so these views exist in both card
        // layouts and only their visibility differs.
        assertFalse(card(near, 1).findViewById(R.id.like).isShown());
        assertFalse(card(near, cardOf(near, "仓鼠夏天怎么降温？求推荐")).findViewById(R.id.lost_pets_name).isShown());
    }

    @Test
    public void likeAndCollectFromAFeedCardReachTheServer() {
        AppDriver.loggedIn("13900000001");
        RecyclerView hot = home().findViewById(R.id.lv_hot);
        int post3 = cardOf(hot, "仓鼠夏天怎么降温？求推荐");
        AppDriver.click(card(hot, post3).findViewById(R.id.dynamic_like_page));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The card is fetched again after the tap because the list may have rebound the holder.
        // The count text and `Backend` row index 2 must both read 1.
        assertEquals("1", ((TextView) card(hot, post3).findViewById(R.id.like_number)).getText().toString());
        assertEquals(1, Backend.rows("post").get(2).get("like_num").getAsInt());

        AppDriver.click(card(hot, post3).findViewById(R.id.dynamic_collect));
        // The folder picker stays open underneath. The create dialog opens on top of it, and after
        // `create_folder_complete` the new folder must appear in the picker's list.
        Dialog folders = ShadowDialog.getLatestDialog();
        AppDriver.click(folders.findViewById(R.id.add_folder));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.folder_name_input)).setText("小宠");
        AppDriver.click(create.findViewById(R.id.create_folder_complete));
        RecyclerView picker = folders.findViewById(R.id.folder_list);
        int mine = cardOf(picker, "小宠");
        assertTrue("the new folder is listed", mine >= 0);
        AppDriver.click(card(picker, mine).findViewById(R.id.select_folder_rl));
        AppDriver.click(folders.findViewById(R.id.complete));
        // Row 0 is read as the only collect row, which holds only while the `collect` table starts
        // empty.
        JsonObject collect = Backend.rows("collect").get(0);
        assertEquals("3", collect.get("posts_id").getAsString());
        String folder = null;
        // Takes the id of the last folder named 小宠. If none exists, `folder` stays null and the
        // comparison below fails.
        for (JsonObject row : Backend.rows("collect_folder")) {
            if ("小宠".equals(row.get("name").getAsString())) {
                folder = row.get("id").getAsString();
            }
        }
        assertEquals(folder, collect.get("collect_folder_id").getAsString());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuActionsChangeWhatTheNextLoadShows() {
        AppDriver.loggedIn("13900000001");
        RecyclerView hot = home().findViewById(R.id.lv_hot);
        menu(card(hot, cardOf(hot, "仓鼠夏天怎么降温？求推荐")), "不喜欢");
        assertEquals(-1, cardOf(hot, "仓鼠夏天怎么降温？求推荐"));

        // Both posts belong to the same author, so blocking from one card must drop every card by
        // that user on the next load.
        menu(card(hot, cardOf(hot, "周末带豆豆去了滨江")), "拉黑");
        assertEquals(-1, cardOf(hot, "周末带豆豆去了滨江"));
        assertEquals(-1, cardOf(hot, "柯基冲刺！"));

        menu(card(hot, cardOf(hot, "有没有人一起周末去猫咖？")), "删除");
        // Delete only runs after the confirm button of the dialog it opens is pressed.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, cardOf(hot, "有没有人一起周末去猫咖？"));
        // A post untouched by all three actions must still be listed, so the list did not simply
        // empty.
        assertTrue(cardOf(hot, "团子今天学会了开柜门") > 0);
    }

    @Test
    public void openAPostFromTheFeedCommentAndReply() {
        AppDriver.loggedIn("13900000001");
        HomeActivity home = home();
        RecyclerView hot = home.findViewById(R.id.lv_hot);
        AppDriver.click(card(hot, cardOf(hot, "周末带豆豆去了滨江")).findViewById(R.id.dynamic_root));
        // `AppDriver.next` returns the activity that the tap on the card root started from `home`.
        DynamicDetailsActivity details = (DynamicDetailsActivity) AppDriver.next(home);
        RecyclerView list = details.findViewById(R.id.detail_list);
        assertTrue(AppDriver.texts(card(list, 0)).contains("周末带豆豆去了滨江"));
        // Card 0 of the detail list is the post itself, and the comments start at card 1.
        assertTrue(AppDriver.texts(card(list, 1)).containsAll(Arrays.asList("豆豆好可爱", "喵小姐")));

        ((EditText) details.findViewById(R.id.input_comment)).setText("滨江风好大");
        AppDriver.click(details, R.id.comment_send);
        int mine = cardOf(list, "滨江风好大");
        assertTrue(mine > 0);
        AppDriver.click(card(list, mine).findViewById(R.id.item_comment));
        // Tapping a comment turns the next send into a reply. The input hint then names that
        // comment's author.
        assertEquals("回复 喵小姐:", ((EditText) details.findViewById(R.id.input_comment)).getHint().toString());
        ((EditText) details.findViewById(R.id.input_comment)).setText("下次带外套");
        AppDriver.click(details, R.id.comment_send);
        // The reply row carries the id of the opened post, "2", in `posts_id`.
        assertEquals("2", Backend.rows("comment_reply").get(0).get("posts_id").getAsString());
        // The reply text appears inside the card of the comment it answers, prefixed with the
        // author it replies to.
        assertTrue(AppDriver.texts(card(list, cardOf(list, "滨江风好大"))).contains("回复 喵小姐: 下次带外套"));
    }

    @Test
    public void watchAVideoFromItsPostAndLikeIt() {
        AppDriver.loggedIn("13900000001");
        HomeActivity home = home();
        RecyclerView hot = home.findViewById(R.id.lv_hot);
        AppDriver.click(card(hot, cardOf(hot, "柯基冲刺！")).findViewById(R.id.dynamic_root));
        DynamicDetailsActivity details = (DynamicDetailsActivity) AppDriver.next(home);
        AppDriver.click(card(details.findViewById(R.id.detail_list), 0).findViewById(R.id.post_video_play));
        VodPlayerActivity player = (VodPlayerActivity) AppDriver.next(details);
        View page = null;
        ViewGroup pager = player.findViewById(R.id.vertical_view_pager);
        // The pager may hold neighbouring pages as children, so each one is searched for the
        // video's title, and the last match wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (AppDriver.texts(pager.getChildAt(i)).contains("柯基冲刺！")) {
                page = pager.getChildAt(i);
            }
        }
        assertTrue(AppDriver.texts(page).containsAll(Arrays.asList("柯基大队长", "柯基冲刺！")));
        assertEquals("1", ((TextView) page.findViewById(R.id.video_great_num)).getText().toString());
        // The like starts at 1, and one tap lowers the count to 0 both on screen and in post row
        // index 3, so this tap removes an existing like.
        AppDriver.click(page.findViewById(R.id.video_great_layout));
        assertEquals(0, Backend.rows("post").get(3).get("like_num").getAsInt());
        assertEquals("0", ((TextView) page.findViewById(R.id.video_great_num)).getText().toString());
        assertTrue(AppDriver.texts(page).contains("#遛狗日记#"));

        // a reply to a comment, then a new comment on the video
        AppDriver.click(page.findViewById(R.id.video_comment_icon));
        Dialog comments = ShadowDialog.getLatestDialog();
        // Three sends: a comment, then a reply to the comment tapped at position 0, then a plain
        // comment. This shows the reply target is cleared after one send.
        videoComment(comments, "跑得真快");
        AppDriver.click(card(comments.findViewById(R.id.comment_list), 0).findViewById(R.id.comment_root));
        videoComment(comments, "是啊");
        videoComment(comments, "再跑一次");
        assertEquals(1, Backend.rows("comment_reply").size());
        // Counts only comment rows whose `posts_id` is "4", the video's post.
        assertEquals(2, Backend.rows("comment").stream().filter(c -> c.get("posts_id").getAsString().equals("4")).count());
        comments.dismiss();

        AppDriver.click(player, R.id.vod_same_city_rb);
        // Selecting the same-city tab hides the video pager area and shows a list that includes
        // this same video.
        assertFalse(player.findViewById(R.id.video_layout).isShown());
        RecyclerView sameCity = player.findViewById(R.id.vod_same_city_rv);
        assertTrue(sameCity.isShown());
        assertTrue(cardOf(sameCity, "柯基冲刺！") >= 0);
    }

    @Test
    public void anotherUsersPageShowsTheirPostsAndFollowsOrBlocksThem() {
        AppDriver.loggedIn("13900000003");
        HomeActivity home = home();
        RecyclerView hot = home.findViewById(R.id.lv_hot);
        // Tapping the author area of a card, not the card root, opens that user's page.
        AppDriver.click(card(hot, cardOf(hot, "周末带豆豆去了滨江")).findViewById(R.id.dynamic_user));
        HomeHisActivity his = (HomeHisActivity) AppDriver.next(home);
        List<String> shown = AppDriver.texts(his.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("柯基大队长", "每天遛狗两万步", "豆豆", "柯基联盟", "关注", "柯基冲刺！")));
        AppDriver.click(his, R.id.attention_button);
        // `seenBy` re-reads user 2 from the server, so these checks cover the stored relation and
        // blacklist flag, not just the button state.
        assertEquals("0", seenBy("2").getRelation());
        AppDriver.click(his, R.id.menu);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑");
        assertEquals(1, seenBy("2").getIs_black_list());
    }

    @Test
    public void reportAPostWithAReasonAndANote() {
        AppDriver.loggedIn("13900000001");
        HomeActivity home = home();
        RecyclerView hot = home.findViewById(R.id.lv_hot);
        AppDriver.click(card(hot, cardOf(hot, "周末带豆豆去了滨江")).findViewById(R.id.dynamic_share));
        // Index 6 is the report cell, per the order listed on `share`.
        share(ShadowDialog.getLatestDialog(), 6);
        ReportCauseActivity cause = (ReportCauseActivity) AppDriver.next(home);
        // `next` stays disabled until a reason row is picked.
        assertFalse(cause.findViewById(R.id.next).isEnabled());
        clickText(cause.getWindow().getDecorView(), "虐待动物");
        AppDriver.click(cause, R.id.next);
        ReportActivity report = (ReportActivity) AppDriver.next(cause);
        ((EditText) report.findViewById(R.id.input_note)).setText("图里的狗被拴太久");
        clickText(report.getWindow().getDecorView(), "提交");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        JsonObject row = Backend.rows("report").get(0);
        assertEquals("3", row.get("type").getAsString());
        // `type_id` is the reported post's id, and `reason` and `content` hold the picked row text
        // and the typed note.
        assertEquals("2", row.get("type_id").getAsString());
        assertEquals("虐待动物", row.get("reason").getAsString());
        assertEquals("图里的狗被拴太久", row.get("content").getAsString());
    }

    @Test
    public void shareAPostToWechatReportsTheShare() {
        AppDriver.loggedIn("13900000001");
        RecyclerView hot = home().findViewById(R.id.lv_hot);
        AppDriver.click(card(hot, cardOf(hot, "周末带豆豆去了滨江")).findViewById(R.id.dynamic_share));
        // Index 0 is the WeChat cell. The share is recorded and post row index 1's `share_num`
        // rises to 1.
        share(ShadowDialog.getLatestDialog(), 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = Backend.rows("share").get(0);
        assertEquals("1", row.get("type").getAsString());
        assertEquals("2", row.get("type_id").getAsString());
        assertEquals(1, Backend.rows("post").get(1).get("share_num").getAsInt());
    }

    @Test
    public void guestsBrowseButLikingNeedsALoginAndEmptyCommentsAreNotSent() {
        // No `loggedIn` call here, so this part runs as a guest.
        HomeActivity home = home();
        RecyclerView hot = home.findViewById(R.id.lv_hot);
        int post2 = cardOf(hot, "周末带豆豆去了滨江");
        AppDriver.click(card(hot, post2).findViewById(R.id.dynamic_like_page));
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The guest tap opens LogInActivity and leaves the seeded like count of 1 unchanged.
        assertEquals(1, Backend.rows("post").get(1).get("like_num").getAsInt());

        AppDriver.loggedIn("13900000001");
        // Details is opened directly with the `dynamicId` extra rather than through the feed.
        DynamicDetailsActivity details = AppDriver.launch(DynamicDetailsActivity.class,
                new Intent(app, DynamicDetailsActivity.class).putExtra("dynamicId", "2"));
        ((EditText) details.findViewById(R.id.input_comment)).setText("");
        AppDriver.click(details, R.id.comment_send);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // The comment table keeps its seeded 3 rows, so the empty send stopped before any request.
        assertEquals(3, Backend.rows("comment").size());
    }

    /** Another user as the server now shows them to the logged-in user. */
    private static OtherUserInfoEntity seenBy(String userId) {
        // Calls the API directly and blocks for the first reply. The second argument to
        // `getOtherUserInfo` is passed as null.
        return RetrofitFactory.getInstance().getApi().getOtherUserInfo(new RemoteInterfaceUtil().getOtherUserInfo(userId, null))
                .blockingFirst().getData();
    }

    /** Writes {@code text} in the video's comment box and sends it. */
    private static void videoComment(Dialog comments, String text) {
        AppDriver.click(comments.findViewById(R.id.comment_input));
        // The editable box lives in the popup opened by tapping `comment_input` and is reached
        // through `CommentWindow`'s static field, so the tap above must come first.
        CommentWindow.popup_live_comment_edit.setText(text);
        // Sends by firing the keyboard's send action on the box, since the popup is driven through
        // its editor action.
        CommentWindow.popup_live_comment_edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.settle();
    }

    /** Picks item {@code index} of a share dialog (微信, 朋友圈, QQ, 微博, 复制链接, 下载, 举报). */
    private static void share(Dialog dialog, int index) {
        AdapterView<?> grid = dialog.findViewById(R.id.share_table);
        // Clicks the cell with a null view, passing `index` as both position and id.
        grid.performItemClick(null, index, index);
        AppDriver.settle();
    }

    /** Opens a card's ⋯ menu and picks {@code item}. */
    private static void menu(View card, String item) {
        AppDriver.click(card.findViewById(R.id.dynamic_menu));
        // Menus open as PopupWindows, not Dialogs, so the latest one is taken from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), item);
    }

    /** Taps the row that shows {@code text}. */
    private static void clickText(View root, String text) {
        View found = AppDriver.find(root, text);
        assertNotNull("nothing shows " + text, found);
        // Climbs from the view showing the text to the nearest ancestor with a click listener, so
        // the tap reaches the row that handles it and not the bare label.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        AppDriver.click(found);
    }
}
