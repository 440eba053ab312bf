/*
 * ListView adapter that shows each CountryCodeEntity's country code as a single text row, reusing
 * convertView and the ViewHolder tagged on it.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.user.CountryCodeEntity;
import com.mivalio.app.R;

import java.util.List;

public class AraeCodeAdapter extends BaseListViewAdapter<CountryCodeEntity> {

    public AraeCodeAdapter(Context context, List<CountryCodeEntity> categoryBeans) {
        super(context, categoryBeans);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and tagged with its holder only when there is no view to reuse; a
        // reused row takes its holder from the tag and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area_code, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.value = convertView.findViewById(R.id.code_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CountryCodeEntity codeEntity = mListData.get(position);

        viewHolder.value.setText(codeEntity.getCountry_code());

        return convertView;
    }

    class ViewHolder {
        TextView value;
    }
}
