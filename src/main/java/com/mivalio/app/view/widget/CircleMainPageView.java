/*
 * Builds the circle home screen: a pull-to-refresh ListView whose header holds a hot-circle
 * ViewPager with two circles per page and a matching row of dots, a flipper of article names, and
 * an entry to the article screen. It creates CircleMainPresenter in initView and acts as its view.
 * setHotCircleList, setHomeCricleList and the presenter callbacks fill the header and the list.
 * Refresh, load-more, and successful quit or unlike actions do not load data here; they post to
 * the "UpdataCircleList" EventBus tag.
 */
package com.mivalio.app.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.base.BaseView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.ArticleModuleBean;
import com.base.lib.model.CircleHotEntity;
import com.base.lib.model.HomeCircleListEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.MenuSelectView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CircleMainPresenter;
import com.mivalio.app.presenter.view.CircleMainIView;
import com.mivalio.app.view.activity.home.ArticleModuleActivity;
import com.mivalio.app.view.activity.home.ReportCauseActivity;
import com.mivalio.app.view.adapter.CircleHotItemAdapter;
import com.mivalio.app.view.adapter.CircleItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 圈子首页界面
 */
@NBSInstrumented
public class CircleMainPageView extends BaseView implements CircleMainIView, ViewPager.OnPageChangeListener {
    private ListView mListCircle;
    /**
     * Rows shown by circleItemAdapter. Menu clicks index into this list by position, so it must
     * stay in step with the adapter.
     */
    ArrayList<HomeCircleListEntity> mList;
    private CircleItemAdapter circleItemAdapter;
    private ViewPager mHotCircle;
    private ViewFlipper vF_gun;
    private LinearLayout mPointContainer;
    private int mSelectedPoint;//选中位置的背景
    private int mUnCheckPoint;//其余位置的背景
    /**
     * One dot per hot-circle page. It stays null until addDot runs, and onPageSelected checks for
     * that.
     */
    private ImageView[] mDecorate;
    private SmartRefreshLayout mCircleSrl;
    private ConstraintLayout cl_wenzhang;
    CircleMainPresenter mPresenter;

    public CircleMainPageView(@NonNull Context context) {
        super(context);
    }

    public CircleMainPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMainPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_circle_main_page;
    }

    @Override
    protected void initView(View parentView) {
        mPresenter = new CircleMainPresenter();
        mPresenter.setIView(this);
        // The hosting context must be an RxAppCompatActivity; backgroundAlpha likewise casts it to
        // Activity.
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;
        mListCircle = parentView.findViewById(R.id.list_circle);
        mCircleSrl = parentView.findViewById(R.id.circle_srl);

        //添加头布局
        View head = mFromInflater.inflate(R.layout.view_circle_main_head, mListCircle, false);
        mHotCircle = head.findViewById(R.id.hot_circle);
        vF_gun = head.findViewById(R.id.vF_gun);
        mPointContainer = head.findViewById(R.id.dot_list);
        cl_wenzhang = head.findViewById(R.id.cl_wenzhang);
        // The header was inflated against the list without attaching, so it gets list layout
        // params, and as a header it scrolls with the rows.
        mListCircle.addHeaderView(head);

        mList = new ArrayList<>();
        circleItemAdapter = new CircleItemAdapter(mContext, mList);
        mListCircle.setAdapter(circleItemAdapter);
        // Requests page 1 of articles as soon as the view is built, before initEvent attaches any
        // listener.
        mPresenter.get_circle_article(false, 1);
    }

    @Override
    protected void initEvent(View parentView) {
        mHotCircle.addOnPageChangeListener(this);
        mCircleSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more posts 2 and refresh posts 1 to the same tag, and nothing else happens
                // here; the spinners are stopped in setHomeCricleList.
                EventBus.getDefault().post(2, "UpdataCircleList");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                EventBus.getDefault().post(1, "UpdataCircleList");
            }
        });
        //圈子条目菜单
        circleItemAdapter.setListener(new CircleItemAdapter.OnCircleItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                HomeCircleListEntity entity = mList.get(position);
                // Dims the window to 0.4 while the menu is shown; the dismiss listener below sets
                // it back to 1.
                backgroundAlpha(0.4f);

                ArrayList<String> title = new ArrayList<>();
                title.add("退出圈子");
                // The middle menu entry reads as dislike when getIs_unlike is "0", otherwise as
                // like.
                if (entity.getIs_unlike().equals("0")) {
                    title.add("不喜欢");
                } else {
                    title.add("喜欢");
                }
                title.add("举报圈子");

                Integer[] icon = new Integer[]{R.mipmap.ic_menu_qxgzqz,
                        (entity.getIs_unlike().equals("0") ? R.mipmap.ic_menu_no_like : R.mipmap.ic_menu_no_like),
                        R.mipmap.ic_menu_jb};
                DialogManager.getInstance().showIconMenuDialog(mContext, icon, title, view, new MenuSelectView.MenuSelectListener() {
                    @Override
                    public void onSelect(int which) {
                        // which is the index into title: 0 quits, 1 is the like/dislike entry, 2
                        // opens reporting.
                        switch (which) {
                            case 0://退出
                                mPresenter.quitCircle(true, entity.getId());
                                break;
                            case 1://不喜欢
                                mPresenter.unlikeCircle(true, entity.getId());
                                break;
                            case 2://举报
                                // The report screen receives type "2" and the circle's id as
                                // type_id.
                                mContext.startActivity(new Intent(mContext, ReportCauseActivity.class)
                                        .putExtra("type", "2").putExtra("type_id", mList.get(position).getId()));
                                break;
                        }
                    }
                    // 恢复弹窗之前的样子
                }).setOnDismissListener(() -> backgroundAlpha(1f));
            }
        });
        // 跳转文章
        cl_wenzhang.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, ArticleModuleActivity.class));
        });
    }

    //添加点
    public void addDot(int length) {
        // Clearing first lets a new hot list replace the old dots rather than adding to them;
        // mDecorate is reallocated to match.
        mPointContainer.removeAllViews();
        mSelectedPoint = R.drawable.base_round_30_0c1f34;
        mUnCheckPoint = R.drawable.base_round_30_c5c9ce;
        mDecorate = new ImageView[length];
        // Each dot is 6dp square, every dot but the first gets a 10dp left gap, and only dot 0
        // starts selected. For length 3 that gives selected, unchecked, unchecked.
        for (int i = 0; i < length; i++) {
            //点集合的布局设置
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(mContext, 6),
                    DensityUtil.dp2px(mContext, 6));
            if (i != 0) {//第一个点不设置外边距
                params.setMargins(DensityUtil.dp2px(mContext, 10), 0, 0, 0);
            }
            //实例化每一个点
            ImageView imageView = new ImageView(mContext);
            mDecorate[i] = imageView;
            //设置点的样式
            if (i == 0) {//初始选中第一个位置
                mDecorate[i].setBackgroundResource(mSelectedPoint);
            } else {
                mDecorate[i].setBackgroundResource(mUnCheckPoint);
            }
            //添加布局
            mPointContainer.addView(mDecorate[i], params);
        }
    }

    /**
     * ViewPage的状态监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    //页面被选中时调用，position为选中页
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Guards against page events that arrive before addDot has built the dots. The dot count
        // comes from the same hotList that is given to the pager's adapter.
        if (mDecorate != null && mDecorate.length > 0) {
            // Marks the chosen page's dot and resets every other one, so exactly one dot is shown
            // as selected.
            for (int i = 0; i < mDecorate.length; i++) {
                mDecorate[position].setBackgroundResource(mSelectedPoint);
                if (position != i) {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    //页面滚动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 热门圈子列表
     */
    public void setHotCircleList(List<CircleHotEntity> list) {
        // Groups circles two per pager page, skipping the partner by bumping i, and pads an odd
        // last page with an empty CircleHotEntity. For example, 5 circles give [0,1], [2,3] and
        // [4, empty], which is 3 pages and 3 dots.
        ArrayList<ArrayList<CircleHotEntity>> hotList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<CircleHotEntity> entities = new ArrayList<>();
            entities.add(list.get(i));
            if (i + 1 < list.size()) {
                entities.add(list.get(i + 1));
                i = i + 1;
            }
            if (entities.size() == 1) {
                entities.add(new CircleHotEntity());
            }
            hotList.add(entities);
        }
        mHotCircle.setAdapter(new CircleHotItemAdapter(mContext, hotList));
        // An empty list gives no pages, and addDot(0) clears the dots.
        addDot(hotList.size());
    }

    /**
     * 首页圈子，未加入
     */
    public void setHomeCricleList(List<HomeCircleListEntity> list, int page) {
        // Both indicators are stopped whatever triggered the load.
        mCircleSrl.finishRefresh();
        mCircleSrl.finishLoadMore();
        // Page 1 replaces the rows and later pages append, so an empty or null page 1 still leaves
        // the list empty.
        if (page == 1) mList.clear();
        if (list != null && list.size() != 0) {
            mList.addAll(list);
        }
        // The adapter was built over mList, which is changed in place, so a notify is enough.
        circleItemAdapter.notifyDataSetChanged();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        // The alpha applies to the whole activity window: 0.4 while a row menu is up and 1 when it
        // closes.
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 退出圈子
     */
    @Override
    public void onQuitCircle(String msg) {
        showToast(msg);
        // Posts the same value and tag that pull-down refresh does.
        EventBus.getDefault().post(1, "UpdataCircleList");
    }

    @Override
    public void onQuitCircleError(String msg) {
        showToast(msg);
    }

    /**
     * 不喜欢
     */
    @Override
    public void onUnlikeCircle(String msg) {
        showToast(msg);
        EventBus.getDefault().post(1, "UpdataCircleList");
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetArticleSucceed(List<ArticleModuleBean> data) {
        // Null or empty data adds nothing and does not start the flipper.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String name = data.get(i).getName();
                View view = mFromInflater.inflate(R.layout.layout_flipper, vF_gun, false);
                TextView tv_flipper = (TextView) view.findViewById(R.id.tv_flipper);
                tv_flipper.setText(name);
                // One row per article name is appended to any rows already in the flipper.
                vF_gun.addView(view);
            }
            vF_gun.startFlipping();
        }
    }
}
