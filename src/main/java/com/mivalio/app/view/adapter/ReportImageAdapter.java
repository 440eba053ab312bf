/*
 * Shows up to four picked images as square grid cells and, while fewer than four are present, one
 * trailing cell holding an add button. getCount decides how many cells exist, and setView applies
 * the same under-four test to turn the last cell into the add cell. Every other cell shows the
 * image URI at its index, with a delete button that reports that index through the DeleteImage
 * callback.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.utils.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

/**
 * <pre>
 *     desc   : 影像上报适配器
 * </pre>
 */
public class ReportImageAdapter extends BaseListViewAdapter<String> {
    /**
     * Optional; when it is null, delete taps do nothing.
     */
    private DeleteImage mDeleteImage;
    private int mItemWidth;

    public ReportImageAdapter(Context context, List<String> listData, DeleteImage deleteImage) {
        super(context, listData);
        mDeleteImage = deleteImage;
        // Cell side length is the screen width less 74 dp, split four ways, e.g. (1080 - 222) /
        // 4.0 = 214.5, cast to 214 px.
        mItemWidth = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 74)) / 4.0);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_image, parent, false);
            holder = new ViewHolder();
            holder.seekImage =  convertView.findViewById(R.id.seek_image);
            holder.addButton =  convertView.findViewById(R.id.add_button);
            holder.seekView =  convertView.findViewById(R.id.seek_view);
            holder.deleteButton =  convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Width and height get the same value so each cell is square. This is reapplied on every
        // call because convertView may be a recycled cell.
        ViewGroup.LayoutParams layoutParams = holder.seekView.getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemWidth;
        holder.seekView.setLayoutParams(layoutParams);

        // With 3 images getCount is 4, so position 3 is the add cell; with 4 images there is no
        // add cell and position 3 shows an image.
        if (position == getCount() - 1 && mListData.size() < 4) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.seekImage.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.seekImage.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.seekImage.setImageURI(mListData.get(position));

            // Only the index is reported; removing the image and refreshing the grid are left to
            // the callback.
            holder.deleteButton.setOnClickListener(v -> {
                if (mDeleteImage != null) {
                    mDeleteImage.onDeleteImage(position);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        if (mListData != null) {
            if (mListData.size() < 4) {
                return mListData.size() + 1;
            } else {
                return mListData.size();
            }
        }
        return 1;
    }

    class ViewHolder {
        SimpleDraweeView seekImage;
        ImageView addButton;
        RelativeLayout seekView;
        ImageView deleteButton;
    }

    public interface DeleteImage {
        void onDeleteImage(int position);
    }
}
