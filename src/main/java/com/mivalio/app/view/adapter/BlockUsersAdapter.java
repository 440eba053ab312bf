/*
 * Builds each cell of a flow layout of blocked users, with every cell one fifth of the screen
 * wide. Entries that have no user_id and are named 添加 or 删除 are drawn as add and remove buttons.
 * The add button reports its position to the listener, while the remove button flips mOpenDelete
 * and redraws so every user cell shows or hides its delete icon. Tapping a user's delete icon
 * reports that user's position to the listener.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.model.NotSeeDynamicEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 不看TA的动态 / 不让TA看我的动态 用户列表（流式布局），前面是“添加”“删除”两个按钮
 */
public class BlockUsersAdapter extends TagAdapter<NotSeeDynamicEntity> {

    private Context mContext;
    private int mSize;
    private boolean mOpenDelete;
    private OnItemClickListener mListener;

    public BlockUsersAdapter(Context context, List<NotSeeDynamicEntity> datas) {
        super(datas);
        mContext = context;
        // This is integer division; a 1080-pixel-wide screen gives 216 pixels per cell, so five
        // cells fit in one row.
        mSize = DensityUtil.getScreenWidth(mContext) / 5;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(FlowLayout parent, final int position, NotSeeDynamicEntity entity) {
        // The method receives no view to reuse, so each call inflates a fresh one.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shield_user, parent, false);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = mSize;
        convertView.setLayoutParams(params);

        TextView userName = convertView.findViewById(R.id.user_name);
        SimpleDraweeView userHead = convertView.findViewById(R.id.user_head);
        final ImageView userDelete = convertView.findViewById(R.id.user_delete);
        final ImageView imageButton = convertView.findViewById(R.id.image_button);
        final String name = entity.getName();

        // Both conditions are needed, because a real user named 添加 has a user_id and is still
        // drawn as a user.
        if (StringUtils.isEmpty(entity.getUser_id()) && ("添加".equals(name) || "删除".equals(name))) {
            imageButton.setVisibility(View.VISIBLE);
            userDelete.setVisibility(View.GONE);
            userHead.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            imageButton.setBackgroundResource("添加".equals(name) ? R.mipmap.ic_user_add : R.mipmap.ic_user_reduce);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("添加".equals(name)) {
                        if (mListener != null) {
                            mListener.onItemClick(imageButton, position);
                        }
                    } else {
                        // The toggle state lives in the adapter rather than in the entries.
                        // notifyDataChanged rebuilds every cell, so each user cell reads the new
                        // value when it sets its delete icon's visibility.
                        mOpenDelete = !mOpenDelete;
                        notifyDataChanged();
                    }
                }
            });
        } else {
            imageButton.setVisibility(View.GONE);
            userHead.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            userDelete.setVisibility(mOpenDelete ? View.VISIBLE : View.GONE);
            userHead.setImageURI(entity.getAvatar());
            userName.setText(StringUtils.isEmpty(name) ? "暂无名称" : name);
            userDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is the index in the data list, with the button entries
                        // included, so the listener must index that same list.
                        mListener.onItemClick(userDelete, position);
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
