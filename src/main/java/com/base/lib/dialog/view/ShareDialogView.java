/*
 * Fills a grid with share targets, each shown as an icon above a label, and reports which cell was
 * tapped. initShare picks one of four string-array resources and a matching icon list by type,
 * then binds both through ShareAdapter, which pairs label i with icon i. A tap passes the cell
 * position to the listener and dismisses the dialog. A position means different things in
 * different menus, so callers must read it against the same type they passed to initShare.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.VerticalIconTextView;

import java.util.List;

/**
 * 分享
 */
public class ShareDialogView extends BaseView {
    private CustomDialog mCustomDialog;
    private GridView mShareTable;
    private ShareListener mShareListener;

    public ShareDialogView(@NonNull Context context) {
        super(context);
    }

    public ShareDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_share_dialog;
    }

    @Override
    protected void initView(View mainView) {
        mShareTable = mainView.findViewById(R.id.share_table);
    }

    @Override
    protected void initEvent(View mainView) {
        // With no listener set, a tap does nothing at all, not even dismiss.
        mShareTable.setOnItemClickListener(((parent, view, position, id) -> {
            if (mShareListener != null) {
                mShareListener.onItem(position);
                mCustomDialog.dismiss();
            }
        }));
    }

    /**
     * type 1-4 selects the share_1..share_4 menu and its icons; other values leave the grid empty.
     */
    public void initShare(CustomDialog customDialog, int type, ShareListener shareListener) {
        mShareListener = shareListener;
        mCustomDialog = customDialog;
        // The icon arrays hold 6, 5, 6 and 7 entries for types 1 to 4. All of them start with the
        // same five icons in the same order, so positions 0 to 4 show the same icon in every menu.
        if (type == 1) {
            String[] strings = getResources().getStringArray(R.array.share_1);
            // The icon order must follow the item order of the string array, because the adapter
            // pairs them by position.
            Integer[] icons = new Integer[]{R.mipmap.ic_share_wx, R.mipmap.ic_share_py, R.mipmap.ic_share_qq, R.mipmap.ic_share_wp, R.mipmap.ic_share_url, R.mipmap.ic_share_code,};
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(strings), icons));
        } else if (type == 2) {
            String[] strings = getResources().getStringArray(R.array.share_2);
            Integer[] icons = new Integer[]{R.mipmap.ic_share_wx, R.mipmap.ic_share_py, R.mipmap.ic_share_qq, R.mipmap.ic_share_wp, R.mipmap.ic_share_url};
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(strings), icons));
        } else if (type == 3) {
            String[] strings = getResources().getStringArray(R.array.share_3);
            Integer[] icons = new Integer[]{R.mipmap.ic_share_wx, R.mipmap.ic_share_py, R.mipmap.ic_share_qq, R.mipmap.ic_share_wp, R.mipmap.ic_share_url, R.mipmap.ic_share_jb};
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(strings), icons));
        } else if (type == 4) {
            String[] strings = getResources().getStringArray(R.array.share_4);
            Integer[] icons = new Integer[]{R.mipmap.ic_share_wx, R.mipmap.ic_share_py, R.mipmap.ic_share_qq, R.mipmap.ic_share_wp, R.mipmap.ic_share_url, R.mipmap.ic_share_down, R.mipmap.ic_share_jb};
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(strings), icons));
        }
    }

    public class ShareAdapter extends BaseListViewAdapter<String> {
        /**
         * Read with the same position as the label list, so it needs at least as many entries as
         * there are labels.
         */
        private Integer[] mIcon;

        public ShareAdapter(Context context, List<String> listData, Integer[] icon) {
            super(context, listData);
            mIcon = icon;
        }

        @Override
        public View setView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_share, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.verticalIconTextView = view.findViewById(R.id.menu_item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.verticalIconTextView.setInfo(mIcon[i], mListData.get(i));
            return view;
        }

        class ViewHolder {
            VerticalIconTextView verticalIconTextView;
        }
    }

    /**
     * Receives the zero-based grid position; its meaning depends on the type passed to initShare.
     */
    public interface ShareListener {

        void onItem(int index);
    }
}
