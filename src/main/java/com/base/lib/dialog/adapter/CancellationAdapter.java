/*
 * Binds each reason row: the reason text plus a checked or unchecked icon chosen from the entity's
 * check flag, so rebinding after the flag changes redraws the selection.
 */
package com.base.lib.dialog.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.dialog.view.CancellationReasonView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CancellationAdapter extends BaseQuickAdapter<CancellationReasonView.ReasonEntity, BaseViewHolder> {
    public CancellationAdapter(@Nullable List<CancellationReasonView.ReasonEntity> data) {
        super(R.layout.item_cancellation, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CancellationReasonView.ReasonEntity item) {
        // Making the whole row a child-click target lets the owning view's item child listener
        // receive taps and move the selection.
        helper.addOnClickListener(R.id.item_cancellation);
        helper.setText(R.id.item_reason, item.getReason());

        if(item.isCheck()){
            helper.setImageResource(R.id.check, R.mipmap.ic_pay_type_ck);
        }else {
            helper.setImageResource(R.id.check, R.mipmap.ic_pay_type_un);
        }
    }
}
