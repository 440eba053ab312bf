/*
 * Shows three privacy switches plus entries that open the blacklist and the two blocked-user
 * screens. initView requests the current settings, and onGetSetting sets each switch from them.
 * Each later switch change is sent to updateSetting as a single key with the value "1" or "0".
 * isEdit is false before the settings arrive and while onGetSetting sets the switches, so any
 * listener call during that time sends nothing.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.view.View;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.SettingEntity;
import com.base.lib.view.HorizontalMenuItemSelectView;
import com.mivalio.app.R;
import com.mivalio.app.presenter.PrivacyPresenter;
import com.mivalio.app.presenter.view.PrivacyIView;

import java.util.HashMap;

/**
 * 隐私设置：推荐与查找开关，黑名单，动态屏蔽
 */
public class PrivacyActivity extends BaseMVPActivity<PrivacyPresenter> implements PrivacyIView, View.OnClickListener {

    private HorizontalMenuItemSelectView mItemNearby, mItemFindMobile, mItemFindName;

    // 设置加载完成前不提交开关变化
    private boolean isEdit = false;

    @Override
    protected String initTitle() {
        return "隐私";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PrivacyPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mItemNearby = findViewById(R.id.item_nearby);
        mItemFindMobile = findViewById(R.id.item_find_mobile);
        mItemFindName = findViewById(R.id.item_find_name);
        mPresenter.getSetting(true);
    }

    @Override
    protected void initEvent() {
        // Each string is the request parameter name, and a change sends only that one key.
        mItemNearby.setOnCheckedChangeListener((view, isCheck) -> update("recommend_to_nearby", isCheck));
        mItemFindMobile.setOnCheckedChangeListener((view, isCheck) -> update("find_by_mobile", isCheck));
        mItemFindName.setOnCheckedChangeListener((view, isCheck) -> update("find_by_name", isCheck));
        findViewById(R.id.item_blacklist).setOnClickListener(this);
        findViewById(R.id.item_not_see).setOnClickListener(this);
        findViewById(R.id.item_not_let_see).setOnClickListener(this);
    }

    private void update(String key, boolean isCheck) {
        // Changes made before or during the first onGetSetting are dropped, so loading values
        // never sends them back as updates.
        if (isEdit) {
            HashMap<String, String> params = new HashMap<>();
            params.put(key, isCheck ? "1" : "0");
            mPresenter.updateSetting(true, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_blacklist:       // 黑名单
                startActivity(new Intent(mContext, BlacklistUserActivity.class));
                break;
            case R.id.item_not_see:         // 不看TA的动态
                // Both blocked-user entries open the same screen; the TYPE extra, 0 or 1, chooses
                // which of the two lists it shows.
                startActivity(new Intent(mContext, BlockUsersActivity.class).putExtra(BlockUsersActivity.TYPE, 0));
                break;
            case R.id.item_not_let_see:     // 不让TA看我的动态
                startActivity(new Intent(mContext, BlockUsersActivity.class).putExtra(BlockUsersActivity.TYPE, 1));
                break;
        }
    }

    @Override
    public void onGetSetting(SettingEntity settingEntity) {
        isEdit = false;
        // Only the exact string "0" means off, so a null or any other value turns the switch on.
        mItemNearby.setChecked(!"0".equals(settingEntity.getRecommend_to_nearby()));
        mItemFindMobile.setChecked(!"0".equals(settingEntity.getFind_by_mobile()));
        mItemFindName.setChecked(!"0".equals(settingEntity.getFind_by_name()));
        // This is set last so that changes the user makes from now on are sent.
        isEdit = true;
    }

    @Override
    public void onUpdateSetting(String data) {
        showToast(data);
    }

    @Override
    public void onGetDataError(String code) {
        showToast(code);
    }
}
