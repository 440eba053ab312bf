/*
 * Shows an order summary for either a bookable service (type "1", the default) or a group-goods
 * item, then creates and pays for the order through ConfirmOrderPresenter. initView reads the
 * intent extras. It then fills the screen from them in setData or, when an order_id is passed,
 * fetches that order and fills it in setOrderData. Both paths then request the usable coupons for
 * the current money. Wallet info is requested first, and its callback requests the settings, whose
 * integral_rate turns the wallet points into the deduction. The fields money, deduction,
 * coupon_id, is_door_service and order_id are shared state: click handlers, the coupon result and
 * the submit callback change them, and the pay steps read them.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.InputPasswordView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CouponsEntity;
import com.base.lib.model.GroupGoodsInfoEntity;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.model.ServiceSubsEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.SubmitOrderEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ConfirmOrderPresenter;
import com.mivalio.app.presenter.view.ConfirmOrderIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.StringUtils;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.user.money.PayPasswordActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务确认订单
 */
@NBSInstrumented
public class ConfirmOrderActivity extends BaseMVPActivity<ConfirmOrderPresenter> implements View.OnClickListener, ConfirmOrderIView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Bound through ButterKnife rather than findViewById; setData hides this price row when the
     * price is not positive.
     */
    @BindView(R.id.ll_price)
    RelativeLayout ll_price;
    private ImageView mBeanCk,mVisitCk;
    private TextView  mDeduction;
    private RelativeLayout mAddServiceRl;
    private LinearLayout mTimeLl;
    private TextView mTime,mTimeDes,mPetName,mPetDes,mService,mServiceDes,mAddress,mAddressDes,mPrice,mAddService,mBeanNum,mYhjNum,mYhjNull,mTotalMoney;

    private ServiceSubsEntity subsEntity;
    private ServiceOrderEntity orderEntity;
    private UserWalletEntity walletEntity;
    private List<CouponsEntity> mList=new ArrayList<>();
    private CouponsEntity couponsEntity;
    private MerchantInfoEntity.ServiceEntity serviceEntity;
    private PetEntity mPet;
    /**
     * mIsBean tracks the points checkbox and mIsVisit the door-service checkbox; both start false
     * and flip on each tap.
     */
    private boolean mIsBean,mIsVisit;

    /**
     * type selects service ("1") versus group goods; coupon_id stays "0" until a coupon comes back
     * from MyYhjActivity, and integral_rate stays empty until the settings callback fills it.
     */
    private String businessId = "" ,businessName = "" ,businessAddress = "",integral_rate = "",is_door_service = "0",coupon_id = "0",order_id = "",groupId = "",type = "";
    /**
     * money is the amount to pay after any coupon; deduction is the money value of the points,
     * capped at 90% of money when it is computed.
     */
    private double money = 0.0d,deduction = 0.0d;
    private GroupGoodsInfoEntity mGroup;

    @Override
    protected String initTitle() {
        setStatusBarConfig(true,R.color.page_bg);
        return "确认订单";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        order_id = getIntent().getStringExtra("order_id");
        mGroup = (GroupGoodsInfoEntity) getIntent().getSerializableExtra("group");
        businessId = getIntent().getStringExtra("businessId");
        businessName = getIntent().getStringExtra("businessName");
        businessAddress = getIntent().getStringExtra("businessAddress");
        serviceEntity = (MerchantInfoEntity.ServiceEntity) getIntent().getSerializableExtra("service");
        mPet = (PetEntity) getIntent().getSerializableExtra("pet");
        subsEntity = (ServiceSubsEntity) getIntent().getSerializableExtra("subsEntity");
        mToolbarView.setBackground(R.color.page_bg);
        mBeanCk = findViewById(R.id.ck_bean);
        mVisitCk = findViewById(R.id.ck_visit);
        mDeduction = findViewById(R.id.deduction);
        mTimeLl = findViewById(R.id.time_ll);
        mTime = findViewById(R.id.time);
        mTimeDes = findViewById(R.id.time_des);
        mPetName = findViewById(R.id.pet);
        mPetDes = findViewById(R.id.pet_des);
        mService = findViewById(R.id.service);
        mServiceDes = findViewById(R.id.service_des);
        mAddress = findViewById(R.id.address);
        mAddressDes = findViewById(R.id.address_des);
        mPrice = findViewById(R.id.price);
        mAddServiceRl = findViewById(R.id.add_service_rl);
        mAddService = findViewById(R.id.add_service);
        mBeanNum = findViewById(R.id.bean_num);
        mYhjNum = findViewById(R.id.yhj_num);
        mYhjNull = findViewById(R.id.yhj_null);
        mTotalMoney = findViewById(R.id.total_money);
        // A missing or empty type falls back to "1", so the time row and the add-on service row
        // show by default.
        if(TextUtils.isEmpty(type)){
            type = "1";
        }
        mTimeLl.setVisibility(type.equals("1")? View.VISIBLE:View.GONE);
        mAddServiceRl.setVisibility(type.equals("1")? View.VISIBLE:View.GONE);
        // Requested before either data path; its callback chains to the settings request, which
        // needs walletEntity to compute the deduction.
        mPresenter.getWalletInfo(true);
        // No order_id means a new order built from the extras; otherwise the existing order is
        // loaded and onGetServiceOrderInfo shows it.
        if(TextUtils.isEmpty(order_id)){
            setData();
        }else{
            HashMap<String,String> map = new HashMap<>();
            map.put("id",order_id);
            mPresenter.getServiceOrderInfo(true,map);
        }
    }

    /**
     * Fills the screen from the intent extras; each block runs only when its extra is present, and
     * a group item overrides the money, price and service text set before it. Example: a group
     * with is_discount 0 and price "59" sets money and price to 59.0, so the price row reads ¥59.0
     * and the total is formatted by floadFormatStrTwoPoint.
     */
    private void setData(){
        double price = 0.0d;
        if(subsEntity!=null){
            money = Double.parseDouble(subsEntity.getDiscount_money());
            // start_day goes through getTime to a timestamp string, is parsed as a long and
            // reformatted as month-day; the next statement does the same with day plus start_time
            // to get hours and minutes.
            String mDate = TimeUtil.timeToStr(Long.parseLong(com.mivalio.app.utils.TimeUtil.getTime(subsEntity.getStart_day(),"yyyy-MM-dd")),"MM-dd");
            String mTime = TimeUtil.timeToStr(Long.parseLong(com.mivalio.app.utils.TimeUtil.getTime(subsEntity.getStart_day() + " " + subsEntity.getStart_time(),"yyyy-MM-dd HH:mm:ss")),"HH:mm");
            this.mTime.setText(mDate + " " + mTime);
            price = Double.parseDouble(subsEntity.getDiscount_money());
        }
        if(mPet!=null){
            mPetName.setText(mPet.getName()+"("+ mPet.getBreed()+")");
            mPetDes.setText("联系电话："+ AppUserUtils.getUserInfo(this).getMobile());
        }
        if(serviceEntity!=null){
            mService.setText(serviceEntity.getName());
            String contain = "包含：";
            // The category id picks the label prefix for the description; ids other than "1" to
            // "4" keep the generic prefix.
            switch (serviceEntity.getService_category_id()){
                case "1":
                    contain = "洗澡包含：";
                    break;
                case "2":
                    contain = "SPA包含：";
                    break;
                case "3":
                    contain = "美容包含：";
                    break;
                case "4":
                    contain = "寄养包含：";
                    break;
                default:break;
            }
            mServiceDes.setText(contain + serviceEntity.getDesc());
            mAddService.setText(serviceEntity.getAdd_service() + "¥" + serviceEntity.getAdd_service_price());
        }
        if(mGroup!=null){
            groupId = mGroup.getId();
            // is_discount 0 uses the plain price, and any other value uses the discounted money
            // field.
            money = Double.parseDouble(mGroup.getIs_discount() == 0? mGroup.getPrice():mGroup.getMoney());
            price = Double.parseDouble(mGroup.getIs_discount() == 0? mGroup.getPrice():mGroup.getMoney());
            mService.setText(mGroup.getName());
            mServiceDes.setText(mGroup.getDesc());
        }
        mAddress.setText(businessName);
        mAddressDes.setText(businessAddress);
        // The price row is hidden when price stays 0, for example when neither a subsEntity nor a
        // group extra was passed.
        if(price>0) {
            ll_price.setVisibility(View.VISIBLE);
            mPrice.setText("¥" + price);
        }else {
            ll_price.setVisibility(View.GONE);
        }
        mTotalMoney.setText("¥" + StringUtils.floadFormatStrTwoPoint(money));
        // Usable coupons are asked for with the current money as a string, such as "59.0".
        mPresenter.getServiceOrderUsableCoupons(true,businessId,money+"");
    }
    /**
     * Fills the screen from a fetched order. Unlike setData, it copies the order's merchant id
     * into businessId, so later coupon selection uses that merchant. It also leaves the price
     * row's visibility unchanged.
     */
    private void setOrderData(){
        money = Double.parseDouble(orderEntity.getMoney());
        businessId = orderEntity.getMerchant_id()+"";
        mPresenter.getServiceOrderUsableCoupons(true,businessId,money+"");
        // service_time is handed straight to timeToStr, while setData first converts date strings.
        mTime.setText(TimeUtil.timeToStr(orderEntity.getService_time(),"MM-dd HH:mm"));
        mPetName.setText(orderEntity.getPet_name()+"（"+ orderEntity.getPet_breed()+"）");
        mPetDes.setText("联系电话："+ AppUserUtils.getUserInfo(this).getMobile());
        mService.setText(orderEntity.getService_name());
        mServiceDes.setText(orderEntity.getService_remark());
        mAddService.setText(orderEntity.getAdd_service() + "¥" + orderEntity.getAdd_service_price());
        mAddress.setText(orderEntity.getShop_name());
        mAddressDes.setText(orderEntity.getShop_address());
        mPrice.setText("¥" + money);
        mTotalMoney.setText("¥" + StringUtils.floadFormatStrTwoPoint(money));
    }
    @Override
    protected void initEvent() {
        findViewById(R.id.yhj_item).setOnClickListener(this);
        findViewById(R.id.bean_item).setOnClickListener(this);
        findViewById(R.id.visit_item).setOnClickListener(this);
        findViewById(R.id.pay_button).setOnClickListener(this);
    }

    /**
     * Each case handles one row; the instrumentation enter and exit calls bracket the whole
     * switch.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.yhj_item:
                //优惠券
                if(mList!=null&&mList.size()!=0){
                    // Opened only when at least one usable coupon was returned; the pick comes
                    // back to onActivityResult under request code 1383.
                    startActivityForResult(new Intent(mContext,MyYhjActivity.class).putExtra("businessId",businessId).putExtra("money",money),1383);
                }
                break;
            case R.id.bean_item:
                //使用积分
                mIsBean = !mIsBean;
                mBeanCk.setImageResource(mIsBean? R.mipmap.ic_check_box_yellow: R.mipmap.ic_uncheck_box_yellow);
                mDeduction.setVisibility(mIsBean?View.VISIBLE:View.GONE);
                // While points are on, the total shows money minus deduction, e.g. 30 - 5 gives
                // 25; only the text changes here, and payment recomputes from the fields.
                if (mIsBean) {
                    mTotalMoney.setText("¥" + StringUtils.floadFormatStrTwoPoint(money - deduction));
                }else {
                    mTotalMoney.setText("¥" + StringUtils.floadFormatStrTwoPoint(money));
                }
                break;
            case R.id.visit_item:
                //上门服务
                mIsVisit = !mIsVisit;
                mVisitCk.setImageResource(mIsVisit? R.mipmap.ic_check_box_yellow: R.mipmap.ic_uncheck_box_yellow);
                // is_door_service is sent as "1" or "0" in the submit map.
                if(mIsVisit){
                    is_door_service = "1";
                }else{
                    is_door_service = "0";
                }
                break;
            case R.id.pay_button:
                //立即支付
                if (walletEntity == null) {
                    // Without wallet info the tap only re-requests it; the user must tap again
                    // once it arrives.
                    mPresenter.getWalletInfo(true);
                } else if (walletEntity.getSet_pay_password() == 0) {
                    // 未设置支付密码时先去设置，返回后在onActivityResult中继续下单
                    showToast("未设置支付密码，请设置支付密码");
                    // Request code 1077 makes onActivityResult resume the submit-or-pay step
                    // whatever result the password screen returns.
                    startActivityForResult(new Intent(mContext, PayPasswordActivity.class),1077);
                } else if (TextUtils.isEmpty(order_id)){
                    /** 当type = 1时，是服务；否则为商品 **/
                    HashMap<String, String> serve = new HashMap<>();
                    // A new order: type "1" needs the serviceEntity and subsEntity extras, and
                    // other types send the group id. Every type dereferences mPet, so a pet extra
                    // is required.
                    serve.put("type",type);
                    if(type.equals("1")){
                        serve.put("service_id",serviceEntity.getId());
                        serve.put("service_time",subsEntity.getService_time()+"");
                        serve.put("service_time_remark","本次服务预计时长：90分钟");
                    }else{
                        serve.put("group_goods_id",groupId);
                    }
                    serve.put("pet_id",mPet.getId());
                    serve.put("is_door_service",is_door_service);

                    // The response lands in onSubmitMerchantServiceOrder, which stores order_id
                    // and moves on to payment.
                    mPresenter.submitMerchantServiceOrder(true,serve);
                }
                else{
                    // An order_id already exists, passed in or set by an earlier submit, so only
                    // payment remains.
                    payOrder();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Chooses how to pay an existing order. With points on and nothing left to pay, a password
     * dialog pays with points alone; otherwise PayActivity opens with the remaining money, points
     * and coupon_id. Example: money 30, deduction 5 and integral_rate "100" send money "25.0" and
     * integral "500.0".
     */
    private void payOrder() {
        if (mIsBean) {
            // Taken only when money minus deduction is exactly 0.
            if (money - deduction == 0) {
                DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                    @Override
                    public void onPasswordConfirm(String password) {
                        // Sends payment type "0" and the points as deduction × integral_rate
                        // without decimals; integral_rate must already be loaded or parseInt
                        // throws.
                        mPresenter.payMerchantServiceOrder(true, order_id + "","0", StringUtils.floadFormatStrNoPoint(deduction * Integer.parseInt(integral_rate)), coupon_id, password);
                    }
                });
            }else {
                startActivity(new Intent(mContext, PayActivity.class).putExtra("order_id", order_id).putExtra("type", "0").putExtra("money", (money - deduction)+"").putExtra("integral", mIsBean? deduction * Integer.parseInt(integral_rate)+"" : "0").putExtra("coupon_id", coupon_id));
            }
        }else{
            // With points off the ternary yields "0", so integral_rate is not parsed on this path.
            startActivity(new Intent(mContext, PayActivity.class).putExtra("order_id", order_id).putExtra("type", "0").putExtra("money", money+"").putExtra("integral", mIsBean? deduction * Integer.parseInt(integral_rate)+"" : "0").putExtra("coupon_id", coupon_id));
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this view before any request, so its callbacks can reach the
        // activity.
        mPresenter = new ConfirmOrderPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetServiceOrderUsableCoupons(List<CouponsEntity> list) {
        // Clearing first makes a later response replace the list instead of appending; a null list
        // counts as empty and shows the no-coupon view.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        if(list ==null||list.size()==0){
            mYhjNum.setVisibility(View.GONE);
            mYhjNull.setVisibility(View.VISIBLE);
        }else{
            mYhjNum.setVisibility(View.VISIBLE);
            mYhjNull.setVisibility(View.GONE);
            mYhjNum.setText(list.size()+"张可用");
        }
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetWalletInfo(UserWalletEntity entity) {
        // Stored before getSettings is called, so onInitSettingConfig can read the wallet's
        // points.
        walletEntity = entity;
        mBeanNum.setText("(" + StringUtils.floadFormatStrNoPoint(entity.getIntegral()) + "积分)");
        mPresenter.getSettings(true);
    }

    @Override
    public void onGetWalletInfoError(String msg) {
        showToast(msg);
    }

    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> config) {
        // Scans every config entry and acts only on the integral_rate key. Example: 500 points at
        // rate "100" give 5.0; with money 30 the cap is 27, so 5.0 stays, while 5000 points (50.0)
        // would be cut to 27.
        for (int i = 0; i < config.size(); i++) {
            if(config.get(i).getKey().equals("integral_rate")){
                integral_rate = config.get(i).getVal();
                deduction = Double.parseDouble(walletEntity.getIntegral()) / Integer.parseInt(integral_rate);
                // Points may cover at most 90% of money as it stands now; a later coupon change
                // does not recompute this value.
                if (deduction >= money * 0.9) {
                    deduction = money * 0.9;
                    mDeduction.setText("已抵扣" + StringUtils.floadFormatStrTwoPoint(deduction) + "元");
                }else {
                    mDeduction.setText("已抵扣" + StringUtils.floadFormatStrTwoPoint(deduction) + "元");
                }
            }
        }
    }

    @Override
    public void onSubmitMerchantServiceOrder(SubmitOrderEntity config) {
        // Keeps the new order id, so a later pay tap goes to payOrder instead of submitting again;
        // the rest follows payOrder's branches.
        order_id = config.getOrder_id()+"";
        if (mIsBean) {
            if (money - deduction == 0) {
                DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                    @Override
                    public void onPasswordConfirm(String password) {
                        mPresenter.payMerchantServiceOrder(true, order_id + "","0", StringUtils.floadFormatStrNoPoint(deduction * Integer.parseInt(integral_rate)), coupon_id, password);
                    }
                });
            }else {
                startActivity(new Intent(mContext, PayActivity.class).putExtra("order_id", order_id).putExtra("type", "0").putExtra("money", (money - deduction)+"").putExtra("integral", mIsBean? deduction * Integer.parseInt(integral_rate)+"" : "0").putExtra("coupon_id", coupon_id));
            }
        }else{
            startActivity(new Intent(mContext, PayActivity.class).putExtra("order_id", order_id).putExtra("type", "0").putExtra("money", money+"").putExtra("integral", mIsBean? deduction * Integer.parseInt(integral_rate)+"" : "0").putExtra("coupon_id", coupon_id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1929 with non-null data counts as a picked coupon.
        if (requestCode == 1383 && resultCode == 1929) {
            if (data != null) {
                // Adds back the previous coupon's amount before subtracting the new one, so at
                // most one coupon is applied. Example: money 30 with a 5 coupon is 25; picking a 3
                // coupon gives 25 + 5 - 3 = 27.
                if (couponsEntity != null) {
                    money += Double.parseDouble(couponsEntity.getMoney());
                }
                couponsEntity = (CouponsEntity) data.getSerializableExtra("Coupon");
                money -= Double.parseDouble(couponsEntity.getMoney());
                coupon_id = couponsEntity.getId();
                // Only the total text and the coupon fields change; deduction keeps the value
                // computed from the earlier money.
                mTotalMoney.setText("¥" + StringUtils.floadFormatStrTwoPoint(money));
            }
        } else if (requestCode == 1077) {
            // Back from the password screen: submit the order if none exists yet, else pay it,
            // using the same map as the pay button.
            if(TextUtils.isEmpty(order_id)){
                HashMap<String, String> map = new HashMap<>();
                map.put("type",type);
                if(type.equals("1")){
                    map.put("service_id",serviceEntity.getId());
                    map.put("service_time",subsEntity.getService_time()+"");
                    map.put("service_time_remark","本次服务预计时长：90分钟");
                }else{
                    map.put("group_goods_id",groupId);
                }
                map.put("pet_id",mPet.getId());
                map.put("is_door_service",is_door_service);
                mPresenter.submitMerchantServiceOrder(true,map);
            }else{
                payOrder();
            }
        }
    }

    @Override
    public void onPayMerchantServiceOrder(RechargeEntity entity) {
        // Opens the result screen for the paid order; this activity is not finished here.
        startActivity(new Intent(mContext,PayResultActivity.class).putExtra("order_id",order_id));
    }

    @Override
    public void onGetServiceOrderInfo(ServiceOrderEntity entity) {
        orderEntity = entity;
        // setOrderData also re-requests coupons with the order's money and merchant id.
        setOrderData();
    }

    /**
     * The lifecycle overrides below wrap the superclass calls in instrumentation begin and end
     * calls and otherwise keep the default behaviour.
     */
    @Override
    protected void onCreate(Bundle bundle) {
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
