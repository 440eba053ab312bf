/*
 * Exercises the logged-in user's own pages: the My tab, profile editing, own posts, collect
 * folders, likes, coupons, browse history, shop goods and a pet card. Screens are reached as a
 * user reaches them, with myPage for the tab and menu for a grid entry. Setup that has no screen
 * path goes straight to the server through api(). Results are checked on screen, in toasts, and in
 * Backend tables through count and user. The tall screen qualifier keeps long lists laid out,
 * which matters because tapRow and getChildAt only see attached rows.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.base.lib.config.Api;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;

/** The My page, the profile, my posts, collects, likes, coupons, browse history, my shop, a pet card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MineJobsTest {
    /** Seed user 1: three posts, two pets, follows two users and has two fans, 300 integral, 500 beans. */
    private static final String ME = "13900000001";
    /**
     * Reassigned before every test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = AppDriver.fresh();
    }

    // ---- helpers ----

    /** The app started, the My tab tapped: the My page fragment. */
    private MyFragment myPage(HomeActivity home) {
        AppDriver.click(home, R.id.home_bottom_my);
        // Searches the fragments added to the activity after the tab tap; if no MyFragment is
        // found, the test fails with an AssertionError.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no My page");
    }

    private HomeActivity home() {
        return AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** Taps item {@code position} of the My page's menu grid and opens the screen it starts. */
    private static Activity menu(HomeActivity home, MyFragment my, int position) {
        // Looked up from the window root, not only the fragment's view. The positions used here
        // are 0 (my posts), 1 (collect folders), 2 (likes), 5 (coupons) and 6 (my shop).
        AdapterView<?> grid = my.getView().getRootView().findViewById(R.id.menu_table);
        // Passes the attached child at that position, with the position also used as the id, so
        // the tapped cell must be laid out.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return AppDriver.next(home);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's own calls, with the saved token. */
    private Api api() {
        return RetrofitFactory.getInstance().getApi();
    }

    /** Taps the view with this id in the first row of a list showing {@code text}. */
    private static void tapRow(ViewGroup list, String text, int id) {
        // Only attached rows are checked. The first match wins, and a missing text fails with all
        // the list's texts in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(text)) {
                AppDriver.click(row.findViewById(id));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    private static void confirm() {
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
    }

    private static int count(String table, String field, String value) {
        int n = 0;
        for (JsonObject row : Backend.rows(table)) {
            // Rows without the field count as 0. Values are compared as strings, so numeric fields
            // must be passed as text, for example "7".
            n += row.has(field) && row.get(field).getAsString().equals(value) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject user(String mobile) {
        for (JsonObject row : Backend.rows("user")) {
            if (mobile.equals(row.get("mobile").getAsString())) {
                return row;
            }
        }
        // Returns null for an unknown mobile, and callers dereference the result directly.
        return null;
    }

    /** A reminder for the first pet {@code days} from now, saved the way the reminder screen saves it. */
    private void remind(String title, int days) {
        java.util.HashMap<String, String> p = new java.util.HashMap<>();
        p.put("pet_id", "1");
        p.put("title", title);
        p.put("icon", "");
        // days * 86400000L stays a long. A value of 1 puts the reminder 24 hours ahead, and -1
        // puts it a day behind. The time is formatted in the default time zone.
        p.put("remind_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L)));
        // Blocking ensures the reminder exists before the My page loads.
        api().addPetRemind(p).blockingFirst();
    }


    @Test
    public void myPageShowsTheUsersCountsWalletAndPets() {
        AppDriver.loggedIn(ME);
        remind("驱虫", 1);
        remind("打疫苗", -1);
        HomeActivity home = home();
        MyFragment my = myPage(home);
        List<String> seen = AppDriver.texts(my.getView());
        // likes on my posts 2, following 2, fans 2, from the server's state
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("喵小姐", "300积分", "500福豆", "团子", "英国短毛猫")));
        assertEquals("2", ((android.widget.TextView) my.getView().findViewById(R.id.tv_praise_value)).getText().toString());
        assertEquals("2", ((android.widget.TextView) my.getView().findViewById(R.id.tv_attention_value)).getText().toString());
        assertEquals("2", ((android.widget.TextView) my.getView().findViewById(R.id.tv_bean_value)).getText().toString());
        assertTrue(seen.contains("驱虫"));                                  // the upcoming reminder of the pet, not the past one
        assertFalse(seen.contains("打疫苗"));
        AppDriver.click(my.getView().findViewById(R.id.item_bean));
        // Tapping item_bean shows a toast instead of opening a screen.
        assertEquals("谁看过我", toast());
    }


    @Test
    public void editProfileSavesNameAndSexAndMyPageShowsThem() {
        AppDriver.loggedIn(ME);
        // Built with a controller so it can later be taken through stop and restart.
        org.robolectric.android.controller.ActivityController<HomeActivity> homeCtl =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible();
        AppDriver.settle();
        HomeActivity home = homeCtl.get();
        MyFragment my = myPage(home);
        AppDriver.click(my.getView().findViewById(R.id.user_name));
        Activity info = AppDriver.next(home);

        AppDriver.click(info, R.id.item_user_name);
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) input.findViewById(R.id.edit_input)).setText("");
        AppDriver.click(input.findViewById(R.id.rl_dialog_confirm));
        // An empty name is refused with a toast, and the server row keeps the old name.
        assertEquals("内容不能为空", toast());
        assertEquals("喵小姐", user(ME).get("name").getAsString());
        ((android.widget.EditText) input.findViewById(R.id.edit_input)).setText("团子妈");
        AppDriver.click(input.findViewById(R.id.rl_dialog_confirm));
        assertEquals("团子妈", user(ME).get("name").getAsString());

        AppDriver.click(info, R.id.item_user_sex);
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        AppDriver.click(menu.getChildAt(0));
        // The first row of the sex menu stores sex 1, which the profile shows as 男.
        assertEquals(1, user(ME).get("sex").getAsInt());
        assertTrue(AppDriver.texts(info).toString(), AppDriver.texts(info).containsAll(java.util.Arrays.asList("团子妈", "男")));

        info.finish();
        // After the profile closes, HomeActivity goes through stop and restart. The My page then
        // shows the new name, so the page reloads on return.
        homeCtl.pause().stop().restart().start().resume();
        AppDriver.settle();
        assertTrue(AppDriver.texts(my.getView()).contains("团子妈"));
    }


    @Test
    public void myPostsListsMineAndDeletesOne() {
        AppDriver.loggedIn(ME);
        HomeActivity home = home();
        Activity posts = menu(home, myPage(home), 0);
        ListView list = posts.findViewById(R.id.lv_release);
        // Header rows are subtracted so that only posts are counted.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(AppDriver.texts(posts).containsAll(java.util.Arrays.asList("有没有人一起周末去猫咖？", "团子今天学会了开柜门")));

        tapRow(list, "有没有人一起周末去猫咖？", R.id.delete);
        confirm();
        assertEquals("删除成功", toast());
        // The deleted post is the row with id "7"; it is gone from the server, the screen and the
        // count.
        assertEquals(0, count("post", "id", "7"));
        assertFalse(AppDriver.texts(posts).contains("有没有人一起周末去猫咖？"));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }


    @Test
    public void collectFoldersAreMadeAndOpenTheirPosts() {
        AppDriver.loggedIn(ME);
        HomeActivity home = home();
        Activity folders = menu(home, myPage(home), 1);
        assertTrue(AppDriver.texts(folders).toString(), AppDriver.texts(folders).contains("默认收藏夹（0）"));

        // Child 0 of rl_right_page toggles edit mode, which makes the + in rl_left_page available.
        AppDriver.click(((ViewGroup) folders.findViewById(R.id.rl_right_page)).getChildAt(0));     // 编辑
        AppDriver.click(((ViewGroup) folders.findViewById(R.id.rl_left_page)).getChildAt(0));      // +
        android.app.Dialog create = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) create.findViewById(R.id.folder_name_input)).setText("猫咪");
        AppDriver.click(create.findViewById(R.id.create_folder_complete));
        assertEquals("添加成功", toast());
        String folder = null;
        for (JsonObject row : Backend.rows("collect_folder")) {
            folder = row.get("name").getAsString().equals("猫咪") ? row.get("id").getAsString() : folder;
        }
        assertNotNull(folder);

        // The collect is added through the API rather than the screen, linking post "2" to the new
        // folder.
        api().addCollect(new RemoteInterfaceUtil().addCollect(folder, "2")).blockingFirst();
        AppDriver.click(((ViewGroup) folders.findViewById(R.id.rl_right_page)).getChildAt(0));     // 完成
        AppDriver.settle(1500);
        folders.finish();
        // Reopening the folders screen shows the new count as 猫咪（1）.
        folders = menu(home, myPage(home), 1);
        tapRow(folders.findViewById(R.id.collect_table), "猫咪（1）", R.id.collect_rl);
        // peek leaves the intent in the queue, so AppDriver.next can still open that screen.
        Intent open = shadowOf(folders).peekNextStartedActivity();
        assertEquals(folder, open.getStringExtra("folder_id"));
        Activity details = AppDriver.next(folders);
        androidx.recyclerview.widget.RecyclerView grid = details.findViewById(R.id.collect_table);
        assertEquals(1, grid.getAdapter().getItemCount());
        AppDriver.click(grid.getChildAt(0).findViewById(R.id.collect_des_rl));
        assertEquals("2", shadowOf(details).getNextStartedActivity().getStringExtra("dynamicId"));
    }

    @Test
    public void folderNameIsRequiredAndTheDefaultFolderStays() {
        AppDriver.loggedIn(ME);
        HomeActivity home = home();
        Activity folders = menu(home, myPage(home), 1);
        AppDriver.click(((ViewGroup) folders.findViewById(R.id.rl_right_page)).getChildAt(0));
        AppDriver.click(((ViewGroup) folders.findViewById(R.id.rl_left_page)).getChildAt(0));
        android.app.Dialog create = ShadowDialog.getLatestDialog();
        AppDriver.click(create.findViewById(R.id.create_folder_complete));
        assertEquals("请输入收藏夹名称", toast());
        // Only the default folder exists.
        assertEquals(1, Backend.rows("collect_folder").size());

        ((android.widget.EditText) create.findViewById(R.id.folder_name_input)).setText("狗狗");
        AppDriver.click(create.findViewById(R.id.create_folder_complete));
        // Row index 1 is the folder just made, after the default folder at index 0.
        String folder = Backend.rows("collect_folder").get(1).get("id").getAsString();
        api().addCollect(new RemoteInterfaceUtil().addCollect(folder, "4")).blockingFirst();
        ViewGroup grid = folders.findViewById(R.id.collect_table);
        // The default folder at child 0 is protected and has no delete button.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.protect_view).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete_collect).getVisibility());
        AppDriver.click(grid.getChildAt(1).findViewById(R.id.delete_collect));
        confirm();
        assertEquals("删除成功", toast());
        assertEquals(1, Backend.rows("collect_folder").size());
        // Deleting the folder also removed its one collect row.
        assertEquals(0, Backend.rows("collect").size());
    }


    @Test
    public void likedPostsByKindOpenTheirPost() {
        AppDriver.loggedIn(ME);
        HomeActivity home = home();
        Activity likes = menu(home, myPage(home), 2);
        androidx.recyclerview.widget.RecyclerView grid = likes.findViewById(R.id.my_like_list);
        assertEquals(1, grid.getAdapter().getItemCount());          // the video (post 4)
        // like_content_tv switches the list to the other kind of liked post.
        AppDriver.click(likes, R.id.like_content_tv);
        assertEquals(2, grid.getAdapter().getItemCount());          // posts 6 and 2
        AppDriver.click(grid.getChildAt(0).findViewById(R.id.my_like_layout));
        assertEquals("6", shadowOf(likes).getNextStartedActivity().getStringExtra("dynamicId"));
    }

    @Test
    public void aLikedPostDeletedSinceSaysSo() {
        AppDriver.loggedIn(ME);
        // Post 5 is liked and then deleted through the API, so it stays in the likes list although
        // the post no longer exists.
        api().likePosts(new RemoteInterfaceUtil().likePosts("5")).blockingFirst();
        api().delPosts(new RemoteInterfaceUtil().delPosts("5")).blockingFirst();
        HomeActivity home = home();
        Activity likes = menu(home, myPage(home), 2);
        AppDriver.click(likes, R.id.like_content_tv);
        androidx.recyclerview.widget.RecyclerView grid = likes.findViewById(R.id.my_like_list);
        assertEquals(3, grid.getAdapter().getItemCount());
        AppDriver.click(grid.getChildAt(0).findViewById(R.id.my_like_layout));
        assertEquals("该帖子已删除", toast());
        // Null means that tapping the deleted post started no activity.
        assertEquals(null, shadowOf(likes).getNextStartedActivity());
    }


    @Test
    public void redeemACouponCode() {
        AppDriver.loggedIn(ME);
        HomeActivity home = home();
        Activity red = menu(home, myPage(home), 5);
        ListView list = red.findViewById(R.id.lv_red_info);
        // Footer views are subtracted; the user holds no coupons at the start.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        ((android.widget.EditText) red.findViewById(R.id.number_edt)).setText("MIVALIO10");
        AppDriver.click(red, R.id.submit_tv);
        assertEquals("兑换成功", toast());
        assertTrue(AppDriver.texts(red).containsAll(java.util.Arrays.asList("新人立减券", "订单满59可用")));
        // Exactly one user_coupon row exists for this user's id, compared as a string.
        assertEquals(1, count("user_coupon", "user_id", String.valueOf(user(ME).get("id").getAsLong())));
    }

    @Test
    public void redeemNeedsAValidUnusedCode() {
        AppDriver.loggedIn(ME);
        HomeActivity home = home();
        Activity red = menu(home, myPage(home), 5);
        android.widget.EditText code = red.findViewById(R.id.number_edt);
        AppDriver.click(red, R.id.submit_tv);
        assertEquals("请输入优惠券号码", toast());
        code.setText("NOPE");
        AppDriver.click(red, R.id.submit_tv);
        assertEquals("兑换码无效", toast());
        code.setText("MIVALIO10");
        AppDriver.click(red, R.id.submit_tv);
        // A second submit of the same code is refused, and only one row remains.
        AppDriver.click(red, R.id.submit_tv);
        assertEquals("您已领取过该优惠券", toast());
        assertEquals(1, Backend.rows("user_coupon").size());
    }


    @Test
    public void browseHistoryKeepsViewedPostsAndClears() {
        AppDriver.loggedIn(ME);
        // Three visits to two posts, with post 2 visited twice, leave two history rows, so a
        // repeat visit adds no row.
        for (String id : new String[]{"2", "4", "2"}) {
            AppDriver.launch(com.mivalio.app.view.activity.home.DynamicDetailsActivity.class,
                    new Intent(app, com.mivalio.app.view.activity.home.DynamicDetailsActivity.class).putExtra("dynamicId", id));
        }
        assertEquals(2, Backend.rows("browse_history").size());
        HomeActivity home = home();
        MyFragment my = myPage(home);
        AppDriver.click(my.getView().findViewById(R.id.top_record));
        Activity record = AppDriver.next(home);
        assertTrue(AppDriver.texts(record).contains("今天"));
        androidx.recyclerview.widget.RecyclerView day = record.findViewById(R.id.image_list);
        assertEquals(2, day.getAdapter().getItemCount());
        AppDriver.click(day.getChildAt(0).findViewById(R.id.record_data));
        // The first entry is post 2, the post viewed last.
        assertEquals("2", shadowOf(record).getNextStartedActivity().getStringExtra("dynamicId"));

        // Clearing asks for confirmation; afterwards the 今天 heading is gone.
        AppDriver.click(((ViewGroup) record.findViewById(R.id.rl_right_page)).getChildAt(0));
        confirm();
        assertEquals("浏览记录已清空", toast());
        assertEquals(0, Backend.rows("browse_history").size());
        assertFalse(AppDriver.texts(record).contains("今天"));
    }


    @Test
    public void myShopShowsTheGoodsAndOpensOne() {
        AppDriver.loggedIn(ME);
        HomeActivity home = home();
        Activity shop = menu(home, myPage(home), 6);
        android.widget.GridView grid = shop.findViewById(R.id.shop_list);
        assertEquals(3, grid.getAdapter().getCount());             // the goods of type 1
        // The adapter's item 0 is the first entry of imgs on goods row 0.
        assertEquals(Backend.rows("goods").get(0).get("imgs").getAsJsonArray().get(0).getAsString(), grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(shop).getNextStartedActivity();
        assertEquals(com.mivalio.app.view.activity.serve.GoodDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Position 1 opens GoodDetailsActivity with id "2".
        assertEquals("2", open.getStringExtra("id"));
    }


    @Test
    public void petCardShowsThePet() {
        AppDriver.loggedIn(ME);
        // Fetches the first pet from the server and passes it whole as the petInfo extra.
        com.base.lib.model.PetEntity pet = api().getPets(new RemoteInterfaceUtil().getPets()).blockingFirst().getData().get(0);
        Activity card = AppDriver.launch(com.mivalio.app.view.activity.pets.PetsDetailsActivity.class,
                new Intent(app, com.mivalio.app.view.activity.pets.PetsDetailsActivity.class).putExtra("petInfo", pet));
        assertTrue(AppDriver.texts(card).toString(), AppDriver.texts(card).containsAll(java.util.Arrays.asList("团子", "英国短毛猫", "未绝育")));
    }
}
