/*
 * Shows one paged list of users, chosen by the int extra under TYPE: 0 loads followed users, 1
 * loads fans and 2 loads nearby users. Any other value only sets the nearby title and loads
 * nothing. Pull-to-refresh resets mPage to 1 and load-more increments it. Both call initListData,
 * which reads the current location and asks FansPresenter for that page. The presenter answers
 * through onGetUser or onGetNearbyUserList, which rebuild the adapter on page 1 and append on
 * later pages, then close the footer when fewer than mLimit rows arrive. Follow actions go through
 * the presenter and, on success, reload from page 1.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.NearbyUserEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.FansPresenter;
import com.mivalio.app.presenter.view.FansIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.adapter.FansUserAdapter;
import com.mivalio.app.view.adapter.NearbyUserAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

/***
 *  关注 / 粉丝 / 附近的人列表
 */
@NBSInstrumented
public class FansActivity extends BaseMVPActivity<FansPresenter> implements FansIView, FansUserAdapter.FansUserListener, AdapterView.OnItemClickListener, NearbyUserAdapter.FansUserListener {
    /**
     * Intent extra key whose int value picks the list mode in initTitle; when absent the mode
     * defaults to 0.
     */
    public static final String TYPE = "type";
    private RecyclerView mListView;
    private ClassicsFooter mClassicsFooter;
    private SmartRefreshLayout mSmartRefreshLayout;//刷新布局
    private NearbyUserAdapter nearbyUserAdapter;
    /**
     * Backing list shared with nearbyUserAdapter; replaced on page 1 and appended on later pages.
     */
    private  List<NearbyUserEntity> mNearbyUser ;
    /**
     * Filled in onResume from the location's ad code, rounded down to a multiple of 100.
     */
    private String citycode = "";
    private String lng = "";//经度
    private String lat = "";//纬度

    @Override
    protected String initTitle() {
        // mType is assigned here, so initTitle must run before any code that branches on it; e.g.
        // 1 gives the fans title, and 3 falls through to the nearby title.
        mType = getIntent().getIntExtra(TYPE,0);
        if (mType == 0 ){
            return "我的关注";
        }else  if (mType == 1 ){
            return "我的粉丝";
        }else {
            return "附近的人";
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FansPresenter();
        mPresenter.setIView(this);
    }
    /**
     * List mode: 0 follows, 1 fans, 2 nearby.
     */
    public  int mType ;
    /**
     * mPage is the 1-based page to request; mLimit is the page size sent for modes 0 and 1, and
     * the count below which load-more is closed.
     */
    public int mPage = 1, mLimit = 20;
    public FansUserAdapter mFansUserAdapter;
    public List<AttentionUserEntity> mListUserData;

    @Override
    protected void initView() {
        mListView = findViewById(R.id.lv_list);
        mClassicsFooter = findViewById(R.id.classicsFooter);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        SystemManager.configRecyclerView(mListView, new LinearLayoutManager(this));
        // Requests a refresh so the list loads as soon as the screen opens; onResume requests
        // another.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1 so the result handlers replace rows instead of appending.
            mPage = 1;
            initListData(false);
        });

        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request; onGetNearbyListError steps it back when a
            // nearby page fails.
            mPage++;
            initListData(false);
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException && !TextUtils.isEmpty(bdLocation.getAdCode())) {
            // Integer.parseInt throws on a non-numeric ad code. Integer division drops the last
            // two digits, e.g. 123456 / 100 * 100 = 123400.
            citycode = "" + Integer.parseInt(bdLocation.getAdCode()) / 100 * 100;
        }
        // Each resume refreshes the list, so coming back from a profile page shows the current
        // follow state.
        mSmartRefreshLayout.autoRefresh();
        if (mType == 1){
            // Opening the fans list asks the presenter to clear the unread count tagged "1";
            // onClearMsgNum ignores the reply.
            mPresenter.clearMsgNum(true, "1");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /***
     * 获取用户列表回调
     * @param data
     */
    @Override
    public void onGetUser(int code, List<AttentionUserEntity> data) {
        // On the first response or on page 1, a new list and adapter are built, so rows from an
        // earlier refresh are dropped.
        if (mFansUserAdapter == null || mPage == 1) {
            mListUserData = new ArrayList<>();
            mListUserData.addAll(data);
            mFansUserAdapter = new FansUserAdapter(mListUserData,mType);
            mFansUserAdapter.setFansUserListener(this);
            // Adapter clicks are routed into onItemClick with a null parent and the position
            // passed again as the id.
            mFansUserAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(null, view, position, position));
            mListView.setAdapter(mFansUserAdapter);
            // A first page shorter than mLimit, e.g. 7 of 20, also marks load-more as exhausted.
            finishRefresh(data.size());
        } else {
            mListUserData.addAll(data);
            isLoadNotData(data.size());
            mFansUserAdapter.notifyDataSetChanged();
        }

        if (mListUserData == null || mListUserData.size() == 0) {
            if (mType == 0){
                initNotView("暂无关注");
            }else if (mType == 1){
                initNotView("暂无粉丝");
            }else if (mType == 2){
                initNotView("附近暂无用户");
            }
        }
        loadSucceed();
    }
    /**
     * Ends a pull-to-refresh; a count below mLimit means there is no later page.
     */
    public void finishRefresh(int count) {
        mSmartRefreshLayout.finishRefresh();
        if (count < mLimit) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Ends a load-more; with mLimit 20, a page of 20 keeps load-more open and a page of 19 closes
     * it.
     */
    public void isLoadNotData(int count) {
        if (count < mLimit) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onGetUserError(String msg) {
        // Shows the base class error view; its retry reloads the current mPage with the loading
        // indicator visible.
        loadError(() -> initListData(true));
    }

    @Override
    public void onAttentionUser(String userId, String relation) {
        // A relation of "-1" reports an unfollow; any other value reports a follow.
        if (relation.equals("-1")) showToast("取消关注成功");
        else showToast("关注成功");
        if (mListUserData != null) {
            for (int i = 0; i < mListUserData.size(); i++) {
                AttentionUserEntity entity = mListUserData.get(i);
                // Only the first row whose user_id matches is updated.
                if (entity.getUser_id().equals(userId)) {
                    entity.setRelation(relation);
                    break;
                }
            }
            mFansUserAdapter.notifyDataSetChanged();
        }
        // After the local update the whole list is reloaded from page 1, so the server state
        // replaces the edited row.
        mPage = 1;
        initListData(false);
    }

    @Override
    public void onAttentionUserError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetNearbyUserList(List<NearbyUserEntity> data) {
        // Same replace-or-append rule as onGetUser, applied to the nearby list and its adapter.
        if (nearbyUserAdapter == null || mPage == 1) {
            mNearbyUser = new ArrayList<>();
            mNearbyUser.addAll(data);
            nearbyUserAdapter = new NearbyUserAdapter(mNearbyUser);
            mListView.setAdapter(nearbyUserAdapter);

            nearbyUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The follow area sends a follow request for the row's user; the avatar opens
                    // HomeHisActivity with that user_id.
                    switch (view.getId()){
                        case R.id.rl_ope:
                            // Success comes back through onAttentionUser, which reloads the nearby
                            // list from page 1.
                            mPresenter.attentionUser(true, mNearbyUser.get(position).getUser_id());
                            break;
                        case R.id.user_head:
                            startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId",mNearbyUser.get(position).getUser_id()));
                            break;
                    }
               }
            });
            finishRefresh(data.size());
        } else {
            mNearbyUser.addAll(data);
            isLoadNotData(data.size());
            nearbyUserAdapter.notifyDataSetChanged();
        }
        if (mNearbyUser == null || mNearbyUser.size() == 0) {
            if (mType == 0){
                initNotView("暂无关注");
            }else if (mType == 1){
                initNotView("暂无粉丝");
            }else if (mType == 2){
                initNotView("附近暂无用户");
            }
        }
        loadSucceed();
    }

    @Override
    public void onGetNearbyListError(String msg) {
        showToast(msg);
        // Undoes the increment from the load-more listener so the next attempt asks for the same
        // page; page 1 is never lowered.
        if (mPage > 1) mPage--;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onAttention(String userId) {
        // Follow button in a follow or fans row; the result returns through onAttentionUser.
        mPresenter.attentionUser(true,userId);
    }

    public void initListData(boolean visible) {
        // Coordinates are cleared first, so a missing or failed fix sends empty strings instead of
        // an older position.
        lng = "";
        lat = "";
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
            lng = bdLocation.getLongitude() + "";
            lat = bdLocation.getLatitude() + "";
        }
        // Only modes 0, 1 and 2 send a request.
        switch (mType){
            case 0:
                mPresenter.getAttentionUserList(visible, String.valueOf(mPage), String.valueOf(mLimit));
                break;
            case 1:
                mPresenter.getFansList(visible, String.valueOf(mPage), String.valueOf(mLimit));
                break;
            case 2:
                // Nearby requests send the page and coordinates but not mLimit.
                mPresenter.getNearbyUserList(visible, String.valueOf(mPage),lng, lat);
                break;
        }
    }

    @Override
    public void onClearMsgNum(String msg) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Positions past the data, such as the footer row, are ignored.
        if (position < mListUserData.size()) {
            String userId = null;
            // Follow rows link to to_id and fan rows to user_id; in other modes userId stays null.
            if (mType == 0){
                userId = mListUserData.get(position).getTo_id();
            }else if (mType == 1){
                userId = mListUserData.get(position).getUser_id();
            }
            mContext.startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId",userId));
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    View mFooterView;
    private void initNotView(String data) {
        // The footer is inflated and attached only once; later calls keep its first text and only
        // hide the load-more footer.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(mContext).inflate(R.layout.item_fans_end, mListView,false);
            TextView mHint = mFooterView.findViewById(R.id.end_text);
            mHint.setText(data);
            // Attaches to the adapter of the current mode, which the result handler has already
            // built.
            if (mType == 2){
                nearbyUserAdapter.addFooterView(mFooterView);
                nearbyUserAdapter.notifyDataSetChanged();
            }else {
                mFansUserAdapter.addFooterView(mFooterView);
                mFansUserAdapter.notifyDataSetChanged();
            }
        }
        mClassicsFooter.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Reloads page 1 when the user comes back to this screen.
        mPage = 1;
        initListData(false);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Starts tracing under the class name before the base onCreate runs.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
