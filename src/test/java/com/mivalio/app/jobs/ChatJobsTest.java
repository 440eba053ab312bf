/*
 * Drives the circle messaging screens end to end under Robolectric. Each test logs a seed user in
 * through the backend's SMS login, saves the session, and walks the app from WelcomeActivity to
 * HomeActivity. Incoming IM messages are fed through TIMManager.deliverIncoming, and screens are
 * tapped through views found by id or by shown text. The checks cover what screens, dialogs and
 * toasts show, and the rows the backend stores. Other users' actions are direct form posts to the
 * server with their own tokens. Backend reset, cleared IM listeners and deleted leftover
 * conversations make counts start from the seed data.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.user.UserInfoEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.NativeActivity;
import com.mivalio.app.view.activity.WelcomeActivity;
import com.mivalio.app.view.activity.circle.ChatActivity;
import com.mivalio.app.view.activity.circle.ChatGroupUserActivity;
import com.mivalio.app.view.activity.circle.ChatMoreGroupActivity;
import com.mivalio.app.view.activity.circle.ChatUserActivity;
import com.mivalio.app.view.activity.circle.ChatUserFlockActivity;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.activity.circle.CommentsActivity;
import com.mivalio.app.view.activity.circle.SystemMsgActivity;
import com.mivalio.app.view.activity.circle.UnfamiliarMessageActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.Backend;

/** The message hub, one-to-one and group chat, group chats and their members, strangers, likes, comments, system messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /** Seed users: 1 喵小姐 (me; friends with 2, followed by 3, owner of circle 1 and its group chat), 2 柯基大队长, 3 仓鼠研究所. */
    private static final String ME = "13900000001";
    /**
     * Mobiles of seed users 2 and 3; in IM the tests reach user 2 as peer mv100002 and user 3 as
     * mv100003.
     */
    private static final String KEJI = "13900000002";
    private static final String CANGSHU = "13900000003";

    /**
     * Replaced in every setUp by the application that AppDriver.fresh prepared; used to save and
     * read the session.
     */
    private Application app;

    /**
     * The listener field is private, so it is reached by reflection and cleared in place on the
     * shared TIMManager singleton.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        app = AppDriver.fresh();
        // a fresh device: no IM listeners left from the screens of earlier tests (they are never destroyed)
        Field listeners = TIMManager.class.getDeclaredField("messageListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(TIMManager.getInstance())).clear();
    }

    // ---- helpers ----

    /** Logs in through the server's SMS login, saves the session as the app does and starts the app (it logs into IM) to its home screen. */
    private HomeActivity start(String mobile) {
        // The login data object is saved both as the token and, via Gson, as the app's user entity
        // before any screen starts.
        JsonObject user = login(mobile);
        AppUserUtils.saveToken(app, user.get("access_token").getAsString());
        AppUserUtils.saveUser(app, new Gson().fromJson(user, UserInfoEntity.class));
        AppUserUtils.saveShowDialog(app, true);
        Activity screen = AppDriver.launch(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        // Follows each activity the previous one started, tapping the guide's skip button when
        // that screen appears, until the home screen is reached.
        while (!(screen instanceof HomeActivity)) {
            screen = AppDriver.next(screen);
            if (screen instanceof NativeActivity) {
                AppDriver.click(screen, R.id.tv_tiao);
            }
        }
        TIMManager im = TIMManager.getInstance();
        // The app logs into IM during startup; the logged-in IM user must match the account the
        // server returned.
        assertEquals(user.get("account").getAsString(), im.getLoginUser());
        // Deleting earlier conversations means hub lists and counters reflect only messages the
        // current test delivers.
        for (TIMConversation old : im.getConversationList()) {
            im.deleteConversation(old.getType(), old.getPeer());
        }
        return (HomeActivity) screen;
    }

    /** The message tab of the circle screen: [Circle] > "message". */
    private static void openMessageTab(HomeActivity home) {
        // Taps the bottom circle tab and then its message entry; the extra second lets the tab's
        // requests finish before values are read.
        AppDriver.click(home, R.id.home_bottom_circle);
        AppDriver.click(home, R.id.message);
        AppDriver.settle(1000);
    }

    /** What another user's phone sends to me over IM. */
    private static void receive(TIMConversationType type, String peer, String sender, String text) {
        // Builds a one-element text message. For C2C the peer is the other user; for Group it is
        // the group id and sender is the writer. The assertion fails if deliverIncoming reports no
        // delivery.
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        assertTrue(TIMManager.getInstance().deliverIncoming(type, peer, sender, msg));
        AppDriver.settle();
    }

    private static JsonObject login(String mobile) {
        // send-sms makes the backend record a code for the mobile, read back with lastSmsCode;
        // this form login needs no sms id.
        post("/login/send-sms", null, "mobile", mobile);
        return post("/login/login", null, "mobile", mobile, "code", Backend.lastSmsCode(mobile)).getAsJsonObject("data");
    }

    /** A call to the server as the holder of token (what another user's phone or the server's state shows). */
    private static JsonObject post(String path, String token, String... fields) {
        // fields are name/value pairs: ("id", "5", "content", "x") adds id=5 and content=x, so an
        // odd count would overrun at fields[i + 1].
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The base URL comes from the server.url system property; without a token no Authorization
        // header is sent.
        Request.Builder request = new Request.Builder().url(System.getProperty("server.url") + path).post(form.build());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // try-with-resources closes the response; the body must be a JSON object, and an
        // IOException becomes an assertion failure.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the token the app saved for the logged-in user, to query the server as that user.
     */
    private String myToken() {
        return AppUserUtils.getToken(app);
    }

    /**
     * A view that is not VISIBLE (invisible or gone) reads as "", so a hidden counter compares as
     * empty.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Visible texts of a dialog's window, in tree order.
     */
    private static List<String> texts(Dialog dialog) {
        return AppDriver.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the row (the nearest clickable view) showing this text. */
    private static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    private static void tapText(Dialog dialog, String text) {
        tapText(dialog.getWindow().getDecorView(), text);
    }

    private static void tapText(View root, String text) {
        View view = AppDriver.find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
    }


    @Test
    public void messageHubCountsWhatOthersDidAndOpensAConversation() {
        // Two C2C messages arrive, but only the one from mv100003 counts toward ms_number, so it
        // reads 1, because seed user 1 is friends with user 2.
        HomeActivity home = start(ME);
        receive(TIMConversationType.C2C, "mv100002", "mv100002", "在吗？");
        receive(TIMConversationType.C2C, "mv100003", "mv100003", "你好，想问问仓鼠的事");
        openMessageTab(home);

        // These three counters come from the seed data alone; nothing in this test changes them.
        assertEquals("2", text(home, R.id.fs_number));
        assertEquals("2", text(home, R.id.dz_number));
        assertEquals("2", text(home, R.id.pl_number));
        assertEquals("1", text(home, R.id.ms_number));
        List<String> shown = AppDriver.texts(home);
        assertTrue(shown.toString(), shown.contains("系统消息"));
        assertTrue(shown.toString(), shown.contains("在吗？"));

        // Tapping the last message's text opens that conversation, whose title here shows the peer
        // id rather than a nickname.
        tapText(home, "在吗？");
        Activity chat = AppDriver.next(home);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("mv100002", text(chat, R.id.view_title));
        assertTrue(AppDriver.texts(chat).contains("在吗？"));
    }


    @Test
    public void chatOneToOneSendsAndReceives() {
        HomeActivity home = start(ME);
        openMessageTab(home);
        AppDriver.click(home, R.id.iv_call);
        Activity contacts = AppDriver.next(home);
        tapText(contacts, "柯基大队长");
        Activity chat = AppDriver.next(contacts);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("柯基大队长", text(chat, R.id.view_title));

        // Text goes straight into the input field; click then taps the send button only if it is
        // shown and has a size.
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        layout.getInputLayout().getInputText().setText("周末一起遛狗吗");
        AppDriver.click(layout.getInputLayout().getSendButton());
        // The IM side must hold the sent text as its own last message in the C2C conversation with
        // mv100002.
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "mv100002").getLastMsg();
        assertTrue(sent.isSelf());
        assertEquals("周末一起遛狗吗", ((TIMTextElem) sent.getElement(0)).getText());
        receive(TIMConversationType.C2C, "mv100002", "mv100002", "好呀，滨江见");
        assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).containsAll(Arrays.asList("周末一起遛狗吗", "好呀，滨江见")));

        // after half an hour in chat the app reports the user as active
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        AppDriver.settle();
        // Row 0 of the user table is seed user 1, the logged-in user; a non-empty active_at means
        // the activity report reached the server.
        assertFalse(Backend.rows("user").get(0).get("active_at").getAsString().isEmpty());
    }


    @Test
    public void groupChatFromTheHub() {
        // User 2 is a member of the circle 1 group, and the message comes from its owner mv100001.
        HomeActivity home = start(KEJI);
        receive(TIMConversationType.Group, "@TGS#circle1", "mv100001", "今晚八点群里聊");
        openMessageTab(home);
        tapText(home, "今晚八点群里聊");
        Activity chat = AppDriver.next(home);
        assertTrue(chat instanceof ChatActivity);

        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        layout.getInputLayout().getInputText().setText("收到");
        AppDriver.click(layout.getInputLayout().getSendButton());
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#circle1").getLastMsg();
        assertEquals("收到", ((TIMTextElem) sent.getElement(0)).getText());
        assertTrue(AppDriver.texts(chat).containsAll(Arrays.asList("今晚八点群里聊", "收到")));
        // The group is not silenced in this test, so the muted banner text that
        // mutedGroupAndAMemberLeaving expects must be absent.
        assertFalse(AppDriver.texts(chat).contains("全员禁言中"));
    }


    @Test
    public void createAGroupChatWithFriends() {
        // Type 1 lists friends only, so user 3 is missing; the complete button counts picks,
        // reading (1) after one tap.
        HomeActivity home = start(ME);
        Activity pick = AppDriver.launch(ChatUserActivity.class,
                new Intent(home, ChatUserActivity.class).putExtra(ChatUserActivity.CHAT_USER_TYPE, 1));
        assertFalse(AppDriver.texts(pick).contains("仓鼠研究所"));
        tapText(pick, "柯基大队长");
        assertEquals("完成(1)", text(pick, R.id.complete));
        AppDriver.click(pick, R.id.complete);

        // Row 0 is circle 1's seed group, so the new group is row 1. Its name joins both
        // nicknames, and members holds the ids as JSON strings.
        JsonObject created = Backend.rows("chat_group").get(1);
        assertEquals("喵小姐、柯基大队长", created.get("name").getAsString());
        assertEquals("[\"1\",\"2\"]", created.get("members").toString());
        Activity chat = AppDriver.next(pick);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("喵小姐、柯基大队长", text(chat, R.id.view_title));
        // The chat opens on the IM group id that the server stored for the new group.
        assertEquals(created.get("tc_group_id").getAsString(), chat.getIntent().getStringExtra(ChatActivity.CHAT_ID));
    }


    @Test
    public void contactsAndMyGroupChats() {
        // The contact list shows friends only: user 3 and the official account do not appear.
        HomeActivity home = start(ME);
        openMessageTab(home);
        AppDriver.click(home, R.id.iv_call);
        Activity contacts = AppDriver.next(home);
        assertTrue(contacts instanceof ChatUserActivity);
        List<String> friends = AppDriver.texts(contacts);
        assertTrue(friends.toString(), friends.contains("柯基大队长"));
        assertFalse(friends.contains("仓鼠研究所"));
        assertFalse(friends.contains("Mivalio官方"));

        AppDriver.click(contacts, R.id.my_ql);
        Activity groups = AppDriver.next(contacts);
        assertTrue(groups instanceof ChatUserFlockActivity);
        // The group list reaches the seed circle group, which opens with its IM id as the chat id.
        tapText(groups, "上海猫奴群");
        Activity chat = AppDriver.next(groups);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("上海猫奴群", text(chat, R.id.view_title));
        assertEquals("@TGS#circle1", chat.getIntent().getStringExtra(ChatActivity.CHAT_ID));
    }


    @Test
    public void groupSettingsTransferTheGroup() {
        HomeActivity home = start(ME);
        // ChatUtils.openImGroup starts the group chat directly, without the hub.
        ChatUtils.openImGroup(home, "@TGS#circle1", "上海猫奴群");
        Activity chat = AppDriver.next(home);
        AppDriver.click(chat, R.id.menu);
        Activity settings = AppDriver.next(chat);
        assertTrue(settings instanceof ChatMoreGroupActivity);
        assertEquals("上海猫奴群", text(settings, R.id.group_name));
        // Two members, the owner and user 2.
        assertEquals("2人", text(settings, R.id.group_num));

        AppDriver.click(settings, R.id.item_transfer);
        Activity members = AppDriver.next(settings);
        assertTrue(members instanceof ChatGroupUserActivity);
        // Tapping a member opens a confirmation dialog; confirming moves ownership, so row 0's
        // user_id changes from 1 to 2.
        tapText(members, "柯基大队长");
        tapText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("群聊转让成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Backend.rows("chat_group").get(0).get("user_id").getAsString());
    }


    @Test
    public void strangerMessagesOnlyFromPeopleIDoNotFollow() {
        // Both users write, but only user 3, whom user 1 does not follow, ends up in the stranger
        // list, which has one item.
        HomeActivity home = start(ME);
        receive(TIMConversationType.C2C, "mv100002", "mv100002", "在吗？");
        receive(TIMConversationType.C2C, "mv100003", "mv100003", "你好，想问问仓鼠的事");
        openMessageTab(home);
        AppDriver.click(home, R.id.ms_page);
        Activity strangers = AppDriver.next(home);
        assertTrue(strangers instanceof UnfamiliarMessageActivity);
        AppDriver.settle(1000);
        RecyclerView list = strangers.findViewById(R.id.list_meg);
        assertEquals(1, list.getAdapter().getItemCount());

        // The stranger row shows the placeholder nickname text instead of a name, so the tap is
        // found by that text.
        tapText(strangers, "暂无昵称");
        Activity chat = AppDriver.next(strangers);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("mv100003", chat.getIntent().getStringExtra(ChatActivity.CHAT_ID));
        assertTrue(AppDriver.texts(chat).contains("你好，想问问仓鼠的事"));
    }


    @Test
    public void likesAndCommentsOthersGaveMe() {
        // User 2 comments on and likes post 5 through the server before user 1 starts the app, so
        // each counter reads 3: two from the seed data plus one.
        String keji = login(KEJI).get("access_token").getAsString();
        assertEquals(200, post("/posts/add-posts-comment", keji, "id", "5", "content", "猫爬架在哪买的？").get("code").getAsInt());
        assertEquals(200, post("/posts/like-posts", keji, "posts_id", "5").get("code").getAsInt());
        HomeActivity home = start(ME);
        openMessageTab(home);
        assertEquals("3", text(home, R.id.dz_number));
        assertEquals("3", text(home, R.id.pl_number));

        AppDriver.click(home, R.id.pl_page);
        Activity comments = AppDriver.next(home);
        assertTrue(comments instanceof CommentsActivity);
        assertTrue(AppDriver.texts(comments).containsAll(Arrays.asList("柯基大队长", "猫爬架在哪买的？")));
        // The home screen's like entry is tapped again after the comments screen opened, and the
        // next started activity is the likes list.
        AppDriver.click(home, R.id.dz_page);
        Activity likes = AppDriver.next(home);
        assertTrue(AppDriver.texts(likes).toString(), AppDriver.texts(likes).contains("柯基大队长"));

        // seen now: the counters start again from zero
        JsonObject count = post("/msg/get-msg-count", myToken()).getAsJsonObject("data");
        assertEquals(0, count.get("comment_num").getAsInt());
        assertEquals(0, count.get("like_num").getAsInt());
        assertEquals(2, count.get("fans_num").getAsInt());
    }


    @Test
    public void systemMessagesTellWhoJoinedMyCircle() {
        // The seed data holds a system message that user 3 joined user 1's circle.
        HomeActivity home = start(ME);
        openMessageTab(home);
        tapText(home, "系统消息");
        Activity system = AppDriver.next(home);
        assertTrue(system instanceof SystemMsgActivity);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(system).toString(), AppDriver.texts(system).contains("仓鼠研究所 加入了你的圈子「上海猫奴俱乐部」"));

        RecyclerView list = system.findViewById(R.id.message_list);
        // The look button of the first row asks for CircleDetailsActivity with circleId 1; only
        // the intent is checked, the screen is not launched.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.msg_look));
        Intent circle = shadowOf(system).getNextStartedActivity();
        assertEquals(CircleDetailsActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("1", circle.getStringExtra("circleId"));
        // Opening the system messages leaves the server's unread count at 0.
        assertEquals(0, post("/msg/get-system-msg-review", myToken()).getAsJsonObject("data").get("unread_num").getAsInt());
    }

    // ---- rules ----

    @Test
    public void mutedGroupAndAMemberLeaving() {
        // The owner silences circle 1's group through the server before user 2 starts the app.
        String owner = login(ME).get("access_token").getAsString();
        assertEquals(200, post("/circle/set-circle-chat-group", owner, "id", "1", "is_silent", "1").get("code").getAsInt());
        HomeActivity home = start(KEJI);
        ChatUtils.openImGroup(home, "@TGS#circle1", "上海猫奴群");
        Activity chat = AppDriver.next(home);
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // While silenced, the chat shows the muted banner and hides the input field.
        assertTrue(AppDriver.texts(chat).contains("全员禁言中"));
        assertFalse(layout.getInputLayout().getInputText().isShown());

        AppDriver.click(chat, R.id.menu);
        Activity settings = AppDriver.next(chat);
        // A member who does not own the group sees neither the transfer nor the mute item.
        assertFalse(settings.findViewById(R.id.item_transfer).isShown());
        assertFalse(settings.findViewById(R.id.item_banned).isShown());
        AppDriver.click(settings, R.id.out_group);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
        assertEquals("退出群聊成功", ShadowToast.getTextOfLatestToast());
        // After user 2 leaves, only the owner's id remains in the member list.
        assertEquals("[\"1\"]", Backend.rows("chat_group").get(0).get("members").toString());
    }

    @Test
    public void ownerRules() {
        // Confirming with nothing picked adds no group row and starts no activity.
        HomeActivity home = start(ME);
        // nothing picked: nothing is created
        Activity pick = AppDriver.launch(ChatUserActivity.class,
                new Intent(home, ChatUserActivity.class).putExtra(ChatUserActivity.CHAT_USER_TYPE, 1));
        AppDriver.click(pick, R.id.complete);
        assertEquals(1, Backend.rows("chat_group").size());
        assertEquals(null, shadowOf(pick).getNextStartedActivity());

        // the owner cannot hand the group to himself
        Activity members = AppDriver.launch(ChatGroupUserActivity.class,
                new Intent(home, ChatGroupUserActivity.class).putExtra(ChatGroupUserActivity.CHAT_GROUP_ID, "@TGS#circle1"));
        // Tapping the owner's own name shows a refusal dialog, and user_id stays 1.
        tapText(members, "喵小姐");
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("不能转让给自己"));
        assertEquals("1", Backend.rows("chat_group").get(0).get("user_id").getAsString());

        // the owner leaving hands the group to the next member
        Activity settings = AppDriver.launch(ChatMoreGroupActivity.class,
                new Intent(home, ChatMoreGroupActivity.class).putExtra(ChatMoreGroupActivity.GROUP_ID, "@TGS#circle1"));
        // When the owner leaves, ownership passes to the next member: user_id becomes 2 and
        // members is left with only 2.
        AppDriver.click(settings, R.id.out_group);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm));
        JsonObject group = Backend.rows("chat_group").get(0);
        assertEquals("2", group.get("user_id").getAsString());
        assertEquals("[\"2\"]", group.get("members").toString());
    }
}
