/*
 * Fills a grid of hot search keywords, each card showing a cover image, the keyword text and at
 * most one tag icon. Card height is derived once from the screen width, and the tag icon is picked
 * by a fixed priority among four flags.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

/**
 * <pre>
 *     desc   : 热门搜索
 * </pre>
 */
public class SearchHotAdapter extends BaseListViewAdapter<HotSearchKeywordEntity.KeywordBean> {

    private int mCardSize;

    public SearchHotAdapter(Context context, List<HotSearchKeywordEntity.KeywordBean> listData) {
        super(context, listData);
        // Computed once as (screen width - 40 dp) / 3, e.g. (1080 - 120) / 3.0 = 320 px.
        mCardSize = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40)) / 3.0);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_grid, parent, false);
            holder = new ViewHolder();
            holder.itemRoot =  convertView.findViewById(R.id.item_root);
            holder.hotImage =  convertView.findViewById(R.id.hot_image);
            holder.imageTag =  convertView.findViewById(R.id.image_tag);
            holder.des =  convertView.findViewById(R.id.des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the height is changed; the width keeps whatever the layout gives it.
        ViewGroup.LayoutParams layoutParams = holder.itemRoot.getLayoutParams();
        layoutParams.height = mCardSize;

        holder.itemRoot.setLayoutParams(layoutParams);

        Glide.with(mContext)
                .load(mListData.get(position).getCover())
                .into(holder.hotImage);

        holder.des.setText(mListData.get(position).getKeyword());

        // Reset to visible first because a recycled view may have been hidden by the last branch
        // for an earlier keyword.
        holder.imageTag.setVisibility(View.VISIBLE);
        // Flags are checked in the order hot, new, push, circle, and only the first one equal to
        // "1" sets the icon; e.g. hot "0" with new and push both "1" shows the new icon. Each
        // reached flag has equals called on it, so it must not be null.
        if (mListData.get(position).getHot_tag().equals("1")) {  //热
            holder.imageTag.setImageResource(R.mipmap.ic_hot_s);
        } else if (mListData.get(position).getNew_tag().equals("1")) {   //新
            holder.imageTag.setImageResource(R.mipmap.ic_new_x);
        } else if (mListData.get(position).getPush_tag().equals("1")) {  //荐
            holder.imageTag.setImageResource(R.mipmap.ic_push_p);
        }else if(mListData.get(position).getCircle_tag().equals("1")){   //圈子
            holder.imageTag.setImageResource(R.mipmap.ic_circle_c);
        }else{
            holder.imageTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        RelativeLayout itemRoot;
        SimpleDraweeView hotImage;
        ImageView imageTag;
        TextView des;
    }
}
