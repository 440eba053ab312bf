/*
 * Drives a pet-reminder screen made of a banner pager with dot indicators, a month calendar and
 * the list of reminders for the selected day. It is the view side of RemindAffairPresenter.
 * initView creates the presenter, and the calendar's change listener asks it for that day's
 * reminders and for the month's per-day flags. Those come back through onGetPetRemind and
 * onGetPetRemindMonth. The date picker only sets the date fields and moves the calendar with
 * jumpDate; it requests no data itself. onGetBanners builds one dot per banner, and onPageSelected
 * keeps the highlighted dot in step with the pager.
 */
package com.mivalio.app.view.widget.serve;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.base.BaseView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.BannersEntity;
import com.base.lib.model.PetRemindEntity;
import com.base.lib.model.RemindMonthEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.LinearListView;
import com.bumptech.glide.Glide;
import com.necer.calendar.MonthCalendar;
import com.necer.painter.InnerPainter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.presenter.RemindAffairPresenter;
import com.mivalio.app.presenter.view.RemindAffairIView;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.serve.AddRemindAffairActivity;
import com.mivalio.app.view.activity.serve.EditRemindActivity;
import com.mivalio.app.view.adapter.RemindBannerViewAdapter;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 介绍：宠物提醒布局
 */
@NBSInstrumented
public class RemindAffairView extends BaseView implements ViewPager.OnPageChangeListener, RemindAffairIView{

    private ViewPager mBannerView;
    private LinearLayout mDotList;
    /**
     * Background drawables for the current dot and for the other dots.
     */
    private int mSelectedPoint = R.drawable.base_round_30_999999;
    private int mUnCheckPoint = R.drawable.dot_remind_un;
    /**
     * Holds one ImageView per banner and is rebuilt by initDot. It stays null until banners first
     * arrive, which selectDot checks for.
     */
    private ImageView[] mDecorate;
    private MonthCalendar mMonthCalendar;
    private RemindAffairPresenter mPresenter;
    private LinearListView mRemindList;
    /**
     * The selected day as yyyy-MM-dd. It stays empty until the calendar listener or the date
     * picker sets it, and initDate skips the reminder request while it is empty.
     */
    private String mDate = "";
    /**
     * The selected month as yyyy-MM, set only by the calendar listener and used for the month-flag
     * request.
     */
    private String mMonth = "";
    private TextView mTimeText;
    /**
     * Null until a day is chosen. It is handed to the date dialog as its starting date.
     */
    private Date mCurrent;
    /**
     * Empty-state view. onGetPetRemind hides it first, and the list's null-data callback shows it
     * again.
     */
    private TextView null_lyout;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageSelected(int position) {
        // Forwards the newly selected page to selectDot between the instrumentation enter and exit
        // calls.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        selectDot(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public RemindAffairView(@NonNull Context context) {
        super(context);
    }

    public RemindAffairView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RemindAffairView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected int initViewId() {
        return R.layout.view_remind_affair;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new RemindAffairPresenter();
        mPresenter.setIView(this);
        // The presenter needs an RxAppCompatActivity, so this view must be inflated with such a
        // context or the cast throws.
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;
        mDotList = view.findViewById(R.id.dotList);
        mBannerView = view.findViewById(R.id.banner);
        mTimeText = view.findViewById(R.id.time_text);
        mRemindList = view.findViewById(R.id.remind_list);
        mMonthCalendar = (MonthCalendar) view.findViewById(R.id.monthCalendar);
        null_lyout = view.findViewById(R.id.null_lyout2);
    }

    @Override
    protected void initEvent(View view) {
        // Opens the add-reminder screen without asking for a result, so new reminders appear only
        // on a later reload.
        view.findViewById(R.id.addRemind).setOnClickListener(v -> mContext.startActivity(new Intent(mContext, AddRemindAffairActivity.class)));
        // Sets mCurrent, mDate and the month label from the picked day, then moves the calendar
        // there with jumpDate.
        view.findViewById(R.id.select_time).setOnClickListener(v -> DialogManager.getInstance().showTimeSelectDay(mContext, mCurrent, (date, sdf) -> {
            mCurrent = date;
            mDate = new SimpleDateFormat("yyyy-MM-dd").format(mCurrent);
            mMonthCalendar.jumpDate(mDate);
            mTimeText.setText(new SimpleDateFormat("yyyy年M月").format(mCurrent));
        }));

        mMonthCalendar.setOnCalendarChangedListener((baseCalendar, year, month, localDate) -> {
            mCurrent = localDate.toDate();
            mDate = new SimpleDateFormat("yyyy-MM-dd").format(mCurrent);
            mMonth = new SimpleDateFormat("yyyy-MM").format(mCurrent);
            mTimeText.setText(new SimpleDateFormat("yyyy年M月").format(mCurrent));
            Log.e("RemindAffairView", "setOnCalendarChangedListener " + mDate);
            // Each calendar change sends two requests: that day's reminders and that month's
            // per-day flags.
            mPresenter.getPetRemind(true, mDate);
            mPresenter.getPetRemindMonth(true, mMonth);
        });
    }

    public void initDate() {
        // Always requests banners. Reminders are reloaded only for a day already chosen.
        mPresenter.getBanners(true, "1", "2");
        if (!TextUtils.isEmpty(mDate)){
            mPresenter.getPetRemind(true, mDate);
        }
    }

    /**
     * Example: size 3 gives three 5dp dots, where the second and third get an 8dp left margin and
     * only the first is selected. Size 0 leaves an empty array, so selectDot then does nothing.
     */
    public void initDot(int size) {
        mDotList.removeAllViews();
        mDecorate = new ImageView[size];
        for (int i = 0; i < size; i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 5), DensityUtil.dp2px(mContext, 5));
            if (i != 0)params.setMargins(DensityUtil.dp2px(mContext, 8), 0, 0, 0);
            mDecorate[i] = new ImageView(mContext);
            if (i == 0){
                mDecorate[i].setBackgroundResource(mSelectedPoint);
            }else {
                mDecorate[i].setBackgroundResource(mUnCheckPoint);
            }
            mDotList.addView(mDecorate[i], params);
        }
    }

    /**
     * Gives position the selected background and every other dot the unselected one. position must
     * be below mDecorate.length.
     */
    public void selectDot(int position){
        if (mDecorate != null && mDecorate.length > 0){
            for (int i = 0; i < mDecorate.length; i++){
                mDecorate[position].setBackgroundResource(mSelectedPoint);
                if (position != i){
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
            }
        }
    }

    /**
     * 跳转到指定的日期
     * @param time
     */
    public void toRemindDate(String time){
        mMonthCalendar.jumpDate(time);
    }

    @Override
    public void onGetPetRemind(List<PetRemindEntity> list) {
        // Hidden before binding. If the list has no data, onSetNullData shows it again.
        null_lyout.setVisibility(GONE);
        mRemindList.setItem(list, R.layout.item_remind_view, new LinearListView.ItemInit<PetRemindEntity>() {
            @Override
            public void onSetItemData(int position, PetRemindEntity itemData, View convertView) {
                CircleImageView remind_icon = convertView.findViewById(R.id.remind_icon);
                TextView remind_title = convertView.findViewById(R.id.remind_title);
                TextView remind_time = convertView.findViewById(R.id.remind_time);

                Glide.with(mContext).load(itemData.getIcon()).into(remind_icon);
                remind_title.setText(itemData.getTitle());
                // remind_time is a numeric string. It is parsed to a long and formatted by
                // TimeUtil as "MM-dd HH:mm".
                remind_time.setText(TimeUtil.timeToStr(Long.parseLong(itemData.getRemind_time()), "MM-dd HH:mm"));

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Opens the edit screen with type 1 and this row's entity under
                        // "PetRemind".
                        mContext.startActivity(new Intent(mContext, EditRemindActivity.class).putExtra("type", 1).putExtra("PetRemind", itemData));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View convertView) {
                null_lyout.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void onGetPetRemindMonth(List<RemindMonthEntity> list) {
        // Collects the days of the month that have reminders, for the calendar to mark.
        List<Date> tabDateList = new ArrayList<>();
        try {
            SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < list.size(); i++){
                // A has_remind of "0" is skipped, and any other number adds that day. The try
                // wraps the whole loop, so a ParseException stops it and only the days gathered so
                // far are marked.
                if (Integer.parseInt(list.get(i).getHas_remind()) != 0){
                    tabDateList.add(start.parse(list.get(i).getDate()));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((InnerPainter) mMonthCalendar.getCalendarPainter()).setTabDateList(tabDateList);
    }

    @Override
    public void onGetBanners(List<BannersEntity> list) {
        // Builds the dots before setting the adapter, so that selectDot finds one dot per page.
        initDot(list.size());
        mBannerView.setAdapter(new RemindBannerViewAdapter(mContext, list));
        // Runs on every banner load, adding this view as a page listener again each time.
        mBannerView.addOnPageChangeListener(this);
    }

    @Override
    public void onGetDataError(String msg) {

    }
}
