/*
 * Finds this activity's list and refresh layout by id under a root view and assigns them to its
 * fields, then clears them again on unbind. The one-argument constructor uses the window's decor
 * view as the root.
 */
package com.mivalio.app.view.activity.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleModuleActivity_ViewBinding implements Unbinder {
    private ArticleModuleActivity target;

    @UiThread
    public ArticleModuleActivity_ViewBinding(ArticleModuleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleModuleActivity_ViewBinding(ArticleModuleActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field if the id is missing or the view has another type.
        target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_Article, "field 'rvArticle'", RecyclerView.class);
        target.smart_list = Utils.findRequiredViewAsType(source, R.id.smart_list, "field 'smart_list'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleModuleActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvArticle = null;
        target.smart_list = null;
    }
}
