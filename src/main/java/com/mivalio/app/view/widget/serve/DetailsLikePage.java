/*
 * Shows a list of recommended items. BaseView inflates the layout from initViewId, and initView
 * finds the LinearListView. setDetailsLike then binds a list of image URI strings into that list,
 * inflating one item layout per entry.
 */
package com.mivalio.app.view.widget.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.LinearListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class DetailsLikePage extends BaseView {

    /**
     * Set in initView. setDetailsLike dereferences it, so it can only be called after initView has
     * run.
     */
    private LinearListView mLikeRecommend;

    public DetailsLikePage(@NonNull Context context) {
        super(context);
    }

    public DetailsLikePage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsLikePage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        mLikeRecommend = view.findViewById(R.id.like_recommend);
    }

    public void setDetailsLike(List<String>list){
        // Gives the item width as the screen width minus 64dp, split three ways. Example: a 1080px
        // screen at density 3 gives dp2px(64) = 192, and (1080 - 192) / 3.0 = 296.0, so the width
        // is 296px.
        int width = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 64)) / 3.0);
        mLikeRecommend.setItem(list, R.layout.item_like_recommend, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(int position, String itemData, View convertView) {
                SimpleDraweeView image = convertView.findViewById(R.id.image);
                TextView like_name = convertView.findViewById(R.id.like_name);
                TextView like_price = convertView.findViewById(R.id.like_price);
                TextView like_buy = convertView.findViewById(R.id.like_buy);

                // The cast needs the image's parent in item_like_recommend to be a LinearLayout;
                // any other parent throws ClassCastException here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                params.width = width;
                params.height = width;
                // Gives every item except the last a 16dp right margin. With three items,
                // positions 0 and 1 get 16dp and position 2 gets 0.
                params.rightMargin = position < list.size() - 1?DensityUtil.dp2px(mContext, 16):0;
                image.setLayoutParams(params);
                // Sets the name label to the same width as the square image so the text cannot
                // spread wider than its picture.
                ViewGroup.LayoutParams params1 = like_name.getLayoutParams();
                params1.width = width;
                like_name.setLayoutParams(params1);

                // itemData is used only as the image URI. The name, price and buyer-count texts
                // are fixed literals that are the same for every item.
                image.setImageURI(itemData);
                like_name.setText("力狼狗粮高钙幼力狼狗粮高钙幼");
                like_price.setText("¥ 179");
                like_buy.setText("345人已买");
            }

            @Override
            public void onSetNullData(View convertView) {

            }
        });
    }

    @Override
    protected void initEvent(View view) {

    }

    @Override
    protected int initViewId() {
        return R.layout.page_details_like;
    }
}
