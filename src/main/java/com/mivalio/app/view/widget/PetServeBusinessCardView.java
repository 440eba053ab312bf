/*
 * A merchant card showing a shop's logo, name, address and distance, a star rating row, and as
 * many tag chips as fit the screen width. Tapping it opens BusinessDetailsActivity.
 * setPetServeBusiness fills the views and records the shop id, and setPet stores the pet
 * separately. The click handler reads both at tap time, so they should be set before the user
 * taps.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.utils.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.utils.StringUtils;
import com.mivalio.app.view.activity.serve.BusinessDetailsActivity;

import java.util.ArrayList;

public class PetServeBusinessCardView extends BaseView {

    private SimpleDraweeView mImage;
    private LinearLayout mTagList;
    private LinearLayout mStarList;
    private TextView mBusinessName;
    private TextView mBusinessDistance;
    private TextView mBusinessAddress;

    private PetEntity mPet;

    private String id;

    public PetServeBusinessCardView(@NonNull Context context) {
        super(context);
    }

    public PetServeBusinessCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PetServeBusinessCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_pet_serve_business_card;
    }

    @Override
    protected void initView(View view) {
        mImage = view.findViewById(R.id.image);
        mTagList = view.findViewById(R.id.tag_list);
        mStarList = view.findViewById(R.id.star);
        mBusinessName = view.findViewById(R.id.business_name);
        mBusinessDistance = view.findViewById(R.id.business_distance);
        mBusinessAddress = view.findViewById(R.id.business_address);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.item_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The extras carry whatever mPet and id hold at the moment of the click. The enter
                // and exit calls bracket the handler for the NBS instrumentation agent.
                mContext.startActivity(new Intent(mContext, BusinessDetailsActivity.class)
                        .putExtra("pet", mPet)
                        .putExtra("id", id));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setPet(PetEntity pet) {
        mPet = pet;
    }

    public void setPetServeBusiness(MerchantListEntity entity) {
        id = entity.getId();
        mImage.setImageURI(entity.getShop_logo());
        mBusinessName.setText(entity.getShop_name());
        mBusinessAddress.setText(entity.getAddress());
        mBusinessDistance.setText(StringUtils.floadFormatStrTwoPoint(entity.getDistance()) + "km");

        int star = entity.getComment_star();
        // Every child of mStarList must be an ImageView. With five children and star 3, indices 0
        // to 2 turn yellow and 3 to 4 gray. A star value of 0 or less gives all gray.
        for (int i = 0; i < mStarList.getChildCount(); i++) {
            ((ImageView) mStarList.getChildAt(i)).setImageResource(i < star
                    ? R.mipmap.ic_serve_business_x_yellow
                    : R.mipmap.ic_serve_business_x_gray);
        }

        ArrayList<String> stringArrayList = new ArrayList<>();

        // Each tag element is cast to ShopTags and only its name is kept. A null tag list yields
        // no chips.
        if (entity.getTags() != null) {
            for (int i = 0; i < entity.getTags().size(); i++) {
                stringArrayList.add(((MerchantListEntity.ShopTags) entity.getTags().get(i)).getName());
            }
        }
        // The list is cleared first, so rebinding the same card does not pile up chips from an
        // earlier shop.
        mTagList.removeAllViews();
        // The width budget is screen width minus 140 dp. Each tag costs 10 dp per character plus
        // 20 dp, both converted by dp2px.
        int residueWidth = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 140);
        for (int i = 0; i < stringArrayList.size(); i++) {
            String s = stringArrayList.get(i);
            // 只添加剩余宽度放得下的标签
            int remainWidth = residueWidth - (DensityUtil.dp2px(mContext, s.length() * 10)
                    + DensityUtil.dp2px(mContext, 20));
            // A tag is added only if the budget stays positive, and a skipped tag spends nothing,
            // so a later, shorter one can still fit. At density 1 with 220 left: a 4-character tag
            // costs 60 and leaves 160; a 15-character tag costs 170 and is skipped; a 2-character
            // tag then costs 40 and leaves 120.
            if (remainWidth > 0) {
                // attachToRoot false lets the inflater apply mTagList's layout params, while
                // addView does the attaching.
                TextView textView = (TextView) mFromInflater.inflate(R.layout.item_serve_business_tag, mTagList, false);
                textView.setText(s);
                mTagList.addView(textView);
                residueWidth = remainWidth;
            }
        }
    }

    /**
     * This exposes the distance TextView itself, so a caller can restyle or hide it after binding.
     */
    public TextView getBusinessDistance() {
        return mBusinessDistance;
    }
}
