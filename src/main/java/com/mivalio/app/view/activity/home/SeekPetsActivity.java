/*
 * Shows a paginated list of lost-pet notices near the device's last known location, with
 * pull-to-refresh, load-more and per-item actions to open details, share, delete one's own notice
 * or follow/unfollow the poster. initView reads the cached location into lng, lat and citycode;
 * initEvent and every later reload pass those same values with the current page to the presenter.
 * The presenter answers through the SeekPetsIView callbacks, which fill mData, the list shared
 * with the adapter. The page field is advanced before a request and rolled back by the callbacks
 * when a load-more yields nothing or fails. Deleting, following and returning to the screen all
 * reset to page 1. The lifecycle overrides wrap the base calls with monitoring-agent hooks.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.view.MenuSelectView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.SeekPetsPresenter;
import com.mivalio.app.presenter.view.SeekPetsIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.SeekPetsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 找宠帖启
 */
@NBSInstrumented
public class SeekPetsActivity extends BaseMVPActivity<SeekPetsPresenter> implements SeekPetsIView {

    RecyclerView mSeekList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private SeekPetsAdapter seekPetsAdapter;
    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced; the
     * adapter is then notified of the change.
     */
    private List<PetLostListEntity> mData = new ArrayList<>();
    /**
     * One-based page number, shared by the refresh listener, the reload paths and the result
     * callbacks.
     */
    private int page = 1;
    /**
     * These stay empty strings when no usable location is cached, and are sent as-is in every list
     * request.
     */
    private String lng = "", lat = "", citycode = "";

    @Override
    protected String initTitle() {
        return "寻宠启示";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_seek_pets;
    }

    @Override
    protected void initView() {
        mSeekList = findViewById(R.id.seek_list);
        SystemManager.configRecyclerView(mSeekList, new LinearLayoutManager(this));
        seekPetsAdapter = new SeekPetsAdapter(mData);
        mSeekList.setAdapter(seekPetsAdapter);

        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            // Only these two failure types are skipped; for any other location type the
            // coordinates are used.
            if (bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
                lng = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
                if (!TextUtils.isEmpty(bdLocation.getAdCode())) {
                    // Zeroes the last two digits of the area code, e.g. "110105" → 1101 → 110100.
                    // Throws NumberFormatException if the code is not numeric.
                    citycode = (Integer.parseInt(bdLocation.getAdCode()) / 100) * 100 + "";
                }
            }
        }

        //右侧 发布
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        textView.setText("发布");
        // The publish button opens the create screen; the list is refreshed by onRestart when the
        // user comes back.
        mToolbarView.addRightPage(textView, v -> startActivity(new Intent(mContext, CreateSeekPetsActivity.class)));
    }

    @Override
    protected void initEvent() {
        // First load always asks for page 1 with whatever location was read in initView.
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the result arrives; onGetPetLostList or
                // onGetDataError step it back if that page is empty or fails.
                page++;
                mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onGetPetLostList clear mData before adding the new rows.
                page = 1;
                mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
            }
        });

        seekPetsAdapter.setOnItemAdapterClickListener(new SeekPetsAdapter.OnItemAdapterClickListener() {
            @Override
            public void onClick(View view, int position, int type) {
                // The adapter reports 1 for details, 4 for the more menu and 2 for share; any
                // other type is ignored.
                switch (type) {
                    case 1: //详情
                        mContext.startActivity(new Intent(mContext, SeekPetsDetailsActivity.class)
                                .putExtra("id", mData.get(position).getId())
                                .putExtra("openKey", true));
                        break;
                    case 4: //选择
                        //判断是不是自己发布的
                        UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
                        if (userInfo != null) {
                            // The notice's user id is a string and is parsed here, so a
                            // non-numeric id throws. Without a logged-in user, the follow menu is
                            // always shown.
                            if (userInfo.getUser_id() == Integer.parseInt(mData.get(position).getUser_id())) {
                                showMineMenu(view, mData.get(position));
                            } else {
                                showMenu(view, mData.get(position));
                            }
                        } else {
                            showMenu(view, mData.get(position));
                        }
                        break;
                    case 2: //分享
                        DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                            @Override
                            public void onItem(int item) {
                                switch (item) {
                                    case 0: //微信好友
                                        showShare(Wechat.NAME, mData.get(position));
                                        break;
                                    case 1: //微信朋友圈
                                        showShare(WechatMoments.NAME, mData.get(position));
                                        break;
                                    case 2: //QQ
                                        showShare(QQ.NAME, mData.get(position));
                                        break;
                                    case 3: //微博
                                        showShare(SinaWeibo.NAME, mData.get(position));
                                        break;
                                    case 4: //复制链接
                                        // Same link that showShare sends, so copied and shared
                                        // links match.
                                        String shareUrl = "http://api.pets.example/share/pet-lost?id=" + mData.get(position).getId();
                                        ShareUtil.initShareUtil().copy(SeekPetsActivity.this, shareUrl);
                                        break;
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    //点击更多按钮点击事件
    public void showMineMenu(View view, PetLostListEntity petLostListEntity) {
        // Dims the window while the menu is open; the dismiss listener below restores full
        // opacity.
        backgroundAlpha(0.4f);
        List<String> list = new ArrayList<>();
        list.add("删除");
        Integer[] res = {R.mipmap.ic_menu_delete};
        DialogManager.getInstance().showIconMenuDialog(mContext, res, list, view, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int position) {
                // The menu has a single entry, so position 0 is always delete; the delete runs
                // only after the confirm dialog.
                if (position == 0) {
                    //删除帖子
                    DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确认删除这条启示么？"), new DialogConfirmView.DialogConfirmListener() {
                        @Override
                        public void onDialogConfirmConfirm() {
                            mPresenter.delPetLost(true, petLostListEntity.getId());
                        }

                        @Override
                        public void onDialogConfirmCancel() {

                        }
                    });
                }
            }
        }).setOnDismissListener(() -> backgroundAlpha(1f));
    }

    //点击更多按钮点击事件
    private void showMenu(View view, PetLostListEntity petLostListEntity) {
        backgroundAlpha(0.4f);
        List<String> list = new ArrayList<>();
        // A relation of -1 shows the follow entry; any other value shows unfollow, with the
        // matching icon below.
        if (petLostListEntity.getRelation() == -1) {
            list.add("关注");
        } else list.add("取消关注");
        Integer[] res = {(petLostListEntity.getRelation() == -1 ? R.mipmap.ic_menu_gz : R.mipmap.ic_menu_qxgz)};
        DialogManager.getInstance().showIconMenuDialog(mContext, res, list, view, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int position) {
                //关注或取消关注
                mPresenter.attentionUser(false, petLostListEntity.getRelation(), petLostListEntity.getUser_id());
            }
        }).setOnDismissListener(() -> backgroundAlpha(1f));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SeekPetsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetPetLostList(List<PetLostListEntity> list) {
        // A page-1 result replaces the list. A later page that comes back empty steps the page
        // back, e.g. a load of page 3 with no rows leaves page at 2 so the next load-more asks for
        // 3 again.
        if (page == 1) {
            mRefreshLayout.finishRefresh();
            mData.clear();
        } else {
            mRefreshLayout.finishLoadMore();
            if (list == null || list.size() == 0) {
                page--;
                return;
            }
        }
        // A null page-1 result still clears the list, leaving it empty.
        if (list != null) {
            mData.addAll(list);
        }
        seekPetsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelPetLost(String msg) {
        showToast(msg);
        // Reload from the first page so the deleted notice disappears and paging restarts.
        page = 1;
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
    }

    @Override
    public void onGetDataError(String error) {
        // Rolls back only a failed load-more; a failed refresh keeps page at 1. Both finish calls
        // run so neither spinner stays visible.
        if (mRefreshLayout.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        showToast(error);
    }

    @Override
    public void onAttentionUser(String msg) {
        // The presenter's message is compared with "-1" to choose the unfollow toast; a null
        // message would throw here.
        if (msg.equals("-1")) {
            showToast("取消关注成功");
        } else showToast("关注成功");
        page = 1;
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
    }

    @Override
    public void onAttentionUserError(String error) {
        showToast(error);
    }

    @Override
    public void shareSuccess(NullEntity nullEntity) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        // Reloads page 1 whenever the activity comes back to the foreground, e.g. after creating a
        // notice or leaving a detail screen.
        page = 1;
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    private void showShare(String platform, PetLostListEntity petLostListEntity) {
        String imgUrl = "";
        // Uses the first image when there is one, otherwise an empty image URL.
        if (petLostListEntity.getImgs() != null && petLostListEntity.getImgs().size() != 0) {
            imgUrl = petLostListEntity.getImgs().get(0);
        }
        ShareUtil.initShareUtil().showShare(this, platform, "它福", petLostListEntity.getUser_name() + "正在寻找TA的宠物，快帮TA找找吧～～",
                imgUrl,
                "http://api.pets.example/share/pet-lost?id=" + petLostListEntity.getId(),
                new ShareUtil.OnShareOkListener() {
                    @Override
                    public void ok() {
                        // The share is reported to the presenter only when ShareUtil signals
                        // success.
                        mPresenter.shareSuccess(false, "8", petLostListEntity.getId());
                    }
                });
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base-class setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for monitoring, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Begin and end hooks surround super.onResume so its duration is measured.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Notifies the agent before super.onStart; the end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Marks the activity stopped for the monitor before the base class stops it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
