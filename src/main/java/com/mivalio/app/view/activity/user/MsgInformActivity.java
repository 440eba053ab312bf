/*
 * Shows three notification switches (accept, voice, shake) loaded from the server and sends each
 * switch change back as a single-key update. onGetSetting sets the switches with isEdit held false
 * and then turns it on. From then on, update sends key to "1" or "0" through MsgInformPresenter
 * and shows the server's message as a toast.
 */
package com.mivalio.app.view.activity.user;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.SettingEntity;
import com.base.lib.view.HorizontalMenuItemSelectView;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MsgInformPresenter;
import com.mivalio.app.presenter.view.MsgInformIView;

import java.util.HashMap;

/**
 * 消息通知设置
 */
public class MsgInformActivity extends BaseMVPActivity<MsgInformPresenter> implements MsgInformIView {

    private HorizontalMenuItemSelectView mItemAccept, mItemVoice, mItemShake;

    // 设置加载完成前不提交开关变化
    private boolean isEdit = false;

    @Override
    protected String initTitle() {
        return "消息通知";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_msg_inform;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MsgInformPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mItemAccept = findViewById(R.id.item_accept_notify);
        mItemVoice = findViewById(R.id.item_voice_notify);
        mItemShake = findViewById(R.id.item_shake_notify);
        mPresenter.getSetting(true);
    }

    @Override
    protected void initEvent() {
        mItemAccept.setOnCheckedChangeListener((view, isCheck) -> update("accept_notify", isCheck));
        mItemVoice.setOnCheckedChangeListener((view, isCheck) -> update("voice_notify", isCheck));
        mItemShake.setOnCheckedChangeListener((view, isCheck) -> update("shake_notify", isCheck));
    }

    private void update(String key, boolean isCheck) {
        // While isEdit is false, changes are ignored, so switch states set from loaded data are
        // not sent back as updates.
        if (isEdit) {
            HashMap<String, String> param = new HashMap<>();
            // Only the changed key is sent, as "1" for on or "0" for off.
            param.put(key, isCheck ? "1" : "0");
            mPresenter.updateSetting(true, param);
        }
    }

    @Override
    public void onGetSetting(SettingEntity entity) {
        // isEdit is cleared around the three setChecked calls, so any change events they raise are
        // not submitted.
        isEdit = false;
        // Only the exact string "0" turns a switch off; null, "1" or any other value shows it on.
        mItemAccept.setChecked(!"0".equals(entity.getAccept_notify()));
        mItemVoice.setChecked(!"0".equals(entity.getVoice_notify()));
        mItemShake.setChecked(!"0".equals(entity.getShake_notify()));
        isEdit = true;
    }

    @Override
    public void onUpdateSetting(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }
}
