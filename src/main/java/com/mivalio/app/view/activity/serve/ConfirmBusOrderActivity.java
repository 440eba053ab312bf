/*
 * Confirmation screen for buying goods. It reads mode flags from the launch intent, then asks the
 * presenter for user info, wallet and settings, and builds the payable total from one of three
 * sources: an existing order, a SKU passed in the intent, or goods looked up by id. Every source
 * sets allMoney (price times quantity plus freight) and pay_money, then requests usable coupons.
 * The coupon result and the points toggle recompute pay_money from allMoney, the selected coupon
 * and the two config rates. On pay it opens the payment screen, submits a new order first, or
 * claims a VIP-free item.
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

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.AddressEntity;
import com.base.lib.model.DetailsBean;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.GoodOrderEntity;
import com.base.lib.model.GoodsOrderUsableCouponsBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.SkusBean;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ConfirmBusOrderPresenter;
import com.mivalio.app.presenter.view.ConfirmBusOrderView;
import com.mivalio.app.view.activity.setting.AddressActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品确认订单
 */
@NBSInstrumented
public class ConfirmBusOrderActivity extends BaseMVPActivity<ConfirmBusOrderPresenter> implements View.OnClickListener,
		ConfirmBusOrderView {

	public NBSTraceUnit _nbs_trace;
	private TextView mNameBus;
	private TextView mPriceBus;
	private TextView mNumberBus;
	private SimpleDraweeView mImageBus;
	private TextView mBeanNumber;
	private TextView mTotalPrice;
	private TextView mFreightPrice;
	private TextView mIntegral;
	private TextView mTotalMoney;
	private TextView mShrUser;
	private TextView mAddress;
	private TextView mShrPhone;
	private RelativeLayout mAddressPage;
	private ImageView mIntegralCk;
	private RelativeLayout select_address_rl;
	private LinearLayout add_address;
	private LinearLayout chongdou_ll;
	private RelativeLayout integral_item;
	private LinearLayout discount_coupon_ll;
	private TextView pay_button;
	private AddressEntity addressEntity;
	private String sku_id;
	private String id;
	private GoodDetailsEntity goodDetailsEntity;
	private String name;
	private SkusBean selectBean;
	/**
	 * Undiscounted total, unit price times quantity plus freight. The coupon and points sums
	 * subtract from a copy of this value and never write back to it.
	 */
	private float allMoney;
	/**
	 * Pricing mode from the intent. "1" is money only and shows the points and coupon rows. "2" is
	 * money plus points, and "3" is money plus 福豆; both append the SKU's secondary price.
	 */
	private String type;
	private TextView no_youhuiquan_tv;
	private TextView keyong_tv;
	/**
	 * Points balance from the wallet reply, parsed as a whole number.
	 */
	private int jifen;
	/**
	 * Points to spend on this order, capped at jifen. It is sent to the payment screen only while
	 * mIsIntegral is true.
	 */
	private float integral = 0;
	private int num;
	/**
	 * Amount after coupon and points, formatted to two decimals as the "money" extra for the
	 * payment screen.
	 */
	private float pay_money;
	/**
	 * bilu comes from the "platform_order_integral_max_exchange_rate" setting and is the largest
	 * fraction of the amount that points may cover. integral_bili comes from "integral_rate" and
	 * is points per currency unit. Both stay 0 until settings arrive.
	 */
	private float bilu, integral_bili;
	/**
	 * The default is replaced in initView by the intent extra, which may be null.
	 */
	private String is_activity = "0";
	private String is_vip = "0";
	/**
	 * "1" switches the screen to the free-claim flow, where pay calls vipFreeGetGoods instead of
	 * paying.
	 */
	private String is_vip_free_get;
	/**
	 * True when the intent carries an existing order id to pay rather than a new purchase.
	 */
	private boolean isPayOrder=false;
	private String freight;
	private TextView chongdou_name_tv;
	private String order_id;

	@Override
	protected void initPresenter() {
		// initView calls mPresenter, so the presenter and its view binding have to exist by then.
		mPresenter = new ConfirmBusOrderPresenter();
		mPresenter.setIView(this);
	}

	@Override
	protected void initView() {
		// The widgets must be bound before the visibility and text changes below.
		setView();
		isPayOrder = getIntent().getBooleanExtra("isPayOrder",false);
		is_activity = getIntent().getStringExtra("is_activity");
		type = getIntent().getStringExtra("type");
		id = getIntent().getStringExtra("id");
		is_vip_free_get = getIntent().getStringExtra("is_vip_free_get");
		// The user info reply arrives in onGetUserInfo, which decides which of the three data
		// sources fills the screen.
		mPresenter.getInfo(true);
		// Only mode "1" offers points deduction and coupons. The other modes show the balance row
		// instead.
		if (TextUtils.equals("1", type)) {
			integral_item.setVisibility(View.VISIBLE);
			discount_coupon_ll.setVisibility(View.VISIBLE);
			chongdou_ll.setVisibility(View.GONE);
		} else {
			integral_item.setVisibility(View.GONE);
			discount_coupon_ll.setVisibility(View.GONE);
			chongdou_ll.setVisibility(View.VISIBLE);
		}
		// Runs after the mode block, so the free claim hides the discount rows whatever the mode
		// is and shows a zero total.
		if(TextUtils.equals("1", is_vip_free_get)){
			pay_button.setText("领取");
			discount_coupon_ll.setVisibility(View.GONE);
			integral_item.setVisibility(View.GONE);
			pay_money = 0;
			allMoney=0;
			mTotalMoney.setText("¥"+ 0.0);
		}else{
			pay_button.setText("支付");
		}
		// The wallet reply sets jifen in onGetWalletInfo. It may arrive before or after settings,
		// so both callbacks compute the points label.
		mPresenter.getWalletInfo(false);
	}

	private void setView() {
		mNameBus = (TextView) findViewById(R.id.name_bus);
		mPriceBus = (TextView) findViewById(R.id.price_bus);
		mNumberBus = (TextView) findViewById(R.id.number_bus);
		mImageBus = (SimpleDraweeView) findViewById(R.id.image_bus);
		mBeanNumber = (TextView) findViewById(R.id.bean);
		mTotalPrice = (TextView) findViewById(R.id.total_price);
		mFreightPrice = (TextView) findViewById(R.id.freight_price);
		mIntegral = (TextView) findViewById(R.id.integral);
		mTotalMoney = (TextView) findViewById(R.id.total_money);
		mShrUser = (TextView) findViewById(R.id.shr_user);
		mAddress = (TextView) findViewById(R.id.address);
		mShrPhone = (TextView) findViewById(R.id.phone);
		mAddressPage = (RelativeLayout) findViewById(R.id.address_page);
		mIntegralCk = (ImageView) findViewById(R.id.integral_ck);
		select_address_rl = (RelativeLayout) findViewById(R.id.select_address_rl);
		add_address = (LinearLayout) findViewById(R.id.add_address);
		chongdou_ll = (LinearLayout) findViewById(R.id.chongdou_ll);
		integral_item = (RelativeLayout) findViewById(R.id.integral_item);
		discount_coupon_ll = (LinearLayout) findViewById(R.id.discount_coupon_ll);
		pay_button = (TextView) findViewById(R.id.pay_button);
		no_youhuiquan_tv = (TextView) findViewById(R.id.no_youhuiquan_tv);
		keyong_tv = (TextView) findViewById(R.id.keyong_tv);
		chongdou_name_tv = (TextView) findViewById(R.id.chongdou_name_tv);
		// mIsIntegral starts false, so the checkbox opens unchecked.
		mIntegralCk.setImageResource(mIsIntegral ? R.mipmap.ic_pay_type_ck
				: R.mipmap.ic_pay_type_un);
	}

	/**
	 * Whether the user chose to pay part of the order with points. Only a tap on integral_item
	 * flips it.
	 */
	private boolean mIsIntegral;

	@Override
	protected void initEvent() {
		pay_button.setOnClickListener(this);
		integral_item.setOnClickListener(this);
		select_address_rl.setOnClickListener(this);
		discount_coupon_ll.setOnClickListener(this);

	}

	@Override
	protected String initTitle() {
		return "确认订单";
	}

	@Override
	protected int initViewId() {
		return R.layout.activity_confirm_bus_order;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.pay_button:
				// A null address and an address without an id are both rejected before any of the
				// three pay paths run.
				if(addressEntity==null){
					showToast("情选择地址");
					NBSActionInstrumentation.onClickEventExit();
					return;
				}else if(TextUtils.isEmpty(addressEntity.getId())){
					showToast("情选择地址");
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				// Pay paths in priority order: free claim, then paying the existing order id, then
				// submitting a new order.
				if(TextUtils.equals("1", is_vip_free_get)){
					mPresenter.vipFreeGetGoods(true,addressEntity.getId(),sku_id);
				}else if(isPayOrder){
					// The shown total text goes along as "title". pay_money is reformatted for
					// "money", so 89.5 becomes "89.50".
					String money = mTotalMoney.getText().toString();
					DecimalFormat df = new DecimalFormat("0.00");//格式化小数
					String s = df.format(pay_money);//返回的是String类型的
					Intent intent = new Intent(mContext,PayGoodActivity.class);
					// In this path id holds the existing order's id, so no submit step is needed.
					intent.putExtra("order_id", id);
					intent.putExtra("money", s);
					intent.putExtra("type", type);
					intent.putExtra("title", money);
					if (mIsIntegral){
						// Sent as the float's string, for example "1000.0", and only when points
						// are switched on.
						intent.putExtra("integral", integral+"");
					}
					if(goodsOrderUsableCouponsBean!=null){
						intent.putExtra("goodsOrderUsableCouponsBean",goodsOrderUsableCouponsBean.getId());
					}
					startActivity(intent);
					finish();
				}else{
					// A new order body holds address_id and a one-item skus list of {sku_id, num}.
					// The reply arrives in submitGoodsOrder, which opens payment with the returned
					// order id.
					HashMap<String, Object> map = new HashMap<>();
					map.put("address_id", addressEntity.getId());
					List<Map<String, String>> list = new ArrayList<>();
					Map<String, String> map2 = new HashMap<>();
					map2.put("sku_id", sku_id);
					map2.put("num", num+"");
					list.add(map2);
					map.put("skus", list);
					mPresenter.submitGoodsOrder(true,map);
				}

				break;
			case R.id.select_address_rl:
				// The chosen address comes back in onActivityResult under
				// AddressActivity.REQUEST_CODE.
				startActivityForResult(new Intent(mContext, AddressActivity.class).putExtra("select", true), AddressActivity.REQUEST_CODE);
				break;
			case R.id.integral_item:
				// With no points balance the tap is ignored and the checkbox keeps its state.
				if(jifen<=0){
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				mIsIntegral=!mIsIntegral;
				mIntegralCk.setImageResource(mIsIntegral ? R.mipmap.ic_pay_type_ck
						: R.mipmap.ic_pay_type_un);
				if(mIsIntegral){
					// Start from allMoney minus any coupon, then let points cover up to bilu of
					// that. For example, money 100, integral_bili 100 and bilu 0.1 give a cap of
					// 1000 points. A balance of 500 spends all 500 and pays 95. A balance of 2000
					// spends 1000 and pays 90.
					float money = allMoney;
					if(goodsOrderUsableCouponsBean!=null){
						money = allMoney-Float.valueOf(goodsOrderUsableCouponsBean.getMoney());
						if(bilu>0){
							integral = money*integral_bili*bilu;
							if(jifen<=integral) {
								integral = jifen;
								// jifen is an int and integral_bili a float, so this is float
								// division: 500 / 100 gives 5.0.
								money = money-(jifen/integral_bili);
							}else{
								money = money-(money*bilu);
							}
						}else{
							// A zero or missing rate means no deduction: nothing is spent and the
							// amount stays at allMoney minus coupon.
							integral=0;
						}
					}else{
						if(bilu>0){
							integral = money*integral_bili*bilu;
							if(jifen<=integral){
								integral=jifen;
								money = money-(jifen/integral_bili);
							}else{
								money = money-(money*bilu);
							}
						}else{
							integral=0;
						}
					}
					pay_money = money;
					DecimalFormat df = new DecimalFormat("0.00");//格式化小数
					String s = df.format(money);
					mTotalMoney.setText("¥"+s);
				}else{
					// Turning points off restores allMoney minus coupon. integral keeps its last
					// value, but the pay paths only send it while mIsIntegral is true.
					float money = allMoney;
					if(goodsOrderUsableCouponsBean!=null){
						money = allMoney-Float.valueOf(goodsOrderUsableCouponsBean.getMoney());
					}
					pay_money = money;
					DecimalFormat df = new DecimalFormat("0.00");//格式化小数
					String s = df.format(money);
					mTotalMoney.setText("¥"+s);
				}

				break;
			case R.id.discount_coupon_ll:
				// The picker opens only when the coupon query returned something. It gets the
				// undiscounted total, and its result comes back with request code 0 and result
				// code 200.
				if(goodsList.size()>0) {
					DecimalFormat df = new DecimalFormat("0.00");//格式化小数
					String s = df.format(allMoney);
					startActivityForResult(new Intent(mContext, SelectGoodDiscountCouponActivity.class)
							.putExtra("strPrice",s).putExtra("is_activity",is_activity), 0);
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address line joins the province, city, district and street with no separator,
		// skipping empty parts. This differs from the space-joined form the fill methods use.
		if (requestCode == AddressActivity.REQUEST_CODE && resultCode == RESULT_OK) {
			addressEntity = (AddressEntity) data.getSerializableExtra("address");
			mShrUser.setText(addressEntity.getName());
			mShrPhone.setText(addressEntity.getMobile());
			StringBuffer stringBuffer = new StringBuffer();
			if(!StringUtils.isEmpty(addressEntity.getProvince())){
				stringBuffer.append(addressEntity.getProvince());
			}
			if(!StringUtils.isEmpty(addressEntity.getCity())){
				stringBuffer.append(addressEntity.getCity());
			}
			if(!StringUtils.isEmpty(addressEntity.getDistrict())){
				stringBuffer.append(addressEntity.getDistrict());
			}
			if(!StringUtils.isEmpty(addressEntity.getAddress())){
				stringBuffer.append(addressEntity.getAddress());
			}
			mAddress.setText(stringBuffer.toString());
			mAddressPage.setVisibility(View.VISIBLE);
		}
		if (requestCode == 0 && resultCode == 200) {
			// The returned extra replaces the current coupon. If it is null, the sums below use no
			// coupon.
			goodsOrderUsableCouponsBean = (GoodsOrderUsableCouponsBean) data.getSerializableExtra("select");
			// Uses the same cap rule as the points toggle. It also rewrites the points label with
			// the deduction for the new coupon amount: jifen/integral_bili when the balance is
			// within the cap, otherwise a*bilu.
			if(mIsIntegral){
				float a = allMoney;
				if(goodsOrderUsableCouponsBean!=null){
					a = allMoney-Float.valueOf(goodsOrderUsableCouponsBean.getMoney());
					if(bilu>0){
						integral = a*integral_bili*bilu;
						if(jifen<=integral){
							integral=jifen;
							a = a-(jifen/integral_bili);
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(jifen/integral_bili);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
						}else{
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(a*bilu);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
							a = a-(a*bilu);
						}
					}else{
						integral=0;
						mIntegral.setText("共"+jifen+"积分，可抵扣0元");
					}
				}else{
					if(bilu>0){
						integral = a*integral_bili*bilu;
						if(jifen<=integral){
							integral=jifen;
							a = a-(jifen/integral_bili);
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(jifen/integral_bili);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
						}else{
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(a*bilu);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
							a = a-(a*bilu);
						}
					}else{
						integral=0;
						mIntegral.setText("共"+jifen+"积分，可抵扣0元");
					}
				}
				pay_money = a;
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(a);
				mTotalMoney.setText("¥"+s);
			}else{
				float a = allMoney;
				if(goodsOrderUsableCouponsBean!=null){
					a = allMoney-Float.valueOf(goodsOrderUsableCouponsBean.getMoney());
					if(bilu>0){
						integral = a*integral_bili*bilu;
						if(jifen<=integral){
							integral=jifen;
							a = a-(jifen/integral_bili);
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(jifen/integral_bili);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
						}else{
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(a*bilu);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
							a = a-(a*bilu);
						}
					}else{
						integral=0;
						mIntegral.setText("共"+jifen+"积分，可抵扣0元");
					}
				}else{
					if(bilu>0){
						integral = a*integral_bili*bilu;
						if(jifen<=integral){
							integral=jifen;
							a = a-(jifen/integral_bili);
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(jifen/integral_bili);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
						}else{
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							String s = df.format(a*bilu);
							mIntegral.setText("共"+jifen+"积分，可抵扣"+s+"元");
							a = a-(a*bilu);
						}
					}else{
						integral=0;
						mIntegral.setText("共"+jifen+"积分，可抵扣0元");
					}
				}
				// The deducted value computed above is discarded here, so with points off the
				// total is just allMoney minus coupon.
				a = allMoney;
				if(goodsOrderUsableCouponsBean!=null){
					a = allMoney-Float.valueOf(goodsOrderUsableCouponsBean.getMoney());
				}
				pay_money = a;
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(a);
				mTotalMoney.setText("¥"+s);
			}
		}
	}

	@Override
	public void onError(String data) {
		showToast(data);
	}

	@Override
	public void onGetUserInfo(UserInfoEntity data) {
		// "1" marks a VIP. VIPs get zero freight and VIP prices in the fill methods.
		is_vip = data.getIs_vip()+"";
		// This chooses the data source. isPayOrder loads the order by id; no id means the SKU,
		// quantity, freight and address all come from the intent; otherwise the goods are fetched
		// by id.
		if(isPayOrder){
			mPresenter.getOrderInfo(false,id);
			mPresenter.getSettings(false);
		}else if(TextUtils.isEmpty(id)){
			name = getIntent().getStringExtra("name");
			addressEntity = (AddressEntity) getIntent().getSerializableExtra("addressEntity");
			selectBean = (SkusBean) getIntent().getSerializableExtra("selectBean");
			num = getIntent().getIntExtra("num",0);
			freight = getIntent().getStringExtra("freight");
			if(TextUtils.equals("1", is_vip)){
				// The VIP override replaces any freight passed in the intent.
				freight="0.00";
			}
			// setData runs before settings are requested, so allMoney is set when
			// onInitSettingConfig computes the points label.
			setData();
			mPresenter.getSettings(true);
		}else{
			// The goods reply fills the screen in setJiFenData with quantity 1 and the first SKU.
			mPresenter.getGoodsInfo(true,id);
			mPresenter.getSettings(false);
		}
	}

	@Override
	public void onGetAddress(List<AddressEntity> data) {

	}

	@Override
	public void submitGoodsOrder(GoodOrderEntity data) {
		// Builds the same extras as the existing-order pay path, except that order_id comes from
		// the server's reply.
		String money = mTotalMoney.getText().toString();
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		String s = df.format(pay_money);//返回的是String类型的
		Intent intent = new Intent(mContext,PayGoodActivity.class);
		intent.putExtra("order_id", data.getOrder_id());
		intent.putExtra("money", s);
		intent.putExtra("type", type);
		intent.putExtra("title", money);
		if (mIsIntegral){
			intent.putExtra("integral", integral+"");
		}
		if(goodsOrderUsableCouponsBean!=null){
			intent.putExtra("goodsOrderUsableCouponsBean",goodsOrderUsableCouponsBean.getId());
		}
		startActivity(intent);
		finish();
	}
	/**
	 * Currently selected coupon, or null when none. Its money string is parsed as a float and
	 * subtracted from allMoney in every discounted sum.
	 */
	GoodsOrderUsableCouponsBean goodsOrderUsableCouponsBean;
	/**
	 * Coupons usable for this order. The coupon row's click handler opens the picker only when
	 * this list is non-empty.
	 */
	private List<GoodsOrderUsableCouponsBean> goodsList = new ArrayList<>();
	@Override
	public void getGoodsOrderUsableCoupons(List<GoodsOrderUsableCouponsBean> data) {
		// Each reply replaces the whole list. The row then shows either the usable count or the
		// "none" label.
		goodsList.clear();
		goodsList.addAll(data);
		if (goodsList.size()>0){
			no_youhuiquan_tv.setVisibility(View.GONE);
			keyong_tv.setVisibility(View.VISIBLE);
			keyong_tv.setText(data.size()+"张可用");
		}else{
			no_youhuiquan_tv.setVisibility(View.VISIBLE);
			keyong_tv.setVisibility(View.GONE);
		}
	}


	private OrderDetailsBean orderDetailsBean;

	@Override
	public void getOrderInfo(OrderDetailsBean detailsBean) {
		// The order is stored before setPayData reads it for the price, quantity and freight.
		orderDetailsBean = detailsBean;
		setPayData();
	}

	@Override
	public void onInitSettingConfig(List<SettingConfigEntity> data) {
		// Scans every entry for the two rate keys, and a later duplicate key overwrites an earlier
		// one. A key that is missing leaves its rate at 0.
		if(data!=null&&data.size()>0){
			for (int i=0;i<data.size();i++){
				if(TextUtils.equals("platform_order_integral_max_exchange_rate", data.get(i).getKey())){
					bilu=Float.valueOf(data.get(i).getVal());
				}
				if(TextUtils.equals("integral_rate", data.get(i).getKey())){
					integral_bili=Float.valueOf(data.get(i).getVal());
				}
			}
		}
		// The label shows the most points could save on allMoney, ignoring any coupon. With
		// allMoney 100, integral_bili 100 and bilu 0.1, a balance of 300 shows 3.00 and a balance
		// of 5000 shows 10.00. If bilu is 0 the label is left as it was.
		if(bilu>0){
			integral = allMoney*integral_bili*bilu;
			if(jifen<=integral) {
				integral = jifen;
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(jifen/integral_bili);
				mIntegral.setText("共" + jifen + "积分，可抵扣" + s + "元");
			}else{
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(allMoney*bilu);
				mIntegral.setText("共" + jifen + "积分，可抵扣" + s + "元");
			}
		}
	}

	@Override
	public void onGetWalletInfo(UserWalletEntity data) {
		// Integer.valueOf needs the wallet's integral string to be a whole number. The label
		// resets to a zero deduction until a rate is known.
		jifen = Integer.valueOf(data.getIntegral());
		mIntegral.setText("共" + jifen +"积分，可抵扣0元");
		// Modes "1" and "3" show the bean balance, and mode "2" shows the points balance.
		switch (type) {
			case "1":
				mBeanNumber.setText(data.getBean() + "");
				break;
			case "2":
				mBeanNumber.setText(jifen + "");
				break;
			case "3":
				mBeanNumber.setText(data.getBean() + "");
				break;
		}
		// Repeats the settings calculation so the label is right whichever reply arrives second.
		if(bilu>0){
			integral = allMoney*integral_bili*bilu;
			if(jifen<=integral) {
				integral = jifen;
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(jifen/integral_bili);
				mIntegral.setText("共" + jifen + "积分，可抵扣" + s + "元");
			}else{
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(allMoney*bilu);
				mIntegral.setText("共" + jifen + "积分，可抵扣" + s + "元");
			}
		}
	}

	private void setData() {
		// sku_id comes from the intent's SKU and is later sent with a new order or a free claim.
		sku_id = selectBean.getId();
		if (addressEntity != null) {
			add_address.setVisibility(View.GONE);
			mAddressPage.setVisibility(View.VISIBLE);
			mShrUser.setText(addressEntity.getName());
			mShrPhone.setText(addressEntity.getMobile());
			mShrPhone.setText(addressEntity.getMobile());
			// Only the province, city and street are shown here, joined by spaces.
			mAddress.setText(addressEntity.getProvince() + " " + addressEntity.getCity() + " " + addressEntity.getAddress());
		} else {
			add_address.setVisibility(View.VISIBLE);
			mAddressPage.setVisibility(View.GONE);
		}

		mNameBus.setText(name);
		mNumberBus.setText(num+"件");
		// The unit price is chosen by VIP status and then by activity, giving four branches. Each
		// computes price times num plus freight: VIP price "49.90", num 2 and freight "10" give
		// 109.8, shown as "109.80".
		if(TextUtils.equals("1", is_vip)){
			if (TextUtils.equals("1", is_activity)){
				allMoney = Float.valueOf(selectBean.getActivity_price().getVip_price())*num+Float.valueOf(freight);
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(allMoney);//返回的是String类型的
				switch (type) {
					case "1":
						chongdou_name_tv.setText("福豆共");
						mTotalMoney.setText("¥" + s);
						mPriceBus.setText("¥" + selectBean.getActivity_price().getVip_price());
						break;
					case "2":
						chongdou_name_tv.setText("积分共");
						// substring drops the last three characters of the secondary price, so a
						// value like "200.00" shows as "200". The string needs at least three
						// characters.
						mTotalMoney.setText("¥" + s + "+" + selectBean.getActivity_price().getVip_price_other().substring(0, selectBean.getActivity_price().getVip_price_other().length() - 3) + "积分");
						mPriceBus.setText("¥" + selectBean.getActivity_price().getVip_price() + "+" + selectBean.getActivity_price().getVip_price_other().substring(0, selectBean.getActivity_price().getVip_price_other().length() - 3) + "积分");
						break;
					case "3":
						chongdou_name_tv.setText("福豆共");
						mTotalMoney.setText("¥" + s + "+" + selectBean.getActivity_price().getVip_price_other().substring(0, selectBean.getActivity_price().getVip_price_other().length() - 3) + "福豆");
						mPriceBus.setText("¥" + selectBean.getActivity_price().getVip_price() + "+" + selectBean.getActivity_price().getVip_price_other().substring(0, selectBean.getActivity_price().getVip_price_other().length() - 3) + "福豆");
						break;
				}
			}else{
				allMoney = Float.valueOf(selectBean.getVip_price())*num+Float.valueOf(freight);
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(allMoney);//返回的是String类型的
				switch (type) {
					case "1":
						chongdou_name_tv.setText("福豆共");
						mTotalMoney.setText("¥" + s);
						mPriceBus.setText("¥" + selectBean.getVip_price());
						break;
					case "2":
						chongdou_name_tv.setText("积分共");
						mTotalMoney.setText("¥" + s + "+" + selectBean.getVip_price_other().substring(0, selectBean.getVip_price_other().length() - 3) + "积分");
						mPriceBus.setText("¥" + selectBean.getVip_price()+"+"+selectBean.getVip_price_other().substring(0, selectBean.getVip_price_other().length() - 3) + "积分");
						break;
					case "3":
						chongdou_name_tv.setText("福豆共");
						mTotalMoney.setText("¥" + s + "+" + selectBean.getVip_price_other().substring(0, selectBean.getVip_price_other().length() - 3) + "福豆");
						mPriceBus.setText("¥" + selectBean.getVip_price() + "+" + selectBean.getVip_price_other().substring(0, selectBean.getVip_price_other().length() - 3) + "福豆");
						break;
				}
			}
		}else{
			if (TextUtils.equals("1", is_activity)){
				allMoney = Float.valueOf(selectBean.getActivity_price().getPrice())*num+Float.valueOf(freight);
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(allMoney);//返回的是String类型的
				switch (type) {
					case "1":
						chongdou_name_tv.setText("福豆共");
						mTotalMoney.setText("¥" + s);
						mPriceBus.setText("¥" + selectBean.getActivity_price().getPrice());
						break;
					case "2":
						chongdou_name_tv.setText("积分共");
						mTotalMoney.setText("¥" + s + "+" + selectBean.getActivity_price().getPrice_other().substring(0, selectBean.getActivity_price().getPrice_other().length() - 3) + "积分");
						mPriceBus.setText("¥" + selectBean.getActivity_price().getPrice() + "+" + selectBean.getActivity_price().getPrice_other().substring(0, selectBean.getActivity_price().getPrice_other().length() - 3) + "积分");
						break;
					case "3":
						chongdou_name_tv.setText("福豆共");
						mTotalMoney.setText("¥" + s + "+" + selectBean.getActivity_price().getPrice_other().substring(0, selectBean.getActivity_price().getPrice_other().length() - 3) + "福豆");
						mPriceBus.setText("¥" + selectBean.getActivity_price().getPrice() + "+" + selectBean.getActivity_price().getPrice_other().substring(0, selectBean.getActivity_price().getPrice_other().length() - 3) + "福豆");
						break;
				}
			}else{
				allMoney = Float.valueOf(selectBean.getPrice())*num+Float.valueOf(freight);
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s = df.format(allMoney);//返回的是String类型的
				switch (type) {
					case "1":
						chongdou_name_tv.setText("福豆共");
						mTotalMoney.setText("¥" + s);
						mPriceBus.setText("¥" + selectBean.getPrice());
						break;
					case "2":
						mTotalMoney.setText("¥" + s+"+"+selectBean.getPrice_other().substring(0, selectBean.getPrice_other().length() - 3) + "积分");
						mPriceBus.setText("¥" + selectBean.getPrice()+"+"+selectBean.getPrice_other().substring(0, selectBean.getPrice_other().length() - 3) + "积分");
						chongdou_name_tv.setText("积分共");
						break;
					case "3":
						mTotalMoney.setText("¥" + s+"+"+selectBean.getPrice_other().substring(0, selectBean.getPrice_other().length() - 3) + "福豆");
						mPriceBus.setText("¥" + selectBean.getPrice()+"+"+selectBean.getPrice_other().substring(0, selectBean.getPrice_other().length() - 3) + "福豆");
						chongdou_name_tv.setText("福豆共");
						break;
				}
			}
		}

		// Without a discount, pay_money starts equal to allMoney. The subtotal row shows allMoney
		// minus freight.
		pay_money = allMoney;
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		String s = df.format(allMoney);
		String s_cj = df.format(allMoney - Float.valueOf(freight));
		mTotalPrice.setText("¥" + s_cj);
		mFreightPrice.setText("¥" + freight);
		if (selectBean.getImgs() != null && selectBean.getImgs().size() > 0) {
			mImageBus.setImageURI(selectBean.getImgs().get(0));
		}
		// Coupon usability is queried with the formatted total including freight, together with
		// the activity flag.
		mPresenter.getGoodsOrderUsableCoupons(true,s,is_activity);
	}
	/**
	 * Fills the screen from an existing order, using only the first detail line for the name,
	 * quantity, price and image.
	 */
	private void setPayData() {
		if (addressEntity != null) {
			add_address.setVisibility(View.GONE);
			mAddressPage.setVisibility(View.VISIBLE);
			mShrUser.setText(addressEntity.getName());
			mShrPhone.setText(addressEntity.getMobile());
			mShrPhone.setText(addressEntity.getMobile());
			mAddress.setText(addressEntity.getProvince() + " " + addressEntity.getCity() + " " + addressEntity.getAddress());
		} else {
			add_address.setVisibility(View.VISIBLE);
			mAddressPage.setVisibility(View.GONE);
		}
		if(TextUtils.equals("1", is_vip)){
			freight="0.00";
		}else{
			freight=orderDetailsBean.getFreight();
		}
		if(orderDetailsBean!=null&&orderDetailsBean.getDetails()!=null&&orderDetailsBean.getDetails().size()>0){
			mNameBus.setText(orderDetailsBean.getDetails().get(0).getGoods_name());
			mNumberBus.setText(orderDetailsBean.getDetails().get(0).getNum()+"件");
			// Quantity and price are both parsed as floats: num "2", price "30" and freight "5"
			// give 65.
			allMoney = Float.valueOf(orderDetailsBean.getDetails().get(0).getNum())*Float.valueOf(orderDetailsBean.getDetails().get(0).getPrice())+Float.valueOf(freight);
			pay_money = allMoney;
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数
			String s = df.format(allMoney);
			String s_cj = df.format(allMoney - Float.valueOf(freight));
			mTotalPrice.setText("¥" + s_cj);
			mFreightPrice.setText("¥" + freight);
			switch (type) {
				case "1":
					mTotalMoney.setText("¥" + s);
					mPriceBus.setText("¥" + orderDetailsBean.getDetails().get(0).getPrice());
					chongdou_name_tv.setText("福豆共");
					break;
				case "2":
					mTotalMoney.setText("¥" + s+"+"+orderDetailsBean.getDetails().get(0).getPrice_other().substring(0, orderDetailsBean.getDetails().get(0).getPrice_other().length() - 3) + "积分");
					mPriceBus.setText("¥" + orderDetailsBean.getDetails().get(0).getPrice()+"+"+orderDetailsBean.getDetails().get(0).getPrice_other().substring(0, orderDetailsBean.getDetails().get(0).getPrice_other().length() - 3) + "积分");
					chongdou_name_tv.setText("积分共");
					break;
				case "3":
					mTotalMoney.setText("¥" + s+"+"+orderDetailsBean.getDetails().get(0).getPrice_other().substring(0, orderDetailsBean.getDetails().get(0).getPrice_other().length() - 3) + "福豆");
					mPriceBus.setText("¥" + orderDetailsBean.getDetails().get(0).getPrice()+"+"+orderDetailsBean.getDetails().get(0).getPrice_other().substring(0, orderDetailsBean.getDetails().get(0).getPrice_other().length() - 3) + "福豆");
					chongdou_name_tv.setText("福豆共");
					break;
			}


			if (orderDetailsBean.getDetails().get(0).getImgs() != null && orderDetailsBean.getDetails().get(0).getImgs().size() > 0) {
				mImageBus.setImageURI(orderDetailsBean.getDetails().get(0).getImgs().get(0));
			}
			mPresenter.getGoodsOrderUsableCoupons(true,s,is_activity);
		}
	}
	@Override
	public void getGoodsInfo(GoodDetailsEntity data) {
		goodDetailsEntity = data;
		setJiFenData();
	}

	/**
	 * Fills the screen from goods fetched by id, with the quantity fixed at 1 and the first SKU
	 * supplying the price, id and image.
	 */
	private void setJiFenData() {
		if (addressEntity != null) {
			add_address.setVisibility(View.GONE);
			mAddressPage.setVisibility(View.VISIBLE);
			mShrUser.setText(addressEntity.getName());
			mShrPhone.setText(addressEntity.getMobile());
			mShrPhone.setText(addressEntity.getMobile());
			mAddress.setText(addressEntity.getProvince() + " " + addressEntity.getCity() + " " + addressEntity.getAddress());
		} else {
			add_address.setVisibility(View.VISIBLE);
			mAddressPage.setVisibility(View.GONE);
		}
		if(TextUtils.equals("1", is_vip)){
			freight="0.00";
		}else{
			freight=goodDetailsEntity.getFreight();
		}
		if(goodDetailsEntity!=null){
			mNameBus.setText(goodDetailsEntity.getName());
			mNumberBus.setText(1+"件");
			if(goodDetailsEntity.getSkus()!=null&&goodDetailsEntity.getSkus().size()>0){
				// With no SKUs, allMoney keeps its earlier value and sku_id stays unset.
				allMoney = Float.valueOf(goodDetailsEntity.getSkus().get(0).getPrice())+Float.valueOf(freight);
				sku_id = goodDetailsEntity.getSkus().get(0).getId();
			}
			// num is set so a later submitGoodsOrder sends quantity 1.
			num = 1;
			pay_money = allMoney;
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数
			String s = df.format(allMoney);
			String s_cj = df.format(allMoney - Float.valueOf(freight));
			mTotalPrice.setText("¥" + s_cj);
			mFreightPrice.setText("¥" + freight);
			switch (type) {
				case "1":
					chongdou_name_tv.setText("福豆共");
					mTotalMoney.setText("¥" + s);
					mPriceBus.setText("¥" + goodDetailsEntity.getSkus().get(0).getPrice());
					break;
				case "2":
					chongdou_name_tv.setText("积分共");
					mTotalMoney.setText("¥" + s+"+"+goodDetailsEntity.getSkus().get(0).getPrice_other().substring(0, goodDetailsEntity.getSkus().get(0).getPrice_other().length() - 3) + "积分");
					mPriceBus.setText("¥" + goodDetailsEntity.getSkus().get(0).getPrice()+"+"+goodDetailsEntity.getSkus().get(0).getPrice_other().substring(0, goodDetailsEntity.getSkus().get(0).getPrice_other().length() - 3) + "积分");
					break;
				case "3":
					chongdou_name_tv.setText("福豆共");
					mTotalMoney.setText("¥" + s+"+"+goodDetailsEntity.getSkus().get(0).getPrice_other().substring(0, goodDetailsEntity.getSkus().get(0).getPrice_other().length() - 3) + "福豆");
					mPriceBus.setText("¥" + goodDetailsEntity.getSkus().get(0).getPrice()+"+"+goodDetailsEntity.getSkus().get(0).getPrice_other().substring(0, goodDetailsEntity.getSkus().get(0).getPrice_other().length() - 3) + "福豆");
					break;
			}

			if (goodDetailsEntity.getSkus().get(0).getImgs() != null && goodDetailsEntity.getSkus().get(0).getImgs().size() > 0) {
				mImageBus.setImageURI(goodDetailsEntity.getSkus().get(0).getImgs().get(0));
			}
			mPresenter.getGoodsOrderUsableCoupons(true,s,is_activity);
		}
	}

	@Override
	public void vipFreeGetGoods(NullEntity data) {
		// After a successful claim it posts an empty string under the "Good_refresh" tag, then
		// closes.
		showToast("领取成功");
		EventBus.getDefault().post("","Good_refresh");
		finish();
	}
	/**
	 * Closes this screen when an event tagged "payGoodFinish" is delivered.
	 */
	@Subscriber(tag = "payGoodFinish")
	public void payGoodFinish(String str) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so that creation, including initView's work if the
		// base class runs it there, falls inside the measured span.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This lifecycle override and the ones below only wrap the super calls with
		// instrumentation hooks and change no screen state.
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
