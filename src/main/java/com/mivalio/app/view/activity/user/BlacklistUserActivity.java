/*
 * Lists blocked users and lets a slide bar of index entries jump within the list. getBlacklist on
 * the presenter returns through onGetBlacklist to setData, which converts each BlacklistEntity
 * into a DataBean, sorts the list with ListUtil, and switches between the data and empty layouts.
 * Tapping a row asks for confirmation, then calls delBlacklist, and onDelBlacklist reloads the
 * whole list. mList is shared with MyAdapter, so it is refilled in place and every position refers
 * to its sorted order.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.BlacklistEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.BlacklistPresenter;
import com.mivalio.app.presenter.view.BlacklistIView;
import com.mivalio.app.view.adapter.MyAdapter;
import com.mivalio.app.view.widget.indexList.DataBean;
import com.mivalio.app.view.widget.indexList.ListUtil;
import com.mivalio.app.view.widget.indexList.SlideBar;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BlacklistUserActivity extends BaseMVPActivity<BlacklistPresenter> implements BlacklistIView, SlideBar.OnTouchAssortListener {

    public NBSTraceUnit _nbs_trace;
    private SlideBar mSlideBar;
    private ListView mListView;
    private MyAdapter myAdapter;
    /**
     * Handed to MyAdapter in initView, so the adapter displays whatever setData puts here.
     */
    private List<DataBean> mList = new ArrayList<>();

    private LinearLayout mDataLayout;
    private RelativeLayout mNullLayout;

    @Override
    protected String initTitle() {
        return "黑名单";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_blacklist_user;
    }

    @Override
    protected void initView() {
        mSlideBar = (SlideBar) findViewById(R.id.slidebar);
        mListView = (ListView) findViewById(R.id.listview);
        mDataLayout = (LinearLayout) findViewById(R.id.data_layout);
        mNullLayout = (RelativeLayout) findViewById(R.id.null_layout);
        mSlideBar.setOnTouchAssortListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mListView.setEmptyView(view);
        myAdapter = new MyAdapter(this, mList);
        mListView.setAdapter(myAdapter);
        mPresenter.getBlacklist(true);

    }

    private void setData(List<BlacklistEntity> datas) {

        mList.clear();
        for (int i = 0; i < datas.size(); i++) {
            // Each entity becomes a DataBean with the same user id, name and avatar, and a fixed 1
            // as its last argument.
            DataBean indexModel = new DataBean(datas.get(i).getUser_id(), datas.get(i).getName(), datas.get(i).getAvatar(), 1);
            mList.add(indexModel);
        }
        // Sorting happens before the adapter is notified, so list positions, slide bar jumps and
        // removal all use the sorted order.
        if (datas != null && datas.size() > 0) {
            ListUtil.sortList(mList);
        }

        // The empty case only swaps the layouts without notifying the adapter, because the data
        // layout is hidden then.
        if (datas != null && datas.size() > 0) {
            mDataLayout.setVisibility(View.VISIBLE);
            mNullLayout.setVisibility(View.GONE);
            myAdapter.notifyDataSetChanged();
        } else {
            mDataLayout.setVisibility(View.GONE);
            mNullLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        myAdapter.setListener(new MyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确认将该用户移出黑名单?"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        // The position is looked up when the dialog is confirmed, and the user id
                        // it selects is what the presenter receives.
                        mPresenter.delBlacklist(true, mList.get(position).getUser_id());
                    }

                    @Override
                    public void onDialogConfirmCancel() {

                    }
                });
            }
        });
    }

    @Override
    public void onTouchAssortListener(String string_name) {
        int pos = getSelectIndex(string_name);
        // -1 means no entry matched, so the current scroll position is kept.
        if (pos != -1) {
            mListView.setSelection(pos);
        }
    }

    //获取字母在集合中的下标
    private int getSelectIndex(String string_name) {
        // A linear scan that returns the first entry whose name equals the touched string exactly,
        // with case significant.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getName().equals(string_name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BlacklistPresenter();
        mPresenter.setIView(this);
    }


    @Override
    public void onGetBlacklist(List<BlacklistEntity> list) {
        setData(list);
    }

    @Override
    public void onDelBlacklist(String s) {
        // After a removal the list is fetched again rather than edited locally, so what is shown
        // and its order both come from the fresh result.
        mPresenter.getBlacklist(true);
    }

    @Override
    public void onGetDataError(String msg) {
        // On error only the list's empty view is replaced. The current entries and the data/null
        // layout visibility stay unchanged.
        View view = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mListView.setEmptyView(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's setup, including initView
        // and the first request, falls inside the traced span.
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
        // Each lifecycle override brackets the superclass call with the agent's begin and end
        // hooks.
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
