/*
 * Searches users as the user types and returns the chosen user's id to the caller. Each non-empty
 * text change resets to page 1 and asks the presenter for results. Pull-to-refresh repeats page 1
 * and load-more asks for the next page, both using the last query kept in search. onSearchUser
 * clears the list for page 1 and appends for later pages, undoing the page increment when a later
 * page comes back empty. Tapping a child view in a row sets RESULT_OK with a "user_id" extra and
 * closes the screen.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.UserAllResultEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SearchAllUserPresenter;
import com.mivalio.app.presenter.view.SearchAllUserIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.SearchAllUserAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchAllUserActivity extends BaseMVPActivity<SearchAllUserPresenter> implements SearchAllUserIView {
    public NBSTraceUnit _nbs_trace;
    private EditText mInputSearch;
    private TextView mCancel;
    private SmartRefreshLayout mRefreshUser;
    private RecyclerView mAllUser;
    private SearchAllUserAdapter searchAllUserAdapter;
    private List<UserAllResultEntity> mList = new ArrayList<>();
    /**
     * Last non-empty query. Clearing the field doesn't reset it, so a refresh afterwards re-runs
     * the previous query.
     */
    private String search = "";
    /**
     * 1-based page number, sent to the presenter as a string. Load-more advances it before the
     * request, and onSearchUser rolls it back if that page is empty.
     */
    private int page = 1;

    @Override
    protected void initView() {
        mInputSearch = (EditText) findViewById(R.id.input_search);
        mCancel = (TextView) findViewById(R.id.cancel);
        mRefreshUser = (SmartRefreshLayout) findViewById(R.id.refresh_user_srl);
        mAllUser = (RecyclerView) findViewById(R.id.all_user_rv);
        SystemManager.configRecyclerView(mAllUser, new LinearLayoutManager(mContext));
        // Adapter built over mList. onSearchUser and the text watcher change that list and then
        // notify the adapter.
        searchAllUserAdapter = new SearchAllUserAdapter(mList);
        mAllUser.setAdapter(searchAllUserAdapter);
    }

    @Override
    protected void initEvent() {

        mRefreshUser.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so onSearchUser can tell an appended page (page >
                // 1) from a fresh one.
                page++;
                mPresenter.searchUser(true, page + "", search);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.searchUser(true, page + "", search);
            }
        });
        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field clears the results locally without a request.
                if (editable.length() > 0) {
                    search = editable.toString();
                    page = 1;
                    mPresenter.searchUser(true, page + "", search);

                } else {
                    mList.clear();
                    searchAllUserAdapter.notifyDataSetChanged();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchAllUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes mList, which matches the adapter rows as long as the list is
                // changed only together with a notify call.
                String user_id = mList.get(position).getUser_id();

                Intent intent = new Intent();
                intent.putExtra("user_id", user_id);
                // Hands the selected id back to the activity that started this one for a result.
                SearchAllUserActivity.this.setResult(RESULT_OK, intent);
                SearchAllUserActivity.this.finish();

            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SearchAllUserPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_search_all_user;
    }

    @Override
    public void onSearchUser(List<UserAllResultEntity> list) {
        // Both indicators are stopped because the callback doesn't know whether a refresh or a
        // load-more triggered it.
        mRefreshUser.finishRefresh();
        mRefreshUser.finishLoadMore();
        if (page == 1) {
            mList.clear();
        } else {
            // Empty later page: e.g. if page 3 returns nothing, page goes back to 2 and the list
            // is kept, so the next load-more asks for page 3 again.
            if (list == null || list.size() == 0) {
                page--;
                return;
            }
        }
        mList.addAll(list);
        searchAllUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchCircleError(String error) {
        // Stops both indicators so neither keeps spinning, and leaves the list as it was.
        mRefreshUser.finishRefresh();
        mRefreshUser.finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // These lifecycle overrides only add tracing calls around the super calls; the behaviour
        // comes from the base class.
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
