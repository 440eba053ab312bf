/*
 * Shows a paged, searchable list of circles in one of three modes picked by the "type" extra: 0
 * the user's circles, 1 all circles, 2 circles near the device. loadData sends the mode's request
 * with the shared page number, page size, search text and location fields. The presenter answers
 * through onGetAllCircle or onGetNearbyCircleList, which rebuild the adapter on page 1 and append
 * on later pages. A swipe menu on each row acts on the row's role: manage, leave, or open its
 * details. The list reloads page 1 on every resume, each search edit, pull-to-refresh and after
 * leaving a circle.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.NearbyCircleEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.AllCirclePresenter;
import com.mivalio.app.presenter.view.AllCircleIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.adapter.AllCreateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 圈子
 */
@NBSInstrumented
public class AllCircleActivity extends BaseMVPActivity<AllCirclePresenter> implements AllCircleIView {

    /**
     * Intent extra key for the mode; a missing extra gives mode 0.
     */
    public static final String TYPE = "type";
    public NBSTraceUnit _nbs_trace;
    /**
     * 1-based page; load-more increments it and every reload path resets it to 1.
     */
    private int mPageNumber = 1;
    /**
     * Page size sent in modes 0 and 1, and the end-of-data threshold for all modes, including
     * nearby whose request does not send it. For example, 7 items back means no more data.
     */
    private int mLimitNumber = 20;

    private EditText mInputSearch;//搜索圈子
    private SwipeMenuRecyclerView mListView;
    private List<CircleInfoEntity> mListData;
    private AllCreateAdapter mAllCreateAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private int mType;

    private RelativeLayout mNotPage;

    /**
     * Default city code, replaced when a usable location carries a numeric area code.
     */
    private String citycode = "510100";
    /**
     * Coordinates as strings; they stay empty without a usable location and only mode 2 sends
     * them.
     */
    private String lng = "", lat = "";


    @Override
    protected String initTitle() {
        // Sets mType as a side effect, which loadData, onRestart and the swipe handler rely on. An
        // unknown value gets the all-circles title, but loadData then sends no request.
        mType = getIntent().getIntExtra(TYPE, 0);
        switch (mType) {
            case 0:
                return "我的圈子";
            case 1:
                return "全部圈子";
            case 2:
                return "附近圈子";
        }
        return "全部圈子";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AllCirclePresenter();
        mPresenter.setIView(this);
    }


    @Override
    protected int initViewId() {
        return R.layout.activity_all_create;
    }

    @Override
    protected void initView() {
        mNotPage = findViewById(R.id.not_page);
        mListView = findViewById(R.id.list_view);
        mInputSearch = findViewById(R.id.input_search);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);


        BDLocation bdLocation = MyApplication.getBdLocation();
        // keep the default city when the location request failed
        if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
            try {
                // Rounds the area code down to a multiple of 100: 123456 / 100 = 1234, * 100 =
                // 123400. A null or non-numeric code throws NumberFormatException and leaves
                // citycode unchanged.
                int adCode = Integer.parseInt(bdLocation.getAdCode()) / 100 * 100;
                citycode = adCode + "";
            } catch (NumberFormatException e) {
                // keep the default city
            }
            // Coordinates are taken whenever the location passed the check, even if the area code
            // could not be parsed.
            lng = bdLocation.getLongitude() + "";
            lat = bdLocation.getLatitude() + "";
        }


        //列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);

        //添加菜单
        SwipeMenuCreator mMenuCreator = (leftMenu, rightMenu, position) -> {
            // One right-side item per row, chosen by the row's position: rows 0 to 2 grey and the
            // rest red, labelled by getMenuType.
            int width = getResources().getDimensionPixelSize(R.dimen.view_dp_80);
            SwipeMenuItem mOpenItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(Color.parseColor(position == 0 || position == 1 || position == 2 ? "#B4B8C1" : "#FF3B30"))
                    .setTextColor(Color.WHITE)
                    .setText(getMenuType(position))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(mOpenItem);
        };


        SwipeMenuItemClickListener mMenuItemClickListener = menuBridge -> {
            // Closes the menu, then acts on the row's role rather than on the label shown.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 获取菜单在哪侧
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                CircleInfoEntity circleInfoEntity = mListData.get(adapterPosition);
                String type = circleInfoEntity.getRole();
                // Roles 1 and 2 open management, 3 leaves the circle, and 0 opens details with
                // circleType 1; other roles do nothing. Each branch prefers circle_id and falls
                // back to id.
                if (type.equals("1") || type.equals("2")) {//进入管理
                    startActivity(new Intent(mContext, CircleManageActivity.class).putExtra("circleId", circleInfoEntity.getCircle_id() != null ? circleInfoEntity.getCircle_id() : circleInfoEntity.getId()));
                } else if (type.equals("3")) {//取消关注
                    if (mType == 0) {
                        mPresenter.quitCircle(true, circleInfoEntity.getCircle_id() != null ? circleInfoEntity.getCircle_id() : circleInfoEntity.getId());
                    } else {
                        mPresenter.quitCircle(true, circleInfoEntity.getCircle_id() != null ? circleInfoEntity.getCircle_id() : circleInfoEntity.getId());
                    }

                } else if (type.equals("0")) {//关注
                    // When hintLogIn returns false nothing opens; the role string is passed on as
                    // an Integer extra.
                    if (AppUserUtils.hintLogIn(mContext)) {
                        mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class).putExtra("circleType", 1).putExtra("circleId", circleInfoEntity.getCircle_id() != null ? circleInfoEntity.getCircle_id() : circleInfoEntity.getId()).putExtra("circleRole", Integer.valueOf(circleInfoEntity.getRole())).putExtra("circleName", circleInfoEntity.getName()));
                    }

                }
            }
        };
        mListView.setSwipeMenuCreator(mMenuCreator);
        mListView.setSwipeMenuItemClickListener(mMenuItemClickListener);

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Each resume restarts at page 1 with hint true, so the list is rebuilt after coming back
        // from other screens.
        mPageNumber = 1;
        loadData(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initEvent() {

        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //搜索
                mPageNumber = 1;
                // Each edit reloads page 1 of the current mode with the new text; mode 2 does not
                // send the text.
                loadData(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh and autoRefresh both land here, restarting at page 1.
            mPageNumber = 1;
            loadData(false);
        });

        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Next page; onGetAllCircle or onGetNearbyCircleList appends it.
            mPageNumber++;
            loadData(false);
        });
    }


    @Override
    public void onGetAllCircle(List<CircleInfoEntity> listData) {
        // The first response, or any page-1 response, takes the returned list as-is and a new
        // adapter, and settles the refresh state; later pages append and settle load-more.
        if (mAllCreateAdapter == null || mPageNumber == 1) {
            mListData = listData;
            mAllCreateAdapter = new AllCreateAdapter(mContext, mListData);
            mListView.setAdapter(mAllCreateAdapter);
            finishRefresh(listData.size());
        } else {
            mListData.addAll(listData);
            isLoadNotData(listData.size());
            mAllCreateAdapter.notifyDataSetChanged();
        }
        // The empty-state view shows only when the combined list is empty.
        if (null != mListData && mListData.size() != 0) {
            mNotPage.setVisibility(View.GONE);
        } else {
            mNotPage.setVisibility(View.VISIBLE);
        }

        loadSucceed();
    }


    /**
     * Ends a refresh; a short page switches load-more off and a full one turns it back on after an
     * earlier no-more-data state. 19 items turn it off, 20 reset it.
     */
    public void finishRefresh(int size) {
        mSmartRefreshLayout.finishRefresh();
        if (size < mLimitNumber) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.resetNoMoreData();
        }
    }

    /**
     * Same threshold for load-more; a full page only finishes loading and never resets
     * no-more-data.
     */
    public void isLoadNotData(int size) {
        if (size < mLimitNumber) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onGetAllCircleError(String msg) {
        // The retry action triggers a pull-to-refresh, which reloads page 1.
        loadError(() -> mSmartRefreshLayout.autoRefresh());
    }

    @Override
    public void onQuitCircle(String msg) {
        showToast(msg);
        // After leaving a circle, autoRefresh reloads page 1 through the refresh listener.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onQuitCircleError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetNearbyCircleList(List<NearbyCircleEntity> resultEntityList) {
        // Page 1 starts a new empty list and adapter before appending. Each nearby entry becomes a
        // CircleInfoEntity with both ids set to its id and role "0", so swiping it takes the
        // open-details branch.
        if (mAllCreateAdapter == null || mPageNumber == 1) {
            mListData = new ArrayList<>();
            mAllCreateAdapter = new AllCreateAdapter(mContext, mListData);
            mListView.setAdapter(mAllCreateAdapter);
            finishRefresh(resultEntityList.size());
        }
        for (NearbyCircleEntity resultEntity : resultEntityList) {
            CircleInfoEntity circleInfoEntity = new CircleInfoEntity();
            circleInfoEntity.setCircle_id(resultEntity.getId());
            circleInfoEntity.setId(resultEntity.getId());
            circleInfoEntity.setLogo(resultEntity.getLogo());
            circleInfoEntity.setName(resultEntity.getName());
            circleInfoEntity.setRole("0");
            mListData.add(circleInfoEntity);
        }
        // Runs on every page, so page 1 goes through finishRefresh and this load-more threshold.
        isLoadNotData(resultEntityList.size());
        mAllCreateAdapter.notifyDataSetChanged();
        if (null != mListData && mListData.size() != 0) {
            mNotPage.setVisibility(View.GONE);
        } else {
            mNotPage.setVisibility(View.VISIBLE);
        }
        loadSucceed();
    }

    @Override
    public void onGetNearbyListError(String msg) {
        loadError(() -> mSmartRefreshLayout.autoRefresh());
    }


    /**
     * hint is passed straight to the presenter: resume passes true, refresh, search and load-more
     * pass false. Mode 1 adds the city code to the mode-0 arguments; mode 2 sends the page as a
     * string with coordinates and city code, without page size or text.
     */
    public void loadData(boolean hint) {

        switch (mType) {
            case 0:
                mPresenter.getUserAllCircle(hint, mPageNumber, mLimitNumber, mInputSearch.getText().toString());
                break;
            case 1:
                mPresenter.getAllCircle(hint, mPageNumber, mLimitNumber, mInputSearch.getText().toString(), citycode);
                break;
            case 2:
                mPresenter.getNearbyCircleList(hint, mPageNumber + "", lng, lat, citycode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Only mode 0 requests here, with the current page rather than 1; onResume follows and
        // loads page 1 again.
        if (mType == 0) {
            mPresenter.getUserAllCircle(false, mPageNumber, mLimitNumber, mInputSearch.getText().toString());
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }


    /**
     * Labels by position: 0 follow, 1 and 2 manage, anything else unfollow.
     */
    public String getMenuType(int position) {
        if (position == 0) {
            return "关注圈子";
        } else if (position == 1) {
            return "管理圈子";
        } else if (position == 2) {
            return "管理圈子";
        }
        return "取消关注";
    }

    /**
     * The remaining overrides only wrap the superclass calls with performance-monitoring hooks.
     */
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
