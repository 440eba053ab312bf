/*
 * Shows a combined search screen with three result sections: circles, chat groups and users.
 * Searches go to SearchCirclePresenter.overviewSearch with the field's text on every resume, on
 * the keyboard search action and on retry after an error. Results arrive in onOverviewSearch,
 * which rebuilds each LinearListView from its matching list. Tapping a row opens a detail screen.
 * Join and follow taps call the presenter, and their answers in onJoinCompleteGroup and
 * onAttentionUser depend on groupIndex and mUserList kept from the last render. Names containing
 * the typed keyword are tinted by colorText.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.OverviewSearchEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.LinearListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SearchCirclePresenter;
import com.mivalio.app.presenter.view.SearchCircleIView;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchCircleActivity extends BaseMVPActivity<SearchCirclePresenter> implements TextWatcher, View.OnClickListener, SearchCircleIView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Row containers for the circle, group and user sections, filled by initQzList, initQlList and
     * initYhList in that order.
     */
    private LinearListView mQzList, mQlList, mYhList;
    private EditText mInputSearch;

    private List<OverviewSearchEntity.CircleBean> mCircleList;//圈子列表
    private List<OverviewSearchEntity.ChatGroupBean> mChatGroupList;//群列表
    /**
     * Unlike the two lists above, initYhList replaces this reference with the incoming list
     * instead of copying into it, so it can become null, and onAttentionUser edits the very
     * entries that are on screen.
     */
    private List<OverviewSearchEntity.UserBean> mUserList;//用户列表

    /**
     * Position of the group row whose join button was last tapped while not yet joined;
     * onJoinCompleteGroup reads it to open that group's chat.
     */
    private int groupIndex = 0;

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.white);
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_search_create;
    }

    @Override
    protected void initPresenter() {
        // The presenter must exist before onResume and the listeners call it.
        mPresenter = new SearchCirclePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mQzList = findViewById(R.id.qz_list);
        mQlList = findViewById(R.id.ql_list);
        mYhList = findViewById(R.id.yh_list);
        mInputSearch = findViewById(R.id.input_search);
        // Created empty here so initQzList and initQlList can clear and refill them without null
        // checks.
        mCircleList = new ArrayList<>();
        mChatGroupList = new ArrayList<>();
        mUserList = new ArrayList<>();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.all_qz).setOnClickListener(this);
        findViewById(R.id.all_ql).setOnClickListener(this);
        findViewById(R.id.all_yh).setOnClickListener(this);
        mInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden before validation, so even an empty submission
                    // dismisses it.
                    SystemManager.hideSoftKeyboard(mContext, v);
                    // Trimmed only on this path, so input of just spaces is rejected with a toast;
                    // other callers pass the raw text.
                    String keyword = mInputSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索内容");
                        return false;
                    }
                    mPresenter.overviewSearch(false, keyword);
                }
                // Returns false in every branch, leaving the key event unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every resume, the first included, with the raw untrimmed text and true as the
        // first argument (typing and the keyboard path pass false), so coming back from a detail
        // or chat screen reloads all three sections.
        mPresenter.overviewSearch(true, mInputSearch.getText().toString());
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each "see all" button opens SearchAllResultActivity with a type code of 2 for circles, 0
        // for groups and 1 for users, plus the current field text.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.all_qz://全部圈子结果
                startActivity(new Intent(mContext, SearchAllResultActivity.class)
                        .putExtra("type", 2)
                        .putExtra("search", StringUtils.isEmpty(mInputSearch.getText().toString()) ? "" : mInputSearch.getText().toString()));
                break;
            case R.id.all_ql://全部群结果
                startActivity(new Intent(mContext, SearchAllResultActivity.class)
                        .putExtra("type", 0)
                        .putExtra("search", StringUtils.isEmpty(mInputSearch.getText().toString()) ? "" : mInputSearch.getText().toString()));
                break;
            case R.id.all_yh://全部用户结果
                startActivity(new Intent(mContext, SearchAllResultActivity.class)
                        .putExtra("type", 1)
                        .putExtra("search", StringUtils.isEmpty(mInputSearch.getText().toString()) ? "" : mInputSearch.getText().toString()));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field instead of s, untrimmed, and has no empty check, so clearing the
        // field also sends a search.
        String keyword = mInputSearch.getText().toString();
        mPresenter.overviewSearch(false, keyword);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 关键字设置文本颜色
     */
    public void colorText(TextView textView) {
        // Example: content "Run Club Run" with keyword "Run" gives start 0, and only characters 0
        // to 3 are tinted; the second "Run" is left plain.
        String content = textView.getText().toString();
        String keyword = mInputSearch.getText().toString();
        if (!StringUtils.isEmpty(keyword)) {
            // indexOf is case-sensitive and finds only the first occurrence.
            int start = content.indexOf(keyword);
            if (start != -1) {
                SpannableString builder = new SpannableString(content);
                ForegroundColorSpan highNameSpan = new ForegroundColorSpan(Color.parseColor("#0078FF"));
                builder.setSpan(highNameSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else {
                // When the keyword is empty or absent, the whole text gets the default color
                // instead of a span.
                textView.setTextColor(Color.parseColor("#0C1F34"));
            }
        } else {
            textView.setTextColor(Color.parseColor("#0C1F34"));
        }
    }

    @Override
    public void onOverviewSearch(OverviewSearchEntity entity) {
        // Any of the three lists may be null; the circle and group loaders treat null as empty,
        // while the user loader passes it on as is.
        initQzList(entity.getCircle());//圈子
        initQlList(entity.getChat_group());//群
        initYhList(entity.getUser());//用户
    }

    @Override
    public void onOverviewSearchError(String message) {
        // Cancel closes the screen. Retry repeats the search with true as the first argument, like
        // onResume.
        DialogManager.getInstance().showDialogConfirmDialog(mContext,
                new DialogConfirmConfig("网络异常，搜索失败", "取消", "重试"),
                new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmCancel() {
                        finish();
                    }

                    @Override
                    public void onDialogConfirmConfirm() {
                        mPresenter.overviewSearch(true, mInputSearch.getText().toString());
                    }
                });
    }

    /**
     * 加载圈子
     */
    public void initQzList(List<OverviewSearchEntity.CircleBean> list) {
        // Old rows and data are cleared first, so a null or empty result leaves the section empty
        // instead of showing stale rows.
        mQzList.removeAllViews();
        mCircleList.clear();
        if (list != null && list.size() > 0) {
            mCircleList.addAll(list);
        }
        mQzList.setItem(mCircleList, R.layout.item_search_qz, new LinearListView.ItemInit<OverviewSearchEntity.CircleBean>() {
            @Override
            public void onSetItemData(int postion, OverviewSearchEntity.CircleBean data, View convertView) {
                RelativeLayout mSearchQz = convertView.findViewById(R.id.search_qz);
                SimpleDraweeView mHead = convertView.findViewById(R.id.head);
                TextView mName = convertView.findViewById(R.id.name);
                TextView mNumber = convertView.findViewById(R.id.number);
                mHead.setImageURI(data.getLogo());
                mName.setText(data.getName());
                mNumber.setText(String.valueOf(data.getMember_num()));
                colorText(mName);
                // The divider is hidden on the last row; with three circles, positions 0 and 1
                // show it and position 2 hides it.
                convertView.findViewById(R.id.ling).setVisibility(list.size() - 1 == postion ? View.INVISIBLE : View.VISIBLE);
                // Opens the circle's detail screen with circleType fixed at 1 plus the circle's id
                // and name.
                mSearchQz.setOnClickListener(view -> startActivity(new Intent(mContext, CircleDetailsActivity.class)
                        .putExtra("circleType", 1)
                        .putExtra("circleId", data.getId())
                        .putExtra("circleName", data.getName())));
            }

            @Override
            public void onSetNullData(View view) {
            }
        });
    }

    /**
     * 加载群
     */
    public void initQlList(List<OverviewSearchEntity.ChatGroupBean> list) {
        mQlList.removeAllViews();
        mChatGroupList.clear();
        if (list != null && list.size() > 0) {
            mChatGroupList.addAll(list);
        }
        mQlList.setItem(mChatGroupList, R.layout.item_search_ql, new LinearListView.ItemInit<OverviewSearchEntity.ChatGroupBean>() {
            @Override
            public void onSetItemData(int postion, OverviewSearchEntity.ChatGroupBean data, View convertView) {
                List<Object> urls = new ArrayList<>();
                // Members without an avatar still get an empty-string slot, so the icon list keeps
                // one entry per member.
                for (OverviewSearchEntity.ChatGroupBean.MembersBean avatar : data.getMembers()) {
                    if (StringUtils.isEmpty(avatar.getAvatar())) {
                        urls.add("");
                    } else {
                        urls.add(avatar.getAvatar());
                    }
                }
                ConversationIconView mHead = convertView.findViewById(R.id.head);
                TextView mName = convertView.findViewById(R.id.name);
                TextView mNumber = convertView.findViewById(R.id.number);
                TextView mJoin = convertView.findViewById(R.id.join);
                mHead.setIconUrls(urls, -1);
                mName.setText(data.getName());
                mNumber.setText(data.getMember_num() + "人");
                // Joined state is the string "1"; any other value shows the join label.
                mJoin.setText(data.getIs_join().equals("1") ? "已加入" : "加入");
                colorText(mName);
                convertView.findViewById(R.id.ling).setVisibility(mChatGroupList.size() - 1 == postion ? View.INVISIBLE : View.VISIBLE);
                mJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (data.getIs_join().equals("1")) {//如果已加入进群聊，未加入申请加入操作
                            ChatUtils.openImGroup(mContext, data.getTc_group_id(), data.getName());
                        } else {
                            // The row position is saved before the async join, because the
                            // completion callback receives only a message.
                            groupIndex = postion;
                            mPresenter.joinGroup(true, data.getId());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View view) {
            }
        });
    }

    /**
     * 加载用户
     */
    private void initYhList(List<OverviewSearchEntity.UserBean> list) {
        mYhList.removeAllViews();
        // The user list is aliased rather than copied, so later relation updates change the same
        // objects that the rows were built from.
        mUserList = list;
        mYhList.setItem(mUserList, R.layout.item_search_yh, new LinearListView.ItemInit<OverviewSearchEntity.UserBean>() {
            @Override
            public void onSetItemData(int postion, OverviewSearchEntity.UserBean data, View convertView) {
                SimpleDraweeView mHead = convertView.findViewById(R.id.head);
                TextView mName = convertView.findViewById(R.id.name);
                TextView mOpeName = convertView.findViewById(R.id.ope_name);
                ImageView mOpeIcon = convertView.findViewById(R.id.ope_icon);
                RelativeLayout mAttention = convertView.findViewById(R.id.attention);
                View mView = convertView.findViewById(R.id.ling);
                mHead.setImageURI(data.getAvatar());
                mName.setText(data.getName());
                colorText(mName);
                // Uses the parameter's size; with two users, only position 1 hides its divider.
                mView.setVisibility(list.size() - 1 == postion ? View.INVISIBLE : View.VISIBLE);
                convertView.findViewById(R.id.yh_item).setOnClickListener(view -> {
                    mContext.startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId", data.getUser_id()));
                });
                // A missing relation is normalized to "-1" and falls through to the plain follow
                // state; "0" means followed and "1" means mutual follow.
                String relation = StringUtils.isEmpty(data.getRelation()) ? "-1" : data.getRelation();
                if (relation.equals("0")) {//已关注
                    mOpeName.setText("已关注");
                    mOpeName.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
                    mOpeIcon.setImageResource(R.mipmap.ic_followed);
                    mAttention.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                } else if (relation.equals("1")) {//互相关注
                    mOpeName.setText("互相关注");
                    mOpeName.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
                    mOpeIcon.setImageResource(R.mipmap.ic_each);
                    mAttention.setBackgroundResource(R.drawable.base_round_4_f1f4f8);
                } else {//关注
                    mOpeName.setText("关注");
                    mOpeName.setTextColor(Color.parseColor("#2A496B"));
                    mOpeIcon.setImageResource(R.mipmap.ic_add_follwe);
                    mAttention.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                }
                // The tap sends only the user id; the new relation comes back through
                // onAttentionUser, which redraws the button.
                mAttention.setOnClickListener(view -> {
                    mPresenter.attentionUser(true, data.getUser_id());
                });
            }

            @Override
            public void onSetNullData(View view) {
            }
        });
    }

    @Override
    public void onAttentionUser(String user_id, String relation) {
        // A returned relation of "-1" is treated as an unfollow; any other value counts as a
        // follow.
        if (relation.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        // Updates the relation of the first entry with a matching id in place, then redraws the
        // whole user section so its button changes state.
        for (int i = 0; i < mUserList.size(); i++) {
            OverviewSearchEntity.UserBean real = mUserList.get(i);
            if (real.getUser_id().equals(user_id)) {
                real.setRelation(relation);
                break;
            }
        }
        initYhList(mUserList);
    }

    @Override
    public void onAttentionUserError(String message) {
        showToast(message);
    }

    @Override
    public void onJoinCompleteGroup(String message) {
        showToast(message);
        // Reruns the search so the joined state shows, then opens the chat of the group stored at
        // groupIndex in mChatGroupList as it is at this moment.
        mPresenter.overviewSearch(false, mInputSearch.getText().toString());
        ChatUtils.openImGroup(mContext, mChatGroupList.get(groupIndex).getTc_group_id(), mChatGroupList.get(groupIndex).getName());
    }

    @Override
    public void onJoinGroupError(String message) {
        showToast(message);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides below only wrap the super calls with performance agent begin and
        // end hooks; the screen's behaviour is unchanged.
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
