/*
 * Shows the group-buy goods of one merchant, all passed in through the Intent, and opens the
 * detail screen for a tapped item. initView reads the merchant id, name, address, pet and goods
 * list, then binds the list to AllGroupAdapter. initEvent forwards those same values, together
 * with the tapped item's id, to GroupDetailsActivity. No request is made here, so the list holds
 * only what the caller sent.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseActivity;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.PetEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.view.adapter.AllGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部团购
 */
@NBSInstrumented
public class AllGroupActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mAllGroupList;
    private AllGroupAdapter mAllGroupAdapter;
    /**
     * The pet comes from the pet extra and is passed on unchanged to the detail screen. It is null
     * if the caller sent none.
     */
    private PetEntity mPet;
    private List<MerchantInfoEntity.GroupGoodsEntity> mGroupGoods = new ArrayList<>();
    /**
     * Merchant values that are passed on to the detail screen. Each becomes null in initView if
     * the caller did not send that extra.
     */
    private String businessId = "", businessName = "", businessAddress = "";

    @Override
    protected void initView() {
        businessId = getIntent().getStringExtra("businessId");
        businessName = getIntent().getStringExtra("businessName");
        businessAddress = getIntent().getStringExtra("businessAddress");
        mPet = (PetEntity) getIntent().getSerializableExtra("pet");
        // The cast relies on the caller putting a serializable list of GroupGoodsEntity under the
        // key GroupGoods.
        mGroupGoods = (List<MerchantInfoEntity.GroupGoodsEntity>) getIntent().getSerializableExtra("GroupGoods");
        mAllGroupList = (RecyclerView) findViewById(R.id.all_group);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //创建布局管理
        mAllGroupList.setLayoutManager(linearLayoutManager);

        // A missing extra gives null, so an empty list is put in its place and the adapter shows
        // its empty view.
        if (mGroupGoods == null) {
            mGroupGoods = new ArrayList<>();
        }
        // The adapter is built over mGroupGoods, the same list that the click handler indexes by
        // position.
        mAllGroupAdapter = new AllGroupAdapter(mContext, mGroupGoods);
        View v = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAllGroupAdapter.setEmptyView(v);
        mAllGroupList.setAdapter(mAllGroupAdapter);
    }

    @Override
    protected void initEvent() {
        // Uses mAllGroupAdapter, which is only created in initView, so initView must run before
        // this.
        mAllGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mGroupGoods directly. For example, tapping row 0 sends the
                // id of the first goods entry, along with the pet and merchant values read in
                // initView.
                mContext.startActivity(new Intent(mContext, GroupDetailsActivity.class)
                        .putExtra("id", mGroupGoods.get(position).getId())
                        .putExtra("pet", mPet)
                        .putExtra("businessId", businessId)
                        .putExtra("businessName", businessName)
                        .putExtra("businessAddress", businessAddress));
            }
        });
    }


    @Override
    protected String initTitle() {
        return "全部团购";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_all_group;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the base setup falls inside
        // the traced span.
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
        // The NBS state monitor is told of the start before the base call. onStop mirrors this
        // with activityStopped.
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
