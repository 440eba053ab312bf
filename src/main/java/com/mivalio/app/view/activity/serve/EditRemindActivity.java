/*
 * Screen for creating or editing one pet reminder: the integer mode from the launching intent (0
 * means add) decides whether fields start blank from a chosen icon entry or prefilled from an
 * existing reminder. Each picker (time, advance notice, repeat cycle, pet, custom icon) writes
 * both a display label and the string fields that are later sent, and sets isEdit. Saving goes
 * through editRemind, which validates those fields in a fixed order and hands a parameter map to
 * the presenter's add or update call. The presenter reports back through the view callbacks:
 * onAddPetRemind broadcasts the time over EventBus and closes the screen, and a picked image is
 * uploaded before its returned path becomes the icon.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.OptionsPickerDialog;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.PetEntity;
import com.base.lib.model.PetRemindEntity;
import com.base.lib.model.RemindIconsEntity;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.HorizontalMenuItemView;
import com.base.lib.view.time.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.EditRemindPresenter;
import com.mivalio.app.presenter.view.EditRemindIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.image.ImageManager;
import com.mivalio.app.view.activity.pets.SelectPetsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 编辑提醒
 */
@NBSInstrumented
public class EditRemindActivity extends BaseMVPActivity<EditRemindPresenter> implements View.OnClickListener, EditRemindIView {

    /**
     * Intent extra keys: TYPE carries the int mode read in initTitle, and TYPE_REMIND carries the
     * icon entry that is used when adding.
     */
    public static final String TYPE = "type";
    public static final String TYPE_REMIND = "typeRemind";
    /**
     * Trace handle for the instrumentation library; the reminder logic of this class never reads
     * it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Last date chosen in the time picker, passed back in to preselect it; it stays null until the
     * first pick, in edit mode too.
     */
    private Date mRemindTime;
    private CircleImageView mIconType;
    private EditText mTypeName;
    private HorizontalMenuItemView mItemRemindTime;
    private HorizontalMenuItemView mItemRemindAhead;
    /**
     * Label of the selected advance option; it is passed to the picker as the preselected value
     * and is rebuilt from ahead_unit in edit mode.
     */
    private String mRemindAhead;
    private HorizontalMenuItemView mItemRemindCycle;
    /**
     * Label of the selected repeat option; it plays the same preselect role for the cycle picker.
     */
    private String mRemindCycle;
    private HorizontalMenuItemView mItemRemindPet;
    private EditText mNoteEdit;
    private TextView mEditRemind;
    /**
     * 0添加提醒，其他编辑提醒
     */
    private int mType;
    private RemindIconsEntity iconsEntity;
    /**
     * Request fields sent by editRemind; an empty string means "not chosen" and blocks saving,
     * while the repeat fields start at "0" (no repeat), so choosing a repeat is optional.
     */
    private String remind_time = "";
    private String title = "";
    private String icon = "";
    private String ahead_num = "";
    private String ahead_unit = "";
    private String repeat_num = "0";
    private String repeat_unit = "0";
    /**
     * Stays empty when editing a reminder whose pet id is empty or "0", so a pet must be picked
     * before saving.
     */
    private String pet_id = "";
    private String remark = "";
    private PetRemindEntity remindEntity;
    private int typeRemind;
    private PetEntity mPet;
    /**
     * Set by any picker choice, note change or image pick; while it is still false, saving asks
     * for confirmation first.
     */
    private boolean isEdit = false;

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.page_bg);
        // initView, initEvent and editRemind all branch on the mType read here, so this has to run
        // before them; 0 means add.
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == 0) {
            return "添加提醒";
        } else {
            return "提醒";
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_edit_remind;
    }

    @Override
    protected void initView() {
        // Add mode dereferences only iconsEntity and edit mode only remindEntity, so the other
        // extra may be absent.
        iconsEntity = (RemindIconsEntity) getIntent().getSerializableExtra(TYPE_REMIND);
        remindEntity = (PetRemindEntity) getIntent().getSerializableExtra("PetRemind");
        mToolbarView.setBackground(R.color.page_bg);
        mIconType = findViewById(R.id.icon_type);
        mTypeName = findViewById(R.id.type_name);
        mItemRemindTime = findViewById(R.id.item_remind_time);
        mItemRemindAhead = findViewById(R.id.item_remind_ahead);
        mItemRemindCycle = findViewById(R.id.item_remind_cycle);
        mItemRemindPet = findViewById(R.id.item_remind_pet);
        mNoteEdit = findViewById(R.id.note);
        mEditRemind = findViewById(R.id.edit_remind);
        mEditRemind.setClickable(false);
        if (mType == 0) {
            // Icon id 10 starts with no icon and a name hint, leaving icon empty until an image is
            // uploaded, and initEvent makes the icon tappable only in this case; any other id
            // prefills the icon URL and title.
            if (Integer.parseInt(iconsEntity.getId()) == 10) {
                mIconType.setBackgroundResource(R.color.transparent);
                mTypeName.setHint("设置名称");
            } else {
                icon = iconsEntity.getImg();
                Glide.with(mContext).load(iconsEntity.getImg()).into(mIconType);
                mTypeName.setText(iconsEntity.getTitle());
            }
            mItemRemindTime.setSmallTitleBold("点击选择时间");
            mItemRemindAhead.setSmallTitleBold("点击选择时间");
            mItemRemindCycle.setSmallTitleBold("无");
            mItemRemindPet.setSmallTitleBold("点击选择宠物");
        } else {
            // Rebuilds the advance label from the stored unit code: 0 none, 1 thirty minutes, 2
            // hours, 3 days, 4 one week; for example unit "2" with num "3" gives 提前3小时, and an
            // unlisted code leaves mRemindAhead null.
            switch (remindEntity.getAhead_unit()) {
                case "0":
                    mRemindAhead = "不提醒";
                    break;
                case "1":
                    mRemindAhead = "提前30分钟";
                    break;
                case "2":
                    mRemindAhead = "提前" + remindEntity.getAhead_num() + "小时";
                    break;
                case "3":
                    mRemindAhead = "提前" + remindEntity.getAhead_num() + "天";
                    break;
                case "4":
                    mRemindAhead = "提前一周";
                    break;
            }
            // Same idea for repeat: 0 none, 1 days, 2 months, 3 one year; for example unit "1"
            // with num "7" gives 7天.
            switch (remindEntity.getRepeat_unit()) {
                case "0":
                    mRemindCycle = "无";
                    break;
                case "1":
                    mRemindCycle = remindEntity.getRepeat_num() + "天";
                    break;
                case "2":
                    mRemindCycle = remindEntity.getRepeat_num() + "月";
                    break;
                case "3":
                    mRemindCycle = "1年";
                    break;
            }
            // The stored time is parsed as a long and shown with seconds, the same shape as the
            // ":00"-suffixed value the time picker produces.
            remind_time = TimeUtil.timeToStr(Long.parseLong(remindEntity.getRemind_time()), "yyyy-MM-dd HH:mm:ss");
            title = remindEntity.getTitle();
            icon = remindEntity.getIcon();
            ahead_num = remindEntity.getAhead_num();
            ahead_unit = remindEntity.getAhead_unit();
            repeat_num = remindEntity.getRepeat_num();
            repeat_unit = remindEntity.getRepeat_unit();
            remark = remindEntity.getRemark();
            Glide.with(mContext).load(remindEntity.getIcon()).into(mIconType);
            mTypeName.setText(remindEntity.getTitle());
            mItemRemindTime.setSmallTitleBold(remind_time);
            mItemRemindAhead.setSmallTitleBold(mRemindAhead);
            mItemRemindCycle.setSmallTitleBold(mRemindCycle);
            // A pet id that is empty or "0" counts as no pet; otherwise the reminder's embedded
            // pet supplies the name.
            if (TextUtils.isEmpty(remindEntity.getPet_id()) || remindEntity.getPet_id().equals("0")) {
                mItemRemindPet.setSmallTitleBold("点击选择宠物");
            } else {
                pet_id = remindEntity.getPet_id();
                mItemRemindPet.setSmallTitleBold(remindEntity.getPet().getName());
            }
            mNoteEdit.setText(remindEntity.getRemark());
            mEditRemind.setText("保存提醒");
            mEditRemind.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mEditRemind.setClickable(true);
            // Edit mode only: a toolbar delete button asks the presenter to delete this reminder
            // by its id.
            View view = LayoutInflater.from(mContext).inflate(R.layout.delete_text_button, mToolbarView, false);
            mToolbarView.addRightPage(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mPresenter.delPetRemind(true, remindEntity.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        mItemRemindTime.setOnClickListener(this);
        mItemRemindAhead.setOnClickListener(this);
        mItemRemindCycle.setOnClickListener(this);
        mItemRemindPet.setOnClickListener(this);
        mEditRemind.setOnClickListener(this);
        // The short-circuit keeps iconsEntity from being dereferenced in edit mode.
        if (mType == 0 && Integer.parseInt(iconsEntity.getId()) == 10) {
            mIconType.setOnClickListener(this);
        }
        mNoteEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isEdit = true;
                // Caps the note at 200 characters; setText re-fires this callback, but the
                // truncated text is exactly 200 long, so it stops after one round, and the cursor
                // is moved to the end.
                if (s.length() > 200) {
                    showToast("备注最多输入200字");
                    String substring = s.toString().substring(0, 200);
                    mNoteEdit.setText(substring);
                    mNoteEdit.setSelection(substring.length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Any tap hides the soft keyboard first, so it does not cover the pickers.
        SystemManager.hideSoftKeyboard(this, view);
        switch (view.getId()) {
            case R.id.icon_type:
                // The chosen file comes back through onActivityResult under
                // ImageManager.REQUEST_SELECT_IMAGES.
                ImageManager.getInstance().showCameraDialog(this, 1);
                break;
            case R.id.item_remind_time:
                DialogManager.getInstance().showTimeSelect(mContext, mRemindTime, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        isEdit = true;
                        mRemindTime = date;
                        // The picker works in minutes, so seconds are fixed at ":00" to give
                        // yyyy-MM-dd HH:mm:ss, the same format used in edit mode.
                        remind_time = TimeUtils.formTime("yyyy-MM-dd HH:mm", mRemindTime.getTime()) + ":00";
                        mItemRemindTime.setSmallTitleBold(remind_time);
                        mEditRemind.setBackgroundResource(R.drawable.base_round_4_0078ff);
                        mEditRemind.setClickable(true);
                    }
                });
                break;
            case R.id.item_remind_ahead:
                // Options come from a string resource; the mapping below goes by each label's
                // suffix, not by its index.
                String[] ahead = getResources().getStringArray(R.array.remind_ahead);
                DialogManager.getInstance().showOptionsPickerDialog(mContext, ahead, mRemindAhead, new OptionsPickerDialog.SelectOptionsListener() {
                    @Override
                    public void onSelectOptions(int index) {
                        isEdit = true;
                        mRemindAhead = ahead[index];
                        if (!mRemindAhead.equals("不提醒")) {
                            // The suffix picks the unit code; hours and days read the single
                            // character at index 2, after the two-character 提前 prefix, so 提前2小时
                            // gives ahead_num "2" with unit "2", and the count must be one digit
                            // to be read in full.
                            if (mRemindAhead.endsWith("分钟")) {
                                ahead_num = "30";
                                ahead_unit = "1";
                            } else if (mRemindAhead.endsWith("小时")) {
                                ahead_num = String.valueOf(mRemindAhead.charAt(2));
                                ahead_unit = "2";
                            } else if (mRemindAhead.endsWith("天")) {
                                ahead_num = String.valueOf(mRemindAhead.charAt(2));
                                ahead_unit = "3";
                            } else if (mRemindAhead.endsWith("周")) {
                                ahead_num = "1";
                                ahead_unit = "4";
                            }
                        } else {
                            // 不提醒 maps to num and unit "0".
                            ahead_num = "0";
                            ahead_unit = "0";
                        }
                        mItemRemindAhead.setSmallTitleBold(mRemindAhead);
                    }
                });
                break;
            case R.id.item_remind_cycle:
                // Repeat choices: 无, then 1天 to 30天, then 2月 to 11月, then 1年 in place of 12月, 42
                // entries in all.
                ArrayList<String> strings = new ArrayList<>();
                strings.add("无");
                for (int i = 1; i < 31; i++) {
                    strings.add(i + "天");
                }
                for (int i = 2; i < 13; i++) {
                    if (i == 12) {
                        strings.add("1年");
                    } else {
                        strings.add(i + "月");
                    }
                }
                DialogManager.getInstance().showOptionsPickerDialog(mContext, strings, mRemindCycle, new OptionsPickerDialog.SelectOptionsListener() {
                    @Override
                    public void onSelectOptions(int index) {
                        isEdit = true;
                        mRemindCycle = strings.get(index);
                        // The count is the label minus its last character: index 31 is "2月",
                        // giving repeat_num "2" and unit "2"; 1年 maps to num "1", unit "3".
                        if (!mRemindCycle.equals("无")) {
                            if (mRemindCycle.endsWith("天")) {
                                repeat_num = mRemindCycle.substring(0, mRemindCycle.length() - 1);
                                repeat_unit = "1";
                            } else if (mRemindCycle.endsWith("月")) {
                                repeat_num = mRemindCycle.substring(0, mRemindCycle.length() - 1);
                                repeat_unit = "2";
                            } else if (mRemindCycle.endsWith("年")) {
                                repeat_num = "1";
                                repeat_unit = "3";
                            }
                        } else {
                            repeat_num = "0";
                            repeat_unit = "0";
                        }
                        mItemRemindCycle.setSmallTitleBold(mRemindCycle);
                    }
                });
                break;
            case R.id.item_remind_pet:
                // Request code 291 matches the branch in onActivityResult that reads the chosen
                // pet.
                startActivityForResult(new Intent(mContext, SelectPetsActivity.class).putExtra("type", "3"), 291);
                break;
            case R.id.edit_remind:
                // With no change recorded, saving asks for confirmation and only goes ahead on
                // confirm.
                if (!isEdit) {
                    DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("还没有修改，确定保存?"), new DialogConfirmView.DialogConfirmListener() {
                        @Override
                        public void onDialogConfirmConfirm() {
                            editRemind();
                        }

                        @Override
                        public void onDialogConfirmCancel() {
                        }
                    });
                } else {
                    editRemind();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void editRemind() {
        // Title and note are read from their fields at save time and trimmed, not tracked while
        // editing.
        title = mTypeName.getText().toString().trim();
        remark = mNoteEdit.getText().toString().trim();
        // Checks stop at the first missing field, each with its own toast, in the order title,
        // icon, time, advance, repeat, pet.
        if (TextUtils.isEmpty(title)) {
            showToast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            showToast("请选择图标");
            return;
        }
        if (TextUtils.isEmpty(remind_time)) {
            showToast("请选择提醒时间");
            return;
        }
        if (TextUtils.isEmpty(ahead_num) || TextUtils.isEmpty(ahead_unit)) {
            showToast("请选择提前时间");
            return;
        }
        if (TextUtils.isEmpty(repeat_num) || TextUtils.isEmpty(repeat_unit)) {
            showToast("请选择重复时间");
            return;
        }
        if (TextUtils.isEmpty(pet_id)) {
            showToast("请选择宠物");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("remind_time", remind_time);
        params.put("title", title);
        params.put("icon", icon);
        params.put("ahead_num", ahead_num);
        params.put("ahead_unit", ahead_unit);
        params.put("repeat_num", repeat_num);
        params.put("repeat_unit", repeat_unit);
        params.put("pet_id", pet_id);
        params.put("remark", remark);
        // Add sends the map as built; update also needs the existing reminder's id.
        if (mType == 0) {
            mPresenter.addPetRemind(true, params);
        } else {
            params.put("id", remindEntity.getId());
            mPresenter.updatePetRemind(true, params);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditRemindPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onAddPetRemind(String success) {
        // Posts the saved time under tag "toRemindDate" and a finish signal under
        // "RemindAffairFinish" for any subscribers, then closes.
        EventBus.getDefault().post(remind_time, "toRemindDate");
        EventBus.getDefault().post("RemindAffairFinish", "RemindAffairFinish");
        showToast(success);
        finish();
    }

    @Override
    public void onGetDataError(String error) {
        showToast(error);
    }

    @Override
    public void onUploadImage(String path) {
        // The returned upload path, not the local file, becomes the icon sent on save.
        icon = path;
        Glide.with(mContext).load(path).into(mIconType);
    }

    @Override
    public void onUploadImageError(String error) {
        showToast(error);
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the pet picker result; the selected pet's id and name replace the current choice.
        if (requestCode == 291 && resultCode == RESULT_OK) {
            if (data != null) {
                isEdit = true;
                mPet = (PetEntity) data.getSerializableExtra("pet");
                pet_id = mPet.getId();
                mItemRemindPet.setSmallTitleBold(mPet.getName());
            }

        } else if (requestCode == ImageManager.REQUEST_SELECT_IMAGES && resultCode == RESULT_OK) {
            List<String> selectImages = data.getStringArrayListExtra("selectItems");
            // Only the first selected image is uploaded; an empty list leaves the icon unchanged.
            if (selectImages.size() > 0) {
                isEdit = true;
                String path = selectImages.get(0);
                mPresenter.uploadImage(true, path);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides below only wrap the superclass calls with instrumentation
        // begin/end hooks.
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
