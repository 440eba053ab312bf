/*
 * Lets a user pick an appointment slot for one service on a chosen day. It reads the shop, service
 * and optional pet from the intent, then asks the presenter for the slots of today and again
 * whenever another day is picked. Each answer is split between two grids: slots whose money equals
 * their discount_money go to the full-price grid, and all others go to the discount grid. The two
 * adapters act as one selection, since a tap in one grid clears the other, and setAppointmentTime
 * copies the checked slot into subsEntity and the summary text. Confirm forwards the shop, service
 * and slot to order confirmation when a pet was passed in, or to pet selection otherwise.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.ServiceSubsEntity;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.time.listener.OnTimeSelectListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AppointmentTimePresenter;
import com.mivalio.app.presenter.view.AppointmentTimeIView;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.pets.SelectPetsActivity;
import com.mivalio.app.view.adapter.AppointmentItemAdapter;
import com.mivalio.app.view.widget.SinceMeasuringHeightGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约时间
 */
@NBSInstrumented
public class AppointmentTimeActivity extends BaseMVPActivity<AppointmentTimePresenter> implements AppointmentTimeIView {
    public NBSTraceUnit _nbs_trace;
    private TextView mMonthView;
    private TextView mDayView;
    private SinceMeasuringHeightGridView mAllTime;//全天场次
    private TextView mTotal;

    /**
     * Optional; whether it is null decides which screen confirm opens.
     */
    private PetEntity mPet;
    /**
     * The day currently shown, also used as the picker's starting value.
     */
    private Date mDate;

    private MerchantInfoEntity.ServiceEntity serviceEntity;
    private SinceMeasuringHeightGridView mDiscountsTime;//特惠场次
    private AppointmentItemAdapter mAppointmentItemAdapter;
    private AppointmentItemAdapter mAllAppointmentItemAdapter;
    /**
     * The selected slot; null means nothing is chosen and confirm does nothing. Cleared on every
     * reload of the slot list.
     */
    private ServiceSubsEntity subsEntity;
    /**
     * Both lists are replaced in initView before the adapters are built on them. After that,
     * onGetMerchantServiceSubs refills them in place with clear and add, then notifies the
     * adapters.
     */
    private ArrayList<ServiceSubsEntity> discountsList = new ArrayList<>();
    private ArrayList<ServiceSubsEntity> allList = new ArrayList<>();
    private String businessId = "";
    private String serviceId = "";
    private String businessName = "";
    private String businessAddress = "";
    /**
     * The shown day as yyyy-MM-dd, the form sent with the slot request.
     */
    private String start_day = "";

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.page_bg);
        return "预约时间";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_appointment_time;
    }

    @Override
    protected void initView() {
        businessId = getIntent().getStringExtra("businessId");
        businessName = getIntent().getStringExtra("businessName");
        businessAddress = getIntent().getStringExtra("businessAddress");
        // Without a service extra, serviceId keeps its empty-string value and the slot request is
        // still sent with it.
        serviceEntity = (MerchantInfoEntity.ServiceEntity) getIntent().getSerializableExtra("service");
        mPet = (PetEntity) getIntent().getSerializableExtra("pet");
        mToolbarView.setBackground(R.color.page_bg);
        mMonthView = findViewById(R.id.month);
        mDayView = findViewById(R.id.day);
        mAllTime = findViewById(R.id.all_time);
        mTotal = findViewById(R.id.total);
        mDiscountsTime = findViewById(R.id.discounts_time);
        if (serviceEntity != null)
            serviceId = serviceEntity.getId();
        //特惠的场次
        discountsList = new ArrayList<>();
        mAppointmentItemAdapter = new AppointmentItemAdapter(mContext, discountsList, 0);
        mDiscountsTime.setAdapter(mAppointmentItemAdapter);
        //不是特惠的场次
        allList = new ArrayList<>();
        mAllAppointmentItemAdapter = new AppointmentItemAdapter(mContext, allList, 1);
        // The full-price grid starts with nothing checked, so a first load can select at most a
        // discount slot.
        mAllAppointmentItemAdapter.setCheckedIndex(-1);
        mAllTime.setAdapter(mAllAppointmentItemAdapter);

        mDate = new Date();
        String times = TimeUtils.formTime("M月-d日", mDate.getTime());
        start_day = TimeUtils.formTime("yyyy-MM-dd", mDate.getTime());
        // The pattern puts a hyphen between the month part and the day part, so splitting on it
        // gives the month text in index 0 and the day text in index 1.
        String[] nameStrings = times.split("-");
        mMonthView.setText(nameStrings[0]);
        mDayView.setText(nameStrings[1]);
        // First load, for today's date.
        mPresenter.getMerchantServiceSubs(true,serviceId, start_day);
    }


    @Override
    protected void initEvent() {
        mAllTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                //如果人数是0个，不给选中
                if ( Integer.parseInt(allList.get(position).getStore_num())==0){
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // The other grid is cleared first because setAppointmentTime checks both adapters
                // and the full-price branch runs last, so two checked indexes would let the
                // full-price slot win.
                mAppointmentItemAdapter.setCheckedIndex(-1);
                mAllAppointmentItemAdapter.setCheckedIndex(position);
                setAppointmentTime();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        mDiscountsTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                //如果人数是0个，不给选中
                if ( Integer.parseInt(discountsList.get(position).getStore_num())==0){
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                mAllAppointmentItemAdapter.setCheckedIndex(-1);
                mAppointmentItemAdapter.setCheckedIndex(position);
                setAppointmentTime();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        findViewById(R.id.select_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The picker opens on mDate. A pick reformats the labels and reloads the slots,
                // and that reload clears the current selection.
                DialogManager.getInstance().showTimeSelectDay(mContext, mDate, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mDate = date;
                        String times = TimeUtils.formTime("M月-d日", mDate.getTime());
                        start_day = TimeUtils.formTime("yyyy-MM-dd", mDate.getTime());
                        String[] nameStrings = times.split("-");
                        mMonthView.setText(nameStrings[0]);
                        mDayView.setText(nameStrings[1]);
                        mPresenter.getMerchantServiceSubs(true,serviceId, start_day);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //点击确定按钮
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Confirm is ignored until a slot has been selected.
                if (subsEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // With a pet already known, go straight to order confirmation. Otherwise pet
                // selection receives the same extras except the pet.
                if (mPet != null){
                    startActivity(new Intent(mContext, ConfirmOrderActivity.class).putExtra("pet", mPet).
                            putExtra("businessId", businessId).putExtra("businessName", businessName). //商铺的信息
                            putExtra("businessAddress", businessAddress).
                            putExtra("service", serviceEntity).
                            putExtra("subsEntity",subsEntity));//预约时间段
                }else {
                    startActivity(new Intent(mContext, SelectPetsActivity.class).
                            putExtra("businessId", businessId).putExtra("businessName", businessName).
                            putExtra("businessAddress", businessAddress).
                            putExtra("service", serviceEntity).
                            putExtra("subsEntity",subsEntity));//预约时间段
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Reads the checked slot of each grid, if any, and shows it as "MM-dd HH:mm". start_day is
     * parsed with yyyy-MM-dd, and start_day plus a space plus start_time is parsed with yyyy-MM-dd
     * HH:mm:ss, so start_time needs seconds, for example "09:30:00", which shows as "09:30".
     * TimeUtil.getTime returns the timestamp as text, so it goes through Long.parseLong before
     * timeToStr formats it.
     */
    public void setAppointmentTime() {
        if (discountsList != null) {
            if (discountsList.size() != 0) {
                if (mAppointmentItemAdapter.getCheckedIndex() != -1) {
                    String day = TimeUtil.timeToStr(Long.parseLong(TimeUtil.getTime(discountsList.get(mAppointmentItemAdapter.getCheckedIndex()).getStart_day(), "yyyy-MM-dd")), "MM-dd");
                    String time = TimeUtil.timeToStr(Long.parseLong(TimeUtil.getTime(discountsList.get(mAppointmentItemAdapter.getCheckedIndex()).getStart_day() + " " + discountsList.get(mAppointmentItemAdapter.getCheckedIndex()).getStart_time(), "yyyy-MM-dd HH:mm:ss")), "HH:mm");
                    mTotal.setText(day + " " + time);
                    subsEntity = discountsList.get(mAppointmentItemAdapter.getCheckedIndex());
                }
            }
        }
        // Runs after the discount branch, so when both grids have a checked index this one decides
        // mTotal and subsEntity.
        if (allList != null) {
            if (allList.size() != 0) {
                if (mAllAppointmentItemAdapter.getCheckedIndex() != -1) {
                    String day = TimeUtil.timeToStr(Long.parseLong(TimeUtil.getTime(allList.get(mAllAppointmentItemAdapter.getCheckedIndex()).getStart_day(), "yyyy-MM-dd")), "MM-dd");
                    String time = TimeUtil.timeToStr(Long.parseLong(TimeUtil.getTime(allList.get(mAllAppointmentItemAdapter.getCheckedIndex()).getStart_day() + " " + allList.get(mAllAppointmentItemAdapter.getCheckedIndex()).getStart_time(), "yyyy-MM-dd HH:mm:ss")), "HH:mm");
                    mTotal.setText(day + " " + time);
                    subsEntity = allList.get(mAllAppointmentItemAdapter.getCheckedIndex());
                }
            }
        }

    }


    @Override
    protected void initPresenter() {
        mPresenter = new AppointmentTimePresenter();
        mPresenter.setIView(this);
    }

    /**
     * Errors from the slot request are not shown, and the grids keep their previous contents.
     */
    @Override
    public void onGetDataError(String message) {
    }

    @Override
    public void onGetMerchantServiceSubs(List<ServiceSubsEntity> serviceSubsEntityList) {

        // Each reload starts from a clean state: both lists emptied, no slot selected, the
        // discount grid pointed at its first item and the full-price grid unchecked.
        discountsList.clear();
        allList.clear();
        subsEntity = null;
        mAppointmentItemAdapter.setCheckedIndex(0);
        mAllAppointmentItemAdapter.setCheckedIndex(-1);
        // For an empty or null answer, the grids are still notified so they show nothing, and
        // subsEntity stays null.
        if (serviceSubsEntityList == null || serviceSubsEntityList.size() == 0) {
            mAppointmentItemAdapter.notifyDataSetChanged();
            mAllAppointmentItemAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < serviceSubsEntityList.size(); i++) {
            // Prices are compared as doubles, so "50" and "50.00" both give 50.0 and the slot
            // counts as full-price, while "50" against "39.9" puts it in the discount grid.
            if (Double.parseDouble(serviceSubsEntityList.get(i).getMoney()) ==
                    Double.parseDouble(serviceSubsEntityList.get(i).getDiscount_money())) {
                allList.add(serviceSubsEntityList.get(i));
            }else {
                discountsList.add(serviceSubsEntityList.get(i));
            }
        }
        mAppointmentItemAdapter.notifyDataSetChanged();
        mAllAppointmentItemAdapter.notifyDataSetChanged();
        // With the discount index at 0, the first discount slot becomes the selection when that
        // list is not empty. With no discount slots nothing is selected, because the full-price
        // index is -1.
        setAppointmentTime();//默认选中第一个
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the base creation work falls
        // inside the traced span.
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
