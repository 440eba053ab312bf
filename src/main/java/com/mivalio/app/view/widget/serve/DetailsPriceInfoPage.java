/*
 * Fills the price and info section of a product detail screen in one of two modes. setEntity
 * stores a GroupGoodsInfoEntity. setDetailsPriceInfo then shows either the group panel, filled
 * from that stored entity, or the regular-goods panel with a fixed numbered list of recommendation
 * reasons. A tap on the address row starts AddressActivity for a result. A tap on the
 * specification row opens a selection dialog, and the chosen indices are kept in fields so the
 * dialog reopens at the last choice.
 */
package com.mivalio.app.view.widget.serve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseView;
import com.base.lib.dialog.view.SelectSpecificationView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.GroupGoodsInfoEntity;
import com.base.lib.view.LinearListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.setting.AddressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：商品详情价格布局等
 */
@NBSInstrumented
public class DetailsPriceInfoPage extends BaseView implements View.OnClickListener {

    /**
     * mSjPrice shows the price actually charged; mYjPrice shows the other price, drawn struck
     * through.
     */
    private TextView mSjPrice, mYjPrice;
    private TextView mTitle, mGoodsName;
    private RelativeLayout mGroupPage;
    private LinearLayout mCommodityPage;
    private TextView mSpecificationText;
    private RecyclerView mSpecification;
    private LinearListView mRecommendReasonList;

    public DetailsPriceInfoPage(@NonNull Context context) {
        super(context);
    }

    public DetailsPriceInfoPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsPriceInfoPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView(View view) {
        mSjPrice = view.findViewById(R.id.sj_price);
        mYjPrice = view.findViewById(R.id.yj_price);
        mTitle = view.findViewById(R.id.title);
        mGoodsName = view.findViewById(R.id.goods_name);
        mGroupPage = view.findViewById(R.id.group_page);
        mCommodityPage = view.findViewById(R.id.commodity_page);
        mSpecificationText = view.findViewById(R.id.specification_text);
        // Turns on strike-through so the mYjPrice figure reads as a crossed-out price.
        mYjPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mSpecification = view.findViewById(R.id.specification);
        mRecommendReasonList = view.findViewById(R.id.recommend_reason_list);
        // Lays out the specification RecyclerView horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSpecification.setLayoutManager(manager);
    }

    /**
     * Read only by setDetailsPriceInfo when type is 0. If it is not set before that call, the
     * group price and name views keep whatever text the layout gives them.
     */
    private GroupGoodsInfoEntity mEntity;

    public void setEntity(GroupGoodsInfoEntity entity){
        mEntity = entity;
    }

    /**
     * 商品详情价格布局等
     * @param type 1:普通商品 0:拼团商品
     */
    public void setDetailsPriceInfo(int type) {
        // Only 0 selects the group panel; any other value, not just 1, takes the regular-goods
        // branch.
        if (type == 0){
            mGroupPage.setVisibility(View.VISIBLE);
            mCommodityPage.setVisibility(View.GONE);
            if (mEntity != null){
                // When is_discount is 0, shows price and hides the struck-through view. Otherwise
                // it shows money, with price struck through beside it. Example: price 199, money
                // 179, is_discount 1 gives "¥179" and a crossed-out "¥199".
                mSjPrice.setText("¥" + (mEntity.getIs_discount() == 0 ? mEntity.getPrice() : mEntity.getMoney()));
                mYjPrice.setText("¥" + mEntity.getPrice());
                mYjPrice.setVisibility(mEntity.getIs_discount() == 0 ? View.GONE : View.VISIBLE);
                mGoodsName.setText(mEntity.getName());
            }
        }else {
            mGroupPage.setVisibility(View.GONE);
            mCommodityPage.setVisibility(View.VISIBLE);
            // Rebuilt from the same three fixed strings on every call, so repeated calls show the
            // same reasons.
            List<String> list = new ArrayList<>();
            list.add("猫犬可食，完整斗笠肌肉块，高蛋白低脂肪");
            list.add("无添加剂，无谷物，健康水煮纯肉");
            list.add("70%含水量，有助猫犬补充水分");
            mRecommendReasonList.setItem(list, R.layout.item_recommend_reason, new LinearListView.ItemInit<String>() {
                @Override
                public void onSetItemData(int position, String itemData, View convertView) {
                    TextView index = convertView.findViewById(R.id.index);
                    TextView the_purpose = convertView.findViewById(R.id.recommend);
                    // Positions are 0-based, so the three reasons are numbered 1, 2 and 3.
                    index.setText(String.valueOf(position + 1));

                    the_purpose.setText(itemData);
                }

                @Override
                public void onSetNullData(View convertView) {

                }
            });
        }
    }

    /**
     * Both indices live as long as the view. They are passed back into the dialog as its starting
     * selection and updated only by the dialog callback.
     */
    private int mMenuPackIndex = 0;//选择商品的包
    private int mMenuSizeIndex = 0;//选择商品的大小

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.select_specification).setOnClickListener(this);
        view.findViewById(R.id.select_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole switch; the exit must stay
        // after every case.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            // The cast needs mContext to be an Activity. The "select" flag is sent to
            // AddressActivity, and the result goes to the hosting Activity's onActivityResult
            // under AddressActivity.REQUEST_CODE, not to this view.
            case R.id.select_address:
                ((Activity)mContext).startActivityForResult(new Intent(mContext, AddressActivity.class).putExtra("select", true), AddressActivity.REQUEST_CODE);
                break;
            case R.id.select_specification:
                // Both option lists are rebuilt on each tap. The stored indices point into these
                // lists, so their order must stay stable.
                ArrayList<String> listPack = new ArrayList<>();
                listPack.add("红色");
                listPack.add("绿色");
                listPack.add("蓝色");

                ArrayList<String> listSize = new ArrayList<>();
                listSize.add("150g");
                listSize.add("300g");
                DialogManager.getInstance().showSelectSpecificationViewDialog(mContext, mMenuPackIndex, listPack, mMenuSizeIndex, listSize, new SelectSpecificationView.SelectSpecificationListener() {
                    @Override
                    public void onSelectSpecification(int packIndex, int sizeIndex) {
                        mMenuPackIndex = packIndex;
                        mMenuSizeIndex = sizeIndex;
                        // Example: packIndex 1 and sizeIndex 0 give "规格  绿色+150g".
                        mSpecificationText.setText("规格  " + listPack.get(packIndex) + "+" + listSize.get(sizeIndex));
                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int initViewId() {
        return R.layout.page_details_price_info;
    }
}
