/*
 * Lays out circle managers as tiles in a flow layout, one fifth of the screen wide each. Entries
 * named "添加" or "删除" act as buttons: add opens ChatUserActivity to pick managers up to mMax, and
 * delete toggles delete mode. Toggling delete mode re-renders every tile, and in that mode each
 * manager other than the current user shows a delete icon. Confirming a delete only calls
 * DeleteCircleManageListener with the circle and user ids, leaving list changes to the caller.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.ChatUserEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.circle.ChatUserActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class CircleManageAdapter extends TagAdapter<ChatUserEntity> {

    /**
     * When true, manager tiles show their delete icon. It is changed only through setOpenDelete,
     * which also re-renders.
     */
    private boolean mOpenDelete;
    /**
     * How many more managers may be added. It stays 0 until setMax is called, and at 0 the add
     * button shows a limit reminder instead of opening the picker.
     */
    private int mMax;
    private int mSize;
    private Context mContext;
    String mCircleId;
    DeleteCircleManageListener mDeleteCircleManageListener;

    public CircleManageAdapter(Context context, List<ChatUserEntity> mDatas, String circleId, DeleteCircleManageListener listener) {
        super(mDatas);
        mCircleId = circleId;
        mContext = context;
        // Five tiles fit across the screen. For example, a 1080px wide screen gives 216px tiles.
        mSize = DensityUtil.getScreenWidth(mContext) / 5;
        mDeleteCircleManageListener = listener;
    }

    @Override
    public View getView(FlowLayout parent, int position, ChatUserEntity entity) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shield_user, parent, false);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = mSize;
        convertView.setLayoutParams(params);

        TextView appName = convertView.findViewById(R.id.user_name);
        SimpleDraweeView appIcon = convertView.findViewById(R.id.user_head);
        ImageView appDelete = convertView.findViewById(R.id.user_delete);
        ImageView imageAdd = convertView.findViewById(R.id.image_button);
        String name = entity.getName();

        // Entries whose name is exactly "添加" or "删除" are not users. They render as an icon-only
        // add or remove button with the user parts hidden.
        if ("添加".equals(name) || "删除".equals(name)) {
            imageAdd.setVisibility(View.VISIBLE);
            appDelete.setVisibility(View.GONE);
            appIcon.setVisibility(View.GONE);
            appName.setVisibility(View.GONE);
            imageAdd.setBackgroundResource("添加".equals(name) ? R.mipmap.ic_user_add : R.mipmap.ic_user_reduce);
            imageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    if ("添加".equals(name)) {
                        // At 0 the reminder says at most 3 managers may be added. Any other value
                        // is passed to the picker as its limit.
                        if (mMax == 0) {
                            DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig("最多添加3个管理员"));
                        } else {
                            mContext.startActivity(new Intent(mContext, ChatUserActivity.class)
                                    .putExtra(ChatUserActivity.CHAT_USER_TYPE, 2)
                                    .putExtra(ChatUserActivity.CHAT_CIRCLE_ID, mCircleId)
                                    .putExtra(ChatUserActivity.CIRCLE_MAX_NUM,mMax));
                        }
                    } else {
                        setOpenDelete(!mOpenDelete);
                    }
                }
            });
        } else {
            appName.setVisibility(View.VISIBLE);
            // The delete icon appears only in delete mode, and never on the tile whose user_id
            // matches the logged-in user, so users cannot remove themselves.
            appDelete.setVisibility(!String.valueOf(AppUserUtils.getUserInfo(mContext).getUser_id())
                    .equals(entity.getUser_id()) && mOpenDelete ? View.VISIBLE : View.GONE);
            appIcon.setImageURI(entity.getAvatar());
            // A missing or empty name falls back to "暂无名称".
            appName.setText(StringUtils.isEmpty(entity.getName()) ? "暂无名称" : entity.getName());
            appDelete.setOnClickListener(v -> {
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("删除后无法撤销，确认删除？"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        // The adapter does not remove the entry itself. The listener must delete
                        // the manager and refresh the data.
                        mDeleteCircleManageListener.onDeleteCircleManage(mCircleId, entity.getUser_id());
                    }

                    @Override
                    public void onDialogConfirmCancel() {

                    }
                });
            });
        }
        return convertView;
    }

    /**
     * notifyDataChanged makes the flow layout call getView again for every entry, which is how the
     * delete icons appear or disappear.
     */
    public void setOpenDelete(boolean openDelete) {
        this.mOpenDelete = openDelete;
        notifyDataChanged();
    }

    public void setDeleteCircleManageListener(DeleteCircleManageListener mDeleteCircleManageListener) {
        this.mDeleteCircleManageListener = mDeleteCircleManageListener;
    }

    /**
     * Not refreshed automatically. It must be called before the add button is tapped, or the
     * button behaves as if no slots are left.
     */
    public void setMax(int max) {
        mMax = max;
    }

    public interface DeleteCircleManageListener {
        void onDeleteCircleManage(String circleId, String userId);
    }
}
