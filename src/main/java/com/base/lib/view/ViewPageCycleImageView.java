/*
 * Shows a horizontally paged banner of images loaded from URL strings, with an optional row of dot
 * indicators along the bottom. The constructor fills the layout with a ViewPager and registers
 * this view as its page-change listener. The setAdapter overloads build an inner PagerAdapter over
 * the URL list; the three-argument overload also builds one dot per URL. onPageSelected stores the
 * position in mCurrent, recolors the dots and forwards the position, and mCurrent is re-applied
 * whenever a new adapter is set. addSyn registers a broadcast receiver that moves the pager, and
 * close(Context) unregisters it and recycles the placeholder bitmap.
 */
package com.base.lib.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.R;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.image.receiver.ViewPageChangeReceiver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;
import java.util.ArrayList;

@NBSInstrumented
public class ViewPageCycleImageView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private ViewPager mViewPager;
    private ViewPageCycleImageAdapter mViewPageCycleImageAdapter;
    private LinearLayout mPointContainer;
    private ImageView[] mDecorate;
    /**
     * Last selected page; each setAdapter call jumps back to it without animation.
     */
    private int mCurrent = 0;
    /**
     * Only compared with zero, to pick the circular page layout, so it must be set before pages
     * are instantiated.
     */
    private int mRadius = 0;

    private int mSelectedPoint;
    private int mUnCheckPoint;

    private int mScreenWidth;
    /**
     * Height of every page; it stays 0 unless setHeight is called before pages are created.
     */
    private int mHeight;
    /**
     * Holds the placeholder decoded for an empty list, so that close can recycle it.
     */
    private Bitmap mDefaultBitmap;
    private ViewPageChangeReceiver mViewPageChangeReceiver;
    private ArrayList<String> mListUrl;
    private LayoutInflater mLayoutInflater;

    private ItemClickListener onItemClickListener;
    private PageChangeListener onPageChangeListener;

    /**
     * Read only in instantiateItem, so it affects only pages created after this call.
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    public ViewPageCycleImageView(Context context) {
        this(context, null);
    }

    /**
     * The screen width is read once here and used as the width of every page.
     */
    public ViewPageCycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mScreenWidth = DensityUtil.getScreenWidth(mContext);
        mLayoutInflater = LayoutInflater.from(mContext);

        mViewPager = new ViewPager(mContext);
        // Registering this view is what lets onPageSelected keep the dots and mCurrent in step
        // with swipes.
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public class ViewPageCycleImageAdapter extends PagerAdapter {

        private ArrayList<String> mImageUrls;

        /**
         * A null list becomes an empty one, so getCount still reports one page and the placeholder
         * is shown.
         */
        public ViewPageCycleImageAdapter(ArrayList<String> imageUrls) {
            if (imageUrls != null) {
                mImageUrls = imageUrls;
            } else {
                mImageUrls = new ArrayList<String>();
            }
        }

        /**
         * Never fewer than one page: 0 URLs give 1 placeholder page, 1 URL gives 1 page and 3 URLs
         * give 3 pages.
         */
        public int getCount() {
            return mImageUrls.size() > 1 ? mImageUrls.size() : 1;
        }

        /**
         * instantiateItem returns the page view itself as the key object, so an identity check is
         * enough.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, int position) {

            SimpleDraweeView fImageView;
            if (mRadius > 0) {
                fImageView = (SimpleDraweeView) mLayoutInflater.inflate(R.layout.item_page_cycle_view_circular, container, false);
            } else {
                fImageView = (SimpleDraweeView) mLayoutInflater.inflate(R.layout.item_page_cycle_view, container, false);
            }
            // Each page gets a fixed size of screen width by mHeight, whatever its container
            // measures.
            fImageView.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mHeight));

            if (mImageUrls.size() > 0) {
                // The position indexes the URL list directly, which works because the count equals
                // the list size whenever the list is not empty.
                fImageView.setImageURI(mImageUrls.get(position));
                // The listener field is read at click time, so setOnItemClickListener can be
                // called after the pages exist.
                fImageView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(mImageUrls, position);
                    }
                });
            } else {
                // The placeholder is decoded again on each call, and the field keeps only the
                // latest bitmap.
                mDefaultBitmap = modifyPixel(mContext, R.mipmap.default_image_2);
                fImageView.setImageBitmap(mDefaultBitmap);
            }
            container.addView(fImageView);
            return fImageView;
        }
    }

    /**
     * Sets the pages without touching the dots.
     */
    public void setAdapter(ArrayList<String> imageUrls) {
        this.mListUrl = imageUrls;
        mViewPageCycleImageAdapter = new ViewPageCycleImageAdapter(imageUrls);
        mViewPager.setAdapter(mViewPageCycleImageAdapter);
        if (mCurrent != 0)
            mViewPager.setCurrentItem(mCurrent, false);
    }

    /**
     * @param imageUrls
     * @param select    点选中
     * @param nor       原点未选中
     */
    public void setAdapter(ArrayList<String> imageUrls, int select, int nor) {
        this.mListUrl = imageUrls;
        // With one URL or none, no dots are built and the call falls through to the plain
        // setAdapter.
        if (mListUrl.size() > 1) {
            mSelectedPoint = select;
            mUnCheckPoint = nor;

            //创建父布局画素点
            if (mPointContainer != null) {
                // Removing the earlier dot row stops repeated calls from stacking rows.
                removeView(mPointContainer);
            }
            mPointContainer = new LinearLayout(mContext);
            mPointContainer.setVerticalGravity(0);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The row is centered horizontally and sits 18dp above the bottom edge.
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(mContext, 18));

            addView(mPointContainer, layoutParams);

            mPointContainer.removeAllViews();
            mDecorate = new ImageView[imageUrls.size()];

            for (int i = 0; i < imageUrls.size(); i++) {
                // Each dot is 6x6dp with an 8dp gap before it, except the first, so 3 URLs give a
                // row 3*6+2*8 = 34dp wide.
                LinearLayout.LayoutParams pointLayout = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 6), DensityUtil.dp2px(mContext, 6));
                if (i != 0) {
                    pointLayout.setMargins(DensityUtil.dp2px(mContext, 8), 0, 0, 0);
                }
                ImageView imageView = new ImageView(mContext);

                mDecorate[i] = imageView;
                // The first dot starts as selected to match page 0.
                if (i == 0) {
                    mDecorate[i].setBackgroundResource(mSelectedPoint);
                } else {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
                mPointContainer.addView(mDecorate[i], pointLayout);
            }

            ViewPageCycleImageAdapter imageAdapter = new ViewPageCycleImageAdapter(imageUrls);
            mViewPager.setAdapter(imageAdapter);

            if (mCurrent != 0) {
                mViewPager.setCurrentItem(mCurrent, false);
            }
        } else {
            setAdapter(mListUrl);
        }
    }

    public interface PageChangeListener {

        void onPageSelected(int position);
    }

    /**
     * Jumps without animation; it is also the callback that the broadcast receiver from addSyn
     * invokes.
     */
    public void setCurrentItem(final int position) {
        mViewPager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public interface ItemClickListener {

        void onItemClickListener(ArrayList<String> imageUrls, int p);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void addPageChangeListener(PageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void addSyn(Context context) {
        // The receiver is given setCurrentItem, so a broadcast with this action moves the pager.
        mViewPageChangeReceiver = new ViewPageChangeReceiver(this::setCurrentItem);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("view_page_change_receiver");
        context.registerReceiver(mViewPageChangeReceiver, intentFilter);
    }

    /**
     * Must be given a context so the receiver registered in addSyn can be unregistered.
     */
    public void close(Context context) {

        // Detaching the adapter lets the pager remove its page views.
        mViewPager.setAdapter(null);
        mViewPageCycleImageAdapter = null;
        if (mDefaultBitmap != null) {
            if (!mDefaultBitmap.isRecycled()) {
                mDefaultBitmap.recycle();
                mDefaultBitmap = null;
            }
        }
        if (mViewPageChangeReceiver != null) {
            context.unregisterReceiver(mViewPageChangeReceiver);
            // Clearing the field means a second close does not unregister again.
            mViewPageChangeReceiver = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public void onPageSelected(final int position) {
        // The enter and exit instrumentation calls bracket the whole handler, so the exit call
        // comes after the listener is notified.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Saved so that a later setAdapter restores this page.
        mCurrent = position;
        // Dots exist only after the three-argument setAdapter was given more than one URL.
        if (mDecorate != null && mDecorate.length > 0) {
            // For position 1 of 3 dots, dot 1 gets the selected drawable and dots 0 and 2 get the
            // unchecked one.
            for (int i = 0; i < mDecorate.length; i++) {
                mDecorate[position].setBackgroundResource(mSelectedPoint);
                if (position != i) {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
            }
        }
        // The listener is called after the dots have been updated.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Decodes a raw resource in RGB_565, which stores each pixel in two bytes instead of four for
     * ARGB_8888, so a 100x100 image takes 20000 bytes rather than 40000.
     */
    public static Bitmap modifyPixel(Context context, int drawableIdOfImage) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is;
        is = context.getResources().openRawResource(drawableIdOfImage);
        return NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
    }

    /**
     * Exposes the inner pager; setting an adapter on it directly bypasses the dots and mCurrent
     * handling in setAdapter.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }
}
