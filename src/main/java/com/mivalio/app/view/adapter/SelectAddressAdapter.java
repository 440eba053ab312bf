/*
 * Lists nearby places, each with its distance from a fixed location. The row at the selected index
 * shows a check mark in place of the distance. setCurrent moves the selection and redraws every
 * row.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.base.lib.base.BaseListViewAdapter;
import com.mivalio.app.R;

import java.math.BigDecimal;
import java.util.List;

public class SelectAddressAdapter extends BaseListViewAdapter<PoiInfo> {

    private LatLng location;
    /**
     * Index of the selected row; starts at 0, so the first place is selected until setCurrent is
     * called.
     */
    private int mCurrent = 0;//默认第一个位置为选择定位的位置

    public SelectAddressAdapter(Context context, LatLng latLng, List<PoiInfo> list) {
        super(context, list);
        this.location = latLng;

    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_location, parent, false);
            holder = new ViewHolder();
            holder.location = convertView.findViewById(R.id.location);
            holder.distance = convertView.findViewById(R.id.distance);
            holder.checked = convertView.findViewById(R.id.checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        PoiInfo bean = mListData.get(position);
        holder.location.setText(bean.getName());
        // Distance in meters between the stored location and this place, used for the label below.
        double balance = DistanceUtil.getDistance(location, bean.location);
        // Over 1000m the distance is shown in km with one decimal, rounded half up (1234.5 becomes
        // "1.2km"); otherwise in whole meters (999.6 becomes "1000m", and exactly 1000 stays
        // "1000m").
        if (balance > 1000) {
            BigDecimal bd = new BigDecimal(balance / (double) 1000).setScale(1, BigDecimal.ROUND_HALF_UP);
            double distanceNumber = bd.doubleValue();
            holder.distance.setText(distanceNumber + "km");
        } else {
            BigDecimal bd = new BigDecimal(balance).setScale(0, BigDecimal.ROUND_HALF_UP);
            double distanceNumber = bd.doubleValue();
            holder.distance.setText((int) distanceNumber + "m");
        }

        // The selected row hides its distance and shows the check mark; every other row does the
        // reverse, which also resets recycled views.
        if (position == mCurrent) {
            holder.distance.setVisibility(View.GONE);
            holder.checked.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Redraws every row so the old selection loses its check mark.
     */
    public void setCurrent(int current) {
        this.mCurrent = current;
        notifyDataSetChanged();
    }

    public int getCurrent() {
        return mCurrent;
    }

    class ViewHolder {
        TextView location;
        TextView distance;
        ImageView checked;
    }

}
