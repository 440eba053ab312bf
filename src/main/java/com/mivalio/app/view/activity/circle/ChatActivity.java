/*
 * Hosts a one-to-one or group chat screen built on the IM UI kit's ChatLayout. Launch extras give
 * the conversation id, title and type. For a single user, initView fetches the peer profile to get
 * the id passed to the settings page; for a group, it asks ChatPresenter for group info and
 * disables input when the group is silenced. Custom pet messages are drawn as cards, and results
 * from the pet and location pickers are sent as custom or location messages. A once-per-second
 * counter on the main Handler tallies today's chat time and calls the presenter when it reaches
 * 1800.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.AddressMessageEntity;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.CustomMessageEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.utils.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ChatPresenter;
import com.mivalio.app.presenter.view.ChatIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.pets.PetsDetailsActivity;
import com.mivalio.app.view.activity.pets.SelectPetsActivity;
import com.mivalio.app.view.activity.serve.BusinessAddressActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子聊天
 */
@NBSInstrumented
public class ChatActivity extends BaseMVPActivity<ChatPresenter> implements View.OnClickListener,
        InputLayoutUI.MoreMessageListener, MessageLayout.OnItemClickListener, ChatIView {

    public final static String CHAT_NAME = "chatName";
    //用户类型
    public final static String CHAT_TYPE = "chatType";
    /**
     * Values of the CHAT_TYPE extra. A missing extra defaults to USER, and any value other than
     * USER is handled as a group chat.
     */
    public final static int USER = 0;
    public final static int GROUP = 1;
    /**
     * Key for the conversation id. Despite its value, it carries a group id when CHAT_TYPE is
     * GROUP.
     */
    public final static String CHAT_ID = "userId";
    /**
     * Boolean extra. When true, the back button opens HomeActivity before finishing.
     */
    public final static String IS_CREATE = "IS_CREATE";
    public NBSTraceUnit _nbs_trace;
    //需要开启更多设置页面Tag
    private boolean mOpenMoreTag;
    private ChatLayout mChatLayout;
    private TextView mToolbarView;

    private String mUserId;
    private String mUserName;
    /**
     * Peer profile role converted to a string and filled asynchronously in initView, then passed
     * as userId to ChatMoreActivity. It is still null if the menu is tapped before the lookup
     * succeeds or after it fails.
     */
    private String realUserId;
    /**
     * Ticks counted today, one per second. It is restored from AppUserUtils only when the stored
     * chat date equals today.
     */
    private int time = 0;
    private String date = "";
    private boolean is_create = false;
    Handler handler = new Handler();
    /**
     * Each run adds one tick and reschedules itself one second later until time reaches 3600 / 2 =
     * 1800. For example, a restored value of 1799 becomes 1800 on the first tick, so
     * chatActive(false) fires about one second after opening.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time++;
            if (time < (3600 / 2)) {
                if (!isFinishing()) {
                    handler.postDelayed(this, 1000);
                } else {
                    // Stops rescheduling once the activity is finishing, so the callback does not
                    // keep the activity posted on the Handler.
                    handler.removeCallbacks(runnable);
                }
            } else {
                // Reached only once per run of the counter, because removeCallbacks and the
                // missing postDelayed end the loop here.
                mPresenter.chatActive(false);
                handler.removeCallbacks(runnable);
            }

        }
    };

    @Override
    protected int initViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String initTitle() {
        setImmersiveConfig(true);
        // Reads the conversation id and display name from the launch intent. Returning null
        // supplies no title from here; the name is shown in view_title instead.
        Intent intent = getIntent();
        mUserId = intent.getStringExtra(CHAT_ID);
        mUserName = intent.getStringExtra(CHAT_NAME);
        return null;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ChatPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        is_create = getIntent().getBooleanExtra(IS_CREATE, false);
        // 聊天面板界面
        mChatLayout = findViewById(R.id.chat_layout);
        mToolbarView = findViewById(R.id.view_title);
        mToolbarView.setText(mUserName);
        // 隐藏聊天面板自带的标题栏
        mChatLayout.getTitleBar().setVisibility(View.GONE);
        MessageLayoutUI.Properties chatProperties = MessageLayoutUI.Properties.getInstance();
        chatProperties.setLeftBubble(getDrawable(R.drawable.msg_left_bubble));
        chatProperties.setRightBubble(getDrawable(R.drawable.msg_right_bubble));
        chatProperties.setLeftChatContentFontColor(ContextCompat.getColor(mContext, R.color.main_text));
        chatProperties.setRightChatContentFontColor(ContextCompat.getColor(mContext, R.color.white));
        //设置字体大小
        chatProperties.setChatContextFontSize(DensityUtil.px2sp(mContext, DensityUtil.dp2px(mContext, 14)));
        //设置头像圆角大小
        chatProperties.setAvatarRadius(DensityUtil.dp2px(mContext, 26));
        //使用默认聊天控制器
        mChatLayout.initDefault();
        // The chat type decides both the ChatInfo kind and the follow-up: a profile lookup for a
        // single user, or a group info request whose result toggles the banned input.
        if (getIntent().getIntExtra(CHAT_TYPE, USER) == USER) {
            mChatLayout.setChatInfo(new ChatInfo(mUserId, mUserName));
            List<String> userList = new ArrayList<>();
            userList.add(mUserId);
            TIMFriendshipManager.getInstance().getUsersProfile(userList, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    dismissDialog();
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    // With a single requested id this holds that peer's role; if several profiles
                    // came back, only the last one's role would remain.
                    for (TIMUserProfile item : timUserProfiles) {
                        realUserId = item.getRole() + "";
                    }
                }
            });
        } else {
            ChatInfo info = new ChatInfo(mUserId, mUserName);
            info.setType(TIMConversationType.Group);
            mChatLayout.setChatInfo(info);
            // Group info arrives in getCircleChatGroupInfo or getCircleChatGroupInfoError, which
            // call loadSucceed or loadError respectively.
            mPresenter.getCircleChatGroupInfo(true, mUserId);
        }

        String nowTime = TimeUtil.timeToStr("yyyy-MM-dd");
        date = AppUserUtils.getChatDate(this);
        // A stored date from an earlier day resets the counter to zero, so the 1800-tick limit
        // applies per calendar day in yyyy-MM-dd form.
        if (!TextUtils.isEmpty(date) && date.equals(nowTime)) {
            time = AppUserUtils.getChatTime(this);
        } else {
            time = 0;
        }
        // If today's count already reached 1800, the counter is not started, and chatActive is not
        // called again here.
        if (time < (3600 / 2)) {
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (mOpenMoreTag) {
            // 从更多设置页面返回后重新设置会话信息
            if (getIntent().getIntExtra(CHAT_TYPE, USER) == USER) {
                mChatLayout.setChatInfo(new ChatInfo(mUserId, mUserName));
            } else {
                ChatInfo info = new ChatInfo(mUserId, mUserName);
                info.setType(TIMConversationType.Group);
                mChatLayout.setChatInfo(info);
                mPresenter.getCircleChatGroupInfo(true, mUserId);
            }

            mOpenMoreTag = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        mChatLayout.getInputLayout().setMoreMessageListener(this);
        mChatLayout.getMessageLayout().setOnItemClickListener(this);
        mChatLayout.getMessageLayout().setOnCustomMessageDrawListener((viewGroup, messageInfo) -> {
            // Only the first element of the message is read. The draw listener treats it as a
            // custom element whose bytes hold JSON.
            TIMCustomElem customElem = (TIMCustomElem) messageInfo.getTIMMessage().getElement(0);
            View petMessageView = null;
            CustomMessageEntity data = null;
            try {
                Gson gson = new Gson();
                // Parse failures are swallowed and leave data null, which ends with a null content
                // view being added below.
                data = NBSGsonInstrumentation.fromJson(gson, new String(customElem.getData()), CustomMessageEntity.class);
            } catch (Exception e) {

            }
            if (data != null) {
                int type = data.getType();
                // 0 为宠物消息
                if (type == 0) {
                    petMessageView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_pet, null, false);
                    SimpleDraweeView petImage = petMessageView.findViewById(R.id.pet_image);
                    TextView petName = petMessageView.findViewById(R.id.pet_name);
                    TextView petTypeName = petMessageView.findViewById(R.id.pet_type);
                    ImageView petSex = petMessageView.findViewById(R.id.pet_sex);
                    PetEntity entity = data.getEntity();
                    if (entity != null) {
                        boolean isSelf = messageInfo.isSelf();
                        petImage.setImageURI(entity.getAvatar());
                        petName.setText(entity.getName());
                        // Text colour follows the bubble: white on the sender's own messages,
                        // main_text on incoming ones, matching the bubble font colours set in
                        // initView.
                        petName.setTextColor(ContextCompat.getColor(mContext, isSelf ? R.color.white : R.color.main_text));
                        petTypeName.setText(entity.getBreed());
                        petTypeName.setTextColor(ContextCompat.getColor(mContext, isSelf ? R.color.white : R.color.main_text));
                        // A sex value of "1" picks ic_sex_pet_g, and any other value picks
                        // ic_sex_pet_m.
                        petSex.setImageResource(entity.getSex().equals("1") ? R.mipmap.ic_sex_pet_g : R.mipmap.ic_sex_pet_m);
                        // data is assigned more than once, so it is not effectively final and
                        // cannot be captured by the click lambda; this copy can.
                        CustomMessageEntity petData = data;
                        petMessageView.setOnClickListener(view -> {
                            PetEntity ent = petData.getEntity();
                            startActivity(new Intent(mContext, PetsDetailsActivity.class).putExtra("petInfo", ent));
                        });
                    }
                }
            }
            // Called for every custom message, including the cases above where petMessageView is
            // null.
            viewGroup.addMessageContentView(petMessageView);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable does not run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                SystemManager.hideSoftKeyboard(mContext, v);
                // Opens HomeActivity before finishing when the chat was opened with IS_CREATE set
                // to true.
                if (is_create) {
                    startActivity(new Intent(mContext, HomeActivity.class));
                }
                finish();
                break;
            case R.id.menu:
                // 设置需要开启更多设置页面Tag
                mOpenMoreTag = true;
                if (getIntent().getIntExtra(CHAT_TYPE, USER) == USER) {
                    // The single-user settings page receives both the conversation id and
                    // realUserId; the group page receives only the group id.
                    mContext.startActivity(new Intent(mContext, ChatMoreActivity.class).putExtra("chatId", mUserId).putExtra("userId", realUserId));
                } else
                    mContext.startActivity(new Intent(mContext, ChatMoreGroupActivity.class).putExtra("groupId", mUserId));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onClickLocationMessage() {
        // 6006 is the request code matched in onActivityResult to send a location message.
        startActivityForResult(new Intent(mContext, SelectMapAddressActivity.class), 6006);
    }

    @Override
    public void onClickPetsMessage() {
        // Type "3" is passed to the pet picker, and its REQUEST_CODE identifies the returned pet.
        startActivityForResult(new Intent(mContext, SelectPetsActivity.class).putExtra("type", "3"), SelectPetsActivity.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked pet is wrapped as a type 0 CustomMessageEntity serialised to JSON, which is the
        // same shape the custom draw listener parses back into a pet card.
        if (requestCode == SelectPetsActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            PetEntity entity = (PetEntity) data.getSerializableExtra("pet");
            CustomMessageEntity messageEntity = new CustomMessageEntity();
            messageEntity.setType(0);
            messageEntity.setEntity(entity);
            Gson gson = new Gson();
            MessageInfo info = MessageInfoUtil.buildCustomMessage(NBSGsonInstrumentation.toJson(gson, messageEntity));
            mChatLayout.sendMessage(info, false);
        } else if (requestCode == 6006 && resultCode == RESULT_OK) {
            // The selected address fields map directly onto the location message, so its desc
            // becomes the text later split on "#" in onMessageClick.
            AddressMessageEntity address = (AddressMessageEntity) data.getSerializableExtra("addressInfo");
            MessageInfo info = MessageInfoUtil.buildLocationMessage(address.getLatitude(),
                    address.getLongitude(), address.getTitle(), address.getDesc());
            mChatLayout.sendMessage(info, false);
        }
    }

    @Override
    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        // Tapping the sender's own avatar does nothing; other avatars open that user's page with
        // openType 1.
        if (!messageInfo.isSelf()) {
            mContext.startActivity(new Intent(mContext, HomeHisActivity.class)
                    .putExtra("tcUuid", messageInfo.getFromUser())
                    .putExtra("openType", 1));
        }
    }

    @Override
    public void onMessageClick(View view, int position, MessageInfo messageInfo) {
        // Only location messages react to a tap; other message types are ignored.
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_LOCATION) {
            TIMLocationElem locElem = (TIMLocationElem) messageInfo.getElement();
            String title = "位置信息";
            String desc = "无具体地址";
            // 描述格式为 "标题#地址"
            String addInfo = locElem.getDesc();
            if (addInfo != null && !addInfo.trim().equals("")) {
                // Splitting on "#" works as follows: "A#B" gives title A and desc B; "#B" gives an
                // empty title; "A#" leaves the default desc because split drops trailing empties;
                // "A#B#C" keeps only B as desc.
                if (addInfo.indexOf("#") != -1) {
                    String[] locat = addInfo.split("#");
                    title = locat[0];
                    if (locat.length > 1) {
                        desc = locat[1];
                    }
                } else {
                    // Text without "#" keeps the default title and uses the whole text as the
                    // address.
                    desc = addInfo;
                }
            }
            AddressMessageEntity entity = new AddressMessageEntity();
            entity.setTitle(title);
            entity.setDesc(desc);
            entity.setLongitude(locElem.getLongitude());
            entity.setLatitude(locElem.getLatitude());
            startActivity(new Intent(mContext, BusinessAddressActivity.class)
                    .putExtra("type", 1).putExtra("info", entity));
        }
    }

    @Override
    public void getCircleChatGroupInfo(ChatGroupInfoEntity data) {
        // Any non-zero is_silent value marks the group as silenced, and the input layout is then
        // set to banned.
        boolean is_banned = data.getIs_silent() != 0;
        mChatLayout.getInputLayout().setBannedTag(is_banned);
        loadSucceed();
    }

    @Override
    public void getCircleChatGroupInfoError(String msg) {
        // The retry passes false where the first calls pass true, and loadError receives it as a
        // callback to run again.
        loadError(() -> mPresenter.getCircleChatGroupInfo(false, mUserId));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class setup is included in the
        // measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the instrumentation state monitor before the normal stop handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
