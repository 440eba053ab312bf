/*
 * Shows a paged list of article entries with pull-to-refresh and load-more, and opens a matching
 * screen when an entry is tapped. Refresh resets the shared page counter to 1 and load-more raises
 * it. Both then ask the presenter for that page, which answers through onGetArticleSucceed or
 * onGetError. The page value at answer time decides whether the list is replaced or extended, and
 * both answers stop the loading indicators.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ArticleModuleBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ArticleModulePresenter;
import com.mivalio.app.presenter.view.ArticleModuleView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.adapter.ArticleModuleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 文章模块
 **/
@NBSInstrumented
public class ArticleModuleActivity extends BaseMVPActivity<ArticleModulePresenter> implements ArticleModuleView {
    @BindView(R.id.rv_Article)
    RecyclerView rvArticle;
    @BindView(R.id.smart_list)
    SmartRefreshLayout smart_list;
    private ArticleModuleAdapter articleModuleAdapter;
    /**
     * Page sent with each request. It starts at 1, is reset to 1 by refresh and raised by
     * load-more, and is read again when results arrive to choose between replacing and appending.
     */
    private int page = 1;

    @Override
    protected void initView() {
        get_data();
        SystemManager.initList(this, rvArticle, 1, 0, R.color.white);
        articleModuleAdapter = new ArticleModuleAdapter();
        rvArticle.setAdapter(articleModuleAdapter);
        //刷新
        smart_list.setOnRefreshListener(refreshlayout -> {
            page = 1;
            get_data();
        });
        //加载更多
        smart_list.setOnLoadMoreListener(refreshlayout -> {
            // Raised before the request, so a second load-more after a refresh asks for page 3.
            page++;
            get_data();
        });
        // Routes by link type: 4 opens goods details with type 1, 5 opens dynamic details, 6 opens
        // the lottery with type 0, and 7 opens the questionnaire. Any other type does nothing. The
        // linked id is sent as a string for 5 and 7 and unconverted for 4 and 6.
        articleModuleAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArticleModuleBean item = (ArticleModuleBean) adapter.getItem(position);
            if (item.getLink_type() == 4)//宠物商品
            {
                mContext.startActivity(new Intent(mContext, GoodDetailsActivity.class).putExtra("type", 1).putExtra("id", item.getLink_type_id()));
            } else if (item.getLink_type() == 5)//动态
            {
                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", "" + item.getLink_type_id()));
            } else if (item.getLink_type() == 6)//抽奖
            {
                mContext.startActivity(new Intent(mContext, LotteryActivity.class).putExtra("type", 0).putExtra("data", item.getLink_type_id()));
            } else if (item.getLink_type() == 7)//问卷
            {
                mContext.startActivity(new Intent(mContext, QuestionnaireActivity.class).putExtra("question_id", "" + item.getLink_type_id()));
            }
        });

    }

    //获取数据
    private void get_data() {
        mPresenter.get_circle_article(false, page);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ArticleModulePresenter();
        // Registers this activity as the view, so the presenter can deliver results to the
        // callbacks below.
        mPresenter.setIView(this);
    }

    //文章数据
    @Override
    public void onGetArticleSucceed(List<ArticleModuleBean> list) {
        // Example: after a refresh, page is 1 and the new list replaces everything. After one
        // load-more, page is 2 and the entries are appended after the existing ones.
        if (page == 1)//第一页的时候直接使用
        {
            articleModuleAdapter.setNewData(list);
        } else//不是第一页的时候，追加
        {
            articleModuleAdapter.addData(list);
        }
        close_smart();
    }

    //关闭刷新加载
    private void close_smart() {
        // Both indicators are finished because this method serves refresh and load-more alike and
        // does not know which one started the request.
        smart_list.finishRefresh();
        smart_list.finishLoadMore();
    }

    @Override
    public void onGetError(String e) {
        // On failure only the indicators stop. The list and the page value stay as they are.
        close_smart();
    }


    @Override
    protected String initTitle() {
        return "文章模块";
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_article_module;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base-class creation falls inside the
        // measured span, and the end marker follows it.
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
        // Restart, resume and start use the same pattern: monitoring calls bracket the super call
        // so that its duration is recorded.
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

    /**
     * Public trace handle for the monitoring library. Nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
}
