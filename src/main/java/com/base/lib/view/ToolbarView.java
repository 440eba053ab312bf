/*
 * Title bar built from an inflated layout with a left slot, a right slot, a title text and a
 * bottom line view. Each slot holds one view at a time: every method that fills a slot first
 * removes what was there, so the last call wins. Built-in buttons are inflated from small layouts,
 * and some swap in white icons; callers can also place their own views in either slot.
 */
package com.base.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;

public class ToolbarView extends BaseView {

    private RelativeLayout mToolbarContent;
    private RelativeLayout mLeftPage;
    private RelativeLayout mRightPage;

    private TextView mToolbarTitle;
    private View mToolbarLing;

    public ToolbarView(@NonNull Context context) {
        super(context);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.toolbar_view;
    }

    @Override
    protected void initView(View rootView) {
        mToolbarContent =  rootView.findViewById(R.id.toolbar_content);
        mLeftPage =  rootView.findViewById(R.id.rl_left_page);
        mRightPage =  rootView.findViewById(R.id.rl_right_page);
        mToolbarTitle =  rootView.findViewById(R.id.toolbar_title);
        mToolbarLing =  rootView.findViewById(R.id.toolbar_ling);
    }

    @Override
    protected void initEvent(View rootView) {

    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    /**
     * Returns the back button without a click handler, so the caller must attach one.
     */
    public ImageView toolbarBack(){
        mLeftPage.removeAllViews();;
        ImageView mLeftBackView = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_back, mLeftPage, false);
        mLeftPage.addView(mLeftBackView);
        return  mLeftBackView;
    }

    /**
     * The button finishes the given activity; with a null activity a click does nothing instead of
     * throwing.
     */
    public void toolbarBack(Activity mActivity){
        mLeftPage.removeAllViews();;
        ImageView mLeftBackView = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_back, mLeftPage, false);
        mLeftBackView.setOnClickListener(v -> {
            if (mActivity != null) {
                mActivity.finish();
            }
        });
        mLeftPage.addView(mLeftBackView);
    }

    /**
     * Also fills the left slot, so it replaces any back button placed there.
     */
    public void toolbarAdd(View.OnClickListener onClickListener){
        mLeftPage.removeAllViews();
        ImageView mLeftBackView = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_add, mLeftPage, false);
        mLeftBackView.setOnClickListener(onClickListener);
        mLeftPage.addView(mLeftBackView);
    }

    public void toolbarShare(View.OnClickListener onClickListener){
        mRightPage.removeAllViews();
        ImageView mRightView = (ImageView) mFromInflater.inflate(R.layout.toolbar_right_share, mRightPage, false);
        mRightView.setOnClickListener(onClickListener);
        mRightPage.addView(mRightView);
    }

    public void toolbarSearch(View.OnClickListener onClickListener){
        mRightPage.removeAllViews();
        ImageView mRightView = (ImageView) mFromInflater.inflate(R.layout.toolbar_right_search, mRightPage, false);
        mRightView.setOnClickListener(onClickListener);
        mRightPage.addView(mRightView);
    }




    /**
     * Same as toolbarBack(Activity), but the white back icon replaces the default image after
     * inflation.
     */
    public void toolbarWhiteBack(Activity mActivity){
        mLeftPage.removeAllViews();
        ImageView mLeftBackView = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_back, mLeftPage, false);
        mLeftBackView.setImageResource(R.mipmap.back_white_icon);
        mLeftBackView.setOnClickListener(v -> {
            if (mActivity != null) {
                mActivity.finish();
            }
        });
        mLeftPage.addView(mLeftBackView);
    }

    /**
     * Swaps in the white share icon and attaches the given listener.
     */
    public void toolbarWhiteShare(Activity mActivity, View.OnClickListener onClickListener){
        mRightPage.removeAllViews();
        ImageView mRightView = (ImageView) mFromInflater.inflate(R.layout.toolbar_right_share, mRightPage, false);
        mRightView.setImageResource(R.mipmap.ic_share_white);
        mRightView.setOnClickListener(onClickListener);
        mRightPage.addView(mRightView);
    }

    public void addLeftPage(View view){
       addLeftPage(view,null);
    }

    /**
     * The view must not already have a parent, or addView throws IllegalStateException. A null
     * listener leaves any listener already set on the view in place.
     */
    public void addLeftPage(View view, View.OnClickListener onClickListener){
        mLeftPage.removeAllViews();
        mLeftPage.addView(view);
        if(onClickListener!=null){
            view.setOnClickListener(onClickListener);
        }
    }

    public void addRightPage(View view){
        addRightPage(view,null);
    }

    /**
     * Right-slot counterpart of addLeftPage, with the same parent and null-listener rules.
     */
    public void addRightPage(View view, View.OnClickListener onClickListener){
        mRightPage.removeAllViews();
        mRightPage.addView(view);
        if(onClickListener!=null){
            view.setOnClickListener(onClickListener);
        }
    }

    public void setTitleColor(int color){
        mToolbarTitle.setTextColor(color);
    }


    /**
     * Takes a drawable or color resource id, not a color value; use setToolbarBackgroundColor for
     * a color string.
     */
    public void setBackground(int res){
        mToolbarContent.setBackgroundResource(res);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for strings it cannot parse.
     */
    public void setToolbarBackgroundColor(String str){
        mToolbarContent.setBackgroundColor(Color.parseColor(str));
    }

    /**
     * Colors the bottom line view with the same parsing rules as setToolbarBackgroundColor.
     */
    public void setLingBackgroundColor(String str){
        mToolbarLing.setBackgroundColor(Color.parseColor(str));
    }
}
