/*
 * Shows picked images as square grid cells, up to six, plus a trailing add cell while there are
 * fewer than six. Cell size is a third of the screen width after 48dp is taken off. Each image
 * cell's delete button reports its position to the DeleteImage callback given in the constructor.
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

public class SeekImageAdapter extends BaseListViewAdapter<String> {


    private DeleteImage mDeleteImage;
    /**
     * Side of each square cell in pixels: a 1080px screen at density 3 gives (1080 - 144) / 3 =
     * 312.
     */
    private int mItemWidth;


    public interface DeleteImage {
        void onDeleteImage(int position);
    }

    @Override
    public int getCount() {
        // A null list gives 1 (the add cell only), fewer than six images gives size + 1, and six
        // or more gives size. For example, 4 images make 5 cells.
        return mListData != null ? mListData.size() < 6 ? mListData.size() + 1 : mListData.size() : 1;
    }

    public SeekImageAdapter(Context context, List<String> list, DeleteImage deleteImage) {
        super(context, list);
        mDeleteImage = deleteImage;
        mItemWidth = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 48)) / 3.0);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_seek_image, parent, false);
            holder = new ViewHolder();
            holder.seekImage = convertView.findViewById(R.id.seek_image);
            holder.addButton = convertView.findViewById(R.id.add_button);
            holder.seekView=convertView.findViewById(R.id.seek_view);

            holder.deleteButton = convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both sides get the same value so every cell is square.
        ViewGroup.LayoutParams layoutParams = holder.seekView.getLayoutParams();
        layoutParams.height = mItemWidth;
        layoutParams.width = mItemWidth;
        holder.seekView.setLayoutParams(layoutParams);



        // The last cell becomes the add button only while there are fewer than six images; at six,
        // every cell shows an image.
        if (position == getCount() - 1 && mListData.size() < 6) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.seekImage.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.seekImage.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.seekImage.setImageURI(mListData.get(position));
            // Rebound on every call so a recycled cell reports the position it now shows.
            holder.deleteButton.setOnClickListener(v -> {
                if (mDeleteImage != null) {
                    mDeleteImage.onDeleteImage(position);
                }
            });
        }
        return convertView;
    }


    class ViewHolder {
        SimpleDraweeView seekImage;
        ImageView addButton;
        ImageView deleteButton;
        RelativeLayout seekView;
    }
}
