/*
 * Shows one product's detail page and drives buying it. A logged-in user's profile is fetched
 * first, and onGetUserInfo sets isVip before it asks for the goods. A guest's goods are fetched
 * straight away, so every price is built with the correct member flag. getGoodsInfo fills the
 * carousel, reasons, SKU list, member pricing, first review, HTML body and activity banner, and it
 * preselects the first SKU. SKU taps, the spec dialog and the address picker update the shared
 * fields selectBean, num and addressEntity, which the purchase button packs into the order screen.
 * Event-bus subscribers reload the goods, refresh membership after a VIP payment, or close the
 * page after an order is paid.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.SelectSpecificationDialog;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.AddressEntity;
import com.base.lib.model.DistributionEntity;
import com.base.lib.model.GoodCommentBean;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PropertiesBeanX;
import com.base.lib.model.RecommendGoodsEntity;
import com.base.lib.model.SkusBean;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.LinearListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.GoodDetailsPresenter;
import com.mivalio.app.presenter.view.GoodDetailsView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.StringUtils;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.VideoPlayActivity;
import com.mivalio.app.view.activity.setting.AddressActivity;
import com.mivalio.app.view.activity.user.AllGoodCommentActivity;
import com.mivalio.app.view.activity.user.VipBuyActivity;
import com.mivalio.app.view.adapter.SpecificationAdapter;
import com.mivalio.app.view.widget.ObservableScrollView;
import com.mivalio.app.view.widget.serve.DetailsHeadImagePage;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * name：商品详情
 */
@NBSInstrumented
public class GoodDetailsActivity extends BaseMVPActivity<GoodDetailsPresenter> implements GoodDetailsView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    //头部ViewPage
    private DetailsHeadImagePage detailsHeadImagePage;

    //广告
    private TextView notice_price_tv, notice_time_tv, notice_length_tv;

    //标题
    private TextView bid_price_tv, title, good;

    //划算推荐
    private LinearListView recommend_reason_list;

    //解锁VIP
    private TextView vip_content_tv, vip_save_money_tv;
    /**
     * Banner that opens the VIP purchase screen; onGetUserInfo hides it for members.
     */
    private RelativeLayout dredge_vip_rl;

    //规格选择
    private LinearLayout select_specification;
    /**
     * Shows "规格" followed by the comma-joined property values of the current SKU; written on load,
     * on a list tap and by the spec dialog.
     */
    private TextView specification_text;

    //选择地址-配送
    private LinearLayout select_address;
    /**
     * Starts empty; onActivityResult fills it with the chosen address, and getDeliveryArea may
     * then replace it with the province alone.
     */
    private TextView address_content_tv;

    //商品详情
    private WebView good_details_web;

    //猜你喜欢
    private LinearListView like_recommend;

    //管理滑动视图
    private ObservableScrollView scrollView;
    //管理控件的view
    private RelativeLayout activity_rl;
    /**
     * Horizontal SKU strip whose adapter shares the skusBeans list, so refilling that list in
     * place and notifying is enough to redraw it.
     */
    private RecyclerView specification;
    /**
     * Its text becomes "修改地址" once an address comes back from the picker.
     */
    private TextView is_selecl_rv;
    //底部操作控件
    private TextView purchase;
    private ImageView rad_img_dingwei;
    private TextView is_distribution_tv;

    //用户评价
    private RelativeLayout all_comm;
    private LinearLayout commect_ll;
    private TextView comm_number;
    private SimpleDraweeView head;
    private TextView user_name;
    private LinearLayout star;
    private TextView content;
    private TextView number;
    private TextView comm_time;
    private TagFlowLayout image_list;
    private RelativeLayout video_rl;
    private ImageView bg_img;
    /**
     * Taken from the first review's first video, and only when that review has no images; a click
     * on video_rl opens the player only when this is non-empty.
     */
    private String video_url;
    private RelativeLayout mService;

    //全局变量
    private String id;
    private ImageView share;
    /**
     * Reused buffer for the "guess you like" row; it is cleared and refilled on each response.
     */
    private List<RecommendGoodsEntity> recommendGoodsEntities = new ArrayList<>();
    private SpecificationAdapter specificationAdapter;
    /**
     * Backing list owned by specificationAdapter; getGoodsInfo mutates it in place and never
     * replaces it, so the adapter keeps the same reference.
     */
    private List<SkusBean> skusBeans = new ArrayList<>();
    private GoodDetailsEntity goodDetailsEntity;
    /**
     * Quantity for the order; starts at 1 and changes only through the spec dialog callback.
     */
    private int num = 1;
    /**
     * SKU sent to the order screen; while it is null the purchase button shows a toast instead. It
     * is set to the first SKU on load, then by a list tap or the dialog.
     */
    private SkusBean selectBean;
    /**
     * Null until the address picker returns; it is passed to the order screen as it stands, so it
     * can still be null there.
     */
    private AddressEntity addressEntity;
    /**
     * Member flag as a string: "1" means VIP and anything else does not. It starts at "0" and only
     * onGetUserInfo changes it.
     */
    private String isVip = "0";
    /**
     * Scroll distance in pixels over which the title bar fades in.
     */
    private int mTotalHeight;//滑动的总长度
    /**
     * Reciprocal of mTotalHeight, so alpha = t * mAlphaUnit reaches exactly 1 at t = mTotalHeight.
     */
    private float mAlphaUnit;//滑动的颜色变化单位
    private View title_bg;
    private ImageView back;

    /**
     * Reloads the current id without refetching the user, so isVip keeps its previous value.
     */
    @Subscriber(tag = "Good_refresh")
    public void refresh(String msg) {
        mPresenter.getGoodsInfo(true, id);
    }

    /**
     * After a VIP payment a logged-in user's profile is fetched again; its callback updates isVip
     * and then reloads the goods, so member prices appear.
     */
    @Subscriber(tag = "vip_pay_ok")
    public void vip_pay_ok(String msg) {
        if (AppUserUtils.isLogIn(mContext)) {
            mPresenter.getInfo(true);
        } else {
            mPresenter.getGoodsInfo(true, id);
        }
    }

    @Override
    protected String initTitle() {
        // No title text is returned, so the screen supplies its own title bar (title_bg, back,
        // share).
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GoodDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // Example: at a density of 3.0, 100dp is 300px, so mAlphaUnit is about 0.00333.
        mTotalHeight = DensityUtil.dp2px(mContext, 100);
        mAlphaUnit = (float) (1.0 / mTotalHeight);
        // Views are bound before setAdapter, because setAdapter dereferences the specification
        // field.
        setView();
        setAdapter();
        // The goods id from the launching intent; every later goods fetch and share link uses it,
        // and a recommended item can replace it.
        id = getIntent().getStringExtra("id");
        // Recommendations load whether or not the user is logged in, because they do not depend on
        // the member flag.
        mPresenter.getRecommendGoodsList(false);
        // For a logged-in user only getInfo is called here; the goods request follows from
        // onGetUserInfo once isVip is known.
        if (AppUserUtils.isLogIn(mContext)) {
            mPresenter.getInfo(true);
        } else {
            mPresenter.getGoodsInfo(true, id);
        }
    }

    private void setView() {
        title_bg = findViewById(R.id.title_bg);
        detailsHeadImagePage = findViewById(R.id.detailsHeadImagePage);
        notice_price_tv = findViewById(R.id.notice_price_tv);
        notice_time_tv = findViewById(R.id.notice_time_tv);
        notice_length_tv = findViewById(R.id.notice_length_tv);
        bid_price_tv = findViewById(R.id.bid_price_tv);
        specification = findViewById(R.id.specification);
        title = findViewById(R.id.title);
        good = findViewById(R.id.good);
        recommend_reason_list = findViewById(R.id.recommend_reason_list);
        vip_content_tv = findViewById(R.id.vip_content_tv);
        vip_save_money_tv = findViewById(R.id.vip_save_money_tv);
        dredge_vip_rl = findViewById(R.id.dredge_vip_rl);
        select_specification = findViewById(R.id.select_specification);
        specification_text = findViewById(R.id.specification_text);
        select_address = findViewById(R.id.select_address);
        address_content_tv = findViewById(R.id.address_content_tv);
        good_details_web = findViewById(R.id.good_details_web);
        like_recommend = findViewById(R.id.like_recommend);
        scrollView = findViewById(R.id.scrollView);
        activity_rl = findViewById(R.id.activity_rl);
        is_selecl_rv = findViewById(R.id.is_selecl_rv);
        purchase = findViewById(R.id.purchase);
        rad_img_dingwei = findViewById(R.id.rad_img_dingwei);
        is_distribution_tv = findViewById(R.id.is_distribution_tv);
        all_comm = findViewById(R.id.all_comm);
        commect_ll = findViewById(R.id.commect_ll);
        comm_number = findViewById(R.id.comm_number);
        head = findViewById(R.id.head);
        user_name = findViewById(R.id.user_name);
        star = findViewById(R.id.star);
        content = findViewById(R.id.content);
        number = findViewById(R.id.number);
        comm_time = findViewById(R.id.comm_time);
        image_list = findViewById(R.id.image_list);
        video_rl = findViewById(R.id.video_rl);
        bg_img = findViewById(R.id.bg_img);
        mService = findViewById(R.id.service);
        share = findViewById(R.id.share);
        back = findViewById(R.id.back);
    }

    /**
     * The layout manager is set before the adapter so the strip lays out horizontally from the
     * first bind.
     */
    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        specification.setLayoutManager(linearLayoutManager);
        specificationAdapter = new SpecificationAdapter(mContext, skusBeans);
        specification.setAdapter(specificationAdapter);
    }

    @Override
    public void onClick(View view) {
        // Every branch, including the early return in the purchase case, reaches onClickEventExit,
        // so each enter call is paired with an exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.select_specification:
                // Needs goodDetailsEntity to have loaded. The callback stores the chosen SKU, the
                // quantity and the label text, but it does not update the price labels or the
                // highlight in the horizontal strip.
                SelectSpecificationDialog dialog = new SelectSpecificationDialog(this, goodDetailsEntity.getName(), goodDetailsEntity.getProperties(), goodDetailsEntity.getSkus(), goodDetailsEntity.getIs_activity(), isVip, new SelectSpecificationDialog.OnSelectOkListener() {
                    @Override
                    public void onSelect(SkusBean skusBean, int num, String text) {
                        selectBean = skusBean;
                        GoodDetailsActivity.this.num = num;
                        specification_text.setText("规格  " + text);
                    }
                });
                // Gravity and animation are set on the dialog window before show() so the sheet
                // slides up from the bottom.
                final Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
                dialog.show();
                break;
            case R.id.select_address:
                if (AppUserUtils.isLogIn(mContext)) {
                    // The chosen address comes back through onActivityResult under
                    // AddressActivity.REQUEST_CODE; a guest is sent to login with type 2 instead.
                    startActivityForResult(new Intent(mContext, AddressActivity.class).putExtra("select", true), AddressActivity.REQUEST_CODE);
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class).putExtra("type", 2));
                }
                break;
            case R.id.dredge_vip_rl:
                // The VIP screen opens only when AppUserUtils.hintLogIn returns true.
                if (AppUserUtils.hintLogIn(mContext)) {
                    startActivity(new Intent(mContext, VipBuyActivity.class));
                }
                break;
            case R.id.all_comm:
                mContext.startActivity(new Intent(mContext, AllGoodCommentActivity.class).putExtra("good_id", goodDetailsEntity.getId()));
                break;
            case R.id.purchase:
                if (AppUserUtils.isLogIn(mContext)) {
                    // The exit call here matches the one at the end of the method, since returning
                    // early skips it.
                    if (selectBean == null) {
                        showToast("请选择商品");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Carries everything the order screen needs: the SKU, quantity, address
                    // (possibly null), freight, goods type, activity flag, member flag and
                    // free-claim flag.
                    Intent intent = new Intent(mContext, ConfirmBusOrderActivity.class);
                    intent.putExtra("addressEntity", addressEntity);
                    intent.putExtra("isPayOrder", false);
                    intent.putExtra("selectBean", selectBean);
                    intent.putExtra("num", num);
                    intent.putExtra("name", goodDetailsEntity.getName());
                    intent.putExtra("freight", goodDetailsEntity.getFreight());
                    intent.putExtra("type", goodDetailsEntity.getType());
                    intent.putExtra("is_activity", goodDetailsEntity.getIs_activity());
                    intent.putExtra("is_vip", isVip);
                    intent.putExtra("is_vip_free_get", goodDetailsEntity.getIs_vip_free_get());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class).putExtra("type", 2));
                }
                break;
            case R.id.video_rl:
                // A review without a video leaves video_url unset, so the click does nothing.
                if (!TextUtils.isEmpty(video_url)) {
                    Intent intent1 = new Intent(mContext, VideoPlayActivity.class);
                    intent1.putExtra("url", video_url);
                    startActivity(intent1);
                }
                break;
            case R.id.service:
                startActivity(new Intent(this, CustomerServiceActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address label is province + city + street. The delivery-area check then runs on the
        // province id, and its callback may overwrite this label.
        if (requestCode == AddressActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            addressEntity = (AddressEntity) data.getSerializableExtra("address");
            address_content_tv.setText(addressEntity.getProvince() + addressEntity.getCity() + addressEntity.getAddress());
            is_selecl_rv.setText("修改地址");
            mPresenter.getDeliveryArea(true, addressEntity.getProvince_id());
        }
    }

    @Override
    protected void initEvent() {
        // Routes the plain buttons to onClick; share, SKU taps and scrolling get dedicated
        // listeners below.
        select_specification.setOnClickListener(this);
        select_address.setOnClickListener(this);
        purchase.setOnClickListener(this);
        dredge_vip_rl.setOnClickListener(this);
        all_comm.setOnClickListener(this);
        video_rl.setOnClickListener(this);
        mService.setOnClickListener(this);
        back.setOnClickListener(this);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dialog positions 0–3 map to the four share platforms in order, and position 4
                // copies the share link built from the current id to the clipboard.
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int i) {
                        switch (i) {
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
                                String url = "http://api.petshop.example/share/goods?id=" + id;
                                ShareUtil.initShareUtil().copy(GoodDetailsActivity.this, url);
                                break;
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A tap clears every select flag, rebuilds the spec label, recomputes the price labels for
        // the tapped SKU, and then marks it selected. For example, property values "Red" and "L"
        // give "规格  Red,L".
        specificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PropertiesBeanX> properties = skusBeans.get(position).getProperties();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < skusBeans.size(); i++) {
                    skusBeans.get(i).setSelect(false);
                }
                for (int i = 0; i < properties.size(); i++) {
                    if (i == properties.size() - 1) {
                        stringBuffer.append(properties.get(i).getProperty_val());
                    } else {
                        stringBuffer.append(properties.get(i).getProperty_val() + ",");
                    }
                }
                specification_text.setText("规格  " + stringBuffer.toString());

                //如果为活动加价的方案   进行价格的切换
                if (!TextUtils.isEmpty(goodDetailsEntity.getIs_activity()) && TextUtils.equals("1", goodDetailsEntity.getIs_activity())) {//是活动 vip  非vip价格都改变
                    if (TextUtils.equals("1", isVip)) {
                        notice_price_tv.setText("¥" + skusBeans.get(position).getActivity_price().getVip_price());
                    } else {
                        notice_price_tv.setText("¥" + skusBeans.get(position).getActivity_price().getPrice());
                    }
                }
                // There are four cases, member or not crossed with activity or not. Example
                // without an activity: price "99.00" and member price "79.50" give a saving of
                // 19.5, shown as "¥19.50".
                if (TextUtils.equals("1", isVip)) {//vip
                    if (TextUtils.equals("1", goodDetailsEntity.getIs_activity())) {//活动

                        // For activity goods the saving comes from the activity prices, while the
                        // headline price still shows the SKU's regular member price.
                        float activityf = Float.valueOf(skusBeans.get(position).getActivity_price().getPrice()) - Float.valueOf(skusBeans.get(position).getActivity_price().getVip_price());
                        String v = new DecimalFormat("0.00").format(activityf);
                        vip_content_tv.setText("会员价¥" + skusBeans.get(position).getActivity_price().getVip_price() + "，可省 ");
                        vip_save_money_tv.setText("¥" + v);
                        bid_price_tv.setText("¥" + skusBeans.get(position).getVip_price());
                    } else {//非活动
                        float f = Float.valueOf(skusBeans.get(position).getPrice()) - Float.valueOf(skusBeans.get(position).getVip_price());
                        String v = new DecimalFormat("0.00").format(f);
                        bid_price_tv.setText("¥" + skusBeans.get(position).getVip_price());
                        vip_content_tv.setText("会员价¥" + skusBeans.get(position).getVip_price() + "，可省 ");
                        vip_save_money_tv.setText("¥" + v);
                    }
                } else {//非vip
                    // A non-member sees the activity member price and its saving as an incentive,
                    // and the regular price as the headline.
                    if (TextUtils.equals("1", goodDetailsEntity.getIs_activity())) {//活动 非vip 切换成活动状态
                        float activityf = Float.valueOf(skusBeans.get(position).getActivity_price().getPrice()) - Float.valueOf(skusBeans.get(position).getActivity_price().getVip_price());
                        String v = new DecimalFormat("0.00").format(activityf);

                        vip_content_tv.setText("会员价¥" + skusBeans.get(position).getActivity_price().getVip_price() + "，可省 ");
                        vip_save_money_tv.setText("¥" + v);
                        bid_price_tv.setText("¥" + skusBeans.get(position).getPrice());
                    } else {//非活动  非vip
                        bid_price_tv.setText("¥" + skusBeans.get(position).getPrice());

                        float f = Float.valueOf(skusBeans.get(position).getPrice()) - Float.valueOf(skusBeans.get(position).getVip_price());
                        String v = new DecimalFormat("0.00").format(f);
                        vip_content_tv.setText("会员价¥" + skusBeans.get(position).getVip_price() + "，可省 ");
                        vip_save_money_tv.setText("¥" + v);
                    }
                }

                // The flag is set after every flag was cleared, so exactly one SKU stays
                // highlighted when the adapter redraws.
                skusBeans.get(position).setSelect(true);
                selectBean = skusBeans.get(position);
                specificationAdapter.notifyDataSetChanged();
            }
        });

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt) {
                // Example with mTotalHeight = 300px: t = 60 gives alpha 0.2, and any t above 300
                // is clamped to 1.
                float alpha = t <= mTotalHeight ? mAlphaUnit * t : 1;
                title_bg.setAlpha(alpha);
            }
        });
    }

    @Override
    public void getGoodsInfo(GoodDetailsEntity goodsInfo) {
        this.goodDetailsEntity = goodsInfo;

        // Free-claim goods relabel the buy button and hide the customer-service entry.
        if (TextUtils.equals("1", goodDetailsEntity.getIs_vip_free_get())) {
            purchase.setText("免费领取");
            mService.setVisibility(View.GONE);
        } else {
            purchase.setText("立即购买");
            mService.setVisibility(View.VISIBLE);
        }

        //轮播图
        ArrayList<String> imageList = new ArrayList<>();
        // The carousel is only replaced when images exist; otherwise it keeps the previous images.
        if (goodDetailsEntity.getImgs() != null && goodDetailsEntity.getImgs().size() > 0) {
            imageList.addAll(goodDetailsEntity.getImgs());
            detailsHeadImagePage.setHeadImageUrls(imageList);
        }

        //划算推荐
        if (goodDetailsEntity.getRecommends() != null && goodDetailsEntity.getRecommends().size() > 0) {
            setRecommend(goodDetailsEntity.getRecommends());
        }

        // Each SKU is stamped with the member and activity flags so the adapter can show the
        // matching price without reading this activity's state.
        if (goodDetailsEntity.getSkus() != null && goodDetailsEntity.getSkus().size() > 0) {
            skusBeans.clear();
            skusBeans.addAll(goodDetailsEntity.getSkus());
            if (skusBeans.size() > 0) {
                skusBeans.get(0).setSelect(true);
            }
            for (int i = 0; i < skusBeans.size(); i++) {
                skusBeans.get(i).setVip(TextUtils.equals("1", isVip) ? true : false);
                skusBeans.get(i).setIsActivity(goodDetailsEntity.getIs_activity());
            }
            specificationAdapter.notifyDataSetChanged();
        }

        // Preselects the first SKU so purchase works without a tap; the quantity is not reset
        // here.
        if (skusBeans.size() > 0) {
            List<PropertiesBeanX> properties = skusBeans.get(0).getProperties();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < properties.size(); i++) {
                if (i == properties.size() - 1) {
                    stringBuffer.append(properties.get(i).getProperty_val());
                } else {
                    stringBuffer.append(properties.get(i).getProperty_val() + ",");
                }
            }
            specification_text.setText("规格  " + stringBuffer.toString());
            selectBean = skusBeans.get(0);
        }

        //商品好评
        if (goodDetailsEntity.getComment_num() != 0) {
            float f = (goodDetailsEntity.getGood_comment_num() / goodDetailsEntity.getComment_num()) * 100;
            String v = new DecimalFormat("0.00").format(f);
            good.setText(v + "%");
        } else {
            good.setText("0" + "%");
        }

        //会员解锁
        if (goodDetailsEntity.getSkus() == null || goodDetailsEntity.getSkus().isEmpty()) {//无规格
        } else if (TextUtils.equals("1", isVip)) {//vip
            if (TextUtils.equals("1", goodDetailsEntity.getIs_activity())) {//活动
                float activityf = Float.valueOf(goodDetailsEntity.getSkus().get(0).getActivity_price().getPrice()) - Float.valueOf(goodDetailsEntity.getSkus().get(0).getActivity_price().getVip_price());
                String v = new DecimalFormat("0.00").format(activityf);
                vip_content_tv.setText("会员价¥" + goodDetailsEntity.getSkus().get(0).getActivity_price().getVip_price() + "，可省 ");
                vip_save_money_tv.setText("¥" + v);
                bid_price_tv.setText("¥" + goodDetailsEntity.getSkus().get(0).getVip_price());
            } else {//非活动
                float f = Float.valueOf(goodDetailsEntity.getSkus().get(0).getPrice()) - Float.valueOf(goodDetailsEntity.getSkus().get(0).getVip_price());
                String v = new DecimalFormat("0.00").format(f);
                vip_content_tv.setText("会员价¥" + goodDetailsEntity.getSkus().get(0).getVip_price() + "，可省 ");
                vip_save_money_tv.setText("¥" + v);
                bid_price_tv.setText("¥" + goodDetailsEntity.getSkus().get(0).getVip_price());
            }
        } else {//非vip
            if (TextUtils.equals("1", goodDetailsEntity.getIs_activity())) {//活动
                float activityf = Float.valueOf(goodDetailsEntity.getSkus().get(0).getActivity_price().getPrice()) - Float.valueOf(goodDetailsEntity.getSkus().get(0).getActivity_price().getVip_price());
                String v = new DecimalFormat("0.00").format(activityf);
                vip_content_tv.setText("会员价¥" + goodDetailsEntity.getSkus().get(0).getActivity_price().getVip_price() + "，可省 ");
                vip_save_money_tv.setText("¥" + v);
                bid_price_tv.setText("¥" + goodDetailsEntity.getSkus().get(0).getPrice());
            } else {//非活动
                float f = Float.valueOf(goodDetailsEntity.getSkus().get(0).getPrice()) - Float.valueOf(goodDetailsEntity.getSkus().get(0).getVip_price());
                String v = new DecimalFormat("0.00").format(f);
                vip_content_tv.setText("会员价¥" + goodDetailsEntity.getSkus().get(0).getVip_price() + "，可省 ");
                vip_save_money_tv.setText("¥" + v);
                bid_price_tv.setText("¥" + goodDetailsEntity.getSkus().get(0).getPrice());
            }
        }

        //商品内容展示页
        String data = getHtmlData(goodDetailsEntity.getDetail());
        good_details_web.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        //商品标题
        title.setText(goodDetailsEntity.getName());

        //用户评价
        if (goodDetailsEntity.getComment_num() > 0) {
            comm_number.setText("用户评价（" + StringUtils.floadFormatStrNoPoint(goodDetailsEntity.getComment_num()) + "）");
            commect_ll.setVisibility(View.VISIBLE);
            if (goodDetailsEntity.getComments() != null && goodDetailsEntity.getComments().size() > 0) {
                video_rl.setVisibility(View.GONE);
                image_list.setVisibility(View.VISIBLE);
                GoodCommentBean goodCommentBean = goodDetailsEntity.getComments().get(0);
                head.setImageURI(goodCommentBean.getUser_avatar());
                user_name.setText(goodCommentBean.getUser_name());
                // The grade string is parsed and truncated, so "4.5" draws 4 stars.
                initStar((int) Float.valueOf(goodCommentBean.getGrade()).floatValue(), star);
                content.setText(goodCommentBean.getContent());
                number.setText(goodCommentBean.getSku_name());
                comm_time.setText(goodCommentBean.getCreated_at());

                if (goodCommentBean.getImgs() != null && goodCommentBean.getImgs().size() > 0) {
                    video_rl.setVisibility(View.GONE);
                    int padding = DensityUtil.dp2px(mContext, 4);
                    // Side space of 94dp, made of two 32dp and two 15dp gaps, is subtracted before
                    // splitting the width into three. Example: a 1080px screen at density 3.0
                    // gives (1080 − 282) / 3 = 266px per image.
                    int lps = DensityUtil.dp2px(mContext, 32 * 2 + 15 * 2);

                    int ivWidth = (int) (((DensityUtil.getScreenWidth(mContext) - lps) / 3) * 1.0f);
                    //缓存已创建的评论图片视图
                    View[] viewArr = new View[goodCommentBean.getImgs().size()];
                    image_list.setAdapter(new ReviewImageTagAdapter(this, goodCommentBean.getImgs(), ivWidth, padding, viewArr, goodCommentBean));
                } else {
                    image_list.setVisibility(View.GONE);
                    if (goodCommentBean.getVideos() != null && goodCommentBean.getVideos().size() > 0) {
                        video_rl.setVisibility(View.VISIBLE);
                        video_url = goodCommentBean.getVideos().get(0);
                        ImageLoaderProxy.loadHeaderImageFromUrl(this, goodCommentBean.getVideos().get(0), bg_img);
                    } else {
                        video_rl.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            comm_number.setText("用户评价（0）");
            commect_ll.setVisibility(View.GONE);
        }

        //左上角活动状态
        if (!TextUtils.isEmpty(goodDetailsEntity.getIs_activity())) {//如果是活动的商品
            if (TextUtils.equals("1", goodDetailsEntity.getIs_activity())) {//当前处于活动中
                activity_rl.setVisibility(View.VISIBLE);
                //需要计算活动的结束时间并与当前时间进行计算
                long time = new Date().getTime();
                // Times arrive in seconds; multiplying by 1000L converts them to milliseconds in
                // long arithmetic.
                String leftTime = dateDiff(time, goodDetailsEntity.getActivity().getEnd_time() * 1000L);
                if (TextUtils.equals("1", goodDetailsEntity.getIs_activity()) && skusBeans.size() > 0) {
                    if (TextUtils.equals("1", isVip)) {
                        notice_price_tv.setText("¥" + skusBeans.get(0).getActivity_price().getVip_price());
                    } else {
                        notice_price_tv.setText("¥" + skusBeans.get(0).getActivity_price().getPrice());
                    }
                }


                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 HH:mm");
                String hehe = simpleDateFormat.format(new Date(goodDetailsEntity.getActivity().getStart_time() * 1000L));
                notice_time_tv.setText(hehe);
                notice_length_tv.setText("仅限" + leftTime);
            } else {
                activity_rl.setVisibility(View.GONE);
            }
        } else {
            activity_rl.setVisibility(View.GONE);
        }
    }

    //行为方法 比较开始和结束的时间差
    public String dateDiff(long dateStartTime, long dateEndTime) {
        long startTime = dateStartTime;
        long endTime = dateEndTime;
        long diff = endTime - startTime;
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        try {
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            minutes = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) / (1000 * 60);
            seconds = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60)) / (1000);
            if (days >= 1) {//如果天数大于  提示用户天数
                return days + "天";
            }
            return hours + "小时";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "0小时";
    }

    @Override
    public void getRecommendGoodsList(List<RecommendGoodsEntity> list) {
        this.recommendGoodsEntities.clear();
        this.recommendGoodsEntities.addAll(list);
        setDetailsLike(recommendGoodsEntities);
    }

    @Override
    public void shareSuccess(NullEntity entity) {

    }

    @Override
    public void getDeliveryArea(DistributionEntity distributionEntity) {
        if (TextUtils.equals("1", distributionEntity.getStatus())) {
            rad_img_dingwei.setVisibility(View.VISIBLE);
            is_distribution_tv.setVisibility(View.VISIBLE);
            address_content_tv.setText(distributionEntity.getProvince());
        } else {
            rad_img_dingwei.setVisibility(View.GONE);
            is_distribution_tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void shareGoods(NullEntity entity) {

    }

    @Override
    public void onGetUserInfo(UserInfoEntity userInfoEntity) {
        isVip = userInfoEntity.getIs_vip() + "";
        if (TextUtils.equals(isVip, "1")) {
            dredge_vip_rl.setVisibility(View.GONE);
            specificationAdapter.setVip(true);
        } else {
            dredge_vip_rl.setVisibility(View.VISIBLE);
            specificationAdapter.setVip(false);
        }
        mPresenter.getGoodsInfo(true, id);
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    /**
     * The viewport meta and the img max-width rule make server images shrink to the WebView width
     * instead of overflowing.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    public void setDetailsLike(List<RecommendGoodsEntity> likeRecommend) {
        // Tile side is a third of the screen minus 64dp; for example, 1080px at density 3.0 gives
        // (1080 − 192) / 3 = 296px.
        int totalSize = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32 * 2)) / 3;
        like_recommend.setItem(likeRecommend, R.layout.item_like_recommend, new LinearListView.ItemInit<RecommendGoodsEntity>() {
            @Override
            public void onSetItemData(int i, RecommendGoodsEntity recommendGoodsEntity, View view) {
                LinearLayout linearLayout = view.findViewById(R.id.roolView);
                SimpleDraweeView image = view.findViewById(R.id.image);
                TextView like_name = view.findViewById(R.id.like_name);
                TextView like_price = view.findViewById(R.id.like_price);
                TextView like_buy = view.findViewById(R.id.like_buy);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
                //设置imageView的宽高
                lp.width = totalSize;
                //设置宽高
                lp.height = totalSize;
                // Every tile but the last gets a 16dp right gap, so the row ends flush.
                lp.rightMargin = i < likeRecommend.size() - 1 ? DensityUtil.dp2px(mContext, 16) : 0;
                image.setLayoutParams(lp);


                ViewGroup.LayoutParams layoutParams = like_name.getLayoutParams();
                layoutParams.width = totalSize;
                like_name.setLayoutParams(layoutParams);

                if (recommendGoodsEntity.getImgs() != null && recommendGoodsEntity.getImgs().size() > 0) {
                    ImageLoaderProxy.loadHeaderImageFromUrl(GoodDetailsActivity.this, recommendGoodsEntity.getImgs().get(0),
                            image);
                }
                like_name.setText(recommendGoodsEntity.getName());
                like_price.setText("¥ " + recommendGoodsEntity.getPrice());
                like_buy.setText(recommendGoodsEntity.getSell_num() + "人已买");

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping a recommendation reuses this screen: it scrolls to the top,
                        // swaps id and reloads, keeping the current isVip.
                        scrollView.scrollTo(0, 0);
                        id = recommendGoodsEntity.getId();
                        mPresenter.getGoodsInfo(true, id);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
    }

    /**
     * Fills the numbered reasons list, with indices shown from 1.
     */
    private void setRecommend(List<String> better_buy) {
        recommend_reason_list.setItem(better_buy, R.layout.item_recommend_reason, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(int i, String s, View view) {
                TextView index = view.findViewById(R.id.index);
                TextView recommend = view.findViewById(R.id.recommend);
                index.setText(String.valueOf(i + 1));
                recommend.setText(s);
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
    }

    public void initStar(int star_num, LinearLayout star) {
        // Old stars are removed first so repeated loads do not pile up; a count of 0 leaves the
        // row empty.
        star.removeAllViews();
        for (int i = 0; i < star_num; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.ic_serve_business_x_yellow);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14), DensityUtil.dp2px(mContext, 14));
            lp.leftMargin = DensityUtil.dp2px(mContext, 5);
            star.addView(imageView, new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14), DensityUtil.dp2px(mContext, 14)));
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_good_details;
    }

    /**
     * Closes the page when the "payGoodFinish" event is posted.
     */
    @Subscriber(tag = "payGoodFinish")
    public void payGoodFinish(String info) {
        finish();
    }

    /**
     * Shares the title, the first image (or an empty string when there is none) and the goods
     * link. A successful share is reported to the presenter with the current id.
     */
    private void showShare(String platform) {
        String imageUrl = "";
        if (goodDetailsEntity.getImgs() != null && goodDetailsEntity.getImgs().size() > 0) {
            imageUrl = goodDetailsEntity.getImgs().get(0);
        }
        String url = "http://api.petshop.example/share/goods?id=" + id;
        ShareUtil.initShareUtil().showShare(GoodDetailsActivity.this, platform, getString(R.string.app_name), goodDetailsEntity.getName(), imageUrl, url, new ShareUtil.OnShareOkListener() {
            @Override
            public void ok() {
                mPresenter.shareSuccess(false, "9", id);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is measured; the lifecycle
        // overrides below follow the same pattern of a begin call before super and an end call
        // after it.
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
