/*
 * Lets the user pick a text style and one of six fixed colors, and reports each choice through
 * ChangeListener. Tapping color_1 opens an icon menu of six styles; the chosen position becomes
 * mTextType and redraws the face icon. Tapping color_2 to color_7 stores a hex string in mColor
 * and marks the matching child of mColorList through initSelect. setColor pushes a stored style
 * and color back into the same icons without firing the listener. Both setColor and the click
 * handlers rely on the views found in initView.
 */
package com.mivalio.app.view.widget.release;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.manager.DialogManager;
import com.base.lib.view.MenuSelectView;
import com.mivalio.app.R;

import java.util.ArrayList;

/**
 * 颜色选择器
 */
public class SelectColorView extends BaseView {

    /**
     * Receives style and color changes; while it is null, taps only update this view's icons.
     */
    ChangeListener mColorChangeListener;

    private LinearLayout mColorList;
    /**
     * Same view as the color_1 click target: it shows the current style icon and opens the style
     * menu.
     */
    private ImageView mTextFace;

    /**
     * Hex string of the last chosen color; null until a color is tapped or setColor is called.
     */
    private String mColor;
    /**
     * Position in the style menu, 0 to 5; setTypeIcon changes nothing for other values.
     */
    int mTextType =0;

    public SelectColorView(@NonNull Context context) {
        super(context);
    }

    public SelectColorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectColorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_select_color;
    }

    @Override
    protected void initView(View mRootView) {
        mColorList = mRootView.findViewById(R.id.color_list);
        mTextFace = mRootView.findViewById(R.id.color_1);
    }

    @Override
    protected void initEvent(View mRootView) {
        mRootView.findViewById(R.id.color_1).setOnClickListener(v -> {
            // Labels and icons are matched by index, so both lists must keep the same order and
            // length, and the chosen position is used directly as mTextType.
            ArrayList<String> textTypeList = new ArrayList<>();
            textTypeList.add("正常");
            textTypeList.add("粗体");
            textTypeList.add("左斜体");
            textTypeList.add("右斜体");
            textTypeList.add("下划线");
            textTypeList.add("删除线");
            Integer[] textTypeImageList = new Integer[]{
                    R.mipmap.ic_type_face_0,
                    R.mipmap.ic_type_face_1,
                    R.mipmap.ic_type_face_2,
                    R.mipmap.ic_type_face_3,
                    R.mipmap.ic_type_face_4,
                    R.mipmap.ic_type_face_5};
            DialogManager.getInstance().showIconMenuDialog(mContext,textTypeImageList,
                    textTypeList, v, new MenuSelectView.MenuSelectListener() {
                @Override
                public void onSelect(int position) {
                    // The menu position becomes the style, e.g. picking the third entry gives 2
                    // and shows ic_face_2.
                    mTextType = position;
                    setTypeIcon();
                    if(mColorChangeListener != null)
                        mColorChangeListener.onChangeType(mTextType); 
                }
            });
        });
        mRootView.findViewById(R.id.color_2).setOnClickListener(v -> {
            // Each color button stores its hex string, marks one child of mColorList, then
            // notifies; color_2 passes 1 and color_7 passes 6, the same indices setColor maps
            // these strings to.
            mColor = "#FF394A";
            initSelect(1);
            if(mColorChangeListener != null)
                mColorChangeListener.onChangeColor(mColor);
        });
        mRootView.findViewById(R.id.color_3).setOnClickListener(v -> {
            mColor = "#FFFFFF";
            initSelect(2);
            if(mColorChangeListener != null)
                mColorChangeListener.onChangeColor(mColor);
        });
        mRootView.findViewById(R.id.color_4).setOnClickListener(v -> {
            mColor = "#000000";
            initSelect(3);
            if(mColorChangeListener != null)
                mColorChangeListener.onChangeColor(mColor);
        });
        mRootView.findViewById(R.id.color_5).setOnClickListener(v -> {
            mColor = "#FDD02F";
            initSelect(4);
            if(mColorChangeListener != null)
                mColorChangeListener.onChangeColor(mColor);
        });
        mRootView.findViewById(R.id.color_6).setOnClickListener(v -> {
            mColor = "#38C620";
            initSelect(5);
            if(mColorChangeListener != null)
                mColorChangeListener.onChangeColor(mColor);
        });
        mRootView.findViewById(R.id.color_7).setOnClickListener(v -> {
            mColor = "#2495FE";
            initSelect(6);
            if(mColorChangeListener != null)
                mColorChangeListener.onChangeColor(mColor);
        });
    }
    

    /**
     * 颜色变化监听
     * @param colorChangeListener listener
     */
    public void setColorChangeListener(ChangeListener colorChangeListener){
        this.mColorChangeListener = colorChangeListener;
    }

    /**
     * 颜色变化接口
     */
    public interface ChangeListener{
        /**
         * 颜色变化
         * @param colorStr color
         */
        void onChangeColor(String colorStr);

        /**
         * 字体样式变化
         * @param textType textType
         */
        void onChangeType(int textType);
    }
    
    
    /**
     * 设置当前颜色/Type
     * @param color color
     */
    public void setColor(String color, int textType){
        // Applies a saved style and color without calling the listener; color must be non-null
        // because equals is called on it, and a string outside the six known values leaves the
        // selection marks as they were.
        this.mColor = color;
        this.mTextType = textType;
        setTypeIcon();
        if(mColor.equals("#FF394A")){
            initSelect(1);
        }else if(mColor.equals("#FFFFFF")){
            initSelect(2);
                
        }else if(mColor.equals("#000000")){
            initSelect(3);
                
        }else if(mColor.equals("#FDD02F")){
            initSelect(4);
        
                
        }else if(mColor.equals("#38C620")){
            initSelect(5);
                
        }else if(mColor.equals("#2495FE")){
            initSelect(6);
        }
    }

    
    /**
     * 选择颜色
     * @param index index
     */
    public void initSelect(int index){
        // Child 0 is skipped, so indices start at 1 and every child from 1 on must be an
        // ImageView; the matched child gets a selection mark (index 2 the black variant) and every
        // other child is cleared with resource 0. Example: index 4 marks child 4 with
        // ic_color_select and clears children 1, 2, 3, 5 and 6.
        int mColorCount = mColorList.getChildCount();
        for (int i = 1; i < mColorCount; i++) {
            ImageView imageView = (ImageView) mColorList.getChildAt(i);
            imageView.setImageResource(i==index?index==2?R.mipmap.ic_color_select_black:
                    R.mipmap.ic_color_select:0);
        } 
    }

    
    /**
     * 设置字体样式
     */
    public void setTypeIcon() {
        // Maps mTextType 0 to 5 onto ic_face_0 to ic_face_5; any other value leaves the current
        // icon in place.
        if(mTextType == 0)
        mTextFace.setImageResource(R.mipmap.ic_face_0);
        else if(mTextType == 1)
        mTextFace.setImageResource(R.mipmap.ic_face_1);
        else if(mTextType == 2)
        mTextFace.setImageResource(R.mipmap.ic_face_2);
        else if(mTextType == 3)
        mTextFace.setImageResource(R.mipmap.ic_face_3);
        else if(mTextType == 4)
        mTextFace.setImageResource(R.mipmap.ic_face_4);
        else if(mTextType== 5)
        mTextFace.setImageResource(R.mipmap.ic_face_5);
            
    }
}
