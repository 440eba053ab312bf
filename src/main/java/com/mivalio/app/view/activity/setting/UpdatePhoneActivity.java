/*
 * Shows the current phone number in masked form, and on the update button opens
 * CheckMobileActivity with the stored country code and mobile passed as the "country_code" and
 * "mobile" extras. The number is re-read from stored user info in each onResume, so the row shows
 * whatever is saved each time the screen returns to the front.
 */
package com.mivalio.app.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.base.lib.base.BaseActivity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.view.HorizontalMenuItemView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.user.CheckMobileActivity;

@NBSInstrumented
public class UpdatePhoneActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private HorizontalMenuItemView mPhoneItem;

    @Override
    protected void initView() {
        mPhoneItem = findViewById(R.id.item_phone);
    }

    @Override
    protected void initEvent() {
        // The user is read when the button is tapped, not in initView, so the extras carry the
        // values stored at that moment.
        findViewById(R.id.update_phone).setOnClickListener(v -> {
            UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);

            startActivity(new Intent(mContext, CheckMobileActivity.class)
                    .putExtra("country_code",userInfo.getCountry_code())
                    .putExtra("mobile",userInfo.getMobile()));
        });
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
        // The masking here matches the settings screen: 13812345678 becomes 138****5678, and a
        // string without eleven consecutive digits is left as is.
        String phone = userInfo.getMobile();
        mPhoneItem.setSmallTitleBold(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected String initTitle() {
        return "手机号码";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on only add NBS trace agent calls around the super
        // calls.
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
