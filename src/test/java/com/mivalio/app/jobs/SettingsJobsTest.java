/*
 * Robolectric tests walk the settings screens the way a user would: each test starts from
 * AppDriver.fresh, logs in a seed user where needed, opens a screen from SettingActivity or
 * launches it directly, then clicks and types through AppDriver. Each test checks both the UI
 * (views, toasts, dialogs) and the rows held by the in-process Backend. Helpers chain navigation
 * (fromSettings, open), read backend tables (row, setting) and find list items by their text
 * (item), so each assertion can compare what the screen shows with what was stored. The tall
 * screen qualifier gives lists room, so more rows exist as child views for item to scan.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.config.Api;
import com.base.lib.retrofit.RetrofitFactory;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.MainActivity;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.home.QuestionnaireActivity;
import com.mivalio.app.view.activity.setting.AddressActivity;
import com.mivalio.app.view.activity.setting.SettingActivity;
import com.mivalio.app.view.activity.user.BlockUsersActivity;
import com.mivalio.app.view.activity.user.ServiceActivity;
import com.mivalio.app.view.activity.user.SuggestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;

/** Account security, settings, privacy, blacklist and blocks, addresses, about, help, feedback, questionnaire. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SettingsJobsTest {
    /** Seed user 1 (喵小姐): no WeChat / QQ bound, no address. */
    private static final String ME = "13900000001";
    /**
     * Application returned by AppDriver.fresh for the current test; used as the context for
     * intents and for AppUserUtils reads.
     */
    private Application app;

    /**
     * Calls AppDriver.fresh before every test and keeps the Application it returns.
     */
    @Before
    public void setUp() {
        app = AppDriver.fresh();
    }

    // ---- helpers ----

    private Api api() {
        // Shared Retrofit API from the factory singleton; tests call it with blockingFirst to set
        // up or check server state directly, without going through the screens.
        return RetrofitFactory.getInstance().getApi();
    }

    /** [My] > top_setting > SettingActivity, then the hub item {@code id}. */
    private Activity fromSettings(int id) {
        // Launches a new SettingActivity on every call, clicks the hub row and returns the
        // activity that the click started, as AppDriver.next reports it.
        Activity setting = AppDriver.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        AppDriver.click(setting, id);
        return AppDriver.next(setting);
    }

    /**
     * The same click-then-next step from any activity, so calls nest: open(open(fromSettings(a),
     * b), c) walks a three-screen path.
     */
    private static Activity open(Activity from, int id) {
        AppDriver.click(from, id);
        return AppDriver.next(from);
    }

    /**
     * Text of the most recent toast; an older toast stays the answer until a newer one appears, so
     * tests read it right after the action that should show one.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * setText fires any text watchers, and settle then runs the queued work; the phone check
     * screen moves on by itself once a full code is typed, so it depends on this.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppDriver.settle();
    }

    /**
     * Presses the confirm area of whichever dialog opened last, so it must come right after the
     * action that opens the dialog.
     */
    private static void confirm() {
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
    }

    /**
     * Linear scan that returns the first row whose field, read as a string, equals value, or null
     * when none does; callers chain get on the result, so a missing row ends the test with a
     * NullPointerException.
     */
    private static JsonObject row(String table, String field, String value) {
        for (JsonObject r : Backend.rows(table)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    /**
     * Reads one column of user 1's user_setting row as text, so switches are compared as "0" or
     * "1".
     */
    private static String setting(String field) {
        return row("user_setting", "user_id", "1").get(field).getAsString();
    }

    /** The item view of {@code list} (a RecyclerView or ListView) whose texts contain {@code text}. */
    private static View item(ViewGroup list, String text) {
        // Only the current child views are checked, so an item scrolled out of the list is not
        // found even if the adapter holds it; the error lists every text seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text + " in " + AppDriver.texts(list));
    }


    /**
     * The system property is set before the first click so the bind ends with qq_uuid set to that
     * value. A second click on the bound row asks for confirmation, and unbinding clears qq_uuid
     * to an empty string both in the backend row and in the locally saved user.
     */
    @Test
    public void bindAndUnbindQq() {
        AppDriver.loggedIn(ME);
        System.setProperty("share.user.id", "qq-open-77");
        Activity safety = fromSettings(R.id.item_safety);
        assertTrue(AppDriver.texts(safety.findViewById(R.id.item_qq)).contains("未绑定"));
        AppDriver.click(safety, R.id.item_qq);
        assertEquals("qq-open-77", row("user", "mobile", ME).get("qq_uuid").getAsString());
        assertTrue(AppDriver.texts(safety.findViewById(R.id.item_qq)).contains("已绑定"));

        AppDriver.click(safety, R.id.item_qq);
        confirm();
        assertEquals("", row("user", "mobile", ME).get("qq_uuid").getAsString());
        assertTrue(AppDriver.texts(safety.findViewById(R.id.item_qq)).contains("未绑定"));
        assertEquals("", AppUserUtils.getUserInfo(app).getQq_uuid());
    }


    /**
     * Two steps: the old number is verified with the code Backend last sent to it, and typing that
     * code moves on by itself to the new-number screen, opened with type 1. The new number then
     * gets its own code, and rtc_agree submits. settle(1500) waits for the screen to finish;
     * afterwards the same user's row is found under the new number and the local user info
     * matches.
     */
    @Test
    public void changeThePhoneNumber() {
        AppDriver.loggedIn(ME);
        Activity update = open(fromSettings(R.id.item_safety), R.id.item_phone);
        Activity check = open(update, R.id.update_phone);
        type(check, R.id.input_code, Backend.lastSmsCode(ME));
        Activity phone = AppDriver.next(check);
        assertEquals(1, phone.getIntent().getIntExtra("type", 0));
        type(phone, R.id.input_phone, "13911112222");
        AppDriver.click(phone, R.id.code_get);
        type(phone, R.id.input_code, Backend.lastSmsCode("13911112222"));
        AppDriver.click(phone, R.id.rtc_agree);
        AppDriver.settle(1500);
        assertTrue(phone.isFinishing());
        assertEquals("喵小姐", row("user", "mobile", "13911112222").get("name").getAsString());
        assertEquals("13911112222", AppUserUtils.getUserInfo(app).getMobile());
    }

    /** A wrong code on the old number does not pass the check; the new number must not belong to someone else. */
    @Test
    public void phoneChangeRules() {
        AppDriver.loggedIn(ME);
        Activity check = open(open(fromSettings(R.id.item_safety), R.id.item_phone), R.id.update_phone);
        String code = Backend.lastSmsCode(ME);
        // Picks a code certain to differ from the real one: if the sent code is "0000" it types
        // "1111", otherwise "0000".
        type(check, R.id.input_code, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", toast());
        // No activity was started, so a wrong code keeps the user on the check screen.
        assertEquals(null, shadowOf(check).getNextStartedActivity());

        // Clears the field before typing the real code, so the code arrives as a new full value
        // rather than as an edit of the wrong one.
        type(check, R.id.input_code, "");
        type(check, R.id.input_code, code);
        Activity phone = AppDriver.next(check);
        // The second seed user's number is already taken, so submitting must be refused with the
        // in-use toast, and user 1 keeps its old mobile.
        type(phone, R.id.input_phone, "13900000002");
        AppDriver.click(phone, R.id.code_get);
        type(phone, R.id.input_code, Backend.lastSmsCode("13900000002"));
        AppDriver.click(phone, R.id.rtc_agree);
        assertEquals("该手机号已被其他账号使用", toast());
        assertEquals(ME, row("user", "id", "1").get("mobile").getAsString());
    }


    /**
     * The Wi-Fi video switch starts at "0" and one click stores "1"; clearing the cache then needs
     * 3.5 seconds of settled time before the shown size reads 0M.
     */
    @Test
    public void generalSettingsSwitch() {
        AppDriver.loggedIn(ME);
        Activity general = fromSettings(R.id.item_common);
        assertEquals("0", setting("no_wifi_play_video"));
        AppDriver.click(general, R.id.item_wifi_play);
        assertEquals("1", setting("no_wifi_play_video"));
        AppDriver.click(general, R.id.item_cache);
        AppDriver.settle(3500);
        assertEquals("0M", ((TextView) general.findViewById(R.id.cache_value)).getText().toString());
    }

    /**
     * The voice switch stores "0", while accept_notify, which is not clicked, still reads "1".
     */
    @Test
    public void notificationSettingsSwitch() {
        AppDriver.loggedIn(ME);
        Activity msg = fromSettings(R.id.item_msg);
        AppDriver.click(msg, R.id.item_voice_notify);
        assertEquals("0", setting("voice_notify"));
        assertEquals("1", setting("accept_notify"));
    }

    /**
     * Here the hub row with id item_sound opens the privacy screen; the mobile-search switch
     * stores "0" and find_by_name stays "1".
     */
    @Test
    public void privacySettingsSwitch() {
        AppDriver.loggedIn(ME);
        Activity privacy = fromSettings(R.id.item_sound);
        AppDriver.click(privacy, R.id.item_find_mobile);
        assertEquals("0", setting("find_by_mobile"));
        assertEquals("1", setting("find_by_name"));
    }


    /**
     * User 3 is blacklisted through the API before the screen opens, so the list loads with them.
     * Deleting their row and confirming empties both the server list and the texts shown.
     */
    @Test
    public void removeFromTheBlacklist() {
        AppDriver.loggedIn(ME);
        api().addBlacklist("3").blockingFirst();
        Activity blacklist = open(fromSettings(R.id.item_sound), R.id.item_blacklist);
        ListView list = blacklist.findViewById(R.id.listview);
        AppDriver.click(item(list, "仓鼠研究所").findViewById(R.id.right_delete_tv));
        confirm();
        assertTrue(api().getBlacklist().blockingFirst().getData().isEmpty());
        assertFalse(AppDriver.texts(blacklist).contains("仓鼠研究所"));
    }


    /**
     * Type 0 of BlockUsersActivity lists the users whose posts are hidden. The search screen is
     * started for a result, and the test hands that result back by hand. Picking user 2 stores
     * them as the first entry. Clicking the image button of the second child and then user_delete
     * on the user's tag removes them again.
     */
    @Test
    public void hideAUsersPostsThenUnhide() {
        AppDriver.loggedIn(ME);
        BlockUsersActivity block = (BlockUsersActivity) open(fromSettings(R.id.item_sound), R.id.item_not_see);
        assertEquals(0, block.mType);
        ViewGroup tags = block.findViewById(R.id.block_users);
        AppDriver.click(tags.getChildAt(0).findViewById(R.id.image_button));
        // The start is only peeked here, so AppDriver.next can still take it, while the request
        // intent is kept for receiveResult.
        Intent searchIntent = shadowOf(block).peekNextStartedActivityForResult().intent;
        Activity search = AppDriver.next(block);
        type(search, R.id.input_search, "柯基");
        RecyclerView users = search.findViewById(R.id.all_user_rv);
        AppDriver.click(item(users, "柯基大队长").findViewById(R.id.all_user));
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities on its own, so the search screen's
        // result intent is delivered here; settle then lets the reload run.
        shadowOf(block).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        AppDriver.settle();
        assertEquals("2", api().getNotSeeOtherDynamicList().blockingFirst().getData().get(0).getUser_id());
        assertTrue(AppDriver.texts(tags).contains("柯基大队长"));

        AppDriver.click(tags.getChildAt(1).findViewById(R.id.image_button));
        AppDriver.click(item(tags, "柯基大队长").findViewById(R.id.user_delete));
        assertTrue(api().getNotSeeOtherDynamicList().blockingFirst().getData().isEmpty());
        assertFalse(AppDriver.texts(tags).contains("柯基大队长"));
    }

    /** Type 1 ("don't let them see mine") keeps its own list, apart from type 0. */
    @Test
    public void blockTypesKeepTheirOwnLists() {
        AppDriver.loggedIn(ME);
        // User 3 is added only to the type 1 list; the type 1 screen must show them, and the
        // default type 0 screen, launched without the extra, must not.
        api().addNotOtherSeeDynamicList("3").blockingFirst();
        Intent intent = new Intent(app, BlockUsersActivity.class).putExtra(BlockUsersActivity.TYPE, 1);
        Activity notLetSee = AppDriver.launch(BlockUsersActivity.class, intent);
        assertTrue(AppDriver.texts(notLetSee).contains("仓鼠研究所"));
        Activity notSee = AppDriver.launch(BlockUsersActivity.class, new Intent(app, BlockUsersActivity.class));
        assertFalse(AppDriver.texts(notSee).contains("仓鼠研究所"));
    }


    /**
     * The first address of a user with none is saved as the default ("1"), with the district
     * picked in the area dialog. AddressActivity is launched again with its first intent so the
     * list is read anew. Clicking the default check and confirming then shows the success toast.
     */
    @Test
    public void addAnAddress() {
        AppDriver.loggedIn(ME);
        Activity addresses = fromSettings(R.id.item_address);
        Activity form = open(addresses, R.id.add_address);
        type(form, R.id.address_name, "喵小姐");
        type(form, R.id.address_call, "13900000001");
        type(form, R.id.address_details, "南京东路1号");
        AppDriver.click(form, R.id.address_area);
        pickArea();
        AppDriver.click(form, R.id.save_button);
        assertTrue(form.isFinishing());
        JsonObject saved = row("address", "user_id", "1");
        assertEquals("黄浦区", saved.get("district").getAsString());
        assertEquals("1", saved.get("is_default").getAsString());
        Activity back = AppDriver.launch(AddressActivity.class, addresses.getIntent());
        assertTrue(AppDriver.texts(back.findViewById(R.id.address_list)).toString().contains("南京东路1号"));
        AppDriver.click(item(back.findViewById(R.id.address_list), "喵小姐").findViewById(R.id.default_check));
        confirm();
        assertEquals("地址修改成功", toast());
    }

    /** 上海市 / 上海市 / 黄浦区 in the area picker. */
    private static void pickArea() {
        // Three picks, province then city then district; the list is looked up again on each pass,
        // and performItemClick gets the entry's position so the listener sees the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : new String[]{"上海市", "上海市", "黄浦区"}) {
            ListView list = dialog.findViewById(R.id.address_list);
            View entry = item(list, name);
            int at = list.getPositionForView(entry);
            list.performItemClick(entry, at, at);
            AppDriver.settle();
        }
    }

    /** A short phone number gets the app's message and nothing is saved; a new default takes it from the old one. */
    @Test
    public void addressRules() {
        // Seed user 2 starts with exactly one address, so a count of 1 after the refused save
        // shows that nothing was added.
        AppDriver.loggedIn("13900000002");
        Activity form = open(fromSettings(R.id.item_address), R.id.add_address);
        type(form, R.id.address_name, "柯基");
        type(form, R.id.address_call, "1390000");
        type(form, R.id.address_details, "漕溪北路2号");
        AppDriver.click(form, R.id.address_area);
        pickArea();
        AppDriver.click(form, R.id.save_button);
        assertEquals("请输入正确的手机号", toast());
        assertEquals(1, Backend.rows("address").stream().filter(r -> r.get("user_id").getAsString().equals("2")).count());

        type(form, R.id.address_call, "13900000002");
        // Marks the new address as default; the checks below show is_default moving from the older
        // address to this one.
        AppDriver.click(form, R.id.item_inform);
        AppDriver.click(form, R.id.save_button);
        assertEquals("1", row("address", "address", "漕溪北路2号").get("is_default").getAsString());
        assertEquals("0", row("address", "address", "漕溪北路1号").get("is_default").getAsString());

        // editing: the toolbar's back leaves an unchanged address at once, and asks before saving a changed one
        Activity addresses = AppDriver.launch(AddressActivity.class, new Intent(app, AddressActivity.class));
        AppDriver.click(item(addresses.findViewById(R.id.address_list), "柯基大队长").findViewById(R.id.address_edit));
        Activity edit = AppDriver.next(addresses);
        // The first child of rl_left_page is the toolbar's back control; with nothing changed, the
        // edit screen finishes with no dialog.
        AppDriver.click(((ViewGroup) edit.findViewById(R.id.rl_left_page)).getChildAt(0));
        assertTrue(edit.isFinishing());
        // A new edit screen from the same intent, because the first one has finished.
        edit = AppDriver.launch(edit.getClass(), edit.getIntent());
        type(edit, R.id.address_details, "漕溪北路3号");
        AppDriver.click(((ViewGroup) edit.findViewById(R.id.rl_left_page)).getChildAt(0));
        // Cancel in the save prompt leaves without saving, so the stored row does not contain the
        // new detail text.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_cancel));
        assertTrue(edit.isFinishing());
        assertFalse(row("address", "user_id", "2").toString().contains("漕溪北路3号"));
    }


    /**
     * No login is needed; after 1.5 seconds of settled time, the version check on the about screen
     * toasts that a new version exists.
     */
    @Test
    public void aboutChecksTheVersion() {
        Activity about = fromSettings(R.id.item_about);
        AppDriver.click(about, R.id.item_version);
        AppDriver.settle(1500);
        assertEquals("发现新版本", toast());
    }

    /** The update check of MainActivity (nothing in the app starts it; it is started by its class). */
    @Test
    public void mainActivityShowsTheNewestRelease() {
        // The tv_menu inside tagFlowLayout1 starts the update check; the dialog's texts must
        // contain the version line and the release notes joined by a newline.
        Activity main = AppDriver.launch(MainActivity.class, new Intent(app, MainActivity.class));
        AppDriver.click(main.findViewById(R.id.tagFlowLayout1).findViewById(R.id.tv_menu));
        AppDriver.settle(1500);
        List<String> seen = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(seen.toString(), seen.toString().contains("version=1.2.0\n新增寻宠启示；修复已知问题"));
    }


    /**
     * The help centre shows 4 common questions, the common "more" list has 5 and the other "more"
     * list has 2. An answer is loaded into a WebView through loadDataWithBaseURL, so its data is
     * checked for the answer text.
     */
    @Test
    public void helpCentreMoreAndAnswer() {
        Activity service = AppDriver.launch(ServiceActivity.class, new Intent(app, ServiceActivity.class));
        RecyclerView common = service.findViewById(R.id.rv_service_common);
        assertEquals(4, common.getAdapter().getItemCount());
        Activity more = open(service, R.id.common_more);
        RecyclerView all = more.findViewById(R.id.problem_list);
        assertEquals(5, all.getAdapter().getItemCount());
        AppDriver.click(item(all, "如何把用户移出黑名单？").findViewById(R.id.item_service_view));
        Activity info = AppDriver.next(more);
        WebView answer = info.findViewById(R.id.problem_info);
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("黑名单，点击该用户并确认"));

        Activity more2 = open(service, R.id.more_more);
        assertEquals(2, ((RecyclerView) more2.findViewById(R.id.problem_list)).getAdapter().getItemCount());
    }


    /**
     * Submitting without a type is refused with a toast and stores no row; once the video type is
     * picked in the dialog, the row is saved with that type's full label and the typed content.
     */
    @Test
    public void sendFeedback() {
        AppDriver.loggedIn(ME);
        Activity suggest = AppDriver.launch(SuggestActivity.class, new Intent(app, SuggestActivity.class));
        type(suggest, R.id.edt_feedback_input, "发布视频的时候偶尔会卡住，希望能优化一下上传速度");
        AppDriver.click(suggest, R.id.tv_submit_feedback);
        assertEquals("请选择反馈类型", toast());
        assertTrue(Backend.rows("feedback").isEmpty());

        AppDriver.click(suggest, R.id.rl_feedback_type);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.feedback_type_video));
        AppDriver.click(suggest, R.id.tv_submit_feedback);
        assertEquals("反馈成功", toast());
        JsonObject saved = row("feedback", "user_id", "1");
        assertEquals("视频（发布、播放、1分钟视频）", saved.get("type").getAsString());
        assertTrue(saved.get("content").getAsString().startsWith("发布视频"));
    }


    @Test
    public void fillInAQuestionnaire() {
        AppDriver.loggedIn(ME);
        // Bean balance read before answering, so the reward is checked as a difference of 10.
        long beans = row("user", "id", "1").get("bean").getAsLong();
        Intent intent = new Intent(app, QuestionnaireActivity.class).putExtra("question_id", "1");
        Activity q = AppDriver.launch(QuestionnaireActivity.class, intent);
        RecyclerView questions = q.findViewById(R.id.rv_question);
        // Confirm checks the required questions in order: with nothing answered it names question
        // 1, and once the option is ticked it names question 3, so question 2 does not block
        // submitting.
        AppDriver.click(q, R.id.rtv_confirm);
        assertEquals("第1个问题为必填项", toast());

        RecyclerView options = questions.getChildAt(0).findViewById(R.id.rv_child);
        View dog = item(options, "狗").findViewById(R.id.scb_am);
        // Marks the box as pressed before the click, as a real touch would.
        dog.setPressed(true);
        AppDriver.click(dog);
        AppDriver.click(q, R.id.rtv_confirm);
        assertEquals("第3个问题为必填项", toast());

        ((EditText) questions.getChildAt(2).findViewById(R.id.edit_content)).setText("上门洗护");
        AppDriver.click(q, R.id.rtv_confirm);
        assertEquals("提交成功", toast());
        JsonObject saved = row("question_answer", "user_id", "1");
        String answer = saved.get("answer").toString();
        // Answers are stored as JSON, with the ticked option carrying "checked":1 next to the
        // typed text.
        assertTrue(answer, answer.contains("上门洗护") && answer.contains("\"checked\":1"));
        assertEquals(beans + 10, row("user", "id", "1").get("bean").getAsLong());
    }
}
