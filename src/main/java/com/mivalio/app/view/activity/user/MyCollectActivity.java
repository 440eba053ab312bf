/*
 * Shows the user's collection folders in a two-column grid and lets the user open a folder, delete
 * one after confirming, or create one while in edit mode. The presenter fetches folders and
 * answers through the onGet, onAdd and onDel callbacks. Each successful add or delete triggers a
 * fresh fetch, and onGetCollectFolder refills the shared mList in place so the adapter, which
 * holds that same list, redraws. A toolbar text button toggles edit mode, and the lifecycle
 * overrides wrap the base calls with performance-tracing hooks.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.DialogCreateFolderView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CollectFolderEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyCollectPresenter;
import com.mivalio.app.presenter.view.MyCollectIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.MyCollectAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyCollectActivity extends BaseMVPActivity<MyCollectPresenter> implements MyCollectIView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mGridView;
    /**
     * The adapter is built on this exact list instance, so it must be changed in place with clear
     * and addAll and never reassigned, or the grid would keep showing the old list.
     */
    private ArrayList<CollectFolderEntity> mList = new ArrayList<>();

    private MyCollectAdapter mCollectAdapter;

    private TextView mButtonRight;
    /**
     * False while browsing and true while delete controls are shown; the click handler flips it
     * only after initOpe has read it.
     */
    private boolean mIsEdit;

    @Override
    protected int initViewId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected String initTitle() {
        return "我的收藏";
    }

    @Override
    protected void initView() {
        mGridView = findViewById(R.id.collect_table);

        // Two columns per row.
        SystemManager.configRecyclerView(mGridView, new GridLayoutManager(mContext, 2));

        mCollectAdapter = new MyCollectAdapter(mList);
        // Inflated with no parent; the adapter shows it when mList is empty.
        View viewNull = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mCollectAdapter.setEmptyView(viewNull);
        mGridView.setAdapter(mCollectAdapter);

        // The toolbar is passed only so the layout params resolve; attachToRoot is false because
        // addRightPage attaches the view itself.
        mButtonRight = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button,mToolbarView,false);
        mButtonRight.setText("编辑");
        mToolbarView.addRightPage(mButtonRight, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // initOpe must run before the flip because it branches on the old value: on the
                // first tap mIsEdit is false, so edit mode opens and the flag becomes true, and
                // the second tap takes the closing branch.
                initOpe();
                mIsEdit = !mIsEdit;
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // First load; the folders arrive in onGetCollectFolder.
        mPresenter.getCollectFolder(true);
    }

    @Override
    protected void initEvent() {
        // Both card ids open the folder's contents, while the delete icon asks for confirmation
        // first.
        mCollectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.collect_rl:
                    case R.id.media_card_view:
                        // The details screen reads this same "folder_id" key to know which folder
                        // to list.
                        startActivity(new Intent(mContext, MyCollectDetailsActivity.class).putExtra("folder_id", mList.get(position).getId()));
                        break;
                    case R.id.delete_collect:
                        DialogManager.getInstance().showDialogConfirmDialog(mContext,
                                new DialogConfirmConfig("确认删除该文件夹?", "删除后将不再显示"),
                                new DialogConfirmView.DialogConfirmListener() {
                                    @Override
                                    public void onDialogConfirmConfirm() {
                                        // On success the presenter calls onDelCollectFolder, which
                                        // reloads the grid.
                                        mPresenter.delCollectFolder(true, mList.get(position).getId());
                                    }

                                    @Override
                                    public void onDialogConfirmCancel() {
                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * When leaving edit mode, it shows a progress dialog and after 1000 ms restores the label,
     * hides the delete controls, puts the back button back on the toolbar and closes the dialog.
     * When entering edit mode, it relabels the button, shows the delete controls and puts an add
     * action on the toolbar that opens the create-folder dialog.
     */
    private void initOpe() {
        if (mIsEdit) {
            showDialog();
            // A no-argument Handler binds to the current thread's looper, which is the UI thread
            // here because initOpe runs from a click, so the delayed view updates run on that
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                showToast("编辑完成");
                mButtonRight.setText("编辑");
                mCollectAdapter.claseDelete();
                mToolbarView.toolbarBack(MyCollectActivity.this);
                dismissDialog();
            }, 1000);
        } else {
            mButtonRight.setText("完成");
            mCollectAdapter.openDelete();
            // The add action exists only in edit mode; the toolbarBack call in the delayed block
            // above replaces it when editing ends.
            mToolbarView.toolbarAdd(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    DialogManager.getInstance().showDialogCreateFolderDialog(mContext,
                            new DialogCreateFolderView.DialogConfirmListener() {
                                @Override
                                public void onConfirm(String name) {
                                    // On success the presenter calls onAddCollectFolder, which
                                    // reloads the grid so the new folder shows.
                                    mPresenter.addCollectFolder(true,name);
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyCollectPresenter();
        // Binding the view lets the presenter deliver results to this activity's callbacks.
        mPresenter.setIView(this);
    }

    @Override
    public void onGetCollectFolder(List<CollectFolderEntity> mList) {
        // The parameter shadows the field, hence this.mList; the contents are replaced rather than
        // appended.
        this.mList.clear();
        this.mList.addAll(mList);
        mCollectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddCollectFolder(String msg) {
        showToast(msg);
        // A full refetch is used instead of inserting locally, so the grid matches the server's
        // list.
        mPresenter.getCollectFolder(true);
    }

    @Override
    public void onDelCollectFolder(String msg) {
        showToast(msg);
        mPresenter.getCollectFolder(true);
    }

    @Override
    public void onGetDataError(String msg) {
        // Only a toast is shown; the current list stays as it was.
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class setup is timed too.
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
