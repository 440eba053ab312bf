/*
 * Shows one category of help-centre questions, chosen by the "type" intent extra, in a
 * RecyclerView. The title is set from that type, and initView requests the list from
 * MoreProblemPresenter. onGetProblemList replaces the shared list and refreshes the adapter.
 * Tapping a child view of a row opens ProblemInfoActivity with that question's id.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ProblemListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MoreProblemPresenter;
import com.mivalio.app.presenter.view.MoreProblemIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.ServiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多问题：客服中心某一类（type 1 常见问题，2 更多问题）的全部问题
 */
public class MoreProblemActivity extends BaseMVPActivity<MoreProblemPresenter> implements MoreProblemIView {

    /**
     * Read from the intent in initTitle and sent unchanged to the presenter in initView.
     */
    private String type;
    private RecyclerView mProblemList;
    private List<ProblemListEntity> mData = new ArrayList<>();
    private ServiceAdapter mAdapter;
    /**
     * Sent as a string, so the request is for page "1".
     */
    private int page = 1;

    @Override
    protected String initTitle() {
        type = getIntent().getStringExtra("type");
        // Only "2" selects the more-questions title; any other value, including a missing extra,
        // shows the common-questions title.
        return "2".equals(type) ? "更多问题" : "常见问题";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_more_problem;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MoreProblemPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mProblemList = findViewById(R.id.problem_list);
        SystemManager.configRecyclerView(mProblemList, new LinearLayoutManager(this));
        // The adapter holds mData itself, so later edits to mData plus a notify call update the
        // list.
        mAdapter = new ServiceAdapter(mData);
        View empty = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        // Shown by the adapter while mData is empty, including before the first result arrives.
        mAdapter.setEmptyView(empty);
        mProblemList.setAdapter(mAdapter);
        mPresenter.getProblemList(true, page + "", type);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData directly, which stays in step with the adapter because
                // both use the same list.
                startActivity(new Intent(mContext, ProblemInfoActivity.class)
                        .putExtra("problem_id", mData.get(position).getId()));
            }
        });
    }

    @Override
    public void onGetProblemList(List<ProblemListEntity> entityList) {
        // Replaces the list instead of appending, so each result shows exactly what the presenter
        // returned.
        mData.clear();
        mData.addAll(entityList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }
}
