/*
 * Collects a circle's logo, name, note and optional location, then asks the presenter to create it
 * using the check token and type passed in the intent. The logo comes back from
 * SelectCircleIconActivity under request 303 and the location from SelectLocationActivity under
 * request 202. examine re-runs on every text change and every returned result, enabling the create
 * button only when name, note and logo are all filled. When onOpeCircle reports, the user's
 * circles are fetched and onGetAllCircle opens the first in CircleDetailsActivity, posts
 * "CreateCircleFinish" so CreateCircleActivity closes, and finishes. Many other callbacks are left
 * empty.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CircleCheckEntity;
import com.base.lib.model.CircleInfoDetailsEntity;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CirclePresenter;
import com.mivalio.app.presenter.view.CircleIView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Title:创建圈子
 */
@NBSInstrumented
public class CreateCircleEditActivity extends BaseMVPActivity<CirclePresenter> implements CircleIView, View.OnClickListener, TextWatcher {

    public NBSTraceUnit _nbs_trace;

    /**
     * mTypeValue is the circle type as a string, defaulting to "1". mLogo is the icon URL returned
     * by SelectCircleIconActivity and stays null until one is picked.
     */
    private String mTypeValue, mLogo;

    /**
     * Null until a location is chosen; while it is null, addCircle sends empty strings for every
     * location field.
     */
    private PoiInfo mPoiInfo;

    private TagFlowLayout mFlowLayout;
    private SimpleDraweeView mIcon; // 圈子logo
    private TextView mSelectIcon;
    private EditText mInputName;
    private EditText mInputNote;
    private TextView mCreateText;
    /**
     * Rebuilt on each location result and filled as the flow layout inflates its tags.
     */
    private List<TextView> mListViews; // 地址

    public static final String CHECK_TOKEN = "check_token";
    public static final String CIRCLE_TYPE = "circleType";
    /**
     * Token from the type check, sent unchanged with the create request.
     */
    private String check_token = "";

    @Override
    protected void initPresenter() {
        mPresenter = new CirclePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "创建圈子";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_create_circle_edit;
    }

    @Override
    protected void initView() {
        check_token = getIntent().getStringExtra(CHECK_TOKEN);
        mIcon = findViewById(R.id.select_icon_view);
        mSelectIcon = findViewById(R.id.select_icon);
        mFlowLayout = findViewById(R.id.location); // 地址
        mInputName = findViewById(R.id.input_name);
        mInputNote = findViewById(R.id.input_note);
        mCreateText = findViewById(R.id.create);
        // A missing extra defaults to type 1, the same value CreateCircleActivity starts with.
        mTypeValue = String.valueOf(getIntent().getIntExtra(CIRCLE_TYPE, 1));
    }

    @Override
    protected void initEvent() {
        mCreateText.setOnClickListener(this);
        mInputName.addTextChangedListener(this);
        mInputNote.addTextChangedListener(this);
        mSelectIcon.setOnClickListener(this);
        findViewById(R.id.all_location).setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both inputs share this watcher, so typing in either one re-evaluates the create button.
        examine();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.all_location:
                // 选择位置
                startActivityForResult(new Intent(mContext, SelectLocationActivity.class), 202);
                break;
            case R.id.create:
                // 创建
                showDialog();
                addCircle();
                break;
            case R.id.select_icon:
                // 选择图片
                startActivityForResult(new Intent(mContext, SelectCircleIconActivity.class), 303);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends the fields as they are. examine leaves the button disabled while name, note or logo is
     * empty, so the button cannot reach this with those fields missing.
     */
    private void addCircle() {
        // 创建圈子
        String logo = mLogo;
        String name = mInputName.getText().toString();
        String note = mInputNote.getText().toString();

        if (mPoiInfo != null) {
            // Coordinates are sent as decimal strings in longitude, latitude order, followed by
            // province, city, area and address from the chosen point.
            LatLng latLng = mPoiInfo.getLocation();
            String longitude = String.valueOf(latLng.longitude);
            String latitude = String.valueOf(latLng.latitude);
            String province = mPoiInfo.getProvince();
            String city = mPoiInfo.getCity();
            String area = mPoiInfo.getArea();
            String address = mPoiInfo.getAddress();

            mPresenter.addCheck(false, check_token, mTypeValue, logo, name, note, longitude, latitude, province, city, area, address);
        } else {
            mPresenter.addCheck(false, check_token, mTypeValue, logo, name, note, "", "", "", "", "", "");
        }
    }

    /**
     * 创建圈子检查
     */
    public void examine() {
        String name = mInputName.getText().toString();
        String note = mInputNote.getText().toString();

        // Location is not required here. For example, name and note filled but no icon picked
        // keeps the button grey and disabled.
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(note) && !StringUtils.isEmpty(mLogo)) {
            mCreateText.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mCreateText.setEnabled(true);
        } else {
            mCreateText.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mCreateText.setEnabled(false);
        }
    }

    @Override
    public void onCircleCheck(CircleCheckEntity data) {
    }

    @Override
    public void onCircleCheckError(String msg) {
        showToast(msg);
        dismissDialog();
    }

    @Override
    public void onAddCollect(String msg) {
    }

    @Override
    public void onOpeCircle(int code, String msg) {
        showToast(msg);
        dismissDialog();
        // Fetches the user's circles so onGetAllCircle has a circle to open; the arguments are
        // passed as they stand.
        mPresenter.getUserAllCircle(true, 1, 5, "");
    }

    @Override
    public void onOpeCircleError(String msg) {
        showToast(msg);
        dismissDialog();
    }

    @Override
    public void onCirclePostsList(List<PostsListEntity> list) {
    }

    @Override
    public void onAddPosts(String data) {
    }

    @Override
    public void onAddPostsError(String msg) {
    }

    @Override
    public void onLikePosts(String data) {
    }

    @Override
    public void onGetCircleInfo(CircleInfoDetailsEntity data) {
    }

    @Override
    public void onGetCircleError(String msg) {
    }

    @Override
    public void onGetAllCircle(List<CircleInfoEntity> list) {
        // With a null or empty list no details screen opens, but the finish event is still posted
        // and the screen still finishes.
        if (list != null && list.size() != 0) {
            CircleInfoEntity itemEntity = list.get(0);
            // circleId prefers getCircle_id and falls back to getId when it is null.
            startActivity(new Intent(this, CircleDetailsActivity.class)
                    .putExtra("circleType", 0)
                    .putExtra("circleId", itemEntity.getCircle_id() != null ? itemEntity.getCircle_id() : itemEntity.getId())
                    .putExtra("circleName", itemEntity.getName())
            );
        }
        // Posting this tag finishes CreateCircleActivity, so both creation screens leave the back
        // stack.
        EventBus.getDefault().post("CreateCircleFinish", "CreateCircleFinish");
        finish();
    }

    @Override
    public void onGetAllCircleError(String msg) {
    }

    @Override
    public void onGetDataError(String message) {
    }

    @Override
    public void onQuitCircle(String message) {
    }

    @Override
    public void onQuitCircleError(String message) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; backing out of a picker keeps the previous
        // location or logo.
        if (requestCode == 202 && resultCode == RESULT_OK) {
            //位置赋值回显
            mPoiInfo = data.getParcelableExtra("address");

            // The flow layout shows at most one tag, the chosen point, or no tag if the extra was
            // missing.
            List<PoiInfo> list = new ArrayList<>();
            if (mPoiInfo != null) {
                list.add(mPoiInfo);
            }
            mListViews = new ArrayList<>();
            mFlowLayout.removeAllViews();
            mFlowLayout.setAdapter(new TagAdapter<PoiInfo>(list) {
                @Override
                public View getView(FlowLayout parent, int position, PoiInfo s) {
                    View flowView = LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);
                    TextView tvMenu = flowView.findViewById(R.id.tv_menu);
                    tvMenu.setText(s.getName());
                    // The tag uses the same drawable as the enabled create button, with white
                    // text.
                    tvMenu.setBackgroundResource(R.drawable.base_round_4_0078ff);
                    tvMenu.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                    mListViews.add(tvMenu);
                    return flowView;
                }
            });
        } else if (requestCode == 303 && resultCode == RESULT_OK) {
            // Clearing the prompt text and showing the image view swaps the placeholder for the
            // picked logo.
            mSelectIcon.setText(null);
            mIcon.setVisibility(View.VISIBLE);
            mLogo = data.getStringExtra("url");
            mIcon.setImageURI(mLogo);
        }
        // Runs after either result, since a newly picked logo can be what enables the create
        // button.
        examine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap the base lifecycle call, as in the other lifecycle overrides below.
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
