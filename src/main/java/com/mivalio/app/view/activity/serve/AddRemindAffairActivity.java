/*
 * Shows the reminder types a user can add and opens the reminder editor for the chosen one.
 * initView asks AddRemindAffairPresenter for the icon list, and the presenter answers through
 * onGetPetRemindIcons, which binds each RemindIconsEntity to a row and wires its click. An event
 * tagged RemindAffairFinish closes the screen. The lifecycle overrides wrap the base calls with
 * NBS instrumentation hooks and change nothing else.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.RemindIconsEntity;
import com.base.lib.view.LinearListView;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AddRemindAffairPresenter;
import com.mivalio.app.presenter.view.AddRemindAffairIView;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 添加提醒事项
 */
@NBSInstrumented
public class AddRemindAffairActivity extends BaseMVPActivity<AddRemindAffairPresenter> implements AddRemindAffairIView {
    /**
     * Trace unit field used by the NBS instrumentation agent.
     */
    public NBSTraceUnit _nbs_trace;
    private LinearListView mAddTypeList;

    @Override
    protected String initTitle() {
        // The status bar takes the page background colour before the title is returned.
        setStatusBarConfig(true, R.color.page_bg);
        return "添加提醒";
    }


    @Override
    protected void initView() {
        mToolbarView.setBackground(R.color.page_bg);
        mAddTypeList = (LinearListView) findViewById(R.id.list_type);
        // mPresenter must already be set when this runs. The result does not come back here but
        // arrives later in onGetPetRemindIcons.
        mPresenter.getPetRemindIcons(true);
    }

    @Override
    protected void initEvent() {
        mPresenter = new AddRemindAffairPresenter();
        mPresenter.setIView(this);
    }


    @Override
    protected void initPresenter() {
        mPresenter = new AddRemindAffairPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_remind_affair;
    }

    /**
     * Load failures are ignored, so the list gets no rows and no message is shown.
     */
    @Override
    public void onGetDataError(String msg) {

    }

    @Override
    public void onGetPetRemindIcons(List<RemindIconsEntity> res) {
        // Each entity gets its own item_add_remind row. The image comes from getImg through Glide,
        // and the label comes from getTitle.
        mAddTypeList.setItem(res, R.layout.item_add_remind, new LinearListView.ItemInit<RemindIconsEntity>() {
            @Override
            public void onSetItemData(int position, RemindIconsEntity itemData, View d) {
                ImageView icon = (ImageView) d.findViewById(R.id.icon);
                Glide.with(mContext).load(itemData.getImg()).into(icon);
                TextView name = (TextView) d.findViewById(R.id.name);
                name.setText(itemData.getTitle());
                d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //选中类型完成后操作
                        startActivity(new Intent(mContext, EditRemindActivity.class).putExtra("typeRemind", itemData));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View d) {

            }
        });
    }

    /**
     * Closes this type picker when an event with the tag RemindAffairFinish is delivered. The
     * message text is not used.
     */
    @Subscriber(tag = "RemindAffairFinish")
    public void remindAffairFinish(String msg) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the base setup falls inside
        // the traced span.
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
        // Restart and resume are bracketed by begin and end hooks around the base call, in the
        // same way as onCreate.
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
        // The NBS state monitor is told of the start before the base call. onStop does the same
        // with activityStopped.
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
