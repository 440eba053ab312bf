/*
 * Settings menu that opens sub-screens for account safety, addresses, messages, general settings,
 * privacy and about, and handles logout. Every row's click goes through onClick, which routes by
 * view id. Logout asks for confirmation, clears the login through AppUserUtils, posts two EventBus
 * events and closes the screen. The logout row shows only while a user is logged in, and onResume
 * refreshes its visibility.
 */
package com.mivalio.app.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.base.BaseActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.user.AboutActivity;
import com.mivalio.app.view.activity.user.GeneraSettingActivity;
import com.mivalio.app.view.activity.user.MsgInformActivity;
import com.mivalio.app.view.activity.user.PrivacyActivity;

import org.simple.eventbus.EventBus;

/**
 * 设置界面
 */
@NBSInstrumented
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Logout row; its visibility follows the login state from AppUserUtils.isLogIn.
     */
    TextView mLogOut;

    @Override
    protected int initViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String initTitle() {
        return "设置";
    }


    @Override
    protected void initView() {
        mLogOut = findViewById(R.id.log_out);
    }

    @Override
    protected void initEvent() {
        // All rows share this activity as their listener; routing happens in onClick by id.
        findViewById(R.id.item_safety).setOnClickListener(this);
        findViewById(R.id.item_address).setOnClickListener(this);
        findViewById(R.id.item_msg).setOnClickListener(this);
        findViewById(R.id.item_common).setOnClickListener(this);
        findViewById(R.id.item_sound).setOnClickListener(this);
        findViewById(R.id.item_about).setOnClickListener(this);
        mLogOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.item_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.item_safety:
                // The safety screen opens only when hintLogIn returns true; otherwise the click
                // does nothing further here.
                if (AppUserUtils.hintLogIn(mContext)) {
                    startActivity(new Intent(mContext, SettingUserSafetyActivity.class));
                }
                break;
            case R.id.item_address:
                startActivity(new Intent(mContext, AddressActivity.class));
                break;
            case R.id.item_sound:
                startActivity(new Intent(mContext, PrivacyActivity.class));
                break;
            case R.id.item_msg:
                startActivity(new Intent(mContext, MsgInformActivity.class));
                break;
            case R.id.item_common:
                startActivity(new Intent(mContext, GeneraSettingActivity.class));

                break;
            case R.id.log_out:
                // Logout runs only after the user confirms; cancelling leaves everything as it is.
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("退出登录"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        AppUserUtils.logout(mContext);
                        // Hides the logout row once isLogIn reports false, though the screen
                        // finishes right after.
                        mLogOut.setVisibility(AppUserUtils.isLogIn(mContext) ? View.VISIBLE : View.GONE);
                        // Posts "ToHomePage" under the tag "ToHomePage" before finishing, then an
                        // empty event under the tag "finish" after finish(); only subscribers
                        // registered for those tags react.
                        EventBus.getDefault().post("ToHomePage", "ToHomePage");
                        finish();
                        EventBus.getDefault().post("", "finish");


                    }

                    @Override
                    public void onDialogConfirmCancel() {

                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Re-evaluated each time the screen comes back, so a login done on another screen shows
        // the logout row again.
        mLogOut.setVisibility(AppUserUtils.isLogIn(mContext) ? View.VISIBLE : View.GONE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation tracing hooks wrap this and the other lifecycle callbacks below around
        // the super calls.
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
