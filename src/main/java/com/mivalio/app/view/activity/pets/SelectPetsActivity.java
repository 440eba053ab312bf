/*
 * Lets the user pick one of their pets and routes the choice by the "type" extra. initView copies
 * the caller's extras into fields, sets up a vertical list and asks the presenter for pets. The
 * presenter answers through onGetUserPets or onGetUserPetsError. A tap either hands the pet back
 * to the caller as a result (type "3") or opens ConfirmOrderActivity with the pet plus the stored
 * business, service or group data. In every case the tap closes this screen.
 */
package com.mivalio.app.view.activity.pets;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.GroupGoodsInfoEntity;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.model.ServiceSubsEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SelectPetsPresenter;
import com.mivalio.app.presenter.view.SelectPetsIView;
import com.mivalio.app.view.activity.serve.ConfirmOrderActivity;
import com.mivalio.app.view.adapter.SelectPetsAdapter;

import java.util.List;

@NBSInstrumented
public class SelectPetsActivity extends BaseMVPActivity<SelectPetsPresenter> implements SelectPetsIView {

    /**
     * Extra key for the chosen pet, used both in the result returned to the caller and in the
     * intent forwarded to ConfirmOrderActivity.
     */
    public static final String PET_INFO = "pet";
    public static final int REQUEST_CODE = 5005;
    public NBSTraceUnit _nbs_trace;

    private RecyclerView mPetsList;
    private MerchantInfoEntity.ServiceEntity serviceEntity;
    private ServiceSubsEntity subsEntity;
    private ServiceOrderEntity orderEntity;
    private GroupGoodsInfoEntity mGroup;
    private UserWalletEntity walletEntity;

    private String businessId = "";
    private String businessName = "";
    private String businessAddress = "";

    private View null_view;

    /**
     * Flow selector read from the intent: "3" returns a result, "1" forwards service data, and any
     * other value forwards the group. An empty or missing value becomes "1" in initView.
     */
    private String type = "";

    @Override
    protected void initPresenter() {
        mPresenter = new SelectPetsPresenter();
        mPresenter.setIView(this);
    }
    @Override
    protected void initView() {
        // All extras are read here so the click handler can forward them later. getStringExtra
        // gives null for a missing key, and that null replaces the "" defaults of these fields.
        type = getIntent().getStringExtra("type");
        mGroup = (GroupGoodsInfoEntity) getIntent().getSerializableExtra("group");
        businessId = getIntent().getStringExtra("businessId");
        businessName = getIntent().getStringExtra("businessName");
        businessAddress = getIntent().getStringExtra("businessAddress");

        serviceEntity = (MerchantInfoEntity.ServiceEntity) getIntent().getSerializableExtra("service");
        subsEntity = (ServiceSubsEntity) getIntent().getSerializableExtra("subsEntity");

        // Default flow: with no type extra, a tap opens ConfirmOrderActivity with the service and
        // subsEntity extras.
        if(TextUtils.isEmpty(type)){
            type = "1";
        }
        mPetsList = findViewById(R.id.pets);
        null_view = findViewById(R.id.null_view);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPetsList.setLayoutManager(manager);

        // The result arrives asynchronously in onGetUserPets or onGetUserPetsError, and the list
        // has no adapter until then.
        mPresenter.getAllPets(true);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onGetUserPets(List<PetEntity> pets) {
        // A new adapter is built on each response, so a retry replaces the whole list rather than
        // appending to it.
        SelectPetsAdapter mSelectPetsAdapter = new SelectPetsAdapter(mContext, pets, 1);
        mSelectPetsAdapter.setItemClickListener(new SelectPetsAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(PetEntity model, int position) {
                // Type "3": the pet goes back to the starting activity under PET_INFO with
                // RESULT_OK, and no new screen opens.
                if(type.equals("3")){
                    Intent intent = new Intent();
                    intent.putExtra(PET_INFO, model);
                    setResult(RESULT_OK, intent);
                }else{
                    Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                    intent.putExtra(PET_INFO, model);
                    intent.putExtra("businessId", businessId);
                    intent.putExtra("businessName", businessName);
                    intent.putExtra("businessAddress", businessAddress);
                    // Example: type "1" sends service and subsEntity. Type "2", or any other
                    // non-"3" value, sends type and group instead, so the confirm screen receives
                    // only one of the two payloads.
                    if(type.equals("1")){
                        intent.putExtra("service",  serviceEntity);
                        intent.putExtra("subsEntity", subsEntity);
                    }else {
                        intent.putExtra("type", type);
                        intent.putExtra("group", mGroup);
                    }
                    startActivity(intent);
                }

                // Runs for every branch, so this screen never stays below the one it opened or
                // returned to.
                finish();
            }
        });
        mPetsList.setAdapter(mSelectPetsAdapter);

        // Clears the base loading state before the empty check. With null or zero pets the list
        // stays empty and null_view is shown instead.
        loadSucceed();
        if(pets != null && pets.size() > 0){
            null_view.setVisibility(View.GONE);
        }else{
            null_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetUserPetsError() {
        // Retry re-issues the same presenter request, which again ends in one of these two
        // callbacks.
        loadError(() -> mPresenter.getAllPets(true));
    }

    @Override
    protected String initTitle() {
        return "选择宠物";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_select_pets;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // NBS tracing hooks wrap each lifecycle call. Begin hooks run before super and end hooks
        // after, so the measured span covers the base class work; the same pattern repeats in the
        // methods below.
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
