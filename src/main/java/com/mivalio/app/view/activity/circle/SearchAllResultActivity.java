/*
 * Lists paged search results of one kind, chosen by the int extra TYPE: 0 for group chats, 1 for
 * users and any other value for circles. The query comes from the SEARCH extra. Each onResume
 * calls autoRefresh, whose listener resets to page 1 and calls searchCircle, which asks the
 * presenter for that page of the chosen kind; load-more moves to the next page instead. The
 * presenter answers through the onSearch callbacks, which either replace the list and adapter on
 * page 1 or append to them. They then settle the refresh footer by comparing the page size with
 * mLimitNumber. Follow and join actions from the adapters also go through the presenter, and their
 * callbacks update the shown rows or open the group chat.
 */
package com.mivalio.app.view.activity.circle;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CircleAllResultEntity;
import com.base.lib.model.GroupAllResultEntity;
import com.base.lib.model.UserAllResultEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SearchAllResultPresenter;
import com.mivalio.app.presenter.view.SearchAllResultIView;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.view.adapter.CircleAllQlAdapter;
import com.mivalio.app.view.adapter.CircleAllQzAdapter;
import com.mivalio.app.view.adapter.CircleAllYhAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

/**
 * 查看全部
 */
@NBSInstrumented
public class SearchAllResultActivity extends BaseMVPActivity<SearchAllResultPresenter> implements SearchAllResultIView, CircleAllYhAdapter.AllYhListener, CircleAllQlAdapter.AllQLListener {
    public NBSTraceUnit _nbs_trace;
    private ListView mListView;
    private List<CircleAllResultEntity> mCircleList;
    private List<GroupAllResultEntity> mGroupList;
    private List<UserAllResultEntity> mUserList;
    /**
     * Set in initTitle from the intent. The title and searchCircle both branch on it with the same
     * mapping, so it must be read before the first search.
     */
    private int mType;
    public static final String TYPE = "type";
    public static final String SEARCH = "search";
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One-based page number sent to the presenter as a string. It is reset to 1 on refresh and
     * incremented on each load-more.
     */
    private int mPageNumber = 1;
    /**
     * Page size sent with each request; a returned page shorter than this is treated as the last
     * page.
     */
    private int mLimitNumber = 20;
    private ClassicsFooter mClassicsFooter;
    private RelativeLayout mSearchAllNoData;
    /**
     * A single field holds whichever of the three adapters matches mType. The init*Data methods
     * test it for null to tell the first load from later ones.
     */
    private BaseAdapter mCircleAllQzAdapter;

    @Override
    protected void initView() {
        mListView = findViewById(R.id.lv_list);
        mClassicsFooter = findViewById(R.id.classicsFooter);
        mSmartRefreshLayout = this.findViewById(R.id.refreshLayout);
        mSearchAllNoData = findViewById(R.id.search_all_no_data);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads from page 1 every time the screen comes back, through the refresh listener
        // attached in initEvent.
        mSmartRefreshLayout.autoRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected String initTitle() {
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == 0) {
            return "群聊";
        } else if (mType == 1) {
            return "用户";
        } else {
            return "圈子";
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SearchAllResultPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initEvent() {
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNumber = 1;
            // Refresh passes false, while the retry in onSearchCircleError passes true;
            // searchCircle forwards the flag to the presenter unchanged.
            searchCircle(false);
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so the first load-more after a refresh asks for page
            // "2".
            mPageNumber++;
            searchCircle(false);
        });
    }

    @Override
    public void onSearchCircle(List<CircleAllResultEntity> list) {
        initCircleData(list);
        loadSucceed();
    }

    @Override
    public void onSearchUser(List<UserAllResultEntity> users) {
        initUserData(users);
        loadSucceed();
    }

    @Override
    public void onSearchGroup(List<GroupAllResultEntity> list) {
        initGroupData(list);
        loadSucceed();
    }


    @Override
    public void onAttentionUser(String userId, String relation) {
        // "-1" is the relation value reported as an unfollow; any other value is reported as a
        // follow.
        if (relation.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        // Every entry with a matching id gets the new relation before the redraw. This relies on
        // mUserList having been filled by initUserData, which happens only when mType is 1.
        for (int i = 0; i < mUserList.size(); i++) {
            UserAllResultEntity user = mUserList.get(i);
            if (user.getUser_id().equals(userId)) {
                user.setRelation(relation);
            }
        }
        mCircleAllQzAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttentionUserError(String message) {
        showToast(message);
    }

    @Override
    public void onJoinCompleteGroup(String data) {
        // Reloads page 1 so the list reflects the join, then opens the chat for the group at
        // groupPosition.
        mSmartRefreshLayout.autoRefresh();
        showToast(data);
        // Reads mGroupList at the position saved by onJoinGroup, so onJoinGroup must run first for
        // the right group's id and name to be used.
        ChatUtils.openImGroup(mContext, mGroupList.get(groupPosition).getTc_group_id(), mGroupList.get(groupPosition).getName());
    }

    @Override
    public void onJoinGroupError(String message) {
        showToast(message);
    }

    @Override
    public void onSearchCircleError(String message) {
        // Shows the error state with a retry that repeats the current page request, passing
        // isToLoad as true.
        loadError(() -> searchCircle(true));
    }

    View mFooterView;
    public void searchCircle(boolean isToLoad) {
        // Clears any earlier empty state before the request, so the list area is visible again
        // while it loads.
        mSearchAllNoData.setVisibility(View.GONE);
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        // The query is read from the intent on each call, so refresh and load-more repeat the same
        // search.
        String search = getIntent().getStringExtra(SEARCH);
        if (mType == 0) {
            mPresenter.searchGroup(isToLoad, String.valueOf(mPageNumber), String.valueOf(mLimitNumber), search);
        } else if (mType == 1) {
            mPresenter.searchUser(isToLoad, String.valueOf(mPageNumber), String.valueOf(mLimitNumber), search);
        } else {
            mPresenter.searchCircle(isToLoad, String.valueOf(mPageNumber), String.valueOf(mLimitNumber), search);
        }
    }

    /**
     * Position of the group last asked to join. onJoinGroup sets it and onJoinCompleteGroup reads
     * it.
     */
    private int groupPosition = 0;

    /**
     * 加载群聊数据
     *
     * @param list 群聊列表
     */
    public void initGroupData(List<GroupAllResultEntity> list) {
        // With no adapter yet, or on page 1, the list and adapter are replaced; otherwise the page
        // is appended. For example, a page 2 of 20 rows grows the list from 20 to 40 and keeps
        // load-more on.
        if (mCircleAllQzAdapter == null || mPageNumber == 1) {
            mGroupList = list;
            mCircleAllQzAdapter = new CircleAllQlAdapter(mContext, mGroupList, this);
            mListView.setAdapter(mCircleAllQzAdapter);
            // finishRefresh also turns off load-more when this first page has fewer than
            // mLimitNumber rows.
            finishRefresh(list.size());
        } else {
            mGroupList.addAll(list);
            isLoadNotData(list.size());
            mCircleAllQzAdapter.notifyDataSetChanged();
        }
        //无数据显示
        if (mGroupList == null || mGroupList.size() == 0) {
            // Reached when the list is null or empty after the update. An adapter is built only if
            // none exists, and then the no-data view replaces the list.
            if (mCircleAllQzAdapter == null) {
                mCircleAllQzAdapter = new CircleAllQlAdapter(mContext, mGroupList, this);
            }
            initNotView("暂无群聊");
        }
    }

    /**
     * 加载圈子数据
     *
     * @param list 圈子列表
     */
    public void initCircleData(List<CircleAllResultEntity> list) {
        // Same replace-or-append rule as initGroupData, using the circle adapter, which takes no
        // listener.
        if (mCircleAllQzAdapter == null || mPageNumber == 1) {
            mCircleList = list;
            mCircleAllQzAdapter = new CircleAllQzAdapter(mContext, list);
            mListView.setAdapter(mCircleAllQzAdapter);
            finishRefresh(list.size());
        } else {
            mCircleList.addAll(list);
            isLoadNotData(list.size());
            mCircleAllQzAdapter.notifyDataSetChanged();
        }

        //无数据显示
        if (mCircleList == null || mCircleList.size() == 0) {
            // A null or empty circle list switches the screen to the no-data view.
            if (mCircleAllQzAdapter == null) {
                mCircleAllQzAdapter = new CircleAllQzAdapter(mContext, list);
            }
            initNotView("暂无圈子");
        }
    }

    /**
     * 加载用户数据
     *
     * @param list 用户列表
     */
    public void initUserData(List<UserAllResultEntity> list) {
        // Same replace-or-append rule for users; the adapter gets this activity as its follow
        // listener.
        if (mCircleAllQzAdapter == null || mPageNumber == 1) {
            mUserList = list;
            mCircleAllQzAdapter = new CircleAllYhAdapter(mContext, list, this);
            mListView.setAdapter(mCircleAllQzAdapter);
            finishRefresh(list.size());
        } else {
            mUserList.addAll(list);
            isLoadNotData(list.size());
            mCircleAllQzAdapter.notifyDataSetChanged();
        }

        if (mUserList == null || mUserList.size() == 0) {
            // A null or empty user list switches the screen to the no-data view.
            if (mCircleAllQzAdapter == null) {
                mCircleAllQzAdapter = new CircleAllYhAdapter(mContext, list, this);
            }
            initNotView("暂无用户");
        }
    }

    public void finishRefresh(int size) {
        mSmartRefreshLayout.finishRefresh();
        // With a limit of 20, a first page of 12 rows ends the refresh and also marks that there
        // is no more data, while a page of 20 leaves load-more available.
        if (size < mLimitNumber) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 加载更多数据后对更多数据是否加载完毕判定
     *
     * @param size 数据大小
     */
    public void isLoadNotData(int size) {
        // After a load-more, a short page such as 5 rows ends paging for good, while a full page
        // of 20 just ends this load and allows another.
        if (size < mLimitNumber) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private void initNotView(String content) {
        // Hides the refresh layout and footer; searchCircle shows the list area again on the next
        // request.
        mSearchAllNoData.setVisibility(View.VISIBLE);
        mSmartRefreshLayout.setVisibility(View.GONE);
        mClassicsFooter.setVisibility(View.GONE);
    }

    @Override
    public void onAttention(String userId) {
        // Passes the user id to the presenter; the new relation comes back through
        // onAttentionUser.
        mPresenter.attentionUser(true, userId);
    }

    @Override
    public void onJoinGroup(String groupId, int position) {
        // Saved before the request so onJoinCompleteGroup can find the joined group's id and name.
        groupPosition = position;
        mPresenter.joinGroup(true, groupId);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_search_all_result;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base setup falls inside the traced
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
