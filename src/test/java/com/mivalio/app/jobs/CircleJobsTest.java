/*
 * Robolectric tests of the circle, people and QR-code screens. They run real activities against a
 * seeded backend reached through the app's Api, and read its tables through Backend.rows. Each
 * test logs in a seed user through AppDriver, launches an activity and drives it by text or view
 * id. It then checks toasts, the texts the views show and the rows the backend holds. Every lookup
 * helper first idles the main looper through frames(), so views are read only after pending layout
 * and posted work have run. The role codes the assertions use are 1 for owner, 2 for manager, 3
 * for member and 0 for no membership row.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;

import com.base.lib.config.Api;
import com.base.lib.manager.zxing.android.CaptureActivity;
import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.circle.AddFriendActivity;
import com.mivalio.app.view.activity.circle.AllCircleActivity;
import com.mivalio.app.view.activity.circle.ChatActivity;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.activity.circle.CircleManageActivity;
import com.mivalio.app.view.activity.circle.CircleTopicDetailsActivity;
import com.mivalio.app.view.activity.circle.CircleTransferActivity;
import com.mivalio.app.view.activity.circle.CreateCircleActivity;
import com.mivalio.app.view.activity.circle.CreateCircleEditActivity;
import com.mivalio.app.view.activity.circle.PhoneFriendActivity;
import com.mivalio.app.view.activity.circle.SelectCircleIconActivity;
import com.mivalio.app.view.activity.circle.TopicManageActivity;
import com.mivalio.app.view.activity.home.ArticleModuleActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.user.FansActivity;
import com.mivalio.app.view.activity.user.ShieldUserActivity;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Backend;

/** The circle tab, circles and their management, topics, articles, friends, QR codes, follows and fans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class CircleJobsTest {
    /** Seed user 1 "喵小姐": owner of circle 1, member of circle 2, follows users 2 and 4, followed by 2 and 3. */
    private static final String OWNER = "13900000001";
    /** Seed user 3 "仓鼠研究所": member of circle 1, owner of circle 3. */
    private static final String MEMBER = "13900000003";

    /**
     * Context for every launch Intent, and the application whose started-activity queue one test
     * clears.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the application AppDriver.fresh()
        // returns.
        app = AppDriver.fresh();
    }

    // ---- The circle tab and the lists of circles ----

    @Test
    public void circleTabShowsMyCirclesHotCirclesAndArticlesAndQuitsFromTheMenu() {
        // Logging in before launch makes the home screen open as user 1.
        AppDriver.loggedIn(OWNER);
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_circle);
        // seen() idles the looper first, so the circle page has loaded and laid out before its
        // texts are read.
        List<String> seen = seen(home.findViewById(R.id.circleMainPageView));
        // Passing the whole text list as the message shows everything on screen when the check
        // fails. The check only proves that both circle names and both role labels appear, not
        // that each label sits in its circle's row.
        assertTrue(seen.toString(), seen.contains("上海猫奴俱乐部") && seen.contains("圈主"));
        assertTrue(seen.contains("柯基联盟") && seen.contains("关注圈子"));
        assertTrue(seen.contains("小宠天地") && seen.contains("官方推荐"));
        assertTrue(seen.contains("智能喂食器 0元摇号"));

        // rowOf searches from the last child, so it returns the circle row rather than a header
        // that repeats the name.
        View row = rowOf(home.findViewById(R.id.list_circle), "柯基联盟");
        AppDriver.click(row.findViewById(R.id.circle_menu));
        // tap() searches every window, so it reaches the pop-up menu that the row's circle_menu
        // button opened.
        tap("退出圈子");
        assertEquals("圈子取消关注成功", ShadowToast.getTextOfLatestToast());
        // Role 0 means user 1 no longer has a membership row in circle 2.
        assertEquals("0", role("2", "1"));
        assertFalse(seen(home.findViewById(R.id.list_circle)).contains("关注圈子"));
    }

    @Test
    public void aCircleWhoseLatestPostHasTwoOrThreeImagesShowsThemInTheCircleTab() {
        AppDriver.loggedIn(OWNER);
        // Reuses seed image files. Circle 2 gets a two-image post and circle 1 a three-image post,
        // and each call returns the new post id.
        String two = addImagePost("2", "豆豆和朋友", "post-2a.png", "post-1b.png");
        String three = addImagePost("1", "三只猫", "post-5a.png", "post-5b.png", "post-5c.png");
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_circle);
        View list = home.findViewById(R.id.list_circle);

        // The circle_image container holds one group, and that group's children are the image
        // views.
        ViewGroup twoImages = (ViewGroup) ((ViewGroup) rowOf(list, "柯基联盟").findViewById(R.id.circle_image)).getChildAt(0);
        assertEquals(2, twoImages.getChildCount());
        for (int i = 0; i < 2; i++) {
            View image = twoImages.getChildAt(i);
            // A positive width and height prove the images were actually laid out, not just added
            // as children.
            assertTrue(image.isShown() && image.getWidth() > 0 && image.getHeight() > 0);
        }
        ViewGroup threeImages = (ViewGroup) ((ViewGroup) rowOf(list, "上海猫奴俱乐部").findViewById(R.id.circle_image)).getChildAt(0);
        assertEquals(3, threeImages.getChildCount());

        // Clicking the second image must open that post's details, identified by the id the helper
        // returned.
        AppDriver.click(twoImages.getChildAt(1));
        // getNextStartedActivity removes the Intent it returns, so the next check sees only the
        // launch from the second click.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(two, open.getStringExtra("dynamicId"));
        AppDriver.click(threeImages.getChildAt(2));
        assertEquals(three, shadowOf(home).getNextStartedActivity().getStringExtra("dynamicId"));
    }

    @Test
    public void circleWhoseLatestPostHasNoImagesStillShowsInTheCircleTab() {
        AppDriver.loggedIn(OWNER);
        // With no file names, the post's image list is empty.
        addImagePost("2", "豆豆今天很乖");
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_circle);
        View row = rowOf(home.findViewById(R.id.list_circle), "柯基联盟");
        assertTrue(row.isShown() && seen(row).contains("关注圈子"));
    }

    @Test
    public void allCirclesListsMineAllAndNearbyAndTheSwipeMenuQuits() {
        AppDriver.loggedIn(OWNER);
        // Without the TYPE extra the screen lists the user's own circles. TYPE 1 below lists all
        // circles and TYPE 2 nearby ones, as the texts each one must contain show.
        AllCircleActivity mine = AppDriver.launch(AllCircleActivity.class, new Intent(app, AllCircleActivity.class));
        List<String> mineSeen = seen(mine.findViewById(R.id.list_view));
        assertTrue(mineSeen.toString(), mineSeen.contains("柯基联盟") && mineSeen.contains("上海猫奴俱乐部"));
        assertFalse(mineSeen.contains("小宠天地"));

        AllCircleActivity all = AppDriver.launch(AllCircleActivity.class, new Intent(app, AllCircleActivity.class).putExtra(AllCircleActivity.TYPE, 1));
        assertTrue(seen(all.findViewById(R.id.list_view)).contains("小宠天地"));
        AllCircleActivity near = AppDriver.launch(AllCircleActivity.class, new Intent(app, AllCircleActivity.class).putExtra(AllCircleActivity.TYPE, 2));
        List<String> nearSeen = seen(near.findViewById(R.id.list_view));
        // Only the order of the two nearby circles is checked.
        assertTrue(nearSeen.toString(), nearSeen.indexOf("上海猫奴俱乐部") < nearSeen.indexOf("小宠天地"));

        // my circles: the newest joined (柯基联盟, a member) first; its swipe menu quits the circle
        tapIn(((ViewGroup) mine.findViewById(R.id.list_view)).getChildAt(0), "取消关注");
        assertEquals("圈子取消关注成功", ShadowToast.getTextOfLatestToast());
        // User 1's row in circle 2 is gone after quitting.
        assertEquals("0", role("2", "1"));
        // an owned circle's menu opens its management
        AllCircleActivity again = AppDriver.launch(AllCircleActivity.class, new Intent(app, AllCircleActivity.class));
        tapIn(((ViewGroup) again.findViewById(R.id.list_view)).getChildAt(0), "管理圈子");
        Activity manage = AppDriver.next(again);
        assertTrue(manage instanceof CircleManageActivity);
    }

    // ---- One circle ----

    @Test
    public void aCircleIsJoinedFromItsPageAndTakesAQuickPostFromMembersOnly() {
        AppDriver.loggedIn(OWNER);
        // Role 0 in the Intent matches the seed, where user 1 has no membership in circle 3.
        CircleDetailsActivity page = AppDriver.launch(CircleDetailsActivity.class, circleIntent("3", "小宠天地", 0));
        View focus = page.findViewById(R.id.focus);
        assertEquals(View.VISIBLE, focus.getVisibility());
        List<String> seen = seen(page.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("仓鼠、兔子、龙猫的家") && seen.contains("仓鼠夏天怎么降温？求推荐"));
        EditText input = page.findViewById(R.id.input_comment);
        input.setText("想养一只龙猫");
        AppDriver.click(page, R.id.comment_send);
        // A non-member's quick post is refused with a toast naming the circle.
        assertEquals("你还未加入圈子「小宠天地」", ShadowToast.getTextOfLatestToast());

        AppDriver.click(focus);
        assertEquals("圈子关注成功", ShadowToast.getTextOfLatestToast());
        // Joining creates a member row with role 3 for user 1 in circle 3, and the join button
        // hides.
        assertEquals("3", role("3", "1"));
        assertEquals(View.GONE, focus.getVisibility());

        input.setText("想养一只龙猫");
        AppDriver.click(page, R.id.comment_send);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The newest post is the last row of the post table.
        JsonObject posted = Backend.rows("post").get(Backend.rows("post").size() - 1);
        assertEquals("想养一只龙猫", posted.get("desc").getAsString());
        // A quick post from a circle page is tagged with exactly that circle's id, stored as a
        // JSON array.
        assertEquals("[\"3\"]", posted.get("circles").toString());
        assertTrue(seen(page.findViewById(R.id.dynamic_list)).contains("想养一只龙猫"));

        // The share pop-up is reached through tap(), which searches all windows. The chosen target
        // reports success with a toast.
        AppDriver.click(page, R.id.share);
        tap("微信");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerPinsHidesAndRemovesACirclePost() {
        AppDriver.loggedIn(OWNER);
        // Role 1 in the Intent opens circle 1 with the owner's post menu.
        CircleDetailsActivity page = AppDriver.launch(CircleDetailsActivity.class, circleIntent("1", "上海猫奴俱乐部", 1));
        postMenu(page, "团子今天学会了开柜门");
        tap("置顶");
        confirm();
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        // Pinning sets is_top to 1 on post 1.
        assertEquals("1", post("1").get("is_top").getAsString());

        postMenu(page, "团子今天学会了开柜门");
        tap("隐藏该帖");
        confirm();
        assertEquals("隐藏成功", ShadowToast.getTextOfLatestToast());
        // Hiding keeps the row but sets status to 0.
        assertEquals("0", post("1").get("status").getAsString());

        postMenu(page, "新买的猫爬架，两只都很喜欢");
        tap("删除");
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Removing a post from the circle empties the post's circles array. The post row itself
        // stays in the table.
        assertEquals("[]", post("5").get("circles").toString());
        assertFalse(seen(page.findViewById(R.id.dynamic_list)).contains("新买的猫爬架，两只都很喜欢"));
    }

    // ---- Creating a circle ----

    @Test
    public void aCircleIsCreatedWithAnIconAndOpens() {
        AppDriver.loggedIn(MEMBER);
        CreateCircleActivity type = AppDriver.launch(CreateCircleActivity.class, new Intent(app, CreateCircleActivity.class));
        // The personage choice opens the edit screen, which receives a CHECK_TOKEN extra.
        AppDriver.click(type, R.id.personage);
        CreateCircleEditActivity edit = (CreateCircleEditActivity) AppDriver.next(type);
        assertNotNull(edit.getIntent().getStringExtra(CreateCircleEditActivity.CHECK_TOKEN));

        ((EditText) edit.findViewById(R.id.input_name)).setText("龙猫之家");
        ((EditText) edit.findViewById(R.id.input_note)).setText("龙猫爱好者交流");
        assertFalse("no icon yet: create stays off", edit.findViewById(R.id.create).isEnabled());

        AppDriver.click(edit, R.id.select_icon);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        SelectCircleIconActivity icons = AppDriver.launch(SelectCircleIconActivity.class, pick);
        AdapterView<?> grid = icons.findViewById(R.id.menu_table);
        // Picks grid position 1. The saved logo then ends in circle-icon-2.png, so the file number
        // is one above the position.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Hands the icon screen's own result Intent back to the edit screen, standing in for its
        // return. settle() then runs the handling it posts.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        AppDriver.settle();
        assertTrue(edit.findViewById(R.id.create).isEnabled());

        int before = Backend.rows("circle").size();
        AppDriver.click(edit, R.id.create);
        // The new circle is appended, so it sits at the old row count.
        JsonObject made = Backend.rows("circle").get(before);
        assertEquals("龙猫之家", made.get("name").getAsString());
        assertTrue(made.get("logo").getAsString().endsWith("circle-icon-2.png"));
        // The creator, user 3, becomes owner (role 1) of the new circle.
        assertEquals("1", role(made.get("id").getAsString(), "3"));
        Intent opened = shadowOf(edit).getNextStartedActivity();
        assertEquals(CircleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(made.get("id").getAsString(), opened.getStringExtra(CircleDetailsActivity.CIRCLE_ID));
        // After creating, the edit screen opens the new circle's page by id and finishes itself.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void creatingACircleNeedsAFreeNameAndAtMostThreeOwnedCircles() {
        AppDriver.loggedIn(MEMBER);
        CreateCircleActivity type = AppDriver.launch(CreateCircleActivity.class, new Intent(app, CreateCircleActivity.class));
        // The public type this time; the name below repeats seed circle 2's name.
        AppDriver.click(type, R.id.commonality);
        CreateCircleEditActivity edit = (CreateCircleEditActivity) AppDriver.next(type);
        ((EditText) edit.findViewById(R.id.input_name)).setText("柯基联盟");
        int before = Backend.rows("circle").size();
        // pickIcon feeds a made-up icon result without launching the icon screen.
        pickIcon(edit);
        AppDriver.click(edit, R.id.create);
        // The intro is still empty, so create stays disabled and the click adds no row.
        assertFalse("an empty intro keeps create off", edit.findViewById(R.id.create).isEnabled());
        ((EditText) edit.findViewById(R.id.input_note)).setText("重名");
        AppDriver.click(edit, R.id.create);
        assertEquals("圈子名称已存在", ShadowToast.getTextOfLatestToast());
        // The duplicate name is refused by a toast, and no circle row is added.
        assertEquals(before, Backend.rows("circle").size());

        // Seed user 3 already owns circle 3. These two creations bring the count to 3, which
        // reaches the limit the last click hits.
        for (String name : new String[]{"二号圈", "三号圈"}) {
            // The type screen stays open, so each pass starts a new edit screen from it.
            AppDriver.click(type, R.id.personage);
            CreateCircleEditActivity next = (CreateCircleEditActivity) AppDriver.next(type);
            ((EditText) next.findViewById(R.id.input_name)).setText(name);
            ((EditText) next.findViewById(R.id.input_note)).setText(name);
            pickIcon(next);
            AppDriver.click(next, R.id.create);
        }
        // Clears launches queued by earlier steps, so the null check below reflects only the
        // refused click.
        shadowOf(app).clearNextStartedActivities();
        AppDriver.click(type, R.id.personage);
        assertEquals("每人最多创建3个圈子", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(type).getNextStartedActivity());
    }

    // ---- Managing a circle ----

    @Test
    public void theOwnerEditsTheIntroSwitchesNotificationsOffAndDissolvesTheCircle() {
        AppDriver.loggedIn(OWNER);
        CircleManageActivity manage = AppDriver.launch(CircleManageActivity.class, new Intent(app, CircleManageActivity.class).putExtra(CircleManageActivity.CIRCLE_ID, "1"));
        assertTrue(seen(manage.getWindow().getDecorView()).contains("上海猫奴俱乐部"));
        // Toggling notifications writes msg_notify 0 on user 1's row in circle 1.
        AppDriver.click(manage, R.id.item_circle_qx);
        assertEquals("0", member("1", "1").get("msg_notify").getAsString());

        AppDriver.click(manage, R.id.item_circle_jj);
        // The intro editor is a dialog, so its input is found through the latest dialog's decor
        // view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_input)).setText("上海猫友线下聚会");
        AppDriver.click(dialog.findViewById(R.id.rl_dialog_confirm));
        assertEquals("圈子修改成功", ShadowToast.getTextOfLatestToast());
        // Circle 1 is the first seed row of the circle table.
        assertEquals("上海猫友线下聚会", Backend.rows("circle").get(0).get("desc").getAsString());

        // the owner leaving dissolves the circle
        AppDriver.click(manage, R.id.cancel);
        confirm();
        assertEquals("退出圈子成功", ShadowToast.getTextOfLatestToast());
        assertTrue(manage.isFinishing());
        // The first circle row is now circle 2, which shows circle 1's row was deleted.
        assertEquals("2", Backend.rows("circle").get(0).get("id").getAsString());
        // The membership rows of the dissolved circle are deleted as well, including user 2's.
        assertNull(member("1", "2"));
    }

    @Test
    public void theOwnerAddsAndRemovesManagersAndTransfersTheCircle() {
        AppDriver.loggedIn(OWNER);
        CircleManageActivity manage = AppDriver.launch(CircleManageActivity.class, new Intent(app, CircleManageActivity.class).putExtra(CircleManageActivity.CIRCLE_ID, "1"));
        AppDriver.click(manage, R.id.item_circle_gl);
        Activity managers = AppDriver.next(manage);
        // The manager list reuses the ShieldUserActivity screen.
        assertTrue(managers instanceof ShieldUserActivity);
        assertTrue(seen(managers.getWindow().getDecorView()).contains("柯基大队长"));

        // In user_table, the first cell's image_button adds managers and the second cell's removes
        // them.
        View add = ((ViewGroup) managers.findViewById(R.id.user_table)).getChildAt(0).findViewById(R.id.image_button);
        AppDriver.click(add);
        Activity pick = AppDriver.next(managers);
        tap("仓鼠研究所");
        AppDriver.click(pick, R.id.complete);
        assertEquals("添加管理员成功", ShadowToast.getTextOfLatestToast());
        // The picked user 3 becomes manager, role 2.
        assertEquals("2", role("1", "3"));

        View reduce = ((ViewGroup) managers.findViewById(R.id.user_table)).getChildAt(1).findViewById(R.id.image_button);
        // After the remove button is pressed, the manager rows offer a user_delete button.
        AppDriver.click(reduce);
        View kept = rowOf(managers.findViewById(R.id.user_table), "柯基大队长");
        AppDriver.click(kept.findViewById(R.id.user_delete));
        confirm();
        assertEquals("删除成员成功", ShadowToast.getTextOfLatestToast());
        // A removed manager stays in the circle as a member with role 3.
        assertEquals("3", role("1", "2"));

        AppDriver.click(manage, R.id.item_circle_zr);
        Activity transfer = AppDriver.next(manage);
        assertTrue(transfer instanceof CircleTransferActivity);
        tap("柯基大队长");
        // Both taps go through tap(), so the confirm item is found in whatever window shows it.
        tap("确定");
        assertEquals("圈子管理权转让成功", ShadowToast.getTextOfLatestToast());
        // The transfer swaps roles: user 2 becomes owner (1), user 1 drops to member (3), and the
        // circle's user_id now names user 2.
        assertEquals("1", role("1", "2"));
        assertEquals("3", role("1", "1"));
        assertEquals("2", Backend.rows("circle").get(0).get("user_id").getAsString());
    }

    @Test
    public void topicsArePinnedAndDeletedAndOpenTheirPage() {
        AppDriver.loggedIn(OWNER);
        TopicManageActivity topics = AppDriver.launch(TopicManageActivity.class, new Intent(app, TopicManageActivity.class).putExtra(TopicManageActivity.CIRCLE_ID, "1"));
        List<String> seen = seen(topics.findViewById(R.id.list_view));
        // Takes the first text in the list as the first topic's name.
        assertEquals("#晒猫", seen.get(0));
        assertTrue(seen.contains("#新手养宠"));

        AppDriver.click(rowOf(topics.findViewById(R.id.list_view), "#新手养宠").findViewById(R.id.topic_menu));
        tap("置顶");
        assertEquals("话题置顶成功", ShadowToast.getTextOfLatestToast());
        // Pinning moves the topic to the top of the list.
        assertEquals("#新手养宠", seen(topics.findViewById(R.id.list_view)).get(0));

        AppDriver.click(rowOf(topics.findViewById(R.id.list_view), "#晒猫").findViewById(R.id.topic_menu));
        tap("删除");
        assertEquals("话题删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(seen(topics.findViewById(R.id.list_view)).contains("#晒猫"));

        // Tapping the topic name opens its detail page with topic id 3.
        tap("#新手养宠");
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(CircleTopicDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("topicId"));
    }

    @Test
    public void onlyTheOwnerTransfersOnlyManagersModerateAndMembersGetTheMemberMenus() {
        AppDriver.loggedIn(MEMBER);
        // These calls go straight through the Api, skipping the screens, to prove the server
        // itself refuses them.
        RemoteInterfaceUtil params = new RemoteInterfaceUtil();
        Api api = RetrofitFactory.getInstance().getApi();
        // refusal() returns the exception message, which carries the server's reason. User 3 is
        // only a member of circle 1.
        assertEquals("只有圈主可以操作", refusal(api.transferCircle(params.transferCircle("1", "3"))));
        assertEquals("只有圈主和管理员可以操作", refusal(api.delCircleTopic(params.delCircleTopic("1", "1"))));
        // The seed's three topics are all still present, so the refused delete changed nothing.
        assertEquals(3, Backend.rows("circle_topic").size());

        // Role 3 in the Intent opens circle 1 as a member.
        CircleDetailsActivity page = AppDriver.launch(CircleDetailsActivity.class, circleIntent("1", "上海猫奴俱乐部", 3));
        postMenu(page, "团子今天学会了开柜门");
        // The member's post menu offers reporting but not pinning.
        assertNotNull(find("举报该帖"));
        assertNull(find("置顶"));
        // For a member the menu button starts no activity. It shows a pop-up whose quit item is
        // tapped next.
        AppDriver.click(page, R.id.menu);
        assertNull(shadowOf(page).getNextStartedActivity());
        tap("取消关注");
        assertEquals("圈子取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", role("1", "3"));
    }

    // ---- Topic pages and articles ----

    @Test
    public void aTopicPageShowsItsNumbersPostsAndCirclesAndTakesAPost() {
        AppDriver.loggedIn(OWNER);
        CircleTopicDetailsActivity topic = AppDriver.launch(CircleTopicDetailsActivity.class,
                new Intent(app, CircleTopicDetailsActivity.class).putExtra("topicId", "1").putExtra("topicName", "晒猫"));
        List<String> seen = seen(topic.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("#晒猫") && seen.contains("晒出你家的主子"));
        // The counts come from the seed. After one more post the content count reads 3, which is 2
        // + 1.
        assertTrue(seen.contains("1人参与") && seen.contains("2条内容"));
        assertTrue(seen.contains("团子今天学会了开柜门") && seen.contains("上海猫奴俱乐部"));

        ((EditText) topic.findViewById(R.id.input_comment)).setText("今天的团子");
        AppDriver.click(topic, R.id.comment_send);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The new post's topics JSON holds an entry with id 1.
        assertTrue(Backend.rows("post").get(Backend.rows("post").size() - 1).get("topics").toString().contains("\"id\":\"1\""));
        assertTrue(seen(topic.getWindow().getDecorView()).containsAll(Arrays.asList("3条内容", "今天的团子")));
    }

    @Test
    public void articlesListNewestFirstAndOpenWhatTheyLinkTo() {
        AppDriver.loggedIn(OWNER);
        ArticleModuleActivity articles = AppDriver.launch(ArticleModuleActivity.class, new Intent(app, ArticleModuleActivity.class));
        List<String> seen = seen(articles.findViewById(R.id.rv_Article));
        // Only the relative order of the two articles is checked, newest first.
        assertTrue(seen.toString(), seen.indexOf("智能喂食器 0元摇号") < seen.indexOf("新手养猫必备清单"));
        AppDriver.click(rowOf(articles.findViewById(R.id.rv_Article), "新手养猫必备清单"));
        Intent open = shadowOf(articles).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), open.getComponent().getClassName());
        // This article links to post 6, so tapping it opens that post's details.
        assertEquals("6", open.getStringExtra("dynamicId"));
    }

    // ---- People ----

    @Test
    public void addFriendsFollowsARecommendedUserAndListsNearbyPeople() {
        AppDriver.loggedIn(OWNER);
        AddFriendActivity add = AppDriver.launch(AddFriendActivity.class, new Intent(app, AddFriendActivity.class));
        List<String> recommended = seen(add.findViewById(R.id.recommend));
        // Per the seed, user 1 already follows user 2, so only not-yet-followed users are
        // recommended.
        assertTrue(recommended.toString(), recommended.contains("仓鼠研究所") && !recommended.contains("柯基大队长"));
        // The first recommended row's rl_ope button follows that user. The checks below show it is
        // user 3.
        AppDriver.click(((ViewGroup) add.findViewById(R.id.recommend)).getChildAt(0).findViewById(R.id.rl_ope));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follows("3"));
        // Once followed, user 3 drops out of the recommendations.
        assertFalse(seen(add.findViewById(R.id.recommend)).contains("仓鼠研究所"));

        AppDriver.click(add, R.id.nearby);
        Activity nearby = AppDriver.next(add);
        List<String> people = seen(nearby.findViewById(R.id.lv_list));
        // Nearby people come in a fixed order, show their intro and leave out the logged-in user.
        assertTrue(people.toString(), people.indexOf("柯基大队长") < people.indexOf("仓鼠研究所"));
        assertTrue(people.toString(), people.contains("每天遛狗两万步"));
        assertFalse(people.contains("喵小姐"));
    }

    @Test
    public void theContactsListOfAddFriendsShowsNamesAndTheirNumbers() {
        AppDriver.loggedIn(OWNER);
        AddFriendActivity add = AppDriver.launch(AddFriendActivity.class, new Intent(app, AddFriendActivity.class));
        // The phone entry opens the contacts screen, and tapping a contact toasts that contact's
        // number.
        AppDriver.click(add, R.id.phone);
        Activity contacts = AppDriver.next(add);
        assertTrue(String.valueOf(contacts), contacts instanceof PhoneFriendActivity);
        List<String> names = seen(contacts.findViewById(R.id.listView));
        assertTrue(names.toString(), names.contains("张伟") && names.contains("王芳"));
        tap("张伟");
        assertEquals("13800000001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsAndFansListsAndFollowingBack() {
        AppDriver.loggedIn(OWNER);
        // TYPE 0 lists the people the user follows; TYPE 1 below lists the user's fans.
        FansActivity follows = AppDriver.launch(FansActivity.class, new Intent(app, FansActivity.class).putExtra(FansActivity.TYPE, 0));
        List<String> seen = seen(follows.findViewById(R.id.lv_list));
        // User 2 and user 1 follow each other, so user 2 shows as mutual. Another followed account
        // only shows as followed.
        assertTrue(seen.toString(), seen.contains("柯基大队长") && seen.contains("互相关注"));
        assertTrue(seen.contains("Mivalio官方") && seen.contains("已关注"));

        FansActivity fans = AppDriver.launch(FansActivity.class, new Intent(app, FansActivity.class).putExtra(FansActivity.TYPE, 1));
        View fan = rowOf(fans.findViewById(R.id.lv_list), "仓鼠研究所");
        // User 3 follows user 1 but is not followed back, so the row shows a follow button.
        assertTrue(seen(fan).contains("关注"));
        AppDriver.click(fan.findViewById(R.id.rl_ope));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follows("3"));
        // The row is looked up again after following, so the check reads the refreshed mutual
        // label.
        assertTrue(seen(rowOf(fans.findViewById(R.id.lv_list), "仓鼠研究所")).contains("互相关注"));

        // Tapping a fan row opens that user's profile with a userId extra.
        AppDriver.click(rowOf(fans.findViewById(R.id.lv_list), "仓鼠研究所"));
        Activity his = AppDriver.next(fans);
        assertTrue(String.valueOf(his), his instanceof HomeHisActivity);
        assertEquals("3", his.getIntent().getStringExtra("userId"));
    }

    // ---- QR codes ----

    @Test
    public void myQrCardShowsAPictureTheScannerReadsAsMyProfile() throws Exception {
        // loggedIn returns the logged-in user, whose id the decoded payload must contain.
        UserInfoEntity me = AppDriver.loggedIn(OWNER);
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_my);
        AppDriver.click(home, R.id.top_share);
        tap("二维码");
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(seen(card).contains("喵小姐"));
        // Opening the card uploads the QR picture. The test takes the latest upload's path,
        // fetches it over HTTP from server.url and decodes it with the scanner's own decoder.
        String url = Backend.rows("upload").get(Backend.rows("upload").size() - 1).get("path").getAsString();
        String text;
        try (InputStream in = new URL(System.getProperty("server.url") + url).openStream()) {
            text = CaptureActivity.decodeBitmap(BitmapFactory.decodeStream(in));
        }
        assertEquals("tafu:user_id=" + me.getUser_id() + "&uuid=mv100001", text);
    }

    @Test
    public void guestSharingFromTheMyTabIsAskedToLogIn() {
        // No login here, so the share button redirects to the login screen with a toast.
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_my);
        AppDriver.click(home, R.id.top_share);
        assertEquals("未登录，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanningAGroupCodeJoinsTheGroupAndAUserCodeOpensTheProfile() {
        AppDriver.loggedIn(MEMBER);
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_circle);
        // A group code opens the group chat by its chat id and adds user 3 to the first chat_group
        // row's members.
        scan(home, "tafu:group_id=1&tc_group_id=@TGS#circle1");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("@TGS#circle1", chat.getStringExtra(ChatActivity.CHAT_ID));
        assertTrue(Backend.rows("chat_group").get(0).get("members").toString().contains("\"3\""));

        // A user code opens that user's profile.
        scan(home, "tafu:user_id=2&uuid=mv100002");
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeHisActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userId"));

        // Text that is not an app code gets a toast and opens nothing.
        scan(home, "https://example.com/not-ours");
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ---- helpers ----

    private Intent circleIntent(String id, String name, int role) {
        // The circle type is always 1. The caller chooses id, role and name.
        return new Intent(app, CircleDetailsActivity.class).putExtra(CircleDetailsActivity.CIRCLE_TYPE, 1)
                .putExtra(CircleDetailsActivity.CIRCLE_ID, id).putExtra(CircleDetailsActivity.CIRCLE_ROLE, role)
                .putExtra(CircleDetailsActivity.CIRCLE_NAME, name);
    }

    /** The scan item of the circle tab's + menu, and the camera reading {@code text}. */
    private void scan(HomeActivity home, String text) {
        // The + button on the circle tab's top bar opens the menu that holds the scan item.
        AppDriver.click(home.findViewById(R.id.circleTopBarView).findViewById(R.id.iv_add));
        tap("扫一扫");
        // Takes the scanner launch from the for-result queue. The plain pop just below removes the
        // same launch from the started-activity queue, so the caller's next check sees only what
        // the scan result opens.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        CaptureActivity scanner = AppDriver.launch(CaptureActivity.class, open);
        // Stands in for the camera: the scanner receives the text as if it had decoded it.
        scanner.handleDecode(text);
        // Returns the scanner's result code and Intent to home under the original request, then
        // lets home's handling run.
        shadowOf(home).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppDriver.settle();
    }

    /** A picture post of the logged-in user in a circle, through the app's Api; its id. */
    private static String addImagePost(String circle, String desc, String... files) {
        List<String> imgs = new ArrayList<>();
        for (String f : files) {
            // Image URLs point at the seed files served by the test backend.
            imgs.add(System.getProperty("server.url") + "/files/seed/" + f);
        }
        PostsParam param = new PostsParam();
        param.setType(1);
        param.setDesc(desc);
        param.setImgs(imgs);
        param.setCircles(new ArrayList<>(Arrays.asList(circle)));
        param.setTopics(new ArrayList<>());
        // Blocks until the server answers, so the post row exists when the table is read below.
        RetrofitFactory.getInstance().getApi().addPosts(param).blockingFirst();
        List<JsonObject> posts = Backend.rows("post");
        JsonObject last = posts.get(posts.size() - 1);
        // Confirms that the last post row is the one just added before its id is returned.
        assertEquals(desc, last.get("desc").getAsString());
        return last.get("id").getAsString();
    }

    /** The icon screen answering with a picked icon. */
    private static void pickIcon(CreateCircleEditActivity edit) {
        AppDriver.click(edit, R.id.select_icon);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // Any URL extra counts as a picked icon; the name given here is arbitrary.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(SelectCircleIconActivity.URL, "x.png"));
        AppDriver.settle();
    }

    /** Opens the ⋯ menu of the circle post showing {@code text}. */
    private void postMenu(Activity page, String text) {
        View row = rowOf(page.findViewById(R.id.dynamic_list), text);
        AppDriver.click(row.findViewById(R.id.dynamic_menu));
    }

    /** The message the server refused a call with. */
    private static String refusal(Observable<?> call) {
        // Any RuntimeException counts as a refusal. A call that succeeds fails the test below.
        try {
            call.blockingFirst();
        } catch (RuntimeException e) {
            return e.getMessage();
        }
        throw new AssertionError("not refused");
    }

    private void confirm() {
        // Presses the confirm button of the most recent dialog.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
    }

    private static String role(String circle, String user) {
        JsonObject m = member(circle, user);
        // Returns 0 when the user has no row in the circle, matching the no-member checks.
        return m == null ? "0" : m.get("role").getAsString();
    }

    /**
     * Linear scan of the membership table. Returns the first row matching both ids, or null.
     */
    private static JsonObject member(String circle, String user) {
        for (JsonObject m : Backend.rows("circle_member")) {
            if (m.get("circle_id").getAsString().equals(circle) && m.get("user_id").getAsString().equals(user)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Returns the first post row with the id, or null.
     */
    private static JsonObject post(String id) {
        for (JsonObject p : Backend.rows("post")) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Whether the logged-in user follows user {@code b}, as the server's follow list says. */
    private static boolean follows(String b) {
        // Reads only the first page of 100 follows, which covers the seed data.
        RemoteInterfaceUtil params = new RemoteInterfaceUtil();
        for (AttentionUserEntity u : RetrofitFactory.getInstance().getApi()
                .getAttentionUserList(params.getAttentionUserList("1", "100")).blockingFirst().getData()) {
            if (b.equals(u.getTo_id())) {
                return true;
            }
        }
        return false;
    }

    /** What a view shows once the main thread has drawn the frames it asked for. */
    private static List<String> seen(View v) {
        // frames() runs first, so recycler and list views have bound their rows before their texts
        // are collected.
        frames();
        return AppDriver.texts(v);
    }

    private static void frames() {
        // Five 20 ms steps advance the main looper 100 ms, letting posted work and frame callbacks
        // run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The last direct child of a list that shows {@code text} (rows come after list headers). */
    private static View rowOf(View list, String text) {
        frames();
        ViewGroup group = (ViewGroup) list;
        // Searching backward returns the last matching child, which is the row when a header shows
        // the same text.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (seen(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        // The message lists every text in the list, to show what was there instead.
        throw new AssertionError("no row with " + text + " in " + seen(list));
    }

    /** A shown text view with exactly {@code text} in any window (screens, dialogs, pop-up menus), or null. */
    private static View find(String text) {
        frames();
        // All window roots, including dialogs and pop-up menus. Walking them from the last one
        // back prefers the newest window, such as a menu over its screen.
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = AppDriver.find(roots.get(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps what shows {@code text}: its clickable view or its list item. */
    private static void tap(String text) {
        View v = find(text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Fails loudly rather than skipping the tap when no view shows the text.
        tapView(v);
    }

    private static void tapIn(View root, String text) {
        frames();
        View v = AppDriver.find(root, text);
        if (v == null) {
            // The message lists the root's texts, to show what was there instead.
            throw new AssertionError("nothing shows " + text + " in " + seen(root));
        }
        tapView(v);
    }

    private static void tapView(View v) {
        // Climbs from the matched view toward the root. At each level it first checks whether the
        // parent is an AdapterView with an item listener, and only then whether the view itself
        // has a click listener.
        View cur = v;
        while (cur != null) {
            ViewParent parent = cur.getParent();
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // cur is a direct child of the list, so this gives its adapter position. The tap
                // goes through the list's item listener instead of a click on the view.
                int position = list.getPositionForView(cur);
                list.performItemClick(cur, position, list.getItemIdAtPosition(position));
                AppDriver.settle();
                return;
            }
            // The first view on the way up that has a click listener receives the click.
            if (cur.hasOnClickListeners()) {
                AppDriver.click(cur);
                return;
            }
            cur = parent instanceof View ? (View) parent : null;
        }
        // Neither an item listener nor a click listener was found up to the root.
        throw new AssertionError("cannot tap " + v);
    }
}
