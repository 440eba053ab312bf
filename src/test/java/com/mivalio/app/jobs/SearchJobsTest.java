/*
 * Drives the app's search screens end to end under Robolectric and checks the outcome on screen,
 * in the latest toast, in the next started intent, in the stored search history or in Backend
 * rows. Each test starts from a fresh application, then launches an activity or taps through from
 * Home, using AppDriver.next to get the activity the previous screen started. Server replies
 * arrive asynchronously, so checks on shown texts, toasts and hot-word counters go through
 * eventually, which polls while letting the app run. The search, started, results and row helpers
 * hold the typing, intent and row-lookup steps the tests share.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.base.lib.model.user.UserInfoEntity;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.circle.ChatActivity;
import com.mivalio.app.view.activity.circle.SearchAllResultActivity;
import com.mivalio.app.view.activity.circle.SearchCircleActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.HotSearchRankActivity;
import com.mivalio.app.view.activity.home.HotVideoRankActivity;
import com.mivalio.app.view.activity.home.SearchActivity;
import com.mivalio.app.view.activity.home.SearchInputActivity;
import com.mivalio.app.view.activity.home.SearchResultActivity;
import com.mivalio.app.view.activity.home.VodPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Backend;

/** Search landing and input, results, hot rankings, circle-side search. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Context for every Intent built here and for reading or writing the search history; it is
     * replaced before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        // Every test gets its own instance from AppDriver, so the history checks below start from
        // what that instance holds.
        app = AppDriver.fresh();
    }

    /** Lets the app work until {@code done} holds (at most 5 s: the network and the server are slow under load). */
    private static boolean eventually(BooleanSupplier done) {
        // The deadline is taken once; the condition is read before any wait, so an already true
        // condition returns at once without settling.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Gives up with false instead of throwing, so each caller wraps the call in
                // assertTrue and the failure is reported at that assertion.
                return false;
            }
            // Lets the app process 100 ms of work, then the loop reads the condition again.
            AppDriver.settle(100);
        }
        return true;
    }

    private static boolean shows(Activity a, String... texts) {
        // Every given text must be present in the same snapshot of AppDriver.texts; order and
        // repeats don't matter.
        return eventually(() -> AppDriver.texts(a).containsAll(Arrays.asList(texts)));
    }

    private static boolean toasted(String text) {
        // Only the most recent toast is compared, and text.equals returns false while no toast has
        // been shown yet, so polling goes on.
        return eventually(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String times(String keyword) {
        // Null until the server has written a hot_keyword row for the word, which lets eventually
        // keep polling until the first search is recorded.
        JsonObject r = row("hot_keyword", "keyword", keyword);
        // The count is read as a string, so callers compare it with string literals such as "301".
        return r == null ? null : r.get("times").getAsString();
    }

    private static void search(Activity a, String keyword) {
        EditText input = a.findViewById(R.id.input_search);
        input.setText(keyword);
        // Fires the keyboard's search action, the same path as pressing search on the soft
        // keyboard, after the text is in place.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the started activity or toast appear before the caller checks.
        AppDriver.settle();
    }

    private static String started(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the next one or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null means nothing was started, which the empty-keyword test asserts.
        return next == null ? null : next.getComponent().getClassName();
    }

    private SearchResultActivity results(String keyword) {
        // Opens the results directly with the "keyword" extra, the same extra that the hot-word
        // clicks in the tests below are shown to carry.
        return AppDriver.launch(SearchResultActivity.class, new Intent(app, SearchResultActivity.class).putExtra("keyword", keyword));
    }

    private static JsonObject row(String table, String field, String value) {
        // Linear scan over the current rows; the first row whose field equals the value wins.
        for (JsonObject r : Backend.rows(table)) {
            if (value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** Home search icon -> landing (hot words, hot videos) -> input -> a keyword opens its results. */
    @Test
    public void searchFromHomeOpensTheResultsAndKeepsTheHistory() {
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.iv_home_search);
        Activity landing = AppDriver.next(home);
        assertTrue(landing instanceof SearchActivity);
        // The hot words and a hot video title come from the server, so shows polls until all of
        // them are on screen together.
        assertTrue(shows(landing, "猫粮推荐", "柯基", "驱虫", "寄养", "柯基冲刺！"));
        AppDriver.click(landing, R.id.input_page);
        Activity input = AppDriver.next(landing);
        assertTrue(input instanceof SearchInputActivity);
        search(input, "柯基");
        Activity result = AppDriver.next(input);
        assertTrue(result instanceof SearchResultActivity);
        // The results screen writes the keyword it received into its own search box.
        assertEquals("柯基", ((EditText) result.findViewById(R.id.input_search)).getText().toString());
        assertEquals(Arrays.asList("柯基"), AppUserUtils.getSearchHistory(app));

        // A new landing reads the stored history on start, so its history section is visible and
        // lists the word just searched.
        Activity again = AppDriver.launch(SearchActivity.class, new Intent(app, SearchActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.historyPage).getVisibility());
        assertTrue(shows(again, "柯基"));
    }

    /** No keyword -> the app's message and nothing opens; a keyword is kept once; history can be cleared. */
    @Test
    public void emptyKeywordRepeatsAndClearingTheHistory() {
        Activity input = AppDriver.launch(SearchInputActivity.class, new Intent(app, SearchInputActivity.class));
        // With an empty history the input screen hides the whole history section.
        assertEquals(View.GONE, input.findViewById(R.id.historyPage).getVisibility());
        search(input, "");
        assertTrue(toasted("请输入关键字"));
        assertNull(started(input));

        search(input, "仓鼠");
        // Searching the same word twice still leaves one entry.
        search(input, "仓鼠");
        assertEquals(Arrays.asList("仓鼠"), AppUserUtils.getSearchHistory(app));

        Activity landing = AppDriver.launch(SearchActivity.class, new Intent(app, SearchActivity.class));
        GridView hot = landing.findViewById(R.id.hotGrid);
        // Position 1 is the second hot word in the grid; with the seeded counts that is the one
        // asserted below.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertEquals("柯基", shadowOf(landing).getNextStartedActivity().getStringExtra("keyword"));
        // The clicked hot word joins the history after the earlier entry, so the list reads oldest
        // first.
        assertEquals(Arrays.asList("仓鼠", "柯基"), AppUserUtils.getSearchHistory(app));

        AppDriver.click(landing, R.id.ic_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The history is cleared only after the dialog's confirm button is pressed, not by the
        // delete icon itself.
        AppDriver.click(confirm.findViewById(R.id.rl_dialog_confirm));
        assertTrue(AppUserUtils.getSearchHistory(app).isEmpty());
        assertEquals(View.GONE, landing.findViewById(R.id.historyPage).getVisibility());
    }

    /** Tapping a word in the search history, on the landing and on the input screen, searches for it. */
    @Test
    public void tappingAHistoryWordSearchesForIt() {
        // Writes the history directly, so both screens list the two words without searching first.
        AppUserUtils.setSearchHistory(app, Arrays.asList("仓鼠", "柯基"));
        Activity landing = AppDriver.launch(SearchActivity.class, new Intent(app, SearchActivity.class));
        View word = AppDriver.find(landing.findViewById(R.id.historyList), "柯基");
        // The found view is the word's text; its parent is the item that is clicked.
        AppDriver.click((View) word.getParent());
        Activity result = AppDriver.next(landing);
        assertTrue(result instanceof SearchResultActivity);
        assertEquals("柯基", ((EditText) result.findViewById(R.id.input_search)).getText().toString());
        // The results for this word list a matching user, a circle and a post.
        assertTrue(shows(result, "柯基大队长", "柯基联盟", "柯基冲刺！"));

        Activity input = AppDriver.launch(SearchInputActivity.class, new Intent(app, SearchInputActivity.class));
        word = AppDriver.find(input.findViewById(R.id.historyList), "仓鼠");
        AppDriver.click((View) word.getParent());
        Activity again = AppDriver.next(input);
        assertTrue(again instanceof SearchResultActivity);
        assertEquals("仓鼠", ((EditText) again.findViewById(R.id.input_search)).getText().toString());
    }

    /** The results show the matching users, circles and posts; follow a user; see all users; open a post. */
    @Test
    public void resultsShowUsersCirclesAndPostsAndFollowAUser() {
        // Following needs a logged-in user.
        AppDriver.loggedIn("13900001901");
        SearchResultActivity result = results("柯基");
        assertTrue(shows(result, "柯基大队长", "关注", "柯基联盟", "柯基冲刺！"));
        // A post without the keyword must not be among the results.
        assertFalse(AppDriver.texts(result).contains("周末带豆豆去了滨江"));

        AppDriver.click(result, R.id.rl_ope);
        assertTrue(toasted("关注成功"));
        // After the toast the follow button changes to the followed label.
        assertTrue(shows(result, "已关注"));

        AppDriver.click(result, R.id.all_user);
        Activity all = AppDriver.next(result);
        assertTrue(all instanceof SearchAllResultActivity);
        // The first text on the see-all screen is its heading.
        assertEquals("用户", AppDriver.texts(all).get(0));
        // The follow state set on the results screen also shows on the full user list.
        assertTrue(shows(all, "柯基大队长", "已关注"));

        AppDriver.click(result, R.id.near_page);
        Intent post = shadowOf(result).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), post.getComponent().getClassName());
        // The post screen gets the post id as a string extra.
        assertEquals("4", post.getStringExtra("dynamicId"));
    }

    /** Each search counts for the hot words; nothing matching shows nothing; "see all" circles. */
    @Test
    public void searchesCountAndSeeAllCircles() {
        results("寄养");
        // A single search here must bring the seeded count to 301, so each search adds one.
        assertTrue(eventually(() -> "301".equals(times("寄养"))));
        SearchResultActivity none = results("鹦鹉");
        // A word with no row yet gets a new row with a count of 1.
        assertTrue(eventually(() -> "1".equals(times("鹦鹉"))));
        AppDriver.settle();
        // Exact list: only the search box, the cancel label and the two see-all labels show, in
        // this order, so no result rows are listed.
        assertEquals(Arrays.asList("鹦鹉", "取消", "查看全部用户", "查看全部圈子"), AppDriver.texts(none));

        SearchResultActivity cats = results("猫");
        AppDriver.click(cats, R.id.all_qz);
        Activity all = AppDriver.next(cats);
        assertEquals("圈子", AppDriver.texts(all).get(0));
        assertTrue(shows(all, "上海猫奴俱乐部"));
        // The full circle list holds only circles matching the keyword.
        assertFalse(AppDriver.texts(all).contains("柯基联盟"));
    }

    /** Landing -> hot words ranking (most searched first) -> a word's results; hot videos -> the player. */
    @Test
    public void hotRankingsOpenResultsAndThePlayer() {
        results("鹦鹉");
        // Makes sure the new word has a row before the ranking loads, so it is ranked.
        assertTrue(eventually(() -> times("鹦鹉") != null));
        Activity landing = AppDriver.launch(SearchActivity.class, new Intent(app, SearchActivity.class));
        AppDriver.click(landing, R.id.all_rs);
        Activity words = AppDriver.next(landing);
        assertTrue(words instanceof HotSearchRankActivity);
        assertTrue(shows(words, "鹦鹉"));
        List<String> shown = AppDriver.texts(words);
        // Ranking is by search count, highest first; the new word with a count of 1 comes after
        // the seeded words.
        assertTrue(shown.indexOf("猫粮推荐") < shown.indexOf("柯基") && shown.indexOf("寄养") < shown.indexOf("鹦鹉"));
        ListView list = words.findViewById(R.id.list_view);
        // Position 2, the third entry, is the word asserted in the intent.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("柯基", shadowOf(words).getNextStartedActivity().getStringExtra("keyword"));

        // The landing activity is still alive under Robolectric, so its other button can be
        // clicked.
        AppDriver.click(landing, R.id.all_sp);
        Activity videos = AppDriver.next(landing);
        assertTrue(videos instanceof HotVideoRankActivity);
        // The play count label keeps the app's two spaces between label and number.
        assertTrue(shows(videos, "柯基冲刺！", "柯基大队长", "播放量  210"));
        AppDriver.click(videos, R.id.rool);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(0, play.getIntExtra("position", -1));
    }

    /** Circle tab search -> circles, group chats and users; join a group -> its chat; see all groups. */
    @Test
    public void circleSearchJoinsAGroupChat() {
        // The returned entity gives the user id to find in the group's members.
        UserInfoEntity me = AppDriver.loggedIn("13900002201");
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_circle);
        AppDriver.click(home, R.id.iv_circle_search);
        Activity search = AppDriver.next(home);
        assertTrue(search instanceof SearchCircleActivity);
        search(search, "上海");
        // The group shows 2 members before joining.
        assertTrue(shows(search, "上海猫奴俱乐部", "上海猫奴群", "2人", "加入"));

        AppDriver.click(search, R.id.join);
        assertTrue(toasted("加入群里成功"));
        // The quotes make the match a whole element of the JSON array: for example an id 12 does
        // not match a stored "123".
        assertTrue(row("chat_group", "name", "上海猫奴群").getAsJsonArray("members").toString().contains("\"" + me.getUser_id() + "\""));
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("@TGS#circle1", chat.getStringExtra(ChatActivity.CHAT_ID));
        // After joining, the count goes from 2 to 3 and the button changes.
        assertTrue(shows(search, "3人", "已加入"));

        AppDriver.click(search, R.id.all_ql);
        Activity all = AppDriver.next(search);
        assertEquals("群聊", AppDriver.texts(all).get(0));
        assertTrue(shows(all, "上海猫奴群"));
        AppDriver.click(all, R.id.ql_join);
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        assertTrue(eventually(() -> shadowOf(all).peekNextStartedActivity() != null));
        assertEquals("@TGS#circle1", shadowOf(all).getNextStartedActivity().getStringExtra(ChatActivity.CHAT_ID));
    }

    /** No keyword -> the app's message; follow and unfollow a found user; nothing found. */
    @Test
    public void emptyKeywordFollowToggleAndNothingFound() {
        AppDriver.loggedIn("13900002202");
        Activity search = AppDriver.launch(SearchCircleActivity.class, new Intent(app, SearchCircleActivity.class));
        search(search, " ");
        // Here a single space counts as no keyword, and this screen shows its own message text.
        assertTrue(toasted("请输入搜索内容"));

        search(search, "喵");
        assertTrue(shows(search, "喵小姐", "关注"));
        AppDriver.click(search, R.id.attention);
        assertTrue(toasted("关注成功"));
        assertTrue(shows(search, "已关注"));
        AppDriver.click(search, R.id.attention);
        // The second tap on the same button unfollows.
        assertTrue(toasted("取消关注成功"));

        search(search, "鹦鹉");
        assertFalse(AppDriver.texts(search).contains("喵小姐"));
        AppDriver.click(search, R.id.all_yh);
        Activity all = AppDriver.next(search);
        assertEquals("用户", AppDriver.texts(all).get(0));
        // With no matching user the full list shows its no-data view.
        assertEquals(View.VISIBLE, all.findViewById(R.id.search_all_no_data).getVisibility());
    }
}
