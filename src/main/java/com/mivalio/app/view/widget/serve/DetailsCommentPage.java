/*
 * Shows one comment preview on a detail screen. setDetailsComment writes fixed text, a
 * three-of-five star rating and three image addresses into the views found in initView. The images
 * go into a TagFlowLayout through a TagAdapter whose items are sized so four fit a row. Tapping an
 * image opens AnimImageShowActivity with all item views and addresses at that position. The
 * all_comm button opens AllServeCommentActivity.
 */
package com.mivalio.app.view.widget.serve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.RoundAngleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.serve.AllServeCommentActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class DetailsCommentPage extends BaseView {


    private TextView mCommContent;
    private TextView mCommNumber;
    private TextView mGoodNumber;
    private TextView mUserName;
    private TextView mCommTime;

    private TagFlowLayout mImageList;

    private LinearLayout mStarList;

    private SimpleDraweeView mUserHead;

    public DetailsCommentPage(@NonNull Context context) {
        super(context);
    }

    public DetailsCommentPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsCommentPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.page_details_comment;
    }

    @Override
    protected void initView(View mRootView) {
        mCommContent = mRootView.findViewById(R.id.content);
        mCommNumber = mRootView.findViewById(R.id.comm_number);
        mGoodNumber = mRootView.findViewById(R.id.number);
        mUserName = mRootView.findViewById(R.id.user_name);
        mCommTime  = mRootView.findViewById(R.id.comm_time);
        mImageList = mRootView.findViewById(R.id.image_list);
        mStarList = mRootView.findViewById(R.id.star);
        mUserHead = mRootView.findViewById(R.id.head);
    }

    @Override
    protected void initEvent(View mRootView) {
        // The enter and exit calls bracket the click handling, so new work belongs between them.
        mRootView.findViewById(R.id.all_comm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mContext.startActivity(new Intent(mContext, AllServeCommentActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must run after initView has found the views; the context must be an Activity because image
     * taps cast it to one.
     */
    public void setDetailsComment() {
        mUserHead.setImageURI("http://imgcdn.toutiaoyule.com/20191008/2019100807475088720427.jpeg");
        mCommNumber.setText("用户评价（1023）");
        mUserName.setText("A***e");
        mCommContent.setText("挑食的毛孩子居然吃的很香。");

        mGoodNumber.setText("500g 三袋");
        mCommTime.setText("7-12 19:39");
        // Fills mStarList with five icons, the first three orange.
        initStar(3, 5, mStarList);

        final ArrayList<String> list = new ArrayList<>();
        list.add("http://imgcdn.toutiaoyule.com/20191008/2019100807475088720427.jpeg");
        list.add("http://imgcdn.toutiaoyule.com/20191008/2019100807482471512386.jpg");
        list.add("http://img2cdn.toutiaoyule.com/20190910/20190910103426592310_2.jpg");

        // Item side is a quarter of the screen width after taking off 56dp; e.g. at 3px per dp on
        // a 1080px screen, (1080 - 168) / 4 gives 228px, and a row of four with three 24px gaps
        // takes 984px.
        final int margin = DensityUtil.dp2px(mContext, 8);
        final int size = DensityUtil.dp2px(mContext, 48+8) ;
        final int itemImageSize = (int) ((DensityUtil.getScreenWidth(mContext) - size) / 4 * 1.0f);

        // Filled by position as items are built and shared with every click handler, so the viewer
        // receives the item views in list order.
        final View[] views = new View[list.size()];
        mImageList.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String uri) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_com_image,
                        parent, false);
                RelativeLayout mImageView = (RelativeLayout) view.findViewById(R.id.seek_view);
                RoundAngleImageView imageView = (RoundAngleImageView) view.findViewById(R.id.seek_image);
                ViewGroup.MarginLayoutParams mImageViewLp = (ViewGroup.MarginLayoutParams) mImageView
                        .getLayoutParams();
                mImageViewLp.width = itemImageSize;
                mImageViewLp.height = itemImageSize;
                // The left margin is dropped on positions 0, 4, 8 and so on, so each row of four
                // has three 8dp gaps; every item has an 8dp bottom margin.
                mImageViewLp.setMargins(position%4==0?0:margin, 0, 0, margin);
                mImageView.setLayoutParams(mImageViewLp);
                
                ImageLoaderProxy.loadImageFromUrl(mContext,uri, imageView,
                        R.mipmap.default_image_1,R.mipmap.default_image_1);
                views[position] = view;
                imageView.setOnClickListener(v -> {
                    // Copies the list into an array in order, as the viewer takes the addresses as
                    // a String[] plus the tapped position.
                    String[] url = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        url[i] = list.get(i);
                    }
                    AnimImageShowActivity.startImageActivity((Activity) mContext, views,
                            url, position);
                });
                return view;
            }
        });
    }

    /**
     * Shows a rating as total small icons: those with index below value are orange and the rest
     * are not. Example: value 3 and total 5 give three orange and two plain icons; value 0 gives
     * none orange, and a value above total gives all orange.
     */
    public void initStar(int value, int total,
                         LinearLayout list) {
        // Clearing first lets repeated calls replace the row instead of adding to it.
        list.removeAllViews();
        for (int i = 0; i < total; i++) {
            ImageView image = new ImageView(mContext);
            image.setImageResource(i < value ? R.mipmap.ic_serve_business_x_orange :
                    R.mipmap.ic_serve_business_x_unorange);

            // Each icon is 10dp square with a 4dp left margin, the first one included.
            LinearLayout.LayoutParams itemImage = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(mContext,10),
                    DensityUtil.dp2px(mContext,10));

            itemImage.leftMargin = DensityUtil.dp2px(mContext,4);
            list.addView(image, itemImage);
        }
    }
}
