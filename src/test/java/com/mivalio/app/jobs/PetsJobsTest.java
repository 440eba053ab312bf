/*
 * Robolectric tests for pet profiles, pet reminders and their calendar, and lost-pet notices with
 * comments, replies and a map-picked place. Each test drives activities through `AppDriver` and
 * then checks both the screen text and the `Backend` rows. Tests log in as `OWNER`, and some seed
 * reminders or a birthday through the Retrofit `Api`, waiting with `blockingFirst` before any
 * screen opens. `located()` launches HomeActivity first so a location exists before the notice
 * screens open. Picker screens are run by hand: the test reads the intent that was started for a
 * result, launches its target, and delivers the target's result intent with `receiveResult`.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mivalio.app.AppDriver.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.config.Api;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.home.CreateSeekPetsActivity;
import com.mivalio.app.view.activity.home.LostLocationActivity;
import com.mivalio.app.view.activity.home.SeekPetsActivity;
import com.mivalio.app.view.activity.home.SeekPetsDetailsActivity;
import com.mivalio.app.view.activity.pets.EditPetsActivity;
import com.mivalio.app.view.activity.pets.SelectPetsActivity;
import com.mivalio.app.view.activity.serve.AddRemindAffairActivity;
import com.mivalio.app.view.activity.serve.EditRemindActivity;
import com.mivalio.app.view.activity.serve.RemindAffairActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import server.Backend;

/** Pets, pet reminders and their calendar, lost-pet notices with comments and their map. */
@RunWith(RobolectricTestRunner.class)
public class PetsJobsTest {
    /** Seed user 5 with the pet 雪球 (id 3). */
    private static final String OWNER = "13900000005";
    /**
     * Replaced before each test and used as the context for the explicit Intents.
     */
    private Application app;

    @Before
    public void setUp() {
        // Resets the app before each test, so rows written in one test do not reach the next.
        app = AppDriver.fresh();
    }

    // ---- helpers ----

    /** The app finds where the user is on its Home screen, as it does on start. */
    private void located() {
        // The tests that use this then expect `MyApplication.getBdLocation()` to be set; the
        // assertion fails otherwise.
        AppDriver.launch(com.mivalio.app.view.activity.HomeActivity.class, new Intent(app, com.mivalio.app.view.activity.HomeActivity.class));
        assertNotNull(com.mivalio.app.application.MyApplication.getBdLocation());
    }

    /**
     * Returns the first row whose `field` is present and whose string value equals `value`, or
     * null when none matches.
     */
    private static JsonObject row(String table, String field, String value) {
        for (JsonObject r : Backend.rows(table)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * `index` is the child position inside the RadioGroup, so that child must be a RadioButton or
     * the cast fails.
     */
    private static void check(Activity a, int group, int index) {
        ((RadioButton) ((RadioGroup) a.findViewById(group)).getChildAt(index)).setChecked(true);
    }

    /** Presses a button of the latest dialog (picker "btnSubmit", confirm "rl_dialog_confirm"). */
    private static void pressInDialog(int id) {
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static View rightButton(Activity a) {
        // Takes the first child of the toolbar's right slot, which holds each screen's right-hand
        // action.
        return ((android.view.ViewGroup) a.findViewById(R.id.rl_right_page)).getChildAt(0);
    }

    private static String text(Activity a) {
        // Joining with "|" lets `contains` match a substring of one label, such as 提前1天 inside
        // longer text, unlike the exact-element match of the `texts` list.
        return String.join("|", AppDriver.texts(a.getWindow().getDecorView()));
    }


    @Test
    public void addThenEditThenDeleteAPet() throws IOException {
        AppDriver.loggedIn(OWNER);
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_my);
        AppDriver.click(home, R.id.add_pets);
        EditPetsActivity add = (EditPetsActivity) AppDriver.next(home);
        AppDriver.click(add, R.id.update_image);
        // The photo is picked after `update_image` is tapped, and the stored avatar below must be
        // an http URL.
        AppDriver.pickPhoto();
        type(add, R.id.pets_name, "奶茶");
        type(add, R.id.pets_variety, "金毛");
        type(add, R.id.pets_interest, "爱捡球");
        ((TextView) add.findViewById(R.id.pets_time)).setText("2023-05-01");
        check(add, R.id.rg_sex, 0);
        check(add, R.id.rg_jy, 1);
        AppDriver.click(add, R.id.submit);
        assertTrue(add.isFinishing());
        JsonObject pet = row("pet", "name", "奶茶");
        assertNotNull(pet);
        assertEquals("5", pet.get("user_id").getAsString());
        // The first `rg_sex` button, index 0, is stored as sex "1".
        assertEquals("1", pet.get("sex").getAsString());
        assertTrue(pet.get("avatar").getAsString().startsWith("http"));

        HomeActivity again = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(again, R.id.home_bottom_my);
        // Child 1 of `index_list` opens the new pet. The variety check on the edit screen confirms
        // the right pet was opened.
        AppDriver.click(((ViewGroup) again.findViewById(R.id.index_list)).getChildAt(1).findViewById(R.id.simple_view));
        AppDriver.click(again, R.id.edit_info);
        EditPetsActivity edit = (EditPetsActivity) AppDriver.next(again);
        assertEquals("金毛", ((EditText) edit.findViewById(R.id.pets_variety)).getText().toString());
        type(edit, R.id.pets_name, "奶茶二号");
        AppDriver.click(edit, R.id.submit);
        // The row found by the pet's id keeps that id and only its name changes.
        assertEquals("奶茶二号", row("pet", "id", pet.get("id").getAsString()).get("name").getAsString());

        // The same HomeActivity is reused, so the second `edit_info` tap opens the same pet again
        // for deletion.
        AppDriver.click(again, R.id.edit_info);
        EditPetsActivity del = (EditPetsActivity) AppDriver.next(again);
        AppDriver.click(del, R.id.toolbar_del);
        pressInDialog(R.id.rl_dialog_confirm);
        assertTrue(del.isFinishing());
        assertEquals(null, row("pet", "id", pet.get("id").getAsString()));
    }


    @Test
    public void addARepeatingReminderForAPetAndSeeItOnTheCalendar() {
        AppDriver.loggedIn(OWNER);
        Calendar born = Calendar.getInstance();      // 雪球 turns one tomorrow
        born.add(Calendar.YEAR, -1);
        born.add(Calendar.DATE, 1);
        // Only the pet id "3" and the birth date are non-null, so the other fields are presumably
        // left unchanged.
        RetrofitFactory.getInstance().getApi().updatePet(new RemoteInterfaceUtil().updatePet("3", null, null, null, null, null,
                new SimpleDateFormat("yyyy-MM-dd").format(born.getTime()), null)).blockingFirst();
        RemindAffairActivity remind = AppDriver.launch(RemindAffairActivity.class, new Intent(app, RemindAffairActivity.class));
        AppDriver.click(remind, R.id.addRemind);
        AddRemindAffairActivity types = (AddRemindAffairActivity) AppDriver.next(remind);
        assertTrue(text(types).contains("驱虫"));
        View list = types.findViewById(R.id.list_type);
        // Child 1 of the type list is the 驱虫 type, which the edit screen then shows as its title.
        AppDriver.click(((android.view.ViewGroup) list).getChildAt(1));
        EditRemindActivity edit = (EditRemindActivity) AppDriver.next(types);
        assertEquals("驱虫", ((EditText) edit.findViewById(R.id.type_name)).getText().toString());

        // The time and ahead pickers are accepted at their defaults, and only the repeat wheel is
        // moved.
        AppDriver.click(edit, R.id.item_remind_time);
        pressInDialog(R.id.btnSubmit);
        AppDriver.click(edit, R.id.item_remind_ahead);
        pressInDialog(R.id.btnSubmit);
        AppDriver.click(edit, R.id.item_remind_cycle);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.options)).setCurrentItem(2); // 2天
        pressInDialog(R.id.btnSubmit);

        // Pick the pet and return
        AppDriver.click(edit, R.id.item_remind_pet);
        // The pet picker is not run by the app here. Its intent is read back, checked for type
        // "3", and launched by hand.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("3", pick.getStringExtra("type"));
        SelectPetsActivity select = AppDriver.launch(SelectPetsActivity.class, pick);
        RecyclerView pets = select.findViewById(R.id.pets);
        AppDriver.settle();
        // The birth date is one year minus one day ago, so a full year has not passed and the age
        // reads 11个月.
        assertEquals("11个月", ((TextView) pets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pet_age)).getText().toString());
        AppDriver.click(pets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.petCard));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picker's own result intent is passed back, so the edit screen gets exactly what the
        // pet card set.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        type(edit, R.id.note, "按体重喂药");
        AppDriver.click(edit, R.id.edit_remind);
        assertEquals(1, Backend.rows("pet_remind").size());
        JsonObject saved = Backend.rows("pet_remind").get(0);
        assertEquals("3", saved.get("pet_id").getAsString());
        // Wheel item 2 is saved as `repeat_num` "2" with `repeat_unit` "1".
        assertEquals("2", saved.get("repeat_num").getAsString());
        assertEquals("1", saved.get("repeat_unit").getAsString());
        assertTrue(edit.isFinishing());

        // the calendar lists it on its day
        RemindAffairActivity again = AppDriver.launch(RemindAffairActivity.class, new Intent(app, RemindAffairActivity.class));
        assertTrue(text(again).contains("驱虫"));
    }

    @Test
    public void monthlyRemindersComeUpOnTheirDayOrTheMonthEnd() {
        AppDriver.loggedIn(OWNER);
        Api api = RetrofitFactory.getInstance().getApi();
        java.util.HashMap<String, String> p = new java.util.HashMap<>();
        p.put("title", "洗澡");
        p.put("icon", "x");
        p.put("pet_id", "3");
        p.put("remind_time", "2024-01-31 09:00:00");
        p.put("ahead_num", "0");
        p.put("ahead_unit", "0");
        p.put("repeat_num", "1");
        p.put("repeat_unit", "2");
        p.put("remark", "");
        api.addPetRemind(p).blockingFirst();
        // monthly from Jan 31: on the last day of a shorter month, on the 31st of a long one
        assertEquals(1, api.getPetRemind(new RemoteInterfaceUtil().getPetRemind("2024-02-29")).blockingFirst().getData().size());
        // 29 March is neither the 31st nor March's last day, so no reminder is listed.
        assertEquals(0, api.getPetRemind(new RemoteInterfaceUtil().getPetRemind("2024-03-29")).blockingFirst().getData().size());
        assertEquals("雪球", api.getPetRemind(new RemoteInterfaceUtil().getPetRemind("2024-03-31")).blockingFirst().getData().get(0).getPet().getName());
        // Index 30 is the 31st entry of each month list. December 2023 is before the reminder
        // starts, so it shows "0", while May 2024's 31st shows "1".
        assertEquals("0", api.getPetRemindMonth("2023-12").blockingFirst().getData().get(30).getHas_remind());
        assertEquals("1", api.getPetRemindMonth("2024-05").blockingFirst().getData().get(30).getHas_remind());
    }

    @Test
    public void anExistingReminderOpensForEditingAndIsSavedOrDeleted() {
        AppDriver.loggedIn(OWNER);
        // The reminder is dated today, so the calendar screen opens on a day that lists it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Api api = RetrofitFactory.getInstance().getApi();
        java.util.HashMap<String, String> p = new java.util.HashMap<>();
        p.put("title", "体检");
        p.put("icon", "x");
        p.put("pet_id", "3");
        p.put("remind_time", today + " 10:00:00");
        // `ahead_num` "1" with `ahead_unit` "3" is shown on the edit screen as 提前1天.
        p.put("ahead_num", "1");
        p.put("ahead_unit", "3");
        p.put("repeat_num", "0");
        p.put("repeat_unit", "0");
        p.put("remark", "空腹");
        api.addPetRemind(p).blockingFirst();

        RemindAffairActivity remind = AppDriver.launch(RemindAffairActivity.class, new Intent(app, RemindAffairActivity.class));
        assertTrue(text(remind).contains("体检"));
        com.base.lib.view.LinearListView items = remind.findViewById(R.id.remind_list);
        AppDriver.click(items.getChildAt(0));
        EditRemindActivity edit = (EditRemindActivity) AppDriver.next(remind);
        assertTrue(text(edit).contains("提前1天"));
        // nothing that counts as a change was made: the app asks first; an empty title gets its message, sends nothing
        type(edit, R.id.type_name, "");
        AppDriver.click(edit, R.id.edit_remind);
        // With no counted change, saving first shows a confirm dialog. Only after confirming does
        // the empty title give its message.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还没有修改，确定保存?"));
        pressInDialog(R.id.rl_dialog_confirm);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // The stored title is still the original, so the empty title sent nothing.
        assertEquals("体检", Backend.rows("pet_remind").get(0).get("title").getAsString());
        type(edit, R.id.type_name, "年度体检");
        AppDriver.click(edit, R.id.edit_remind);
        pressInDialog(R.id.rl_dialog_confirm);
        assertEquals("年度体检", Backend.rows("pet_remind").get(0).get("title").getAsString());
        assertTrue(edit.isFinishing());

        RemindAffairActivity back = AppDriver.launch(RemindAffairActivity.class, new Intent(app, RemindAffairActivity.class));
        AppDriver.click(((com.base.lib.view.LinearListView) back.findViewById(R.id.remind_list)).getChildAt(0));
        EditRemindActivity del = (EditRemindActivity) AppDriver.next(back);
        // The right-hand button deletes at once, with no confirm dialog, and leaves the table
        // empty.
        AppDriver.click(rightButton(del));
        assertEquals(0, Backend.rows("pet_remind").size());
    }


    @Test
    public void browseLostPetNoticesAndOpenOne() {
        AppDriver.loggedIn(OWNER);
        located();
        SeekPetsActivity seek = AppDriver.launch(SeekPetsActivity.class, new Intent(app, SeekPetsActivity.class));
        assertTrue(text(seek).contains("白色比熊，戴红色项圈，在徐家汇附近走失"));
        RecyclerView list = seek.findViewById(R.id.seek_list);
        // The first notice's card opens the details screen with `id` "1".
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_root));
        Intent open = shadowOf(seek).getNextStartedActivity();
        assertEquals(SeekPetsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }


    @Test
    public void postALostPetNoticeWithItsPlace() {
        AppDriver.loggedIn(OWNER);
        located();
        SeekPetsActivity seek = AppDriver.launch(SeekPetsActivity.class, new Intent(app, SeekPetsActivity.class));
        AppDriver.click(rightButton(seek));
        CreateSeekPetsActivity create = (CreateSeekPetsActivity) AppDriver.next(seek);
        type(create, R.id.pets_name, "橘子");
        type(create, R.id.pets_variety, "橘猫");
        type(create, R.id.pets_phone, "13900000005");
        type(create, R.id.pets_note, "胖，怕生");
        check(create, R.id.rg_sex, 0);
        check(create, R.id.rg_jy, 0);
        AppDriver.click(create, R.id.submit);
        assertEquals("请填写丢失地点", ShadowToast.getTextOfLatestToast());
        // The table still holds only its seeded row, so the missing place stopped the submit.
        assertEquals(1, Backend.rows("pet_lost").size());

        AppDriver.click(create, R.id.pets_address);
        // Map picking runs by hand. The map's right button accepts the place and must set
        // RESULT_OK before its intent is passed back.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity map = AppDriver.launch(com.mivalio.app.view.activity.circle.SelectMapAddressActivity.class, pick);
        AppDriver.click(rightButton(map));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        AppDriver.click(create, R.id.pets_time);
        // Accepts the lost-time picker at its default.
        pressInDialog(R.id.btnSubmit);
        AppDriver.click(create, R.id.submit);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject lost = row("pet_lost", "name", "橘子");
        assertNotNull(lost);
        assertEquals("5", lost.get("user_id").getAsString());
        // Index 0 of `rg_jy` is stored as `is_neuter` "1", and the map place fills both `address`
        // and `lng`.
        assertEquals("1", lost.get("is_neuter").getAsString());
        assertFalse(lost.get("address").getAsString().isEmpty());
        assertFalse(lost.get("lng").getAsString().isEmpty());
        assertEquals("289", lost.get("citycode").getAsString());

        // 寻宠启示 again, from its entry on Home > 附近: the new notice is listed and its card opens
        com.mivalio.app.view.activity.HomeActivity home = AppDriver.launch(com.mivalio.app.view.activity.HomeActivity.class,
                new Intent(app, com.mivalio.app.view.activity.HomeActivity.class));
        AppDriver.click(home, R.id.nearby);
        // Card 1 of the nearby list is the lost-pet entry, and it now shows the new notice.
        View entry = ((RecyclerView) home.findViewById(R.id.near_list)).findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(entry).contains("名字：橘子"));
        AppDriver.click(entry.findViewById(R.id.lose_page));
        SeekPetsActivity again = (SeekPetsActivity) AppDriver.next(home);
        assertTrue(text(again).contains("胖，怕生"));
        RecyclerView list = again.findViewById(R.id.seek_list);
        // The new notice is at position 0 of the notice list, and its card opens details with its
        // own id.
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_root));
        assertEquals(lost.get("id").getAsString(), shadowOf(again).getNextStartedActivity().getStringExtra("id"));
    }


    @Test
    public void readANoticeCommentReplyAndSeeWhereItWasLost() {
        AppDriver.loggedIn(OWNER);
        located();
        SeekPetsDetailsActivity details = AppDriver.launch(SeekPetsDetailsActivity.class,
                new Intent(app, SeekPetsDetailsActivity.class).putExtra("id", "1").putExtra("openKey", true));
        assertTrue(text(details).contains("柯基大队长"));
        assertTrue(text(details).contains("上海市徐汇区漕溪北路"));

        // Sending an empty box shows a message and writes no comment row.
        AppDriver.click(details, R.id.comment_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.rows("lost_comment").size());
        type(details, R.id.input_comment, "我在徐家汇公园见过");
        AppDriver.click(details, R.id.comment_send);
        assertEquals(1, Backend.rows("lost_comment").size());
        // The new comment also raises `comment_num` on notice row 0 to 1.
        assertEquals("1", Backend.rows("pet_lost").get(0).get("comment_num").getAsString());
        assertTrue(text(details).contains("我在徐家汇公园见过"));

        // a reply: tap the comment, type, send; the reply row is seen under the comment
        RecyclerView comments = details.findViewById(R.id.comment_list);
        // Tapping the comment card makes the next send a reply to it.
        AppDriver.click(comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_seek));
        type(details, R.id.input_comment, "谢谢，我去看看");
        AppDriver.click(details, R.id.comment_send);
        assertEquals(1, Backend.rows("lost_comment_reply").size());
        RecyclerView replies = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.meg_reply);
        assertEquals(1, replies.getChildCount());
        View reply = replies.getChildAt(0);
        // The reply is checked as laid out with a real size, not just present in the adapter.
        assertTrue(reply.isShown() && reply.getWidth() > 0 && reply.getHeight() > 0);
        assertTrue(texts(reply).toString(), texts(reply).toString().contains("谢谢，我去看看"));
        type(details, R.id.input_comment, "已经找到了吗");
        AppDriver.click(details, R.id.comment_send);
        // After the reply, the next send is a new comment again, so the reply target lasts for one
        // send only.
        assertEquals(2, Backend.rows("lost_comment").size());

        AppDriver.click(details, R.id.seek_pets_address_layout);
        Intent where = shadowOf(details).getNextStartedActivity();
        // The latitude is passed as text with six decimal places.
        assertEquals("31.196000", where.getStringExtra("lost_lat"));
        LostLocationActivity map = AppDriver.launch(LostLocationActivity.class, where);
        // The map screen stays open with the given extras.
        assertFalse(map.isFinishing());
    }
}
