/*
 * Lists the user's saved addresses and lets them add, delete or set a default. When started with
 * IS_SELECT true, a tapped address is returned to the caller. The list is fetched in onResume, so
 * it reloads each time the screen comes back, such as after NewAddressActivity. Delete and
 * set-default requests arrive from the adapter through OpeAddressListener and are confirmed in a
 * dialog before the presenter call; onOpeAddress then refetches and shows the returned message.
 */
package com.mivalio.app.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.AddressEntity;
import com.base.lib.model.AreasEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AddressPresenter;
import com.mivalio.app.presenter.view.AddressIView;
import com.mivalio.app.view.adapter.AddressItemAdapter;

import java.util.List;

 @NBSInstrumented
public class AddressActivity extends BaseMVPActivity<AddressPresenter> implements AddressIView, AddressItemAdapter.OpeAddressListener {
    public NBSTraceUnit _nbs_trace;
    private ListView mAddressList;
    private AddressItemAdapter mAddressItemAdapter;
    /**
     * Last fetched list, replaced whole on each response and read by position in the item click.
     */
    private List<AddressEntity> mListAddress;
    /**
     * Select mode from the IS_SELECT extra; false opens plain management.
     */
    private boolean mIsSelect = false;
    /**
     * IS_SELECT is the incoming boolean extra key; ADDRESS is the key of the chosen entry in the
     * result intent.
     */
    public static final String IS_SELECT = "select", ADDRESS = "address";
    public static final int REQUEST_CODE = 101;
    TextView addview;

    @Override
    protected String initTitle() {
        return "地址管理";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AddressPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mAddressList = (ListView) findViewById(R.id.address_list);
        mIsSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        // Inflated against mToolbarView only for layout params (attach false); addRightPage places
        // it.
        addview = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button,
                mToolbarView, false);
        addview.setText("添加地址");
        // The toolbar button and the add_address view both open NewAddressActivity.
        mToolbarView.addRightPage(addview, (View v)-> startActivity(new Intent(mContext, NewAddressActivity.class)));

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.add_address).setOnClickListener((View v)-> startActivity(new Intent(mContext, NewAddressActivity.class)));
        mAddressList.setOnItemClickListener((parent, view, position, id) -> {
            // Taps do nothing outside select mode; in select mode the entry is returned with
            // RESULT_OK and the screen closes.
            if (mIsSelect) {
                Intent intent = new Intent();
                intent.putExtra(ADDRESS, mListAddress.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Fetching here instead of initView refreshes the list after every return, including from
        // the add screen.
        mPresenter.getAddress(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onGetAreas(boolean isSelect, AreasEntity areasEntity) {

    }

    @Override
    public void onGetAreasError(String error) {

    }

    @Override
    public void onOpeAddress(int id, String msg) {
        // Refetch after any successful operation so the list shows the change.
        mPresenter.getAddress(true);
        showToast(msg);
    }

    @Override
    public void onOpeAddressError(int id, String error) {
        showToast(error);
    }

    @Override
    public void onDefaultAddress(AddressEntity addressEntity) {
        DialogManager.getInstance().showDialogConfirmDialog(mContext,
                new DialogConfirmConfig("是否设为默认地址"),
                new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        // Resubmits the entry's own fields unchanged, with the literal "1" in the
                        // slot before the street address; the result comes back through
                        // onOpeAddress or onOpeAddressError.
                        mPresenter.updateAddress(true, addressEntity.getId(), addressEntity.getName(), addressEntity.getMobile(), addressEntity.getProvince(),
                                addressEntity.getCity(), addressEntity.getDistrict(), addressEntity.getProvince_id(), addressEntity.getCity_id(), addressEntity.getDistrict_id(), "1", addressEntity.getAddress());
                    }

                    @Override
                    public void onDialogConfirmCancel() {

                    }
                });
    }

    @Override
    public void onDeleteAddress(final String id) {
        DialogManager.getInstance().showDialogConfirmDialog(mContext,
                new DialogConfirmConfig("是否删除地址"),
                new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        // Deletes by id only after confirmation; a cancel sends nothing.
                        mPresenter.detAddress(true, id);
                    }

                    @Override
                    public void onDialogConfirmCancel() {

                    }
                });
    }


    @Override
    public void onGetAddress(List<AddressEntity> data) {
        mListAddress = data;
        // Null and empty results are handled alike: the list is hidden and the toolbar text
        // blanked.
        if (mListAddress == null || mListAddress.size() <= 0) {
            mAddressList.setVisibility(View.GONE);
            addview.setText("");
        } else {
            // A new adapter is built for each response rather than updating the old one.
            mAddressItemAdapter = new AddressItemAdapter(mContext, mListAddress, this);
            mAddressList.setAdapter(mAddressItemAdapter);
            mAddressList.setVisibility(View.VISIBLE);
            addview.setText("添加地址");
        }
    }

    @Override
    public void onGetAddressError(String error) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so setup falls inside the measured span.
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
