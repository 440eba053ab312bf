/*
 * Shows one merchant's detail page and lets the user pick a service and go on to booking. initView
 * reads the merchant id and pet from the Intent and asks the presenter for merchant data.
 * onGetMerchantInfo stores that data in mEntity and fills the header, star row, coupon strip,
 * image carousel, group-buy list and comments. The four type tabs call initType, which filters the
 * services into a selectable list; the selected row (serviceEntity) sets the total and enables the
 * booking button. Claiming a coupon reloads the merchant data, and a completed share is reported
 * back through the presenter.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.AddressMessageEntity;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.LinearListView;
import com.base.lib.view.ViewPageCycleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.BusinessDetailsPresenter;
import com.mivalio.app.presenter.view.BusinessDetailsIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.adapter.BusinessYhjAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BusinessDetailsActivity extends BaseMVPActivity<BusinessDetailsPresenter> implements
    BusinessDetailsIView, View.OnClickListener{

    public NBSTraceUnit _nbs_trace;
    private ViewPageCycleImageView mBusImageList;
    private LinearListView mCommentList;
    private LinearLayout mTotalLayout;
    private TextView mTotalMoney, mNoService;
    /**
     * Holds the check icon of each service row bound since the last initType call, so a row click
     * can reset all of them before marking its own; initType clears it before rebinding.
     */
    private List<ImageView> checkList = new ArrayList<>();//保存服务的对号
    private LinearLayout mStarList;
    private RecyclerView mYhjList;
    private LinearListView mServeList, mGroupList;
    private TextView mDetailsName, mDetailsTime, mDetailsLocation, mAppointmentButton, groupList_null_tv,
        commentList_null_tv;
    private RelativeLayout mBathType, mSpaType, mBeautyType, mServeType;//宠物服务类型
    /**
     * Null until a row is bound at position 0 or clicked, and reset to null on every tab switch;
     * it is forwarded as the "service" extra when booking.
     */
    private MerchantInfoEntity.ServiceEntity serviceEntity;//保存选中的服务
    /**
     * Overwritten in initView by the "id" extra; it is used for loading, coupon reloads, share
     * links and every screen opened from here.
     */
    private String businessId = "";
    /**
     * Stays null until the first onGetMerchantInfo, which is why onClick ignores most taps before
     * data arrives; it is replaced on each reload.
     */
    private MerchantInfoEntity mEntity;//保存商户数据
    /**
     * Taken from the launching Intent, possibly replaced in onActivityResult, and passed on
     * unchanged to the group, group-detail and appointment screens.
     */
    private PetEntity mPet;//保存当前预约宠物

    @Override
    protected void initView() {
        businessId = getIntent().getStringExtra("id");
        mPet = (PetEntity) getIntent().getSerializableExtra("pet");
        mStarList = findViewById(R.id.star);
        mYhjList = findViewById(R.id.yhjList);
        mServeList = findViewById(R.id.serveList);
        mGroupList = findViewById(R.id.groupList);
        mCommentList = findViewById(R.id.commentList);
        mBusImageList = findViewById(R.id.bus_image);
        mDetailsName = findViewById(R.id.details_name);
        mDetailsTime = findViewById(R.id.details_time);
        mTotalMoney = findViewById(R.id.total_money);
        mDetailsLocation = findViewById(R.id.details_location);
        mBathType = findViewById(R.id.bath_type);
        mSpaType = findViewById(R.id.spa_type);
        mBeautyType = findViewById(R.id.beauty_type);
        mServeType = findViewById(R.id.serve_type);
        groupList_null_tv = findViewById(R.id.groupList_null_tv);
        commentList_null_tv = findViewById(R.id.commentList_null_tv);
        mAppointmentButton = findViewById(R.id.appointment_button);
        mTotalLayout = findViewById(R.id.total_layout);
        mNoService = findViewById(R.id.no_service);

        // The coupon strip scrolls sideways, so its RecyclerView needs a horizontal
        // LinearLayoutManager before initYhj sets an adapter on it.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mYhjList.setLayoutManager(manager);
        // Started only after every view is looked up, because the result callback
        // onGetMerchantInfo writes into these fields.
        mPresenter.getMerchantInfo(true, businessId);
    }

    @Override
    protected void initEvent() {
        mBathType.setOnClickListener(this);
        mSpaType.setOnClickListener(this);
        mBeautyType.setOnClickListener(this);
        mServeType.setOnClickListener(this);
        mAppointmentButton.setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.location).setOnClickListener(this);
        findViewById(R.id.all_group).setOnClickListener(this);
        findViewById(R.id.introduce).setOnClickListener(this);
        findViewById(R.id.all_comment).setOnClickListener(this);

        mToolbarView.toolbarShare(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Dialog item indexes map to targets: 0 to 3 open the four share platforms through
                // showShare, and 4 copies the merchant share link to the clipboard without calling
                // showShare, so no share success is reported for it.
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int item) {
                        switch (item) {
                            case 0:
                                showShare(Wechat.NAME);
                                break;
                            case 1:
                                showShare(WechatMoments.NAME);
                                break;
                            case 2:
                                showShare(QQ.NAME);
                                break;
                            case 3:
                                showShare(SinaWeibo.NAME);
                                break;
                            case 4:
                                String url = "http://api.petservice.example/share/merchant?id=" + businessId;
                                ShareUtil.initShareUtil().copy(BusinessDetailsActivity.this, url);
                                break;
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 初始化星数
     * @param count
     * @param mStarList
     */
    public void initStar(int count, LinearLayout mStarList) {
        // Clearing first keeps stars from piling up, because onGetMerchantInfo runs again after
        // each coupon claim; with count 4 the row ends with exactly four icons, and with count 0
        // or less it ends empty.
        mStarList.removeAllViews();
        for(int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.ic_serve_business_x_yellow);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext,
                14f), DensityUtil.dp2px(mContext, 14f));
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 5f);
            mStarList.addView(imageView, new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14f),
                DensityUtil.dp2px(mContext, 14f)));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every case except all_comment reads mEntity, so taps before the merchant data loads are
        // dropped; all_comment needs only businessId. The exit hook is called before returning to
        // keep enter and exit paired.
        if(mEntity == null && v.getId() != R.id.all_comment) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.all_comment://查看所有评论
                startActivity(new Intent(mContext, AllServeCommentActivity.class)
                    .putExtra("merchant_id", businessId));
                break;
            case R.id.all_group://查看所有拼团
                startActivity(new Intent(mContext, AllGroupActivity.class)
                    .putExtra("GroupGoods", (Serializable) mEntity.getGroup_goods())
                    .putExtra("pet", mPet)
                    .putExtra("businessId", businessId)
                    .putExtra("businessName", mEntity.getShop_name())
                    .putExtra("businessAddress", mEntity.getAddress()));
                break;
            case R.id.appointment_button://选择下单的时间
                // The user counts as logged out when the login flag is off, the stored user info
                // is missing, or its user id is 0; any of these sends them to the login screen
                // instead of booking.
                if(!AppUserUtils.isLogIn(mContext) || AppUserUtils.getUserInfo(mContext) == null || AppUserUtils
                    .getUserInfo(mContext).getUser_id() == 0) {
                    Intent intent = new Intent(mContext, LogInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除栈中位于登录页之上的Activity
                    mContext.startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, AppointmentTimeActivity.class)
                        .putExtra("pet", mPet)
                        .putExtra("businessId", businessId)
                        .putExtra("businessName", mEntity.getShop_name())
                        .putExtra("businessAddress", mEntity.getAddress())
                        .putExtra("service", serviceEntity));
                }
                break;
            // Tab-to-index mapping used by initType: bath 0, SPA 1, beauty 2, other service 3; the
            // index also picks which tab gets the checked background.
            case R.id.bath_type://切换成洗澡
                initType(0);
                break;
            case R.id.beauty_type://切换成美容
                initType(2);
                break;
            case R.id.call://拨打电话
                SystemManager.callPhone(mContext, mEntity.getShop_mobile());
                break;
            case R.id.serve_type://切换服务类型
                initType(3);
                break;
            case R.id.introduce://查看服务介绍
                Intent intent = new Intent(mContext, ServiceIntroduceActivity.class);
                intent.putExtra("bean", (Serializable) mEntity.getService_intros());
                startActivity(intent);
                break;
            case R.id.location://定位地址
                AddressMessageEntity addressMessageEntity = new AddressMessageEntity();
                addressMessageEntity.setTitle(mEntity.getShop_name());
                addressMessageEntity.setDesc(mEntity.getAddress());
                // Coordinates come as strings; a null or non-numeric value makes the break leave
                // the switch without opening the map screen, and the exit hook after the switch
                // still runs.
                try {
                    addressMessageEntity.setLongitude(Double.parseDouble(mEntity.getLng()));
                    addressMessageEntity.setLatitude(Double.parseDouble(mEntity.getLat()));
                } catch (NumberFormatException | NullPointerException e) {
                    break;
                }
                startActivity(new Intent(mContext, BusinessAddressActivity.class)
                    .putExtra("type", 0)
                    .putExtra("info", addressMessageEntity));
                break;
            case R.id.spa_type://切换成SPA
                initType(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 图片轮播
     * @param list
     */
    public void initImage(List<String> list) {
        // The carousel adapter takes an ArrayList, so the incoming List is copied into one first.
        ArrayList<String> imgList = new ArrayList<>();
        imgList.addAll(list);
        mBusImageList.setRadius(8);
        mBusImageList.setAdapter(imgList, R.drawable.base_round_30_white,R.drawable.base_round_30_55white);

        mBusImageList.setOnItemClickListener(new ViewPageCycleImageView.ItemClickListener() {
            @Override
            public void onItemClickListener(ArrayList<String> data, int position) {
                // Hands the viewer the carousel's pager, the image list and the tapped position so
                // it can open at that image.
                AnimImageShowActivity.startImageActivity(BusinessDetailsActivity.this,mBusImageList.getViewPager(),data,position);
            }
        });
    }

    /**
     * 商户优惠券
     * @param list
     */
    public void initYhj(final List<MerchantInfoEntity.CouponsEntity> list) {
        // The adapter gets a copy, while the click handler reads the list passed in; both hold the
        // same coupons in the same order, so a position maps to the same coupon in each.
        final ArrayList<MerchantInfoEntity.CouponsEntity> dataList = new ArrayList<>();
        dataList.addAll(list);
        final BusinessYhjAdapter yhjAdapter = new BusinessYhjAdapter(mContext, dataList);
        mYhjList.setAdapter(yhjAdapter);
        yhjAdapter.setOnItemAdapterClickListener(new BusinessYhjAdapter.OnItemAdapterClickListener() {
            @Override
            public void onItemClick(View view, int position) {//领取优惠券
                // Sends the claim request; its success path in onTakeMerchantCoupon reloads the
                // merchant data, which rebuilds this strip.
                mPresenter.takeMerchantCoupon(true, list.get(position).getId());
            }
        });
    }

    /**
     * 初始化服务列表
     * @param i
     */
    public void initType(int i) {
        // Each tab switch starts with no selection and a zero total; the first bound row below
        // restores both if the filtered list is not empty.
        mTotalMoney.setText("¥0");//价格复位
        serviceEntity = null;//重置选中的对象为null
        mBathType.setBackgroundResource(i == 0 ? R.mipmap.ic_bus_type_ck : R.mipmap.ic_bus_type_un);
        mSpaType.setBackgroundResource(i == 1 ? R.mipmap.ic_bus_type_ck : R.mipmap.ic_bus_type_un);
        mBeautyType.setBackgroundResource(i == 2 ? R.mipmap.ic_bus_type_ck : R.mipmap.ic_bus_type_un);
        mServeType.setBackgroundResource(i == 3 ? R.mipmap.ic_bus_type_ck : R.mipmap.ic_bus_type_un);
        final List<MerchantInfoEntity.ServiceEntity> list = new ArrayList<>();
        // Keeps only the services whose category id string matches the tab, e.g. i == 1 (SPA)
        // keeps services with id "2", and i == 3 keeps id "4". Because mEntity must be non-null
        // here, it is only reached through onClick after data has loaded.
        for(int x = 0; x < mEntity.getServices().size(); x++) {
            if(i == 0) {
                if(mEntity.getServices().get(x).getService_category_id().equals("1")) {
                    list.add(mEntity.getServices().get(x));
                }
            } else if(i == 1) {
                if(mEntity.getServices().get(x).getService_category_id().equals("2")) {
                    list.add(mEntity.getServices().get(x));
                }
            } else if(i == 2) {
                if(mEntity.getServices().get(x).getService_category_id().equals("3")) {
                    list.add(mEntity.getServices().get(x));
                }
            } else if(i == 3) {
                if(mEntity.getServices().get(x).getService_category_id().equals("4")) {
                    list.add(mEntity.getServices().get(x));
                }
            }
        }
        //服务列表
        checkList.clear();
        mServeList.setItem(list, R.layout.item_business_serve, new LinearListView.ItemInit<MerchantInfoEntity.ServiceEntity>() {

            @Override
            public void onSetItemData(final int position, final MerchantInfoEntity.ServiceEntity data, View convertView) {
                final View lingView = convertView.findViewById(R.id.ling);
                final ImageView check = convertView.findViewById(R.id.check);
                // The first row is preselected: it gets the checked icon and becomes serviceEntity
                // with its money as the total.
                check.setImageResource(position == 0 ? R.mipmap.ic_check_box_yellow :
                    R.mipmap.ic_uncheck_box_yellow);
                if(position == 0) {
                    serviceEntity = data;
                    mTotalMoney.setText("¥" + data.getMoney());
                }
                TextView name = convertView.findViewById(R.id.name);
                TextView price = convertView.findViewById(R.id.price);
                TextView original_price = convertView.findViewById(R.id.original_price);
                name.setText(data.getName());
                price.setText("¥" + data.getMoney());
                original_price.setText("门店价¥" + data.getPrice());
                checkList.add(check);
                // Hides the separator under the last row only; for a 3-row list, positions 0 and 1
                // show it and position 2 does not.
                lingView.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Gives single-choice behaviour: all icons in checkList are unchecked,
                        // then only this row's icon is checked and its service becomes the
                        // selection.
                        for(ImageView checkBox : checkList) {
                            checkBox.setImageResource(R.mipmap.ic_uncheck_box_yellow);
                        }
                        check.setImageResource(R.mipmap.ic_check_box_yellow);
                        mTotalMoney.setText("¥" + data.getMoney());
                        serviceEntity = data;
                        if(serviceEntity != null) {
                            mTotalLayout.setVisibility(View.VISIBLE);
                            mNoService.setVisibility(View.GONE);
                            mTotalMoney.setText("¥" + serviceEntity.getMoney());
                        } else {
                            mTotalLayout.setVisibility(View.GONE);
                            mNoService.setVisibility(View.VISIBLE);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View convertView) {
            }
        });
        //按钮现实隐藏
        if(serviceEntity != null) {
            mAppointmentButton.setTextColor(ContextCompat.getColor(mContext,
                R.color.selector_text_0c1f34_to_transparent));
            mAppointmentButton.setBackgroundResource(R.color.main_yellow);
            mAppointmentButton.setEnabled(true);
        } else {
            mAppointmentButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mAppointmentButton.setBackgroundResource(R.color.color_b4b8c1);
            mAppointmentButton.setEnabled(false);
        }
        // The same null test decides between showing the total and showing the no-service text, so
        // an empty category shows the no-service text.
        if(serviceEntity != null) {
            mTotalLayout.setVisibility(View.VISIBLE);
            mNoService.setVisibility(View.GONE);
            mTotalMoney.setText("¥" + serviceEntity.getMoney());
        } else {
            mTotalLayout.setVisibility(View.GONE);
            mNoService.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拼团列表
     * @param list
     */
    public void initGroupList(List<MerchantInfoEntity.GroupGoodsEntity> list) {
        // A null or empty list shows the empty-state text and returns without touching mGroupList,
        // so rows from an earlier load stay as they were.
        if(list != null && list.size() > 0) {
            groupList_null_tv.setVisibility(View.GONE);
        } else {
            groupList_null_tv.setVisibility(View.VISIBLE);
            return;
        }
        mGroupList.setItem(list, R.layout.item_group_view, new LinearListView.ItemInit<MerchantInfoEntity.GroupGoodsEntity>() {
            @Override
            public void onSetItemData(int position, final MerchantInfoEntity.GroupGoodsEntity data, View convertView) {
                SimpleDraweeView mImage = convertView.findViewById(R.id.image);
                TextView mOriginalPrice = convertView.findViewById(R.id.original_price);
                TextView mName = convertView.findViewById(R.id.name);
                TextView mContent = convertView.findViewById(R.id.content);
                TextView mPrice = convertView.findViewById(R.id.price);
                ImageView mYhTag = convertView.findViewById(R.id.yh_tag);
                // Uses the first image URL, or an empty string when the list is null or empty.
                mImage.setImageURI(data.getImgs() != null && data.getImgs().size() > 0 ? data.getImgs().get(0) : "");
                // Only the value "1" shows the discount tag, while the price logic below treats
                // every value other than "0" as discounted.
                if(data.getIs_discount().equals("1")) {
                    mYhTag.setVisibility(View.VISIBLE);
                } else {
                    mYhTag.setVisibility(View.GONE);
                }
                mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mOriginalPrice.setText("¥" + data.getPrice());

                // With is_discount "0" the plain price is shown and the struck-through original is
                // hidden; otherwise, e.g. price 99 and money 79, it shows ¥79 next to a
                // struck-through ¥99.
                mPrice.setText("¥" + (data.getIs_discount().equals("0") ? data.getPrice() : data.getMoney()));
                mOriginalPrice.setVisibility(data.getIs_discount().equals("0") ? View.GONE : View.VISIBLE);
                mName.setText(data.getName());
                mContent.setText(data.getDesc());
                // Opens the group detail for this item, carrying the pet and the merchant's id,
                // name and address the same way the all-groups link does.
                convertView.findViewById(R.id.item_group).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mContext.startActivity(new Intent(mContext, GroupDetailsActivity.class)
                            .putExtra("id", data.getId())
                            .putExtra("pet", mPet)
                            .putExtra("businessId", businessId)
                            .putExtra("businessName", mEntity.getShop_name())
                            .putExtra("businessAddress", mEntity.getAddress()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View convertView) {
            }
        });
    }

    /**
     * 评论列表
     * @param list
     */
    private void initCommentList(List<MerchantInfoEntity.CommentsEntity> list) {
        // Same empty handling as the group list: the empty-state text shows and the list is left
        // unchanged.
        if(list != null && list.size() > 0) {
            commentList_null_tv.setVisibility(View.GONE);
        } else {
            commentList_null_tv.setVisibility(View.VISIBLE);
            return;
        }
        // Row binding is delegated to MerchantCommentItemInit, given this Activity.
        mCommentList.setItem(list, R.layout.item_bus_comment_view, new MerchantCommentItemInit(this));
    }

    @Override
    protected void initPresenter() {
        // The base class is assumed to call this before initView, where mPresenter is first used;
        // the view is attached so the presenter's callbacks reach this Activity.
        mPresenter = new BusinessDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onError(final String msg) {

    }

    @Override
    public void onGetMerchantInfo(final MerchantInfoEntity entity) {
        // Saved first because the click handlers and initType read the merchant through mEntity.
        mEntity = entity;
        mDetailsName.setText(entity.getShop_name());
        // A range is shown only when both start and end times are non-empty; otherwise a "not set"
        // message appears.
        if(!TextUtils.isEmpty(entity.getOpen_start_time()) && !TextUtils.isEmpty(entity.getOpen_end_time())) {
            mDetailsTime.setText(entity.getOpen_start_time() + " - " + entity.getOpen_end_time());
        } else {
            mDetailsTime.setText("未设置营业时间");
        }
        mDetailsLocation.setText(entity.getAddress());
        initStar(entity.getComment_star(), mStarList);
        // Each section is rebuilt only when its data is non-null; a null field leaves that section
        // as it was, including its empty-state text.
        if(entity.getCoupons() != null) {
            initYhj(entity.getCoupons());
        }
        if(entity.getShop_imgs() != null) {
            initImage(entity.getShop_imgs());
        }
        if(entity.getGroup_goods() != null) {
            initGroupList(entity.getGroup_goods());
        }
        if(entity.getComments() != null) {
            initCommentList(entity.getComments());
        }
        // initType is not called here, so on the first load no service is selected and the
        // no-service text shows; after a reload an earlier selection is kept and its total is
        // shown again.
        if(serviceEntity != null) {
            mTotalLayout.setVisibility(View.VISIBLE);
            mNoService.setVisibility(View.GONE);
            mTotalMoney.setText("¥" + serviceEntity.getMoney());
        } else {
            mTotalLayout.setVisibility(View.GONE);
            mNoService.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTakeMerchantCoupon(String entity) {
        // Shows the server message, then reloads so the coupon strip and other sections show the
        // updated state.
        showToast(entity);
        mPresenter.getMerchantInfo(true, businessId);
    }

    @Override
    public void onGetDataError(String entity) {
        showToast(entity);
    }

    @Override
    public void shareSuccess(NullEntity entity) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 291, RESULT_OK and a data Intent replaces mPet; the new
        // pet is used by later navigation from this page.
        if(requestCode == 291 && resultCode == RESULT_OK && data != null) {
            mPet = (PetEntity) data.getSerializableExtra("pet");//更新选择的宠物信息
        }
    }

    private void showShare(String platform) {
        // Shares a fixed title and text with the merchant's share link for businessId; the
        // listener's ok() fires when the share succeeds.
        ShareUtil.initShareUtil().showShare(this, platform, "标题", "内容",
            "http://api.petservice.example/share/merchant?id=" + businessId, new ShareUtil.OnShareOkListener() {
                @Override
                public void ok() {
                    // Reports the successful share to the presenter with a fixed type code and the
                    // merchant id; the false flag is passed as the first argument just as true is
                    // in the other presenter calls.
                    mPresenter.shareSuccess(false, "10", businessId);
                }
            });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_business_details;
    }

    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing must start before super.onCreate so that layout inflation and initView are
        // inside the traced span, which ends after super returns.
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
        // Each lifecycle override wraps the super call in matching begin and end tracing hooks, so
        // only the framework work between them is measured.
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
        // Start and stop are reported to the tracing state monitor before calling super, so it can
        // track when the screen is visible.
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
