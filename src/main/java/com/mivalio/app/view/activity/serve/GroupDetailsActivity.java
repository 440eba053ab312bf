/*
 * Shows one deal's detail screen in one of two layouts, picked by the int "type" extra. With 0 it
 * keeps the toolbar title, shows the group info page and the group purchase bar, and asks the
 * presenter for the group goods named by the "id" extra. Any other value switches to an immersive
 * layout with the goods purchase bar and the info, comment, image and like pages. The presenter
 * answers through onGetMerchantGroupGoodsInfo, which stores the entity in mGroup, fills the pages
 * and then calls initGradualTitle. A purchase_group click reads mGroup, mPet and the business
 * extras to choose between the login, pet selection and order confirmation screens, and a pet
 * returned through onActivityResult replaces mPet.
 */
package com.mivalio.app.view.activity.serve;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.GroupGoodsInfoEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.utils.DensityUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.GroupDetailsPresenter;
import com.mivalio.app.presenter.view.GroupDetailsIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.pets.SelectPetsActivity;
import com.mivalio.app.view.widget.ObservableScrollView;
import com.mivalio.app.view.widget.serve.DetailsCommentPage;
import com.mivalio.app.view.widget.serve.DetailsGroupInfoPage;
import com.mivalio.app.view.widget.serve.DetailsHeadImagePage;
import com.mivalio.app.view.widget.serve.DetailsInfoImagePage;
import com.mivalio.app.view.widget.serve.DetailsInfoPage;
import com.mivalio.app.view.widget.serve.DetailsLikePage;
import com.mivalio.app.view.widget.serve.DetailsPriceInfoPage;

import java.util.ArrayList;

@NBSInstrumented
public class GroupDetailsActivity extends BaseMVPActivity<GroupDetailsPresenter> implements View.OnClickListener, GroupDetailsIView {

    /**
     * Intent extra key for the layout mode read into mType; 0 is the group deal layout, and 1 is
     * the layout that initGradualTitle handles.
     */
    public static final String TYPE = "type";
    public NBSTraceUnit _nbs_trace;

    private DetailsHeadImagePage mDetailsHeadImagePage;
    private DetailsPriceInfoPage mDetailsPriceInfoPage;
    private DetailsGroupInfoPage mDetailsGroupInfoPage;
    private DetailsCommentPage mDetailsCommentPage;
    private DetailsInfoPage mDetailsInfoPage;
    private DetailsInfoImagePage mDetailsInfoImagePage;
    private DetailsLikePage mDetailsLikePage;
    private RelativeLayout mGoodsPurchaseRl;
    private LinearLayout mGroupPurchaseLl;
    private TextView mGroupMoney;
    private TextView mGroupPrice;

    /**
     * Deal loaded by the presenter; it stays null until onGetMerchantGroupGoodsInfo runs, so a
     * purchase_group click before then puts a null "group" extra.
     */
    private GroupGoodsInfoEntity mGroup;
    /**
     * Pet passed in by the caller or returned from a pet screen; when it is non-null, the group
     * purchase skips pet selection.
     */
    private PetEntity mPet;

    /**
     * These defaults are overwritten in initView by getStringExtra, which gives null for an extra
     * the caller did not supply.
     */
    private String groupId = "";
    private String businessId = "";
    private String businessName = "";
    private String businessAddress = "";

    private int mType;

    // 滑动渐变
    private RelativeLayout mTitlePage;
    private View mTitleBg;
    private ObservableScrollView mScrollView;
    /**
     * Scroll distance in pixels over which the title background fades in; initGradualTitle sets it
     * to the screen width and stores its reciprocal in mAlphaUnit.
     */
    private int mTotalHeight;
    private float mAlphaUnit;

    @Override
    protected String initTitle() {
        // mType is read here, and initView's visibility choices rely on it; if it were not read
        // first it would still be 0.
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == 0)
            return "优惠详情";
        else {
            // Non-zero types get a null toolbar title and an immersive config; for type 1,
            // initGradualTitle later shows the details_title view instead.
            setImmersiveConfig(true);
            return null;
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected void initView() {
        businessId = getIntent().getStringExtra("businessId");
        businessName = getIntent().getStringExtra("businessName");
        businessAddress = getIntent().getStringExtra("businessAddress");
        mPet = (PetEntity) getIntent().getSerializableExtra("pet");
        groupId = getIntent().getStringExtra("id");

        mTitlePage = findViewById(R.id.details_title);
        mDetailsHeadImagePage = findViewById(R.id.detailsHeadImagePage);
        mDetailsPriceInfoPage = findViewById(R.id.detailsPriceInfoPage);
        mDetailsGroupInfoPage = findViewById(R.id.detailsGroupInfoPage);
        mDetailsCommentPage = findViewById(R.id.detailsCommentPage);
        mDetailsInfoPage = findViewById(R.id.detailsInfoPage);
        mDetailsInfoImagePage = findViewById(R.id.detailsInfoImagePage);
        mDetailsLikePage = findViewById(R.id.detailsLikePage);
        mGoodsPurchaseRl = findViewById(R.id.goods_purchase_rl);
        mGroupPurchaseLl = findViewById(R.id.group_purchase_ll);
        mGroupMoney = findViewById(R.id.group_money);
        mGroupPrice = findViewById(R.id.group_price);
        // The strike-through paint makes group_price read as the crossed-out original price next
        // to the amount in group_money.
        mGroupPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Each view belongs to exactly one mode: the group deal parts are shown when mType is 0,
        // and the goods parts are shown otherwise.
        mGoodsPurchaseRl.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);
        mGroupPurchaseLl.setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
        mDetailsGroupInfoPage.setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
        mDetailsInfoPage.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);
        mDetailsCommentPage.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);
        mDetailsInfoImagePage.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);
        mDetailsLikePage.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);

        // Only mode 0 asks the presenter for data here; the answer arrives in
        // onGetMerchantGroupGoodsInfo or onGetDataError.
        if (mType == 0) {
            mPresenter.getMerchantGroupGoodsInfo(true, groupId);
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.service).setOnClickListener(this);
        findViewById(R.id.purchase).setOnClickListener(this);
        findViewById(R.id.purchase_group).setOnClickListener(this);
    }


    /**
     * Does nothing unless mType is 1; then it shows the title page, fades its background as the
     * page scrolls, wires back and share, and relabels the purchase button. It runs from
     * onGetMerchantGroupGoodsInfo, after the pages are filled.
     */
    public void initGradualTitle() {
        if (mType == 1) {

            mTitlePage.setVisibility(View.VISIBLE);
            mTitleBg = findViewById(R.id.title_bg);
            mScrollView = findViewById(R.id.scrollView);
            mTotalHeight = DensityUtil.getScreenWidth(mContext);
            // Example: on a 1080 px wide screen mAlphaUnit is 1/1080, so a scroll y of 540 gives
            // alpha 0.5, a y of 0 leaves the background transparent, and any y past 1080 keeps
            // alpha at 1.
            mAlphaUnit = (float) (1.0 / mTotalHeight);

            mScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
                float alpha = 1;
                if (y <= mTotalHeight) {
                    alpha = mAlphaUnit * y;
                }
                mTitleBg.setAlpha(alpha);
            });

            //返回
            findViewById(R.id.back).setOnClickListener(this);
            //分享
            findViewById(R.id.share).setOnClickListener(this);


            ((TextView) findViewById(R.id.purchase)).setText("立即购买");
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit hooks bracket the whole switch, so every branch has to fall through
        // to the exit call rather than return early.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.share:
                showToast("分享");
                break;
            case R.id.back:
                finish();
                break;
            case R.id.service:
                startActivity(new Intent(this, CustomerServiceActivity.class));
                break;
            // The first else pairs with the pet check and the last else pairs with the login
            // check. A logged-out user goes to login, a logged-in user without a pet goes to pet
            // selection, and a logged-in user with a pet goes straight to order confirmation with
            // type "2".
            case R.id.purchase_group:
                if (AppUserUtils.isLogIn(mContext))
                    if (mPet != null)
                        startActivity(new Intent(mContext, ConfirmOrderActivity.class)
                                .putExtra("type", "2")
                                .putExtra("pet", mPet)
                                .putExtra("group", mGroup)
                                .putExtra("businessId", businessId)
                                .putExtra("businessName", businessName)
                                .putExtra("businessAddress", businessAddress)
                        );
                    else
                        startActivity(new Intent(mContext, SelectPetsActivity.class)
                                .putExtra("type", "2")
                                .putExtra("group", mGroup)
                                .putExtra("businessId", businessId)
                                .putExtra("businessName", businessName)
                                .putExtra("businessAddress", businessAddress)
                        );
                else
                    startActivity(new Intent(mContext, LogInActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GroupDetailsPresenter();
        mPresenter.setIView(this);
    }


    @Override
    public void onGetMerchantGroupGoodsInfo(GroupGoodsInfoEntity group) {
        // mGroup is stored before the pages are filled so that later purchase clicks can forward
        // it.
        mGroup = group;
        ArrayList<String> list = new ArrayList<>();
        // A null image list becomes an empty list, so the head image page always receives a list.
        if (group.getImgs() != null)
            list.addAll(group.getImgs());
        mDetailsHeadImagePage.setHeadImageUrls(list);
        mDetailsPriceInfoPage.setEntity(group);
        mDetailsPriceInfoPage.setDetailsPriceInfo(mType);
        mDetailsGroupInfoPage.setData(group);
        initGradualTitle();
        // Example: price 100, money 80 and is_discount 1 show ¥80 beside a struck ¥100; with
        // is_discount 0 the screen shows ¥100 and hides the struck price.
        mGroupMoney.setText("¥" + (group.getIs_discount() == 0 ? group.getPrice() : group.getMoney()));
        mGroupPrice.setText("¥" + group.getPrice());
        mGroupPrice.setVisibility(group.getIs_discount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result tagged 0x123 that comes back with RESULT_OK and data updates mPet; after
        // that, the next group purchase goes straight to order confirmation.
        if (requestCode == 0x123) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mPet = (PetEntity) data.getSerializableExtra("pet");
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so everything the base class runs during creation
        // falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the neighbouring lifecycle overrides only wrap their super calls between
     * instrumentation begin and end hooks; they add no screen behaviour.
     */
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
