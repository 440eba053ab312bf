/*
 * Receives the user's pets and nearby merchants; the pet error callback takes no argument, unlike
 * the shared code error.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.PetEntity;

import java.util.List;

public interface TypePlateIView {
    void onGetUserPets(List<PetEntity> data);
    void onGetUserPetsError();
    void onGetNearbyMerchant(List<MerchantListEntity> data);
    void onGetDataError(String code);
}
