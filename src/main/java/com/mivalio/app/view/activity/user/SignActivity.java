/*
 * Shows the daily sign-in reward screen: a seven-day strip of reward amounts with check markers, a
 * streak counter, a sign-in button, a fixed list of activity rules and a grid of goods.
 * initPresenter creates the presenter. initView binds the views and issues the first two requests,
 * whose results come back through the SignView callbacks and redraw the screen. The latest
 * SignBean is kept in a field and gates the sign-in button, and a successful sign-in reloads that
 * bean. The toolbar share action opens a platform chooser, and the remaining overrides wrap
 * lifecycle calls with tracing instrumentation.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.GoodItemBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.SignBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SignPresenter;
import com.mivalio.app.presenter.view.SignView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.view.adapter.SignShopAdapter;
import com.mivalio.app.view.widget.SinceMeasuringHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到有礼
 */
@NBSInstrumented
public class SignActivity extends BaseMVPActivity<SignPresenter> implements SignView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Goods grid whose adapter reads mList directly.
     */
    SinceMeasuringHeightGridView mMenuTable;
    private SignShopAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter, so getGoodsList must change it in place rather
     * than assign a new list, or the grid would stop seeing updates.
     */
    private List<GoodItemBean> mList = new ArrayList<>();
    private NestedScrollView scale_scroll;
    private TextView day_num_tv;
    private TextView sign_in_tv;
    /**
     * One check marker per day of the seven-day cycle; getSignInInfo shows the first N of them for
     * a streak of N days.
     */
    private ImageView sign_curr_1, sign_curr_2, sign_curr_3, sign_curr_4, sign_curr_5, sign_curr_6, sign_curr_7;
    /**
     * Per-day reward labels, each filled from the reward config as the amount followed by the unit
     * suffix.
     */
    private TextView sign_num_1, sign_num_2, sign_num_3, sign_num_4, sign_num_5, sign_num_6, sign_num_7;
    private TextView all_tv;
    /**
     * Latest sign-in state from the presenter; null until the first getSignInInfo callback, and
     * the sign-in tap does nothing while it is null.
     */
    private SignBean signBean;

    //活动列表
    LinearLayout mActList;

    @Override
    protected void initPresenter() {
        mPresenter = new SignPresenter();
        // Attaches this activity as the target of the presenter's SignView callbacks, which the
        // requests in initView rely on.
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mActList = findViewById(R.id.act_list);

        mMenuTable = (SinceMeasuringHeightGridView) findViewById(R.id.menu_table);
        // Binds the strip, counter and button views before the requests below are issued, because
        // their callbacks write into these fields.
        setView();

        // 活动规则
        List<String> list = new ArrayList<>();
        // The rules are fixed text rendered locally, not loaded from the server.
        list.add("活动期间，获得的福豆实时发放");
        list.add("连续签到7天可以获得一次抽奖机会");
        list.add("签到七天为一个周期，每七天会重新记录数据");
        addActList(list);

        // The adapter is created before the goods are requested, because the goods callback calls
        // notifyDataSetChanged on mAdapter.
        setAdapter();

        // Loads the streak and reward config, then the goods; the two results arrive through
        // separate callbacks and update independent parts of the screen.
        mPresenter.getSignInInfo(true);
        mPresenter.getGoodsList(false);
    }

    private void setView() {
        day_num_tv = (TextView) findViewById(R.id.day_num_tv);
        sign_in_tv = (TextView) findViewById(R.id.sign_in_tv);
        sign_curr_1 = (ImageView) findViewById(R.id.sign_curr_1);
        sign_curr_2 = (ImageView) findViewById(R.id.sign_curr_2);
        sign_curr_3 = (ImageView) findViewById(R.id.sign_curr_3);
        sign_curr_4 = (ImageView) findViewById(R.id.sign_curr_4);
        sign_curr_5 = (ImageView) findViewById(R.id.sign_curr_5);
        sign_curr_6 = (ImageView) findViewById(R.id.sign_curr_6);
        sign_curr_7 = (ImageView) findViewById(R.id.sign_curr_7);
        sign_num_1 = (TextView) findViewById(R.id.sign_num_1);
        sign_num_2 = (TextView) findViewById(R.id.sign_num_2);
        sign_num_3 = (TextView) findViewById(R.id.sign_num_3);
        sign_num_4 = (TextView) findViewById(R.id.sign_num_4);
        sign_num_5 = (TextView) findViewById(R.id.sign_num_5);
        sign_num_6 = (TextView) findViewById(R.id.sign_num_6);
        sign_num_7 = (TextView) findViewById(R.id.sign_num_7);
        all_tv = (TextView) findViewById(R.id.all_tv);
    }

    private void setAdapter() {
        mAdapter = new SignShopAdapter(mContext, mList);
        mMenuTable.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mToolbarView.toolbarShare(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The chooser reports the tapped row index: 0 to 3 map to the four share
                // platforms, 4 copies the share link to the clipboard, and any other index matches
                // no case and does nothing.
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int position) {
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
                                ShareUtil.initShareUtil().copy(SignActivity.this, "http://api.app.example/share/sign-in");
                                break;
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        sign_in_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A sign-in is only requested once the state has loaded and has_sign is 0; before
                // the first load, or with any other has_sign value, the tap is ignored.
                if (signBean != null && signBean.getHas_sign() == 0) {
                    mPresenter.signIn(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes type as the string "3", not as an int extra.
                startActivity(new Intent(mContext, PrizeConversionActivity.class).putExtra("type", "3"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 添加活动列表
     */
    public void addActList(List<String> actList) {
        // Clearing first makes each call replace earlier rule rows instead of appending to them;
        // an empty list leaves the container empty.
        mActList.removeAllViews();
        for (String value : actList) {
            // Inflating with attachToRoot false gives the row the container's layout params
            // without adding it, so addView below adds it exactly once.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_act, mActList, false);
            TextView valueTextView = view.findViewById(R.id.value);
            valueTextView.setText(value);

            mActList.addView(view);
        }
    }

    /**
     * Redraws the reward strip, counter and button from the loaded state. A null bean is still
     * stored but changes nothing on screen, and it keeps the sign-in tap disabled.
     */
    @Override
    public void getSignInInfo(SignBean bean) {
        signBean = bean;
        if (signBean != null) {
            // Reward labels are only rewritten when a reward config is present; otherwise they
            // keep their previous text.
            if (signBean.getReward_config() != null) {
                sign_num_1.setText(signBean.getReward_config().getDay1() + "福豆");
                sign_num_2.setText(signBean.getReward_config().getDay2() + "福豆");
                sign_num_3.setText(signBean.getReward_config().getDay3() + "福豆");
                sign_num_4.setText(signBean.getReward_config().getDay4() + "福豆");
                sign_num_5.setText(signBean.getReward_config().getDay5() + "福豆");
                sign_num_6.setText(signBean.getReward_config().getDay6() + "福豆");
                sign_num_7.setText(signBean.getReward_config().getDay7() + "福豆");
            }
            // The counter shows the raw continue_num with a day suffix even past 7, while the
            // markers cap at seven.
            day_num_tv.setText(signBean.getContinue_num() + "天");
            // For a streak of 1 to 6 the matching case shows that many leading markers and hides
            // the rest, e.g. continue_num 3 shows markers 1–3 and hides 4–7. A streak of 0 or
            // below matches neither branch and leaves the markers as they were.
            if (signBean.getContinue_num() > 0 && signBean.getContinue_num() < 7) {
                switch (signBean.getContinue_num()) {
                    case 1:
                        sign_curr_1.setVisibility(View.VISIBLE);
                        sign_curr_2.setVisibility(View.GONE);
                        sign_curr_3.setVisibility(View.GONE);
                        sign_curr_4.setVisibility(View.GONE);
                        sign_curr_5.setVisibility(View.GONE);
                        sign_curr_6.setVisibility(View.GONE);
                        sign_curr_7.setVisibility(View.GONE);
                        break;
                    case 2:
                        sign_curr_1.setVisibility(View.VISIBLE);
                        sign_curr_2.setVisibility(View.VISIBLE);
                        sign_curr_3.setVisibility(View.GONE);
                        sign_curr_4.setVisibility(View.GONE);
                        sign_curr_5.setVisibility(View.GONE);
                        sign_curr_6.setVisibility(View.GONE);
                        sign_curr_7.setVisibility(View.GONE);
                        break;
                    case 3:
                        sign_curr_1.setVisibility(View.VISIBLE);
                        sign_curr_2.setVisibility(View.VISIBLE);
                        sign_curr_3.setVisibility(View.VISIBLE);
                        sign_curr_4.setVisibility(View.GONE);
                        sign_curr_5.setVisibility(View.GONE);
                        sign_curr_6.setVisibility(View.GONE);
                        sign_curr_7.setVisibility(View.GONE);
                        break;
                    case 4:
                        sign_curr_1.setVisibility(View.VISIBLE);
                        sign_curr_2.setVisibility(View.VISIBLE);
                        sign_curr_3.setVisibility(View.VISIBLE);
                        sign_curr_4.setVisibility(View.VISIBLE);
                        sign_curr_5.setVisibility(View.GONE);
                        sign_curr_6.setVisibility(View.GONE);
                        sign_curr_7.setVisibility(View.GONE);
                        break;
                    case 5:
                        sign_curr_1.setVisibility(View.VISIBLE);
                        sign_curr_2.setVisibility(View.VISIBLE);
                        sign_curr_3.setVisibility(View.VISIBLE);
                        sign_curr_4.setVisibility(View.VISIBLE);
                        sign_curr_5.setVisibility(View.VISIBLE);
                        sign_curr_6.setVisibility(View.GONE);
                        sign_curr_7.setVisibility(View.GONE);
                        break;
                    case 6:
                        sign_curr_1.setVisibility(View.VISIBLE);
                        sign_curr_2.setVisibility(View.VISIBLE);
                        sign_curr_3.setVisibility(View.VISIBLE);
                        sign_curr_4.setVisibility(View.VISIBLE);
                        sign_curr_5.setVisibility(View.VISIBLE);
                        sign_curr_6.setVisibility(View.VISIBLE);
                        sign_curr_7.setVisibility(View.GONE);
                        break;
                }
            } else if (signBean.getContinue_num() >= 7) {
                // At seven or more days the cycle is complete, so every marker is shown however
                // far past seven the count is.
                sign_curr_1.setVisibility(View.VISIBLE);
                sign_curr_2.setVisibility(View.VISIBLE);
                sign_curr_3.setVisibility(View.VISIBLE);
                sign_curr_4.setVisibility(View.VISIBLE);
                sign_curr_5.setVisibility(View.VISIBLE);
                sign_curr_6.setVisibility(View.VISIBLE);
                sign_curr_7.setVisibility(View.VISIBLE);
            }
            // has_sign 0 selects the active button background and any other value the alternate
            // one, matching the click check that only signs in when has_sign is 0.
            if (signBean.getHas_sign() == 0) {
                sign_in_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sign_button_bg));
            } else {
                sign_in_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sign_button_bg2));
            }
        }
    }

    /**
     * Called after a successful sign-in; re-requests the state so the counter, markers and button
     * background come from the server instead of being patched locally.
     */
    @Override
    public void signIn(NullEntity nullEntity) {
        showToast("签到成功");
        mPresenter.getSignInInfo(true);
    }

    /**
     * Nothing on this screen changes after a share is reported; the empty body only satisfies
     * SignView.
     */
    @Override
    public void shareSuccess(NullEntity nullEntity) {

    }

    /**
     * Refills the shared list in place and notifies the adapter. An empty result empties the grid,
     * and a null one throws from addAll.
     */
    @Override
    public void getGoodsList(List<GoodItemBean> data) {
        mList.clear();
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Failures of any request only produce a toast; the screen keeps whatever it last displayed.
     */
    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }

    private void showShare(String platform) {
        // Shares the sign-in invite link to the given platform, with the current user's name in
        // the message. Only when the share utility reports success is the share recorded through
        // the presenter.
        ShareUtil.initShareUtil().showShare(this, platform, "它福", AppUserUtils.getUserInfo(mContext).getName() + "邀请你来签到啦~~", "http://api.app.example/share/sign-in", new ShareUtil.OnShareOkListener() {
            @Override
            public void ok() {
                mPresenter.shareSuccess(false, "12", "");
            }
        });
    }

    @Override
    protected String initTitle() {
        return "签到有礼";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace, and the end marker follows it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then defers to normal handling, so back
        // navigation is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets the superclass call with begin and end instrumentation
        // markers; onStart and onStop also tell the application state monitor that this activity
        // started or stopped.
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
