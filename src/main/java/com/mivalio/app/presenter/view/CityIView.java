/*
 * Delivers city info together with hot and full city lists in one callback, or a failure carrying
 * no message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CityInfoEntity;
import com.mivalio.app.view.widget.indexList.DataBean;

import java.util.List;

public interface CityIView {
    void onGetCity(CityInfoEntity infoEntity, List<DataBean> hotList, List<DataBean> cityList);
    void onGetCityError();
}
