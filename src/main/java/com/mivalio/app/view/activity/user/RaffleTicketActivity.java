/*
 * Runs a daily card-flip prize draw screen that shows how many flips are left, reveals a won prize
 * in the middle card, and lists recent draw records. The presenter is created first and fetches
 * state; results come back through the RaffleTicketView callbacks, which store the latest
 * RaffleBean and redraw the button, counter and middle card. The single action button's behaviour
 * depends on that stored bean: it reloads state, starts a draw, or starts claiming an untaken
 * prize. Claiming a physical prize goes through AddressActivity and onActivityResult before
 * takeprize is sent, and each successful draw or claim triggers a fresh status request so the
 * screen follows the server.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.AddressEntity;
import com.base.lib.model.LotteryDrawBean;
import com.base.lib.model.LotteryRecordItemBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.RaffleBean;
import com.base.lib.view.RoundAngleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.RaffleTicketPresenter;
import com.mivalio.app.presenter.view.RaffleTicketView;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.setting.AddressActivity;
import com.mivalio.app.view.dialog.GetPrizeDialog;
import com.mivalio.app.view.dialog.PrizeSubmitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle and input overrides at the end of the class only wrap the superclass calls with
 * NetworkBench tracing calls; _nbs_trace is the public field that this tracing uses.
 */
@NBSInstrumented
public class RaffleTicketActivity extends BaseMVPActivity<RaffleTicketPresenter> implements RaffleTicketView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Shows the remaining draw count, with the number coloured by getLotteryDrawStatus.
     */
    private TextView residue_chance_tv;

    /**
     * Nine card slots named by row and column; only the two_two group is written by this class, as
     * the place a won or untaken prize is shown.
     */
    private LinearLayout one_one_yifan;
    private RoundAngleImageView one_one_good_img;
    private TextView one_one_good_price_tv;
    private TextView one_one_good_name_tv;
    private LinearLayout one_two_yifan;
    private RoundAngleImageView one_two_good_img;
    private TextView one_two_good_price_tv;
    private TextView one_two_good_name_tv;
    private LinearLayout one_three_yifan;
    private RoundAngleImageView one_three_good_img;
    private TextView one_three_good_price_tv;
    private TextView one_three_good_name_tv;

    private LinearLayout two_one_yifan;
    private RoundAngleImageView two_one_good_img;
    private TextView two_one_good_price_tv;
    private TextView two_one_good_name_tv;
    private LinearLayout two_two_yifan;
    private RoundAngleImageView two_two_good_img;
    private TextView two_two_good_price_tv;
    private TextView two_two_good_name_tv;
    private LinearLayout two_three_yifan;
    private RoundAngleImageView two_three_good_img;
    private TextView two_three_good_price_tv;
    private TextView two_three_good_name_tv;

    private LinearLayout three_one_yifan;
    private RoundAngleImageView three_one_good_img;
    private TextView three_one_good_price_tv;
    private TextView three_one_good_name_tv;
    private LinearLayout three_two_yifan;
    private RoundAngleImageView three_two_good_img;
    private TextView three_two_good_price_tv;
    private TextView three_two_good_name_tv;
    private LinearLayout three_three_yifan;
    private RoundAngleImageView three_three_good_img;
    private TextView three_three_good_price_tv;
    private TextView three_three_good_name_tv;

    private TextView award_btn_tv;

    private TextView look_all_tv;

    /**
     * The adapter reads mList directly, so getLotteryRecordList must clear and refill this same
     * list instance rather than assign a new one, or the list stops updating.
     */
    private RecyclerView reason_list;
    private BaseQuickAdapter<LotteryRecordItemBean, BaseViewHolder> mAdapter;
    private List<LotteryRecordItemBean> mList = new ArrayList<>();

    /**
     * Holds the address-prompt dialog only while an address is being picked, so onActivityResult
     * can dismiss it once an address comes back.
     */
    private GetPrizeDialog mDialog;
    private AddressEntity addressEntity;
    /**
     * Latest status from the server; null until the first getLotteryDrawStatus callback, and
     * onClick plus the claim callbacks read it to decide what to do.
     */
    private RaffleBean raffleBean;
    /**
     * Stored on each draw result, but no other member reads it.
     */
    private LotteryDrawBean lotteryDrawBean;

    @Override
    protected void initPresenter() {
        // The presenter must be wired to this view before initView runs, because initView starts
        // requests whose results come back through this object.
        mPresenter = new RaffleTicketPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // Views must be bound and the adapter set before the requests below, since their callbacks
        // write to these views and to mAdapter.
        setView();
        setAdapter();
        mPresenter.getLotteryDrawStatus(true);
        mPresenter.getLotteryRecordList(false, "1", "2");
    }

    private void setView() {
        residue_chance_tv = (TextView) findViewById(R.id.residue_chance_tv);
        one_one_yifan = (LinearLayout) findViewById(R.id.one_one_yifan);
        one_one_good_img = (RoundAngleImageView) findViewById(R.id.one_one_good_img);
        one_one_good_price_tv = (TextView) findViewById(R.id.one_one_good_price_tv);
        one_one_good_name_tv = (TextView) findViewById(R.id.one_one_good_name_tv);
        one_two_yifan = (LinearLayout) findViewById(R.id.one_two_yifan);
        one_two_good_img = (RoundAngleImageView) findViewById(R.id.one_two_good_img);
        one_two_good_price_tv = (TextView) findViewById(R.id.one_two_good_price_tv);
        one_two_good_name_tv = (TextView) findViewById(R.id.one_two_good_name_tv);
        one_three_yifan = (LinearLayout) findViewById(R.id.one_three_yifan);
        one_three_good_img = (RoundAngleImageView) findViewById(R.id.one_three_good_img);
        one_three_good_price_tv = (TextView) findViewById(R.id.one_three_good_price_tv);
        one_three_good_name_tv = (TextView) findViewById(R.id.one_three_good_name_tv);
        two_one_yifan = (LinearLayout) findViewById(R.id.two_one_yifan);
        two_one_good_img = (RoundAngleImageView) findViewById(R.id.two_one_good_img);
        two_one_good_price_tv = (TextView) findViewById(R.id.two_one_good_price_tv);
        two_one_good_name_tv = (TextView) findViewById(R.id.two_one_good_name_tv);
        two_two_yifan = (LinearLayout) findViewById(R.id.two_two_yifan);
        two_two_good_img = (RoundAngleImageView) findViewById(R.id.two_two_good_img);
        two_two_good_price_tv = (TextView) findViewById(R.id.two_two_good_price_tv);
        two_two_good_name_tv = (TextView) findViewById(R.id.two_two_good_name_tv);
        two_three_yifan = (LinearLayout) findViewById(R.id.two_three_yifan);
        two_three_good_img = (RoundAngleImageView) findViewById(R.id.two_three_good_img);
        two_three_good_price_tv = (TextView) findViewById(R.id.two_three_good_price_tv);
        two_three_good_name_tv = (TextView) findViewById(R.id.two_three_good_name_tv);
        three_one_yifan = (LinearLayout) findViewById(R.id.three_one_yifan);
        three_one_good_img = (RoundAngleImageView) findViewById(R.id.three_one_good_img);
        three_one_good_price_tv = (TextView) findViewById(R.id.three_one_good_price_tv);
        three_one_good_name_tv = (TextView) findViewById(R.id.three_one_good_name_tv);
        three_two_yifan = (LinearLayout) findViewById(R.id.three_two_yifan);
        three_two_good_img = (RoundAngleImageView) findViewById(R.id.three_two_good_img);
        three_two_good_price_tv = (TextView) findViewById(R.id.three_two_good_price_tv);
        three_two_good_name_tv = (TextView) findViewById(R.id.three_two_good_name_tv);
        three_three_yifan = (LinearLayout) findViewById(R.id.three_three_yifan);
        three_three_good_img = (RoundAngleImageView) findViewById(R.id.three_three_good_img);
        three_three_good_price_tv = (TextView) findViewById(R.id.three_three_good_price_tv);
        three_three_good_name_tv = (TextView) findViewById(R.id.three_three_good_name_tv);
        award_btn_tv = (TextView) findViewById(R.id.award_btn_tv);
        look_all_tv = (TextView) findViewById(R.id.look_all_tv);
        reason_list = (RecyclerView) findViewById(R.id.reason_list);
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);  //设置方向
        reason_list.setLayoutManager(layoutManager);

        mAdapter = new BaseQuickAdapter<LotteryRecordItemBean, BaseViewHolder>(R.layout.item_raffle_ticket, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, LotteryRecordItemBean item) {
                // The title is coloured from just after the marker "抽中" to its end; for a title
                // "A抽中B" the marker sits at index 1, so startIndex is 1 + 2 = 3 and only "B" is
                // coloured. Titles without the marker are shown plain and the name view is
                // blanked.
                TextView content_tv = helper.getView(R.id.content_tv);
                TextView name_tv = helper.getView(R.id.name_tv);
                TextView time = helper.getView(R.id.time);
                time.setText(TimeUtil.getStandardDate(TimeUtil.getTime(item.getCreated_at(), 2)));
                //在SpannableString中利用ForegroundColorSpan（）实现不同地方不同颜色
                if (item.getTitle().indexOf("抽中") == -1) {
                    content_tv.setText(item.getTitle());
                    name_tv.setText("");
                } else {
                    int startIndex = item.getTitle().indexOf("抽中") + "抽中".length();
                    String l = item.getTitle();
                    SpannableString sps = new SpannableString(l);
                    sps.setSpan(new ForegroundColorSpan(Color.parseColor("#EC414D")), startIndex, sps.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content_tv.setText(sps);
                }
            }
        };
        reason_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // Both buttons share the activity's onClick, which tells them apart by view id.
        award_btn_tv.setOnClickListener(this);
        look_all_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.award_btn_tv:
                // If no status has arrived yet, a tap only asks for it again instead of drawing,
                // since every branch below needs raffleBean.
                if (raffleBean == null) {
                    mPresenter.getLotteryDrawStatus(true);
                    break;
                }
                if (raffleBean.getUntake_prize() != null) {
                    // An untaken prize of type "1" needs a delivery address, so the dialog opens
                    // AddressActivity in select mode and keeps the dialog so it can be closed when
                    // the result returns.
                    if (TextUtils.equals("1", raffleBean.getUntake_prize().getType())) {

                        new GetPrizeDialog(mContext, "恭喜您中奖，请选择收货地址，我们会把你的奖品尽快送到您身边~", "+选择收货地址", new GetPrizeDialog.OnSelectListener() {
                            @Override
                            public void onClick(GetPrizeDialog dialog) {
                                mDialog = dialog;
                                startActivityForResult(new Intent(mContext, AddressActivity.class).putExtra("select", true), AddressActivity.REQUEST_CODE);
                            }
                        }).show();
                    } else {
                        // Any other untaken prize type is claimed at once with an empty address id
                        // after the user confirms.
                        new GetPrizeDialog(mContext, "恭喜您中奖，虚拟物品请在账单中查看~", "知道了", new GetPrizeDialog.OnSelectListener() {
                            @Override
                            public void onClick(GetPrizeDialog dialog) {
                                dialog.dismiss();
                                mPresenter.takeprize(true, raffleBean.getUntake_prize().getId(), "");
                            }
                        }).show();
                    }
                } else {
                    // No prize waiting, so the tap starts a new draw.
                    mPresenter.lotteryDraw(true);
                }
                break;

            case R.id.look_all_tv:
                startActivity(new Intent(mContext, WinningAmountRecordActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reused across address picks so that picking another address through onChange updates the
     * same dialog instead of stacking a new one.
     */
    PrizeSubmitDialog pDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address picker is handled; any other request or a
        // cancelled pick leaves the dialogs as they are.
        if (requestCode == AddressActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            addressEntity = (AddressEntity) data.getSerializableExtra("address");
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (pDialog == null) {
                // The submit callback reads the addressEntity field when tapped, so it always
                // claims with the most recently picked address, and the untaken prize id from the
                // current raffleBean.
                pDialog = new PrizeSubmitDialog(mContext, addressEntity.getProvince() + addressEntity.getCity() + addressEntity.getAddress(), new PrizeSubmitDialog.OnBtnListener() {
                    @Override
                    public void onChange(PrizeSubmitDialog dialog) {
                        startActivityForResult(new Intent(mContext, AddressActivity.class).putExtra("select", true), AddressActivity.REQUEST_CODE);
                    }

                    @Override
                    public void submit(PrizeSubmitDialog dialog) {
                        dialog.dismiss();
                        mPresenter.takeprize(true, raffleBean.getUntake_prize().getId(), addressEntity.getId());
                    }
                });
                pDialog.show();
            } else {
                // Both branches set the title to the new address; a hidden dialog is also shown
                // again.
                if (pDialog.isShowing()) {
                    pDialog.setTitle(addressEntity.getProvince() + addressEntity.getCity() + addressEntity.getAddress());
                } else {
                    pDialog.setTitle(addressEntity.getProvince() + addressEntity.getCity() + addressEntity.getAddress());
                    pDialog.show();
                }
            }
        }
    }

    @Override
    public void getLotteryDrawStatus(RaffleBean raffleBean) {
        // For a draw count of 3 the text "今日还有3次翻牌机会" has 10 characters; the span runs from index
        // 4 to 10 - 4 = 6, colouring the count and the character after it. The fixed 4-character
        // prefix sets the start index.
        this.raffleBean = raffleBean;
        String l = "今日还有" + this.raffleBean.getDraw_num() + "次翻牌机会";
        SpannableString sps = new SpannableString(l);
        sps.setSpan(new ForegroundColorSpan(Color.parseColor("#EC414D")), 4, sps.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        residue_chance_tv.setText(sps);
        // An untaken prize switches the button to claim mode and shows the prize, using the first
        // image only, in the middle card; otherwise the button returns to drawing and the middle
        // card is hidden.
        if (this.raffleBean.getUntake_prize() != null) {
            award_btn_tv.setText("恭喜中奖，立即领取");
            two_two_yifan.setVisibility(View.VISIBLE);
            if (this.raffleBean.getUntake_prize().getPrize_imgs() != null && this.raffleBean.getUntake_prize().getPrize_imgs().size() > 0) {
                ImageLoaderProxy.loadHeaderImageFromUrl(mContext, this.raffleBean.getUntake_prize().getPrize_imgs().get(0), two_two_good_img);
            }
            two_two_good_name_tv.setText(this.raffleBean.getUntake_prize().getPrize_name());
        } else {
            award_btn_tv.setText("点击翻牌");
            two_two_yifan.setVisibility(View.GONE);
        }
    }

    @Override
    public void lotteryDraw(LotteryDrawBean lotteryDrawBean) {
        this.lotteryDrawBean = lotteryDrawBean;
        // A win shows the prize in the middle card at once; the status refresh at the end then
        // sets the button text and may reset that card from the server's untaken prize.
        if (this.lotteryDrawBean.getIs_reward() > 0) {
            if (this.lotteryDrawBean.getPrize() != null) {
                two_two_yifan.setVisibility(View.VISIBLE);
                if (this.lotteryDrawBean.getPrize().getImgs() != null && this.lotteryDrawBean.getPrize().getImgs().size() > 0) {
                    ImageLoaderProxy.loadHeaderImageFromUrl(mContext, this.lotteryDrawBean.getPrize().getImgs().get(0), two_two_good_img);
                }
                two_two_good_name_tv.setText(this.lotteryDrawBean.getPrize().getName());
            } else {
                two_two_yifan.setVisibility(View.GONE);
            }
        } else {
            showToast("很遗憾,未中奖");
        }
        // Always called, win or lose, so the remaining count and button mode reflect the draw.
        mPresenter.getLotteryDrawStatus(true);
    }

    @Override
    public void getLotteryRecordList(List<LotteryRecordItemBean> list) {
        // Replaces the records in place; an empty list clears the shown records.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeprize(NullEntity nullEntity) {
        // The button and middle card are reset right away, then status and records are reloaded so
        // the count and history match the claim.
        award_btn_tv.setText("点击翻牌");
        two_two_yifan.setVisibility(View.GONE);
        showToast("领取成功，可在我的奖品也查看");
        mPresenter.getLotteryDrawStatus(false);
        mPresenter.getLotteryRecordList(false, "1", "2");
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    protected String initTitle() {
        return "抽奖";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_raffle_ticket;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base activity's setup, including
        // initPresenter and initView, falls inside the traced span.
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
        // The started and stopped notices bracket each visible period of the activity for the
        // NetworkBench state monitor.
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
