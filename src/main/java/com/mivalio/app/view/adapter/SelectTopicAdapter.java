/*
 * Lists topics, colouring the search keyword in each name and showing the topic's browse count.
 * The count string is parsed into a number; counts above ten thousand are shown as a decimal count
 * of 万 and all others as a plain count with a 个 suffix.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.TopicAllEntity;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.R;

import java.util.List;

public class SelectTopicAdapter extends BaseListViewAdapter<TopicAllEntity> {

    private String keyword;
    public SelectTopicAdapter(Context mContext, List<TopicAllEntity> listData) {
        super(mContext, listData);
    }

    @Override
    public View setView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false);
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.name);
            holder.number = view.findViewById(R.id.number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TopicAllEntity bean = mListData.get(position);
        colorText(holder.name,bean.getName());
        // The count arrives as a string and is parsed here.
        String book_num = bean.getBrowse_num();
        // A null or empty count is shown as zero instead of being parsed.
        if(StringUtils.isEmpty(book_num)){
            holder.number.setText("0个");
        }else{
            // A string that is not a whole number makes Integer.valueOf throw
            // NumberFormatException.
            int num = Integer.valueOf(book_num);
            // above ten thousand the count is shown in units of 万
            if(num>10000){
                // Example: 25000 shows as "2.5万" and 12345 as "1.2345万", since the quotient is not
                // rounded. Exactly 10000 goes to the other branch and shows as "10000个".
                holder.number.setText(num/10000.0+"万");
            }else{
                holder.number.setText(num+"个");
            }
        }
        return view;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class ViewHolder {
        TextView name,number;
    }

    /**
     * Colours only the first case-sensitive match of the keyword; with no keyword or no match the
     * name is shown in the dark colour.
     */
    public void colorText(TextView textView, String content) {

        textView.setText(content);
        if(!StringUtils.isEmpty(keyword)) {
            int i = content.indexOf(keyword);
            if (i != -1) {
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0078FF")), i, i+keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }else{
                textView.setTextColor(Color.parseColor("#0C1F34"));
            }
        }else{
            textView.setTextColor(Color.parseColor("#0C1F34"));
        }
    }
}
