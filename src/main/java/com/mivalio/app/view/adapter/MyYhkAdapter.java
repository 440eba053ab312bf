/*
 * Binds BankCardEntity rows as bank-card tiles whose height follows the screen width, whose bottom
 * margin depends on the item's check flag, and whose icons and background are picked by bank name.
 * The card number is shown through SystemManager.hideCardNo. Taps on the unbind view and on the
 * card itself are reported through the base adapter's child-click listener.
 */
package com.mivalio.app.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.BankCardEntity;
import com.base.lib.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.utils.SystemManager;

import java.util.List;

public class MyYhkAdapter extends BaseQuickAdapter<BankCardEntity, BaseViewHolder> {
    private OnItemClickListener mListener;

    public MyYhkAdapter(@Nullable List<BankCardEntity> data) {
        super(R.layout.item_my_yhk, data);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BankCardEntity item) {
        // Card width is the screen width less 32 dp, and the height keeps a 1.57 width-to-height
        // ratio; e.g. a width of 984 px gives (int)(984 / 1.57) = 626 px, the cast dropping the
        // fraction.
        int width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32);
        int height = (int) (width / 1.57);
        View view = helper.getView(R.id.yhk_card);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The new height is written back through setLayoutParams so the card is laid out again at
        // that size.
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        LinearLayout ll = helper.getView(R.id.yhk_ll);
        // The cast needs the parent of yhk_ll to give it MarginLayoutParams, otherwise a
        // ClassCastException is thrown. Both branches set the margins so a recycled row never
        // keeps the other row's state.
        if (item.isCheck()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            ll.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            // Unchecked rows get a bottom margin of minus 100 dp, while checked rows get no
            // margin.
            params.setMargins(0, 0, 0, DensityUtil.dp2px(mContext, -100));
            ll.setLayoutParams(params);
        }
        helper.setText(R.id.yh_name, item.getBank_name());
        helper.setText(R.id.yh_number, SystemManager.hideCardNo(item.getCard_no()));
        // An exact name match picks the small icon, large logo and background; any other name,
        // including the same bank written differently, gets the default set. A null bank name
        // throws NullPointerException here.
        if (item.getBank_name().equals("中国银行")) {
            helper.setImageResource(R.id.yh_icon, R.mipmap.icon_zg_small);
            helper.setImageResource(R.id.yh_log, R.mipmap.icon_zg_big);
            helper.setBackgroundRes(R.id.yhk_card, R.mipmap.zgbg);
        } else if (item.getBank_name().equals("建设银行")) {
            helper.setImageResource(R.id.yh_icon, R.mipmap.icon_jh_small);
            helper.setImageResource(R.id.yh_log, R.mipmap.icon_jh_big);
            helper.setBackgroundRes(R.id.yhk_card, R.mipmap.jhbg);
        } else if (item.getBank_name().equals("农业银行")) {
            helper.setImageResource(R.id.yh_icon, R.mipmap.icon_nh_small);
            helper.setImageResource(R.id.yh_log, R.mipmap.icon_nh_big);
            helper.setBackgroundRes(R.id.yhk_card, R.mipmap.nhbg);
        } else if (item.getBank_name().equals("工商银行")) {
            helper.setImageResource(R.id.yh_icon, R.mipmap.icon_gh_small);
            helper.setImageResource(R.id.yh_log, R.mipmap.icon_gh_big);
            helper.setBackgroundRes(R.id.yhk_card, R.mipmap.ghbg);
        } else {
            helper.setImageResource(R.id.yh_icon, R.mipmap.icon_mr_small);
            helper.setImageResource(R.id.yh_log, R.mipmap.icon_mr_big);
            helper.setBackgroundRes(R.id.yhk_card, R.mipmap.mrbg);
        }
        // 解绑定
        helper.addOnClickListener(R.id.yh_unbind, R.id.yhk_card);
    }
}
