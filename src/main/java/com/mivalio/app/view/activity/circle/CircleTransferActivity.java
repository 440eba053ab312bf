/*
 * Lists circle members so the owner can hand the circle over to one of them. initView reads the
 * circle id and asks CircleTransferPresenter for members, using the filter values "2" and "3" and
 * the search text. onGetFriendList turns the result into ContactItemBean rows for the
 * ContactLayout. Typing in the search box passes the text to the contact list's search. Tapping a
 * row opens a confirm menu whose "确定" entry calls transferCircle, and a successful transfer closes
 * the screen.
 */
package com.mivalio.app.view.activity.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.ChatUserEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CircleTransferPresenter;
import com.mivalio.app.presenter.view.CircleTransferIView;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:圈子转让页面
 **/
@NBSInstrumented
public class CircleTransferActivity extends BaseMVPActivity<CircleTransferPresenter>
        implements CircleTransferIView, TextWatcher, ContactListView.OnItemClickListener {

    public static String CIRCLE_ID = "chatCircleId";

    public NBSTraceUnit _nbs_trace;

    private EditText mInputSearch;

    private ContactLayout mContactLayout;

    private ContactListView mContactListView;

    private String mCircleId;

    @Override
    protected String initTitle() {
        return "圈子成员";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_circle_transfer;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CircleTransferPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mInputSearch = findViewById(R.id.input_search);
        mContactLayout = findViewById(R.id.contact_layout);
        // Hides the contact layout's own title bar; the screen title comes from initTitle instead.
        mContactLayout.getTitleBar().setVisibility(View.GONE);
        mContactListView = mContactLayout.getContactListView();

        // The id must be read before the request below, which sends it along with whatever the
        // search box holds at this point.
        mCircleId = getIntent().getStringExtra(CIRCLE_ID);
        mPresenter.getCircleMemberList(true, mCircleId, new String[]{"2", "3"}, mInputSearch.getText().toString());
    }

    @Override
    protected void initEvent() {
        mInputSearch.addTextChangedListener(this);
        mContactListView.setOnItemClickListener(this);
    }

    @Override
    public void onGetFriendList(List<ChatUserEntity> list) {
        // Builds one row per member, in the order the server returned them. An empty list gives an
        // empty contact list and is still reported as loaded.
        ArrayList<ContactItemBean> contactList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ChatUserEntity entity = list.get(i);
            ContactItemBean contactItemBean = new ContactItemBean();

            // The bus id keeps the server user id, which onItemClick later sends to
            // transferCircle.
            contactItemBean.setBusId(entity.getUser_id());
            contactItemBean.setRemark(entity.getName());
            contactItemBean.setNickname(entity.getName());
            contactItemBean.setAvatarurl(entity.getAvatar());
            // The row's id is tc_uuid, falling back to uuid when tc_uuid is empty.
            contactItemBean.setId(StringUtils.isEmpty(entity.getTc_uuid()) ? entity.getUuid() : entity.getTc_uuid());

            contactList.add(contactItemBean);
        }

        mContactLayout.initDefault(contactList);
        loadSucceed();
    }

    @Override
    public void onGetFriendListError() {
        // The retry repeats the same request with the search text current at retry time.
        loadError(() ->
                mPresenter.getCircleMemberList(true, mCircleId, new String[]{"2", "3"}, mInputSearch.getText().toString()));
    }

    @Override
    public void onTransferCircle(String msg) {
        // Closes the screen after a successful transfer; onTransferCircleError only shows the
        // message.
        showToast(msg);
        finish();
    }

    @Override
    public void onTransferCircleError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field text rather than the changed slice and hands it to
        // ContactListView.search on every keystroke.
        String strSearch = mInputSearch.getText().toString();
        mContactListView.search(strSearch);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(int position, ContactItemBean contactItemBean) {

        // Builds a three-row text menu: a prompt naming the chosen member, "确定" and "取消".
        ArrayList<String> list = new ArrayList<>();
        list.add("将转让圈子管理权给“" + contactItemBean.getTarget() + "”");
        list.add("确定");
        list.add("取消");

        DialogManager.getInstance().showTextMenuDialog(mContext, list, 0, R.color.gray_text, true, index -> {
            String s = list.get(index);
            // Only the text of the picked row is compared, so choosing the prompt row or "取消" does
            // nothing.
            if (s.equals("确定")) {
                // Sends the bus id, which is the server user id set in onGetFriendList, not the
                // row's display id.
                mPresenter.transferCircle(true, mCircleId, contactItemBean.getBusId());
            }
        });
    }

    /**
     * This and the remaining lifecycle overrides only wrap the super calls with the
     * instrumentation agent's begin and end hooks.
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
