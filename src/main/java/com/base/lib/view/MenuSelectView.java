/*
 * Shows a list of text rows in a dialog or icon-and-text rows in a popup window, built through
 * LinearListView from a list of strings. The chosen row index is reported through the nested
 * MenuSelectListener. setMenuList stores the dialog so click handlers can close it, while
 * setIconMenuList closes the given popup instead. Each call replaces the earlier rows, and
 * mMenuList must be bound by initView first.
 */
package com.base.lib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.utils.DensityUtil;

import java.util.List;

public class MenuSelectView extends BaseView {
    private LinearListView mMenuList;
    /**
     * Set on every setMenuList call and read when a row is clicked.
     */
    private CustomDialog mCustomDialog;
    public MenuSelectView(@NonNull Context context) {
        super(context);
    }

    public MenuSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    /**
     * Delegates with isTitle false, so every row is selectable.
     */
    public void setMenuList(CustomDialog customDialog,List<String> list,int defSelect,int color,MenuSelectListener listener) {
        setMenuList(customDialog,list,defSelect,color,false,listener);
    }

    public void setMenuList(CustomDialog customDialog,List<String> list,int defSelect,int color,boolean isTitle,MenuSelectListener listener) {
        mCustomDialog=customDialog;
        // The cast requires the list's parent in view_menu_select to be a FrameLayout. A 12dp
        // margin is set on all four sides.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) mMenuList.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dp2px(mContext,12), DensityUtil.dp2px(mContext,12), DensityUtil.dp2px(mContext,12), DensityUtil.dp2px(mContext,12));
        mMenuList.setItem(list, R.layout.item_text_menu, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(int position, String text, View view) {
                TextView tvName=view.findViewById(R.id.item_name);
                tvName.setText(text);
                // When isTitle is set, row 0 becomes a heading with no click handler, yet
                // positions still count from it, so the first real choice reports 1.
                if(isTitle&&position==0){
                    tvName.setTextColor(ContextCompat.getColor(mContext,R.color.deep_gray));
                    tvName.setTypeface(null, Typeface.NORMAL);
                    // setTextSize(float) expects sp, so 16dp is converted to pixels and then to
                    // sp.
                    tvName.setTextSize(DensityUtil.px2sp(mContext,DensityUtil.dp2px(mContext,16)));
                }else{
                    // color is passed to ContextCompat.getColor, so it must be a color resource
                    // id. A defSelect of -1, or one past the end of the list, highlights nothing.
                    tvName.setTextColor(ContextCompat.getColor(mContext,(defSelect==position)?color:R.color.main_text));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null) {
                                // The listener runs before the dialog is dismissed. With no
                                // listener the row ignores clicks.
                                listener.onSelect(position);
                                mCustomDialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
    }

    public void setIconMenuList(PopupWindow window,Integer[] icons,List<String> list,MenuSelectListener listener) {
        mMenuList.setItem(list, R.layout.item_icon_menu, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(int position, String item, View view) {
                ImageView imIc=view.findViewById(R.id.item_ic);
                TextView tvName=view.findViewById(R.id.item_name);
                // Each row reads icons at its own index, so icons needs at least list.size()
                // entries.
                imIc.setImageResource(icons[position]);
                tvName.setText(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null) {
                            // The order here is the reverse of the dialog rows: the popup closes
                            // first, then the listener runs.
                            window.dismiss();
                            listener.onSelect(position);
                        }
                    }
                });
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
