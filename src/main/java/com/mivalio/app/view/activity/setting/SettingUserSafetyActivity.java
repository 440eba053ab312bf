/*
 * Shows the account security screen, with a masked phone row that opens UpdatePhoneActivity and
 * rows for WeChat and QQ. Tapping one of those rows either unbinds the account after a confirm
 * dialog or runs a ShareSDK authorization and binds the returned user id through the presenter.
 * onResume fills the row labels and the two flags from the locally stored user. After a bind or
 * unbind succeeds, the presenter reloads the user info, and onGetUserInfo saves it and redraws the
 * same rows. The type field carries which platform was tapped from onClick into the later dialog
 * and authorization callbacks.
 */
package com.mivalio.app.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.HorizontalMenuItemView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SettingUserSafetyPresenter;
import com.mivalio.app.presenter.view.SettingUserSafetyIView;
import com.mivalio.app.utils.AppUserUtils;

import java.util.HashMap;

@NBSInstrumented
public class SettingUserSafetyActivity extends BaseMVPActivity<SettingUserSafetyPresenter> implements SettingUserSafetyIView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * These rows are found in initView, and their small titles are set in both onResume and
     * onGetUserInfo.
     */
    private HorizontalMenuItemView mPhoneItem;
    private HorizontalMenuItemView mWeiCharItem;
    private HorizontalMenuItemView mQQCharItem;
    // true when the account is NOT bound (the uuid is empty)
    private boolean isWeChatBind = false;
    /**
     * This follows the same sense as isWeChatBind, but for QQ: it is true when qq_uuid is empty,
     * and a tap then starts QQ authorization instead of an unbind.
     */
    private boolean isQQBind = false;
    /**
     * This is assigned only in onResume, from local storage.
     */
    private UserInfoEntity userInfo;
    /**
     * Holds the user id read from the platform after authorization, which is then passed to
     * bindOtherAccount.
     */
    private String openId = "";
    /**
     * Holds the platform code of the last tapped row, "1" for WeChat and "2" for QQ. The confirm
     * and authorize callbacks read this field when they fire, not when they are created, so a
     * later tap on the other row changes what they send.
     */
    private String type = "";

    @Override
    protected void initView() {
        mPhoneItem = findViewById(R.id.item_phone);
        mWeiCharItem = findViewById(R.id.item_wei_chat);
        mQQCharItem = findViewById(R.id.item_qq);
    }

    @Override
    protected void initEvent() {
        mPhoneItem.setOnClickListener(this);
        mWeiCharItem.setOnClickListener(this);
        mQQCharItem.setOnClickListener(this);
    }


    public void init() {

    }

    @Override
    protected String initTitle() {
        return "账户安全";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_setting_user_safety;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.item_phone:
                startActivity(new Intent(mContext, UpdatePhoneActivity.class));
                break;
            case R.id.item_wei_chat:
                // The type is set before branching because both the unbind confirm and the bind
                // callback read it.
                type = "1";
                // A false flag means wx_uuid is non-empty, so a tap asks to confirm unbinding.
                if (!isWeChatBind) {
                    DialogManager.getInstance().showDialogConfirmDialog(mContext,
                            new DialogConfirmConfig("确认解除微信绑定"),
                            new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    // A successful unbind comes back through onUnbindOtherAccount.
                                    mPresenter.unbindOtherAccount(true, type);
                                }

                                @Override
                                public void onDialogConfirmCancel() {

                                }
                            });
                } else {
                    // A true flag means no wx_uuid is stored, so WeChat authorization runs, and
                    // the bind request is sent from its onComplete.
                    authorize(Wechat.NAME);
                }
                break;
            case R.id.item_qq:
                type = "2";
                // This mirrors the WeChat branch, using the QQ flag and type "2".
                if (!isQQBind) {
                    DialogManager.getInstance().showDialogConfirmDialog(mContext,
                            new DialogConfirmConfig("确认解除QQ绑定"),
                            new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    mPresenter.unbindOtherAccount(true, type);
                                }

                                @Override
                                public void onDialogConfirmCancel() {

                                }
                            });
                } else {
                    authorize(QQ.NAME);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void authorize(final String platformName) {
        // This progress dialog is dismissed by the onError and onCancel callbacks below.
        showDialog("请稍后...");
        final Platform platform = ShareSDK.getPlatform(platformName);
        ShareSDK.setActivity(this);
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform errorPlatform, int action, Throwable t) {
                dismissDialog();
                t.printStackTrace();
            }

            public void onComplete(Platform completedPlatform, int action, HashMap<String, Object> res) {
                // Only the authorize action leads to a bind, and other action codes reaching this
                // listener are ignored.
                if (action == Platform.ACTION_AUTHORIZING) {
                    // The user id is read from the platform's stored data, not from the res map.
                    PlatformDb db = platform.getDb();
                    openId = db.getUserId();
                    mPresenter.bindOtherAccount(true, type, openId);
                }

            }

            public void onCancel(Platform cancelledPlatform, int action) {
                dismissDialog();
            }
        });
        // Results reach the listener set above, which is why it is attached before this call.
        platform.authorize();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The locally saved user is read each time the screen comes to the front, so values stored
        // while another screen was open show up on return.
        userInfo = AppUserUtils.getUserInfo(mContext);
        String phone = userInfo.getMobile();
        // The masking keeps the first three and last four of eleven consecutive digits, so
        // 13812345678 becomes 138****5678, and a string without such a run is shown unchanged.
        mPhoneItem.setSmallTitleBold(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        String wx_uuid = userInfo.getWx_uuid();
        mWeiCharItem.setSmallTitle(StringUtils.isEmpty(wx_uuid)  ?"未绑定" : "已绑定");
        // The flag uses the same emptiness test as the label, so an empty wx_uuid shows 未绑定 and
        // sets the flag to true.
        isWeChatBind = StringUtils.isEmpty(wx_uuid);

        String qq_uuid = userInfo.getQq_uuid();
        mQQCharItem.setSmallTitle(StringUtils.isEmpty(qq_uuid) ? "未绑定" : "已绑定");
        isQQBind = StringUtils.isEmpty(qq_uuid);

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, so its results arrive in the on* callbacks
        // below.
        mPresenter = new SettingUserSafetyPresenter();
        mPresenter.setIView(this);
    }


    @Override
    public void onBindOtherAccount(String hint) {
        showToast(hint);
        mPresenter.getInfo(true);
    }

    @Override
    public void onUnbindOtherAccount(String hint) {
        showToast(hint);
        mPresenter.getInfo(true);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetUserInfo(UserInfoEntity userEntity) {
        // The fresh user and its access token are saved, so the next onResume reads the updated
        // values from storage.
        AppUserUtils.saveUser(mContext, userEntity);
        AppUserUtils.saveToken(mContext, userEntity.getAccess_token());

        String phone = userEntity.getMobile();
        mPhoneItem.setSmallTitleBold(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        // This applies the same label and flag rules as onResume, but to the entity from the
        // presenter.
        String wx_uuid = userEntity.getWx_uuid();
        mWeiCharItem.setSmallTitle(StringUtils.isEmpty(wx_uuid)  ?"未绑定" : "已绑定");
        isWeChatBind = StringUtils.isEmpty(wx_uuid);

        String qq_uuid = userEntity.getQq_uuid();
        mQQCharItem.setSmallTitle(StringUtils.isEmpty(qq_uuid) ? "未绑定" : "已绑定");
        isQQBind = StringUtils.isEmpty(qq_uuid);

    }

    @Override
    public void onGetUserInfoError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on report to the NBS trace agent around the super
        // calls and add no behaviour of their own.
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
