/*
 * Shows the user's points balance, a two-column grid of redeemable goods loaded page by page
 * through the presenter, and a countdown for the first activity that has not ended. The presenter
 * calls back into getActivityGoodsList and getActivityList, which fill mList and activityEntities.
 * The shared page field decides whether a goods callback replaces or appends the list. A
 * background thread posts a tick every second to timeHandler, which counts the
 * day/hour/minute/second fields down on the main thread and moves to the next queued activity at
 * zero. onDestroy clears isRun and pending ticks so the countdown stops.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ActivityEntity;
import com.base.lib.model.MyIntegralBean;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.ButtonBgUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyIntegralPresenter;
import com.mivalio.app.presenter.view.MyIntegralView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.serve.ConfirmBusOrderActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@NBSInstrumented
public class MyIntegralActivity extends BaseMVPActivity<MyIntegralPresenter> implements View.OnClickListener, MyIntegralView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Backing list handed to the adapter. Callbacks change it in place and then notify, so the
     * list must not be replaced by another instance.
     */
    private List<MyIntegralBean> mList = new ArrayList<>();
    TextView mIntegralNumber;
    private BaseQuickAdapter<MyIntegralBean, BaseViewHolder> mAdapter;
    private SmartRefreshLayout smallLabel;
    private RecyclerView reason_list;
    @BindView(R.id.ll_jifeng)
    LinearLayout ll_jifeng;
    private String integral="0";
    /**
     * One-based page number sent as a string with a page size of "20". Refresh resets it to 1,
     * load-more increments it before requesting, and onError rolls back a failed load-more.
     */
    private int page=1;
    View mTitleBg;
    /**
     * Header height in pixels; mAlphaUnit below holds its reciprocal as a per-pixel alpha step.
     */
    private int mTotalHeight;
    private float mAlphaUnit;
    @BindView(R.id.hoursTv)
    TextView hoursTv;
    @BindView(R.id.minutesTv)
    TextView minutesTv;
    @BindView(R.id.secondsTv)
    TextView secondsTv;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;

    @BindView(R.id.daysTv)
    TextView daysTv;

    /**
     * Queue of activities: the head is the one being counted down, and the countdown takes the
     * next entry when it reaches zero.
     */
    private List<ActivityEntity> activityEntities=new ArrayList<>();
    @Override
    protected String initTitle() {
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initView() {
        // The balance arrives as a string extra from the caller and is shown unchanged.
        integral=getIntent().getStringExtra("integral");
        mIntegralNumber = (TextView) findViewById(R.id.number_integral);
        mTitleBg =  findViewById(R.id.title_bg);
        smallLabel=findViewById(R.id.smallLabel);
        reason_list=findViewById(R.id.reason_list);

        View topPage=findViewById(R.id.top_page);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topPage.getLayoutParams();
        // The header height follows the screen width at a 1.85 ratio, e.g. 1080 px wide gives
        // 583.78, stored as 583 after the int cast, so mAlphaUnit becomes 1/583 ≈ 0.001715.
        double scale = DensityUtil.getScreenWidth(mContext) * 1.0 / 1.85;
        mTotalHeight = (int) scale;
        linearParams.height = (int) scale;
        topPage.setLayoutParams(linearParams);
        mAlphaUnit = (float) (1.0 / mTotalHeight);
        mIntegralNumber.setText(integral);
        initAdapter();
        // Goods and activities are requested separately; each result arrives through its own view
        // callback below.
        mPresenter.getActivityGoodsList(true,page+"","20");
        mPresenter.getActivityList(false);
    }

    private void initAdapter() {
        //创建布局管理
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        reason_list.setLayoutManager(gridLayoutManager);

        mAdapter = new BaseQuickAdapter<MyIntegralBean, BaseViewHolder>(R.layout.item_prize_view, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MyIntegralBean item) {
                SimpleDraweeView priceImage = (SimpleDraweeView) helper.getView(R.id.price_image);
                ProgressBar pb_progress = (ProgressBar) helper.getView(R.id.pb_progress);
                ButtonBgUi conversion = (ButtonBgUi) helper.getView(R.id.conversion);
                helper.setText(R.id.prize_name, item.getName());
                helper.setText(R.id.price_number, "¥" + item.getPrice());

                // The dot test looks only at price_other. In both branches the VIP string is used
                // when is_vip is non-zero. With a dot, only the integer part is shown, e.g.
                // "150.00" becomes "150".
                if(item.getSku().getPrice_other().indexOf(".")==-1){
                    if(AppUserUtils.getUserInfo(MyIntegralActivity.this).getIs_vip()==0){
                        helper.setText(R.id.price_con, "¥" + item.getMoney() + "+" + item.getSku().getPrice_other() + "积分");
                    }else{
                        helper.setText(R.id.price_con, "¥" + item.getMoney() + "+" + item.getSku().getVip_price_other() + "积分");
                    }
                }else{
                    if(AppUserUtils.getUserInfo(MyIntegralActivity.this).getIs_vip()==0) {
                        String integral_str = item.getSku().getPrice_other().split("\\.")[0];
                        helper.setText(R.id.price_con, "¥" + item.getMoney() + "+" + integral_str + "积分");
                    }else{
                        String integral_str = item.getSku().getVip_price_other().split("\\.")[0];
                        helper.setText(R.id.price_con, "¥" + item.getMoney() + "+" + integral_str + "积分");
                    }
                }
                // Only the first image is shown; with no images the view is left as it was.
                if (item.getImgs() != null && item.getImgs().size() > 0) {
                    priceImage.setImageURI(item.getImgs().get(0));
                }

                // Both counts must parse as numbers, or Float.valueOf throws
                // NumberFormatException. For num 50 and buy_num 20, 30 remain, the bar shows 60
                // and the label reads 30 items left.
                float all = Float.valueOf(item.getNum());
                float num = Float.valueOf(item.getBuy_num());
                float endNums = all - num;
                pb_progress.setProgress((int) ((endNums / all) * 100));
                helper.setText(R.id.prize_residue, "仅剩" + new DecimalFormat("0").format(endNums) + "件");
                // The redeem button goes straight to order confirmation with isPayOrder false,
                // passing this row's goods id and type.
                conversion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent(MyIntegralActivity.this, ConfirmBusOrderActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        intent.putExtra("isPayOrder", false);
                        intent.putExtra("type",item.getType());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        reason_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.detail).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getActivityGoodsList clear the list instead of
                // appending.
                page=1;
                mPresenter.getActivityGoodsList(false,page+"","20");
            }
        });

        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, onError steps it
                // back.
                page=page+1;
                mPresenter.getActivityGoodsList(false,page+"","20");
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyIntegralActivity.this, GoodDetailsActivity.class);
                // The position indexes mList directly, which is the adapter's own data list.
                intent.putExtra("id", mList.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.more://更多
                // "More" opens the prize list with type "2"; "detail" opens the points history.
                startActivity(new Intent(mContext, PrizeConversionActivity.class).putExtra("type", "2"));
                break;
            case R.id.detail://明细
                startActivity(new Intent(mContext, IntegralDetailActivity.class));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyIntegralPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void getActivityGoodsList(List<MyIntegralBean> list) {
        // Page 1 replaces the list and later pages append. Both finish calls run because this
        // callback does not know whether a refresh or a load-more started the request.
        if(page==1){
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    @Override
    public void getActivityList(List<ActivityEntity> activityEntities) {
        // The presenter's list is kept by reference, so the removals below change that list
        // itself.
        this.activityEntities=activityEntities;
        if(this.activityEntities.size()>0){
            ll_jifeng.setVisibility(View.VISIBLE);
            // 去掉已结束的活动
            for (int i = 0; i <this.activityEntities.size() ; i++) {
                if(this.activityEntities.get(i).getStatus().equals("2")){
                    // After a removal the next element shifts into slot i, so i is stepped back to
                    // check that slot again.
                    this.activityEntities.remove(i);
                    i=i-1;
                }
            }

            if(this.activityEntities.size()>0){
                // set_time starts the countdown from the head, then the head is removed so the
                // queue holds only the activities still to come.
                set_time();

                this.activityEntities.remove(0);
            }
        }else{
            ll_jifeng.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String info) {
        showToast(info);
        // Only a failed load-more past the first page is rolled back; a failed refresh leaves page
        // at 1.
        if (smallLabel.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    /**
     * 支付成功
     */
    @Subscriber(tag = "payGoodFinish")
    public void payGoodFinish(String text) {
        // Closes this screen when an EventBus event tagged payGoodFinish arrives.
        finish();
    }


    //倒计时

    private long mHour = 0, mMin = 0, mSecond = 0,mDay=0;// 小时，分钟，秒，天
    /**
     * isRun stays true until onDestroy. isTicking lets only one tick thread start even though
     * set_time runs again for each queued activity.
     */
    private boolean isRun = true;
    private boolean isTicking = false;



    private void set_time(){
        // Status "0" counts down to start_time and "1" to end_time. Other statuses keep the
        // previous values and label. Times are in seconds, scaled to milliseconds for TimeUtil,
        // and the first argument picks day, hour, minute or second.
        if(activityEntities.get(0).getStatus().equals("0")){
            mDay = TimeUtil.getDistanceTime(0,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getStart_time())*1000);
            mHour = TimeUtil.getDistanceTime(1,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getStart_time())*1000);
            mMin = TimeUtil.getDistanceTime(2,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getStart_time())*1000);
            mSecond = TimeUtil.getDistanceTime(3,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getStart_time())*1000);
            tv_start_time.setText("距开始");
        }else if(activityEntities.get(0).getStatus().equals("1")){
            mDay = TimeUtil.getDistanceTime(0,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getEnd_time())*1000);
            mHour = TimeUtil.getDistanceTime(1,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getEnd_time())*1000);
            mMin = TimeUtil.getDistanceTime(2,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getEnd_time())*1000);
            mSecond = TimeUtil.getDistanceTime(3,TimeUtil.getNetTime(),Long.parseLong(activityEntities.get(0).getEnd_time())*1000);
            tv_start_time.setText("距结束");
        }
        // Called on every set_time, but startRun returns at once after the first thread is
        // running.
        startRun();

    }
    private void startRun() {
        if (isTicking) {
            return;
        }
        isTicking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends on the first wake-up after isRun turns false, so the thread can
                // outlive the activity by up to one second.
                while (isRun) {
                    try {
                        Thread.sleep(1000); // sleep 1000ms
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * A Handler built without a Looper uses the creating thread's looper, here the main thread, so
     * the view updates below run on the UI thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    computeTime(); // 倒计时计算
                    daysTv.setText(mDay+"天");
                    hoursTv.setText(mHour + "");
                    minutesTv.setText(mMin + "");
                    secondsTv.setText(mSecond + "");
                    // When every field reaches zero, the next queued activity, if any, restarts
                    // the countdown and is removed from the queue.
                    if(mDay==0&&mHour ==0&& mMin ==0&& mSecond ==0){
                        daysTv.setText("");
                        if(activityEntities.size()>0){
                            set_time();
                            activityEntities.remove(0);
                        }

                    }
                    break;
            }
        }
    };
    /**
     * 倒计时计算
     */
    private void computeTime() {
        // Borrows down the units, e.g. 1 d 0 h 0 m 0 s becomes 0 d 23 h 59 m 59 s after one tick.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if(mHour<0){
                    mHour =23;
                    mDay=mDay-1;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The tracing calls wrap each lifecycle method; the super call sits between the begin and
        // end markers.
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

    @Override
    protected void onDestroy() {
        // Stops the tick loop and drops queued tick messages so no view is updated after
        // destruction.
        isRun = false;
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
