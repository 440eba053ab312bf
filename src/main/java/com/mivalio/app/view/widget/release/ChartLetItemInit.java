/*
 * Binds sticker image URLs to LinearListView rows. Each row's chart_let image loads its URL
 * through ImageLoaderProxy. A tap sends the asset-relative path to the SelectChartListener.
 * getResImage builds the URL list that ReleaseEditBottomView passes back to setItem together with
 * this binder.
 */
package com.mivalio.app.view.widget.release;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.view.LinearListView;
import com.mivalio.app.R;

import java.util.ArrayList;

public class ChartLetItemInit implements LinearListView.ItemInit<String> {

    private Context mContext;
    private SelectChartListener mSelectChartListener;

    public ChartLetItemInit(Context mContext, SelectChartListener mSelectChartListener) {
        this.mContext = mContext;
        this.mSelectChartListener = mSelectChartListener;
    }

    @Override
    public void onSetItemData(int position, final String path, View view) {
        ImageView mChartImage = view.findViewById(R.id.chart_let);
        ImageLoaderProxy.loadImageFromUrl(mContext, path, mChartImage);
        mChartImage.setOnClickListener(v -> {
            // With no listener, taps are ignored.
            if (mSelectChartListener != null) {
                mSelectChartListener.onSelectChart(path.replace("file:///android_asset/", ""));
            }
        });
    }

    /**
     * Returns a raw ArrayList whose elements are all strings.
     */
    public ArrayList getResImage() {
        ArrayList<String> list = new ArrayList<>();
        // Produces stickers/1.png through stickers/28.png in that order, one row each.
        for (int i = 1; i <= 28; i++) {
            list.add("file:///android_asset/stickers/" + i + ".png");
        }
        return list;
    }

    @Override
    public void onSetNullData(View itemView) {

    }

    public interface SelectChartListener {
        void onSelectChart(String path);
    }

}
