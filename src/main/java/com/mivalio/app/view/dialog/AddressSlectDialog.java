/*
 * A bottom-anchored picker that walks through three levels in one ListView: a top-level entry from
 * the given list, then one of its children, then one of that child's children. mCurrentType (0, 1
 * or 2) says which level the list shows. onItemClick stores the tapped entry for that level and
 * moves down a level. The three title views let the user jump back to a level that already has a
 * selection. initSelectView repaints the titles from the three selection fields, and
 * initSelectInfo refills mListAddDate with that level's rows. When the last level is picked, the
 * listener gets all three selections and the dialog closes.
 */
package com.mivalio.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.AreasEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc:城市列表选择控件
 */
@NBSInstrumented
public class AddressSlectDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mAddressList;
    private TextView mCurrentTitle;
    private Context mContext;
    private TextView mProvinceTitle;
    private TextView mCityTitle;
    private TextView mAreaTitle;
    private View mProvinceDot;
    private View mCityDot;
    private View mAreaDot;
    private CitySelectListener mCitySelectListener;
    /**
     * Selected entry at each of the three levels, or null while that level is still unpicked;
     * onClick nulls the deeper ones when the user returns to a shallower level.
     */
    private AreasEntity.DataBean mCurrentAreasEntity;
    private AreasEntity.ChildrenBeanX mChildrenBeanX;
    private AreasEntity.ChildrenBeanX.ChildrenBean mChildrenBean;
    /**
     * Rows shown by the list; initSelectInfo clears and refills this list in place, then calls
     * notifyDataSetChanged.
     */
    private ArrayList<AddBean> mListAddDate;
    /**
     * Level the list shows: 0 lists mAreasList, 1 lists the children of mCurrentAreasEntity, 2
     * lists the children of mChildrenBeanX.
     */
    private int mCurrentType;
    private List<AreasEntity.DataBean> mAreasList = new ArrayList<>();
    private ItemAdapter mItemAdapter;


    /**
     * Stores the preselection and listener but builds no views, because the content view exists
     * only after onCreate. The caller's elements are copied into mAreasList.
     */
    public AddressSlectDialog(Context context, List<AreasEntity.DataBean> areasList, AreasEntity.DataBean currentAreasEntity, AreasEntity.ChildrenBeanX childrenBeanX, AreasEntity.ChildrenBeanX.ChildrenBean childrenBean, CitySelectListener citySelectListener) {
        super(context, R.style.dialog);
        this.mContext = context;
        // getWindow is usable once the Dialog super constructor has run, so gravity and animation
        // are set before the dialog is shown.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_bottom_to_top_animation);

        this.mCurrentAreasEntity = currentAreasEntity;
        this.mChildrenBeanX = childrenBeanX;
        this.mChildrenBean = childrenBean;
        this.mCitySelectListener = citySelectListener;
        mAreasList.clear();
        mAreasList.addAll(areasList);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_city_address);
        initView();
        initEvent();

        // Opens on the last level only when all three preselections were passed, so the user sees
        // the siblings of the chosen last entry; otherwise it starts at the top level.
        mCurrentType = (mCurrentAreasEntity != null && mChildrenBeanX != null && mChildrenBean != null) ? 2 : 0;
        // 添加数据
        mListAddDate = new ArrayList<>();
        // Initial rows come from the top level; when the type is 2, initSelectInfo below replaces
        // them with last-level rows.
        for (AreasEntity.DataBean dataBean : mAreasList) {
            String e_name = dataBean.getName_e();
            String c_name = dataBean.getName();
            mListAddDate.add(new AddBean(e_name, c_name));
        }
        initList();
        mItemAdapter = new ItemAdapter(mContext, mListAddDate);
        mAddressList.setAdapter(mItemAdapter);
        // With a full preselection, the titles show the chosen names and the list is rebuilt for
        // level 2 and scrolled to the chosen row.
        if (mCurrentAreasEntity != null && mChildrenBeanX != null && mChildrenBean != null) {
            initSelectView();
            initSelectInfo();
        }

    }

    protected void initView() {
        mAddressList = findViewById(R.id.address_list);
        mCurrentTitle = findViewById(R.id.current_title);
        mProvinceTitle = findViewById(R.id.province_title);
        mCityTitle = findViewById(R.id.city_title);
        mAreaTitle = findViewById(R.id.area_title);
        mProvinceDot = findViewById(R.id.province_dot);
        mCityDot = findViewById(R.id.city_dot);
        mAreaDot = findViewById(R.id.area_dot);
    }

    protected void initEvent() {
        mAddressList.setOnItemClickListener(this);
        mProvinceTitle.setOnClickListener(this);
        mCityTitle.setOnClickListener(this);
        mAreaTitle.setOnClickListener(this);

        // The close button dismisses without calling the listener, so no selection is reported.
        findViewById(R.id.fork).setOnClickListener(v -> dismiss());
    }

    /**
     * Re-populates a dialog whose views already exist. It uses mAddressList and the title views,
     * so it must run after onCreate. Unlike the constructor, it keeps the caller's list reference.
     */
    public void setCityAddressInfo(List<AreasEntity.DataBean> areasList, AreasEntity.DataBean currentAreasEntity, AreasEntity.ChildrenBeanX childrenBeanX, AreasEntity.ChildrenBeanX.ChildrenBean childrenBean, CitySelectListener citySelectListener) {
        this.mCurrentAreasEntity = currentAreasEntity;
        this.mChildrenBeanX = childrenBeanX;
        this.mChildrenBean = childrenBean;
        this.mCitySelectListener = citySelectListener;
        mCurrentType = (mCurrentAreasEntity != null && mChildrenBeanX != null && mChildrenBean != null) ? 2 : 0;
        this.mAreasList = areasList;
        // 添加数据
        mListAddDate = new ArrayList<>();
        for (AreasEntity.DataBean dataBean : mAreasList) {
            String e_name = dataBean.getName_e();
            String c_name = dataBean.getName();
            mListAddDate.add(new AddBean(e_name, c_name));
        }
        initList();
        mItemAdapter = new ItemAdapter(mContext, mListAddDate);
        mAddressList.setAdapter(mItemAdapter);
        if (mCurrentAreasEntity != null && mChildrenBeanX != null && mChildrenBean != null) {
            initSelectView();
            initSelectInfo();
        }
    }


    /**
     * position indexes the current level's child list directly, because initSelectInfo adds one
     * row per child in list order and initList never removes rows. For example, at level 1 tapping
     * row 3 stores mCurrentAreasEntity.getChildren().get(3).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (mCurrentType == 0) {
            mCurrentAreasEntity = mAreasList.get(position);
        } else if (mCurrentType == 1) {
            mChildrenBeanX = mCurrentAreasEntity.getChildren().get(position);
        } else if (mCurrentType == 2) {
            mChildrenBean = mChildrenBeanX.getChildren().get(position);
        }

        initSelectView();
        // selectType is the next level, and 3 means the last level was just chosen. Example: at
        // level 2, tapping row 0 sets mChildrenBean and selectType becomes 3, so the listener
        // receives all three picks and the dialog dismisses. mCurrentType is clamped to 2, so
        // without a listener the list stays on the last level.
        int selectType = (mCurrentType + 1);
        if (mCitySelectListener != null && selectType == 3) {
            mCitySelectListener.onCitySelectListener(mCurrentAreasEntity, mChildrenBeanX, mChildrenBean);
            dismiss();
        }
        mCurrentType = selectType > 2 ? 2 : selectType;
        initSelectInfo();
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * A title switches to its level only if that level already has a selection, and it clears
     * every deeper selection. Each return path calls the exit hook so enter and exit stay paired.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.province_title) {
            if (mCurrentAreasEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                mCurrentType = 0;
                mChildrenBeanX = null;
                mChildrenBean = null;
            }
        } else if (id == R.id.city_title) {
            if (mChildrenBeanX == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                mCurrentType = 1;
                mChildrenBean = null;
            }
        } else if (id == R.id.area_title) {
            if (mChildrenBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                mCurrentType = 2;
            }
        }

        initSelectView();
        initSelectInfo();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 初效果
     */
    public void initSelectView() {
        // All three titles are reset to the default color first, so only titles with a selection
        // end up in the highlight color.
        mProvinceTitle.setTextColor(Color.parseColor("#0C1F34"));
        mCityTitle.setTextColor(Color.parseColor("#0C1F34"));
        mAreaTitle.setTextColor(Color.parseColor("#0C1F34"));

        // The header text ends as the prompt for the level after the deepest of the first two
        // selections, because the second block overwrites the first.
        if (mCurrentAreasEntity != null) {
            mProvinceTitle.setText(mCurrentAreasEntity.getName());
            mProvinceDot.setBackgroundResource(R.drawable.base_round_30_0078ff);
            mProvinceTitle.setTextColor(Color.parseColor("#0078FF"));
            mCurrentTitle.setText("选择城市");
        } else {
            mProvinceTitle.setText("请选择省份");
        }

        if (mChildrenBeanX != null) {
            mCityTitle.setText(mChildrenBeanX.getName());
            mCityDot.setBackgroundResource(R.drawable.base_round_30_0078ff);
            mCityTitle.setTextColor(Color.parseColor("#0078FF"));
            mCurrentTitle.setText("选择区/县");
        } else {
            mCityTitle.setText("请选择城市");
        }
        if (mChildrenBean != null) {
            mAreaTitle.setText(mChildrenBean.getName());
            mAreaDot.setBackgroundResource(R.drawable.base_round_30_0078ff);
            mAreaTitle.setTextColor(Color.parseColor("#0078FF"));
        } else {
            mAreaTitle.setText("请选择区/县");
        }
    }

    /**
     * 初效列表数据
     */
    public void initSelectInfo() {
        // Rebuilds rows for mCurrentType and scrolls to the row whose name equals that level's
        // selection, or to row 0 if none matches. With duplicate names, the last match wins
        // because the loop keeps overwriting. Levels 1 and 2 leave the list untouched when their
        // parent selection is null.
        int selectViewPosition = 0;
        if (mCurrentType == 0) {
            mListAddDate.clear();
            for (int i = 0; i < mAreasList.size(); i++) {
                AreasEntity.DataBean dataBean = mAreasList.get(i);
                if (mCurrentAreasEntity != null && mCurrentAreasEntity.getName().equals(dataBean.getName())) {
                    selectViewPosition = i;
                }
                mListAddDate.add(new AddBean(dataBean.getName_e(), dataBean.getName()));
            }
            initList();
            mItemAdapter.notifyDataSetChanged();
            mAddressList.setSelection(selectViewPosition);
        } else if (mCurrentType == 1) {
            if (mCurrentAreasEntity == null) {
                return;
            }
            mListAddDate.clear();
            List<AreasEntity.ChildrenBeanX> children = mCurrentAreasEntity.getChildren();
            for (int i = 0; i < children.size(); i++) {
                AreasEntity.ChildrenBeanX childrenBeanX = children.get(i);
                if (mChildrenBeanX != null && mChildrenBeanX.getName().equals(childrenBeanX.getName())) {
                    selectViewPosition = i;
                }
                mListAddDate.add(new AddBean(childrenBeanX.getName_e(), childrenBeanX.getName()));
            }
            initList();
            mItemAdapter.notifyDataSetChanged();
            mAddressList.setSelection(selectViewPosition);
        } else if (mCurrentType == 2) {
            if (mChildrenBeanX == null) {
                return;
            }
            mListAddDate.clear();
            List<AreasEntity.ChildrenBeanX.ChildrenBean> children = mChildrenBeanX.getChildren();
            for (int i = 0; i < children.size(); i++) {
                AreasEntity.ChildrenBeanX.ChildrenBean childrenBean = children.get(i);
                if (mChildrenBean != null && mChildrenBean.getName().equals(childrenBean.getName())) {
                    selectViewPosition = i;
                }
                mListAddDate.add(new AddBean(childrenBean.getName_e(), childrenBean.getName()));
            }
            initList();
            mItemAdapter.notifyDataSetChanged();
            mAddressList.setSelection(selectViewPosition);
        }
    }

    /**
     * 去除相同的数据
     */
    public void initList() {

        // Blanks the index label of any row whose label appeared on an earlier row, so each label
        // is shown once. Example: labels A, B, A become A, B, and empty. Rows are kept, so
        // positions still line up with the source lists.
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < mListAddDate.size(); i++) {
            AddBean AddBean = mListAddDate.get(i);
            String key = AddBean.getE_name();
            if (map.containsKey(key)) {
                AddBean.setE_name("");
            } else {
                map.put(key, 0);
            }
        }
    }

    /**
     * 提供给外界的回调
     */
    public interface CitySelectListener {
        /**
         * Called once the last level is picked, with the selections in level order.
         */
        void onCitySelectListener(AreasEntity.DataBean provinceBean, AreasEntity.ChildrenBeanX cityBean, AreasEntity.ChildrenBeanX.ChildrenBean districtBean);
    }

    /**
     * 自定义数据类型
     */
    public class AddBean {
        public String e_name;
        public String c_name;

        public AddBean(String e_name, String c_name) {
            this.e_name = e_name;
            this.c_name = c_name;
        }

        public String getE_name() {
            return e_name;
        }

        public void setE_name(String e_name) {
            this.e_name = e_name;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }
    }

    class ItemAdapter extends BaseListViewAdapter<AddBean> {

        public ItemAdapter(Context context, List<AddBean> add_list) {
            super(context, add_list);
        }

        @Override
        public View setView(int position, View convertView, ViewGroup parent) {
            // Inflates and caches child views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_type_view, parent, false);
                holder = new ViewHolder();
                holder.index = convertView.findViewById(R.id.city_index);
                holder.name = convertView.findViewById(R.id.city_name);
                holder.checked = convertView.findViewById(R.id.checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AddBean addBean = mListData.get(position);
            String e_name = addBean.getE_name();
            String c_name = addBean.getC_name();
            holder.index.setText(e_name);
            holder.name.setText(c_name);
            // Color and check mark are reset on every bind, because a recycled row may still show
            // an earlier highlight.
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            holder.checked.setVisibility(View.GONE);

            // Only the deepest non-null selection is compared, by name, with this row, so at most
            // that one name is marked.
            if (mChildrenBean != null) {
                if (mChildrenBean.getName().equals(c_name)) {
                    holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
                    holder.checked.setVisibility(View.VISIBLE);
                }
            } else if (mChildrenBeanX != null) {
                if (mChildrenBeanX.getName().equals(c_name)) {
                    holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
                    holder.checked.setVisibility(View.VISIBLE);
                }
            } else if (mCurrentAreasEntity != null) {
                if (mCurrentAreasEntity.getName().equals(c_name)) {
                    holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
                    holder.checked.setVisibility(View.VISIBLE);
                }
            }


            return convertView;
        }

        class ViewHolder {
            TextView index, name;
            ImageView checked;
        }
    }
}
