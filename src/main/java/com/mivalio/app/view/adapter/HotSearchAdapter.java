/*
 * Renders a ranked list of hot search keywords, reusing row views through a holder cached in each
 * view's tag. Each row shows its one-based rank, the search count and the keyword, plus four badge
 * icons whose visibility follows string flags on the item.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.HotSearchKeywordEntity;
import com.mivalio.app.R;

import java.util.List;

public class HotSearchAdapter extends BaseListViewAdapter<HotSearchKeywordEntity.KeywordBean> {
    public HotSearchAdapter(Context context, List<HotSearchKeywordEntity.KeywordBean> list) {
        super(context, list);
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; a recycled row gets its
        // holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_rank, parent, false);
            holder = new ViewHolder();
            holder.index = convertView.findViewById(R.id.index);
            holder.content = convertView.findViewById(R.id.content);
            holder.number = convertView.findViewById(R.id.number);
            holder.newTagView = convertView.findViewById(R.id.newTagView);
            holder.hotTagView = convertView.findViewById(R.id.hotTagView);
            holder.pushTagView = convertView.findViewById(R.id.pushTagView);
            holder.circleTagView = convertView.findViewById(R.id.circleTagView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rank is position plus one, and the int addition happens before the string concatenation,
        // so position 0 shows "1.".
        holder.index.setText(position + 1 + ".");
        // The first three rows (positions 0 to 2) get the highlight colour; position 3 onward gets
        // grey.
        holder.index.setTextColor(Color.parseColor(position < 3 ? "#FFC600" : "#999999"));
        holder.number.setText(mListData.get(position).getTimes());
        holder.content.setText(mListData.get(position).getKeyword());
        // A flag of exactly "0" hides the badge and any other value shows it; a null flag would
        // throw when equals is called on it.
        holder.newTagView.setVisibility(mListData.get(position).getNew_tag().equals("0") ? View.GONE : View.VISIBLE);
        holder.hotTagView.setVisibility(mListData.get(position).getHot_tag().equals("0") ? View.GONE : View.VISIBLE);
        holder.pushTagView.setVisibility(mListData.get(position).getPush_tag().equals("0") ? View.GONE : View.VISIBLE);
        holder.circleTagView.setVisibility(mListData.get(position).getCircle_tag().equals("0") ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView index;
        TextView content;
        TextView number;
        ImageView newTagView;
        ImageView hotTagView;
        ImageView pushTagView;
        ImageView circleTagView;
    }
}
