/*
 * Lets the user find people to follow. A sideways list of recommended users and a paged vertical
 * list of search results share one presenter, which answers through the AddFriendIView callbacks
 * below. initView builds both lists, then requests search page 1 with an empty query and the
 * recommendations; initEvent wires follow taps, pull-to-refresh, load-more and the keyboard search
 * action. The page and search fields hold the paging state: each restart sets page to 1 before
 * calling searchUser, and onSearchUser reads page to choose between replacing and appending. Every
 * follow or unfollow reloads both lists.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.RecommendUserBean;
import com.base.lib.model.UserAllResultEntity;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AddFriendPresenter;
import com.mivalio.app.presenter.view.AddFriendIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.user.FansActivity;
import com.mivalio.app.view.adapter.AddFriendAdapter;
import com.mivalio.app.view.adapter.FindUserAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 添加好友
 */
@NBSInstrumented
public class AddFriendActivity extends BaseMVPActivity<AddFriendPresenter> implements View.OnClickListener, TextWatcher, AddFriendIView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecommend, mSearchUser;
    /**
     * Filled in place by onGetRecommendUser; positions from the recommendation adapter's clicks
     * index into it.
     */
    private ArrayList<RecommendUserBean> mList;
    private AddFriendAdapter addFriendAdapter;
    private SmartRefreshLayout mAddFriendSrl;
    private EditText mInputSearch;
    /**
     * Search results across all loaded pages; positions from item-child clicks index into it.
     */
    private List<UserAllResultEntity> mUserData;
    private FindUserAdapter findUserAdapter;

    /**
     * Current search page, 1-based; sent as a string, so page 3 is sent as "3".
     */
    private int page = 1;
    /**
     * Query reused by refresh, load-more, follow and restart reloads; stays empty until a search
     * runs.
     */
    private String search = "";

    @Override
    protected void initPresenter() {
        mPresenter = new AddFriendPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "添加好友";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        mAddFriendSrl = findViewById(R.id.add_friend_srl);
        mRecommend = findViewById(R.id.recommend);

        mSearchUser = findViewById(R.id.search_user);
        mInputSearch = findViewById(R.id.input_search);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Recommendations scroll sideways; the search results get their own vertical manager.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommend.setLayoutManager(layoutManager);
        SystemManager.configRecyclerView(mSearchUser, new LinearLayoutManager(this));

        mList = new ArrayList<>();
        addFriendAdapter = new AddFriendAdapter(mContext, mList, 1);
        mRecommend.setAdapter(addFriendAdapter);


        mUserData = new ArrayList<>();
        findUserAdapter = new FindUserAdapter(mUserData);
        mSearchUser.setAdapter(findUserAdapter);

        // Both answers arrive later through onSearchUser and onGetRecommendUser.
        mPresenter.searchUser(true, page + "", search);
        mPresenter.getRecommendUser(true);



    }

    @Override
    protected void initEvent() {
        findViewById(R.id.nearby).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);

        addFriendAdapter.setListener(new AddFriendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Follows the tapped recommended user; the outcome comes back in onAttentionUser.
                mPresenter.attentionUser(true, mList.get(position).getUser_id());
            }
        });

        findUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // rl_ope sends a follow request for that result; user_head opens the profile,
                // passing the id as the "userId" extra.
                switch (view.getId()) {
                    case R.id.rl_ope:
                        mPresenter.attentionUser(true, mUserData.get(position).getUser_id());
                        break;
                    case R.id.user_head:
                        startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId", mUserData.get(position).getUser_id()));
                        break;
                }
            }
        });

        mAddFriendSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before requesting; onSearchUser steps it back when the page comes back
                // empty, so the next load-more asks for the same number again.
                page++;
                mPresenter.searchUser(true, page + "", search);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with the current query, so onSearchUser replaces the
                // list instead of appending.
                page = 1;
                mPresenter.searchUser(true, page + "", search);
            }
        });

        mInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a search; every path returns false, so the
                // event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SystemManager.hideSoftKeyboard(mContext, v);
                    String inputText = mInputSearch.getText().toString().trim();
                    // Trimmed, so whitespace-only input counts as empty and shows a prompt,
                    // leaving the previous query in place.
                    if (TextUtils.isEmpty(inputText)) {
                        showToast("请输入用户");
                        return false;
                    } else {
                        search(inputText);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.phone:
                startActivity(new Intent(mContext, PhoneFriendActivity.class));
                break;
            case R.id.nearby:
                // The nearby entry opens FansActivity with a "type" extra of 2.
                startActivity(new Intent(mContext, FansActivity.class).putExtra("type", 2));
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The parameter shadows the field; storing it makes refresh and load-more repeat this query
     * from page 1.
     */
    private void search(String search) {
        page = 1;
        this.search = search;
        mPresenter.searchUser(true, page + "", search);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's whole text untrimmed; non-empty text searches at once, empty text
        // shows the prompt.
        String inputText = mInputSearch.getText().toString();
        if (!StringUtils.isEmpty(inputText)) {
            search(inputText);
        } else {
            this.showToast("请输入用户");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetRecommendUser(List<RecommendUserBean> list) {
        // Each response replaces the whole recommendation list.
        mList.clear();
        mList.addAll(list);
        addFriendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onAttentionUser(String id, String relation) {
        // A relation of "-1" is reported as an unfollow; any other value is reported as a follow.
        if (relation.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        // Both lists are reloaded, search from page 1 with the current query, so rows show the new
        // follow state.
        mPresenter.getRecommendUser(true);

        page = 1;
        mPresenter.searchUser(true, page + "", search);

    }

    @Override
    public void onAttentionUserError(String msg) {
        showToast(msg);
    }

    @Override
    public void onSearchUser(List<UserAllResultEntity> list) {
        // Both spinners are stopped, whichever action started the request.
        mAddFriendSrl.finishLoadMore();
        mAddFriendSrl.finishRefresh();
        // Page 1 replaces the results. On later pages a null or empty answer undoes the page++
        // from onLoadMore and keeps the list: page 4 returning nothing sets page back to 3.
        if (page == 1) {
            mUserData.clear();
        } else {
            if (null == list || list.size() == 0) {
                page--;
                return;
            }
        }
        mUserData.addAll(list);
        findUserAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSearchCircleError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Returning to this screen reloads the first page of the current query.
        page = 1;
        mPresenter.searchUser(true, page + "", search);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The lifecycle and key overrides from here down only wrap the superclass calls with
     * performance-monitoring hooks.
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
