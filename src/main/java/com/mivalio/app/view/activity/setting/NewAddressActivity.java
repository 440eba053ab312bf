/*
 * Screen for adding a new delivery address or editing an existing one. The TYPE extra picks the
 * mode: 0 adds, any other value edits, and only the value 1 loads an AddressEntity from the INFO
 * extra into the form and compares against it. Every text change re-runs detection(), which greys
 * out and detaches the save button until name, phone, details and area are all filled. The
 * province/city/district list comes from the presenter. Remote lists are sorted by the initial
 * letter of each name on a background task and saved with their version. initCurrent() then points
 * the three selection fields at the nodes whose ids match the edited address. Saving either adds
 * through the presenter or, in edit mode, goes through judgeChange(), which compares the form with
 * the original entity before updating.
 */
package com.mivalio.app.view.activity.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.CityAddressView;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.AddressEntity;
import com.base.lib.model.AreasEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.HorizontalMenuItemSelectView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AddressPresenter;
import com.mivalio.app.presenter.view.AddressIView;
import com.mivalio.app.utils.SettingConfigUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.widget.indexList.CharacterParser;

import java.util.Collections;
import java.util.List;

/**
 * 添加新地址
 */
@NBSInstrumented
public class NewAddressActivity extends BaseMVPActivity<AddressPresenter> implements View.OnClickListener, TextWatcher, AddressIView, CityAddressView.CitySelectListener {


    public static final String INFO = "info";

    public static final String TYPE = "type";

    public NBSTraceUnit _nbs_trace;


    /**
     * Mode read from the TYPE extra in initTitle(); initView() and initEvent() read it again to
     * decide whether to prefill the form and intercept the toolbar back button.
     */
    private int mTypeExtra;
    /**
     * The address being edited; it stays null in add mode, so the fallbacks to it in onClick() and
     * judgeChange() are reached only when no area node has been set.
     */
    private AddressEntity mAddressEntity;


    private TextView mAddressArea;

    private EditText mAddressName;

    private EditText mAddressCall;

    private EditText mAddressDetails;

    /**
     * Version string of the area data, stored alongside the sorted list by
     * SettingConfigUtils.saveAreaConfig.
     */
    private String mAreaVersion;

    private List<AreasEntity.DataBean> mAreasList;


    /**
     * These three hold the current selection, either from the city dialog or matched by id in
     * initCurrent(); when one is null, saving uses the matching name and id from mAddressEntity.
     */
    private AreasEntity.DataBean mCurrentAreasEntity; //省

    private AreasEntity.ChildrenBeanX mChildrenBeanX; //市

    private AreasEntity.ChildrenBeanX.ChildrenBean mChildrenBean; //区


    /**
     * Set when the user taps the area field before the list has loaded, so the dialog opens as
     * soon as the background sort finishes; cleared after it opens or when loading fails.
     */
    private boolean mAreasLoadTag;

    private TextView mSaveButton;

    private HorizontalMenuItemSelectView mDefaultView;


    @Override
    protected int initViewId() {
        return R.layout.activity_new_address;
    }


    @Override
    protected String initTitle() {
        // Any value other than 0 gives the edit title, but only 1 triggers the prefill in
        // initView().
        mTypeExtra = getIntent().getIntExtra(TYPE, 0);
        return mTypeExtra == 0 ? "添加地址" : "编辑地址";
    }


    @Override
    protected void initPresenter() {
        mPresenter = new AddressPresenter();
        mPresenter.setIView(this);
    }


    @Override
    protected void initView() {
        mAddressName = findViewById(R.id.address_name);
        mAddressCall = findViewById(R.id.address_call);
        mAddressDetails = findViewById(R.id.address_details);
        mAddressArea = findViewById(R.id.address_area);
        mSaveButton = findViewById(R.id.save_button);

        mDefaultView = findViewById(R.id.item_inform);

        if (mTypeExtra == 1) {
            // Rebuilds the area text from the non-empty parts of the stored address, in the same
            // way judgeChange() does, so an untouched form compares equal there.
            mAddressEntity = (AddressEntity) getIntent().getSerializableExtra(INFO);
            StringBuffer buffer = new StringBuffer();
            if (!StringUtils.isEmpty(mAddressEntity.getProvince())) {
                buffer.append(mAddressEntity.getProvince());
            }
            if (!StringUtils.isEmpty(mAddressEntity.getCity())) {
                buffer.append(mAddressEntity.getCity());
            }
            if (!StringUtils.isEmpty(mAddressEntity.getDistrict())) {
                buffer.append(mAddressEntity.getDistrict());
            }
            mAddressName.setText(mAddressEntity.getName());
            // Places the cursor after the prefilled name.
            mAddressName.setSelection(mAddressEntity.getName().length());
            mAddressCall.setText(mAddressEntity.getMobile());
            mAddressArea.setText(buffer.toString());
            mAddressDetails.setText(mAddressEntity.getAddress());

            // The default flag is stored as the string "1" for checked; anything else leaves the
            // switch off.
            mDefaultView.setChecked(mAddressEntity.getIs_default().equals("1"));
            mAddressArea.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
        }

        // Runs once up front because the prefilled text decides whether the save button starts
        // enabled.
        detection();

        mPresenter.getAreas(false);
    }


    @Override
    protected void initEvent() {
        mAddressArea.setOnClickListener(this);
        mAddressName.addTextChangedListener(this);
        mAddressCall.addTextChangedListener(this);
        mAddressDetails.addTextChangedListener(this);

        if (mTypeExtra == 1) {
            // In edit mode the back arrow goes through judgeChange(true), so leaving with unsaved
            // edits asks before discarding them.
            mToolbarView.toolbarBack().setOnClickListener(v -> judgeChange(true));
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Hides the keyboard for every click, including taps that open the area dialog.
        SystemManager.hideSoftKeyboard(mContext, v);
        switch (v.getId()) {
            case R.id.address_area:
                // With a loaded list the dialog opens preset to the current selection; otherwise a
                // progress dialog is shown and the list is requested again, and InitAreaList opens
                // the dialog once it is ready.
                if (mAreasList != null && mAreasList.size() > 0) {
                    DialogManager.getInstance().showCityAddressViewDialog(mContext, mAreasList, mCurrentAreasEntity, mChildrenBeanX, mChildrenBean, this);
                } else {
                    showDialog();
                    mAreasLoadTag = true;
                    mPresenter.getAreas(false);
                }
                break;
            case R.id.save_button:
                String addressCall = mAddressCall.getText().toString().trim();
                // Only a minimum length is checked after trimming: for example "1381234567" (10
                // chars) is rejected, while 11 or more characters pass.
                if (addressCall.length() < 11) {
                    showToast("请输入正确的手机号");
                } else {
                    String addressName = mAddressName.getText().toString();
                    // Each name and id prefers the node picked in the dialog and falls back to the
                    // edited entity's stored value.
                    String addressProvince = mCurrentAreasEntity != null ? mCurrentAreasEntity.getName() : mAddressEntity.getProvince();
                    String addressCity = mChildrenBeanX != null ? mChildrenBeanX.getName() : mAddressEntity.getCity();
                    String addressDistrict = mChildrenBean != null ? mChildrenBean.getName() : mAddressEntity.getDistrict();
                    String provinceId = mCurrentAreasEntity != null ? mCurrentAreasEntity.getId() : mAddressEntity.getProvince_id();
                    String cityId = mChildrenBeanX != null ? mChildrenBeanX.getId() : mAddressEntity.getCity_id();
                    String districtId = mChildrenBean != null ? mChildrenBean.getId() : mAddressEntity.getDistrict_id();
                    String addressDetails = mAddressDetails.getText().toString();
                    String isDefault = mDefaultView.isChecked() ? "1" : "0";
                    if (mTypeExtra == 0) {
                        mPresenter.addAddress(true, addressName, addressCall, addressProvince, addressCity, addressDistrict, provinceId, cityId, districtId, isDefault, addressDetails);
                    } else {
                        // Edit mode does not send directly; judgeChange(false) decides whether to
                        // confirm or update.
                        judgeChange(false);
                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onGetAddress(List<AddressEntity> list) {

    }


    @Override
    public void onGetAddressError(String errorMsg) {

    }


    @Override
    public void onGetAreas(boolean isLocal, AreasEntity areasEntity) {
        mAreaVersion = areasEntity.getVersion();
        mAreasList = areasEntity.getData();
        if (isLocal) {
            initCurrent();
        } else {
            new InitAreaList().execute();
        }
    }


    @Override
    public void onGetAreasError(String errorMsg) {
        // Clears the pending-open flag so a later successful load does not pop the dialog
        // unexpectedly.
        mAreasLoadTag = false;
        dismissDialog();
    }


    @Override
    public void onOpeAddress(int operationCode, String data) {
        showToast(data);
        finish();
    }


    @Override
    public void onOpeAddressError(int operationCode, String data) {
        showToast(data);
    }


    /**
     * Sorts the area tree in place off the main thread, assigns each node the one-character key
     * from chNameToEName(), then saves the sorted list with its version.
     */
    public class InitAreaList extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            for (AreasEntity.DataBean DataBean : mAreasList) {
                List<AreasEntity.ChildrenBeanX> children = DataBean.getChildren();
                for (AreasEntity.ChildrenBeanX childrenBeanX : children) {
                    childrenBeanX.setName_e(chNameToEName(childrenBeanX.getName()));
                    List<AreasEntity.ChildrenBeanX.ChildrenBean> childrenX = childrenBeanX.getChildren();
                    for (AreasEntity.ChildrenBeanX.ChildrenBean ChildrenBean : childrenX) {
                        ChildrenBean.setName_e(chNameToEName(ChildrenBean.getName()));
                    }
                    // Nodes are ordered only by their one-character key, and Collections.sort is
                    // stable, so names sharing an initial keep their incoming order.
                    Collections.sort(childrenX, (lhs, rhs) -> {
                        String a = lhs.getName_e();
                        String b = rhs.getName_e();
                        return a.compareTo(b);
                    });
                }
                Collections.sort(children, (lhs, rhs) -> {
                    String a = lhs.getName_e();
                    String b = rhs.getName_e();
                    return a.compareTo(b);
                });
                // The province key is set after its children are sorted; the top-level sort below
                // needs every province key to be set.
                DataBean.setName_e(chNameToEName(DataBean.getName()));
            }

            Collections.sort(mAreasList, (lhs, rhs) -> {
                String a = lhs.getName_e();
                String b = rhs.getName_e();
                return a.compareTo(b);
            });
            SettingConfigUtils.saveAreaConfig(mContext, mAreaVersion, mAreasList);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after sorting, so the selection restore and the dialog both
            // see the sorted list.
            initCurrent();
            if (mAreasLoadTag) {
                DialogManager.getInstance().showCityAddressViewDialog(mContext, mAreasList, mCurrentAreasEntity, mChildrenBeanX, mChildrenBean, NewAddressActivity.this);
                mAreasLoadTag = false;
            }
            dismissDialog();
        }
    }


    /**
     * 中文转英文
     */
    public String chNameToEName(String chinese) {
        //汉字转全拼
        String pinyin = CharacterParser.getInstance().getSelling(chinese);
        //转大写
        String sPinyin = pinyin.toUpperCase().trim();
        //判断输入是不是字母
        if (!sPinyin.matches("[A-Z]+")) {
            // A spelling that is not all letters gets a leading "#", so the returned key is "#";
            // for example an empty spelling becomes "#" instead of failing in substring().
            sPinyin = "#" + sPinyin;
        }
        //取首字母
        return sPinyin.substring(0, 1);
    }

    /**
     * Restores the edited address's province, city and district nodes by id, so the dialog can
     * open on the saved location; in add mode nothing happens. The inner break stops only the
     * district loop, and the outer loops run to the end.
     */
    public void initCurrent() {
        if (mAddressEntity != null) {
            for (AreasEntity.DataBean DataBean : mAreasList) {
                if (DataBean.getId().equals(mAddressEntity.getProvince_id())) {
                    mCurrentAreasEntity = DataBean;
                    for (AreasEntity.ChildrenBeanX childrenBeanX : mCurrentAreasEntity.getChildren()) {
                        if (childrenBeanX.getId().equals(mAddressEntity.getCity_id())) {
                            mChildrenBeanX = childrenBeanX;
                            for (AreasEntity.ChildrenBeanX.ChildrenBean childrenBean : mChildrenBeanX.getChildren()) {
                                if (childrenBean.getId().equals(mAddressEntity.getDistrict_id())) {
                                    mChildrenBean = childrenBean;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    public void detection() {
        String addressName = mAddressName.getText().toString();
        String addressCall = mAddressCall.getText().toString();
        String addressDetails = mAddressDetails.getText().toString();
        // The placeholder text is removed, so an area field showing only the hint counts as empty.
        String addressArea = mAddressArea.getText().toString().replace("点击选择地区", "");

        if (StringUtils.isEmpty(addressName) || StringUtils.isEmpty(addressCall) || StringUtils.isEmpty(addressDetails) || StringUtils.isEmpty(addressArea)) {
            mSaveButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            // Clearing the listener, not only changing the background, is what stops save clicks
            // while a field is empty.
            mSaveButton.setOnClickListener(null);
        } else {
            mSaveButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSaveButton.setOnClickListener(this);
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        detection();
    }


    @Override
    public void onCitySelectListener(AreasEntity.DataBean currentAreasEntity, AreasEntity.ChildrenBeanX childrenBeanX, AreasEntity.ChildrenBeanX.ChildrenBean childrenBean) {
        mCurrentAreasEntity = currentAreasEntity;
        mChildrenBeanX = childrenBeanX;
        mChildrenBean = childrenBean;
        // Assumes the dialog always returns all three levels, since each is read without a null
        // check.
        String province = mCurrentAreasEntity.getName();
        String city = mChildrenBeanX.getName();
        String district = mChildrenBean.getName();
        mAddressArea.setText(province + city + district);
        mAddressArea.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
        // Choosing an area can be the last missing field, so the save button state is checked
        // again.
        detection();
    }


    /**
     * canSave ends up true only when name, trimmed phone, details, default flag and area text all
     * equal the original entity, meaning nothing was edited. Back with no edits closes the screen.
     * With no edits on save, or with edits on back, a confirm dialog appears; the prefix is added
     * only when nothing was edited. Saving with edits updates at once.
     */
    public void judgeChange(boolean back) {
        String res1, res2;
        String addressName = mAddressName.getText().toString();
        String addressCall = mAddressCall.getText().toString().trim();
        String addressProvince = mCurrentAreasEntity != null ? mCurrentAreasEntity.getName() : mAddressEntity.getProvince();
        String addressCity = mChildrenBeanX != null ? mChildrenBeanX.getName() : mAddressEntity.getCity();
        String addressDistrict = mChildrenBean != null ? mChildrenBean.getName() : mAddressEntity.getDistrict();
        String provinceId = mCurrentAreasEntity != null ? mCurrentAreasEntity.getId() : mAddressEntity.getProvince_id();
        String cityId = mChildrenBeanX != null ? mChildrenBeanX.getId() : mAddressEntity.getCity_id();
        String districtId = mChildrenBean != null ? mChildrenBean.getId() : mAddressEntity.getDistrict_id();
        String addressDetails = mAddressDetails.getText().toString();
        String isDefault = mDefaultView.isChecked() ? "1" : "0";

        boolean canSave;

        canSave = mAddressEntity.getName().equals(addressName);

        canSave = mAddressEntity.getMobile().equals(addressCall) && canSave;

        canSave = mAddressEntity.getAddress().equals(addressDetails) && canSave;

        canSave = mAddressEntity.getIs_default().equals(isDefault) && canSave;

        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isEmpty(mAddressEntity.getProvince())) {
            buffer.append(mAddressEntity.getProvince());
        }
        if (!StringUtils.isEmpty(mAddressEntity.getCity())) {
            buffer.append(mAddressEntity.getCity());
        }
        if (!StringUtils.isEmpty(mAddressEntity.getDistrict())) {
            buffer.append(mAddressEntity.getDistrict());
        }
        // The area is compared as displayed text, built from the stored parts in the same way as
        // initView().
        canSave = canSave && mAddressArea.getText().toString().equals(buffer.toString());

        if (back && canSave) {
            finish();
        } else if (canSave || back) {
            res1 = canSave ? "还没进行编辑，" : "";
            res2 = "确定保存吗";
            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig(res1 + res2), new DialogConfirmView.DialogConfirmListener() {
                @Override
                public void onDialogConfirmConfirm() {
                    mPresenter.updateAddress(true, mAddressEntity.getId() ,addressName, addressCall, addressProvince, addressCity, addressDistrict, provinceId, cityId, districtId, isDefault, addressDetails);
                }


                @Override
                public void onDialogConfirmCancel() {
                    // Cancel closes the screen only when the dialog came from the back button;
                    // from save it just dismisses.
                    if (back) {
                        finish();
                    }
                }
            });
        } else {
            mPresenter.updateAddress(true, mAddressEntity.getId() ,addressName, addressCall, addressProvince, addressCity, addressDistrict, provinceId, cityId, districtId, isDefault, addressDetails);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the superclass call with tracing instrumentation calls and
        // adds no screen logic.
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
