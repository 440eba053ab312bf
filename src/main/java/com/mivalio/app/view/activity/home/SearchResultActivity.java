/*
 * Shows search results for a keyword passed in through the launching Intent. The results are a
 * two-column staggered grid of posts, topped by a header that holds horizontal lists of users and
 * circles. initView builds the views and adapters over three backing lists and requests results
 * from the presenter. onOverSearch then refills the user and circle lists in place and hands the
 * posts to the post adapter. A keyboard search, a follow or unfollow reply, and returning to the
 * screen all rerun the same presenter search with the stored keyword.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.OverSearchEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SearchResultPresenter;
import com.mivalio.app.presenter.view.SearchResultIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.activity.circle.SearchAllResultActivity;
import com.mivalio.app.view.adapter.SearchCircleAdapter;
import com.mivalio.app.view.adapter.SearchUserAdapter;
import com.mivalio.app.view.adapter.SearchVideoListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索界面
 */
@NBSInstrumented
public class SearchResultActivity extends BaseMVPActivity<SearchResultPresenter> implements View.OnClickListener, SearchResultIView {

    public NBSTraceUnit _nbs_trace;

    private RecyclerView mSearchList;
    private EditText mInputSearch;
    private SearchVideoListAdapter mNearListAdapter;
    /**
     * Header inflated once in initView and attached to the post adapter; it holds the user and
     * circle lists and both "all" buttons, so initEvent only works after initView has run.
     */
    private View mHeadView;

    //用户
    private RecyclerView mResultUser;
    //圈子
    private RecyclerView mResultCircle;

    /**
     * onOverSearch clears and refills this same object and then notifies its adapter, and click
     * handlers index into it by position, so it stays in step with what is shown.
     */
    private ArrayList<OverSearchEntity.UserBean> listUser = new ArrayList<>();
    private SearchUserAdapter searchUserAdapter;
    //圈子
    private SearchCircleAdapter searchCircleAdapter;
    private ArrayList<OverSearchEntity.CircleBean> listCircle = new ArrayList<>();
    //帖子
    private ArrayList<OverSearchEntity.PostsBean> listPost = new ArrayList<>();

    /**
     * Names the extra key that initView reads, though initView spells it out as the literal
     * "keyword".
     */
    public static final String KEYWORD = "keyword";
    /**
     * The last submitted search term, reused by the refreshes after a follow reply and on restart.
     */
    private String keyword = "";


    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.white);

        return null;
    }

    @Override
    protected void initView() {
        mInputSearch = findViewById(R.id.input_search);
        mSearchList = findViewById(R.id.search_list);
        // Posts take two columns that grow vertically; the user and circle header sits above them
        // as an adapter header.
        mSearchList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Inflated without a parent because the post adapter, not a layout, places it as the list
        // header.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.view_search_head, null);
        mResultUser = mHeadView.findViewById(R.id.recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mResultUser.setLayoutManager(linearLayoutManager);
        mResultCircle = mHeadView.findViewById(R.id.recommend_circle);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mResultCircle.setLayoutManager(linearLayoutManager1);

        keyword = getIntent().getStringExtra("keyword");
        mInputSearch.setText(keyword);
        // Moves the cursor to the end of the prefilled keyword.
        mInputSearch.setSelection(keyword.length());
        searchUserAdapter = new SearchUserAdapter(listUser);
        mResultUser.setAdapter(searchUserAdapter);
        searchCircleAdapter = new SearchCircleAdapter(mContext, listCircle);
        mResultCircle.setAdapter(searchCircleAdapter);

        mNearListAdapter = new SearchVideoListAdapter(mContext, listPost);
        mSearchList.setAdapter(mNearListAdapter);
        mNearListAdapter.addHeaderView(mHeadView);

        // The first search runs only after all three adapters are attached, so onOverSearch always
        // has adapters to notify.
        mPresenter.overSearch(true, keyword);

    }


    @Override
    protected void initEvent() {
        findViewById(R.id.cancel).setOnClickListener(this);
        mHeadView.findViewById(R.id.all_user).setOnClickListener(this);
        mHeadView.findViewById(R.id.all_qz).setOnClickListener(this);
        // On the keyboard search action, blank input shows a toast and consumes the event.
        // Otherwise the term goes into search history if new, and the search reruns. Every other
        // path returns false and leaves the event to default handling.
        mInputSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = mInputSearch.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    showToast("请输入关键字");
                    return true;
                }
                List<String> list = AppUserUtils.getSearchHistory(mContext);
                // Starts an empty history when none is stored, so the first search is saved as its
                // only entry.
                if (list == null) {
                    list = new ArrayList<>();
                }

                // Counts exact matches. With history ["cat","dog"], "dog" gives 1 and history is
                // not rewritten, while "fox" gives 0 and is appended at the end.
                int temp = 0;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).equals(keyword)) {
                        temp++;
                    }
                }
                if (temp == 0) {
                    list.add(keyword);
                    AppUserUtils.setSearchHistory(mContext, list);
                }

                mPresenter.overSearch(true, keyword);
            }
            return false;
        });

        searchUserAdapter.setListener(new SearchUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dispatches on the clicked child view: rl_ope sends a follow request, and
                // user_card opens that user's page with their user_id.
                switch (view.getId()) {
                    case R.id.rl_ope:
                        if (!listUser.get(position).equals("-1")) {
                            // The reply arrives in onAttentionUser, which reruns the search so the
                            // list shows the new follow state.
                            mPresenter.attentionUser(true, listUser.get(position).getUser_id());
                        }


                        break;
                    case R.id.user_card:
                        mContext.startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId", listUser.get(position).getUser_id()));
                        break;
                }
            }
        });

        searchCircleAdapter.setListener(new SearchCircleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens circle details with circleType 1 plus the id and name of the circle at the
                // clicked position.
                mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class).putExtra("circleType", 1).putExtra("circleId", listCircle.get(position).getId()).putExtra("circleName", listCircle.get(position).getName()));

            }
        });

        mNearListAdapter.setListener(new SearchVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Collects only posts whose type is "2" as short-video entries; for posts of types
                // ["1","2","2"] two entries are built. The list is passed whole with the clicked
                // post's id, which is looked up in listPost by position.
                List<ShortVideoEntity> videoInfos = new ArrayList<>();
                for (int i = 0; i < listPost.size(); i++) {
                    if (listPost.get(i) != null && listPost.get(i).getType().equals("2")) {
                        ShortVideoEntity entity = new ShortVideoEntity();
                        entity.setDesc(listPost.get(i).getDesc());
                        entity.setId(listPost.get(i).getId());
                        entity.setUser_avatar(listPost.get(i).getUser_avatar());
                        entity.setUser_name(listPost.get(i).getUser_name());
                        entity.setVideo(listPost.get(i).getVideo());
                        videoInfos.add(entity);
                    }

                }
                // ArrayList is Serializable, so the cast lets the whole video list travel as one
                // Intent extra.
                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", listPost.get(position).getId()).putExtra("videoGridInfo", (Serializable) videoInfos));


            }
        });
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // cancel closes the screen; all_user and all_qz open the full result list with type 1 or 2
        // and the current input text.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.all_user:
                // Sends the text as typed, even if it has not been submitted, and an empty string
                // when the field is blank.
                startActivity(new Intent(mContext, SearchAllResultActivity.class).putExtra("type", 1).putExtra("search", StringUtils.isEmpty(mInputSearch.getText().toString()) ? "" : mInputSearch.getText().toString()));
                break;
            case R.id.all_qz:
                startActivity(new Intent(mContext, SearchAllResultActivity.class).putExtra("type", 2).putExtra("search", StringUtils.isEmpty(mInputSearch.getText().toString()) ? "" : mInputSearch.getText().toString()));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initPresenter() {
        // The presenter must be created and bound to this view here, because initView and
        // initEvent call it directly.
        mPresenter = new SearchResultPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onOverSearch(OverSearchEntity response) {
        // Circles and users are replaced wholesale on every response, so earlier results never mix
        // with new ones.
        listCircle.clear();
        listCircle.addAll(response.getCircle());
        searchCircleAdapter.notifyDataSetChanged();
        listUser.clear();
        listUser.addAll(response.getUser());
        searchUserAdapter.notifyDataSetChanged();
        // Posts are not copied into listPost here; the post adapter receives them through
        // notifyData.
        mNearListAdapter.notifyData(response.getPosts());
    }

    @Override
    public void onSearchCircleError(String msg) {
        showToast(msg);
    }

    @Override
    public void onAttentionUser(String msg, String status) {

        // Status "-1" is reported as an unfollow and any other status as a follow; in both cases
        // the search then reruns to refresh the list.
        if (status.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }

        mPresenter.overSearch(true, keyword);
    }

    @Override
    public void onAttentionUserError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onRestart() {
        // The instrumentation begin and end calls bracket both the base restart and the refresh
        // search.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // refresh results when coming back to this screen
        mPresenter.overSearch(true, keyword);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // trace.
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
    protected void onStop() {
        // The stop is reported to the state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
