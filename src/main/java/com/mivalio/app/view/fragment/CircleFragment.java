/*
 * Drives the circle tab of the home screen: a top bar switches between a main page (hot circles
 * plus a paged circle list) and a message page, and the fragment acts as the presenter's view,
 * pushing each loaded result into one of those two page widgets. An add menu opens friend, circle,
 * group-chat and QR-scan screens. A scanned code is parsed here into group ids that the group-info
 * and join callbacks later reuse. Incoming IM messages and event-bus tags refresh the message
 * list, the unread count, the paging state and the red dot on the top bar.
 */
package com.mivalio.app.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPFragment;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.zxing.android.CaptureActivity;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.CircleHotEntity;
import com.base.lib.model.HomeCircleListEntity;
import com.base.lib.model.MsgCountEntity;
import com.base.lib.view.MenuSelectView;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CircleHomePresenter;
import com.mivalio.app.presenter.view.CircleHomeIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.circle.AddFriendActivity;
import com.mivalio.app.view.activity.circle.AllCircleActivity;
import com.mivalio.app.view.activity.circle.ChatUserActivity;
import com.mivalio.app.view.activity.circle.CreateCircleActivity;
import com.mivalio.app.view.activity.circle.SearchCircleActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.widget.CircleMainPageView;
import com.mivalio.app.view.widget.CircleMessagePageView;
import com.mivalio.app.view.widget.CircleTopBarView;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class CircleFragment extends BaseMVPFragment<CircleHomePresenter> implements CircleTopBarView.CheckedChange, CircleHomeIView, TIMMessageListener {
    private CircleTopBarView mCircleTopBarView;
    /**
     * Request code for the scanner launched from the add menu; onActivityResult only parses
     * results that carry this code.
     */
    private int REQUEST_CODE_SCAN = 1001;
    private CircleMainPageView mCircleMainPageView;
    private CircleMessagePageView mCircleMessagePageView;
    /**
     * mPageNumber is the page of the home circle list last requested; only mLimitNumber is never
     * read here.
     */
    private int mPageNumber = 1, mLimitNumber = 10;
    private ChatGroupInfoEntity groupEntity;
    /**
     * group_id and tc_group_id are filled from a scanned circle code and read later, when the
     * group info or join result arrives.
     */
    private String group_id = "", tc_group_id = "",citycode = "510100";


    @Override
    protected int setView() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CircleHomePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void init() {
        mCircleTopBarView = findViewBy(R.id.circleTopBarView);
        mCircleMainPageView = findViewBy(R.id.circleMainPageView);
        mCircleMessagePageView = findViewBy(R.id.circleMessagePageView);
        // Both requests pass false, while the list and group requests elsewhere pass true.
        mPresenter.getHotCircle(false);
        mPresenter.getMsgCount(false);
    }

    @Override
    protected void initEvent() {
        mCircleTopBarView.setCheckedChange(this);
        mCircleTopBarView.setCurrentPosition(0);
        // Registered with the IM SDK's global manager, so onDestroy must remove it again or the
        // manager keeps calling this fragment.
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCircleMessagePageView.refreshList();
        // Runs on every resume with the current page number, so returning from another screen
        // reloads the page last reached rather than page 1.
        mPresenter.getHomeCircleList(true, mPageNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public void onCheckedChange(int position) {
        // Position 0 shows only the main page and 1 only the message page; any other value hides
        // both.
        mCircleMainPageView.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
        mCircleMessagePageView.setVisibility(position != 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 搜索
     */
    @Override
    public void onClickSearch() {
        startActivity(new Intent(mContext, SearchCircleActivity.class));
    }

    /**
     * 添加
     */
    @Override
    public void onClickAdd(View view) {
        showAddMenu(view);
    }

    /**
     * 圈子
     */
    @Override
    public void onClickCircle() {
        startActivity(new Intent(mContext, AllCircleActivity.class));
    }

    /**
     * 通讯录
     */
    @Override
    public void onClickCall() {
        startActivity(new Intent(mContext, ChatUserActivity.class));
    }

    private void showAddMenu(View v) {
        ((HomeActivity) getActivity()).switchMask(true);
        List<String> mStringList = new ArrayList<>();
        mStringList.add("添加好友");
        mStringList.add("创建圈子");
        mStringList.add("创建群聊");
        mStringList.add("扫一扫");
        // Icons are matched to the labels above by index, so both arrays must keep the same order
        // and length of four.
        Integer[] mIntegers = {R.mipmap.ic_qz_menu_1, R.mipmap.ic_qz_menu_2, R.mipmap.ic_qz_menu_3, R.mipmap.ic_qz_menu_4};
        PopupWindow window = DialogManager.getInstance().showIconMenuDialog(mContext, mIntegers, mStringList, v,
                new MenuSelectView.MenuSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // The first three entries proceed only when hintLogIn returns true; the
                        // scan entry, and any index above 2, opens the scanner without that check.
                        if (position == 0) {
                            if (AppUserUtils.hintLogIn(mContext))
                                startActivity(new Intent(mContext, AddFriendActivity.class));
                        } else if (position == 1) {
                            if (AppUserUtils.hintLogIn(mContext))
                                startActivity(new Intent(mContext, CreateCircleActivity.class));
                        }else if (position == 2) {
                            if (AppUserUtils.hintLogIn(mContext))
                                startActivity(new Intent(mContext, ChatUserActivity.class).putExtra(ChatUserActivity.CHAT_USER_TYPE,1));
                        }else {
                            Intent intent = new Intent(mContext, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }
                });

        window.setOnDismissListener(() -> ((HomeActivity) getActivity()).switchMask(false));
        window.showAsDropDown(v);

    }


    @Override
    public void onGetHotCircle(List<CircleHotEntity> mCircleHotEntityList) {
        mCircleMainPageView.setHotCircleList(mCircleHotEntityList);
    }

    @Override
    public void onGetHotCircleError(String msg) {
        showToast(msg);
    }


    @Override
    public void ongGetHomeCircleList(List<HomeCircleListEntity> mHomeCircleListEntityList) {
        // The page number is passed on, presumably so the view can tell a first page from an
        // appended one.
        mCircleMainPageView.setHomeCricleList(mHomeCircleListEntityList,mPageNumber);
        // An empty or null page undoes the increment from updataCircleList, so the next load-more
        // asks for the same page again: after requesting page 3 and getting nothing, mPageNumber
        // drops back to 2 and the next increment asks for 3 again.
        if (mHomeCircleListEntityList == null || mHomeCircleListEntityList.size() == 0) {
            mPageNumber--;
        }
    }

    @Override
    public void onGetHomeCircleError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetMsgCount(MsgCountEntity mMsgCountEntity) {
        mCircleMessagePageView.setMsgNumber(mMsgCountEntity);
    }

    @Override
    public void onGetMsgCountError(String msg) {
        showToast(msg);
    }

    @Override
    public void getCircleChatGroupInfo(ChatGroupInfoEntity mEntity) {
    this.groupEntity = mEntity;
        this.groupEntity = mEntity;
        // A flag of 1 lets the flow continue; any other flag only shows a toast saying the group
        // chat has been dissolved.
        if(mEntity.getFlag()==1){
            // A null member means the user is not in the group yet, so it joins first using the
            // circle id, and onJoinCompleteGroup opens the chat afterwards.
            if (mEntity.getMember()==null){
                mPresenter.joinGroup(true, group_id);
            }else {
                ChatUtils.openImGroup(mContext, tc_group_id, mEntity.getName());

            }
        }else {
            showToast("该群聊已解散");
        }

    }

    @Override
    public void getCircleChatGroupInfoError(String msg) {
        showToast(msg);
    }

    @Override
    public void onJoinCompleteGroup(String msg) {
        // Relies on groupEntity and tc_group_id still holding the values saved from the scan and
        // group-info step that triggered the join.
        ChatUtils.openImGroup(mContext, tc_group_id, groupEntity.getName());
    }

    @Override
    public void onJoinGroupError(String msg) {
        showToast(msg);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Any new IM message refreshes the conversation list and re-requests the unread count.
        mCircleMessagePageView.refreshList();
        mPresenter.getMsgCount(false);
        return false;
    }

    @Subscriber(tag = "UpdataCircleList")
    public void updataCircleList(int type) {
        // Type 1 restarts from the first page; any other value moves to the next page for
        // load-more.
        if (type == 1) {
            mPageNumber = 1;
        } else {
            mPageNumber++;
        }
        mPresenter.getHomeCircleList(true, mPageNumber);
    }

    @Subscriber(tag = "UpDataMsgCount")
    public void updataMsgCount(String msg) {
        mPresenter.getMsgCount(false);
    }

@Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // Content without the "tafu:" marker is rejected with an invalid-code toast.
                if (content.indexOf("tafu:") == -1){
                    showToast("无效的二维码");
                    return;
                }
                // Codes without "user_id" are read as circle codes: "tafu:group=12&tc=34" gives
                // group_id "12" from the first pair and tc_group_id "34" from the second, and the
                // group info is then requested.
                if (content.indexOf("user_id") == -1) {
                    String[] split = content.split("&"); //圈子分组
                    if (split.length < 2) {
                        showToast("无效的二维码");
                        return;
                    }
                    String[] users = split[0].split("=");
                    String[] userIds = split[1].split("=");
                    // Each pair must split on "=" into at least two pieces; only the piece at
                    // index 1 is used.
                    if (users.length < 2 || userIds.length < 2) {
                        showToast("无效的二维码");
                        return;
                    }

                    group_id = users[1];
                    tc_group_id = userIds[1];
                    mPresenter.getCircleChatGroupInfo(true, tc_group_id);

                } else {
                    String[] split = content.split("&"); //跳用户界面
                    // User codes use only the first "&" part: "tafu:user_id=7" opens the user page
                    // with userId "7".
                    String[] user = split[0].split("=");
                    if (user.length < 2) {
                        showToast("无效的二维码");
                        return;
                    }
                    startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId", user[1]));
                }

            }
        }
    }

    @Subscriber(tag = "toMessage")
    public void toMessage(int position) {
        mCircleTopBarView.setCurrentPosition(position);
    }

    @Subscriber(tag = "setMsgPoint")
    public void setMsgPoint(int msg) {
        // Zero hides the top bar's red dot; any other value, negatives included, shows it.
        if (msg == 0) {
            mCircleTopBarView.setPointVisibility(false);
        } else {
            mCircleTopBarView.setPointVisibility(true);
        }

    }
}
