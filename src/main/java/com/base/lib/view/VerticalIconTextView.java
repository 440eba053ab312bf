/*
 * Compound view that shows an icon and a text label, filled through setInfo, with an optional
 * square icon size read from XML.
 */
package com.base.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;

public class VerticalIconTextView extends BaseView {

     private ImageView mIcon;
     private TextView mName;

    /**
     * No attributes are read here, so the icon keeps the size given by its layout.
     */
    public VerticalIconTextView(@NonNull Context context) {
        super(context);
    }

    public VerticalIconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public VerticalIconTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }


    @Override
    protected int initViewId() {
        return R.layout.view_vertical_icon_text;
    }

    @Override
    protected void initView(View rootView) {
        mIcon = rootView.findViewById(R.id.iv_icon);
        mName = rootView.findViewById(R.id.tv_name);
    }

    @Override
    protected void initEvent(View rootView) {

    }
    /**
     * icon is a drawable resource id set on the ImageView.
     */
    public void setInfo(int icon,String name){
        mIcon.setImageResource(icon);
        mName.setText(name);
    }

    /**
     * Needs mIcon already found by initView, because it edits the icon's layout params. A size of
     * zero or an absent attribute keeps the layout's own size; a positive size sets both width and
     * height, so the icon becomes square.
     */
    public void initAttrs(AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.VerticalIconTextView);
        int iconSize = mTypedArray.getDimensionPixelOffset(R.styleable.VerticalIconTextView_iconSize,0);
        if(iconSize>0){
            ViewGroup.LayoutParams mLayoutParams = mIcon.getLayoutParams();
            mLayoutParams.width = iconSize;
            mLayoutParams.height = iconSize;
            mIcon.setLayoutParams(mLayoutParams);
        }
    }


}
