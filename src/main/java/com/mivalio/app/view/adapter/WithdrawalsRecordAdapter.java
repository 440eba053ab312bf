/*
 * Binds withdrawal history rows: the amount with a minus sign, the creation time, and a status
 * label mapped from the status code.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.WithdrawApplyEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

/**
 * 提现明细
 */
public class WithdrawalsRecordAdapter extends BaseQuickAdapter<WithdrawApplyEntity, BaseViewHolder> {

    public WithdrawalsRecordAdapter(@Nullable List<WithdrawApplyEntity> data) {
        super(R.layout.item_withdrawals_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WithdrawApplyEntity item) {
        // Amounts always show as outgoing. A money value of "50.00" displays as "-50.00".
        helper.setText(R.id.record_money, "-" + item.getMoney());
        helper.setText(R.id.record_time, item.getCreated_at());
        String status;
        if ("0".equals(item.getStatus())) {//状态：0 审核中 1 已到账 2 已驳回
            status = "审核中";
        } else if ("1".equals(item.getStatus())) {
            status = "已到账";
        } else if ("2".equals(item.getStatus())) {
            status = "已驳回";
        } else {
            // Codes outside 0 to 2 are shown as they are, so "3" displays as "3". A null status
            // displays as an empty string.
            status = item.getStatus() == null ? "" : item.getStatus();
        }
        helper.setText(R.id.record_status, status);
    }
}
