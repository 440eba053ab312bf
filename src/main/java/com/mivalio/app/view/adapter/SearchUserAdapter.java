/*
 * Renders user search results as cards with an avatar, a name and a follow button whose icon,
 * label, color and border depend on the relation value. Taps on the whole card and on the follow
 * button both go to the same optional listener, which tells them apart by the view it receives.
 */
package com.mivalio.app.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.model.OverSearchEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

/**
 * <pre>
 *     desc   : 用户搜索
 * </pre>
 */
public class SearchUserAdapter extends BaseQuickAdapter<OverSearchEntity.UserBean, BaseViewHolder> {

    /**
     * Optional; when it is null, taps on either view are ignored.
     */
    private OnItemClickListener mListener;

    public SearchUserAdapter(@Nullable List<OverSearchEntity.UserBean> data) {
        super(R.layout.item_recommend_user, data);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OverSearchEntity.UserBean item) {
        helper.setText(R.id.user_name, item.getName());

        SimpleDraweeView userHead = helper.getView(R.id.user_head);
        userHead.setImageURI(item.getAvatar());

        // Only "-1" gets the follow style; every other relation value, including unexpected ones,
        // gets the followed style.
        switch (item.getRelation()) {
            case "-1":
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_add_follwe);
                helper.setText(R.id.ope_name, "关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.color_2a496b));
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                break;

            default:
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_followed);
                helper.setText(R.id.ope_name, "已关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.color_999999));
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                break;
        }

        helper.getView(R.id.user_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Position is read at tap time and shifted past header rows, e.g. one header
                    // and adapter position 3 give data index 2, so the index stays correct if
                    // items move after binding.
                    int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                    mListener.onItemClick(helper.getView(R.id.user_card), position);
                }
            }
        });

        helper.getView(R.id.rl_ope).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Same index math as the card tap; only the view passed to the listener
                    // differs.
                    int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                    mListener.onItemClick(helper.getView(R.id.rl_ope), position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
