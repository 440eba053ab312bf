/*
 * Renders user search results as a round avatar plus a name, with BaseQuickAdapter inflating each
 * row and calling convert for every item.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.UserAllResultEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * <pre>
 *     desc   : 全部用户搜索
 * </pre>
 */
public class SearchAllUserAdapter extends BaseQuickAdapter<UserAllResultEntity, BaseViewHolder> {

    public SearchAllUserAdapter(@Nullable List<UserAllResultEntity> data) {
        super(R.layout.item_search_all_user, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserAllResultEntity item) {
        // Registers the row as a child click target, so taps reach the adapter's child click
        // listener rather than being handled here.
        helper.addOnClickListener(R.id.all_user);

        CircleImageView userHead = helper.getView(R.id.head_img);
        // The same default head image shows while loading and when loading fails.
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_user_head)
                        .error(R.mipmap.default_user_head))
                .into(userHead);

        helper.setText(R.id.user_name, item.getName());
    }
}
