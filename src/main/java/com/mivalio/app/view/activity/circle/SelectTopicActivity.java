/*
 * Shows a searchable, paged list of topics. Tapping one returns it as a TopicAllEntity under
 * TOPIC_INFO with RESULT_OK, while the title button returns RESULT_OK with no extra. loadData asks
 * the presenter for a page, and the answer comes back in onGetTopicList or onGetTopicListError.
 * Page 1 rebuilds the list and adapter; higher pages append to the same list. Refreshing and
 * typing both reset mPageNumber to 1 before loading.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.TopicAllEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SelectTopicPresenter;
import com.mivalio.app.presenter.view.SelectTopicIView;
import com.mivalio.app.view.adapter.SelectTopicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 选择话题
 */
@NBSInstrumented
public class SelectTopicActivity extends BaseMVPActivity<SelectTopicPresenter> implements TextWatcher, SelectTopicIView, AdapterView.OnItemClickListener {

	/**
	 * Request code for starting this screen for a result; nothing in this class reads it.
	 */
	public final static int REQUEST_CODE = 3003;
	/**
	 * Intent extra key for the tapped topic.
	 */
	public static final String TOPIC_INFO = "topicInfo";
	public NBSTraceUnit _nbs_trace;

	private SmartRefreshLayout mSmartRefreshLayout;
	private EditText mInputSearch;
	private ListView mListLocation;

	private SelectTopicAdapter mSelectTopicAdapter;
	private List<TopicAllEntity> mListData;

	/**
	 * One-based page index; 1 means the next response replaces the list.
	 */
	private int mPageNumber = 1;
	private int mLimitNumber = 20;


	@Override
	protected void initPresenter() {

		// The presenter answers through SelectTopicIView, so the view must be attached before any
		// load.
		mPresenter = new SelectTopicPresenter();
		mPresenter.setIView(this);
	}


	@Override
	protected String initTitle() {
		return "话题列表";
	}

	@Override
	protected int initViewId() {
		return R.layout.activity_select_topic;
	}

	@Override
	protected void initView() {

		mInputSearch = (EditText) findViewById(R.id.input_search);
		mListLocation = (ListView) findViewById(R.id.list_topic);
		mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

		// Starts the first load through the refresh listener registered in initEvent.
		mSmartRefreshLayout.autoRefresh();

	}

	@Override
	protected void initEvent() {

		mInputSearch.addTextChangedListener(this);
		mListLocation.setOnItemClickListener(this);

		TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
		textView.setText("不参与");
		// Leaves without a topic: RESULT_OK with an empty intent, so callers must check whether
		// TOPIC_INFO is present.
		mToolbarView.addRightPage(textView, view -> {

			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		});

		mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {

			mPageNumber = 1;
			loadData(false);
		});

		mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

			mPageNumber++;
			loadData(false);
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Each text change reloads from page 1 with the new text as the filter.
		mPageNumber = 1;
		loadData(false);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onGetTopicList(List<TopicAllEntity> listData) {

		// A first response or a page-1 response installs the presenter's list itself as mListData,
		// and later pages append into that list. The adapter also receives the current search
		// text.
		if (mSelectTopicAdapter == null || mPageNumber == 1) {
			mListData = listData;
			mSelectTopicAdapter = new SelectTopicAdapter(mContext, mListData);
			mSelectTopicAdapter.setKeyword(mInputSearch.getText().toString());
			mListLocation.setAdapter(mSelectTopicAdapter);
			// Ends the refresh and sets the load-more state from this first page's size.
			finishRefresh(mListData.size());
		} else {
			mListData.addAll(listData);
			isLoadNotData(listData.size());
			mSelectTopicAdapter.setKeyword(mInputSearch.getText().toString());
			mSelectTopicAdapter.notifyDataSetChanged();
		}
		loadSucceed();
	}

	/**
	 * Ends the refresh and decides whether more pages may exist. For example, 8 topics with limit
	 * 20 marks no more data, while 20 re-enables loading.
	 */
	public void finishRefresh(int number) {

		mSmartRefreshLayout.finishRefresh();
		if (number < mLimitNumber) {
			mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			mSmartRefreshLayout.resetNoMoreData();
		}
	}

	/**
	 * Same rule for appended pages: fewer than mLimitNumber rows ends paging.
	 */
	public void isLoadNotData(int number) {

		if (number < mLimitNumber) {
			mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			mSmartRefreshLayout.finishLoadMore();
		}
	}

	@Override
	public void onGetTopicListError(String error) {

		// The retry action reloads the current page with isErrorClick set to true.
		loadError(() -> loadData(true));
	}

	public void loadData(boolean isErrorClick) {
		// Sends the page, page size and current search text; the flag is passed through unchanged.
		mPresenter.getTopicList(isErrorClick, mPageNumber, mLimitNumber, mInputSearch.getText().toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);

		// The position indexes mListData directly, which is the same list the adapter displays.
		TopicAllEntity topicAllEntity = mListData.get(position);

		Intent intent = new Intent();
		intent.putExtra(TOPIC_INFO, topicAllEntity);
		setResult(RESULT_OK, intent);
		finish();
		NBSActionInstrumentation.onItemClickExit();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
