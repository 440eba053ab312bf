/*
 * Serves the address screens: the area list used for choosing regions, the user's saved addresses,
 * and adding, updating or deleting one address. getAreas is the only two-step flow. It first asks
 * the server for the area-list version and compares it with the version cached by
 * SettingConfigUtils, and requests the full list only when they differ. The three write operations
 * share onOpeAddress and onOpeAddressError, told apart by an operation code, and they replace any
 * server error with a fixed message. Every request runs through the inherited mObservableExt with
 * the activity and the loading-dialog flag.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.AddressEntity;
import com.base.lib.model.AreaConfigEntity;
import com.base.lib.model.AreasEntity;
import com.base.lib.model.AreasVersionEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AddressIView;
import com.mivalio.app.utils.SettingConfigUtils;

import java.util.List;

/**
 * 地址
 */

public class AddressPresenter extends CustomPresenter<AddressIView> {


    /**
     * 获取地址列表的版本号，版本未变时使用本地缓存，否则重新获取地址列表
     */


    public void getAreas(final boolean isShowLoadDialog) {
        // The version check runs first, and the full area request is issued only from inside its
        // success callback. A failed version check therefore reports onGetAreasError and never
        // fetches the list.
        mObservableExt.execute(mRxActivity, mApi.getAreasVersion(remoteInterfaceUtil.getAreasVersion())
                , isShowLoadDialog, new HttpResult<AreasVersionEntity>() {

                    @Override
                    public void succeed(AreasVersionEntity areasEntities) {
                        //开始对比地址
                        AreaConfigEntity areaConfig = SettingConfigUtils.getAreaConfig(mRxActivity);
                        // True only when a cached config exists and its time string equals the
                        // server version. For example, cached "A" and server "A" gives true, while
                        // cached "A" against server "B", or no cache at all, gives false.
                        boolean isNewVersion;
                        if (areaConfig != null) {
                            String time = areaConfig.getTime();
                            isNewVersion = areasEntities.getVersion().equals(time);
                        } else {
                            isNewVersion = false;
                        }
                        if (isNewVersion) {
                            // areaConfig is non-null here because isNewVersion is false whenever
                            // it is null. The cached time and list are wrapped so that the view
                            // receives the same AreasEntity type as from the network, with true
                            // marking it as cached.
                            AreasEntity areasEntity = new AreasEntity();
                            areasEntity.setVersion(areaConfig.getTime());
                            areasEntity.setData(areaConfig.getAreasList());
                            mView.onGetAreas(true, areasEntity);
                        } else {
                            // Reuses the same loading-dialog flag and passes false to the view for
                            // a list fetched by mApi.getAreas. This method does not write the
                            // cache itself.
                            mObservableExt.execute(mRxActivity, mApi.getAreas(remoteInterfaceUtil.getAreas()), isShowLoadDialog
                                    , new HttpResult<AreasEntity>() {
                                        @Override
                                        public void succeed(AreasEntity areasEntity) {
                                            mView.onGetAreas(false, areasEntity);
                                        }

                                        @Override
                                        public void error(String message) {
                                            mView.onGetAreasError(message);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetAreasError(message);
                    }
                });

    }

    public void getAddress(final boolean isShowLoadDialog) {
        mObservableExt.execute(mRxActivity, mApi.getAddress(remoteInterfaceUtil.getAddress()), isShowLoadDialog
                , new HttpResult<List<AddressEntity>>() {
                    @Override
                    public void succeed(List<AddressEntity> addressEntities) {
                        mView.onGetAddress(addressEntities);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetAddressError(message);
                    }
                });
    }

    /**
     * 添加地址
     */
    public void addAddress(boolean isShowLoadDialog, String name, String tel, String province, String city, String locationAddress,
                           String districtN, String detailed, String postcode, String label, String is_default) {
        mObservableExt.execute(mRxActivity, mApi.addAddress(remoteInterfaceUtil.addAddress(name, tel, province, city, locationAddress, districtN, detailed, postcode, label, is_default)), isShowLoadDialog
                , new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity nullEntity) {
                        // Operation codes passed to the view are 0 for add, 1 for update and 2 for
                        // delete, on both the success and the failure path.
                        mView.onOpeAddress(0, "地址添加成功");
                    }

                    @Override
                    public void error(String message) {
                        // The server's message is discarded and replaced with a fixed failure
                        // text.
                        mView.onOpeAddressError(0, "地址添加失败");
                    }
                });
    }

    public void updateAddress(boolean isShowLoadDialog, String id, String name, String tel, String province, String city, String locationAddress,
                              String districtN, String detailed, String postcode, String label, String is_default) {
        mObservableExt.execute(mRxActivity, mApi.updateAddress(remoteInterfaceUtil.updateAddress(id, name, tel, province, city, locationAddress, districtN, detailed, postcode, label, is_default)), isShowLoadDialog
                , new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity nullEntity) {
                        mView.onOpeAddress(1, "地址修改成功");
                    }

                    @Override
                    public void error(String message) {
                        mView.onOpeAddressError(1, "地址修改失败");
                    }
                });
    }


    /**
     * 删除地址
     */

    public void detAddress(final boolean isShowLoadDialog, String id) {
        mObservableExt.execute(mRxActivity, mApi.detAddress(remoteInterfaceUtil.detAddress(id)), isShowLoadDialog
                , new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity nullEntity) {
                        mView.onOpeAddress(2, "地址删除成功");
                    }

                    @Override
                    public void error(String message) {
                        mView.onOpeAddressError(2, "地址删除失败");
                    }
                });

    }
}
