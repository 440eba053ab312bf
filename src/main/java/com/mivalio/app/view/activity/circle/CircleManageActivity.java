/*
 * Shows the settings screen for one circle and sends the user's edits to a CircleManagePresenter,
 * which reports back through the CircleManageIView callbacks. Each onResume asks the presenter for
 * the circle's details. onGetCircleInfo caches them in mCircleInfoDetailsEntity, fills the header,
 * the manager count and the three switches, and only then attaches the switch listeners. The name,
 * description, member-management and transfer rows wait for that cached entity: their click cases
 * break early while it is null. Quitting goes through a confirmation dialog and closes the screen
 * when the presenter reports success.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CircleInfoDetailsEntity;
import com.base.lib.view.HorizontalMenuItemSelectView;
import com.base.lib.view.HorizontalMenuItemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CircleManagePresenter;
import com.mivalio.app.presenter.view.CircleManageIView;
import com.mivalio.app.view.activity.user.ShieldUserActivity;

import java.util.List;

/**
 * describe:圈子管理
 **/
@NBSInstrumented
public class CircleManageActivity extends BaseMVPActivity<CircleManagePresenter>
        implements View.OnClickListener, CircleManageIView {
    /**
     * 圈子的id
     **/
    public static final String CIRCLE_ID = "circleId";

    /**
     * Trace handle for the performance-instrumentation agent; this class never reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * 圈子的头像
     **/
    private SimpleDraweeView mCircleHead;

    /**
     * 圈子的名字
     **/
    private TextView mCircleName;

    /**
     * 圈子管理
     **/
    private HorizontalMenuItemView mItemCircleGl;

    /**
     * 显示群聊的开关
     **/
    private HorizontalMenuItemSelectView mQlSelect;

    /**
     * 圈子私信通知的开关
     **/
    private HorizontalMenuItemSelectView mQxSelect;

    /**
     * 圈子帖子通知的开关
     **/
    private HorizontalMenuItemSelectView mQtSelect;

    /**
     * 退出圈子
     **/
    private TextView mCancelButton;

    /**
     * Circle id taken from the launching Intent under CIRCLE_ID; it is passed unchanged to every
     * presenter call and to the topic screen.
     */
    private String mCircleId;

    /**
     * Latest details from the presenter, null until the first onGetCircleInfo. The switch
     * listeners and the update callbacks read it without checking for null.
     */
    private CircleInfoDetailsEntity mCircleInfoDetailsEntity;

    /**
     * Pending description and name sent with an update. onGetCircleInfo seeds both from the
     * server, so onUpdateCircle can write both back even when only one of them was edited.
     */
    private String mUpdateDes;
    private String mUpdateName;

    @Override
    protected String initTitle() {
        mCircleId = getIntent().getStringExtra(CIRCLE_ID);
        return "";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_circle_manage;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CircleManagePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mCircleHead = findViewById(R.id.circle_head);
        mCircleName = findViewById(R.id.circle_name);
        mItemCircleGl = findViewById(R.id.item_circle_gl);
        mQlSelect = findViewById(R.id.item_circle_zs);
        mQxSelect = findViewById(R.id.item_circle_qx);
        mQtSelect = findViewById(R.id.item_circle_qt);
        mCancelButton = findViewById(R.id.cancel);

        // Placeholder image shown until onGetCircleInfo replaces it with the circle's logo URI.
        mCircleHead.setImageResource(R.mipmap.ic_select_0);
    }

    @Override
    protected void initEvent() {
        mCancelButton.setOnClickListener(this);

        // The three switches are not registered here; configEvent attaches their listeners once
        // details have loaded.
        findViewById(R.id.name_item).setOnClickListener(this);
        findViewById(R.id.item_circle_gl).setOnClickListener(this);
        findViewById(R.id.item_circle_zr).setOnClickListener(this);
        findViewById(R.id.item_circle_jj).setOnClickListener(this);
        findViewById(R.id.item_circle_ht).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads the details on every resume, so the views refresh on return from the member,
        // transfer or topic screens.
        mPresenter.circleInfo(false, mCircleId);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cancel:
                // Confirming calls quitCircle and cancelling does nothing. onQuitCircle closes the
                // screen on success, while onQuitCircleError only shows the message.
                DialogManager.getInstance().showDialogConfirmDialog(mContext,
                        new DialogConfirmConfig("你是圈主，可以选择转让或退出圈子，建议转让圈子"),
                        new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.quitCircle(true, mCircleId);
                            }

                            @Override
                            public void onDialogConfirmCancel() {

                            }

                        });


                break;
            case R.id.name_item:
                // Does nothing until details have loaded, because the input dialog is pre-filled
                // with the cached name.
                if (mCircleInfoDetailsEntity == null) break;
                DialogManager.getInstance().showShortTextInputDialog(mContext,
                        "圈子名称",
                        "请填写圈名（10字以内）",
                        mCircleInfoDetailsEntity.getName(),
                        text -> {
                            // Only the name changes. The logo and description come from the cached
                            // entity, so the update carries the full current record.
                            CircleManageActivity.this.mUpdateName = text;
                            mPresenter.updateCheck(true
                                    , mCircleId
                                    , mCircleInfoDetailsEntity.getLogo()
                                    , mUpdateName
                                    , mCircleInfoDetailsEntity.getDesc());
                        });
                break;
            case R.id.item_circle_gl:
                // Opens ShieldUserActivity in type 3 with the circle id and the caller's role as
                // strings. The role comes from getMember(), and onGetCircleInfo has already closed
                // the screen if the member was null.
                if (mCircleInfoDetailsEntity == null) break;
                //圈子管理
                startActivity(new Intent(mContext, ShieldUserActivity.class)
                        .putExtra("type", 3)
                        .putExtra("circleId", String.valueOf(mCircleInfoDetailsEntity.getId()))
                        .putExtra("circleRole", String.valueOf(mCircleInfoDetailsEntity.getMember().getRole())));
                break;
            case R.id.item_circle_zr:
                // Passes the entity's own id, not mCircleId, under CircleTransferActivity's key,
                // which is a different string from this class's CIRCLE_ID.
                if (mCircleInfoDetailsEntity == null) break;
                //转让圈子
                startActivity(new Intent(mContext, CircleTransferActivity.class)
                        .putExtra(CircleTransferActivity.CIRCLE_ID, String.valueOf(mCircleInfoDetailsEntity.getId())));
                break;
            case R.id.item_circle_jj:
                if (mCircleInfoDetailsEntity == null) break;
                //圈子简介
                DialogManager.getInstance().showTextInputDialog(mContext,
                        "圈子简介",
                        "请用一段话介绍圈子",
                        mCircleInfoDetailsEntity.getDesc(),
                        text -> {
                            // Mirrors the name edit: the description changes, while the logo and
                            // name come from the cache.
                            mUpdateDes = text;
                            mPresenter.updateCheck(true
                                    , mCircleId
                                    , mCircleInfoDetailsEntity.getLogo()
                                    , mCircleInfoDetailsEntity.getName()
                                    , mUpdateDes);
                        });

                break;
            // The topic screen needs only mCircleId, so this case runs even before details have
            // loaded.
            case R.id.item_circle_ht:
                //话题
                startActivity(new Intent(mContext, TopicManageActivity.class).putExtra("circleId",mCircleId));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onQuitCircle(String msg) {
        // Closes the screen after a successful quit, since the user is no longer in the circle.
        showToast(msg);
        finish();
    }

    @Override
    public void onQuitCircleError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void onUpdateCircle(String msg) {
        // Writes both pending values into the cache so later dialogs start from the saved text.
        // The field that was not edited still holds the value seeded by onGetCircleInfo.
        mCircleInfoDetailsEntity.setName(mUpdateName);
        mCircleInfoDetailsEntity.setDesc(mUpdateDes);
        //更新成功
        mCircleName.setText(mUpdateName);
        showToast(msg);
    }

    @Override
    public void onUpdateCircleError(String errMsg) {
        showToast(errMsg);
    }

    /**
     * Caches the details and refreshes every view from them. Each call also resets the pending
     * name and description to the server values.
     */
    @Override
    public void onGetCircleInfo(CircleInfoDetailsEntity circleInfoDetailsEntity) {
        this.mCircleInfoDetailsEntity = circleInfoDetailsEntity;
        //获取圈子详情
        mCircleHead.setImageURI(circleInfoDetailsEntity.getLogo());
        mUpdateName = mCircleInfoDetailsEntity.getName();
        mUpdateDes = mCircleInfoDetailsEntity.getDesc();
        mCircleName.setText(mUpdateName);

        List<CircleInfoDetailsEntity.ManagersBean> managers = circleInfoDetailsEntity.getManagers();
        // Shows how many of three manager slots are used: two managers give "2/3", and a null list
        // gives "0/3".
        mItemCircleGl.setSmallTitle(String.valueOf(managers!=null ? managers.size() : 0) + "/3");
        CircleInfoDetailsEntity.MemberBean member = mCircleInfoDetailsEntity.getMember();

        // Without a member record the screen closes, because the switches and the role check below
        // all read it.
        if (member != null) {
            String showGroupChat = member.getShow_group_chat();
            String msgNotify = member.getMsg_notify();
            String postsNotify = member.getPosts_notify();

            // A switch is on only when its flag is exactly "1"; any other value turns it off.
            mQlSelect.setChecked(showGroupChat.equals("1"));
            mQxSelect.setChecked(msgNotify.equals("1"));
            mQtSelect.setChecked(postsNotify.equals("1"));
            // The transfer row is visible only when the role is "1"; every other role hides it.
            findViewById(R.id.item_circle_zr).setVisibility(member.getRole().equals("1") ? View.VISIBLE : View.GONE);
            // The listeners are attached after the setChecked calls above, so on the first load
            // the initial states reach no listener from this class.
            configEvent();
        } else {
            finish();
        }
    }

    @Override
    public void onGetCircleError(String errMsg) {
        // Shows the base error state with a retry that repeats the same details request.
        loadError(() -> mPresenter.circleInfo(false, mCircleId));
    }

    /**
     * Copies the three confirmed values back into the cached member as strings. The next switch
     * change can then send the other two flags unchanged.
     */
    @Override
    public void onSetCircle(int showGroupChat, int msgNotify, int postsNotify) {
        //设置成功
        mCircleInfoDetailsEntity.getMember().setShow_group_chat(String.valueOf(showGroupChat));
        mCircleInfoDetailsEntity.getMember().setMsg_notify(String.valueOf(msgNotify));
        mCircleInfoDetailsEntity.getMember().setPosts_notify(String.valueOf(postsNotify));
        dismissDialog();
    }

    @Override
    public void onSetCircleError(String errMsg) {
        // Only reports the error and hides the dialog; the cached flags keep their previous
        // values.
        showToast(errMsg);
        dismissDialog();
    }

    /**
     * Each switch sends all three flags in one setCircle call. Its own flag is its new state as 1
     * or 0, and the other two are read from the cached member and parsed with Integer.valueOf, so
     * the stored flags must be numeric strings. Example: turning the message switch on while group
     * chat is "0" and posts is "1" sends (0, 1, 1). The showDialog call made first is matched by
     * dismissDialog in onSetCircle and onSetCircleError.
     */
    public void configEvent() {
        mQlSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDialog();

            CircleInfoDetailsEntity.MemberBean member = mCircleInfoDetailsEntity.getMember();
            String msgNotify = member.getMsg_notify();
            String postsNotify = member.getPosts_notify();

            mPresenter.setCircle(
                    false,
                    mCircleId,
                    isChecked ? 1 : 0,
                    Integer.valueOf(msgNotify),
                    Integer.valueOf(postsNotify)
            );
        });

        mQxSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDialog();

            CircleInfoDetailsEntity.MemberBean member = mCircleInfoDetailsEntity.getMember();
            String showGroupChat = member.getShow_group_chat();
            String postsNotify = member.getPosts_notify();

            mPresenter.setCircle(false, mCircleId, Integer.valueOf(showGroupChat), isChecked ? 1 : 0, Integer.valueOf(postsNotify));
        });

        mQtSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDialog();

            CircleInfoDetailsEntity.MemberBean member = mCircleInfoDetailsEntity.getMember();
            String showGroupChat = member.getShow_group_chat();
            String msgNotify = member.getMsg_notify();

            mPresenter.setCircle(false, mCircleId, Integer.valueOf(showGroupChat), Integer.valueOf(msgNotify), isChecked ? 1 : 0);
        });
    }

    /**
     * This and the remaining lifecycle overrides only wrap the super calls with the
     * instrumentation agent's begin and end hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
