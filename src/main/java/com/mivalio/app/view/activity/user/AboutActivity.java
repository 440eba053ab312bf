/*
 * Shows the installed version name and offers an update check plus links to the feature
 * introduction, user agreement and privacy terms. initView reads the version name from the package
 * manager. A tap on the version row passes that name, with type "1", to the presenter's
 * getVersion, whose result comes back through onGetVersion or onGetVersionError.
 */
package com.mivalio.app.view.activity.user;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.GetVersionEntity;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AboutPresenter;
import com.mivalio.app.presenter.view.AboutIView;
import com.mivalio.app.utils.SettingConfigUtils;

/**
 * 关于：当前版本、检查更新、功能介绍、用户协议、隐私条款
 */
public class AboutActivity extends BaseMVPActivity<AboutPresenter> implements AboutIView, View.OnClickListener {

    /** 版本类型：1 Android */
    private static final String VERSION_TYPE = "1";

    private TextView mVersionName;
    /**
     * Starts empty so a failed lookup still leaves a usable string for the label and the update
     * request.
     */
    private String mVersion = "";

    @Override
    protected String initTitle() {
        return "关于";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AboutPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mVersionName = findViewById(R.id.version_name);
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // versionName can be null, which would otherwise print "null" in the label.
            mVersion = name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "";
        }
        mVersionName.setText("当前版本 v" + mVersion);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.item_version).setOnClickListener(this);
        findViewById(R.id.item_function).setOnClickListener(this);
        findViewById(R.id.item_agreement).setOnClickListener(this);
        findViewById(R.id.item_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_version:         // 检查更新
                // Sends the version read in initView, or an empty string if that lookup failed.
                mPresenter.getVersion(true, VERSION_TYPE, mVersion);
                break;
            case R.id.item_function:        // 功能介绍
                SettingConfigUtils.agreement(mContext, 6);
                break;
            case R.id.item_agreement:       // 用户协议
                SettingConfigUtils.agreement(mContext, 7);
                break;
            case R.id.item_privacy_policy:  // 隐私条款
                SettingConfigUtils.agreement(mContext, 8);
                break;
        }
    }

    @Override
    public void onGetVersion(GetVersionEntity entity) {
        // 服务端按当前版本号判断，有更新时返回最新版本
        if (entity == null || entity.getMax() == null) {
            showToast("已是最新版本");
        } else {
            showToast("发现新版本");
        }
    }

    @Override
    public void onGetVersionError(String msg) {
        showToast(msg);
    }
}
