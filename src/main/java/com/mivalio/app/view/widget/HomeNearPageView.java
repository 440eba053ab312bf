/*
 * Shows the nearby tab: a header with the location line and a nearby-circle strip, above a
 * two-column staggered list backed by mData. Loading is a chain of presenter callbacks: the
 * lost-pet request rebuilds mData, its callback requests posts, the posts callback requests the
 * setting, and when the setting enables recommendations the nearby-user list is requested. The
 * chain ends with notifyData, called from onGetSetting or from onGetNearbyUserList. lng, lat,
 * citycode and page are shared by every request; initView sets them from the stored location and
 * changeCity replaces them. Refresh, follow and like restart the chain from page 1, while load
 * more enters it at the posts request.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseView;
import com.base.lib.model.NearbyCircleEntity;
import com.base.lib.model.NearbyPostsEntity;
import com.base.lib.model.NearbyUserEntity;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.SettingEntity;
import com.base.lib.view.LinearListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.HomeNearPresenter;
import com.mivalio.app.presenter.view.HomeNearIView;
import com.mivalio.app.view.activity.circle.AllCircleActivity;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.activity.serve.CityActivity;
import com.mivalio.app.view.adapter.NearListAdapter;
import com.mivalio.app.view.fragment.HomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近页面
 */
@NBSInstrumented
public class HomeNearPageView extends BaseView implements HomeNearIView, View.OnClickListener {

    /**
     * Created and bound in initView; initEvent sends requests through it straight away, so
     * initView must run first.
     */
    public HomeNearPresenter mPresenter;
    private RecyclerView mNearView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Backing list for the adapter. Its first slot holds the lost-pet entity or null, and its last
     * slot is always a trailing null. Post and recommended-user entities are inserted between them
     * at size() - 1.
     */
    private List<NearbyPostsEntity> mData;
    private NearListAdapter nearListAdapter;
    /**
     * Page number sent as a string with each request. Refresh and every reload reset it to 1, load
     * more raises it, and it is lowered again when a later page comes back empty.
     */
    private int page = 1;
    private TextView mNearCity;
    private LinearLayout mChangeCity;
    private LinearListView mLinearNearby;
    private LinearLayout mNearbyCircle;
    private TextView mTheMore;
    /**
     * Location sent with each request; these stay as empty strings when location failed and no
     * city has been chosen.
     */
    private String lng = "";
    private String lat = "";
    private String citycode = "";

    public HomeNearPageView(@NonNull Context context) {
        super(context);
    }

    public HomeNearPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNearPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView(View view) {
        mPresenter = new HomeNearPresenter();
        mPresenter.setIView(this);
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;

        mNearView = view.findViewById(R.id.near_list);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mNearView.setLayoutManager(layoutManager);

        // Two null placeholders give the adapter the lost-pet slot and the trailing slot before
        // any data arrives; onGetPetLostList restores the same shape when there are no lost pets.
        mData = new ArrayList<>();
        mData.add(null);
        mData.add(null);
        nearListAdapter = new NearListAdapter(mContext, mData);
        mNearView.setAdapter(nearListAdapter);

        // The header holds the city line, the change-city button and the circle strip; it is added
        // to the adapter as a header rather than to this view.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_home_near_head, null);
        mNearCity = inflate.findViewById(R.id.near_city);
        mLinearNearby = inflate.findViewById(R.id.nearby);
        mChangeCity = inflate.findViewById(R.id.change_city);
        mTheMore = inflate.findViewById(R.id.the_more_tv);
        mNearbyCircle = inflate.findViewById(R.id.nearby_circle);
        mTheMore.setOnClickListener(this);
        mChangeCity.setOnClickListener(this);
        nearListAdapter.addHeaderView(inflate);
        // The fields are reset before the stored location is read, so a failed fix leaves them
        // empty.
        lng = "";
        lat = "";
        citycode = "";

        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            // A criteria or network exception counts as no fix: the coordinates stay empty and the
            // header shows the failure text.
            if (bdLocation.getLocType() == BDLocation.TypeCriteriaException || bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                mNearCity.setText("定位失败");
            } else {
                lng = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
                if (!TextUtils.isEmpty(bdLocation.getAdCode())) {
                    // The city code is the area code with its last two digits zeroed by integer
                    // division, e.g. 110105 / 100 * 100 = 110100.
                    citycode = Integer.parseInt(bdLocation.getAdCode()) / 100 * 100 + "";
                }
                mNearCity.setText("自动定位：" + bdLocation.getCity());
            }
        } else {
            mNearCity.setText("定位失败");
        }
    }

    /**
     * Applies a chosen city by replacing all three location fields and showing the name. It then
     * restarts the lost-pet chain and the circle request from page 1.
     */
    public void changeCity(String name, String citycode, String latitude, String longitude) {
        this.citycode = citycode;
        this.lat = latitude;
        this.lng = longitude;
        mNearCity.setText(name);
        page = 1;
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
        mPresenter.getNearbyCircleList(true, page + "", lng, lat, citycode);
    }

    @Override
    protected void initEvent(View view) {
        // First load: the lost-pet request starts the list chain, and the circle request fills the
        // header on its own.
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
        mPresenter.getNearbyCircleList(true, page + "", lng, lat, citycode);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more skips the lost-pet step and asks for the next page of posts directly;
                // onGetNearbyPostsList appends them, or undoes this increment if the page is
                // empty.
                page++;
                mPresenter.getNearbyPostsList(true, page + "", lng, lat, citycode);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts the chain at the lost-pet request, whose callback clears mData
                // before the posts arrive.
                page = 1;
                mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
            }
        });
        nearListAdapter.setOnItemAdapterClickListener(new NearListAdapter.OnItemAdapterClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes mData directly. Like sends the post id. Follow button i (1 to
                // 4) follows the user at index i - 1 of that item's user list, so button 3 needs
                // at least three users.
                switch (view.getId()) {
                    case R.id.like:
                        mPresenter.likePosts(true, mData.get(position).getId());
                        break;
                    case R.id.ope_button_1:
                        mPresenter.attentionUser(true, mData.get(position).getList().get(0).getUser_id());
                        break;
                    case R.id.ope_button_2:
                        mPresenter.attentionUser(true, mData.get(position).getList().get(1).getUser_id());
                        break;
                    case R.id.ope_button_3:
                        mPresenter.attentionUser(true, mData.get(position).getList().get(2).getUser_id());
                        break;
                    case R.id.ope_button_4:
                        mPresenter.attentionUser(true, mData.get(position).getList().get(3).getUser_id());
                        break;
                }
            }
        });
    }

    /**
     * Binds circles into the header strip. Each row loads its logo through Glide, with the default
     * image as placeholder and on error, and opens the circle details with circleType 1, its id
     * and its name. The whole section is hidden when the list is null or empty.
     */
    public void setNearbyDate(List<NearbyCircleEntity> mList) {
        mLinearNearby.setItem(mList, R.layout.item_nearby_circle, new LinearListView.ItemInit<NearbyCircleEntity>() {
            @Override
            public void onSetItemData(int position, NearbyCircleEntity itemData, View view) {
                RelativeLayout mCircleRl1 = view.findViewById(R.id.circle_rl_1);
                ImageView mCircleIcon1 = view.findViewById(R.id.circle_icon_1);
                TextView mCircleName1 = view.findViewById(R.id.circle_name_1);
                TextView mCircleDes1 = view.findViewById(R.id.circle_des_1);
                Glide.with(mContext)
                        .load(itemData.getLogo())
                        .apply(new RequestOptions()
                                .error(R.mipmap.default_image_1)
                                .placeholder(R.mipmap.default_image_1))
                        .into(mCircleIcon1);
                mCircleName1.setText(itemData.getName());
                mCircleDes1.setText(itemData.getDesc());
                mCircleRl1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent(mContext, CircleDetailsActivity.class);
                        intent.putExtra("circleType", 1);
                        intent.putExtra("circleId", itemData.getId());
                        intent.putExtra("circleName", itemData.getName());
                        mContext.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
        if (mList != null && mList.size() != 0) {
            mNearbyCircle.setVisibility(VISIBLE);
        }else {
            mNearbyCircle.setVisibility(GONE);
        }
    }

    @Override
    public void onGetNearbyPostsList(List<NearbyPostsEntity> mNearbyPostsList) {
        // Stops the load-more spinner whatever the result.
        mRefreshLayout.finishLoadMore();
        // An empty later page means there are no more posts. page moves back, e.g. from 3 to 2, so
        // the next load more asks for page 3 again, and the chain stops without notifying the
        // adapter. Page 1 results go on to the setting request, even when empty.
        if (page > 1 && (mNearbyPostsList == null || mNearbyPostsList.size() == 0)) {
            page--;
        } else {
            if (mNearbyPostsList != null) {
                // Inserting at size() - 1 keeps the trailing null last.
                mData.addAll(mData.size() - 1, mNearbyPostsList);
            }
            mPresenter.getSetting(true);
        }
    }

    @Override
    public void onGetNearbyUserList(List<NearbyUserEntity> users) {
        if (users != null && users.size() != 0) {
            NearbyPostsEntity entity = new NearbyPostsEntity();
            entity.setList(users);
            // The recommended users are wrapped in one entity and placed after the posts just
            // added, before the trailing null.
            mData.add(mData.size() - 1, entity);
        }
        nearListAdapter.notifyData(mData);
    }

    @Override
    public void onGetNearbyCircleList(List<NearbyCircleEntity> mNearbyCircleList) {
        setNearbyDate(mNearbyCircleList);
    }

    @Override
    public void onGetPetLostList(List<PetLostListEntity> mPetLostList) {
        // Every rebuild starts here. mData is reset to the lost-pet entity (or null) plus the
        // trailing null, and then posts for the current page are requested; the adapter is
        // notified only later in the chain.
        mRefreshLayout.finishRefresh();
        mData.clear();
        if (mPetLostList == null || mPetLostList.size() == 0) {
            mData.add(null);
            mData.add(null);
        } else {
            NearbyPostsEntity entity = new NearbyPostsEntity();
            entity.setLostList(mPetLostList);
            mData.add(entity);
            mData.add(null);
        }
        mPresenter.getNearbyPostsList(true, page + "", lng, lat, citycode);
    }

    @Override
    public void onGetNearbyListError(String error) {
        // An authentication failure is not toasted; any other message is shown.
        if (!error.equals("认证失败")) {
            showToast(error);
        }
    }

    @Override
    public void onAttentionUser(String message, String user_id) {
        // A user_id of "-1" marks an unfollow. In both cases the list reloads from page 1 so
        // follow states refresh.
        if (user_id.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        page = 1;
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
    }

    @Override
    public void onAttentionUserError(String error) {

    }

    @Override
    public void onGetSetting(SettingEntity entity) {
        // A flag of "1" extends the chain with the nearby-user request, whose callback notifies
        // the adapter. Otherwise the adapter is notified here.
        if (entity.getRecommend_to_nearby().equals("1")) {
            mPresenter.getNearbyUserList(true, page + "", citycode);
        } else {
            nearListAdapter.notifyData(mData);
        }
    }

    @Override
    public void onLikePosts(String message) {
        showToast(message);
        // After a like the list reloads from page 1, dropping any pages loaded beyond it.
        page = 1;
        mPresenter.getPetLostList(true, page + "", lng, lat, citycode);
    }

    @Override
    public void onGetDataError(String error) {
        if (!error.equals("认证失败")) {
            showToast(error);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.change_city:
                // The city picker is started from the fragment with request code 100, so its
                // result goes to that fragment, not to this view.
                HomeFragment.getInstance().startActivityForResult(new Intent(mContext, CityActivity.class), 100);
                break;
            case R.id.the_more_tv:
                mContext.startActivity(new Intent(mContext, AllCircleActivity.class).putExtra("type", 2));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int initViewId() {
        return R.layout.view_home_near_page;
    }
}
