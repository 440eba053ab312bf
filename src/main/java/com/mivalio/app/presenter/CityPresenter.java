/*
 * Fetches the city list, turns each city into a DataBean for an indexed list, collects the hot
 * cities and tries to match the device's last known location to one city. Everything reaches a
 * CityIView in a single onGetCity call: the matched city or null, the sorted full list, and the
 * hot list.
 */
package com.mivalio.app.presenter;

import com.baidu.location.BDLocation;
import com.base.lib.model.CityInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.view.CityIView;
import com.mivalio.app.view.widget.indexList.DataBean;
import com.mivalio.app.view.widget.indexList.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class CityPresenter extends CustomPresenter<CityIView> {

    public CityPresenter() {
        super();
    }

    public void getCities(boolean showLoading) {
        mObservableExt.execute(mRxActivity, mApi.getCities(remoteInterfaceUtil.getCities()), showLoading, new HttpResult<List<CityInfoEntity>>() {
            @Override
            public void succeed(List<CityInfoEntity> data) {
                List<DataBean> dataList = new ArrayList<>();
                ArrayList<DataBean> hotArrayList = new ArrayList<>();
                CityInfoEntity location_city =null;
                // This is read once before the loop. If it is null, no city is matched and
                // location_city stays null.
                BDLocation bdLocation = MyApplication.getBdLocation();

                // An empty list skips the loop, so the view receives null and two empty lists.
                if(data.size()>0){
                    for(int a=0;a<data.size();a++){

                        CityInfoEntity cityinfo = data.get(a);
                        DataBean listBean = new DataBean(cityinfo.getName(),cityinfo.getId(),cityinfo.getCitycode(),cityinfo.getAdcode()
                                    ,cityinfo.getLatitude(),cityinfo.getLongitude(), 1);
                        listBean.setProvince(cityinfo.getProvince());

                        // Hot cities go into both lists, so the full list also contains them.
                        if(cityinfo.getIs_hot().equals("1")){
                            hotArrayList.add(listBean);
                        }
                        dataList.add(listBean);
                        if(bdLocation!=null){
                            String nowlocalcity = bdLocation.getCity();
                            // This continue comes after the entry has been added to the lists, so
                            // it skips only the matching step and never the listing.
                            if(bdLocation.getLocType()==BDLocation.TypeCriteriaException || bdLocation.getLocType()==BDLocation.TypeNetWorkException)continue;//这两种定位结果不参与城市匹配

                            // Matching is by substring in either direction, so a located city
                            // "Hangzhou City" matches an entry "Hangzhou", and the reverse also
                            // holds. The loop does not break, so when several entries match, the
                            // last one wins.
                            if(nowlocalcity!=null && (nowlocalcity.indexOf(cityinfo.getName())!=-1 || cityinfo.getName().indexOf(nowlocalcity)!=-1)){
                                location_city =cityinfo;
                            }
                        }
                    }
                }

                // Only the full list is sorted; hotArrayList keeps the order the server sent.
                ListUtil.sortList(dataList);

                mView.onGetCity(location_city,dataList,hotArrayList);
            }

            @Override
            public void error(String code) {
                mView.onGetCityError();
            }
        });
    }
}
