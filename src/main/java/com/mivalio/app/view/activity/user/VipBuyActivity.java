/*
 * Shows the membership purchase screen. It loads setting entries and user info through
 * VipBuyPresenter, picks the full price and the reduction that matches the user's vip type, and
 * shows the user's name, avatar and reduced price. The agreement toggle gates the buy button,
 * which opens VipPayOrderActivity with the reduced amount under request code 1060. When that
 * screen returns RESULT_OK, a "vip_pay_ok" event is posted on the default EventBus and this screen
 * closes.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.VipBuyPresenter;
import com.mivalio.app.presenter.view.VipBuyIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SettingConfigUtils;
import com.mivalio.app.utils.StringUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

@NBSInstrumented
public class VipBuyActivity extends BaseMVPActivity<VipBuyPresenter> implements VipBuyIView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout mNkPage;
    //年卡
    private ImageView mCbKt;
    /**
     * Starts false, so the buy button only shows a toast until the user taps mCbKt once; each
     * later tap flips it.
     */
    private boolean mIsAgree;
    //是否同意协议

    //年卡原价
    private TextView mNkOriginalPrice;

    /**
     * 初始化头部
     */
    @Override
    protected String initTitle() {
        setStatusBarConfig(false, R.color.vip_title);
        return "购买会员";
    }

    @Override
    protected void initView() {
        mToolbarView.setTitleColor(ContextCompat.getColor(mContext, R.color.white));
        mToolbarView.setToolbarBackgroundColor("#050505");
        mToolbarView.setLingBackgroundColor("#050505");
        mCbKt = findViewById(R.id.cb_kt);
        mNkPage = findViewById(R.id.nk_page);
        mNkOriginalPrice = findViewById(R.id.nk_original_price);
        mVipIc = findViewById(R.id.ic_vip);
        mVipName = findViewById(R.id.vip_name);
        mUserHead = findViewById(R.id.user_head);
        mNkPrice = findViewById(R.id.nk_price);
        mYhPrice = findViewById(R.id.yh_price);
        kt_button = findViewById(R.id.kt_button);

        // Both requests start together. Settings come back in onInitSettingConfig, which fills the
        // prices, and user info comes back in onGetUserInfo, which sets the buy button's label.
        // The two callbacks touch different views, so the order they arrive in does not change the
        // result.
        mPresenter.getSettings(true);
        mPresenter.getInfo(false);
    }

    /**
     * Reads the cached user rather than the entity from getInfo, and uses nkMoney and ljMoney, so
     * it must run after the loop in onInitSettingConfig. The shown price is full price minus
     * reduction: values "198" and "30" give format1(168.0).
     */
    private void setUserData() {
        UserInfoEntity user = AppUserUtils.getUserInfo(mContext);
        mVipName.setText(user.getName());
        mUserHead.setImageURI(user.getAvatar());
        mVipIc.setImageResource(AppUserUtils.isVip(mContext)?R.mipmap.ic_vip_kt:R.mipmap.ic_vip_un_kt);
        // setFlags replaces the paint's whole flag set with strike-through, crossing out the
        // original price shown next to the reduced one.
        mNkOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mNkOriginalPrice.setText("¥" +nkMoney.getVal());

        mYhPrice.setText("下单立减"+ljMoney.getVal()+"元");
        mNkPrice.setText("¥" + StringUtils.format1(Double.valueOf(nkMoney.getVal())- Double.valueOf(ljMoney.getVal())));
        switchType(0);
    }




    @Override
    protected void initEvent() {
        mCbKt.setOnClickListener(this);
        mNkPage.setOnClickListener(this);
        mToolbarView.toolbarWhiteBack(this);
        mToolbarView.toolbarWhiteShare(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showToast("分享");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.vip_explain).setOnClickListener(this);
        kt_button.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.nk_page:
                switchType(0);
                break;
            case R.id.vip_explain:
                SettingConfigUtils.agreement(mContext, 5);
                break;
            case R.id.kt_button:
                if (mIsAgree) {
                    // The amount is recomputed the same way as in setUserData, so the pay screen
                    // shows what this screen displayed; 1060 is matched in onActivityResult.
                    startActivityForResult(new Intent(this, VipPayOrderActivity.class).putExtra("money", StringUtils.format1(Double.valueOf(nkMoney.getVal())- Double.valueOf(ljMoney.getVal()))), 1060);
                } else {
                    showToast("请先勾选服务说明");
                }
                break;
            case R.id.cb_kt:
                // The image swap keeps the checkbox's look in step with mIsAgree.
                mIsAgree = !mIsAgree;
                mCbKt.setImageResource(mIsAgree ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * First resets mNkPage to the framed background, then applies the highlighted one only for
     * type 0; any other value leaves it framed. The shown code only ever passes 0.
     */
    public void switchType(int type) {
        mNkPage.setBackgroundResource(R.drawable.base_frame_1_cecece_round_4_ffffff);
        if (type == 0) {
            mNkPage.setBackgroundResource(R.drawable.base_round_4_fcf5e3);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VipBuyPresenter();
        mPresenter.setIView(this);
    }

    private SettingConfigEntity nkMoney,ljMoney;
    private TextView mNkPrice,mYhPrice,kt_button;
    private ImageView mVipIc;
    private TextView mVipName;
    private SimpleDraweeView mUserHead;

    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> settingsList) {
        UserInfoEntity user = AppUserUtils.getUserInfo(mContext);
        if (settingsList != null && settingsList.size() != 0) {
            // Every entry is scanned; if a key appears more than once, the last match wins.
            for (SettingConfigEntity entity:settingsList){
                /**
                 * 年卡会员费用
                 * 年卡会员立减费用（新用户）
                 * 年卡会员立减费用（老年卡会员）
                 */
                if(TextUtils.equals("annual_vip_money", entity.getKey())){
                    nkMoney = entity;
                }
                if(user!=null){
                    // Vip types 0 and 1 take the new-user reduction, and 2 and 3 take the
                    // returning-member one. Any other type, or a null user, leaves ljMoney
                    // unchanged by this loop.
                    switch (user.getVip_type()){
                        case 0:
                        case 1:
                            if (TextUtils.equals("annual_vip_new_reduce", entity.getKey()))
                                ljMoney = entity;
                            break;
                        case 2:
                        case 3:
                            if (TextUtils.equals("annual_vip_old_reduce", entity.getKey()))
                                ljMoney = entity;
                            break;
                    }
                }

            }
        }
        // Runs even when the list is null or empty, so the views refresh with whatever nkMoney and
        // ljMoney already hold.
        setUserData();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vip_buy;
    }

    @Override
    public void onGetUserInfo(UserInfoEntity entity) {
        setUserData2(entity);
    }

    @Override
    public void onGetDataError(String message) {
        showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pay screen ends this flow; a cancel leaves this screen
        // open. The empty string is only the payload for the tagged event.
        if(requestCode == 1060 && resultCode == RESULT_OK){
            EventBus.getDefault().post("", "vip_pay_ok");
            finish();
        }
    }

    private void setUserData2(UserInfoEntity entity) {
        // A null entity or is_vip 0 gives the "open now" label; any other value gives the "renew
        // now" label.
        if (entity == null || entity.getIs_vip()==0) {
            kt_button.setText("立即开通");
        } else {
            kt_button.setText("立即续费");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Monitoring hooks wrap this and the lifecycle overrides below around the base calls; they
        // add no screen behaviour.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
