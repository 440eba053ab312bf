/*
 * Binds PastLotteryBean rows for past draws: goods image, end time, name, the first winner's
 * avatar and code when any exist, and a price line chosen by type. Images are loaded with Glide
 * into the row's views.
 */
package com.mivalio.app.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.model.PastLotteryBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.RoundImageView;

public class PastLotteryAdapter extends BaseQuickAdapter<PastLotteryBean, BaseViewHolder> {

    /**
     * No initial list is passed, so rows appear only once data is given to the base adapter.
     */
    public PastLotteryAdapter() {
        super(R.layout.item_past_list_lottery);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PastLotteryBean item) {
        Glide.with(mContext).load(item.getGoods_img()).into((RoundImageView) helper.getView(R.id.img_shopping));
        RoundImageView img_head = helper.getView(R.id.img_head);
        TextView tv_haoma = helper.getView(R.id.tv_haoma);
        ImageView img_more = helper.getView(R.id.img_more);
        // Only the first winner is shown; with none, the avatar, code and more icon are hidden so
        // a recycled row shows no earlier winner. getBingo must not return null, or size() throws.
        if (item.getBingo().size() > 0) {
            Glide.with(mContext).load(item.getBingo().get(0).getAvatar()).into(img_head);
            tv_haoma.setText("中奖号码：" + item.getBingo().get(0).getCode());
            img_head.setVisibility(View.VISIBLE);
            tv_haoma.setVisibility(View.VISIBLE);
            img_more.setVisibility(View.VISIBLE);
        } else {
            img_head.setVisibility(View.GONE);
            tv_haoma.setVisibility(View.GONE);
            img_more.setVisibility(View.GONE);
        }
        helper.setText(R.id.end_time, item.getEnd_time());
        helper.setText(R.id.goods_name, item.getGoods_name());
        TextView mTvPrice = helper.getView(R.id.tv_price);
        // Type "0" shows ¥0, "1" shows the amount in 福豆 (e.g. 50 gives "50福豆"), and "2" shows it
        // as "¥50". Any other type leaves the previous row's text, and a null type throws
        // NullPointerException.
        if (item.getType().equals("0")) {
            mTvPrice.setText("¥0");
        } else if (item.getType().equals("1")) {
            mTvPrice.setText(item.getType_num() + "福豆");
        } else if (item.getType().equals("2")) {
            mTvPrice.setText("¥" + item.getType_num());
        }
    }
}
