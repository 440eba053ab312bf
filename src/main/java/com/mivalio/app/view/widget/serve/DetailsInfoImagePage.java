/*
 * Shows a run of detail images: setDetailsInfoImage gives LinearListView the list of image URIs
 * and an item layout, and the ItemInit callback fills each inflated item.
 */
package com.mivalio.app.view.widget.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.LinearListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class DetailsInfoImagePage extends BaseView {

    private LinearListView mDetailsImage;

    public DetailsInfoImagePage(@NonNull Context context) {
        super(context);
    }

    public DetailsInfoImagePage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsInfoImagePage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.page_details_info_image;
    }

    @Override
    protected void initView(View mRootView) {
        mDetailsImage = mRootView.findViewById(R.id.detailsImage);
    }

    @Override
    protected void initEvent(View mRootView) {

    }

    /**
     * Each item's SimpleDraweeView gets a height equal to the screen width in pixels before its
     * URI is set, e.g. 1080px on a 1080px-wide screen, whatever the image's own size.
     */
    public void setDetailsInfoImage(List<String> strings) {
        mDetailsImage.setItem(strings, R.layout.item_details_image,
                new LinearListView.ItemInit<String>() {
                    @Override
                    public void onSetItemData(int position, String data, View view) {
                        SimpleDraweeView mImage = view.findViewById(R.id.image_details);

                        ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
                        layoutParams.height = DensityUtil.getScreenWidth(mContext);
                        mImage.setLayoutParams(layoutParams);

                        mImage.setImageURI(data);
                    }

                    @Override
                    public void onSetNullData(View view) {

                    }
                });
    }
}
