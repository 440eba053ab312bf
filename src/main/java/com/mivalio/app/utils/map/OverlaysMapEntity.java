/*
 * Holds one item to be drawn as a map marker: its data, a type code, an icon resource, an optional
 * selected-state icon and its position. The four-argument constructor leaves checkedResId at -1.
 */
package com.mivalio.app.utils.map;

import com.baidu.mapapi.model.LatLng;

public class OverlaysMapEntity<T> {

    //要展示的数据
    T ovData;
    //数据类型(正在营业,正在服务)
    int type;
    //数据图标
    int resId;
    //数据选中后的图标
    int checkedResId = -1;
    //定位对象
    LatLng latLng;

    public OverlaysMapEntity(T ovData, int type, int resId, int checkedResId, LatLng latLng) {
        this.ovData = ovData;
        this.type = type;
        this.resId = resId;
        this.checkedResId = checkedResId;
        this.latLng = latLng;
    }

    public OverlaysMapEntity(T ovData, int type, int resId, LatLng latLng) {
        this.ovData = ovData;
        this.type = type;
        this.resId = resId;
        this.latLng = latLng;
    }

}
