/*
 * Lists map points of interest, colouring the search keyword in each name and showing the
 * straight-line distance from the reference point given at construction. DistanceUtil returns
 * metres. Values above 1000 are formatted as kilometres with one decimal and all others as whole
 * metres, each rounded half-up.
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.R;

import java.math.BigDecimal;
import java.util.List;

public class SelectLocationAdapter extends BaseListViewAdapter<PoiInfo> {

    /**
     * Fixed at construction; every distance in the list is measured from this point.
     */
    private LatLng location;
    private String keyword;
    public SelectLocationAdapter(Context mContext, LatLng location,List<PoiInfo> listData) {
        super(mContext, listData);
        this.location = location;
    }

    @Override
    public View setView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_select_location, parent, false);
            holder = new ViewHolder();
            holder.location = view.findViewById(R.id.location);
            holder.distance = view.findViewById(R.id.distance);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PoiInfo bean = mListData.get(position);
        colorText(holder.location,bean.name);

        double dis = DistanceUtil.getDistance(location,bean.location)    ;

        // over one kilometre show km with one decimal, otherwise whole metres
        if(dis>1000){
            // Example: 1234.56 m becomes 1.23456, which rounds to 1.2 and shows as "1.2km". A
            // distance of 2000.4 m shows as "2.0km", because the Double keeps its trailing ".0"
            // when joined to the text.
            Double temp = new BigDecimal(dis/1000).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.distance.setText(temp+"km");
        }else{
            // Example: 999.6 m rounds to 1000 and shows as "1000m". A distance of exactly 1000
            // also falls in this branch, because the test is strictly greater than.
            Double temp = new BigDecimal(dis).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.distance.setText(temp.intValue()+"m");
        }

        return view;
    }

    class ViewHolder {
        TextView location,distance;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Same highlighting rule as the other selection adapters: only the first case-sensitive match
     * is coloured, and with an empty or missing keyword the text falls back to the dark colour.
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
