/*
 * Shows each ArticleModuleBean as a row with its name and creation time, inflated from
 * item_article_module_lottery; the constructor passes no list, so rows come only from data given
 * to the base adapter later.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;

import com.base.lib.model.ArticleModuleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

public class ArticleModuleAdapter extends BaseQuickAdapter<ArticleModuleBean, BaseViewHolder> {
    public ArticleModuleAdapter() {
        super(R.layout.item_article_module_lottery);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticleModuleBean item) {
        helper.setText(R.id.tv_tit, item.getName());
        helper.setText(R.id.tv_time, item.getCreated_at());

    }
}
