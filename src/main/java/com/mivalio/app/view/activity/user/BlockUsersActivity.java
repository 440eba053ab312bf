/*
 * Shows and edits one of two block lists, chosen by the intent's type extra: users whose posts the
 * current user hides (0), or users barred from the current user's posts (1). The type is read once
 * in initTitle. It then picks which presenter call runs at start, on each delete click, on each
 * add result and after every add or delete reply. Entries live in mList, which the
 * BlockUsersAdapter renders in the TagFlowLayout, and each list reply rewrites that list and asks
 * the adapter to redraw. Adding a user goes through a search screen and returns through
 * onActivityResult with request code 291.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.NotSeeDynamicEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.BlockUsersPresenter;
import com.mivalio.app.presenter.view.BlockUsersIView;
import com.mivalio.app.view.adapter.BlockUsersAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BlockUsersActivity extends BaseMVPActivity<BlockUsersPresenter> implements BlockUsersIView {

    /** 跳转类型 */
    public static final String TYPE = "type";

    /** 类型：0 不看TA的动态，1 不让TA看我的动态 */
    public int mType;

    /** 流式标签 */
    private TagFlowLayout mBlockUsers;

    /**
     * The adapter is built on this same list object, so changes here show once notifyDataChanged
     * is called. After each load the action entries come first and the users follow.
     */
    private List<NotSeeDynamicEntity> mList = new ArrayList<>();
    private BlockUsersAdapter mFlowLayoutAdapter;

    @Override
    protected String initTitle() {
        // This is the only place mType is assigned, and it holds 0 until this runs. Any value
        // other than 0 or 1 gives an empty title, loads nothing and makes every later type branch
        // do nothing.
        mType = getIntent().getIntExtra(TYPE, 0);
        if(mType == 0) {
            return "不看TA的动态";
        } else if(mType == 1) {
            return "不让TA看我的动态";
        }
        return "";
    }

    @Override
    protected void initView() {
        mBlockUsers = findViewById(R.id.block_users);

        mFlowLayoutAdapter = new BlockUsersAdapter(mContext, mList);
        mBlockUsers.setAdapter(mFlowLayoutAdapter);

        // Starts the first load for the chosen type. The reply arrives in onGetNotSeeDynamic, or
        // in onGetDataError on failure.
        if(mType == 0) {
            mPresenter.getNotSeeOtherDynamicList(true);
        } else if(mType == 1) {
            mPresenter.getNotOtherSeeDynamicList(true);
        }
    }

    @Override
    protected void initEvent() {
        mFlowLayoutAdapter.setListener(new BlockUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One listener serves both the per-user delete button and the add button, so the
                // clicked view's id picks the action, not the position.
                switch (view.getId()) {
                    case R.id.user_delete:
                        /** 删除不看好友动态 */
                        if(mType == 0) {
                            // position is used directly as an index into mList, the same list the
                            // adapter renders, to find the user id to remove.
                            mPresenter.delNotSeeOtherDynamicList(true, mList.get(position).getUser_id());
                        } else if(mType == 1) {
                            /** 删除不让好友看我的动态 */
                            mPresenter.delNotOtherSeeDynamicList(true, mList.get(position).getUser_id());
                        }

                        break;
                    // The 291 request code must match the check in onActivityResult, or the picked
                    // user is never added.
                    case R.id.image_button:
                        /** 搜索并选择用户 */
                        startActivityForResult(new Intent(mContext, SearchAllUserActivity.class), 291);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BlockUsersPresenter();
        mPresenter.setIView(this);
    }

    /**
     * 获取不看人的列表
     *
     * @param entityList
     */
    @Override
    public void onGetNotSeeDynamic(List<NotSeeDynamicEntity> entityList) {
        // The whole list is replaced rather than appended, so repeated reloads after adds and
        // deletes never duplicate users.
        mList.clear();
        mList.addAll(entityList);

        // Example: three users returned gives five entries, with 添加 at 0, 删除 at 1 and the users at
        // 2 to 4. No users returned gives only 添加, so the delete entry shows only when there is
        // someone to delete.
        if(mList == null || mList.size() == 0) {
            mList.add(0, new NotSeeDynamicEntity("添加"));
        } else {
            mList.add(0, new NotSeeDynamicEntity("删除"));
            mList.add(0, new NotSeeDynamicEntity("添加"));
        }
        mFlowLayoutAdapter.notifyDataChanged();
    }

    /**
     * 添加不看人的列表
     *
     * @param message
     */
    @Override
    public void onAddNotSeeDynamic(String message) {
        showToast(message);
        // The add reply carries only a message, so the list is fetched again for the current type
        // to show the new user.
        if(mType == 0) {
            mPresenter.getNotSeeOtherDynamicList(true);
        } else if(mType == 1) {
            mPresenter.getNotOtherSeeDynamicList(true);
        }
    }

    /**
     * 删除不看人的列表
     *
     * @param message
     */
    @Override
    public void onDelNotSeeDynamic(String message) {
        showToast(message);
        // Reloads for the same reason as after an add, so the removed user disappears from the
        // tags.
        if(mType == 0) {
            mPresenter.getNotSeeOtherDynamicList(true);
        } else if(mType == 1) {
            mPresenter.getNotOtherSeeDynamicList(true);
        }
    }

    /**
     * 获取不看人的列表异常
     *
     * @param message
     */
    @Override
    public void onGetDataError(String message) {
        showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches and other request codes are ignored; the user_id extra is read only
        // for an OK result from the search screen.
        if(requestCode == 291 && resultCode == RESULT_OK) {
            String userId = data.getStringExtra("user_id");
            /** 添加不看人的列表 */
            if(mType == 0) {
                mPresenter.addNotSeeOtherDynamicList(true, userId);
            } else if(mType == 1) {
                mPresenter.addNotOtherSeeDynamicList(true, userId);
            }
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_block_users;
    }
    public NBSTraceUnit _nbs_trace;

    /**
     * The lifecycle overrides below only wrap each super call with the tracing agent's hooks and
     * add no screen logic of their own.
     */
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
