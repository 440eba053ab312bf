/*
 * Read-only detail screen for one pet passed in the PET_INFO extra. The title is the pet's name, a
 * 4:3 header pager shows its avatar, and labels show a sex icon, the breed, the neuter state and
 * an age string. dayComparePrecise builds the age by comparing the stored yyyy-MM-dd birthday with
 * the current date.
 */
package com.mivalio.app.view.activity.pets;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.base.BaseActivity;
import com.base.lib.model.PetEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.ButtonBgUi;
import com.base.lib.view.ViewPageCycleImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@NBSInstrumented
public class PetsDetailsActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private ViewPageCycleImageView mViewPageCycleImageView;
    private TextView mPetsName, mPestsAge;
    private ImageView mPestSex;
    private ButtonBgUi mPetBreed, mPetsNeuter;
    private PetEntity mPetEntity;
    public static final String PET_INFO = "petInfo";

    @Override
    protected String initTitle() {
        // The entity is loaded here and initView reads it, so this screen depends on the title
        // being set up before the views.
        mPetEntity = (PetEntity) getIntent().getSerializableExtra(PET_INFO);
        return mPetEntity.getName();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pets_details;
    }

    @Override
    protected void initView() {
        mPestSex = findViewById(R.id.pets_sex);
        mPetsName = findViewById(R.id.pets_name);
        mPestsAge = findViewById(R.id.pets_age);
        mPetBreed = findViewById(R.id.pet_breed);
        mPetsNeuter = findViewById(R.id.pet_neuter);
        mViewPageCycleImageView = findViewById(R.id.viewPageCycleImageView);
        View toPage = findViewById(R.id.top_page);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toPage.getLayoutParams();
        // Uses the same 4:3 sizing as the edit screen: the height is the width times 3/4.
        layoutParams.height = (int) (DensityUtil.getScreenWidth(mContext) * 1f / 1.3333333333333333);
        toPage.setLayoutParams(layoutParams);
        mPetsName.setText(mPetEntity.getName());
        ArrayList<String> images = new ArrayList<>();
        // The pager gets a one-item list that holds only the avatar.
        images.add(mPetEntity.getAvatar());
        mViewPageCycleImageView.setAdapter(images);
        // Sex "1" shows one icon, and any other value shows the other.
        mPestSex.setImageResource(mPetEntity.getSex().equals("1") ? R.mipmap.ic_white_man : R.mipmap.ic_white_woman);
        mPestsAge.setText(dayComparePrecise(TimeUtils.timeToDate("yyyy-MM-dd", mPetEntity.getBirthday()), new Date()));
        mPetsNeuter.setText(mPetEntity.getIs_neuter().equals("0") ? "已绝育" : "未绝育");
        mPetBreed.setText(mPetEntity.getBreed());
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Counts whole years, months and days between two dates by subtracting calendar fields and
     * borrowing when a lower field goes negative; time of day is ignored. Years and months print
     * when non-zero, and days print only when both are zero, so a gap of 1 year and 5 days prints
     * just the year part.
     */
    public String dayComparePrecise(Date fromDate, Date toDate) {
        Calendar from = Calendar.getInstance();
        from.setTime(fromDate);
        Calendar to = Calendar.getInstance();
        to.setTime(toDate);
//只考虑年月日
        int fromYear = from.get(Calendar.YEAR);
        int fromMonth = from.get(Calendar.MONTH);
        int fromDay = from.get(Calendar.DAY_OF_MONTH);
        int toYear = to.get(Calendar.YEAR);
        int toMonth = to.get(Calendar.MONTH);
        int toDay = to.get(Calendar.DAY_OF_MONTH);
        int year = toYear - fromYear;
        int month = toMonth - fromMonth;
        int day = toDay - fromDay;
        // borrow from the month / year when the later part is smaller
        if (day < 0) {
            // Borrowed days use the length of the start date's month. For example, born on day 20
            // of a 31-day month and now on day 5 three months later: day is -15 and becomes 16,
            // and month drops from 3 to 2.
            day += from.getActualMaximum(Calendar.DAY_OF_MONTH);
            month--;
        }
        if (month < 0) {
            // A negative month borrows a year, so 2 years and -3 months becomes 1 year and 9
            // months.
            month += 12;
            year--;
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (year > 0) {
            stringBuffer.append(year).append("岁");
        }
        if (month > 0) {
            stringBuffer.append(month).append("个月");
        }
        // A zero-day gap still prints the day part, so a birthday of today gives 0 with the day
        // suffix instead of an empty string.
        if (year == 0 && month == 0) {
            stringBuffer.append(day).append("天");
        }
        return stringBuffer.toString();
    }

    /**
     * As on the edit screen, each lifecycle override keeps its super call between the performance
     * agent's hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
