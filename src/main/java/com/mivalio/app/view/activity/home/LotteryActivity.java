/*
 * Shows one lottery's details and drives joining it. It loads the detail through LotteryPresenter,
 * renders the prize, price, countdown and entry state, and walks the user through choosing an
 * address and paying. Each step starts with a presenter request and ends in a LotteryView
 * callback, which updates the views and may start the next request: getAddress, join_activity,
 * getWalletInfo, then pay_activity or PayActivity. The latest detail is kept in result and the
 * join response in join_lottery, and later steps read both, so they expect a detail to have loaded
 * first. A worker thread counts down through the shared field i, and a second handler delays the
 * slide-in of the entry panel.
 */
package com.mivalio.app.view.activity.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.InputPasswordView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.AddressEntity;
import com.base.lib.model.JoinLotteryBean;
import com.base.lib.model.LotteryBean;
import com.base.lib.model.LotteryInfoBean;
import com.base.lib.model.LotteryRuleEntity;
import com.base.lib.model.LotterylistBean;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.web.WebActivity;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.LotteryPresenter;
import com.mivalio.app.presenter.view.LotteryView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.activity.serve.PayActivity;
import com.mivalio.app.view.activity.setting.AddressActivity;
import com.mivalio.app.view.activity.user.money.PayPasswordActivity;
import com.mivalio.app.view.adapter.LotteryAdapter;
import com.mivalio.app.view.adapter.WinnersListAdapter;
import com.mivalio.app.view.dialog.CustomizeSubmitDialog;
import com.ruffian.library.RTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 抽奖详情
 */
@NBSInstrumented
public class LotteryActivity extends BaseMVPActivity<LotteryPresenter> implements LotteryView {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rv_huodong)
    RecyclerView rvHuodong;
    @BindView(R.id.goods_img)
    ImageView goods_img;//商品图片
    @BindView(R.id.cv_44)
    CardView cv_44;
    @BindView(R.id.rtx_lottery)
    RTextView rtx_lottery;
    @BindView(R.id.goods_name)
    TextView goods_name;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.rv_winner)
    RecyclerView rvWinner;
    @BindView(R.id.goods_num_all)
    TextView goods_num_all;//总份数
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_addree)
    TextView user_addree;
    @BindView(R.id.user_phone)
    TextView user_phone;
    @BindView(R.id.tv_market_price)
    TextView tv_market_price;
    @BindView(R.id.tv_kaijiang)
    TextView tv_kaijiang;//倒计时显示

    @BindView(R.id.already_num)
    TextView already_num;//已参与人数

    @BindView(R.id.cl_address)
    ConstraintLayout cl_address;

    @BindView(R.id.tv_code)
    TextView tv_code;//售货码


    @BindView(R.id.tv_shouhuo)
    TextView tv_shouhuo;
    @BindView(R.id.cl_Ticketing)
    ConstraintLayout cl_Ticketing;


    @BindView(R.id.img_user_head)
    ImageView img_user_head;//用户头像


    @BindView(R.id.rl_payInfo)
    ConstraintLayout rlPayInfo;


    @BindView(R.id.tv_isDraw)
    TextView tv_isDraw;//是否中奖

    /**
     * Held in a field so the button callbacks of the ended-lottery dialog can dismiss it.
     */
    private CustomizeSubmitDialog pDialog;
    /**
     * Starts empty and is replaced by the list from the launching intent when type is 1.
     */
    private List<LotteryBean> lotteryBeans = new ArrayList<>();//活动列表
    private LotteryAdapter lotteryAdapter;//活动列表
    /**
     * Id of the lottery whose detail is shown. It stays 0 until initView or a list click sets it,
     * and join_lottery sends it along with the chosen address.
     */
    private int lottery_id = 0;//活动Id
    private WinnersListAdapter winnersListAdapter;//中奖名单
    /**
     * Latest detail from onLotteryinfoSucceed. Click handling and the join and pay steps read its
     * stage, join state, type and goods id.
     */
    private LotteryInfoBean result;

    /**
     * Current countdown thread started by daojishi, kept so a reload or onDestroy can interrupt
     * it.
     */
    private Thread time_q;

    /**
     * Created on the main thread with the no-argument constructor, so it handles messages on the
     * main looper. newThread sends what 1 here after its delay to run the slide-in.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                startAnimation();
            }
        }
    };

    private Animation anim;

    /**
     * Running pulse animation on the join button, or null. It is kept so it can be cancelled
     * before the next render and in onDestroy.
     */
    private AnimatorSet zoomAnim;

    /**
     * Address picked in AddressActivity, read back in onActivityResult.
     */
    private AddressEntity addressEntity;

    /**
     * Runs when an event tagged Lottery_PaySuccess arrives, which onJoinLotterySucceed and
     * onpayActivitySucceed both post. It reloads the detail so the view shows the new joined
     * state.
     */
    @Subscriber(tag = "Lottery_PaySuccess")
    public void Lottery_PaySuccess(String info) {
        mPresenter.activity_info(false, lottery_id);
    }

    @Override
    protected void initView() {
        // Adds a right-hand toolbar text button that opens the past lotteries screen.
        TextView rightView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_white_button, mToolbarView, false);
        rightView.setText("往期");
        mToolbarView.addRightPage(rightView, v -> startActivity(new Intent(this, PastLotteryActivity.class)));

        SystemManager.initList(this, rvHuodong, 0, 10, R.color.white);
        lotteryAdapter = new LotteryAdapter();
        rvHuodong.setAdapter(lotteryAdapter);

        // type 1 means the caller passed the whole lottery list in data_list with one item marked
        // checked. type 0 means only a single id string in data, so the list is hidden.
        if (getIntent().getIntExtra("type", 0) == 1) {
            LotterylistBean lotters = (LotterylistBean) getIntent().getSerializableExtra("data_list");
            lotteryBeans = lotters.getLotters();
            lotteryAdapter.setNewData(lotteryBeans);
            // Loads the first checked item and scrolls to it, and the return also skips the avatar
            // load below. If no item is checked, nothing is loaded and lottery_id stays 0.
            for (int i = 0; i < lotteryBeans.size(); i++) {
                if (lotteryBeans.get(i).getIs_check()) {
                    lottery_id = lotteryBeans.get(i).getId();
                    mPresenter.activity_info(false, lottery_id);
                    rvHuodong.smoothScrollToPosition(i);
                    return;
                }
            }
        } else if (getIntent().getIntExtra("type", 0) == 0) {
            rvHuodong.setVisibility(View.GONE);
            // parseInt throws NumberFormatException when the data extra is missing or not a
            // number.
            lottery_id = Integer.parseInt(getIntent().getStringExtra("data"));
            mPresenter.activity_info(false, lottery_id);
        }
        if (AppUserUtils.isLogIn(this)) {
            Glide.with(this).load(AppUserUtils.getUserInfo(this).getAvatar()).into(img_user_head);
        }
    }

    @Override
    protected void initEvent() {

        // Keeps a single selection: it clears is_check on every item, marks the tapped one,
        // refreshes the whole list and loads that lottery's detail.
        lotteryAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                LotteryBean lotteryBean = (LotteryBean) adapter.getData().get(i);
                lotteryBean.setIs_check(false);
            }
            LotteryBean infoBean = (LotteryBean) adapter.getItem(position);
            infoBean.setIs_check(true);
            lottery_id = infoBean.getId();
            adapter.notifyDataSetChanged();
            mPresenter.activity_info(false, infoBean.getId());
        });

        // The winners adapter starts empty and is filled from result.getBingo() on each detail
        // load.
        SystemManager.initList(this, rvWinner, 1, 0, R.color.white);
        winnersListAdapter = new WinnersListAdapter();
        rvWinner.setAdapter(winnersListAdapter);
    }


    /**
     * 开启新线程，发送消息给主线程执行动画
     */
    private void newThread() {
        // Sleeps 1500 ms off the main thread, then sends what 1 to handler, so the entry panel
        // slides in 1.5 s after the info is shown. An interrupt only cuts the wait short; the
        // message is still sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }


    /**
     * 出现动画效果
     */
    private void startAnimation() {
        // Forces the slide-in to 1000 ms, and setFillAfter keeps rlPayInfo where the animation
        // leaves it.
        anim = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        rlPayInfo.startAnimation(anim);
    }

    private void closeAnimation() {
        // Same setup with the slide-out resource. Each detail load runs it, so the panel is hidden
        // until newThread brings it back for joined users.
        anim = AnimationUtils.loadAnimation(this, R.anim.slide_down_tu);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        rlPayInfo.startAnimation(anim);
    }


    @Override
    protected void initPresenter() {
        mPresenter = new LotteryPresenter();
        mPresenter.setIView(this);
    }

    @OnClick({R.id.rtx_lottery, R.id.tv_guizhe, R.id.cl_address, R.id.goods_img})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.goods_img:
                // Opens the goods page only when a detail has loaded and it names a goods id that
                // is not empty and not "0".
                if (result == null || TextUtils.isEmpty(result.getGoods_id()) || TextUtils.equals(result.getGoods_id(), "0")) {
                    return;
                }
                startActivity(new Intent(mContext, GoodDetailsActivity.class).putExtra("type", 1).putExtra("id", result.getGoods_id()));
                return;
            case R.id.rtx_lottery://参与摇号
                // Joining is offered only while the stage is 1, the user has not joined and is
                // logged in, and it starts the chain by fetching addresses. A logged-out user goes
                // to login; any other case, such as already joined or stage 0 or 2, does nothing.
                if (result != null && result.getStage().equals("1") && result.getIs_join().equals("0") && AppUserUtils.isLogIn(mContext)) {
                    mPresenter.getAddress(true);
                } else if (!AppUserUtils.isLogIn(mContext)) {
                    Intent intent = new Intent(mContext, LogInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
                break;

            case R.id.tv_guizhe://抽奖规则
                // Fetches agreement 9, and onRuleSucceed opens its first entry.
                mPresenter.get_agreement(false, 9);
                break;

        }
    }

    /**
     * 获取活动详情成功
     */
    @Override
    public void onLotteryinfoSucceed(LotteryInfoBean result) {
        // A null detail is taken as an ended lottery. The dialog's confirm posts
        // Lottery_finish_Refresh and closes this screen, while cancel only dismisses it.
        if (result == null) {
            pDialog = new CustomizeSubmitDialog(mContext, "该抽奖已经结束，请退出刷新", "取消", "确认", new CustomizeSubmitDialog.OnBtnListener() {
                @Override
                public void onChange(CustomizeSubmitDialog customizeSubmitDialog) {
                    pDialog.dismiss();
                }

                @Override
                public void submit(CustomizeSubmitDialog customizeSubmitDialog) {
                    pDialog.dismiss();
                    EventBus.getDefault().post("", "Lottery_finish_Refresh");
                    finish();
                }
            });
            pDialog.show();
        } else {
            this.result = result;
            // Each load starts from a reset state: the panel slides out, the countdown and pulse
            // stop, and the address block is cleared before the stage decides what to show again.
            closeAnimation();

            // Zeroing i ends the previous TimeCount loop at its next check, and interrupt wakes it
            // if it is sleeping. This happens before daojishi starts a new thread that shares i.
            i = 0;
            if (time_q != null) {
                time_q.interrupt();
            }

            if (result.getImgs() != null && result.getImgs().size() > 0) {
                Glide.with(this).load(result.getImgs().get(0)).into(goods_img);
            }
            rtx_lottery.clearAnimation();
            // cancel leaves the button at whatever scale it had reached, so the scale is put back
            // to 1 by hand.
            if (zoomAnim != null) {
                zoomAnim.cancel();
                zoomAnim = null;
                rtx_lottery.setScaleX(1f);
                rtx_lottery.setScaleY(1f);
            }
            goods_name.setText(result.getName());
            tv_price.setText(result.getType_num());
            tv_money.setVisibility(View.VISIBLE);
            // Type 0 shows a price of 0. Type 1 hides tv_money and shows the amount with the 福豆
            // suffix. Type 2 keeps type_num as set above.
            if (result.getType() == 0) {
                tv_price.setText("0");
            } else if (result.getType() == 1) {
                tv_money.setVisibility(View.GONE);
                tv_price.setText(result.getType_num() + "福豆");
            } else if (result.getType() == 2) {

            }

            tv_market_price.setText(result.getMarket_price());
            //中划线
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces all paint flags, so this second call is the one that takes effect:
            // anti-aliasing plus strike-through.
            tv_market_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            rtx_lottery.setVisibility(View.VISIBLE);
            cl_Ticketing.setVisibility(View.VISIBLE);
            cv_44.setVisibility(View.GONE);
            cl_address.setVisibility(View.GONE);
            user_name.setText("");
            user_phone.setText("");
            user_addree.setText("");
            //活动状态：0-未开始，1-进行中（包括已参与和未参与），2-已结束
            switch (result.getStage()) {
                case "0":
                    rtx_lottery.setText("即将开始");
                    // Stage 0 also counts down to the end time, and its grey button does not start
                    // joining when clicked.
                    daojishi(TimeUtils.timeToStr(result.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                    rtx_lottery.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.color_b4b8c1));
                    break;
                case "1"://参与摇号
                    // Joined users see their consignee and code, and the panel slides in after
                    // newThread's delay. Otherwise the button pulses to invite joining.
                    if (result.getIs_join().equals("1")) {
                        rtx_lottery.setText("已参加");
                        rtx_lottery.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.color_b4b8c1));
                        cl_address.setVisibility(View.VISIBLE);
                        user_name.setText(result.getJoin_info().getConsignee_name());
                        user_phone.setText(result.getJoin_info().getConsignee_mobile());
                        user_addree.setText(result.getJoin_info().getConsignee_province() + result.getJoin_info().getConsignee_city() + result.getJoin_info().getConsignee_district() + result.getJoin_info().getConsignee_address());
                        tv_code.setText(result.getJoin_info().getCode());
                        newThread();
                    } else {
                        Zoom();
                        rtx_lottery.setText("参与抽奖");
                        rtx_lottery.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.color_3286a2));
                    }
                    daojishi(TimeUtils.timeToStr(result.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                    break;
                case "2":
                    // Ended stage: the button is hidden, cv_44 shows the fixed draw time, and no
                    // countdown is started.
                    i = 0;
                    rtx_lottery.setVisibility(View.GONE);
                    cv_44.setVisibility(View.VISIBLE);
                    tv_kaijiang.setText("开奖时间:" + TimeUtils.timeToStr(result.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                    rtx_lottery.setText("已结束");
                    rtx_lottery.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.color_b4b8c1));
                    tv_isDraw.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
                    //中奖逻辑，已参与，以及是否中奖
                    if (null != result.getJoin_info() && result.getIs_join().equals("1")) {
                        cl_address.setVisibility(View.VISIBLE);
                        // Join status 0 shows unpaid, 1 registered, 2 won in the highlight colour,
                        // and any other value not won.
                        switch (result.getJoin_info().getStatus()) {
                            case "0":
                                tv_isDraw.setText("未支付");
                                break;
                            case "1":
                                tv_isDraw.setText("已报名");
                                break;
                            case "2":
                                tv_isDraw.setText("恭喜你，中奖了");
                                tv_isDraw.setTextColor(ContextCompat.getColor(this, R.color.color_ff6e33));
                                break;
                            default:
                                tv_isDraw.setText("未中奖");
                                break;
                        }
                        user_name.setText(result.getJoin_info().getConsignee_name());
                        user_phone.setText(result.getJoin_info().getConsignee_mobile());
                        user_addree.setText(result.getJoin_info().getConsignee_province() + result.getJoin_info().getConsignee_city() + result.getJoin_info().getConsignee_district() + result.getJoin_info().getConsignee_address());
                        tv_code.setText(result.getJoin_info().getCode());
                        newThread();
                    } else if (result.getIs_join().equals("0")) {
                        // A user who did not join has the ticket block hidden.
                        cl_Ticketing.setVisibility(View.GONE);
                        tv_isDraw.setText("您未参与本期抽奖");
                    }
                    break;
            }

            // The counts and the winners list are refreshed for every stage.
            goods_num_all.setText(result.getNum());
            already_num.setText(result.getJoin_num());
            winnersListAdapter.setNewData(result.getBingo());
        }
    }

    /**
     * Pulses the join button: the scale goes 1 → 1.1 → 1 → 0.9 → 1 over 3000 ms at constant speed.
     * Each child repeats forever, so the pulse runs until it is cancelled through zoomAnim.
     */
    public void Zoom() {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rtx_lottery, "scaleX", 1f, 1.1f, 1f, 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rtx_lottery, "scaleY", 1f, 1.1f, 1f, 0.9f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(3000);
        animSet.play(scaleX).with(scaleY);
        animSet.start();
        zoomAnim = animSet;
    }

    /**
     * 抽奖规则
     */
    @Override
    public void onRuleSucceed(List<LotteryRuleEntity> result) {
        // Only the first rule entry is shown, and an empty list opens nothing.
        if (result.size() > 0)
            startActivity(new Intent(this, WebActivity.class).putExtra(WebActivity.TITLE, result.get(0).getTitle()).putExtra(WebActivity.CONTEN, result.get(0).getContent()));
    }

    /**
     * Join response holding the order number and pay amount. payOrder reads it, so
     * onJoinLotterySucceed must set it first.
     */
    private JoinLotteryBean join_lottery;

    /**
     * 报名成功后返回的数据
     */
    @Override
    public void onJoinLotterySucceed(JoinLotteryBean join_lottery) {
        // Types 0 and 1 go straight to the reload event with no further payment step. Type 2 first
        // checks the wallet for a pay password.
        this.join_lottery = join_lottery;
        //活动兑换类型 0线下 1福豆 2支付
        if (result.getType() == 0 || result.getType() == 1) {
            EventBus.getDefault().post("", "Lottery_PaySuccess");
        } else if (result.getType() == 2) {
            mPresenter.getWalletInfo(false);
        }
    }

    @Override
    public void onGetWalletInfo(UserWalletEntity result) {
        // Without a pay password the user is sent to set one, and onActivityResult resumes
        // payOrder when that screen returns.
        if (result.getSet_pay_password() == 0) {
            showToast("未设置支付密码，请设置支付密码");
            startActivityForResult(new Intent(mContext, PayPasswordActivity.class), 1077);
        } else {
            payOrder();
        }
    }

    /**
     * 支付成功后的成功的返回数据
     */
    @Override
    public void onpayActivitySucceed(RechargeEntity rechargeEntity) {
        // Reuses the same event as a join, so the detail reloads after payment.
        EventBus.getDefault().post("", "Lottery_PaySuccess");
    }

    @Override
    public void onAddAddressSucceed(LotteryInfoBean.JoinInfoBean result) {
        // Fills the address block and code from the returned entry and starts the delayed
        // slide-in, as a joined detail does.
        user_name.setText(result.getConsignee_name());
        user_phone.setText(result.getConsignee_mobile());
        user_addree.setText(result.getConsignee_province() + result.getConsignee_city() + result.getConsignee_district() + result.getConsignee_address());
        tv_code.setText(result.getCode());
        newThread();
    }

    /**
     * 获取用户地址
     */
    @Override
    public void onGetAddress(List<AddressEntity> result) {
        //只有一个收货地址时直接报名，否则跳转选择地址
        if (result != null && result.size() == 1) {
            // + "" passes the id to join_lottery as a string.
            join_lottery(result.get(0).getId() + "");
        } else {
            // AddressActivity in select mode returns the pick to onActivityResult.
            startActivityForResult(new Intent(this, AddressActivity.class).putExtra("select", true), AddressActivity.REQUEST_CODE);
        }
    }

    private void payOrder() {
        //活动兑换类型 0线下 1福豆 2支付
        if (result.getType() == 0 || result.getType() == 1) {
            // Types 0 and 1 pay in-app after a password prompt, with the join order number and the
            // typed password. Other types open PayActivity with the order number and pay amount.
            DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                @Override
                public void onPasswordConfirm(String result) {
                    // Here result is the typed password, not the detail field.
                    mPresenter.pay_activity(true, "" + join_lottery.getOrder_no(), "1", result);
                }
            });
        } else {
            startActivity(new Intent(mContext, PayActivity.class)
                    .putExtra("order_id", join_lottery.getOrder_no())
                    .putExtra("type", "0")
                    .putExtra("money", join_lottery.getPay_money())
                    .putExtra("integral", "0")
                    .putExtra("coupon_id", "")
                    .putExtra("pay_different", 1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1077 matches the request sent from onGetWalletInfo.
        if (requestCode == 1077 && resultCode == 291) {
            //设置了密码
            payOrder();
        } else if (requestCode == AddressActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // data is read without a null check, so this branch relies on AddressActivity
            // returning an address whenever it reports RESULT_OK.
            addressEntity = (AddressEntity) data.getSerializableExtra("address");
            join_lottery(addressEntity.getId());
        }
    }

    private void join_lottery(String addr_id) {
        // Sends the current lottery_id with the address, and the join response is handled in
        // onJoinLotterySucceed.
        mPresenter.join_activity(false, lottery_id, addr_id);
    }

    //开始开奖倒计时
    private void daojishi(String startTime) {
        // i is set from TimeUtils.getTimeInterval and TimeCount lowers it by one each second. For
        // example, i = 90 gives 90 ticks, about 90 s, before the final message.
        i = TimeUtils.getTimeInterval(startTime);
        time_q = new Thread(new LotteryActivity.TimeCount());
        time_q.start();
    }

    /**
     * Remaining countdown ticks. It is written by daojishi and onLotteryinfoSucceed on the main
     * thread and by TimeCount on its worker thread.
     */
    int i = 0;
    /**
     * TimeCount calls handleMessage directly from its worker thread instead of sending messages,
     * so each case wraps its view work in runOnUiThread to run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_kaijiang != null) {
                                // msg.obj carries the boxed remaining count, which
                                // TimeUtils.getInterval formats for display.
                                tv_kaijiang.setText(TimeUtils.getInterval((int) msg.obj) + "后开奖");
                            }
                        }
                    });
                    break;
                case 2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // At zero the button text changes and the label shows the draw time
                            // read from result.
                            rtx_lottery.setText("参与抽奖");
                            tv_kaijiang.setText("开奖时间:" + TimeUtils.timeToStr(result.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    });
                    break;
            }
        }
    };


    /**
     * Decrements i once a second and reports each value, then sends what 2 once i reaches 0. If i
     * starts at 0 or below, it sends what 2 at once. An interrupt during sleep ends the thread
     * without the final message.
     */
    class TimeCount implements Runnable {
        @Override
        public void run() {
            try {
                while (i > 0) {
                    i--;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = i;
                    mHandler.handleMessage(msg);
                    Thread.sleep(1000); // 线程暂停1秒，单位毫秒
                }
                Message msg = new Message();
                msg.what = 2;
                mHandler.handleMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onGetError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread, clears mHandler's queue and cancels the pulse animation.
        super.onDestroy();
        if (time_q != null) {
            time_q.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (zoomAnim != null) {
            zoomAnim.cancel();
        }
    }

    @Override
    protected String initTitle() {
        return "抽奖";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap the lifecycle calls: begin calls come before super and end calls
        // after it.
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
