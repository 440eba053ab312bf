/*
 * Builds a menu row with a left icon, a name, a small title and a check box, and a click anywhere
 * on the row toggles the check box. Styled XML attributes set the name text and color, the name's
 * left margin and the left icon. Callers read and change the checked state, and listen for
 * changes, through the check box itself.
 */
package com.base.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.utils.StringUtils;

public class HorizontalMenuItemSelectView extends BaseView {

    private CheckBox mCheckBox;
    private TextView mMenuName,mSmallTitle;
    private ImageView mLeftIcon;

    public HorizontalMenuItemSelectView(@NonNull Context context) {
        // Created from code, no attributes are read, so the name keeps the layout's text and the
        // left icon stays visible.
        super(context);
    }

    public HorizontalMenuItemSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initAttrs runs after the super constructor returns and writes to mMenuName and
        // mLeftIcon, so those views must already be found by then.
        initAttrs(attrs);
    }

    public HorizontalMenuItemSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_horizontal_menu_item_select;
    }

    @Override
    protected void initView(View view) {
        mCheckBox = view.findViewById(R.id.cb_check);
        mMenuName = view.findViewById(R.id.tv_menu_name);
        mLeftIcon = view.findViewById(R.id.iv_left_ic);
        mSmallTitle = view.findViewById(R.id.tv_menu_small_title);
    }

    @Override
    protected void initEvent(View view) {
        // The listener sits on the whole row rather than on the check box, so a tap always flips
        // the state. Because the state changes, any listener passed to setOnCheckedChangeListener
        // is notified.
        setOnClickListener(v -> {
            if (null != mCheckBox){
                mCheckBox.setChecked(!mCheckBox.isChecked());
            }
        });
    }

    public void initAttrs(AttributeSet attributeSet){
        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.HorizontalMenuItemSelectView);
        String menuName = typedArray.getString(R.styleable.HorizontalMenuItemSelectView_select_name);
        int menuNameColor = typedArray.getColor(R.styleable.HorizontalMenuItemSelectView_select_color,getColor(R.color.gray_black));
        int menuLeftRes = typedArray.getResourceId(R.styleable.HorizontalMenuItemSelectView_select_left_icon,0);
        int menuNameLeftMargin = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMenuItemSelectView_select_name_left_margin,0);

        // The color is applied only together with a non-empty name, so a color attribute given
        // without a name has no effect.
        if (!StringUtils.isEmpty(menuName)){
            mMenuName.setText(menuName);
            mMenuName.setTextColor(menuNameColor);
        }

        // Zero counts as unset. The cast requires the name's parent to be a LinearLayout.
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

        typedArray.recycle();
    }

    public void setSmallTitle(String text){
        mSmallTitle.setText(text);
    }

    public boolean isChecked(){
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedSetChangeListener){
        mCheckBox.setOnCheckedChangeListener(checkedSetChangeListener);
    }

}
