/*
 * Builds a screen with a banner carousel, a reminder card, a lottery strip, service categories,
 * nearby merchants and recommended merchants. init binds the views and derives longitude, latitude
 * and a city code from the location stored on MyApplication, then asks ServePresenter for each
 * section. The presenter answers through the ServeIView callbacks, which refill the shared lists
 * and adapters. lat, lng and citycode go into every merchant request and navigation Intent, so
 * picking a city in CityActivity or an upDataService event reloads the merchant sections with the
 * current values. EventBus subscribers let other screens refresh the lottery strip, the reminder
 * card or the merchant sections.
 */
package com.mivalio.app.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPFragment;
import com.base.lib.model.BannersEntity;
import com.base.lib.model.LotteryBean;
import com.base.lib.model.LotterylistBean;
import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.ServiceCategoryEntity;
import com.base.lib.view.LinearListView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.ServePresenter;
import com.mivalio.app.presenter.view.ServeIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.BannerDetailsActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.home.LotteryActivity;
import com.mivalio.app.view.activity.serve.AllBusinessActivity;
import com.mivalio.app.view.activity.serve.CityActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.activity.serve.RemindAffairActivity;
import com.mivalio.app.view.activity.serve.ServeSearchActivity;
import com.mivalio.app.view.activity.serve.TypePlateActivity;
import com.mivalio.app.view.adapter.ImageAdapter;
import com.mivalio.app.view.adapter.NearbyBusAdapter;
import com.mivalio.app.view.adapter.ServiceCategoriesAdapter;
import com.mivalio.app.view.adapter.ServiceLotteryAdapter;
import com.mivalio.app.view.widget.PetServeBusinessCardView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@NBSInstrumented
public class ServeFragment extends BaseMVPFragment<ServePresenter> implements View.OnClickListener, ServeIView {

    private Banner mBusImageList;
    private NearbyBusAdapter nearbyBusAdapter;
    private ServiceCategoriesAdapter serviceCategoriesAdapter;
    /**
     * These lists are handed to the adapters when the adapters are built. Callbacks refill them in
     * place with clear and addAll so the adapters keep seeing the same objects.
     */
    private List<MerchantListEntity> nearbyBusList = new ArrayList<>();
    private List<ServiceCategoryEntity> categoryList = new ArrayList<>();
    private RecyclerView mServiceCategories;
    private RecyclerView mNearbyBusiness;
    private LinearListView mLinearListView;
    /**
     * Page number sent with merchant requests; every assignment in this class sets it to 1.
     */
    private int page = 1;
    private TextView mLocationText;
    private RelativeLayout nullView;
    /**
     * Stay empty until init reads a usable location; citycode can later be replaced by the
     * CityActivity result.
     */
    private String citycode = "";
    private String service_category_id = "";
    private String lng = "";
    private String lat = "";
    private LinearLayout nearby_business_layout;
    private BDLocation bdLocation;
    private LinearLayout input_search;
    private RelativeLayout nearby_empty;
    private LinearLayout location_layout;
    private RelativeLayout mRemindRl;
    private ImageView mRemindIcon;
    private TextView mRemindTitle;
    private TextView mRemindTime;
    private ImageView mRemindClose;
    private RecyclerView rv_start_lottery;
    private ConstraintLayout cl_start_lotter;
    private ServiceLotteryAdapter serviceLotteryAdapter;

    /**
     * Subscriber for the "Lottery_finish_Refresh" tag. The message is ignored, and only the
     * lottery list is requested again with the same arguments init uses.
     */
    @Subscriber(tag = "Lottery_finish_Refresh")
    public void Lottery_finish_Refresh(String message) {
        mPresenter.get_activity(false,1);
    }

    @Override
    protected void init() {
        mRemindRl = findViewBy(R.id.remind_rl);
        mRemindIcon = findViewBy(R.id.remind_icon);
        mRemindTitle = findViewBy(R.id.remind_title);
        mRemindTime = findViewBy(R.id.remind_time);
        mRemindClose = findViewBy(R.id.remind_close);
        mBusImageList = findViewBy(R.id.bus_image);
        mLocationText = findViewBy(R.id.location_text);
        mLinearListView = findViewBy(R.id.recommend);
        mNearbyBusiness = findViewBy(R.id.nearby_business);
        mServiceCategories = findViewBy(R.id.service_categories);
        rv_start_lottery= findViewBy(R.id.rv_start_lottery);
        nearby_business_layout = findViewBy(R.id.nearby_business_layout);
        input_search = findViewBy(R.id.input_search);
        nearby_empty = findViewBy(R.id.nearby_empty);
        location_layout = findViewBy(R.id.location_layout);
        cl_start_lotter=findViewBy(R.id.cl_start_lotter);

        //附近商家列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Nearby merchants scroll horizontally in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNearbyBusiness.setLayoutManager(linearLayoutManager);

        //奖券
        SystemManager.configRecyclerView(rv_start_lottery, new GridLayoutManager(getContext(), 4));
        // The reminder card and the nearby empty view start hidden; remindPush and
        // onGetNearbyMerchant decide later whether to show them.
        mRemindRl.setVisibility(View.GONE);
        nearby_empty.setVisibility(View.GONE);
        //服务类目列表
        SystemManager.configRecyclerView(mServiceCategories, new GridLayoutManager(getContext(), 2));
        serviceCategoriesAdapter = new ServiceCategoriesAdapter(categoryList);
        mServiceCategories.setAdapter(serviceCategoriesAdapter);
        // Read once during init; lat, lng and citycode are set from it only here.
        bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            // Every location type other than these two exception types counts as a usable fix.
            if (bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
                lng = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
                // Rounds the area code down to a multiple of 100. For example, "310115" becomes
                // 3101 after integer division and citycode becomes "310100". An empty code gives
                // "0". A non-numeric code makes parseInt throw NumberFormatException.
                citycode = Integer.parseInt(TextUtils.isEmpty(bdLocation.getAdCode()) ? "0" : bdLocation.getAdCode()) / 100 * 100 + "";
                mLocationText.setText(bdLocation.getCity());
                nearby_business_layout.setVisibility(View.VISIBLE);
                location_layout.setVisibility(View.VISIBLE);
            } else {
                // Without a fix, the nearby section and the location bar are hidden, and lat, lng
                // and citycode stay empty.
                mLocationText.setText("定位失败");
                nearby_business_layout.setVisibility(View.GONE);
                location_layout.setVisibility(View.GONE);
            }

        } else {
            mLocationText.setText("定位失败");
            nearby_business_layout.setVisibility(View.GONE);
            location_layout.setVisibility(View.GONE);
        }
        nearbyBusAdapter = new NearbyBusAdapter(mContext, nearbyBusList);
        mNearbyBusiness.setAdapter(nearbyBusAdapter);
        // These requests run after the location block so they carry the lat, lng and citycode just
        // derived; after a failed location they go out with empty strings.
        mPresenter.getBanners(true, "2", "2");
        //活动
        mPresenter.get_activity(false,1);
        //附近商家
        mPresenter.getNearbyMerchant(true, page + "", citycode, service_category_id, lng, lat);
        //推荐
        mPresenter.getRecommendMerchantList(true, page + "", citycode, lng, lat);
        // 服务类目
        mPresenter.getPetServiceCategories(true);
        //推送提醒
        remindPush("");
        serviceLotteryAdapter =new ServiceLotteryAdapter();
        rv_start_lottery.setAdapter(serviceLotteryAdapter);
        serviceLotteryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a lottery item needs a login; without one, LogInActivity opens with
            // FLAG_ACTIVITY_CLEAR_TOP.
            if(AppUserUtils.isLogIn(mContext)){
                // Exactly one item ends up checked: every flag is cleared first, then the tapped
                // item is set. LotteryActivity therefore receives the whole list with the
                // selection inside it.
                for (int i = 0 ; i<adapter.getData().size();i++){
                    ((LotteryBean)adapter.getData().get(i)).setIs_check(false);
                }
                ((LotteryBean)adapter.getItem(position)).setIs_check(true);
                // The adapter's full data, at most four items after onLotteryListSucceed, is
                // wrapped in LotterylistBean to travel as the data_list extra with type 1.
                LotterylistBean data = new LotterylistBean(adapter.getData());
                startActivity(new Intent(mContext, LotteryActivity.class).putExtra("type",1).putExtra("data_list",data));
            }else {
                Intent intent=new Intent(getActivity(),LogInActivity.class);//进入登录页
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        });
    }

    @Override
    protected void initEvent() {
        // All these views route to onClick below, which switches on the view id.
        mLocationText.setOnClickListener(this);
        mRemindClose.setOnClickListener(this);
        cl_start_lotter.setOnClickListener(this);
        findViewBy(R.id.all_business).setOnClickListener(this);

        findViewBy(R.id.location_button).setOnClickListener(this);
        findViewBy(R.id.remind_button).setOnClickListener(this);
        findViewBy(R.id.bath_type).setOnClickListener(this);
        findViewBy(R.id.spa_type).setOnClickListener(this);
        findViewBy(R.id.serve_type).setOnClickListener(this);
        findViewBy(R.id.beauty_type).setOnClickListener(this);
        // categoryList is read by position, which relies on the adapter showing categoryList in
        // the same order. lat, lng and citycode are read at click time, so a city chosen later is
        // passed on.
        serviceCategoriesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mContext, TypePlateActivity.class)
                        .putExtra("service_category_id", categoryList.get(position).getId())
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                        .putExtra("city_code", citycode)
                );
            }
        });
        input_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NBS instrumentation enter and exit calls bracket the click body.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(mContext, ServeSearchActivity.class)
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                        .putExtra("city_code", citycode));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected int setView() {
        return R.layout.fragment_serve;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each navigation below passes the current lat, lng and citycode where the target screen
        // takes them.
        switch (v.getId()) {
            case R.id.all_business://全部商家
                startActivity(new Intent(mContext, AllBusinessActivity.class)
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                        .putExtra("city_code", citycode)
                );
                break;
            case R.id.location_button://定位按钮
            case R.id.location_text://定位
                // Request code 100 ties this launch to the check in onActivityResult.
                startActivityForResult(new Intent(mContext, CityActivity.class), 100);
                break;
            case R.id.remind_button://提醒
                // The reminder screen needs a login; without one, the login screen opens instead.
                if (AppUserUtils.isLogIn(mContext)) {
                    startActivity(new Intent(mContext, RemindAffairActivity.class));
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));
                }
                break;
            case R.id.remind_close://关闭提醒
                // Clearing the stored push entity and then calling remindPush hides the card. The
                // card stays hidden for later RemindPush events until a new entity is stored.
                MyApplication.setPushEntity(null);
                remindPush("");
                break;
            // The four fixed category buttons send the ids "1" to "4" as service_category_id.
            case R.id.bath_type://洗澡
                startActivity(new Intent(mContext, TypePlateActivity.class)
                        .putExtra("service_category_id", "1")
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                        .putExtra("city_code", citycode));
                break;
            case R.id.spa_type:
                startActivity(new Intent(mContext, TypePlateActivity.class)
                        .putExtra("service_category_id", "2")
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                        .putExtra("city_code", citycode)
                );
                break;
            case R.id.serve_type:
                startActivity(new Intent(mContext, TypePlateActivity.class)
                        .putExtra("service_category_id", "3")
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                        .putExtra("city_code", citycode));
                break;
            case R.id.beauty_type:
                startActivity(new Intent(mContext, TypePlateActivity.class)
                        .putExtra("service_category_id", "4")
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                        .putExtra("city_code", citycode));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //轮播图片
    public void initImage(final List<BannersEntity> images) {
        // The URL list keeps the order of images, so a banner position indexes the matching
        // BannersEntity in the click handler.
        final List<String> bannerImagesResoure = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            bannerImagesResoure.add(images.get(i).getImg());
        }
        //图片加载自己实现
        ImageAdapter imageAdapter = new ImageAdapter(mContext, bannerImagesResoure);
        mBusImageList.setAdapter(imageAdapter).setIndicator(new CircleIndicator(mContext))
                .setOnBannerListener((data, position) -> {
                    // Link type "2" or "3" opens BannerDetailsActivity with the banner id. Type
                    // "4" opens GoodDetailsActivity with link_type_id and type 1. Any other type
                    // does nothing.
                    switch (images.get(position).getLink_type()) {
                        case "2":
                        case "3":
                            startActivity(new Intent(mContext, BannerDetailsActivity.class)
                                    .putExtra("banner_id", images.get(position).getId()));
                            break;
                        case "4"://商品
                            mContext.startActivity(new Intent(mContext, GoodDetailsActivity.class)
                                    .putExtra("type", 1)
                                    .putExtra("id", images.get(position).getLink_type_id()));
                            break;
                        default:
                            break;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the CityActivity result with RESULT_OK and non-null data is handled; a cancelled
        // pick keeps the current city.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            // Only citycode changes here; lat and lng keep the values read in init, so both
            // merchant lists are requested for the chosen city with the earlier coordinates.
            citycode = data.getStringExtra("citycode");
            mLocationText.setText(name);
            // The page resets to 1 so the reloaded lists start from the beginning.
            page = 1;
            mPresenter.getNearbyMerchant(true, page + "", citycode, service_category_id, lng, lat);
            mPresenter.getRecommendMerchantList(true, page + "", citycode, lng, lat);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter needs this view set so that its results come back through the callbacks
        // below.
        mPresenter = new ServePresenter();
        ((ServePresenter) mPresenter).setIView(this);
    }


    @Override
    public void onGetNearbyMerchant(List<MerchantListEntity> nearbyList) {
        // A null list is treated like an empty one: the backing list is cleared and the empty view
        // is shown.
        nearbyBusList.clear();
        if (nearbyList != null) {
            nearbyBusList.addAll(nearbyList);
        }
        nearbyBusAdapter.notifyDataSetChanged();
        if (nearbyList == null || nearbyList.size() == 0) {
            mNearbyBusiness.setVisibility(View.GONE);
            nearby_empty.setVisibility(View.VISIBLE);
        } else {
            mNearbyBusiness.setVisibility(View.VISIBLE);
            nearby_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetRecommendMerchantList(List<MerchantListEntity> recommendList) {
        // The item count is the list size, and each row binds from recommendList by index. The
        // distance view is shown whenever init found a location object.
        mLinearListView.setItem(recommendList, R.layout.item_plate_recommend, R.layout.layout_empty_view, recommendList.size(), new LinearListView.ItemInit<MerchantListEntity>() {
            @Override
            public void onSetItemData(int i, MerchantListEntity petServeBusinessEntity, View v) {
                PetServeBusinessCardView view = v.findViewById(R.id.card);
                view.setPetServeBusiness(recommendList.get(i));
                if (bdLocation == null) {
                    view.getBusinessDistance().setVisibility(View.GONE);
                } else {
                    view.getBusinessDistance().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSetNullData(View v) {
            }
        });

    }

    @Override
    public void onGetPetServiceCategories(List<ServiceCategoryEntity> serviceCategoryList) {
        // The list is replaced in place so positions used by the category click listener match
        // what the adapter shows.
        categoryList.clear();
        categoryList.addAll(serviceCategoryList);
        serviceCategoriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetBanners(List<BannersEntity> bannerList) {
        // A null result leaves the current banners as they are.
        if (bannerList != null) {
            initImage(bannerList);
        }
    }


    @Override
    public void onLotteryListSucceed(List<LotteryBean> list) {
        // The lottery container shows only for a non-empty list. The adapter gets at most the
        // first four items, one row in the four-column grid; for example, six items give
        // subList(0, 4).
        if(list.size()>0)
            cl_start_lotter.setVisibility(View.VISIBLE);
        else cl_start_lotter.setVisibility(View.GONE);
        serviceLotteryAdapter.setNewData(list.size()>4?list.subList(0,4):list);
    }

    @Override
    public void onGetDataError(String code) {
        // The error code string is shown to the user as-is in a toast.
        showToast(code);
    }

    /**
     * 主页订单提醒
     */
    @Subscriber(tag = "RemindPush")
    public void remindPush(String str) {
        // The entity stored on MyApplication is read on each call, so any caller that sets it and
        // posts RemindPush updates the card; the event string is ignored.
        if (MyApplication.getPushEntity() != null) {
            mRemindRl.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(MyApplication.getPushEntity().getIcon()).into(mRemindIcon);
            mRemindTitle.setText(MyApplication.getPushEntity().getRemark());
            // The remind time is formatted with the month, day, hour and minute pattern given
            // here.
            mRemindTime.setText(TimeUtil.timeToStr(MyApplication.getPushEntity().getRemind_time(), "MM月dd日 HH:mm"));
        } else {
            mRemindRl.setVisibility(View.GONE);
        }
    }

    /**
     * 服务页刷新
     */
    @Subscriber(tag = "upDataService")
    public void upDataService(String str) {
        // Reloads banners, merchants and categories from page 1 with the current location values;
        // the lottery strip and reminder card are not refreshed here.
        page = 1;
        mPresenter.getBanners(true, "2", "2");
        mPresenter.getNearbyMerchant(true, page + "", citycode, service_category_id, lng, lat);
        mPresenter.getRecommendMerchantList(true, page + "", citycode, lng, lat);
        mPresenter.getPetServiceCategories(true);
    }
}
