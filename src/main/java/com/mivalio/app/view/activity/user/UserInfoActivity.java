/*
 * Lets a logged-in user edit profile fields (avatar, name, intro, sex, birthday, province and
 * city) and submits each change as soon as it is made. A click opens a dialog, the image picker or
 * the city screen, and each result writes one field and then calls isChange, which sends every
 * field to UserInfoPresenter.updateInfo. On success, onUpdateUserInfo copies the fields into the
 * stored UserInfoEntity and saves it, then reloads the fields from storage and redraws the rows.
 * On failure, the fields are reloaded from storage, so the unsaved edit is dropped. An avatar
 * first goes through uploadImage, and its URL callback then triggers the same update.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.HorizontalMenuItemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.UserInfoPresenter;
import com.mivalio.app.presenter.view.UserInfoIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.image.ImageManager;
import com.mivalio.app.view.activity.serve.CityActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class UserInfoActivity extends BaseMVPActivity<UserInfoPresenter> implements View.OnClickListener, UserInfoIView {

    /**
     * Trace handle for the instrumentation agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    //城市信息
    private int mCityId;
    /**
     * Province and city ids are only loaded from storage in initUserInfo and written back in
     * onUpdateUserInfo; the city screen result does not change them.
     */
    private int mProvinceId;
    private String mProvince;//省份
    private String mCity;//城市
    /**
     * Held as text; initUserInfo builds it from the stored code, and onUpdateUserInfo parses it
     * back to an int only when it is non-empty.
     */
    private String mAdcode;//adcode

    private String mIntro;//个人简介
    /**
     * Set to 男, 女 or 保密 by initUserInfo or the sex menu; sexToNumber maps these to 1, 2 or 0 for
     * submission.
     */
    private String mSex;//性别
    /**
     * mBirthdayDate is the edited value that gets submitted; mBirthdayStr is only the displayed
     * constellation text, rebuilt from storage, so the row changes only after a successful save.
     */
    private Date mBirthdayDate;//生日date
    private String mBirthdayStr;//生日String
    private String mAddress;//地址
    private String mUrl;
    private String mName;

    private SimpleDraweeView mUserHead;
    private HorizontalMenuItemView mItemUserName;
    private HorizontalMenuItemView mItemUserIntro;
    private HorizontalMenuItemView mItemUserSex;
    private HorizontalMenuItemView mItemUserBirthday;
    private HorizontalMenuItemView mItemUserAddress;

    @Override
    protected void initPresenter() {
        // The view reference must be set before any presenter call that reports back through
        // UserInfoIView.
        mPresenter = new UserInfoPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mUserHead = (SimpleDraweeView) findViewById(R.id.user_head);
        mItemUserName = (HorizontalMenuItemView) findViewById(R.id.item_user_name);
        mItemUserIntro = (HorizontalMenuItemView) findViewById(R.id.item_user_intro);
        mItemUserSex = (HorizontalMenuItemView) findViewById(R.id.item_user_sex);
        mItemUserBirthday = (HorizontalMenuItemView) findViewById(R.id.item_user_birthday);
        mItemUserAddress = (HorizontalMenuItemView) findViewById(R.id.item_user_address);
        // Fields are filled from the stored profile only for a logged-in user; otherwise they stay
        // unset and the rows show fallbacks or nothing.
        if (AppUserUtils.isLogIn(UserInfoActivity.this)) {
            initUserInfo();
        }
        initInfoView();
    }

    @Override
    protected void initEvent() {
        mUserHead.setOnClickListener(this);
        mItemUserName.setOnClickListener(this);
        mItemUserIntro.setOnClickListener(this);
        mItemUserSex.setOnClickListener(this);
        mItemUserBirthday.setOnClickListener(this);
        mItemUserAddress.setOnClickListener(this);
    }

    public void initInfoView() {
        mUserHead.setImageURI(mUrl);
        // An empty name falls back to the stored mobile number, and an empty intro falls back to a
        // prompt text.
        mItemUserName.setSmallTitleBold(StringUtils.isEmpty(mName) ? AppUserUtils.getUserInfo(mContext).getMobile() : mName);
        mItemUserIntro.setSmallTitleBold(StringUtils.isEmpty(mIntro) ? "介绍一下自己" : mIntro);
        mItemUserSex.setSmallTitleBold(mSex);
        mItemUserBirthday.setSmallTitleBold(mBirthdayStr);
        mItemUserAddress.setSmallTitleBold(mAddress);
    }

    @Override
    protected String initTitle() {
        return "编辑个人资料";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each branch only opens an editor; the field is changed and submitted inside the
        // callback, so dismissing an editor without a result sends nothing.
        switch (v.getId()) {
            case R.id.user_head:
                //选择头像
                ImageManager.getInstance().showCameraDialog(UserInfoActivity.this, 1);
                break;
            case R.id.item_user_name:
                //输入名称
                DialogManager.getInstance().showShortTextInputDialog(mContext, "用户名", "请填写你的用户名（10字以内）", mName, data -> {
                    mName = data;
                    isChange();
                });
                break;
            case R.id.item_user_intro:
                //输入个人简介
                DialogManager.getInstance().showTextInputDialog(mContext, "个人简介", "请用一段话介绍自己", mIntro, data -> {
                    mIntro = data;
                    isChange();
                });
                break;
            case R.id.item_user_sex:
                //选择性别
                final ArrayList<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                list.add("保密");
                list.add("取消");
                DialogManager.getInstance().showTextMenuDialog(mContext, list, 2, R.color.main_red, pos -> {
                    // Picking the last entry (index 3 of 4, 取消) closes the menu with no change;
                    // picks 0 to 2 store that label, which sexToNumber later turns into 1, 2 or 0.
                    if (pos != list.size() - 1) {
                        mSex = list.get(pos);
                        isChange();
                    }
                });
                break;
            case R.id.item_user_birthday:
                //输入日期
                DialogManager.getInstance().showTimeSelectDay(mContext, mBirthdayDate, new Date(), (date, view) -> {
                    // Only the date is stored here; mBirthdayStr is left alone, so the displayed
                    // constellation updates after onUpdateUserInfo reloads from storage.
                    mBirthdayDate = date;
                    isChange();
                });
                break;
            case R.id.item_user_address:
                //输入省市
                startActivityForResult(new Intent(mContext, CityActivity.class), 100);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES && resultCode == RESULT_OK) {
            // Only the first selected path is uploaded; the presenter's onUploadImage callback
            // then submits the new URL with the other fields.
            List<String> paths = data.getStringArrayListExtra("selectItems");
            if (paths.size() > 0) {
                String path = paths.get(0);
                mPresenter.uploadImage(true, path);
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                String province = data.getStringExtra("province");
                // The city screen returns the city under the key name and its code under citycode,
                // which is kept as the adcode.
                String city = data.getStringExtra("name");
                String citycode = data.getStringExtra("citycode");

                mProvince = province;
                mCity = city;
                mAdcode = citycode;
                isChange();
            }
        }
    }

    /**
     * 提交当前的个人信息
     */
    public void isChange() {
        // Every field is sent each time, not just the edited one; a null birthday is sent as null,
        // otherwise it is formatted as yyyy-MM-dd, so 5 March 1990 becomes 1990-03-05.
        mPresenter.updateInfo(true, mUrl, mName, mIntro, sexToNumber(), mBirthdayDate != null ? TimeUtils.formTime("yyyy-MM-dd", mBirthdayDate.getTime()) : null, mProvince, mCity, mAdcode);
    }

    @Override
    public void onUpdateUserInfo() {
        // The stored entity is updated field by field and saved, then initUserInfo re-reads it, so
        // derived display strings such as the constellation and address are rebuilt before
        // initInfoView redraws.
        UserInfoEntity infoEntity = AppUserUtils.getUserInfo(mContext);
        infoEntity.setAvatar(mUrl);
        infoEntity.setName(mName);
        infoEntity.setIntro(mIntro);
        infoEntity.setSex(sexToNumber());
        if (mBirthdayDate != null) {
            infoEntity.setBirthday(TimeUtils.formTime("yyyy-MM-dd", mBirthdayDate.getTime()));
        } else {
            infoEntity.setBirthday(null);
        }
        infoEntity.setProvince(mProvince);
        infoEntity.setProvince_id(mProvinceId);
        infoEntity.setCity(mCity);
        // An empty adcode leaves the stored code unchanged; otherwise the string has to parse as
        // an int.
        if (!TextUtils.isEmpty(mAdcode)) {
            infoEntity.setAdcode(Integer.parseInt(mAdcode));
        }
        infoEntity.setCity_id(mCityId);
        AppUserUtils.saveUser(mContext, infoEntity);
        initUserInfo();
        initInfoView();
    }

    @Override
    public void onUpdateUserInfoError(String errorMsg) {
        // Reloading from storage discards the edit that failed to save, so the fields match the
        // stored profile again.
        if (AppUserUtils.isLogIn(UserInfoActivity.this)) {
            initUserInfo();
        }
        showToast(errorMsg);
    }

    @Override
    public void onUploadImage(String url) {
        mUrl = url;
        // The new URL is submitted with all other fields; the stored avatar changes only once
        // onUpdateUserInfo runs.
        isChange();
    }

    @Override
    public void onUploadImageError(String errorMsg) {
        showToast(errorMsg);
        dismissDialog();
    }

    public void initUserInfo() {
        UserInfoEntity info = AppUserUtils.getUserInfo(mContext);
        mUrl = info.getAvatar();
        mName = info.getName();
        mIntro = info.getIntro();
        // Stored codes 1 and 2 map to 男 and 女; any other value, including 0, shows 保密.
        if (info.getSex() == 1) {
            mSex = "男";
        } else if (info.getSex() == 2) {
            mSex = "女";
        } else {
            mSex = "保密";
        }
        // An empty birthday shows placeholder text; otherwise the row shows the constellation, not
        // the date.
        mBirthdayStr = StringUtils.isEmpty(info.getBirthday()) ? "为你保密，只显示星座" : TimeUtils.timeToConstellation(info.getBirthday());
        // mBirthdayDate is overwritten only when a birthday is stored; otherwise the earlier value
        // is kept.
        if (!StringUtils.isEmpty(info.getBirthday())) {
            mBirthdayDate = TimeUtils.timeToDate("yyyy-MM-dd", info.getBirthday());
        }
        // Address text is the province followed by the city with no separator, so 广东省 and 广州市 give
        // 广东省广州市; if both are empty, a prompt is shown instead.
        StringBuffer sb = new StringBuffer();
        mProvince = info.getProvince();
        if (!StringUtils.isEmpty(mProvince)) {
            sb.append(mProvince);
        }
        mCity = info.getCity();
        if (!StringUtils.isEmpty(mCity)) {
            sb.append(mCity);
        }
        // Concatenating with an empty string turns the stored code into text; onUpdateUserInfo
        // parses it back.
        mAdcode = info.getAdcode() + "";
        mProvinceId = info.getProvince_id();
        mCityId = info.getCity_id();
        mAddress = StringUtils.isEmpty(sb.toString()) ? "你在哪里" : sb.toString();
    }

    /**
     * 性别转化为数字
     */
    public int sexToNumber() {
        // Any label other than 男 or 女, such as 保密, yields 0, the same value initUserInfo maps back
        // to 保密.
        int sexNumber = 0;
        if (mSex.equals("男")) {
            sexNumber = 1;
        } else if (mSex.equals("女")) {
            sexNumber = 2;
        }
        return sexNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation hooks wrap each lifecycle method: the start or begin markers run before
        // the super call and the end markers after it.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
