/*
 * Binds collection folders into rows that show a selection icon, the folder name and its content
 * count. Taps on the row container are registered as child clicks through BaseQuickAdapter.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.CollectFolderEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class SelectFolderAdapter extends BaseQuickAdapter<CollectFolderEntity, BaseViewHolder> {
    public SelectFolderAdapter(@Nullable List<CollectFolderEntity> data) {
        super(R.layout.item_select_folder, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, CollectFolderEntity item) {
        helper.addOnClickListener(R.id.select_folder_rl);
        // The icon follows item.isSelect(), so changing a selection means updating the entity and
        // notifying the adapter.
        helper.setImageResource(R.id.select_folder_iv,item.isSelect() ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);
        helper.setText(R.id.select_folder_name,item.getName());
        // The count is joined to a fixed suffix; for example, getNum() of 3 gives "3个内容".
        helper.setText(R.id.select_folder_content,item.getNum()+"个内容");
    }
}
