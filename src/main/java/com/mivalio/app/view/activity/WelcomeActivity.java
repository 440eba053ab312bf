/*
 * Works as the launch screen. During view setup it starts a one-tap login pre-fetch, begins
 * continuous location updates, requests permissions and builds the protocol dialog. Once
 * completeResult is called, the dialog is shown until the user has accepted it once. After that, a
 * user with no saved info goes straight to openHome, while a saved user first gets an IM signature
 * from the presenter. onGetImSign logs into IM and opens home whether the login succeeds or fails.
 */
package com.mivalio.app.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.PermissionManager;
import com.base.lib.model.VersionEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.WelcomePresenter;
import com.mivalio.app.presenter.view.WelcomeView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.view.dialog.DialogProtocol;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

@NBSInstrumented
public class WelcomeActivity extends BaseMVPActivity<WelcomePresenter> implements WelcomeView, PermissionManager.PermissionInterface {
public NBSTraceUnit _nbs_trace;
    /**
     * 定义一个LocationClient类
     */
    private LocationClient mLocationClient;

    private static final String SHARE_IS_FIRST = "isFirst";
    private DialogProtocol dialogProtocol;
    /**
     * Every entry here is requested together in initView through PermissionManager, with this
     * activity as the result interface.
     */
    private String[] permissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected String initTitle() {
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new WelcomePresenter();
        // Gives the presenter this activity as its WelcomeView, which provides the onGetImSign and
        // version callbacks below.
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        jiguang_one_login();
        initMapLocation();
        PermissionManager.getInstance().permission(mContext, permissionList, this);
        dialogProtocol = new DialogProtocol(this);
        dialogProtocol
                .setOnDialogClickListener(new DialogProtocol.OnDialogClickListener() {
                    @Override
                    public void onCancel() {
                        // Declining saves nothing, so the dialog appears again on the next launch.
                        WelcomeActivity.this.finish();
                    }

                    @Override
                    public void onSure() {
                        // Acceptance is stored first so that completeResult skips the dialog next
                        // time. After that, a user with no saved info opens home directly and any
                        // other user requests the IM signature.
                        AppUserUtils.saveShowDialog(mContext, true);
                        if (AppUserUtils.getUserInfo(mContext) == null) {
                            openHome();
                        } else {
                            mPresenter.getImSign(false);
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    private boolean isFirst() {
        // The flag defaults to true, so on a fresh install this returns true once and writes
        // false, and every later call returns false. It is called only from openHome, so the first
        // openHome decides which screen is chosen.
        boolean result = ShareUtil.getBoolean(WelcomeActivity.this,
                SHARE_IS_FIRST, true);
        if (result) {
            ShareUtil.putBoolean(WelcomeActivity.this, SHARE_IS_FIRST,
                    false);
            return true;
        }
        return false;
    }

    private void jiguang_one_login() {
        // Asks the one-tap login SDK to pre-fetch with a 5000 ms timeout. The result is only
        // logged and nothing waits for it.
        JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String message) {
                Log.d("preLogin", "[" + code + "]message=" + message);
            }
        });
    }

    /**
     * 初始化地图定位信息
     */
    private void initMapLocation() {

        //初始化BDLocationClient
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Every fix is stored in MyApplication. With location notify set, updates keep
                // arriving while the client runs.
                MyApplication.setBdLocation(location);
            }
        });
        //设置定位选项
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        //设置打开GPS
        option.setOpenGps(true);
        //设置返回数据的坐标系类型（对应于 百度地图坐标）
        option.setCoorType("bd09ll");
        //设置是否持续定位
        option.setLocationNotify(true);
        mLocationClient.setLocOption(option);
        //启动定位
        mLocationClient.start();
    }


    @Override
    public void completeResult() {

        // The dialog keeps appearing until onSure saves acceptance. The else branch follows the
        // same rule as onSure.
        if (!AppUserUtils.getShowDialog(mContext)) {
            dialogProtocol.show();
        } else {
            if (AppUserUtils.getUserInfo(mContext) == null) {
                openHome();
            } else {
                mPresenter.getImSign(false);
            }
        }

    }


    /**
     * Stays 0 unless IM login fails, in which case it holds the error code. openHome passes it on
     * as the "im_status" extra.
     */
    private int IM_LOG_STATUS = 0;

    @Override
    public void onGetImSign(String userId, String userSig) {
        //IM登录

        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            //跳转首页
            @Override
            public void onSuccess() {//登录成功
                openHome();
            }

            //跳转首页
            @Override
            public void onError(int i, String s) {//登录失败
                // The code is stored before openHome runs, so the extra carries the failure and
                // the app still continues past a failed login.
                IM_LOG_STATUS = i;
                openHome();
            }
        });
    }

    @Override
    public void onGetVersionUpdateSucceed(VersionEntity info) {

    }

    @Override
    public void onGetVersionUpdateError(String msg) {

    }

    public void openHome() {
        // Example: on a fresh install isFirst gives true and NativeActivity opens, and on every
        // later launch HomeActivity opens. This screen finishes either way, so pressing back does
        // not return to it.
        if (isFirst()) {
            startActivity(new Intent(mContext, NativeActivity.class)
                    .putExtra("im_status", IM_LOG_STATUS));
        } else {
            startActivity(new Intent(mContext, HomeActivity.class)
                    .putExtra("im_status", IM_LOG_STATUS));
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }




    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }



}
