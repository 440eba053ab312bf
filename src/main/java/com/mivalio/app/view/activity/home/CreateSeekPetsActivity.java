/*
 * Collects a lost-pet notice through a form and submits it via CreateSeekPetsPresenter. Text
 * watchers, radio-group listeners, the time picker, the address-picker result and image-upload
 * callbacks all call inputChanged. inputChanged re-reads the form into fields and enables submit
 * only when every required value is present and SelectImageTableView reports its uploads complete.
 * Picked images are compressed by PathImageCompressManager, and each compression callback uploads
 * the first path it receives through the presenter. On submit, onClick validates again, builds a
 * map with getSubmitParam and calls addPetLost; the success callback finishes the activity.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.PathImageCompressManager;
import com.base.lib.model.AddressMessageEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.utils.TextSpanModifyUtils;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.time.listener.OnTimeSelectListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CreateSeekPetsPresenter;
import com.mivalio.app.presenter.view.CreateSeekPetsIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.circle.SelectMapAddressActivity;
import com.mivalio.app.view.activity.image.ImageManager;
import com.mivalio.app.view.adapter.SeekImageAdapter;
import com.mivalio.app.view.widget.SelectImageTableView;
import com.mivalio.app.view.widget.SinceMeasuringHeightGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the click, item-click, text, radio, delete, image and compression
 * listener for every widget, so all of those events end up in the methods below.
 */
@NBSInstrumented
public class CreateSeekPetsActivity extends BaseMVPActivity<CreateSeekPetsPresenter> implements View.OnClickListener, CreateSeekPetsIView, AdapterView.OnItemClickListener, TextWatcher, RadioGroup.OnCheckedChangeListener, SeekImageAdapter.DeleteImage, SelectImageTableView.ImageDetListener, PathImageCompressManager.PathImageCompressListener {
    public NBSTraceUnit _nbs_trace;
    private RadioGroup mGroupSex;
    private RadioGroup mGroupJy;
    private EditText mPetsPhone;
    private EditText mPetsVariety;
    private EditText mPetsNote;
    private EditText mPetsName;
    private TextView mPetsTime;
    private TextView mPetsAddress;
    private TextView mSubmit;
    private SinceMeasuringHeightGridView mImageList;
    private SeekImageAdapter mSeekImageAdapter;
    private ArrayList<String> mSelectImage;
    private SelectImageTableView mSelectView;
    /**
     * Set from compressEnd in onCompressComplete; onUploadImage dismisses the progress dialog only
     * when this is true, so the dialog stays up while further compressed batches are still
     * pending.
     */
    private boolean mUploadImageEnd=false;

    private List<String> imgs;//图片
    private String contact;//联系方式
    private String breed;//品种
    /**
     * Starts as "0", but inputChanged and submit overwrite it with getSex, which yields null when
     * no sex button is checked.
     */
    private String sex="0";//性别
    private String is_neuter;//绝育状态
    private String name;//犬猫昵称
    private String desc;//丢失情况描述
    private String lost_time;//丢失时间
    /**
     * lng and lat are filled only from the address-picker result, as strings built from the
     * entity's numbers.
     */
    private String lng;
    private String lat;
    private String address;//丢失地点
    @Override
    protected String initTitle() {
        return "发布启示";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_create_seek_pets;
    }


    @Override
    protected void initView() {
        mGroupSex = findViewById(R.id.rg_sex);
        mGroupJy = findViewById(R.id.rg_jy);
        mPetsPhone = findViewById(R.id.pets_phone);
        mPetsVariety = findViewById(R.id.pets_variety);
        mPetsNote = findViewById(R.id.pets_note);
        mPetsTime = findViewById(R.id.pets_time);
        mPetsName = findViewById(R.id.pets_name);
        mPetsAddress = findViewById(R.id.pets_address);
        mImageList = findViewById(R.id.prize_image_grid);
        mSubmit = findViewById(R.id.submit);
        mSelectView = findViewById(R.id.selectImageTableView);
        // Submit stays disabled until inputChanged finds every required value filled.
        mSubmit.setEnabled(false);

        mSelectImage = new ArrayList<>();
        // mSelectImage is handed to the adapter, and addImage and onDeleteImage call
        // notifyDataSetChanged after changing it so the grid redraws.
        mSeekImageAdapter = new SeekImageAdapter(mContext, mSelectImage, this);
        mImageList.setAdapter(mSeekImageAdapter);
        mSelectView.initAddButton();
        initRed();
    }

    @Override
    protected void initEvent() {
        mImageList.setOnItemClickListener(this);
        mSubmit.setOnClickListener(this);
        mPetsAddress.setOnClickListener(this);
        mPetsTime.setOnClickListener(this);
        // These four watchers use the activity's own TextWatcher methods, which all call
        // inputChanged.
        mPetsPhone.addTextChangedListener(this);
        mPetsVariety.addTextChangedListener(this);
        mPetsName.addTextChangedListener(this);
        mPetsNote.addTextChangedListener(this);
        mGroupSex.setOnCheckedChangeListener(this);
        mGroupJy.setOnCheckedChangeListener(this);
        // A second watcher on the name caps it at 10 characters: pasting 12 leaves the first 10,
        // with the cursor at the end. The setText re-fires the watchers, but the new length is 10,
        // so it does not loop.
        mPetsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 10) {
                    String content = s.toString().substring(0, 10);
                    mPetsName.setText(content);
                    mPetsName.setSelection(content.length());
                }
            }
        });

        // Same cap for the description at 200 characters; it truncates and moves the cursor to the
        // end.
        mPetsNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 200) {
                    String content = s.toString().substring(0, 200);
                    mPetsNote.setText(content);
                    mPetsNote.setSelection(content.length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every early return in the submit branch calls onClickEventExit first, so each enter call
        // is matched by exactly one exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Hides the keyboard for any clicked view before dispatching on its id.
        SystemManager.hideSoftKeyboard(mContext, v);
        switch (v.getId()) {
            case R.id.pets_address:
                // Request code 6006 is matched in onActivityResult to read the chosen address.
                startActivityForResult(new Intent(mContext, SelectMapAddressActivity.class), 6006);
                break;

            case R.id.pets_time:
                DialogManager.getInstance().showTimeSelect(this, new Date(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formats to minute precision and appends ":00": a pick at 14:05 gives a
                        // string ending in "14:05:00". The form check then runs, because the time
                        // is only set here.
                        lost_time = TimeUtils.formTime("yyyy-MM-dd HH:mm", date.getTime()) + ":00";
                        mPetsTime.setText(lost_time);
                        inputChanged();
                    }
                });

                break;

            case R.id.submit:
                // Re-reads every field at submit time. address is taken from the TextView text
                // here, not from the picker result.
                imgs = mSelectView.getUploadUrl();
                contact = mPetsPhone.getText().toString();
                breed = mPetsVariety.getText().toString();
                name = mPetsName.getText().toString();
                desc = mPetsNote.getText().toString();
                address=mPetsAddress.getText().toString();
                sex = getSex();
                is_neuter = getJy();
                // Checks run in this order: address, contact, contact length, time, neutered
                // state, name. The first failure shows a toast and returns. Breed and sex are not
                // rechecked here, but inputChanged requires them before the button is enabled.
                if (TextUtils.isEmpty(address)) {
                    showToast("请填写丢失地点");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (TextUtils.isEmpty(contact)) {
                    showToast("请填写联系方式");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Only the length is checked: 10 characters is rejected, and any 11 characters
                // pass.
                if (contact.length() != 11) {
                    showToast("请输入正确的手机格式");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(lost_time)) {
                    showToast("请选择丢失时间");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(is_neuter)) {
                    showToast("请选择是否绝育");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    showToast("请输入宠物名称");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The dialog is dismissed by onAddPetLostError; on success the activity finishes
                // instead.
                showDialog("发布中");
                mPresenter.addPetLost(false, getSubmitParam());
                break;


        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the request body from the fields set by the last onClick or inputChanged; lng and lat
     * come only from onActivityResult.
     */
    public Map<String, Object> getSubmitParam() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("imgs", imgs);
        map.put("contact", contact);
        map.put("sex", sex);
        map.put("is_neuter", is_neuter);
        map.put("breed", breed);
        map.put("desc", desc);
        map.put("lost_time", lost_time);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("address", address);
        map.put("desc", desc);
        return map;
    }

    /**
     * Recolors the span given by offsets 4 and 5 of each listed title with main_red, so each title
     * text needs at least that many characters.
     */
    public void initRed() {
        TextView title_image = findViewById(R.id.title_image);
        TextSpanModifyUtils.modifyTextColor(title_image, title_image.getText().toString(), R.color.main_red, 4, 5);

        TextView title_address = findViewById(R.id.title_address);
        TextSpanModifyUtils.modifyTextColor(title_address, title_address.getText().toString(), R.color.main_red, 4, 5);

        TextView title_phone = findViewById(R.id.title_phone);
        TextSpanModifyUtils.modifyTextColor(title_phone, title_phone.getText().toString(), R.color.main_red, 4, 5);

        TextView title_time = findViewById(R.id.title_time);
        TextSpanModifyUtils.modifyTextColor(title_time, title_time.getText().toString(), R.color.main_red, 4, 5);

        TextView title_variety = findViewById(R.id.title_variety);
        TextSpanModifyUtils.modifyTextColor(title_variety, title_variety.getText().toString(), R.color.main_red, 4, 5);

        TextView title_sex = findViewById(R.id.title_sex);
        TextSpanModifyUtils.modifyTextColor(title_sex, title_sex.getText().toString(), R.color.main_red, 4, 5);

        TextView title_jy = findViewById(R.id.title_jy);
        TextSpanModifyUtils.modifyTextColor(title_jy, title_jy.getText().toString(), R.color.main_red, 4, 5);

        TextView title_name = findViewById(R.id.title_name);
        TextSpanModifyUtils.modifyTextColor(title_name, title_name.getText().toString(), R.color.main_red, 4, 5);
    }

    /**
     * A tap on the slot right after the last entry appends a placeholder string, and a tap on an
     * existing entry shows it in a toast. With 2 entries, position 2 adds "图片：2" and position 1
     * shows the second entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // With no entries, any tapped position appends.
        if (mSelectImage.size() == 0) {
            addImage("图片：" + position);
        } else {
            if (position == mSelectImage.size()) {
                addImage("图片：" + position);
            } else {
                showToast("查看图片:" + mSelectImage.get(position));
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    public void addImage(String image) {
        mSelectImage.add(image);
        mSeekImageAdapter.notifyDataSetChanged();
        // Adding can complete the form, so the submit state is rechecked.
        inputChanged();

    }

    @Override
    public void onDeleteImage(int position) {
        // position must be a valid index into mSelectImage, or remove throws.
        mSelectImage.remove(position);
        mSeekImageAdapter.notifyDataSetChanged();
        inputChanged();
    }


    /**
     * Returns "1" or "2" for the first checked button whose label matches one of the two texts,
     * and null if nothing is checked or the label is unmatched. Each child is cast to RadioButton,
     * so the group may hold only RadioButtons.
     */
    public String getSex() {
        int buttonCount = mGroupSex.getChildCount();
        for (int i = 0; i < buttonCount; i++) {
            RadioButton button = (RadioButton) mGroupSex.getChildAt(i);
            if (button.isChecked()) {
                switch (button.getText().toString()) {
                    case "弟弟":
                        return "1";
                    case "妹妹":
                        return "2";
                }
            }
        }
        return null;
    }

    /**
     * Same scan over the neutered group: the two labels map to "1" and "0", and anything else
     * gives null.
     */
    public String getJy() {
        int buttonCount = mGroupJy.getChildCount();
        for (int i = 0; i < buttonCount; i++) {
            RadioButton button = (RadioButton) mGroupJy.getChildAt(i);
            if (button.isChecked()) {
                switch (button.getText().toString()) {
                    case "已绝育":
                        return "1";
                    case "未绝育":
                        return "0";
                }
            }
        }
        return null;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both this and afterTextChanged call inputChanged, so each edit rechecks the form twice.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inputChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        inputChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        inputChanged();
    }

    @Override
    public void onDetImageListener() {

    }

    /**
     * Refreshes contact, breed, name, sex and is_neuter from the views, but not address or
     * lost_time, which only the pickers set. Submit is disabled with one background when anything
     * is missing, and enabled with the other once all is present.
     */
    public void inputChanged() {
        contact = mPetsPhone.getText().toString();
        breed = mPetsVariety.getText().toString();
        name = mPetsName.getText().toString();
        sex = getSex();
        is_neuter = getJy();
        // The upload check comes first, so any image still uploading keeps submit disabled
        // whatever the text fields hold.
        if (!mSelectView.isUploadComplete() || StringUtils.isEmpty(address) || StringUtils.isEmpty(lost_time) || StringUtils.isEmpty(contact) || StringUtils.isEmpty(breed) || StringUtils.isEmpty(name) || StringUtils.isEmpty(sex) || StringUtils.isEmpty(is_neuter)) {
            mSubmit.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmit.setEnabled(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6006 && resultCode == RESULT_OK) {
            // Expects data to be non-null with a serialized entity under "addressInfo" whenever
            // the picker returns RESULT_OK.
            AddressMessageEntity msg = (AddressMessageEntity) data.getSerializableExtra("addressInfo");
            mPetsAddress.setText(msg.getDesc());
            // Concatenating with "" turns the numeric coordinate into its decimal string.
            lng = msg.getLongitude() + "";
            lat = msg.getLatitude() + "";
            address = msg.getDesc();
            inputChanged();

        }

        // An empty selection does nothing. Otherwise a progress dialog is shown and compression
        // starts, with this activity as the listener.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES && resultCode == RESULT_OK) {
            List<String> imagePath = data.getStringArrayListExtra("selectItems");
            if (imagePath.size() > 0) {
                showDialog("图片处理中...");
                PathImageCompressManager.getInstance().startCompress(imagePath, this);
            }
        }
    }

    @Override
    public void onCompressComplete(List<String> successImage, boolean compressEnd) {
        mUploadImageEnd = compressEnd;
        mSelectView.addImage(successImage);
        // Expects successImage to be non-empty, since only its first path is uploaded.
        mPresenter.uploadImage(false, successImage.get(0));
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, so onAddPetLost, onUploadImage and their
        // error forms arrive here.
        mPresenter = new CreateSeekPetsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onAddPetLost(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    public void onAddPetLostError(String msg) {
        showToast(msg);
        dismissDialog();
    }

    @Override
    public void onUploadImage(String path, String imageUrl) {
        mSelectView.refreshUpload(path, imageUrl);
        inputChanged();
        if (mUploadImageEnd) {
            dismissDialog();
        }
    }

    @Override
    public void onUploadImageError(String path, String msg) {
        mSelectView.uploadError(path);
        showToast(msg);
        dismissDialog();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // These lifecycle overrides wrap the super calls with NBS trace and monitor calls and add
        // no other behavior.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
