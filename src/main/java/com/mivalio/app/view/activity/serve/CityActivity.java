/*
 * Lets the user pick a city and hands it back to the calling activity as a result. initView builds
 * a list with a header that holds the located city and a hot-city tag grid, then asks the
 * presenter for data. The presenter answers through onGetCity or onGetCityError. onGetCity fills
 * the shared mList, which both the list adapter and the side letter bar lookup read. Tapping the
 * located city, a hot city or a city row each ends in itemClick, which packs six string extras,
 * sets RESULT_OK and finishes.
 */
package com.mivalio.app.view.activity.serve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CityInfoEntity;
import com.base.lib.utils.DensityUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CityPresenter;
import com.mivalio.app.presenter.view.CityIView;
import com.mivalio.app.view.widget.indexList.DataBean;
import com.mivalio.app.view.widget.indexList.SlideBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CityActivity extends BaseMVPActivity<CityPresenter> implements AdapterView.OnItemClickListener, SlideBar
        .OnTouchAssortListener, CityIView {
    public static final int REQUEST_CODE_SCAN = 100;
    public NBSTraceUnit _nbs_trace;
    private TagFlowLayout mHotCity;
    private SlideBar mSlideBar;
    /**
     * Rows from the presenter, appended in onGetCity. The list adapter holds this same list, so
     * indices found by getSelectIndex line up with the adapter data.
     */
    private List<DataBean> mList;
    private ListView mCityList;
    private TextView mCurrentCity;
    /**
     * Extra keys under which itemClick returns the chosen city. A caller reading the result must
     * use these same names.
     */
    public static final String ID = "id";      //城市ID
    public static final String NAME = "name";    //城市名称
    public static final String CITYCODE = "citycode";    //区域编码
    public static final String PROVINCE = "province";    //省份
    public static final String LATITUDE = "latitude"; //纬度
    public static final String LONGITUDE = "longitude"; //经度


    @Override
    protected void initPresenter() {
        mPresenter = new CityPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "切换城市";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_city;
    }

    @Override
    protected void initView() {
        mSlideBar = (SlideBar) findViewById(R.id.slide_bar);
        mCityList = (ListView) findViewById(R.id.city_list);

        // Inflated with the ListView as parent but not attached, so its layout params resolve.
        // addHeaderView then makes it list position 0, and data rows start at position 1.
        View cityHead = LayoutInflater.from(mContext).inflate(R.layout.item_city_head, mCityList, false);
        mCurrentCity = (TextView) cityHead.findViewById(R.id.current_city);
        mHotCity = (TagFlowLayout) cityHead.findViewById(R.id.hot_city);
        mCityList.addHeaderView(cityHead);

        // The list must exist before getCities, since onGetCity appends into it rather than
        // replacing it.
        mList = new ArrayList<>();
        mPresenter.getCities(true);
    }

    @Override
    protected void initEvent() {
        mCityList.setOnItemClickListener(this);
        mSlideBar.setOnTouchAssortListener(this);
    }



    @Override
    public void onTouchAssortListener(String s) {
        // Jumps the list to the first row whose name equals the touched letter. With no match (-1)
        // the list stays where it is.
        int selecI = getSelectIndex(s);
        if (selecI != -1) {
            mCityList.setSelection(selecI);
        }
    }

    // 根据分类的首字母索引查询首字母在ListView中的position
    private int getSelectIndex(String s) {
        // Linear scan where the first match wins. For example, a letter whose row sits at index 12
        // returns 12, and a letter with no row returns -1.
        for (int i = 0; i < mList.size(); i++) {
            if ((mList.get(i)).getName()
                             .equals(s)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // getItemAtPosition goes through the header-aware adapter, so the header row yields null
        // here and is ignored.
        DataBean item = (DataBean) adapterView.getItemAtPosition(i);
        // Only item_type 1 rows act on a tap. Type 0 rows are drawn as blank views by the adapter
        // and do nothing.
        if (item != null && item.getItem_type() == 1) {
            itemClick(item.getPhone(), item.getName(),item.getProvince(),item.getAdcode(),item.getLatitude(),item.getLongitude());
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onGetCity(CityInfoEntity cityInfoEntity, List<DataBean> list, List<DataBean> list1) {
        // Rows are added before the adapter is created further down, so the adapter sees them on
        // first layout.
        mList.addAll(list);
        if (cityInfoEntity != null) {
            mCurrentCity.setText(cityInfoEntity.getName());
            mCurrentCity.setOnClickListener(view -> itemClick(cityInfoEntity.getId(), cityInfoEntity.getName(),cityInfoEntity.getProvince(),cityInfoEntity.getAdcode(),cityInfoEntity.getLatitude(),cityInfoEntity.getLongitude()));
        }else {
            // With no located city, the failure text shows and the header gets no click handler.
            mCurrentCity.setText("定位失败");
        }

        // Width for each hot-city tag is the screen width less 13dp on both sides, split into four
        // columns. For example, 1080px at 3x density gives (1080 - 78) / 4 = 250.5, which getView
        // cuts to 250.
        double left = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 13 * 2)) / 4f;

        mHotCity.setAdapter(new TagAdapter<DataBean>(list1) {
            @Override
            public View getView(FlowLayout parent, int position, DataBean dataBean) {
                LayoutInflater mInflater = LayoutInflater.from(mContext);

                View convertView = mInflater.inflate(R.layout.item_hot_city, parent, false);

                TextView hot_city = (TextView) convertView.findViewById(R.id.hot_city);
                // The cast needs the tag's layout params to be margin params. Only the width is
                // overridden, so four tags fit per row.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (hot_city.getLayoutParams());
                params.width = (int) left;
                hot_city.setLayoutParams(params);
                hot_city.setText(dataBean.getName());

                hot_city.setOnClickListener(view -> itemClick(dataBean.getPhone(), dataBean.getName(),dataBean.getProvince(),dataBean.getAdcode(),dataBean.getLatitude(),dataBean.getLongitude()));

                return convertView;
            }
        });

        // Set only after mList is filled. The adapter keeps the list reference rather than a copy.
        mCityList.setAdapter(new CityListAdapter(this, mList));
        loadSucceed();
    }


    /**
     * Shared exit for all three pick sources. Each value goes in under its key constant, RESULT_OK
     * is set, and the activity closes, returning the intent to its caller.
     */
    public void itemClick(String id, String name,String province,String citycode,String latitude,String longitude) {
        Intent intent = new Intent();
        intent.putExtra(ID, id);
        intent.putExtra(NAME, name);
        intent.putExtra(PROVINCE, province);
        intent.putExtra(CITYCODE, citycode);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetCityError() {
        // The retry runs the same request as initView, so a success again lands in onGetCity.
        loadError(()->mPresenter.getCities(true));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class setup falls inside the trace.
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
        // Each lifecycle override brackets its super call with tracing hooks. The super call must
        // stay between them for the timing to cover it.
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


    /**
     * Adapter over the shared mList. It builds a new row view on each getView call and does not
     * reuse the passed-in view.
     */
    private class CityListAdapter extends BaseAdapter {
        private List<DataBean> mData;
        private Context mContext;

        public CityListAdapter(Context context, List<DataBean> list) {
            mContext = context;
            mData = list;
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
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DataBean cityInfoBean = mData.get(i);
            int itemType = cityInfoBean.getItem_type();
            String text = cityInfoBean.getName();

            if (itemType == 0) {
                // Type 0 rows render as an empty plain View with no text.
                view = new View(mContext);
            } else {
                view = LayoutInflater.from(mContext)
                                     .inflate(R.layout.item_city_view, viewGroup, false);
                TextView em = (TextView) view.findViewById(R.id.em);
                TextView city = (TextView) view.findViewById(R.id.city);

                // Only the first city under a letter shows that letter, taken from the first
                // character of item_en. The other rows use INVISIBLE rather than GONE, so the city
                // names stay aligned.
                if (cityInfoBean.isFirst()) {
                    em.setText(cityInfoBean.getItem_en()
                                           .substring(0, 1));
                    em.setVisibility(View.VISIBLE);
                } else {
                    em.setVisibility(View.INVISIBLE);
                }

                city.setText(text);

            }

            return view;
        }
    }
}
