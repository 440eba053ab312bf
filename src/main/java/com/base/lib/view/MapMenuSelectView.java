/*
 * Shows a list of text rows in a dialog. Rows whose text contains "未安装" are greyed out and ignore
 * clicks, and a row reading exactly "取消" only closes the dialog. Any other row reports its index
 * to the nested MenuSelectListener and then closes the dialog. Each setMenuList call replaces the
 * rows and stores the dialog for the click handlers.
 */
package com.base.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.utils.DensityUtil;

import java.util.List;

public class MapMenuSelectView extends BaseView {
    private LinearListView mMenuList;
    CustomDialog mCustomDialog;

    public MapMenuSelectView(@NonNull Context context) {
        super(context);
    }

    public MapMenuSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapMenuSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_menu_select;
    }

    @Override
    protected void initView(View view) {
        mMenuList=view.findViewById(R.id.menu_list);
    }

    @Override
    protected void initEvent(View view) {

    }

    public void setMenuList(CustomDialog customDialog,List<String> list,MenuSelectListener listener) {
        mCustomDialog=customDialog;
        // The cast requires the list's parent in view_menu_select to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) mMenuList.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dp2px(mContext,12), DensityUtil.dp2px(mContext,12), DensityUtil.dp2px(mContext,12), DensityUtil.dp2px(mContext,12));
        mMenuList.setItem(list, R.layout.item_text_menu, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(int position, String text, View view) {
                TextView tvName=view.findViewById(R.id.item_name);
                tvName.setText(text);
                // Matching is by substring, so any text containing "未安装" gets #999999 and all
                // other rows get #0C1F34.
                tvName.setTextColor(Color.parseColor((text.indexOf("未安装")!=-1)?"#999999":"#0C1F34"));
                view.setOnClickListener((v)-> {
                        // With a null listener nothing happens, and even the "取消" row does not
                        // close the dialog.
                        if (listener != null) {
                            if(text.equals("取消")){
                                mCustomDialog.dismiss();
                            }else if(text.indexOf("未安装")==-1){
                                listener.onSelect(position);
                                mCustomDialog.dismiss();
                            }
                        }
                    }
                );
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
    }

    public interface MenuSelectListener{
        void onSelect(int position);
    }
}
