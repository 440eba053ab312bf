/*
 * Shows nearby merchants for one service category next to a horizontal strip of the user's pets,
 * and pages the merchants through a refresh/load-more layout. Intent extras supply the category
 * id, coordinates and city code. initView checks the matching radio button and asks the presenter
 * for page 1 of merchants and for the pet list. A category change, a pull-to-refresh or a return
 * to the screen resets page to 1 and refetches, while load-more raises page first; the result and
 * error callbacks step page back when a later page comes back empty or fails. The last tapped pet
 * is passed to each merchant card when the list is rebuilt.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.view.LinearListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.TypePlatePresenter;
import com.mivalio.app.presenter.view.TypePlateIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.pets.EditPetsActivity;
import com.mivalio.app.view.adapter.SelectPetsAdapter;
import com.mivalio.app.view.widget.PetServeBusinessCardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

 @NBSInstrumented
public class TypePlateActivity extends BaseMVPActivity<TypePlatePresenter> implements TypePlateIView, View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mPetsList;
    private SelectPetsAdapter selectPetsAdapter;
    /**
     * Shared with selectPetsAdapter and changed only in place (clear/addAll), so the adapter sees
     * new contents after notifyDataSetChanged.
     */
    private List<PetEntity> mPetList = new ArrayList<>();
    /**
     * One-based merchant page, sent as a string; raised by load-more, reset by refresh or reload,
     * and stepped back by the callbacks.
     */
    private int page = 1; //默认1
    private RadioGroup mRadioType;
    private LinearListView mLinearListView;
    /**
     * Pet last tapped in the strip; null until the first tap, and bound into every merchant card
     * when the list is drawn.
     */
    private PetEntity mPet;
    private RadioButton mRbBath,mRbBeauty,mRbCultivate,mRbSpa;
    private LinearLayout input_search;

    /**
     * Query values sent with every merchant request; search is never reassigned in this class, so
     * it stays the empty string.
     */
    private String citycode="",search="",service_category_id="";

    /**
     * Merchants gathered across pages; a page-1 response clears it before adding.
     */
    private List<MerchantListEntity> mList = new ArrayList<>();
    private SmartRefreshLayout mRecommendSrl;
    /**
     * Extra keys read in initView and passed on unchanged to the search and all-business screens.
     */
    public static final String CITY_CODE="city_code";
    private String lng="",lat="";
    public static final String LNG="lng",LAT="lat";
    /**
     * Index of the selected pet; starts at 0, so the first tap clears the flag on index 0 if that
     * row exists.
     */
    private int mPosition = 0;

    @Override
    protected int initViewId() {
        setStatusBarConfig(true, R.color.page_bg);
        return R.layout.activity_type_plate;
    }

    @Override
    protected void initView() {
        // Category codes "1" bath, "2" spa, "3" beauty and "4" cultivate match the mapping in
        // onCheckedChanged.
        service_category_id = getIntent().getStringExtra("service_category_id");
        lng = getIntent().getStringExtra(LNG);
        lat = getIntent().getStringExtra(LAT);
        citycode=getIntent().getStringExtra(CITY_CODE);
        mPetsList = (RecyclerView) findViewById(R.id.pets);
        mRadioType = (RadioGroup) findViewById(R.id.rg_type);

        mLinearListView = (LinearListView) findViewById(R.id.recommend);
        mRbBath= (RadioButton) findViewById(R.id.rb_bath);
        mRbBeauty= (RadioButton) findViewById(R.id.rb_beauty);
        mRbCultivate= (RadioButton) findViewById(R.id.rb_cultivate);
        mRbSpa= (RadioButton) findViewById(R.id.rb_spa);
        input_search= (LinearLayout) findViewById(R.id.input_search);

        mRecommendSrl = (SmartRefreshLayout) findViewById(R.id.recommend_srl);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPetsList.setLayoutManager(manager);
        selectPetsAdapter = new SelectPetsAdapter(mContext,mPetList,0 );
        mPetsList.setAdapter(selectPetsAdapter);
        // Preselects the button for the incoming category; an id outside "1" to "4" leaves none
        // checked.
        switch (service_category_id){
            case "1":
                mRbBath.setChecked(true);
                break;
            case "2":
                mRbSpa.setChecked(true);
                break;
            case "3":
                mRbBeauty.setChecked(true);
                break;
            case "4":
                mRbCultivate.setChecked(true);
                break;

        }
        // First fetch uses page 1, so onGetNearbyMerchant clears mList before filling it.
        mPresenter.getNearbyMerchant(true, page+"", citycode , search, service_category_id, lng,lat);
        mPresenter.getAllPets(true);



    }
    @Override
    protected void initEvent() {
        mRadioType.setOnCheckedChangeListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_pet).setOnClickListener(this);
        findViewById(R.id.all_business).setOnClickListener(this);
        selectPetsAdapter.setItemClickListener(new SelectPetsAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(PetEntity mPetEntity, int position) {
                mPet = mPetEntity;

                // The pet list may have been reloaded shorter since the last tap, e.g. mPosition 3
                // after a reload to 2 pets, so the old index is cleared only if it is still in
                // range.
                if (mPosition < mPetList.size()) {
                    mPetList.get(mPosition).setSelect(false);
                }
                mPetList.get(position).setSelect(true);
                mPosition = position;
                // Two rows change (old and new selection), so the whole set is refreshed.
                selectPetsAdapter.notifyDataSetChanged();

            }
        });
        mRecommendSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised before the request; onGetNearbyMerchant or onGetDataError lowers
                // it again on an empty or failed page.
                page++;
                mPresenter.getNearbyMerchant(true, page+"", citycode, search, service_category_id, lng,lat);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so the response replaces mList instead of appending.
                page = 1;
                mPresenter.getNearbyMerchant(true, page+"", citycode, search, service_category_id, lng,lat);
            }
        });
        input_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The search screen gets the same location and city extras as this one.
                startActivity(new Intent(mContext,ServeSearchActivity.class)
                        .putExtra(LAT,lat)
                        .putExtra(LNG,lng)
                        .putExtra(CITY_CODE,citycode)
                );
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_pet:
                // Adding a pet needs a signed-in user; otherwise the login screen opens instead.
                if (AppUserUtils.isLogIn(mContext)) {//已登录
                    startActivity(new Intent(mContext, EditPetsActivity.class)
                            .putExtra("type", 1));
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class)
                            .putExtra("type", 2));
                }
                break;
            case R.id.all_business:
                startActivity(new Intent(mContext, AllBusinessActivity.class)
                        .putExtra(LAT,lat)
                        .putExtra(LNG,lng)
                        .putExtra(CITY_CODE,citycode)
                );
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every category change reloads merchants from page 1 through updataList; ids outside the
        // four buttons are ignored.
        switch (checkedId) {
            case R.id.rb_bath:
                service_category_id = "1";
                updataList();
                break;
            case R.id.rb_spa:
                service_category_id = "2";
                updataList();
                break;
            case R.id.rb_beauty:
                service_category_id = "3";
                updataList();
                break;
            case R.id.rb_cultivate:
                service_category_id = "4";
                updataList();
                break;

        }
    }
    /**
     * Resets to page 1 and refetches both merchants and pets; shared by category changes and
     * onRestart.
     */
    private void updataList(){
        page=1;
        mPresenter.getNearbyMerchant(true, page+"", citycode, search, service_category_id, lng,lat);
        mPresenter.getAllPets(true);
}


    @Override
    protected String initTitle() {
        return null;
    }



    @Override
    protected void initPresenter() {
        mPresenter = new TypePlatePresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetNearbyMerchant(List<MerchantListEntity> data) {
        // Both indicators are finished because the same callback serves refresh and load-more.
        mRecommendSrl.finishLoadMore();
        mRecommendSrl.finishRefresh();
        // Trace: a page-1 response clears mList and then adds; a page-3 response with no items
        // sets page back to 2, so the next load-more asks for page 3 again.
        if(page==1) {
            mList.clear();
        }else{
            if(data==null ||data.size()==0){
                page--;
            }
        }
        if (data != null) {
            mList.addAll(data);
        }
        // Rebinds the whole list view with every item gathered so far on each response.
        mLinearListView.setItem(mList, R.layout.item_plate_recommend, new LinearListView.ItemInit<MerchantListEntity>() {
            @Override
            public void onSetItemData(int position, MerchantListEntity data, View view) {
                PetServeBusinessCardView petServeBusinessCardView = view.findViewById(R.id.card);
                // Reads mPet at bind time, so a pet tapped later shows up only when the list is
                // drawn again.
                petServeBusinessCardView.setPet(mPet);
                petServeBusinessCardView.setPetServeBusiness(mList.get(position));
                            }

            @Override
            public void onSetNullData(View view) {
            }
        });

    }

    @Override
    public void onGetDataError(String error) {
        // Undoes the load-more increment; the check keeps page from dropping below 1.
        if (page > 1) {
            page--;
        }
        mRecommendSrl.finishLoadMore();
        mRecommendSrl.finishRefresh();
        showToast(error);
    }

    @Override
    public void onGetUserPets(List<PetEntity> mPetEntities) {
        // Replaces the pets in place; mPosition is kept, which is why the item click checks its
        // range.
        mPetList.clear();
        mPetList.addAll(mPetEntities);
        selectPetsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetUserPetsError() {

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();

        // Reloads after coming back to the screen, such as from EditPetsActivity, so new pets and
        // merchants appear.
        updataList();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class setup falls inside the measured
        // span.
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
