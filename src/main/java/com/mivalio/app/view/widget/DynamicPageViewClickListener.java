/*
 * Click handler that opens the image viewer from a page view, passing its image views, the first
 * position strings of list as paths, and index as the item shown first.
 */
package com.mivalio.app.view.widget;

import android.view.View;

import java.util.List;

public final class DynamicPageViewClickListener implements View.OnClickListener
{
    private final DynamicPageView owner;
    private final int position;
    private final List list;
    private final View[] views;
    private final int index;

    public DynamicPageViewClickListener(DynamicPageView dynamicPageView, int position, List list, View[] views, int index) {
        this.owner = dynamicPageView;
        this.position = position;
        this.list = list;
        this.views = views;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The owner's context must be an Activity, position must lie between 0 and the list size,
        // and the elements before it must be Strings.
        com.base.lib.view.image.AnimImageShowActivity.startImageActivity((android.app.Activity) this.owner.getContext(), this.views, (String[]) this.list.subList(0, this.position).toArray(new String[0]), this.index);
    }
}
