/*
 * Adds one inflated row per list item, stacked by this LinearLayout, and fills each row through an
 * ItemInit callback. Callers also choose what to show when the list is null or empty. Every setter
 * removes existing children first, so each call replaces the rows rather than appending. The
 * nullLayout argument picks the empty state: -1 adds a centered "暂无数据" text, -2 hides the view,
 * and any other value is inflated as a layout resource id. setDoubleItem packs two items into each
 * row.
 */
package com.base.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.R;
import com.base.lib.utils.DensityUtil;

import java.util.List;

public class LinearListView extends LinearLayout {

    /**
     * Shared inflater, created in every constructor.
     */
    public LayoutInflater mFrom;
    /**
     * 继承父类构造器
     */
    public LinearListView(Context context) {
        super(context);
        initView();
    }

    /**
     * 继承父类构造器
     */
    public LinearListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 继承父类构造器
     */
    public LinearListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        mFrom=LayoutInflater.from(getContext());
    }

    public void setItem(List datas,int layoutId,ItemInit init){
        // max equals the list size, so all items are shown; a null list gives 0 and takes the
        // empty path.
        setItem(datas,layoutId,-1,(datas!=null)?datas.size():0,init);
    }

    public void setItemAndMax(List datas,int layoutId,int max,ItemInit init){
        setItem(datas,layoutId,-1,max,init);
    }

    public void setItemNoNull(List datas,int layoutId,ItemInit init){
        // With -2 the view is hidden while the list is empty and shown again once items arrive.
        setItem(datas,layoutId,-2,(datas!=null)?datas.size():0,init);
    }

    /**
     * 双列替换，直接重设取代addview
     */
    public void setDoubleItem(List datas,int layoutId,DoubleItemInit init){
        removeAllViews();
        if(datas!=null&&datas.size()>0){
            // i advances twice per pass, so 5 items give rows (0,1), (2,3) and (4,null). With an
            // odd count the last row gets null as its second item.
            for(int i=0;i<datas.size();i++){
                // The row is inflated with attachToRoot false, so its layout params are resolved
                // against this parent, and it is then added explicitly.
                View itemView = mFrom.inflate(layoutId, this, false);
                init.onSetItemData(datas.get(i),(i+1!=datas.size())?datas.get(i+1):null,itemView);
                addView(itemView);
                i++;
            }
        }else {
            TextView textView=new TextView(getContext());
            textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(),30)));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.deep_gray));
            textView.setText("暂无数据");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            addView(textView);
        }
    }

    public void setItem(List datas,int layoutId,int nullLayout,int max,ItemInit init){
        removeAllViews();
        if(datas!=null&&datas.size()>0){
            // Restores visibility after an earlier empty call with -2 set it to GONE.
            if(nullLayout==-2){
                setVisibility(VISIBLE);
            }
            // The loop stops at the smaller of max and the list size, so 10 items with max 3 give
            // rows 0 to 2.
            for(int i=0;i<max&&i<datas.size();i++){
                View itemView = mFrom.inflate(layoutId, this, false);
                init.onSetItemData(i,datas.get(i),itemView);
                addView(itemView);
            }
        }else {
            switch (nullLayout){
                case -2:
                    setVisibility(GONE);
                    break;
                case -1:
                    TextView textView=new TextView(getContext());
                    textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(),48)));
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.deep_gray));
                    textView.setText("暂无数据");
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(14);
                    // Lets the caller restyle the placeholder before it is added.
                    init.onSetNullData(textView);
                    addView(textView);
                    break;
                default:
                    View itemView = mFrom.inflate(nullLayout, this, false);
                    init.onSetNullData(itemView);
                    addView(itemView);
                    break;
            }
        }
    }

    /**
     * onSetNullData runs only for the placeholder text or a custom empty layout, never for -2.
     */
    public interface ItemInit<T>{
        void onSetItemData(int position, T item, View view);
        void onSetNullData(View view);
    }

    public interface DoubleItemInit<T>{
        void onSetItemData(T item1, T item2, View view);
    }
}
