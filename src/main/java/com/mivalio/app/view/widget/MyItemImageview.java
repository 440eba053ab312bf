/*
 * A compound row widget that inflates a layout with a title text, an image and a count text into
 * this LinearLayout. It fills the title and image from XML attributes and lets callers set a count
 * badge that shows only when the count is positive.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.app.R;

public class MyItemImageview extends LinearLayout {
    private View rootView;
    private TextView num_tv,num_num;
    private ImageView num_img;
    private View vw_line;

    public MyItemImageview(Context context) {
        super(context);
    }

    public MyItemImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MyItemImageview);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.utils_widget_itemimageview, this);
        // Styleable index 0 is read as the image and index 2 as the title. Index 1 is not read
        // here.
        Drawable img = typedArray.getDrawable(0);
        num_tv = (TextView) rootView.findViewById(R.id.num_tv);
        num_img = (ImageView) rootView.findViewById(R.id.num_img);
        num_num = (TextView) rootView.findViewById(R.id.num_num);

        setTitle(typedArray.getString(2));
        setimg(img);
        // 注意回收
        typedArray.recycle();
    }


    /**
     * The drawable is set as the background, so it is stretched to the view's bounds rather than
     * scaled as image content.
     */
    public void setimg(Drawable img) {
        num_img.setBackground(img);
    }

    //显示红点功能
    public void setNum(String num){
        // The text must parse as an int, or parseInt throws. For example, "3" shows the badge,
        // while "0" or "-1" hides it with INVISIBLE, which keeps its layout space. The text is set
        // in every case.
        if (Integer.parseInt(num)>0){
            num_num.setVisibility(View.VISIBLE);
        }else {
            num_num.setVisibility(View.INVISIBLE);
        }
        num_num.setText(num);
    }

    public void setTitle(String title) {
        num_tv.setText(title);
    }

}
