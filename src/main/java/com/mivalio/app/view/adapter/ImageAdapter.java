/*
 * Feeds a list of image URLs to a banner, creating one full-size ImageView per page and loading
 * each URL into it with Glide.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<String, ImageHolder> {
    private Context mContext;

    public ImageAdapter(Context context, List<String> mInfoList) {
        super(mInfoList);
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        this.mContext = context;
    }

    /**
     * Replaces the banner's data in place and refreshes every page. The incoming list's elements
     * are copied into mDatas and the list itself is not kept, so later changes to it are not seen.
     */
    public void updateData(List<String> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        Glide.with(mContext)
                .load(data)
                .into(holder.imageView);
    }
}
