/*
 * Lets a shopper choose one value per property group, finds the SKU whose values match, and shows
 * that SKU's image, stock and prices, with a quantity stepper bounded by stock. onCreate binds the
 * views and installs the listeners. initSelect then flags the values of the SKU marked as
 * selected, and initAdapter renders one tag row per group and runs IdentifyingChoice for the first
 * time. Each tag tap makes that value the only one chosen in its group and reruns
 * IdentifyingChoice. Confirm hands the current SKU, the quantity and the summary string to the
 * listener and closes the dialog.
 */
package com.base.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.R;
import com.base.lib.model.PropertiesBean;
import com.base.lib.model.PropertiesBeanX;
import com.base.lib.model.SkusBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择规格弹窗
 */

public class SelectSpecificationDialog extends Dialog {

    private SimpleDraweeView image;
    private TextView number_tv;
    private TextView number_tv2;
    private TextView original_tv;  // 原价
    private ImageView ic_sp_fork;
    private TextView sp_confirm;
    private RecyclerView reason_list;
    private ImageView subtract_img;
    private ImageView add_img;

    private Context mContext;
    private String nameStr;
    /**
     * The lists are copied, but the beans inside them are the caller's objects, so the ok flags
     * set here are also visible to the caller.
     */
    private List<PropertiesBean> mPropertiesBeans = new ArrayList<>();
    private List<SkusBean> mSkusBeans = new ArrayList<>();
    private BaseQuickAdapter<PropertiesBean, BaseViewHolder> mAdapter;
    private OnSelectOkListener mListener;
    /**
     * The SKU that is shown and returned on confirm. initSelect sets it from the flagged SKU, each
     * match in IdentifyingChoice replaces it, and it keeps its last value when nothing matches.
     */
    private SkusBean selectSkusBean;
    private TextView title;
    private TextView money_tv;
    private TextView vip_content_tv;
    private TextView select_tv;
    /**
     * The chosen value names joined with commas. IdentifyingChoice builds it, and confirm passes
     * it to the listener.
     */
    private String selectStr;
    /**
     * isVip and isActivity are compared with the string "1", so any other value, including null,
     * counts as false.
     */
    private String isVip;
    private String isActivity;



    /**
     * The stepper quantity starts at 1. IdentifyingChoice clamps it to the range 0 to repertory.
     */
    private int number = 1;
    /**
     * Stock of the current SKU. While it is 0, both stepper buttons only show a toast.
     */
    private int repertory = 0;

    /**
     * The window is centred, full width and as tall as its content. A null list would throw in
     * addAll.
     */
    public SelectSpecificationDialog(@NonNull Context context, String nameStr,List<PropertiesBean> propertiesBeans,List<SkusBean> skusBeans,String isActivity,String isVip,OnSelectOkListener listener) {
        super(context, R.style.dialog);
        this.isActivity=isActivity;
        this.isVip=isVip;
        mContext = context;
        this.nameStr = nameStr;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mPropertiesBeans.clear();
        mPropertiesBeans.addAll(propertiesBeans);
        mSkusBeans.clear();
        mSkusBeans.addAll(skusBeans);
        mListener = listener;
    }

    /**
     * initView must run first because the other steps use its views. initSelect must precede
     * initAdapter, because the IdentifyingChoice call at the end of initAdapter reads the ok flags
     * that initSelect sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_specification2);
        initView();
        initLsitener();
        initSelect();
        initAdapter();

    }

    private void initView() {
        ic_sp_fork = findViewById(R.id.ic_sp_fork);
        title=findViewById(R.id.title);
        image = findViewById(R.id.image);
        money_tv = findViewById(R.id.money_tv);
        number_tv = findViewById(R.id.number_tv);
        sp_confirm = findViewById(R.id.sp_confirm);
        reason_list = findViewById(R.id.reason_list);
        subtract_img = findViewById(R.id.subtract_img);
        number_tv2 = findViewById(R.id.number_tv2);
        add_img = findViewById(R.id.add_img);
        original_tv = findViewById(R.id.original_tv);
        vip_content_tv = findViewById(R.id.vip_content_tv);
        select_tv = findViewById(R.id.select_tv);

        title.setText(nameStr);

        //给TextView添加删除线
        original_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reason_list.setLayoutManager(layoutManager);
        // Each row shows a group name and its values as tags. Values flagged ok get the dark
        // framed style, and the others get a grey fill.
        mAdapter = new BaseQuickAdapter<PropertiesBean, BaseViewHolder>(R.layout.dialog_select_specification_item,mPropertiesBeans){
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PropertiesBean bean) {
                holder.setText(R.id.bz_title,bean.getName());
                TagFlowLayout tagFlowLayout=holder.getView(R.id.pack);
                tagFlowLayout.setAdapter(new TagAdapter<PropertiesBean.ValsBean>(bean.getVals()) {
                    @Override
                    public View getView(FlowLayout parent, int position, PropertiesBean.ValsBean materialBean) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_specification_view,
                                parent, false);
                        TextView sp_menu = view.findViewById(R.id.sp_menu);
                        if (materialBean.isOk()){
                            sp_menu.setBackgroundResource(R.drawable.base_frame_1_0c1f34);
                            sp_menu.setTextColor(Color.parseColor("#0C1F34"));
                        }else {
                            sp_menu.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            sp_menu.setTextColor(Color.parseColor("#999999"));
                        }
                        sp_menu.setText(materialBean.getName());
                        // A tap clears every flag in this group and flags only the tapped value,
                        // so tapping the chosen value keeps it chosen. notifyDataChanged redraws
                        // the tags, and IdentifyingChoice re-resolves the SKU.
                        sp_menu.setOnClickListener(v->{
                            for (int i=0;i<bean.getVals().size();i++){
                                bean.getVals().get(i).setOk(false);
                            }
                            bean.getVals().get(position).setOk(true);
                            notifyDataChanged();
                            IdentifyingChoice();
                        });
                        return view;
                    }
                });

            }
        };
        reason_list.setAdapter(mAdapter);
        //首次渲染 识别
        IdentifyingChoice();
    }

    private void initLsitener() {
        ic_sp_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap each handler body and stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closing does not call the listener.
                SelectSpecificationDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sp_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // selectSkusBean is null here if either list was empty, and number is 0 when the
                // stock is 0.
                if (mListener!=null){
                    mListener.onSelect(selectSkusBean ,number,selectStr);
                }
                SelectSpecificationDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        subtract_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //有库存时才可减少
                if (repertory>0) {
                    number--;
                    if (number<=0){
                        number=0;
                        subtract_img.setImageResource(R.mipmap.icon_zj);
                    }
                    number_tv2.setText(number + "");
                }else {
                    subtract_img.setImageResource(R.mipmap.icon_zj);
                    Toast.makeText(mContext,"没有库存！",Toast.LENGTH_SHORT).show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //有库存时才可增加
                if (repertory > 0) {

                    // This resets the minus icon that a decrement to 0 changed.
                    subtract_img.setImageResource(R.mipmap.icon_jian_hei);
                    number++;
                    // Capped at stock: with stock 3 and number 3, a tap leaves 3.
                    if (number > repertory) {
                        number = repertory;
                    }
                    number_tv2.setText(number + "");
                }else {
                    Toast.makeText(mContext,"没有库存！",Toast.LENGTH_SHORT).show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * When both lists are non-empty, at least one SKU must have isSelect true, because
     * selectSkusBean is dereferenced afterwards.
     */
    private void initSelect() {
        if (mPropertiesBeans.size() <= 0){return;}
        if (mSkusBeans.size() <= 0){return;}

        if (mPropertiesBeans!=null&&mPropertiesBeans.size()>0){
            // Clears every ok flag so that only the selected SKU's values end up chosen.
            for (int i=0;i<mPropertiesBeans.size();i++){
                if (mPropertiesBeans.get(i).getVals()!=null&&mPropertiesBeans.get(i).getVals().size()>0){
                    for (int i2=0;i2<mPropertiesBeans.get(i).getVals().size();i2++){
                        mPropertiesBeans.get(i).getVals().get(i2).setOk(false);
                    }
                }
            }
        }

        // If several SKUs are flagged, the last one wins.
        for (int i=0;i<mSkusBeans.size();i++){
            if (mSkusBeans.get(i).isSelect()){
                selectSkusBean=mSkusBeans.get(i);
            }
        }

        // Values are matched here by property_val_id, while IdentifyingChoice matches by name.
        for (int i=0;i<selectSkusBean.getProperties().size();i++){
            for (int i2=0;i2<mPropertiesBeans.size();i2++){
                for (int i3=0;i3<mPropertiesBeans.get(i2).getVals().size();i3++){
                    if (selectSkusBean.getProperties().get(i).getProperty_val_id().equals(mPropertiesBeans.get(i2).getVals().get(i3).getProperty_val_id())){
                        mPropertiesBeans.get(i2).getVals().get(i3).setOk(true);
                    }
                }
            }
        }

    }

    /***
     * 识别当前选择的规格
     */
    final void IdentifyingChoice() {
        // If either list is empty, nothing is updated, including the stock, price and quantity
        // text.
        if (mPropertiesBeans.size() <= 0){return;}
        if (mSkusBeans.size() <= 0){return;}

        // Collects every flagged value across all groups, in group order, so with one choice per
        // group there is one entry per group.
        List<PropertiesBean.ValsBean> valsBeans=new ArrayList<>();
        for (int i = 0; i < mPropertiesBeans.size(); i++) {
            for (int i2 = 0; i2 <mPropertiesBeans.get(i).getVals().size(); i2++) {
                if (mPropertiesBeans.get(i).getVals().get(i2).isOk()){
                    valsBeans.add(mPropertiesBeans.get(i).getVals().get(i2));
                }
            }
        }

        //查找与所选规格匹配的SKU
        for (int i=0;i<mSkusBeans.size();i++){
            // size counts how many chosen names appear among this SKU's values, and the SKU
            // matches when all of them appear. The last matching SKU in list order wins.
            int size=0;
            for (int i2=0;i2<valsBeans.size();i2++){
                StringBuffer stringBuffer=new StringBuffer();
                for (int i3=0;i3<mSkusBeans.get(i).getProperties().size();i3++){
                    stringBuffer.append(mSkusBeans.get(i).getProperties().get(i3).getProperty_val()+",");
                }
                // The SKU's values are joined as "a,b," with a comma in front, so the search for
                // ",name," matches whole names only. For values Red and Large the text is
                // ",Red,Large,", which contains ",Red," but not ",Re,".
                int index=(","+stringBuffer.toString()).indexOf(","+valsBeans.get(i2).getName()+",");
                if (index!=-1){
                    size++;
                }
            }
            // If no value is chosen, both counts are 0, so every SKU matches and the last one is
            // taken.
            if (size==valsBeans.size()){
                selectSkusBean=mSkusBeans.get(i);
            }
        }

        // Names are joined with commas and no trailing comma, for example "Red,Large".
        StringBuffer stringBuffer=new StringBuffer();

        for (int i=0;i<valsBeans.size();i++){
            if (valsBeans.size()-1==i){
                stringBuffer.append(valsBeans.get(i).getName());
            }else {
                stringBuffer.append(valsBeans.get(i).getName()+",");
            }
        }

        selectStr=stringBuffer.toString();
        select_tv.setText("已选 "+stringBuffer.toString());

        if (selectSkusBean!=null){
            // Only the first image is shown, and a SKU with no images leaves the previous image in
            // place.
            if (selectSkusBean.getImgs()!=null&&selectSkusBean.getImgs().size()>0){
                image.setImageURI(selectSkusBean.getImgs().get(0));
            }
            number_tv.setText("库存"+selectSkusBean.getStore_num()+"件");
            repertory=selectSkusBean.getStore_num();
            original_tv.setText("¥"+selectSkusBean.getPrice());
            // In both the member and non-member branches, the prices shown depend only on
            // isActivity. Activity prices come from getActivity_price(), which must then be
            // non-null; otherwise the SKU's own price and vip price are used.
            if (TextUtils.equals("1",isVip)){//是会员
                if (TextUtils.equals("1",isActivity)){//是活动
                    vip_content_tv.setText("会员价:¥"+selectSkusBean.getActivity_price().getVip_price());
                    money_tv.setText("¥"+selectSkusBean.getActivity_price().getPrice());
                }else {//不是活动
                    vip_content_tv.setText("会员价:¥"+selectSkusBean.getVip_price());
                    money_tv.setText("¥"+selectSkusBean.getPrice());
                }
            }else {//不是会员
                if (TextUtils.equals("1",isActivity)){//是活动
                    vip_content_tv.setText("会员价:¥"+selectSkusBean.getActivity_price().getVip_price());
                    money_tv.setText("¥"+selectSkusBean.getActivity_price().getPrice());
                }else {//不是活动
                    vip_content_tv.setText("会员价:¥"+selectSkusBean.getVip_price());
                    money_tv.setText("¥"+selectSkusBean.getPrice());
                }
            }
        }
        // For example, number 5 with stock 2 gives 2. A number already at 0 is not raised when
        // stock becomes available.
        if (repertory<=0){//无库存
            number=0;
        }else {
            if (repertory<number){//库存比数量少
                number=repertory;
            }
        }
        number_tv2.setText(""+number);
    }

    /**
     * Called on confirm with the chosen SKU, the quantity and the comma-joined value names.
     */
    public interface OnSelectOkListener {
        void onSelect(SkusBean bean,int number,String str);
    }

    /**
     * Replaces the listener given to the constructor, and it takes effect on the next confirm tap.
     */
    public void setOnSelectOkListener(OnSelectOkListener listener) {
        mListener = listener;
    }
}
