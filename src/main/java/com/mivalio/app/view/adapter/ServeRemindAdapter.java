/*
 * Builds banner pages by inflating the same reminder layout for every position; the strings in the
 * list are not bound into the page.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.View;

import com.base.lib.base.BaseViewPageAdapter;
import com.mivalio.app.R;

import java.util.List;

public class ServeRemindAdapter extends BaseViewPageAdapter<String> {
    public ServeRemindAdapter(Context mContext, List<String> listData) {
        super(mContext, listData);
    }

    @Override
    public View newView(int position) {
        // With a null parent, the layout_* attributes on the layout's root element are not
        // applied.
        View view = mFrom.inflate(R.layout.item_main_remind_banner, null, false);

        return view;
    }
}
