/*
 * Form screen that either edits an existing pet or creates a new one, chosen by the TYPE extra. In
 * edit mode the pet passed as INFO fills the form and a delete button appears; in add mode the
 * form starts empty. Text changes, radio changes, date picks and image uploads call examine. It
 * re-derives the sex and neuter codes from the radio labels, recolours the submit button and
 * reports whether every field is filled. Submit sends an add or update through EditPetsPresenter,
 * whose success callbacks toast the message and close the screen.
 */
package com.mivalio.app.view.activity.pets;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.PetEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.IconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.picture.GlideEngine;
import com.mivalio.app.presenter.EditPetsPresenter;
import com.mivalio.app.presenter.view.EditPetsIView;

import java.util.Date;
import java.util.List;

@NBSInstrumented
public class EditPetsActivity extends BaseMVPActivity<EditPetsPresenter> implements TextWatcher, RadioGroup.OnCheckedChangeListener, EditPetsIView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    SimpleDraweeView mPetsImage;
    EditText mPetsName, mPetsVariety, mPetsInterest;
    TextView mPetsTime, mSubmitButton, mToolbarDel;
    RadioGroup mGroupSex, mGroupJy;
    IconTextView mUpdateImage;

    /**
     * Defaults to 0 when the extra is missing, so an intent without TYPE opens in edit mode and
     * expects INFO to be present.
     */
    public int mType; // 0 编辑状态 1新增
    public static final String TYPE = "type";
    public static final String INFO = "info";
    /**
     * Set only in edit mode; submit checks it for null before choosing between update and add.
     */
    PetEntity mPetEntity;
    /**
     * Codes sent to the server (sex "1" or "2", neuter "0" or "1"), rewritten by examine from the
     * checked radio button's label.
     */
    private String mIsSex, mIsNeuter;
    /**
     * Last chosen birthday, passed to the date picker as its starting value; null in add mode
     * until a date is picked.
     */
    private Date mBirthday;
    /**
     * Avatar URL from the last successful upload; examine keeps submit disabled while it is empty.
     */
    private String mHeadUrl;

    @Override
    protected int initViewId() {
        return R.layout.activity_edit_pets;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditPetsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        // Returns no title and turns on immersive mode; the layout supplies its own back and
        // delete controls.
        setImmersiveConfig(true);
        return null;
    }

    @Override
    protected void initView() {
        mPetsImage = findViewById(R.id.pets_image);
        mPetsName = findViewById(R.id.pets_name);
        mPetsVariety = findViewById(R.id.pets_variety);
        mPetsTime = findViewById(R.id.pets_time);
        mPetsInterest = findViewById(R.id.pets_interest);
        mGroupSex = findViewById(R.id.rg_sex);
        mGroupJy = findViewById(R.id.rg_jy);
        mSubmitButton = findViewById(R.id.submit);
        mUpdateImage = findViewById(R.id.update_image);
        // Read before the branch below, since it decides whether the delete button and the
        // existing data are shown.
        mType = getIntent().getIntExtra(TYPE, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPetsImage.getLayoutParams();
        // The image height is the width divided by 4/3, giving a 4:3 area; for example, a
        // 1080-pixel-wide screen gives 810.
        layoutParams.height = (int) (DensityUtil.getScreenWidth(mContext) * 1f / 1.3333333333333333);
        mPetsImage.setLayoutParams(layoutParams);
        if (mType == 0) {
            mPetEntity = (PetEntity) getIntent().getSerializableExtra(INFO);
            mToolbarDel = findViewById(R.id.toolbar_del);
            mToolbarDel.setVisibility(View.VISIBLE);
            // Delete asks for confirmation first, and only the confirm button calls the presenter
            // with the pet's id.
            mToolbarDel.setOnClickListener((v) -> {
                DialogConfirmConfig dialogConfirmConfig = new DialogConfirmConfig("是否删除宠物");
                DialogManager.getInstance().showDialogConfirmDialog(mContext, dialogConfirmConfig, new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmCancel() {
                    }

                    @Override
                    public void onDialogConfirmConfirm() {
                        mPresenter.detPet(true, mPetEntity.getId());
                    }
                });
            });
            initInfo();
            // In edit mode the change-image control is made visible; onUploadImage hides it again
            // once a new image arrives.
            mUpdateImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initEvent() {
        // Birthday, submit, change-image and back go to onClick, while the three text fields and
        // both radio groups re-run examine on each change.
        mPetsTime.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mPetsName.addTextChangedListener(this);
        mPetsVariety.addTextChangedListener(this);
        mPetsInterest.addTextChangedListener(this);
        mGroupJy.setOnCheckedChangeListener(this);
        mGroupSex.setOnCheckedChangeListener(this);
        mUpdateImage.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Copies the pet into the form and the state fields. Sex "1" checks the first sex button and
     * any other value the second; neuter "0" checks the first neuter button and any other value
     * the second. The birthday text is parsed back with the yyyy-MM-dd pattern so the picker opens
     * on it, and examine runs last so the submit button reflects the loaded data.
     */
    public void initInfo() {
        mPetsImage.setVisibility(View.VISIBLE);
        mPetsImage.setImageURI(mPetEntity.getAvatar());
        if (mPetEntity.getSex().equals("1")) {
            ((RadioButton) mGroupSex.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) mGroupSex.getChildAt(1)).setChecked(true);
        }
        if (mPetEntity.getIs_neuter().equals("0")) {
            ((RadioButton) mGroupJy.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) mGroupJy.getChildAt(1)).setChecked(true);
        }
        mPetsName.setText(mPetEntity.getName());
        mPetsVariety.setText(mPetEntity.getBreed());
        mPetsTime.setText(mPetEntity.getBirthday());
        mPetsInterest.setText(mPetEntity.getIntro());
        mHeadUrl = mPetEntity.getAvatar();
        mIsSex = mPetEntity.getSex();
        mIsNeuter = mPetEntity.getIs_neuter();
        mBirthday = TimeUtils.timeToDate("yyyy-MM-dd", mPetEntity.getBirthday());
        examine();
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch, so new cases belong
        // between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.pets_time:
                // The picker receives the current birthday and today's date; the chosen date is
                // stored and shown as yyyy-MM-dd in the main text colour.
                DialogManager.getInstance().showTimeSelectDay(mContext, mBirthday, new Date(), (date, v1) -> {
                    mBirthday = date;
                    mPetsTime.setText(TimeUtils.formTime("yyyy-MM-dd", date.getTime()));
                    mPetsTime.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
                });
                break;
            case R.id.submit:
                //判断不为空
                if (examine()) {
                    String name = mPetsName.getText().toString();
                    String desc = mPetsVariety.getText().toString();
                    String birthday = mPetsTime.getText().toString();
                    String intro = mPetsInterest.getText().toString();
                    // A missing pet or any type other than 0 creates a new pet; only edit mode
                    // with a loaded pet updates it by id.
                    if (mPetEntity == null || mType != 0) {
                        mPresenter.addPet(true, name, mHeadUrl, mIsSex, mIsNeuter, desc, birthday, intro);
                    } else {
                        mPresenter.updatePet(true, mPetEntity.getId(), name, mHeadUrl, mIsSex, mIsNeuter, desc, birthday, intro);
                    }

                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.update_image:
                // Opens the gallery for one image, without the camera, cropped to a square. The
                // crop path is preferred, and the original path is used when no crop was made;
                // then the file is uploaded.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .isCamera(false)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                if (result != null && result.size() != 0) {
                                    String path = "";
                                    if (result.get(0).getCutPath() == null) {
                                        path = result.get(0).getPath();
                                    } else {
                                        path = result.get(0).getCutPath();
                                    }
                                    mPresenter.uploadImage(true, path);
                                }
                            }

                            @Override
                            public void onCancel() {
                                showToast("图片选择失败");
                            }
                        });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A second way to get an image: a result with request code 1001 carrying a selectItems
        // string list uploads its first entry, and an empty list does nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<String> images = data.getStringArrayListExtra("selectItems");
            if (images.size() > 0) {
                String path = images.get(0);
                mPresenter.uploadImage(true, path);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        examine();
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        examine();
    }

    /**
     * Returns true only when both radio groups have a checked button, all four text fields are
     * non-empty and an image URL is set. It scans every child, so the codes come from whichever
     * button is checked. A sex label equal to the first literal gives "1" and any other gives "2";
     * a neuter label equal to its literal gives "0" and any other gives "1". The submit background
     * switches between two drawables to show the result.
     */
    public boolean examine() {
        boolean c0 = false, c1 = false;
        for (int i = 0; i < mGroupSex.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) mGroupSex.getChildAt(i);
            if (radioButton.isChecked()) {
                mIsSex = radioButton.getText().toString().equals("弟弟") ? "1" : "2";
                c0 = true;
            }
        }
        for (int i = 0; i < mGroupJy.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) mGroupJy.getChildAt(i);
            if (radioButton.isChecked()) {
                mIsNeuter = radioButton.getText().toString().equals("已绝育") ? "0" : "1";
                c1 = true;
            }
        }
        String name = mPetsName.getText().toString();
        String desc = mPetsVariety.getText().toString();
        // The prompt text is removed first, so a label that still shows it counts as empty.
        String birthday = mPetsTime.getText().toString().replace("点击设置日期", "");
        String intro = mPetsInterest.getText().toString();
        if (!c0 || !c1
                || StringUtils.isEmpty(name)
                || StringUtils.isEmpty(desc)
                || StringUtils.isEmpty(birthday)
                || StringUtils.isEmpty(intro)
                || StringUtils.isEmpty(mHeadUrl)) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            return false;
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            return true;
        }


    }

    /**
     * Stores the uploaded URL as the avatar and shows it in place of the change-image control. It
     * then re-validates, since the URL is a required field.
     */
    @Override
    public void onUploadImage(String url) {
        mHeadUrl = url;
        mPetsImage.setImageURI(url);
        mUpdateImage.setVisibility(View.GONE);
        mPetsImage.setVisibility(View.VISIBLE);
        examine();
    }

    @Override
    public void onUploadImageError(String errMsg) {
        showToast(errMsg);
        // An upload failure only toasts and closes the progress dialog; mHeadUrl keeps its
        // previous value.
        dismissDialog();
    }

    /**
     * Add, edit and delete successes all toast the server message and close the screen. Their
     * error callbacks only toast, which leaves the form open for another try.
     */
    @Override
    public void onAddPets(String s) {
        showToast(s);
        finish();
    }

    @Override
    public void onAddPetsError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void onEditPets(String s) {
        showToast(s);
        finish();
    }

    @Override
    public void onEditPetsError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void onDetPets(String s) {
        showToast(s);
        finish();
    }

    @Override
    public void onDetPetsError(String errMsg) {
        showToast(errMsg);
    }

    /**
     * Each lifecycle override places its super call between the performance agent's begin and end
     * hooks, and that order should stay.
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
