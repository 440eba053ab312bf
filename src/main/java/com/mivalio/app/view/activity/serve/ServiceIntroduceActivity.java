/*
 * Shows a list of service introductions passed in through the "bean" intent extra, with a category
 * name and icon on each row. initView reads the extra and asks the presenter for service
 * categories. Rendering waits for the category callback, because each row resolves its name and
 * icon from that list by category id. A failed category request only shows a toast, so no rows are
 * drawn.
 */
package com.mivalio.app.view.activity.serve;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.ServiceCategoryEntity;
import com.base.lib.view.LinearListView;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ServiceIntroducePresener;
import com.mivalio.app.presenter.view.ServiceIntroduceIView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ServiceIntroduceActivity extends BaseMVPActivity<ServiceIntroducePresener> implements ServiceIntroduceIView {

    public NBSTraceUnit _nbs_trace;
    private LinearListView mIntroduce;
    /**
     * Starts empty, but initView replaces it with the intent extra, which is null when the extra
     * is missing; the category callback swaps a null back to an empty list.
     */
    private List<MerchantInfoEntity.ServiceIntrosEntity> bean = new ArrayList<>();

    @Override
    protected String initTitle() {
        // Status bar setup is done here, so it runs as part of title setup.
        setStatusBarConfig(true, R.color.page_bg);
        return "服务介绍";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_service_introduce;
    }

    @Override
    protected void initView() {
        // Unchecked cast: the extra must be a serializable list of ServiceIntrosEntity, or a
        // ClassCastException occurs when items are read.
        bean = (List<MerchantInfoEntity.ServiceIntrosEntity>) getIntent().getSerializableExtra("bean");
        mToolbarView.setBackground(R.color.page_bg);
        mIntroduce = (LinearListView) findViewById(R.id.introduce);
        // Only categories are fetched; the introductions themselves come from the extra.
        mPresenter.getPetServiceCategories(true);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new ServiceIntroducePresener();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetPetServiceCategories(List<ServiceCategoryEntity> list) {
        if (bean == null) {
            bean = new ArrayList<>();
        }
        // The count passed equals the list size, so every introduction gets one row.
        mIntroduce.setItem(bean, R.layout.item_service_introduce, R.layout.layout_empty_view,
                bean.size(), new LinearListView.ItemInit<MerchantInfoEntity.ServiceIntrosEntity>() {
            @Override
            public void onSetItemData(int tag, MerchantInfoEntity.ServiceIntrosEntity data, View popupView) {
                ImageView mIc = popupView.findViewById(R.id.type_ic);
                TextView mText = popupView.findViewById(R.id.type_text);
                TextView mDesText = popupView.findViewById(R.id.ms_des);
                TextView mPetsText = popupView.findViewById(R.id.sy_des);
                TextView mWeight = popupView.findViewById(R.id.tz_des);
                TextView mDesHair = popupView.findViewById(R.id.mc_des);
                // Linear scan per row, e.g. 5 introductions and 12 categories give 60 comparisons;
                // if several ids match, the last one wins; if none match, name and icon keep their
                // layout defaults.
                for (ServiceCategoryEntity category : list) {
                    if (data.getService_category_id().equals(category.getId())) {
                        mText.setText(category.getName());
                        Glide.with(mContext).load(category.getImg()).into(mIc);
                    }
                }
                // These fields come straight from the introduction and are set whether or not a
                // category matched.
                mDesText.setText(data.getRemark());
                mPetsText.setText(data.getPets());
                mWeight.setText(data.getWeight());
                mDesHair.setText(data.getHair());
            }

            @Override
            public void onSetNullData(View popupView) {

            }
        });
    }

    @Override
    public void onGetDataError(String string) {
        // Only a toast; setItem runs solely in the success callback, so the list stays
        // unpopulated.
        showToast(string);
    }

    @Override
    protected void onCreate(Bundle bundle) {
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
