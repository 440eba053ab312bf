/*
 * Lists the current user's drafts, which are stored locally through LitePal in DraftBoxBean rows.
 * The drafts are queried by user_id, and initTimeTag then works out each draft's month, day and
 * section tag in memory before the adapter shows them. Deleting a draft removes its row, queries
 * the whole list again and recomputes the tags. Tapping a draft opens ReleaseActivity with the
 * draft's row id.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseActivity;
import com.base.lib.utils.TimeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.db.DraftBoxBean;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.release.ReleaseActivity;
import com.mivalio.app.view.adapter.MyDraftsAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

@NBSInstrumented
public class MyDraftsActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mReleaseListView;
    private MyDraftsAdapter myDraftsAdapter;
    /**
     * The adapter holds this list, so reloads refill it in place.
     */
    private List<DraftBoxBean> allDraft;

    @Override
    protected int initViewId() {
        return R.layout.activity_my_drafts;
    }

    @Override
    protected String initTitle() {
        return "草稿箱";
    }

    @Override
    protected void initView() {
        mReleaseListView = findViewById(R.id.lv_release);
        SystemManager.configRecyclerView(mReleaseListView, new LinearLayoutManager(this));

        allDraft = new ArrayList<>();
        // The user id is turned into a string to bind the ? placeholder; the query gives no ORDER
        // BY, so the tags follow the order the database returns.
        allDraft.addAll(LitePal.where("user_id = ? ", "" + AppUserUtils.getUserInfo(mContext).getUser_id()).find(DraftBoxBean.class));
        initTimeTag();
        myDraftsAdapter = new MyDraftsAdapter(allDraft);
        mReleaseListView.setAdapter(myDraftsAdapter);
        View viewNull = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        myDraftsAdapter.setEmptyView(viewNull);
    }

    /**
     * Each created_at, in "yyyy-MM-dd HH:mm:ss" form, is reformatted as "yyyy-M-dd" and split on
     * "-", so a month of 03 becomes "3" while the day keeps two digits. tagYear collects the tags
     * already given, so each tag goes only to the first draft in list order that qualifies.
     */
    public void initTimeTag() {
        String tagYear = "";
        for (int i = 0; i < allDraft.size(); i++) {
            DraftBoxBean draftBoxBean = allDraft.get(i);

            String timer = TimeUtils.formTime("yyyy-M-dd", TimeUtils.timeToDate("yyyy-MM-dd HH:mm:ss", draftBoxBean.getCreated_at()).getTime());
            // This is recomputed for every draft; "today" is the device's current date in the same
            // format, so the comparison below is like for like.
            String timerNow = TimeUtils.formTime("yyyy-M-dd", new Date().getTime());
            String year = timer.split("-")[0];
            String yearNow = timerNow.split("-")[0];
            draftBoxBean.setMonth(timer.split("-")[1]);
            draftBoxBean.setDay(timer.split("-")[2]);

            // A draft from a year other than the current one gets that year as its tag, once per
            // distinct year; current-year drafts from other days get no tag.
            if (!year.equals(yearNow) && tagYear.indexOf(year) == -1) {
                draftBoxBean.setTimeTag(year);
                tagYear += draftBoxBean.getTimeTag();
            }
            // Only the first draft created today is tagged "今天". This test and the year test above
            // cannot both match, since today falls in the current year.
            if (timer.equals(timerNow) && tagYear.indexOf("今天") == -1) {
                draftBoxBean.setTimeTag("今天");
                tagYear += draftBoxBean.getTimeTag();
            }
        }
    }

    @Override
    protected void initEvent() {

        myDraftsAdapter.setListener(new MyDraftsAdapter.DetListener() {
            @Override
            public void onDetRelease(long id) {
                int size = allDraft.size();
                // The row is deleted by id and the list rebuilt from a new query rather than
                // edited locally, so the fresh objects carry no stale tags and initTimeTag tags
                // them again from scratch.
                LitePal.delete(DraftBoxBean.class, id);

                allDraft.clear();
                allDraft.addAll(LitePal.where("user_id = ? ", "" + AppUserUtils.getUserInfo(mContext).getUser_id()).find(DraftBoxBean.class));
                initTimeTag();
                myDraftsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClick(long id) {
                // ReleaseActivity receives the draft's row id as a long extra under "draftId".
                startActivity(new Intent(mContext, ReleaseActivity.class)
                        .putExtra("draftId", id));
            }

        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base setup is timed too.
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
