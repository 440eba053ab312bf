/*
 * Builds a horizontal selector bar: addItem inflates one child per data entry into a row, and an
 * optional index line slides under the chosen child. Colors, line size, starting position and line
 * visibility come from XML attributes or fallback colors. The row, the line and the screen width
 * must be set by initView before addItem runs. addItem then calls initIndexView to precompute one
 * line offset per item. Each click stores the position, animates the line to that offset, restyles
 * the children and reports the change to the caller's callback.
 */
package com.base.lib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectBarView extends BaseView {


     /**
      * Row that holds the item views; each addItem call clears it first, so it only holds the
      * latest data set.
      */
     private LinearLayout mRadioGroup;
     /**
      * translationX offsets for the index line, one per item position, rebuilt by initIndexView.
      */
     private List<Float> mDistanceList;

     /*** 索引线 **/
     private View mIndexView;
     /*** 屏幕宽度 **/
     private float mScreenWidth;

     /*** 显示索引 ***/
     private boolean mShowIndex = true;
     /*** 当前位置 ****/
     private int mCurrentPosition = 0;

     /*** 索引线宽高 **/
     private int mIndexViewWidth = 0;
     private int mIndexViewHeight = 0;
     /** 索引颜色*/
     private int mIndexColor;
     /** 选择颜色*/
     private int mCheckedColor;
     /** 未选择颜色*/
     private int mUncheckedColor;

     /**
      * Without attributes the line is shown and position 0 is selected, so only the three colors
      * need defaults here.
      */
     public SelectBarView(@NonNull Context context) {
          super(context);
          mIndexColor = getColor(R.color.orange);
          mCheckedColor = getColor(R.color.orange);
          mUncheckedColor = getColor(R.color.deep_gray);
     }

     public SelectBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
          super(context, attrs);
          initAttrs(attrs);
     }

     public SelectBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
          initAttrs(attrs);
     }

     /**
      * Every attribute has a fallback, so a missing one keeps the line visible, starts at position
      * 0 and uses orange and deep gray; the TypedArray is recycled once the values are copied.
      */
     private void initAttrs(AttributeSet attrs) {
          TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SelectBarView);

          mShowIndex = typedArray.getBoolean(R.styleable.SelectBarView_showIndex, true);
          mCurrentPosition = typedArray.getInt(R.styleable.SelectBarView_defaultPosition, 0);

          mIndexViewWidth = typedArray.getDimensionPixelOffset(R.styleable.SelectBarView_indexViewWidth, 0);
          mIndexViewHeight = typedArray.getDimensionPixelOffset(R.styleable.SelectBarView_indexViewHeight, 0);

          mIndexColor = typedArray.getColor(R.styleable.SelectBarView_indexColor, getColor(R.color.orange));
          mCheckedColor = typedArray.getColor(R.styleable.SelectBarView_checkedColor, getColor(R.color.orange));
          mUncheckedColor = typedArray.getColor(R.styleable.SelectBarView_uncheckedColor, getColor(R.color.deep_gray));


          typedArray.recycle();
     }

     @Override
     protected int initViewId() {
          return R.layout.view_select_bar;
     }

     @Override
     protected void initView(View rootView) {
          mIndexView = rootView.findViewById(R.id.index_view);
          mRadioGroup = rootView.findViewById(R.id.ll_select);
          mScreenWidth = DensityUtil.getScreenWidth(mContext) * 1.0f;
     }

     @Override
     protected void initEvent(View rootView) {

     }

     /**
      * Precomputes line offsets for size equal slots across the screen width; size must be above
      * zero because it divides that width, and addItem only calls this with a non-empty list. When
      * the line is hidden nothing changes.
      */
     public void initIndexView(int size) {
          if (mShowIndex) {
               mDistanceList = new ArrayList<>();

               mIndexView.setVisibility(VISIBLE);
               mIndexView.setBackgroundColor(mIndexColor);

               float itemWidth = mScreenWidth / size;

               // A width of zero, or one wider than a slot, falls back to the slot width, so the
               // line never spills into a neighbouring slot.
               int indexViewWidth = mIndexViewWidth == 0 || mIndexViewWidth > itemWidth ? (int) itemWidth : mIndexViewWidth;
               // The result is written back to the field, so the 1dp default stays stored after
               // the first call.
               mIndexViewHeight = mIndexViewHeight == 0 ? DensityUtil.dp2px(mContext, 1.0f) : mIndexViewHeight;

               ViewGroup.LayoutParams lineViewLayoutParams = mIndexView.getLayoutParams();
               lineViewLayoutParams.width = indexViewWidth;
               lineViewLayoutParams.height = mIndexViewHeight;
               mIndexView.setLayoutParams(lineViewLayoutParams);

               // Each offset is the slot start plus half the spare space, which centres the line.
               // With a 1080px screen, 4 items and a 90px line: slot 270, spare 180, offsets 90,
               // 360, 630, 900.
               float distance = itemWidth - indexViewWidth;
               for (int i = 0; i < size; i++) {
                    mDistanceList.add(indexViewWidth * i + i * distance + distance / 2);
               }
          }

     }


     /**
      * The caller's InitItem binds each inflated layout and decides the checked and unchecked
      * looks. While the line is shown, mCurrentPosition must be below the list size, since it
      * indexes mDistanceList.
      */
     public void addItem(List mData, int layoutId, final InitItem item) {

          mRadioGroup.removeAllViews();
          if (mData == null || mData.size() <= 0) {
               return;
          }
          initIndexView(mData.size());

          for (int i = 0; i < mData.size(); i++) {
               View view = mFromInflater.inflate(layoutId, mRadioGroup, false);
               final int finalIndex = i;
               view.setOnClickListener(v -> {

                    mCurrentPosition = finalIndex;
                    if (mShowIndex) {
                         ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition))
                                .start();
                    }

                    // All children are set unchecked before the clicked one is checked, so exactly
                    // one child shows the checked style after a click.
                    int childCount = mRadioGroup.getChildCount();
                    for (int j = 0; j <childCount; j++) {
                         View mChildView = mRadioGroup.getChildAt(j);
                         item.onUnCheckedStyle(mChildView);
                    }
                    item.onCheckedStyle(v);

                    item.onCheckedChange(mCurrentPosition,v);
               });
               // Only the starting position is styled on build; the other children keep their
               // inflated look until the first click.
               if (i == mCurrentPosition) {
                    item.onCheckedStyle(view);
               }
               item.onInitItem(view, mData.get(i));
               mRadioGroup.addView(view);
          }
          if (mShowIndex) {
               ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition)).start();
          }
     }


     /**
      * Text variant: inflates the built-in text item and styles selection itself by switching text
      * colors, so the callback only binds data and hears about changes.
      */
     public void addItem(List mData, final InitDefaultItem item) {

          mRadioGroup.removeAllViews();
          if (mData == null || mData.size() <= 0) {
               return;
          }
          initIndexView(mData.size());

          for (int i = 0; i < mData.size(); i++) {
               TextView view = (TextView) mFromInflater.inflate(R.layout.item_text_select_bar, mRadioGroup, false);
               final int finalIndex = i;
               view.setOnClickListener(v -> {

                    mCurrentPosition = finalIndex;
                    if (mShowIndex) {
                         ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition))
                                 .start();
                    }

                    int childCount = mRadioGroup.getChildCount();
                    for (int j = 0; j <childCount; j++) {
                         TextView mChildView = (TextView)mRadioGroup.getChildAt(j);
                         mChildView.setTextColor(mUncheckedColor);
                    }
                    view.setTextColor(mCheckedColor);

                    item.onCheckedChange(mCurrentPosition,view);
               });
               if (i == mCurrentPosition) {
                    view.setTextColor(mCheckedColor);
               }
               item.onInitItem(view, mData.get(i));
               mRadioGroup.addView(view);
          }
          if (mShowIndex) {
               ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition)).start();
          }
     }


     public interface InitItem<T>{
          void onInitItem(View view, T data);
          void onCheckedStyle(View view);
          void onUnCheckedStyle(View view);
          void onCheckedChange(int position, View view);
     }
     public interface InitDefaultItem<T>{
          void onInitItem(TextView view, T data);
          void onCheckedChange(int position, TextView view);
     }
}
