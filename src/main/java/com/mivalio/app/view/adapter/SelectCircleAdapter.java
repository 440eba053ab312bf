/*
 * Binds circle entries into list rows, colours any match of the search keyword inside each name,
 * and reports taps on a row's check view to a SelectListener. setView builds or reuses the row's
 * ViewHolder and hands the name to colorText. colorText reads the keyword last stored by
 * setKeyword, so a new keyword only shows on rows bound after that call.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.R;

import java.util.List;

public class SelectCircleAdapter extends BaseListViewAdapter<CircleInfoEntity> {
    private String keyword;
    /**
     * May be null; in that case taps on the check view do nothing.
     */
    private SelectListener mSelectListener;

    public SelectCircleAdapter(Context mContext, List<CircleInfoEntity> listData,SelectListener mSelectListener) {
        super(mContext, listData);
        this.mSelectListener = mSelectListener;
    }

    public interface SelectListener{
        void onSelectCircle(int position);
    }

    @Override
    public View setView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is passed in; the holder is kept in the
        // view's tag so a reused row skips the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_select_circle, parent, false);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.icon);
            holder.name = view.findViewById(R.id.name);
            holder.check = view.findViewById(R.id.check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CircleInfoEntity bean = mListData.get(position);
        colorText(holder.name,bean.getName());
        // The click listener is set again on every bind so that the captured position belongs to
        // the item now shown in this reused row.
        holder.check.setOnClickListener(v -> {
            if(mSelectListener != null){
                mSelectListener.onSelectCircle(position);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView name,check;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Colours only the first occurrence of the keyword, and the match is case-sensitive. For
     * example, with content "Cat Lovers" and keyword "Lov", indexOf returns 4 and the span covers
     * indices 4 to 7. If the keyword is empty or does not occur, the plain text is shown in the
     * dark colour.
     */
    public void colorText(TextView textView, String content) {

        // The plain text is set first, so the no-keyword and no-match branches show the full
        // content and only need to set a colour.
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
