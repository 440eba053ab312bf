/*
 * Shows a pet profile panel: an image carousel of a user's pets with a thumbnail index strip, the
 * selected pet's name, sex, age, breed and neuter status, and its reminder list. setPetsImage
 * fills the carousel and thumbnails and selects the first pet. On each carousel page change the
 * listener rebinds the details through initPetInfo and moves the thumbnail highlight. The mIsHis
 * flag, read from XML attributes, hides editing, adding and reminders when the pets belong to
 * another user, and stops initPetInfo from posting the selected id on EventBus. The edit and add
 * buttons open EditPetsActivity with type 0 or 1.
 */
package com.mivalio.app.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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
import com.base.lib.model.AdminEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.PetsRemindsEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.ButtonBgUi;
import com.base.lib.view.LinearListView;
import com.base.lib.view.ViewPageCycleImageView;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.pets.EditPetsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 宠物信息主页详情栏
 */
@NBSInstrumented
public class PetsDetailsPageView extends BaseView implements View.OnClickListener{

    private TextView mPetsName;//宠物姓名
    private ImageView mPestSex;//宠物性别
    private TextView mPestsAge;//宠物年纪
    private ButtonBgUi mPetBreed;//宠物品种
    private ButtonBgUi mPetsNeuter;//宠物是否绝育
    private TextView mAddPets;//添加更多宠物
    private TextView mAddPets1;//添加更多宠物
    private ButtonBgUi mEditInfo;//编辑宠物信息
    private ViewPageCycleImageView mViewPageCycleImageView;//宠物轮播图
    private LinearLayout mIndexList; //宠物轮播图指示器
    private RelativeLayout mRemindPage;//提醒页面
    private LinearListView mRemindList;//提醒列表
    private ImageView mNotLogPage;//未登录
    private LinearLayout mPetInfoPage;//宠物主页信息页面
    private View mTransparentPage;//透明页
    private boolean mIsHis;//是否是他人的宠物
    /**
     * One check_view per pet, in carousel order; the page listener gives the selected background
     * only to the entry whose index equals the new page.
     */
    private List<View> mIndexViews;
    private LinearLayout mRemindLayout;//有数据的布局
    private RelativeLayout mNoRemindLayout;// 没有提醒时的布局


    public PetsDetailsPageView(@NonNull Context context) {
        super(context);
    }

    public PetsDetailsPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PetsDetailsPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_pets_details_page;
    }

    @Override
    protected void initView(View mView) {
        mPetsName = mView.findViewById(R.id.pets_name);
        mPestSex = mView.findViewById(R.id.pets_sex);
        mPestsAge = mView.findViewById(R.id.pets_age);
        mPetBreed = mView.findViewById(R.id.pet_breed);

        mPetsNeuter = mView.findViewById(R.id.pet_neuter);
        mAddPets = mView.findViewById(R.id.add_pets);
        mAddPets1 = mView.findViewById(R.id.add_pets1);
        mEditInfo = mView.findViewById(R.id.edit_info);
        mIndexList = mView.findViewById(R.id.index_list);
        mRemindPage = mView.findViewById(R.id.remind_page);
        mRemindList = mView.findViewById(R.id.remind_list);
        mNotLogPage = mView.findViewById(R.id.not_log_page);
        mPetInfoPage = mView.findViewById(R.id.pet_info_page);
        mTransparentPage = mView.findViewById(R.id.transparent);
        null_data_ll = mView.findViewById(R.id.null_data_ll);
        have_data_ll = mView.findViewById(R.id.have_data_ll);

        mRemindLayout = mView.findViewById(R.id.remind_layout);
        mNoRemindLayout = mView.findViewById(R.id.no_remind_layout);
        mViewPageCycleImageView = mView.findViewById(R.id.viewPageCycleImageView);
        View topPage = mView.findViewById(R.id.top_page);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topPage.getLayoutParams();
        // Makes the top area three quarters of the screen width, e.g. a 1080 px wide screen gives
        // a height of 810 px.
        params.height = (int) ((DensityUtil.getScreenWidth(mContext)*1F)/(4.0/3.0));
        topPage.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = mNotLogPage.getLayoutParams();
        // The login placeholder is one third of the screen width plus 20 dp; with a 1080 px width
        // and a density of 3 that is 360 + 60 = 420 px.
        params1.height = (int) ((DensityUtil.getScreenWidth(mContext)*1F)/3.0)+ DensityUtil.dp2px(mContext,20);
        mNotLogPage.setLayoutParams(params1);
    }

    @Override
    protected void initEvent(View mView) {
        mEditInfo.setOnClickListener(this);
        mAddPets.setOnClickListener(this);
        mAddPets1.setOnClickListener(this);
        // Relies on setPetsImage having set mPetList and mIndexViews before any page change, and
        // on carousel positions matching list indexes.
        mViewPageCycleImageView.addPageChangeListener(position -> {
            initPetInfo(mPetList.get(position));
            for (int i=0;i<mIndexViews.size();i++){
                mIndexViews.get(i).setBackgroundResource((i==position)?R.drawable.pets_index_bg:R.color.transparent);
            }
        });
    }



    private LinearLayout null_data_ll;
    private LinearLayout have_data_ll;
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.edit_info:
                // The pager's current item indexes mPetList directly, so the pet sent with type 0
                // is the one on screen; type 1 starts the add flow with no pet attached.
                int currentItem = mViewPageCycleImageView.getViewPager().getCurrentItem();
                PetEntity petEntity = mPetList.get(currentItem);
                mContext.startActivity(new Intent(mContext,
                        EditPetsActivity.class)
                        .putExtra("type",0)
                        .putExtra("info",petEntity)
                );
                break;
            case R.id.add_pets:
            case R.id.add_pets1:
                mContext.startActivity(new Intent(mContext,
                        EditPetsActivity.class)
                        .putExtra("type",1)
                );
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Pets shown in the carousel, in the same order as the avatar list given to its adapter;
     * replaced as a whole by each setPetsImage call.
     */
    private List<PetEntity> mPetList;

    public void setPetsImage(List<PetEntity> mList) {
        mPetList = mList;
        // Old thumbnails are cleared first so repeated calls do not stack index items.
        mIndexList.removeAllViews();
        // A null or empty list takes the else branch, which shows the placeholder, sets the name
        // to 暂无数据 and hides the edit, info and reminder sections.
        if (mPetList != null && mPetList.size() > 0) {
            // The first pet is selected by default so getPetId and getPet have a value before any
            // thumbnail is tapped.
            petId = mPetList.get(0).getId();
            mPet = mPetList.get(0);
            null_data_ll.setVisibility(View.GONE);
            have_data_ll.setVisibility(View.VISIBLE);
            ArrayList<String> mPicList = new ArrayList<>();
            initPetInfo(mList.get(0));
            for (PetEntity petEntity : mList) {
                mPicList.add(petEntity.getAvatar());
            }
            mViewPageCycleImageView.setAdapter(mPicList);
            mIndexViews = new ArrayList<>();
            for (int i=0;i<mPicList.size();i++){
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_pets_index, mIndexList,false);
                SimpleDraweeView simple_view = view.findViewById(R.id.simple_view);
                simple_view.setImageURI(mPicList.get(i));
                View check_view = view.findViewById(R.id.check_view);
                // The highlight is taken from the carousel's current item at the time the strip is
                // built.
                check_view.setBackgroundResource((i==mViewPageCycleImageView.getCurrentItem())?R.drawable.pets_index_bg:R.color.transparent);
                // Copies the loop index into a local that never changes so the lambda can capture
                // it.
                int index = i;
                // A tap moves the carousel to this pet and records it as the selected pet.
                simple_view.setOnClickListener(v -> {
                    mViewPageCycleImageView.setCurrentItem(index);
                    petId = mPetList.get(index).getId();
                    mPet = mPetList.get(index);
                });
                mIndexViews.add(check_view);
                mIndexList.addView(view);
            }
            mNotLogPage.setVisibility(GONE);
            mEditInfo.setVisibility(VISIBLE);
            mPetInfoPage.setVisibility(VISIBLE);
            mRemindPage.setVisibility(VISIBLE);
            mViewPageCycleImageView.setVisibility(VISIBLE);
        } else {
            null_data_ll.setVisibility(View.VISIBLE);
            have_data_ll.setVisibility(View.GONE);
            mNotLogPage.setVisibility(VISIBLE);
            mPetsName.setText("暂无数据");
            mEditInfo.setVisibility(GONE);
            mPetInfoPage.setVisibility(GONE);
            mRemindPage.setVisibility(GONE);
            mViewPageCycleImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Selected pet id and entity, set to the first pet by setPetsImage and updated on thumbnail
     * taps; both are null until a non-empty list arrives.
     */
    private String petId;
    private PetEntity mPet;

    public String getPetId() {
        return petId;
    }

    public PetEntity getPet() {
        return mPet;
    }

    /**
     * 设置宠物提醒信息
     */
    public void setPatRemind(List<PetsRemindsEntity> mPatRemindList) {
        // A null or empty list shows the no-reminder layout; the list is still passed to setItem
        // in both cases.
        if (mPatRemindList == null || mPatRemindList.size() == 0) {
            mRemindLayout.setVisibility(GONE);
            mNoRemindLayout.setVisibility(VISIBLE);
        } else {
            mRemindLayout.setVisibility(VISIBLE);
            mNoRemindLayout.setVisibility(GONE);
        }
        mRemindList.setItem(mPatRemindList, R.layout.item_remind_view, new LinearListView.ItemInit<PetsRemindsEntity>() {
            @Override
            public void onSetItemData(int position, PetsRemindsEntity item, View view) {
                ImageView remind_icon = view.findViewById(R.id.remind_icon);
                TextView remind_title = view.findViewById(R.id.remind_title);
                TextView remind_time = view.findViewById(R.id.remind_time);
                Glide.with(mContext).load(item.getIcon()).into(remind_icon);
                remind_title.setText(item.getTitle());
                // remind_time must be a numeric timestamp string, since Long.parseLong throws
                // NumberFormatException otherwise; it is shown as month-day hour:minute.
                remind_time.setText(TimeUtil.timeToStr(Long.parseLong(item.getRemind_time()),"MM-dd HH:mm"));
            }

            @Override
            public void onSetNullData(View view) {
            }
        });
    }

    /**
     * 初始化属性
     *
     * @param attrs
     */
    public void initAttrs(AttributeSet attrs) {
        // Reads the first attribute of the PetsDetailsPageView styleable as the other-user flag,
        // defaulting to false, and recycles the array right after reading.
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PetsDetailsPageView);
        mIsHis = mTypedArray.getBoolean(0, false);
        mTypedArray.recycle();
        if (mIsHis) {
            mAddPets.setVisibility(GONE);
            mEditInfo.setVisibility(GONE);
            mRemindPage.setVisibility(GONE);
        }
    }

    /**
     * 显示透明页
     */
    public void showTransparentPage() {
        // Fades the overlay from fully transparent to opaque over 100 ms; hideTransparentPage runs
        // the same fade in reverse.
        ObjectAnimator transparent_anim = ObjectAnimator.ofFloat(mTransparentPage, "alpha", 0f, 1f);
        transparent_anim.setDuration(100);
        transparent_anim.start();
    }

    /**
     * 隐藏透明页
     */
    public void hideTransparentPage() {
        ObjectAnimator mTransparentAnim = ObjectAnimator.ofFloat(mTransparentPage, "alpha", 1f, 0f);
        mTransparentAnim.setDuration(100);
        mTransparentAnim.start();
    }


    /**
     * 是否登录
     *
     * @param isLog
     */
    public void isLogIn(boolean isLog) {
        // Only toggles the login placeholder; the other sections keep whatever visibility
        // setPetsImage left them with.
        mNotLogPage.setVisibility(isLog ? GONE : VISIBLE);
    }

    /**
     * 设置宠物信息
     *
     * @param pet
     */
    public void initPetInfo(PetEntity pet) {
        mPetsName.setText(pet.getName());
        // Sex "1" selects the male icon and any other value the female one; getSex and
        // getIs_neuter must not return null, because equals is called on them.
        mPestSex.setImageResource(pet.getSex().equals("1") ? R.mipmap.ic_white_man : R.mipmap.ic_white_woman);
        //传进去的时间类型是年月日(2018-08-23),注意格式对应
        Date birthday = TimeUtils.timeToDate("yyyy-MM-dd",pet.getBirthday());
        mPestsAge.setText(dayComparePrecise(birthday,new Date()));
        // Is_neuter "0" is shown as 已绝育 and any other value as 未绝育.
        mPetsNeuter.setText(pet.getIs_neuter().equals("0") ? "已绝育" : "未绝育");
        mPetBreed.setText(pet.getBreed());
        if (!mIsHis) {
            // Only the user's own pets are posted, with the pet id as the event and ChangePet as
            // the tag.
            EventBus.getDefault().post(pet.getId(), "ChangePet");
        }
    }

    //精确到年 月 日 的时间差计算
    public static String dayComparePrecise(Date fromDate, Date toDate) {
        Calendar from = Calendar.getInstance();
        from.setTime(fromDate);
        Calendar to = Calendar.getInstance();
        to.setTime(toDate);
        int fromYear = from.get(Calendar.YEAR);
        int fromMonth = from.get(Calendar.MONTH);
        int fromDay = from.get(Calendar.DAY_OF_MONTH);
        int toYear = to.get(Calendar.YEAR);
        int toMonth = to.get(Calendar.MONTH);
        int toDay = to.get(Calendar.DAY_OF_MONTH);
        // Subtracts each field and then borrows: a negative day adds the day count of the birth
        // month and takes one month, and a negative month adds 12 and takes one year. E.g.
        // 2018-08-23 to 2019-07-10 gives 1, -1, -13, then 18 days and -2 months, then 0 years and
        // 10 months, so the result is 10个月. The zero-based MONTH values cancel out in the
        // difference.
        int year = toYear - fromYear;
        int month = toMonth - fromMonth;
        int day = toDay - fromDay;
        if (day < 0) {
            day += from.getActualMaximum(Calendar.DAY_OF_MONTH);
            month--;
        }
        if (month < 0) {
            year--;
            month += 12;
        }
        StringBuffer ymd = new StringBuffer();
        // Years and months are printed only when positive, and days only when both are zero, so 2
        // years 0 months reads 2岁 and a 5-day-old pet reads 5天.
        if(year>0){
            ymd.append(year);
            ymd.append("岁");
        }
        if(month>0){
            ymd.append(month);
            ymd.append("个月");
        }
        if(year==0&&month==0){
            ymd.append(day);
            ymd.append("天");
        }
        return ymd.toString();
    }

    /**
     * 设置他的宠物数据
     *
     */
    public void setHisPets() {
        // Hides the same controls as the mIsHis flag does, plus the second add button, for pages
        // showing another user's pets.
        mEditInfo.setVisibility(View.GONE);
        mRemindPage.setVisibility(View.GONE);
        mAddPets.setVisibility(View.GONE);
        mAddPets1.setVisibility(View.GONE);
    }

    public void setbackground_back(AdminEntity mAdmin) {
        // Loads the admin's background image into the login placeholder view, with the Glide
        // request scoped to this view.
        Glide.with(PetsDetailsPageView.this).load(mAdmin.getBackground()).into(mNotLogPage);
    }
}
