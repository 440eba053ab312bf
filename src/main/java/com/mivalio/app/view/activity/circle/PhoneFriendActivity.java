/*
 * Shows a contact list built from two paired string-array resources of names and phone numbers.
 * ListUtil sorts the list, and an inner BaseAdapter draws two kinds of row: item type 0 as a grey
 * letter header and any other type as a contact row. Touching a letter on the SlideBar scrolls the
 * list to the first row whose name equals that letter. Tapping a contact row toasts its phone
 * number, and typing in the search box passes the text to search, which only shows it in a toast.
 * The lifecycle overrides wrap the base calls with NBS tracing hooks.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.lib.base.BaseActivity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.indexList.DataBean;
import com.mivalio.app.view.widget.indexList.ListUtil;
import com.mivalio.app.view.widget.indexList.SlideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录朋友
 */
@NBSInstrumented
public class PhoneFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, SlideBar.OnTouchAssortListener , TextWatcher {

    public NBSTraceUnit _nbs_trace;
    private EditText mInputSearch;
    private SlideBar mSlideBar;
    private ListView mListView;
    /**
     * Built once in setData and shared by the adapter and getSelectIndex, so an index found by
     * getSelectIndex is also a position in the adapter's data.
     */
    private List<DataBean> mList;

    @Override
    protected void initView() {
        mInputSearch = findViewById(R.id.input_search);
        mSlideBar = findViewById(R.id.slideBar);
        mListView = findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        mSlideBar.setOnTouchAssortListener(this);
        // Runs after mListView is assigned, because setData ends by setting the adapter on it.
        setData();
    }

    /**
     * 设置人名数据
     */
    private void setData() {
        mList = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.array_name);
        // Names and phones are paired by index, so phones must have at least as many entries as
        // names or the loop throws ArrayIndexOutOfBoundsException.
        String[] phones = getResources().getStringArray(R.array.array_phone);
        for (int i = 0; i < names.length; i++) {
            // Every row built here has item type 1, which getView draws as a contact and
            // onItemClick treats as tappable.
            DataBean bean = new DataBean(names[i], phones[i], 1);
            mList.add(bean);
        }
        //排序
        ListUtil.sortList(mList);
        // mList is sorted in place before the adapter is built, so adapter positions follow the
        // sorted order.
        MyAdapter mAdapter = new MyAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mInputSearch.addTextChangedListener(this);
    }

    @Override
    public void onTouchAssortListener(String str) {
        // A result of -1 means no row matched, for example a letter with no contacts, and the list
        // then stays where it is.
        int position = getSelectIndex(str);
        if (position != -1) {
            mListView.setSelection(position);
        }
    }

    /**
     * 根据分类首字母查找列表位置
     * @param str 首字母
     * @return 列表position，未找到返回-1
     */
    private int getSelectIndex(String str) {
        // The scan runs from the top, so when several rows share the name the first one wins, and
        // it repeats on every SlideBar touch.
        for (int i = 0; i < mList.size(); i++) {
            // The whole name is compared with str, so only rows whose name is exactly the touched
            // letter match, such as type 0 header rows. A contact whose name merely starts with
            // that letter does not match.
            boolean matchCatalog = mList.get(i).getName().equals(str);
            if (matchCatalog) {
                return i;
            }
        }
        return -1;

    }




    /**
     * Picks one of two row layouts for each position by item type and inflates a new view on each
     * call, so the recycled view argument is not used.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<DataBean> mData;

        public MyAdapter(Context mContext, List<DataBean> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so an id refers to the same row only while the list
            // order is unchanged.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View mView;
            DataBean bean = mData.get(i);
            // Type 0 rows show only the name in grey, and any other type value falls through to
            // the contact layout.
            if (bean.getItem_type() == 0) {
                mView = LayoutInflater.from(mContext).inflate(R.layout.item_list_character, viewGroup, false);
                TextView characterTv = mView.findViewById(R.id.tv_item_character);
                characterTv.setTextColor(Color.parseColor("#8E8E8E"));
                characterTv.setText(bean.getName());
            } else {
                mView = LayoutInflater.from(mContext).inflate(R.layout.item_phone_friend, viewGroup, false);
                TextView firstTagTv = mView.findViewById(R.id.friend_tag);
                TextView nameTv = mView.findViewById(R.id.tv_item_people_name);
                // The first character of item_en becomes the avatar tag, so "zhang" gives "z".
                // item_en must be non-empty or substring throws.
                firstTagTv.setText(bean.getItem_en().substring(0, 1));
                nameTv.setText(bean.getName());
            }
            return mView;
        }
    }


    @Override
    protected String initTitle() {
        return "通讯录好友";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_phone_friend;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the text from the field; in this callback it holds the same text as s.
        String request = mInputSearch.getText().toString();
        // Empty text, for example after the box is cleared, triggers no search.
        if (!StringUtils.isEmpty(request)){
            search(request);
        }

    }

    private void search(String request) {
        showToast("搜索："+request);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The enter and exit hooks bracket the handler body so the tracer can time the click,
        // which is why the exit call stays last.
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        DataBean bean = (DataBean) adapterView.getItemAtPosition(i);
        // Header rows of type 0 are ignored; only contact rows show a phone number.
        if (bean.getItem_type() == 1) {
            Toast.makeText(this,bean.getPhone(),Toast.LENGTH_SHORT).show();
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base setup falls inside the traced
        // span.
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
