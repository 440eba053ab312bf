/*
 * Shows a cycling image pager at the top of a detail screen, with its height derived from the
 * screen width; tapping a page opens a full-screen viewer. initView sets up the pager with a
 * one-element list. setHeadImageUrls later replaces that list and resets the adapter with the same
 * two indicator drawables.
 */
package com.mivalio.app.view.widget.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseActivity;
import com.base.lib.base.BaseView;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.ViewPageCycleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.mivalio.app.R;

import java.util.ArrayList;

public class DetailsHeadImagePage extends BaseView {

    private ArrayList<String> mHeadImageUrls;
    private ViewPageCycleImageView mImagePage;

    public DetailsHeadImagePage(@NonNull Context context) {
        super(context);
    }

    public DetailsHeadImagePage(@NonNull Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsHeadImagePage(@NonNull Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.page_details_head_image;
    }

    @Override
    protected void initView(View mRootView) {
        mImagePage = mRootView.findViewById(R.id.viewPageCycleImageView);
        ViewGroup.LayoutParams layoutParams = mImagePage.getLayoutParams();
        // Height is the screen width divided by 1.25, e.g. a 1080px-wide screen gives an
        // 864px-tall pager.
        layoutParams.height = (int) (DensityUtil.getScreenWidth(mContext)/1.25);
        mImagePage.setLayoutParams(layoutParams);
        
        mHeadImageUrls = new ArrayList<>();
        mHeadImageUrls.add("");
        mImagePage.setAdapter(mHeadImageUrls,R.drawable.base_round_30_0090fe,
                R.drawable.base_round_30_55white);
        mImagePage.setOnItemClickListener(new ViewPageCycleImageView.ItemClickListener() {
            @Override
            public void onItemClickListener(ArrayList<String> arrayList, int position) {
                // The context must be a BaseActivity; the viewer gets the pager, the list the
                // pager reports and the tapped position.
                AnimImageShowActivity.startImageActivity((BaseActivity) mContext,mImagePage.getViewPager(),arrayList,
                        position);
            }
        });
    }

    public void setHeadImageUrls(ArrayList<String> headImageUrls) {
        // The new list is passed straight to the adapter, which replaces the one set in initView.
        this.mHeadImageUrls = headImageUrls;
        mImagePage.setAdapter(mHeadImageUrls,R.drawable.base_round_30_0090fe,
                R.drawable.base_round_30_55white);
    }

    @Override
    protected void initEvent(View mRootView) {

    }
}
