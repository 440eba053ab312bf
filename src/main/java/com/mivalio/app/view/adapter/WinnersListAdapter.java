/*
 * Binds the lottery winners list, showing each winner's avatar through Glide, their name and their
 * winning code.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;

import com.base.lib.model.LotteryInfoBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.RoundImageView;

/**
 * 抽奖活动：中奖名单
 */
public class WinnersListAdapter extends BaseQuickAdapter<LotteryInfoBean.BingoBean, BaseViewHolder> {

    public WinnersListAdapter() {
        // Created without a data list, so it starts empty until data is set on the adapter.
        super(R.layout.item_winners_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LotteryInfoBean.BingoBean item) {
        // The avatar loads asynchronously into the round image view, which must be a
        // RoundImageView for the cast to succeed.
        Glide.with(mContext).load(item.getAvatar()).into((RoundImageView) helper.getView(R.id.winner_head));
        helper.setText(R.id.winner_name, item.getName());
        // Prefixes the code with its label. A code of 1024 shows as "中奖号码：1024".
        helper.setText(R.id.winner_code, "中奖号码：" + item.getCode());
    }
}
