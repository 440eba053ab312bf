/*
 * Builds a display-only menu row with optional left and right icons, a name and a small title. It
 * is configured from styled XML attributes and changed later by setters. initAttrs reads the name
 * text and color, the name's left margin and both icons. The setters change the name and the small
 * title's text, boldness and color after creation. No click handling is attached here.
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

public class HorizontalMenuItemView extends BaseView {

    private TextView mMenuName,mSmallTitle;
    private ImageView mLeftIcon,mRightIcon;

    /**
     * Without attributes nothing is styled, so both icons stay visible and show whatever the
     * layout gives them.
     */
    public HorizontalMenuItemView(@NonNull Context context) {
        super(context);
    }

    public HorizontalMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs after the super constructor has returned, and it uses all four views, so they must
        // already be found by that point.
        initAttrs(attrs);
    }

    public HorizontalMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_horizontal_menu_item;
    }

    @Override
    protected void initView(View view) {
        mMenuName = view.findViewById(R.id.tv_menu_name);
        mLeftIcon = view.findViewById(R.id.iv_left_ic);
        mRightIcon = view.findViewById(R.id.iv_right_ic);
        mSmallTitle = view.findViewById(R.id.tv_menu_small_title);
    }

    @Override
    protected void initEvent(View view) {

    }

    public void initAttrs(AttributeSet attributeSet){
        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.HorizontalMenuItemView);
        String menuName = typedArray.getString(R.styleable.HorizontalMenuItemView_name);
        int menuNameColor = typedArray.getColor(R.styleable.HorizontalMenuItemView_name_color,getColor(R.color.gray_black));
        int menuLeftRes = typedArray.getResourceId(R.styleable.HorizontalMenuItemView_left_icon,0);
        int menuRightRes = typedArray.getResourceId(R.styleable.HorizontalMenuItemView_right_icon,0);
        int menuNameLeftMargin = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMenuItemView_name_left_margin,0);

        // The color applies only when a name is given. For example, a name_color attribute with no
        // name leaves the layout's own text color.
        if (!StringUtils.isEmpty(menuName)){
            mMenuName.setText(menuName);
            mMenuName.setTextColor(menuNameColor);
        }

        // Zero counts as unset. The cast requires mMenuName's parent to be a LinearLayout.
        if (menuNameLeftMargin!=0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMenuName.getLayoutParams();
            layoutParams.leftMargin = menuNameLeftMargin;
            mMenuName.setLayoutParams(layoutParams);
        }

        if (menuLeftRes!=0){
            mLeftIcon.setImageResource(menuLeftRes);
        }else {
            mLeftIcon.setVisibility(GONE);
        }

        if (menuRightRes!=0){
            mRightIcon.setImageResource(menuRightRes);
        }else {
            mRightIcon.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSmallTitle.getLayoutParams();
            layoutParams.rightMargin = dp2px(10);
            mSmallTitle.setLayoutParams(layoutParams);
        }

        typedArray.recycle();
    }

    public void setSmallTitle(String text){
        mSmallTitle.setText(text);
    }

    public void setSmallTitleBold(String text){
        mSmallTitle.setText(text);
        // Bold is applied on top of the current typeface. Calling setSmallTitle afterwards changes
        // only the text, so the boldness stays.
        mSmallTitle.setTypeface(mSmallTitle.getTypeface(), Typeface.BOLD);
    }

    public String getSmallTitle(){
        return mSmallTitle.getText().toString();
    }

    public void setName(String name){
        mMenuName.setText(name);
    }

    public void setNameBold(String name){
        mMenuName.setText(name);
        mMenuName.setTypeface(mSmallTitle.getTypeface(), Typeface.BOLD);
    }

    public String getName(){
        // The name is trimmed before it is returned, while getSmallTitle returns its text exactly
        // as stored.
        return mMenuName.getText().toString().trim();
    }

    public void setNameColor(int color){
        mMenuName.setTextColor(color);
    }
}
