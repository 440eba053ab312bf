/*
 * Builds the text-search screen, which has an input field, the saved history tag strip and a strip
 * of hot keywords with badges. initView binds the views, fills the history from AppUserUtils
 * storage and asks SearchInputPresenter for hot keywords. These arrive in onGetHotSearchKeyword
 * and are rendered by setHotSearchList. A keyboard search or a hot-tag tap saves the keyword to
 * history once and opens SearchResultActivity, while a history-tag tap opens it without saving.
 * The lifecycle overrides wrap the base calls with NBS instrumentation hooks.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SearchInputPresenter;
import com.mivalio.app.presenter.view.SearchInputIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SystemManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchInputActivity extends BaseMVPActivity<SearchInputPresenter> implements View.OnClickListener, SearchInputIView {
    public NBSTraceUnit _nbs_trace;
    private EditText mInputSearch;
    private TagFlowLayout mHistoryList, mHotSearchList;
    private RelativeLayout mHistoryPage;
    /**
     * Holds the latest hot-keyword response. onGetHotSearchKeyword stores it just before
     * setHotSearchList reads its data.
     */
    private HotSearchKeywordEntity mEntity;

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.white);
        return null;
    }

    @Override
    protected void initView() {
        mInputSearch = (EditText) findViewById(R.id.input_search);
        mHistoryList = (TagFlowLayout) findViewById(R.id.historyList);
        mHotSearchList = (TagFlowLayout) findViewById(R.id.hotList);
        mHistoryPage = (RelativeLayout) findViewById(R.id.historyPage);

        // Called after the findViewById lines because it sets the visibility of mHistoryPage and
        // mHistoryList.
        setHistoryList();
        mPresenter.getHotSearchKeyword(true);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.all_rs).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ic_delete).setOnClickListener(this);

        // Only IME_ACTION_SEARCH is handled here. Any other action returns false and is left to
        // the default handling.
        mInputSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is stored and sent exactly as typed, so cat and cat followed by a space
                // count as two different history entries.
                String keyword = mInputSearch.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    showToast("请输入关键字");
                    // Returning true consumes the action and stops here, without saving or
                    // navigating.
                    return true;
                }
                List<String> searchHistory = AppUserUtils.getSearchHistory(mContext);
                if (searchHistory == null) searchHistory = new ArrayList<>();
                // Only store the keyword if it is not in the history yet
                int same = 0;
                for (int i = 0; i < searchHistory.size(); i++) {
                    if (searchHistory.get(i).equals(keyword)) {
                        same++;
                    }
                }
                // Example: with history [cat] and keyword dog, same is 0, so the list becomes
                // [cat, dog] and is written back before the result screen opens.
                if (same == 0) {
                    searchHistory.add(keyword);
                    AppUserUtils.setSearchHistory(mContext, searchHistory);
                }
                startActivity(new Intent(mContext, SearchResultActivity.class).putExtra("keyword", keyword));
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The keyboard is hidden on every click, before the switch, so it is gone whether the
        // screen closes, opens the rank list or shows the confirm dialog.
        SystemManager.hideSoftKeyboard(mContext, v);
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.all_rs:
                startActivity(new Intent(mContext, HotSearchRankActivity.class));
                break;
            case R.id.ic_delete:
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否清空所有搜索记录？"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        // Confirming stores an empty list instead of null, so a later
                        // setHistoryList shows the section again with no tags. Cancel does
                        // nothing.
                        List<String> list = new ArrayList<>();
                        AppUserUtils.setSearchHistory(mContext, list);
                        mHistoryList.removeAllViews();
                        mHistoryPage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDialogConfirmCancel() {

                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null history hides the section and skips the adapter. Otherwise both views are shown and
     * one tag is inflated per stored keyword, in stored order.
     */
    public void setHistoryList() {
        List<String> searchHistory = AppUserUtils.getSearchHistory(mContext);
        if (searchHistory == null) {
            mHistoryPage.setVisibility(View.GONE);
            mHistoryList.setVisibility(View.GONE);
            return;
        }
        mHistoryPage.setVisibility(View.VISIBLE);
        mHistoryList.setVisibility(View.VISIBLE);
        mHistoryList.setAdapter(new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, int position, String value) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_history_view, parent, false);
                TextView tag_name = v.findViewById(R.id.tag_name);
                LinearLayout tag_ll = v.findViewById(R.id.tag_ll);
                tag_name.setText(value);
                // History tags only navigate, because their keyword is already in storage.
                tag_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        String keyword = value;
                        startActivity(new Intent(mContext, SearchResultActivity.class).putExtra("keyword", keyword));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return v;
            }
        });
    }

    /**
     * mEntity must be set before this runs. Its data is copied into a new list, and that new list
     * is what the tag adapter receives.
     */
    public void setHotSearchList() {
        List<HotSearchKeywordEntity.KeywordBean> data = new ArrayList<>();
        data.addAll(mEntity.getData());
        mHotSearchList.setAdapter(new TagAdapter<HotSearchKeywordEntity.KeywordBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, HotSearchKeywordEntity.KeywordBean value) {
                // Hot tags reuse the history item layout and turn on its badge image.
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_history_view, parent, false);
                TextView tag_name = v.findViewById(R.id.tag_name);
                ImageView historyTag = v.findViewById(R.id.historyTag);
                tag_name.setText(value.getKeyword());
                historyTag.setVisibility(View.VISIBLE);
                // Badges follow a fixed priority of hot, then new, then push, then circle, and
                // each is chosen when its flag equals "1". For example, a tag with both new and
                // push set to "1" shows the new icon. With no flag set, the badge is hidden again.
                if (value.getHot_tag().equals("1")) {
                    historyTag.setImageResource(R.mipmap.ic_rank_re);
                } else if (value.getNew_tag().equals("1")) {
                    historyTag.setImageResource(R.mipmap.ic_rank_xin);
                } else if (value.getPush_tag().equals("1")) {
                    historyTag.setImageResource(R.mipmap.ic_rank_tui);
                } else if (value.getCircle_tag().equals("1")) {
                    historyTag.setImageResource(R.mipmap.ic_rank_qu);
                } else
                    historyTag.setVisibility(View.GONE);
                LinearLayout tag_ll = v.findViewById(R.id.tag_ll);
                tag_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Follows the same save-once rule as the keyboard search: the keyword is
                        // appended and written back only when no equal entry exists, and then the
                        // result screen opens.
                        String keyword = value.getKeyword();
                        List<String> searchHistory = AppUserUtils.getSearchHistory(mContext);
                        if (searchHistory == null) searchHistory = new ArrayList<>();
                        int same = 0;
                        for (int i = 0; i < searchHistory.size(); i++) {
                            if (searchHistory.get(i).equals(keyword)) {
                                same++;
                            }
                        }
                        if (same == 0) {
                            searchHistory.add(keyword);
                            AppUserUtils.setSearchHistory(mContext, searchHistory);
                        }
                        startActivity(new Intent(mContext, SearchResultActivity.class).putExtra("keyword", keyword));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return v;
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Created before initView, which sends the hot-keyword request, and bound to this activity
        // so it can deliver its callbacks.
        mPresenter = new SearchInputPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetHotSearchKeyword(HotSearchKeywordEntity entity) {
        mEntity = entity;
        setHotSearchList();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_search_input;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class setup is included in the trace.
        // The create-end hook runs once that setup returns.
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
