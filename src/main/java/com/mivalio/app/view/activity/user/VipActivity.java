/*
 * Membership screen: it shows either a join panel or a member card, lists member benefits, and
 * pages through a two-column grid of free goods. Display state comes from the locally stored user
 * record, which setUserData renders at start and again whenever the presenter returns fresh user
 * info. The presenter delivers the settings, goods pages, errors and the free-trial result through
 * the VipIView callbacks below. Refresh and load-more share the page counter, which
 * onGetCollectList and onGetDataError read to decide whether to replace the list or roll the page
 * back.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.VipFreeGoodsEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.VipPresenter;
import com.mivalio.app.presenter.view.VipIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.adapter.FreeGoodsAdapter;
import com.mivalio.app.view.widget.ObservableScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.ugckit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every lifecycle and input override below starts with a call into the instrumentation hooks and
 * then delegates to the superclass.
 */
@NBSInstrumented
public class VipActivity extends BaseMVPActivity<VipPresenter> implements VipIView, View.OnClickListener, ObservableScrollView.ScrollViewListener {

    public NBSTraceUnit _nbs_trace;
    private View mTitleBg;
    private ObservableScrollView mScrollView;
    /**
     * Scroll distance in pixels over which the title background fades from transparent to opaque.
     */
    private int mTotalHeight;
    /**
     * Alpha gained per scrolled pixel, equal to 1 / mTotalHeight, so alpha reaches exactly 1 at
     * mTotalHeight.
     */
    private float mAlphaUnit;
    private LinearLayout mVipQy;
    private LinearLayout mVipNk;
    private RelativeLayout mKtPage;
    private RelativeLayout mVipPage;
    private SimpleDraweeView mUserHead;
    private RecyclerView mFreeGoods;
    private FreeGoodsAdapter freeGoodsAdapter;
    /**
     * Backing list owned by this activity and shared with freeGoodsAdapter, which is redrawn
     * through notifyDataSetChanged after each change.
     */
    private List<VipFreeGoodsEntity> mList = new ArrayList<>();
    /**
     * One-based page index of the free-goods list: refresh resets it, load-more advances it, and a
     * failed load-more rolls it back.
     */
    private int page = 1;
    private SmartRefreshLayout smallLabel;
    private TextView mKtVip;
    private TextView mKtNk;
    private TextView vipDescribe;

    @Override
    protected String initTitle() {
        // Returning null leaves the activity without a title text.
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        setView();
        // With a density of 3, 100dp is 300px, so mAlphaUnit becomes 1/300.
        mTotalHeight = DensityUtil.dp2px(mContext, 100);
        mAlphaUnit = (float) (1.0 / mTotalHeight);
        SystemManager.configRecyclerView(mFreeGoods, new GridLayoutManager(mContext, 2));
        // Needs the views bound by setView, so it must run after setView.
        setUserData();

        List<String> data = new ArrayList<>();
        data.add("会员商城全场商品包邮，次数不限");
        data.add("精选商品限时秒杀，拼团享更多优惠");
        data.add("会员享受线上专属服务");
        addQyList(data);

        freeGoodsAdapter = new FreeGoodsAdapter(mList);
        mFreeGoods.setAdapter(freeGoodsAdapter);

        mPresenter.getSettings(true);
        // The page is sent to the presenter as a string, so the first request asks for "1".
        mPresenter.getVipFreeGoodsList(true, page + "");
    }

    /**
     * Caches the views that later methods use; it must run before any other method touches these
     * fields.
     */
    private void setView() {
        mTitleBg = findViewById(R.id.title_bg);
        mScrollView = findViewById(R.id.scrollView);
        mVipQy = findViewById(R.id.vip_qy);
        mVipNk = findViewById(R.id.vip_nk);
        mKtPage = findViewById(R.id.kt_page);
        mVipPage = findViewById(R.id.vip_page);
        mUserHead = findViewById(R.id.user_head);
        mFreeGoods = findViewById(R.id.free_goods_rv);
        smallLabel = findViewById(R.id.smallLabel);
        mKtNk = findViewById(R.id.kt_nk);
        mKtVip = findViewById(R.id.kt_vip);
    }

    /**
     * Switches between the member card and the join panel and relabels the buttons to match; it
     * runs at start and after each user-info reload.
     */
    private void setUserData() {
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
        // A missing user record counts as a non-member and shows the join panel.
        if (userInfo != null && userInfo.getIs_vip() != 0) {
            mVipPage.setVisibility(View.VISIBLE);
            mKtPage.setVisibility(View.INVISIBLE);
            mUserHead.setImageURI(userInfo.getAvatar());
            ((TextView) findViewById(R.id.vip_name)).setText(userInfo.getName());
            ((TextView) findViewById(R.id.vip_type)).setText(userInfo.getVip_title());
            TextView vipDes = findViewById(R.id.vip_describe);
            ImageView vipIc = findViewById(R.id.vip_ic);
            // Expiry is stored in seconds, so the current time is converted from milliseconds
            // before comparing; an expired member still sees the card, marked as expired.
            if (userInfo.getVip_expire() < System.currentTimeMillis() / 1000) {
                vipDes.setText("会员到期时间: 已到期");
                vipIc.setImageResource(R.mipmap.ic_vip_un_kt);
            } else {
                vipDes.setText("会员到期时间: " + TimeUtil.timeToStr(userInfo.getVip_expire(), "yyyy-MM-dd"));
                vipIc.setImageResource(R.mipmap.ic_yy_vip);
            }
            ((TextView) findViewById(R.id.kt_button)).setText("立即续费");
            mKtNk.setText("立即续费费会员卡");
            findViewById(R.id.week_title).setVisibility(View.GONE);
            findViewById(R.id.week_button).setVisibility(View.GONE);
        } else {
            mKtPage.setVisibility(View.VISIBLE);
            mVipPage.setVisibility(View.GONE);
            findViewById(R.id.week_title).setVisibility(View.VISIBLE);
            vipDescribe = findViewById(R.id.vip_describe);
            // Default savings figure, shown until the settings callback supplies the configured
            // value.
            vipDescribe.setText("成为会员预计可省¥" + "1820");
            ((TextView) findViewById(R.id.kt_button)).setText("立即开通");
            mKtNk.setText("立即开通年费会员卡");
            findViewById(R.id.week_button).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        // The activity is its own scroll listener, which drives the title fade in onScrollChanged.
        mScrollView.setScrollViewListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        mKtNk.setOnClickListener(this);
        mKtVip.setOnClickListener(this);
        findViewById(R.id.kt_button).setOnClickListener(this);
        findViewById(R.id.week_button).setOnClickListener(this);
        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onGetCollectList clear the old items before adding the new
                // page.
                page = 1;
                mPresenter.getVipFreeGoodsList(false, page + "");
            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page at 2, load-more requests page 3; if that request fails,
                // onGetDataError puts page back to 2.
                page++;
                mPresenter.getVipFreeGoodsList(false, page + "");
            }
        });
        freeGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, GoodDetailsActivity.class);
                // The position indexes mList directly, which relies on the adapter showing exactly
                // the items in mList.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces every row in the benefits container with one inflated row per string, so calling it
     * twice does not duplicate rows.
     */
    public void addQyList(List<String> list) {
        mVipQy.removeAllViews();
        for (String l : list) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_act, mVipQy, false);
            ((TextView) view.findViewById(R.id.value)).setText(l);
            mVipQy.addView(view);
        }
    }

    /**
     * Same row building as addQyList, but for the annual-card container, filled from the settings
     * callback.
     */
    public void addNkList(List<String> list) {
        mVipNk.removeAllViews();
        for (String l : list) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_act, mVipNk, false);
            ((TextView) view.findViewById(R.id.value)).setText(l);
            mVipNk.addView(view);
        }
    }

    /**
     * The entry hook must be matched by onClickEventExit on every path out, which is why the early
     * returns below call it themselves.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                // hintLogIn returning false stops the share flow.
                if (!AppUserUtils.hintLogIn(mContext)) {
                    break;
                }
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int position) {
                        // Dialog positions 0 to 3 share to a social platform; position 4 copies
                        // the user's share link to the clipboard instead.
                        switch (position) {
                            case 0:
                                showShare(Wechat.NAME);
                                break;
                            case 1:
                                showShare(WechatMoments.NAME);
                                break;
                            case 2:
                                showShare(QQ.NAME);
                                break;
                            case 3:
                                showShare(SinaWeibo.NAME);
                                break;
                            case 4:
                                String url = "http://api.petshare.example/share/vip?id=" + AppUserUtils.getUserInfo(VipActivity.this).getUser_id();
                                ShareUtil.initShareUtil().copy(VipActivity.this, url);
                                break;
                        }
                    }
                });
                break;
            // The three purchase buttons behave the same: a logged-in user is taken to
            // VipBuyActivity.
            case R.id.kt_button:
            case R.id.kt_vip:
            case R.id.kt_nk:
                if (AppUserUtils.hintLogIn(mContext)) {
                    startActivity(new Intent(mContext, VipBuyActivity.class));
                }
                break;
            case R.id.week_button:
                if (AppUserUtils.hintLogIn(mContext)) {
                    UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
                    // A user whose vip_type is 1 (the free trial) is refused a second trial: with
                    // is_vip 0 the trial has expired, otherwise it is still active.
                    if (userInfo.getVip_type() == 1 && userInfo.getIs_vip() == 0) {
                        ToastUtil.toastLongMessage("您的免费会员已过期");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else if (userInfo.getVip_type() == 1) {
                        ToastUtil.toastLongMessage("您已开通免费会员");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Only users not on the free trial reach this confirmation; confirming asks
                    // the presenter to grant the trial, whose result arrives in onFreeForVip.
                    DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否领取会员体验卡？"), new DialogConfirmView.DialogConfirmListener() {
                        @Override
                        public void onDialogConfirmConfirm() {
                            mPresenter.freeForVip(true);
                        }

                        @Override
                        public void onDialogConfirmCancel() {

                        }
                    });
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Example: with mTotalHeight 300 and y 150, alpha is 150/300 = 0.5; beyond 300 it stays
        // fully opaque.
        mTitleBg.setAlpha(y <= mTotalHeight ? mAlphaUnit * y : 1);
    }

    @Override
    protected void initPresenter() {
        // Registers this activity as the presenter's view so presenter results come back through
        // the callbacks below.
        mPresenter = new VipPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetCollectList(List<VipFreeGoodsEntity> list) {
        // Page 1 means an initial load or a refresh, so the old items are dropped; later pages are
        // appended.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        freeGoodsAdapter.notifyDataSetChanged();
        // Both finish calls are made because the same callback serves refresh and load-more, and
        // only one of them is active.
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    @Override
    public void onFreeForVip(String msg) {
        showToast(msg);
        // Reloads the user so the screen switches to the member state once onGetUserInfo arrives.
        mPresenter.getInfo(true);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
        // Only a failed load-more rolls the page back; a failed refresh leaves page at 1.
        if (smallLabel.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    /**
     * Scans every config entry, so a key appearing twice is applied twice and the later entry
     * wins.
     */
    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("annual_vip_money", list.get(i).getKey())) {
                    List<String> nkList = new ArrayList<>();
                    // The configured value is inserted as the annual-card price in the first
                    // benefit line.
                    nkList.add("会员年卡为" + list.get(i).getVal() + "元/年");
                    nkList.add("现在加入，可获得双倍福豆");
                    nkList.add("享受全年无忧购物体验，免费领取超值新人礼包");
                    addNkList(nkList);
                }
                if (TextUtils.equals("annual_vip_new_reduce", list.get(i).getKey())) {
                    UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
                    // Members keep their expiry text; only non-members get the configured savings
                    // figure.
                    if (userInfo == null || userInfo.getIs_vip() == 0) {
                        vipDescribe.setText("成为会员预计可省¥" + list.get(i).getVal());
                    }
                }
            }
        }
    }

    @Override
    public void onGetUserInfo(UserInfoEntity userInfoEntity) {
        // Saves both the user record and its access token before re-rendering, so setUserData
        // reads the new data.
        AppUserUtils.saveUser(mContext, userInfoEntity);
        AppUserUtils.saveToken(mContext, userInfoEntity.getAccess_token());
        setUserData();
    }

    /**
     * Stops any refresh or load-more spinner that the failed request left running.
     */
    @Override
    public void onError(String msg) {
        showToast(msg);
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    @Override
    public void shareSuccess(NullEntity nullEntity) {

    }

    /**
     * Fetches the user info again whenever the user comes back to this screen.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Covers a purchase completed in VipBuyActivity: the reload leads to onGetUserInfo, which
        // re-renders the card.
        mPresenter.getInfo(true);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Shares the same per-user link to the chosen platform and reports the share to the presenter
     * on success.
     */
    private void showShare(String platform) {
        ShareUtil.initShareUtil().showShare(this, platform, "标题", "内容", "http://api.petshare.example/share/vip?id="
                        + AppUserUtils.getUserInfo(this).getUser_id(),
                new ShareUtil.OnShareOkListener() {
                    @Override
                    public void ok() {
                        // "13" is passed to the presenter as given, together with the sharing
                        // user's id.
                        mPresenter.shareSuccess(false, "13", AppUserUtils.getUserInfo(VipActivity.this).getUser_id() + "");
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听键盘事件
        // Records the key event and then leaves all handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The started notice comes before super.onStart and the end hook after it, bracketing the
        // superclass work.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Only the stopped notice is sent; there is no closing hook after super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup, which runs the init
        // methods, is covered by the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
}
