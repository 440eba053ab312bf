/*
 * Receives area data, address operation outcomes and the address list; area results carry a
 * boolean and operation outcomes carry an int type on both success and failure.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.AddressEntity;
import com.base.lib.model.AreasEntity;

import java.util.List;

public interface AddressIView {
    void onGetAreas(boolean type, AreasEntity entity);
    void onGetAreasError(String msg);

    void onOpeAddress(int type, String msg);
    void onOpeAddressError(int type, String msg);

    void onGetAddress(List<AddressEntity> entity);
    void onGetAddressError(String msg);
}
