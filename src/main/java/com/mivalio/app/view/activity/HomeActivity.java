/*
 * Hosts the app's four main pages in a pager switched by a bottom bar, and starts the background
 * work tied to the home screen. initView builds the pager, asks the presenter for settings, starts
 * location updates, passes the launch IM status on, and binds the push alias for a logged-in user.
 * Presenter results come back through the HomeIView callbacks. Bottom-bar clicks, EventBus tags
 * and the back key all move the pager, and most of these paths post PauseVideo first. The Circle
 * and My pages need a logged-in user with a non-zero user id; otherwise the login screen opens
 * instead.
 */
package com.mivalio.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ADEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.view.CustomViewPager;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.HomePresenter;
import com.mivalio.app.presenter.view.HomeIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SettingConfigUtils;
import com.mivalio.app.view.adapter.HomeContentAdapter;
import com.mivalio.app.view.fragment.AdvertisingDialogFragment;
import com.mivalio.app.view.fragment.CircleFragment;
import com.mivalio.app.view.fragment.HomeFragment;
import com.mivalio.app.view.fragment.MyFragment;
import com.mivalio.app.view.fragment.ServeFragment;
import com.mivalio.app.view.widget.HomeBottomBarView;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@NBSInstrumented
public class HomeActivity extends BaseMVPActivity<HomePresenter> implements HomeBottomBarView.CheckedChange, HomeIView {
    public NBSTraceUnit _nbs_trace;
    private HomeBottomBarView mHomeBottomBarView;
    private CustomViewPager mContentViewPage;
    private HomeFragment mHomeFragment;
    private CircleFragment mCircleFragment;
    private ServeFragment mServeFragment;
    private MyFragment mMyFragment;
    /**
     * Intent extra key; its int value, or 0 when the extra is absent, is handed to
     * AppUserUtils.imLogInCode in initView.
     */
    public static final String IM_STATUS = "im_status";

    @Override
    protected String initTitle() {
        setImmersiveConfig(true);
        return null;
    }

    private LocationClient mLocationClient;
    /**
     * Counts location callbacks and wraps from 6 back to 0; a location is uploaded only on a
     * callback that finds it at 0.
     */
    private int loaction_time = 0;
    /**
     * Log tag shared by all the IM listener callbacks set up in initEvent.
     */
    public static final String tag = "TF_IM";

    @Override
    protected void initPresenter() {
        mPresenter = new HomePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the instrumentation covers the base class setup
        // as well.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // An ad dialog with an empty ADEntity is shown on every create, before any ad data exists;
        // onADSuccess later shows another dialog under the same fragment tag.
        AdvertisingDialogFragment dialogFragment = AdvertisingDialogFragment.newInstance(new ADEntity());
        dialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Handles the "finish" EventBus tag: it moves the pager to page 0 but, unlike toHomePage,
     * leaves the bottom bar selection as it is.
     */
    @Subscriber(tag = "finish")
    public void Finish(String s) {
        EventBus.getDefault().post("PauseVideo", "PauseVideo");
        EventBus.getDefault().post("UpDataMsgCount", "UpDataMsgCount");
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mContentViewPage.setCurrentItem(0);
    }

    @Override
    protected void initView() {
        mContentViewPage = (CustomViewPager) findViewById(R.id.viewContent);
        mHomeBottomBarView = (HomeBottomBarView) findViewById(R.id.homeBottomBarView);
        ArrayList<Fragment> fgLists = new ArrayList<>();

        mHomeFragment = new HomeFragment();
        mCircleFragment = new CircleFragment();
        mServeFragment = new ServeFragment();
        mMyFragment = new MyFragment();

        fgLists.add(mHomeFragment);
        fgLists.add(mCircleFragment);
        fgLists.add(mServeFragment);
        fgLists.add(mMyFragment);
        mContentViewPage.setAdapter(new HomeContentAdapter(getSupportFragmentManager(), fgLists));
        // With four pages, a limit of 4 keeps every fragment alive, so none is destroyed when the
        // user switches tabs.
        mContentViewPage.setOffscreenPageLimit(4);
        // The settings list returned for this request arrives in onInitSettingConfig.
        mPresenter.getSettings(false);

        initMapLocation();
        AppUserUtils.imLogInCode(mContext, getIntent().getIntExtra(IM_STATUS, 0));
        // Counts as logged in only when the login flag is set, user info exists and its user id is
        // non-zero; onBottomCheckedChange repeats the same test.
        if (AppUserUtils.isLogIn(mContext) && AppUserUtils.getUserInfo(mContext) != null && AppUserUtils.getUserInfo(mContext).getUser_id() != 0) {
            Log.e("JPushInterface Alias", "" + AppUserUtils.getUserInfo(mContext).getPush_uuid());
            JPushInterface.setAlias(mContext, AppUserUtils.getUserInfo(mContext).getUser_id(), AppUserUtils.getUserInfo(mContext).getPush_uuid());
            mPresenter.addLoginRecord(true);
        }
    }

    /**
     * 百度定位的初始化
     */
    private void initMapLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Every callback's value, even null, is stored first; onRestart restarts location
                // only while this stored value is null.
                MyApplication.setBdLocation(bdLocation);
                // Example: callbacks 1, 7 and 13 find loaction_time at 0 and upload, since the
                // counter runs 0..5 and then resets.
                if (bdLocation != null && loaction_time == 0) {
                    Log.e("uploadLocation", "Latitude:" + bdLocation.getLatitude() + " Longitude:" + bdLocation.getLongitude());
                    mPresenter.uploadLocation(false, bdLocation.getLongitude() + "", bdLocation.getLatitude() + "");
                }

                loaction_time++;
                if (loaction_time == 6) loaction_time = 0;
                Log.e("uploadLocation", "loaction_time:" + loaction_time);

            }
        });
        // Asks for address data, GPS use, bd09ll coordinates and location notifications.
        LocationClientOption mOption = new LocationClientOption();
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(true);
        mOption.setCoorType("bd09ll");
        mOption.setLocationNotify(true);
        mOption.setScanSpan(1);
        mLocationClient.setLocOption(mOption);
        mLocationClient.start();
    }

    @Override
    protected void initEvent() {
        mHomeBottomBarView.setCheckedChange(this);
        // Every IM listener below only writes a log line under tag; none changes any state here.
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.i(tag, "onForceOffline");
            }

            @Override
            public void onUserSigExpired() {
                Log.i(tag, "onUserSigExpired");
            }
        });
        userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Log.i(tag, "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Log.i(tag, "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
                Log.i(tag, "onWifiNeedAuth");
            }

        });
        userConfig.setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem tipsElem) {
                Log.i(tag, "onGroupTipsEvent, type: " + tipsElem.getTipsType());
            }
        });
        userConfig.setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(tag, "onRefresh");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                Log.i(tag, "onRefreshConversation, conversation size: " + conversations.size());
            }
        });
    }

    /**
     * Bar positions 0, 1, 3 and 4 map to pager pages 0, 1, 2 and 3; position 2 has no case and
     * does nothing here.
     */
    @Override
    public void onBottomCheckedChange(int position) {
        switch (position) {
            case 0:
                EventBus.getDefault().post("PauseVideo", "PauseVideo");
                EventBus.getDefault().post("UpDataMsgCount", "UpDataMsgCount");
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
                mContentViewPage.setCurrentItem(0);
                break;
            case 1:
                EventBus.getDefault().post("PauseVideo", "PauseVideo");
                EventBus.getDefault().post("UpDataMsgCount", "UpDataMsgCount");
                // Sends the int 1 under UpdataCircleList before the login check, so the post
                // happens even when the login screen opens instead.
                EventBus.getDefault().post(1, "UpdataCircleList");
                if (AppUserUtils.isLogIn(mContext) && AppUserUtils.getUserInfo(mContext) != null && AppUserUtils.getUserInfo(mContext).getUser_id() != 0) {
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                    mContentViewPage.setCurrentItem(1);
                } else {
                    Intent intent = new Intent(mContext, LogInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Puts the bar back on the page that is still showing; page 2 is reported as
                    // bar position 3, and other page indexes are passed unchanged.
                    mHomeBottomBarView.setCurrentItem2(mContentViewPage.getCurrentItem() == 2 ? mContentViewPage.getCurrentItem() + 1 : mContentViewPage.getCurrentItem());
                }
                break;
            case 3:
                EventBus.getDefault().post("PauseVideo", "PauseVideo");
                EventBus.getDefault().post("UpDataMsgCount", "UpDataMsgCount");
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .init();

                mContentViewPage.setCurrentItem(2);
                break;
            case 4:
                EventBus.getDefault().post("PauseVideo", "PauseVideo");
                EventBus.getDefault().post("UpDataMsgCount", "UpDataMsgCount");
                if (AppUserUtils.isLogIn(mContext) && AppUserUtils.getUserInfo(mContext) != null && AppUserUtils.getUserInfo(mContext).getUser_id() != 0) {
                    // The My page is the only one that gets light status bar text; every other
                    // branch sets dark text.
                    ImmersionBar.with(this)
                            .statusBarDarkFont(false, 0.2f)
                            .init();
                    // The fresh fix comes through the same listener, so it is uploaded only if
                    // loaction_time is 0 at that moment.
                    mLocationClient.requestLocation();
                    mContentViewPage.setCurrentItem(3);
                } else {
                    Intent intent = new Intent(mContext, LogInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mHomeBottomBarView.setCurrentItem2(mContentViewPage.getCurrentItem() == 2 ? mContentViewPage.getCurrentItem() + 1 : mContentViewPage.getCurrentItem());
                }
                break;
        }
    }

    /**
     * Shows or hides the view with id mask_view; GONE also removes it from layout.
     */
    public void switchMask(boolean isShow) {
        View view = findViewById(R.id.mask_view);
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the times of the last two back presses, older first, used by onKeyDown to detect a
     * double press.
     */
    private long[] mHits = new long[2];

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On any page but the first, Back only selects bar position 0 and consumes the key.
            if (mContentViewPage.getCurrentItem() != 0) {
                mHomeBottomBarView.setCurrentItem(0);
                return true;
            }
            //连续按两次退出
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] < (mHits[mHits.length - 1] - 1500)) {
                showToast(getString(R.string.app_exit_confirm));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> list) {
        // Saves the fetched configuration list through SettingConfigUtils.
        SettingConfigUtils.saveSettingConfig(mContext, list);
    }

    @Override
    public void onADSuccess(List<ADEntity> list) {
        // An empty list shows nothing; otherwise only the first entry is shown.
        if (list.size() < 1)
            return;
        AdvertisingDialogFragment dialogFragment = AdvertisingDialogFragment.newInstance(list.get(0));
        dialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
    }

    @Override
    public void onUploadLocationError(String msg) {
        Log.e("uploadLocation", "onUploadLocationError:" + msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted after super.onPause so video on any page pauses whenever this activity leaves the
        // foreground.
        EventBus.getDefault().post("PauseVideo", "PauseVideo");
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // StopVideo is posted on stop, after PauseVideo has already gone out in onPause.
        EventBus.getDefault().post("StopVideo", "StopVideo");
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Location is set up again only when no fix has been stored.
        if (MyApplication.getBdLocation() == null) {
            initMapLocation();
        }

        // On returning to this screen, these tags ask for message counts, the circle list, posts,
        // services and user info to refresh.
        EventBus.getDefault().post("UpDataMsgCount", "UpDataMsgCount");
        EventBus.getDefault().post(1, "UpdataCircleList");
        EventBus.getDefault().post("upDataPostList", "upDataPostList");
        EventBus.getDefault().post("upDataService", "upDataService");
        EventBus.getDefault().post("ChangeUserInfo", "ChangeUserInfo");
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Unlike Finish, this also moves the bottom bar to position 0 so the bar and the pager agree.
     */
    @Subscriber(tag = "ToHomePage")
    public void toHomePage(String s) {
        EventBus.getDefault().post("PauseVideo", "PauseVideo");
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mContentViewPage.setCurrentItem(0);
        mHomeBottomBarView.setCurrentItem(0);
    }

    @Subscriber(tag = "setMsgPoint")
    public void setMsgPoint(int count) {
        // A count of 0 hides the point; any other value, negative included, shows it.
        if (count == 0) {
            mHomeBottomBarView.setPointVisibility(false);
        } else {
            mHomeBottomBarView.setPointVisibility(true);
        }
    }

    @Override
    protected int initViewId() {
        // Layout for this screen; it must hold viewContent, homeBottomBarView and mask_view, which
        // are found by id above.
        return R.layout.activity_home;
    }

    @Override
    protected void onResume() {
        // Instrumentation markers bracket super.onResume so its duration is measured.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start is reported to the state monitor before super.onStart, the mirror of onStop, which
        // reports the stop before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
