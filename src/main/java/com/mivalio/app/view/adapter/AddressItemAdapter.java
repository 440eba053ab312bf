/*
 * ListView adapter for the user's saved addresses. The constructor records the index of the first
 * entry flagged default. setView reuses row views through a tagged holder and builds one address
 * line from the province, city, district and street parts. It marks the default row with a tag and
 * a checked icon. Edit opens NewAddressActivity with type 1 and the entity; delete and set-default
 * are passed to the listener.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.AddressEntity;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.setting.NewAddressActivity;

import java.util.List;

/**
 * 我的地址列表
 */
public class AddressItemAdapter extends BaseListViewAdapter<AddressEntity> {

    /**
     * Computed once, in the constructor. It stays 0 when no entry is flagged, so the first row
     * then shows as default.
     */
    private int defaultAddressIndx = 0;
    private OpeAddressListener opeAddressListener;
    public interface OpeAddressListener{
        void onDeleteAddress(String addressId);
        void onDefaultAddress(AddressEntity addressEntity);
    }
    public AddressItemAdapter(Context context, List<AddressEntity> listData,OpeAddressListener opeAddressListener) {
        super(context, listData);
        //获取默认地址的位置
        for (int i = 0 ;i<listData.size();i++){
            // The first entry with "1" wins; any later flagged entries are ignored.
            if (listData.get(i).getIs_default().equals("1")){
                defaultAddressIndx = i;
                break;
            }
        }
        this.opeAddressListener = opeAddressListener;
    }

    @Override
    public View setView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to recycle. Otherwise the holder is
        // taken back from the tag.
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.item_address_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.addressName = (TextView) converView.findViewById(R.id.address_name);
            viewHolder.addressCall = (TextView) converView.findViewById(R.id.address_call);
            viewHolder.addressDetails = (TextView) converView.findViewById(R.id.address_details);
            viewHolder.defaultCheck = (LinearLayout) converView.findViewById(R.id.default_check);
            viewHolder.addressDelete = (LinearLayout) converView.findViewById(R.id.address_delete);
            viewHolder.addressEdit = (LinearLayout) converView.findViewById(R.id.address_edit);
            viewHolder.addressCheck = (ImageView) converView.findViewById(R.id.address_check);
            viewHolder.defaultTag = (ImageView) converView.findViewById(R.id.default_tag);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        AddressEntity addressEntity = mListData.get(position);
        // Non-empty parts are joined with no separator. Province "A", empty city, district "C" and
        // address "D" give "ACD".
        StringBuffer addressDetails = new StringBuffer();
        if (!StringUtils.isEmpty(addressEntity.getProvince())) {
            addressDetails.append(addressEntity.getProvince());
        }
        if (!StringUtils.isEmpty(addressEntity.getCity())) {
            addressDetails.append(addressEntity.getCity());
        }
        if (!StringUtils.isEmpty(addressEntity.getDistrict())) {
            addressDetails.append(addressEntity.getDistrict());
        }
        if (!StringUtils.isEmpty(addressEntity.getAddress())) {
            addressDetails.append(addressEntity.getAddress());
        }
        viewHolder.addressName.setText(addressEntity.getName());
        viewHolder.addressCall.setText(addressEntity.getMobile());
        viewHolder.addressDetails.setText(addressDetails.toString());
        if (position == defaultAddressIndx){
            viewHolder.defaultTag.setVisibility(View.VISIBLE);
            viewHolder.addressCheck.setImageResource(R.mipmap.ic_pay_type_ck);
        }else {
            viewHolder.defaultTag.setVisibility(View.GONE);
            viewHolder.addressCheck.setImageResource(R.mipmap.ic_pay_type_un);
        }
        // Listeners are set again on every bind, so a recycled row always acts on the entity it
        // currently shows.
        viewHolder.addressEdit.setOnClickListener((v)->{
            mContext.startActivity(new Intent(mContext, NewAddressActivity.class)
            .putExtra("type",1)
            .putExtra("info",addressEntity));
        });
        viewHolder.addressDelete.setOnClickListener((v)->{
            // There is no null check, so the listener passed to the constructor must be non-null
            // before delete or set-default is tapped.
            opeAddressListener.onDeleteAddress(addressEntity.getId());
        });
        viewHolder.defaultCheck.setOnClickListener((v)->{
            opeAddressListener.onDefaultAddress(addressEntity);
        });
        return converView;
    }

    class ViewHolder {
        TextView addressName, addressCall, addressDetails;
        LinearLayout defaultCheck, addressDelete, addressEdit;
        ImageView addressCheck,defaultTag;
    }

}
