/*
 * Flow-layout adapter that renders a comment's image URLs as square thumbnails and opens a
 * full-screen viewer on tap. Each built thumbnail is stored in the shared views array at its
 * position so the viewer receives every thumbnail along with the tapped index.
 */
package com.mivalio.app.view.activity.serve;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.GoodCommentBean;
import com.base.lib.view.RoundAngleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.mivalio.app.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class ReviewImageTagAdapter extends TagAdapter<String> {
    final GoodDetailsActivity activity;
    final int imageSize;
    final int rowSpace;
    /**
     * Filled by getView, one slot per position, so it needs at least as many slots as there are
     * images.
     */
    final View[] views;
    final GoodCommentBean commentBean;

    ReviewImageTagAdapter(GoodDetailsActivity activity, List<String> data, int imageSize, int rowSpace, View[] views, GoodCommentBean commentBean) {
        super(data);
        this.activity = activity;
        this.imageSize = imageSize;
        this.rowSpace = rowSpace;
        this.views = views;
        this.commentBean = commentBean;
    }

    @Override
    public View getView(FlowLayout parent, int position, String url) {
        View view = LayoutInflater.from(activity.mContext).inflate(R.layout.item_bus_com_image, parent, false);
        RelativeLayout seekLayout = view.findViewById(R.id.seek_view);
        RoundAngleImageView seekImage = view.findViewById(R.id.seek_image);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seekLayout.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        // Every third position (0, 3, 6) gets no left gap, the others get rowSpace, and all get
        // rowSpace below; for example position 4 gives 4 % 3 = 1, so it gets a left gap.
        layoutParams.setMargins(position % 3 == 0 ? 0 : rowSpace, 0, 0, rowSpace);
        seekLayout.setLayoutParams(layoutParams);
        ImageLoaderProxy.loadImageFromUrl(activity.mContext, url, seekImage, R.mipmap.default_image_1, R.mipmap.default_image_1);
        views[position] = view;
        seekImage.setOnClickListener(v -> {
            // The viewer gets every image URL from the comment, not only the one tapped, plus the
            // views array and the tapped position.
            String[] images = new String[commentBean.getImgs().size()];
            for (int i = 0; i < commentBean.getImgs().size(); i++) {
                images[i] = (String) commentBean.getImgs().get(i);
            }
            AnimImageShowActivity.startImageActivity((Activity) activity.mContext, views, images, position);
        });
        return view;
    }
}
