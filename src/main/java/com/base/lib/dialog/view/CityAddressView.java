/*
 * Lets the user pick a province, then a city, then a district from a preloaded tree of AreasEntity
 * records, showing one level at a time in a single ListView. mCurrentType says which level is
 * listed, and the three selection fields hold the node chosen at each level. onItemClick moves
 * down a level, and onClick on a title moves back up and clears the deeper picks. After each
 * change, initSelectView repaints the three titles and initSelectInfo refills the shared
 * mListAddDate rows for the current level, which ItemAdapter renders. Picking a district hands all
 * three nodes to CitySelectListener and closes the dialog.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.R;
import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.model.AreasEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省市区选择
 */
@NBSInstrumented
public class CityAddressView extends BaseView implements AdapterView.OnItemClickListener, View.OnClickListener {

    // 0: province
    // 1: city
    // 2: area
    private int mCurrentType; //当前要查询什么,

    private ListView mAddressList;

    private TextView mCurrentTitle, mProvinceTitle, mCityTitle, mAreaTitle;
    private View mProvinceDot, mCityDot, mAreaDot;

    /**
     * Full province list from setCityAddressInfo; while provinces are listed, a row position
     * indexes straight into it.
     */
    private List<AreasEntity.DataBean> mAreasList;
    private AreasEntity.DataBean mCurrentAreasEntity; //当前被选中的省份
    private AreasEntity.ChildrenBeanX mChildrenBeanX;//城市
    private AreasEntity.ChildrenBeanX.ChildrenBean mChildrenBean;//区县

    /**
     * Rows currently shown. They are cleared and refilled in place for each level rather than
     * replaced, then notifyDataSetChanged is called. Row order always matches the model list of
     * the current level.
     */
    private ArrayList<AddBean> mListAddDate;
    private ItemAdapter mItemAdapter;
    private CustomDialog mDialog;
    private CitySelectListener mCitySelectListener;

    public CityAddressView(@NonNull Context context) {
        super(context);
    }

    public CityAddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CityAddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_city_address;
    }

    @Override
    protected void initView(View inflate) {
        mAddressList = inflate.findViewById(R.id.address_list);
        mCurrentTitle = inflate.findViewById(R.id.current_title);
        mProvinceTitle = inflate.findViewById(R.id.province_title);
        mCityTitle = inflate.findViewById(R.id.city_title);
        mAreaTitle = inflate.findViewById(R.id.area_title);
        mProvinceDot = inflate.findViewById(R.id.province_dot);
        mCityDot = inflate.findViewById(R.id.city_dot);
        mAreaDot = inflate.findViewById(R.id.area_dot);

    }

    @Override
    protected void initEvent(View inflate) {
        mAddressList.setOnItemClickListener(this);
        mProvinceTitle.setOnClickListener(this);
        mCityTitle.setOnClickListener(this);
        mAreaTitle.setOnClickListener(this);

        inflate.findViewById(R.id.fork).setOnClickListener(v -> {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 设置省市区数据
     *
     * @param dialog                  弹窗
     * @param areasList               全部省份
     * @param areasEntityOld          已选省份
     * @param childrenBeanOld         已选城市
     * @param childrenBeanChildernOld 已选区县
     */
    public void setCityAddressInfo(CustomDialog dialog, List<AreasEntity.DataBean> areasList, AreasEntity.DataBean areasEntityOld, AreasEntity.ChildrenBeanX childrenBeanOld, AreasEntity.ChildrenBeanX.ChildrenBean childrenBeanChildernOld, CitySelectListener citySelectListener) {
        mCurrentAreasEntity = areasEntityOld;
        mChildrenBeanX = childrenBeanOld;
        mChildrenBean = childrenBeanChildernOld;
        mDialog = dialog;
        mCitySelectListener = citySelectListener;

        // Any saved selection may be null; the list opens on districts only when all three are
        // present, otherwise on provinces.
        if (mCurrentAreasEntity != null && mChildrenBeanX != null && mChildrenBean != null) {
            mCurrentType = 2;
        } else {
            mCurrentType = 0;
        }


        // Province rows are built first because the adapter is created from this list below, even
        // when a full saved selection swaps them for districts right after.
        mAreasList = areasList;
        mListAddDate = new ArrayList<>();
        for (AreasEntity.DataBean news : mAreasList) {
            String name_e = news.getName_e();
            String name = news.getName();

            mListAddDate.add(new AddBean(name_e, name));
        }


        initList();

        mItemAdapter = new ItemAdapter(mContext, mListAddDate);
        mAddressList.setAdapter(mItemAdapter);


        // With a complete saved selection, paint the titles and refill the rows with the saved
        // city's districts, scrolled to the saved district.
        if (mCurrentAreasEntity != null && mChildrenBeanX != null && mChildrenBean != null) {
            initSelectView();
            initSelectInfo();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);

        //省市区
        if (mCurrentType == 0) {
            // The row position is used as the model index because initSelectInfo builds rows in
            // model order; for example, tapping row 4 while provinces are shown stores
            // mAreasList.get(4).
            mCurrentAreasEntity = mAreasList.get(position);
        } else if (mCurrentType == 1) {
            mChildrenBeanX = mCurrentAreasEntity.getChildren().get(position);
        } else if (mCurrentType == 2) {
            mChildrenBean = mChildrenBeanX.getChildren().get(position);
        }

        // Titles are repainted before the level advances, so the header already prompts for the
        // next level.
        initSelectView();


        mCurrentType++;

        // Only a district pick (level 2 becoming 3) reports the three nodes and closes the dialog;
        // with no listener set, the dialog stays open.
        if (mCitySelectListener != null && mCurrentType == 3) {
            mCitySelectListener.onCitySelectListener(mCurrentAreasEntity, mChildrenBeanX, mChildrenBean);
            mDialog.dismiss();
        }

        // Clamp back to the district level so initSelectInfo keeps listing districts rather than
        // finding no branch for 3.
        if (mCurrentType > 2) {
            mCurrentType = 2;
        }

        // Refill the rows for the new level; for example, after choosing a province the level is 1
        // and the rows become that province's cities.
        initSelectInfo();
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Each title jumps back to its level and drops the deeper picks. A title for a level not
        // yet chosen does nothing and returns early, still making the exit call that pairs with
        // the enter call.
        if (id == R.id.province_title) {
            if (mCurrentAreasEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mCurrentType = 0;
            mChildrenBeanX = null;
            mChildrenBean = null;
        } else if (id == R.id.city_title) {
            if (mChildrenBeanX == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mCurrentType = 1;
            mChildrenBean = null;
        } else if (id == R.id.area_title) {
            if (mChildrenBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mCurrentType = 2;
        }
        initSelectView();
        initSelectInfo();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 初始化省市区title 选中颜色
     */
    public void initSelectView() {
        // Reset all three titles to the default color first, then recolor only the levels that
        // have a selection.
        mProvinceTitle.setTextColor(Color.parseColor("#0C1F34"));
        mCityTitle.setTextColor(Color.parseColor("#0C1F34"));
        mAreaTitle.setTextColor(Color.parseColor("#0C1F34"));


        // The city check runs after the province check, so with a city chosen the header asks for
        // a district, and with only a province it asks for a city; with no province the header
        // keeps its current text.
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
     * 得到省市区信息
     */
    public void initSelectInfo() {
        // Scroll target: the index of the entry whose name equals this level's current selection,
        // or 0 if none matches. The loop does not stop at a match, so with duplicate names the
        // last one wins.
        int moveIndex = 0; //移动下标
        if (mCurrentType == 0) {
            mListAddDate.clear();
            for (int i = 0; i < mAreasList.size(); i++) {
                AreasEntity.DataBean news = mAreasList.get(i);
                if (mCurrentAreasEntity != null && mCurrentAreasEntity.getName().equals(news.getName())) {
                    moveIndex = i;
                }
                String name_e = news.getName_e();
                String name = news.getName();
                mListAddDate.add(new AddBean(name_e, name));
            }

            initList();
            mItemAdapter.notifyDataSetChanged();
            mAddressList.setSelection(moveIndex);
        } else if (mCurrentType == 1) {
            // Cities need a chosen province; without one the rows are left as they were.
            if (mCurrentAreasEntity == null) {
                return;
            }
            mListAddDate.clear();
            List<AreasEntity.ChildrenBeanX> children = mCurrentAreasEntity.getChildren();
            for (int i = 0; i < children.size(); i++) {
                AreasEntity.ChildrenBeanX childrenBeanX = children.get(i);
                if (mChildrenBeanX != null && mChildrenBeanX.getName().equals(childrenBeanX.getName())) {
                    moveIndex = i;
                }

                String name_e = childrenBeanX.getName_e();
                String name = childrenBeanX.getName();
                mListAddDate.add(new AddBean(name_e, name));
            }

            initList();
            mItemAdapter.notifyDataSetChanged();
            mAddressList.setSelection(moveIndex);
        } else if (mCurrentType == 2) {
            // Districts need a chosen city; without one the rows are left as they were.
            if (mChildrenBeanX == null) {
                return;
            }
            mListAddDate.clear();
            List<AreasEntity.ChildrenBeanX.ChildrenBean> childrenBeanList = mChildrenBeanX.getChildren();
            for (int i = 0; i < childrenBeanList.size(); i++) {
                AreasEntity.ChildrenBeanX.ChildrenBean childrenBean = childrenBeanList.get(i);
                if (mChildrenBean != null && mChildrenBean.getName().equals(childrenBean.getName())) {
                    moveIndex = i;
                }
                String name_e = childrenBean.getName_e();
                String name = childrenBean.getName();
                mListAddDate.add(new AddBean(name_e, name));
            }

            initList();
            mItemAdapter.notifyDataSetChanged();
            mAddressList.setSelection(moveIndex);
        }

    }

    /**
     * 把重复出现的e_name置空
     */
    public void initList() {
        // Keeps the first occurrence of each index letter and blanks later ones anywhere in the
        // list, not only adjacent ones; for example, B, B, C, B becomes B, empty, C, empty. It
        // mutates the rows, so it must run after every refill, which is why each branch of
        // initSelectInfo calls it.
        HashMap<String, Integer> tmp = new HashMap<>();
        for (int i = 0; i < mListAddDate.size(); i++) {
            AddBean tmpBean = mListAddDate.get(i);

            String h = tmpBean.getE_name();

            if (tmp.containsKey(h)) {
                tmpBean.setE_name("");
                continue;
            }

            tmp.put(h, 0);
        }
    }


    /**
     * Receives province, city and district once a district is picked, just before the dialog is
     * dismissed.
     */
    public interface CitySelectListener {
        void onCitySelectListener(AreasEntity.DataBean currentAreasEntity, AreasEntity.ChildrenBeanX childrenBeanX, AreasEntity.ChildrenBeanX.ChildrenBean childrenBean);
    }


    /**
     * Draws each row as its index letter, possibly blanked by initList, beside its name, and
     * highlights the row that matches the current selection.
     */
    class ItemAdapter extends BaseListViewAdapter<AddBean> {

        public ItemAdapter(Context context, List<AddBean> listData) {
            super(context, listData);
        }

        @Override
        public View setView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflate and cache the child views only when no recycled row is offered.
            if (view == null) {
                view = CityAddressView.this.mFromInflater.inflate(R.layout.item_city_type_view, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.index = view.findViewById(R.id.city_index);
                viewHolder.name = view.findViewById(R.id.city_name);
                viewHolder.checked = view.findViewById(R.id.checked);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            AddBean addBean = mListData.get(i);
            String e_name = addBean.getE_name();
            String c_name = addBean.getC_name();

            viewHolder.index.setText(e_name);
            viewHolder.name.setText(c_name);

            // Color and check mark are reset on every bind, because a reused row may still carry
            // the highlight of an earlier row.
            viewHolder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            viewHolder.checked.setVisibility(View.GONE);

            // Only the deepest non-null selection is compared by name with this row; for example,
            // with a city chosen but no district, the row named like that city gets the blue text
            // and visible check mark.
            if (mChildrenBean != null) {
                if (mChildrenBean.getName().equals(c_name)) {
                    viewHolder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
                    viewHolder.checked.setVisibility(View.VISIBLE);
                }
            } else if (mChildrenBeanX != null) {
                if (mChildrenBeanX.getName().equals(c_name)) {
                    viewHolder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
                    viewHolder.checked.setVisibility(View.VISIBLE);
                }

            } else if (mCurrentAreasEntity != null) {
                if (mCurrentAreasEntity.getName().equals(c_name)) {
                    viewHolder.name.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
                    viewHolder.checked.setVisibility(View.VISIBLE);
                }
            }

            return view;
        }

        class ViewHolder {
            TextView index, name;
            ImageView checked;
        }
    }


    /**
     * One displayed row: e_name is the index letter at the left, and c_name is the name shown and
     * matched against the selections.
     */
    public class AddBean {

        /**
         * e_name : B
         * c_name : 北京
         */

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
}
