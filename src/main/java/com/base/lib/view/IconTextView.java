/*
 * Shows an optional left icon, a label and an optional right icon from the view_icon_text layout,
 * configured from XML attributes. The two constructors that take attributes read the IconTextView
 * styleable through initAttrs. The context-only constructor skips initAttrs, so the layout
 * defaults stay in place. initAttrs uses all three child views, so initView must already have
 * bound them.
 */
package com.base.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.utils.StringUtils;

public class IconTextView extends BaseView {

    private TextView mMenuName;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    public IconTextView(@NonNull Context context) {
        super(context);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_icon_text;
    }

    @Override
    protected void initView(View view) {
        mMenuName=view.findViewById(R.id.tv_menu_name);
        mLeftIcon=view.findViewById(R.id.iv_left_ic);
        mRightIcon=view.findViewById(R.id.iv_right_ic);
    }

    @Override
    protected void initEvent(View view) {

    }


    public void initAttrs(AttributeSet attrs){
        TypedArray typedArray=mContext.obtainStyledAttributes(attrs,R.styleable.IconTextView);
        String text=typedArray.getString(R.styleable.IconTextView_text);
        boolean bold=typedArray.getBoolean(R.styleable.IconTextView_bold,false);
        // When text_color is not set, the color falls back to gray_black.
        int textColor=typedArray.getColor(R.styleable.IconTextView_text_color,getColor(R.color.gray_black));
        int leftIc=typedArray.getResourceId(R.styleable.IconTextView_left_ic,0);
        int rightIc=typedArray.getResourceId(R.styleable.IconTextView_right_ic,0);
        // A size of 0 is the default and leaves the icon at its layout size. Any other value sets
        // both width and height, which makes the icon square.
        float left_size=typedArray.getDimensionPixelOffset(R.styleable.IconTextView_left_size, 0);
        float right_size=typedArray.getDimensionPixelOffset(R.styleable.IconTextView_right_size,0);
        if(left_size!=0){
            // The cast requires the icons' parent to be a LinearLayout.
            LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)mLeftIcon.getLayoutParams();
            lp.height = lp.width =(int)left_size;
            mLeftIcon.setLayoutParams(lp);
        }
        if(right_size!=0){
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)mRightIcon.getLayoutParams();
            lp.height=lp.width=(int)right_size;
            mRightIcon.setLayoutParams(lp);
        }
        // Color and bold are applied only when the text attribute is non-empty; otherwise the
        // label keeps its layout settings.
        if(!StringUtils.isEmpty(text)){
            mMenuName.setText(text);
            mMenuName.setTextColor(textColor);
            if(bold){
                mMenuName.setTypeface(mMenuName.getTypeface(), Typeface.BOLD);
            }
        }
        // A resource id of 0 means the attribute was absent, so the layout's own image is kept.
        if(leftIc!=0){
            mLeftIcon.setImageResource(leftIc);
        }
        if(rightIc!=0){
            mRightIcon.setImageResource(rightIc);
        }
        // Returns the TypedArray to the framework, so no attribute may be read from it after this
        // line.
        typedArray.recycle();
    }

    public void setBold(){
        // Replaces the current typeface with the default bold one. The bold attribute, by
        // contrast, keeps the current typeface and only adds the bold style.
        mMenuName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
